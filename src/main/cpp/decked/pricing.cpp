#include "pricing.h"
#include "cardlist.h"
#include "util.h"

#include <atomic>
#include <cstdio>
#include <cstdlib>
#include <fstream>
#include <regex>
#include <sstream>
#include <sys/stat.h>

namespace Decked {

// Cached prices older than this are stale
static const time_t STALE_SECONDS = 24 * 60 * 60;

bool parseAmount(const string& s, int& cents)
{
    string t = trim(s);
    long long whole = 0;
    int frac = 0, fracDigits = 0, digits = 0;
    bool point = false;
    for (size_t i = 0; i < t.size(); i++) {
        char ch = t[i];
        if (ch >= '0' && ch <= '9') {
            digits++;
            if (!point) {
                whole = whole * 10 + (ch - '0');
                if (whole > 10000000)
                    return false;
            } else if (fracDigits < 2) {
                frac = frac * 10 + (ch - '0');
                fracDigits++;
            } else if (fracDigits == 2) {
                // the third decimal rounds
                if (ch >= '5')
                    frac++;
                fracDigits++;
            }
        } else if (ch == '.' && !point) {
            point = true;
        } else if (ch != ',' || point) {
            return false;
        }
    }
    if (digits == 0)
        return false;
    if (fracDigits == 1)
        frac *= 10;
    cents = (int)(whole * 100) + frac;
    return true;
}

// CardSinglePrice, CardPrice

CardSinglePrice::CardSinglePrice() : cents(0), qty(0) {}

CardPrice::CardPrice() : mvid(0), priceTime(0) {}
CardPrice::CardPrice(const string& asrc) : mvid(0), priceTime(0), source(asrc) {}

// Properties (see serializeProperties); time in seconds since the epoch
string CardPrice::serialize() const
{
    map<string, string> p;
    p["mvid"] = intToString(mvid);
    p["source"] = source;
    p["regular_cents"] = intToString(regularPrice.cents);
    p["regular_link"] = regularPrice.link;
    p["foil_cents"] = intToString(foilPrice.cents);
    p["foil_link"] = foilPrice.link;
    p["time"] = to_string((long long)priceTime);
    return serializeProperties(p);
}

void CardPrice::deserialize(const string& src)
{
    map<string, string> p = deserializeProperties(src);
    *this = CardPrice(sanitizeUtf8(p["source"]));
    mvid = stringToInt(p["mvid"], 0);
    regularPrice.cents = stringToInt(p["regular_cents"], 0);
    regularPrice.link = sanitizeUtf8(p["regular_link"]);
    foilPrice.cents = stringToInt(p["foil_cents"], 0);
    foilPrice.link = sanitizeUtf8(p["foil_link"]);
    priceTime = (time_t)strtoll(p["time"].c_str(), NULL, 10);
}

bool CardPrice::isStale() const
{
    return priceTime != 0 && time(NULL) - priceTime > STALE_SECONDS;
}

bool CardPrice::isValid() const { return regularPrice.cents > 0; }
void CardPrice::setCurrentTime() { priceTime = time(NULL); }

// CardPriceSource

CardPriceSource::CardPriceSource() {}
CardPriceSource::CardPriceSource(const map<string, string>& props) : mProps(props) {}
CardPriceSource::~CardPriceSource() {}

static const string& prop(const map<string, string>& props, const string& key)
{
    static const string none;
    map<string, string>::const_iterator it = props.find(key);
    return it == props.end() ? none : it->second;
}

static string replaceAll(string s, const string& from, const string& to)
{
    for (size_t pos = 0; (pos = s.find(from, pos)) != string::npos; pos += to.size())
        s.replace(pos, from.size(), to);
    return s;
}

// The first group of the first match of pattern in src; false if none (or a bad pattern)
static bool findField(const string& src, const string& pattern, string& dest)
{
    if (pattern.empty())
        return false;
    try {
        regex re(pattern);
        smatch m;
        // an answer is small; a huge page is not searched to its end
        string text = src.substr(0, 100000);
        if (!regex_search(text, m, re))
            return false;
        dest = m.size() > 1 ? m[1].str() : m[0].str();
        return true;
    } catch (const regex_error&) {
        return false;
    }
}

const string& CardPriceSource::id() const { return prop(mProps, "id"); }
const string& CardPriceSource::name() const { return prop(mProps, "name"); }
const string& CardPriceSource::currency() const { return prop(mProps, "currency"); }
const string& CardPriceSource::desc() const { return prop(mProps, "description"); }

// {name}, {set} and {mvid} of the "url" template, escaped for a URL
string CardPriceSource::url(const Card& card) const
{
    string ret = prop(mProps, "url");
    ret = replaceAll(ret, "{name}", escapeUrl(card.name()));
    ret = replaceAll(ret, "{set}", escapeUrl(card.expansion()));
    return replaceAll(ret, "{mvid}", intToString(card.mvid()));
}

// "regular", "foil" and "link" are regular expressions whose first group is the field; the
// amounts are in currency units ("1.25", "1,234.5"). Only "regular" must match.
bool CardPriceSource::parse(const string& src, CardPrice& dest, int mvid) const
{
    string field;
    int cents = 0;
    if (!findField(src, prop(mProps, "regular"), field) || !parseAmount(field, cents))
        return false;
    CardPrice p(id());
    p.mvid = mvid;
    p.regularPrice.cents = cents;
    if (findField(src, prop(mProps, "foil"), field) && parseAmount(field, cents))
        p.foilPrice.cents = cents;
    if (findField(src, prop(mProps, "link"), field))
        p.regularPrice.link = p.foilPrice.link = sanitizeUtf8(trim(field));
    p.setCurrentTime();
    dest = p;
    return true;
}

bool CardPriceSource::hasBulkUrl() const { return !prop(mProps, "bulk_url").empty(); }

// {cards} of the "bulk_url" template: "qty name" lines, escaped for a URL
string CardPriceSource::bulkUrl(const CardList& cl) const
{
    string cards;
    for (int i = 0; i < cl.count(); i++) {
        const Card& c = cl.card(i);
        cards += (i == 0 ? "" : "\n") + intToString(c.qty() > 0 ? c.qty() : 1) + " " + c.name();
    }
    return replaceAll(prop(mProps, "bulk_url"), "{cards}", escapeUrl(cards));
}

string CardPriceSource::format(int cents) const
{
    string sign = cents < 0 ? "-" : "";
    if (cents < 0)
        cents = -cents;
    string frac = intToString(cents % 100);
    return currency() + sign + intToString(cents / 100) + "." + (frac.size() < 2 ? "0" : "") + frac;
}

// CardPriceSourceManager

CardPriceSourceManager::CardPriceSourceManager()
{
    map<string, string> props;
    props["name"] = "No Price Source";
    props["description"] = "pricing.yml defines no price source";
    props["currency"] = "$";
    mDummy = CardPriceSource(props);
}

int CardPriceSourceManager::sourceCount() const { return (int)mSources.size(); }

CardPriceSource& CardPriceSourceManager::getSource(int i)
{
    if (i >= 0 && i < (int)mSources.size())
        return mSources[i];
    return mDummy;
}

// A YAML scalar: plain, 'single quoted' ('' is a quote) or "double quoted" (\\ \" \n \t)
static string yamlValue(const string& v)
{
    if (v.size() >= 2 && v[0] == '\'' && v[v.size() - 1] == '\'')
        return replaceAll(v.substr(1, v.size() - 2), "''", "'");
    if (v.size() >= 2 && v[0] == '"' && v[v.size() - 1] == '"') {
        string ret;
        for (size_t i = 1; i + 1 < v.size(); i++) {
            if (v[i] == '\\' && i + 2 < v.size()) {
                char ch = v[++i];
                ret += ch == 'n' ? '\n' : ch == 't' ? '\t' : ch;
            } else {
                ret += v[i];
            }
        }
        return ret;
    }
    return v;
}

// The subset of YAML that pricing.yml uses: '#' comment lines, top-level "key: value" lines
// (getProp), and "sources:" followed by a list of maps, each item starting with "- key: value"
// and going on with more indented "key: value" lines.
void CardPriceSourceManager::loadProps(const string& src)
{
    mSources.clear();
    mProps.clear();
    vector<map<string, string> > sources;
    bool inSources = false;
    vector<string> lines = split(src, '\n');
    for (size_t i = 0; i < lines.size(); i++) {
        string t = trim(lines[i]);
        if (t.empty() || t[0] == '#')
            continue;
        bool top = !isspace((unsigned char)lines[i][0]);
        if (top)
            inSources = false;
        if (!top && inSources && (t == "-" || startsWith(t, "- "))) {
            sources.push_back(map<string, string>());
            t = trim(t.substr(1));
            if (t.empty())
                continue;
        }
        size_t colon = t.find(':');
        if (colon == string::npos)
            continue;
        string key = trim(t.substr(0, colon)), value = yamlValue(trim(t.substr(colon + 1)));
        if (top && key == "sources" && value.empty())
            inSources = true;
        else if (top)
            mProps[key] = value;
        else if (inSources && !sources.empty())
            sources.back()[key] = value;
    }
    for (size_t i = 0; i < sources.size(); i++)
        if (!sources[i]["id"].empty())
            mSources.push_back(CardPriceSource(sources[i]));
}

string CardPriceSourceManager::getProp(const string& prop) const
{
    map<string, string>::const_iterator it = mProps.find(prop);
    return it == mProps.end() ? string() : it->second;
}

CardPriceSource& CardPriceSourceManager::getSourceById(const string& name)
{
    for (size_t i = 0; i < mSources.size(); i++)
        if (mSources[i].id() == name)
            return mSources[i];
    return getSource(0);
}

// CardPriceCache: <basedir>/<source>/<mvid>, each file a CardPrice::serialize. A file is written
// under a temporary name and renamed, so a reader on another thread never sees half of one.

CardPriceCache::CardPriceCache(const string& basedir) : mBaseDir(basedir) {}

static string cacheDir(const string& basedir, const string& source)
{
    string base = basedir;
    while (base.size() > 1 && base[base.size() - 1] == '/')
        base.erase(base.size() - 1);
    return base + "/" + slugify(source);
}

void CardPriceCache::savePrice(const CardPrice& price)
{
    if (slugify(price.source).empty() || price.mvid <= 0)
        return;
    static atomic<unsigned> counter(0);
    string dir = cacheDir(mBaseDir, price.source);
    mkdir(mBaseDir.c_str(), 0777);
    mkdir(dir.c_str(), 0777);
    string path = dir + "/" + intToString(price.mvid);
    string tmp = path + ".tmp" + to_string(counter++);
    bool ok;
    {
        ofstream out(tmp.c_str(), ios::binary | ios::trunc);
        out << price.serialize();
        out.close();
        ok = !out.fail();
    }
    if (!ok || rename(tmp.c_str(), path.c_str()) != 0)
        remove(tmp.c_str());
}

bool CardPriceCache::getPrice(const string& source, int mvid, CardPrice& price)
{
    if (slugify(source).empty() || mvid <= 0)
        return false;
    ifstream in((cacheDir(mBaseDir, source) + "/" + intToString(mvid)).c_str(), ios::binary);
    if (!in)
        return false;
    stringstream ss;
    ss << in.rdbuf();
    CardPrice p;
    p.deserialize(ss.str());
    if (p.mvid != mvid || p.source != source)
        return false;
    price = p;
    return true;
}

}
