// Collections and their .coll2 text. (CardCollection::computeMissing lives in missing.cpp.)
#include "collection.h"
#include "database.h"
#include "pricing.h"
#include "util.h"

#include <algorithm>

namespace Decked {

// CardCollectionItem

CardCollectionItem::CardCollectionItem() : regularQty(0), foilQty(0) {}
int CardCollectionItem::totalQty() const { return regularQty + foilQty; }
bool CardCollectionItem::isEmpty() const { return regularQty == 0 && foilQty == 0 && notes.empty(); }

// CardCollection

static const char* COLL2_HEADER = "coll2 1";

CardCollection::CardCollection() : mDbCollId(0) {}
CardCollection::~CardCollection() {}

bool CardCollection::isEmpty() const { return mItems.empty(); }

void CardCollection::synchronize(CardDatabase& db)
{
    if (mDbCollId == 0)
        mDbCollId = db.attachColl();
    db.beginTransaction();
    for (map<int, CardCollectionItem>::const_iterator it = mItems.begin(); it != mItems.end(); ++it) {
        db.setCollQty(mDbCollId, it->first, it->second.totalQty());
        rememberCard(db, it->first);
    }
    db.commitTransaction();
}

// Format: a "coll2 1" line, then one line per item that is not empty:
// mvid,regular,foil[,notes] with the notes escaped by escapeLine (no line breaks).
string CardCollection::serialize() const
{
    string ret = string(COLL2_HEADER) + "\n";
    for (map<int, CardCollectionItem>::const_iterator it = mItems.begin(); it != mItems.end(); ++it) {
        const CardCollectionItem& item = it->second;
        if (item.isEmpty())
            continue;
        ret += intToString(it->first) + "," + intToString(item.regularQty) + "," + intToString(item.foilQty);
        if (!item.notes.empty())
            ret += "," + escapeLine(item.notes);
        ret += "\n";
    }
    return ret;
}

void CardCollection::deserialize(const string& src)
{
    mItems.clear();
    vector<string> lines = split(src, '\n');
    for (size_t i = 0; i < lines.size(); i++) {
        string line = lines[i];
        if (!line.empty() && line[line.size() - 1] == '\r')
            line.erase(line.size() - 1);
        // mvid,regular,foil then the notes, which may hold commas
        vector<string> f = split(line, ',');
        if (f.size() < 3)
            continue;
        int mvid = stringToInt(f[0], 0);
        if (mvid <= 0 || !isint(trim(f[1])) || !isint(trim(f[2])))
            continue;
        CardCollectionItem item;
        item.regularQty = max(0, stringToInt(f[1], 0));
        item.foilQty = max(0, stringToInt(f[2], 0));
        if (f.size() > 3)
            item.notes = unescapeLine(line.substr(f[0].size() + f[1].size() + f[2].size() + 3));
        if (!item.isEmpty())
            mItems[mvid] = item;
    }
}

CardCollectionItem& CardCollection::item(int mvid)
{
    map<int, CardCollectionItem>::iterator it = mItems.find(mvid);
    if (it != mItems.end())
        return it->second;
    mZeroItem = CardCollectionItem();
    return mZeroItem;
}

void CardCollection::setQty(CardDatabase& db, int mvid, int qty, bool foil)
{
    if (mvid <= 0)
        return;
    CardCollectionItem& item = mItems[mvid];
    (foil ? item.foilQty : item.regularQty) = max(0, qty);
    int total = item.totalQty();
    if (item.isEmpty())
        mItems.erase(mvid);
    db.setCollQty(mDbCollId, mvid, total);
    rememberCard(db, mvid);
}

void CardCollection::setRegularQty(CardDatabase& db, int mvid, int qty) { setQty(db, mvid, qty, false); }
void CardCollection::setFoilQty(CardDatabase& db, int mvid, int qty) { setQty(db, mvid, qty, true); }
int CardCollection::getDbCollId() const { return mDbCollId; }

int CardCollection::totalQtyForName(CardDatabase& db, const string& cardname)
{
    SearchCardResults res;
    db.findAllByName(cardname, res);
    int total = 0;
    for (int i = 0; i < res.count(); i++) {
        map<int, CardCollectionItem>::const_iterator it = mItems.find(res.getMvid(i));
        if (it != mItems.end())
            total += it->second.totalQty();
    }
    return total;
}

void CardCollection::addDeck(CardDatabase& db, const Deck& deck)
{
    db.beginTransaction();
    for (int part = 0; part < 2; part++) {
        for (CardSetIterator it = (part == 0 ? deck.main() : deck.sb()).iterator(); it.hasNext();) {
            const Card& c = it.next();
            int mvid = c.mvid();
            Card found;
            if (mvid <= 0 && db.findCardByName(c.name(), found))
                mvid = found.mvid();
            if (mvid > 0 && c.qty() > 0)
                setRegularQty(db, mvid, item(mvid).regularQty + c.qty());
        }
    }
    db.commitTransaction();
}

void CardCollection::getAllMvids(vector<int>& dest) const
{
    for (map<int, CardCollectionItem>::const_iterator it = mItems.begin(); it != mItems.end(); ++it)
        if (it->second.totalQty() > 0)
            dest.push_back(it->first);
}

void CardCollection::rememberCard(CardDatabase& db, int mvid)
{
    if (mCards.count(mvid))
        return;
    Card c;
    if (db.findCard(mvid, c))
        mCards[mvid] = c;
}

// RFC 4180 quoting when needed
static string csvField(const string& s)
{
    if (s.find_first_of(",\"\r\n") == string::npos)
        return s;
    string ret = "\"";
    for (size_t i = 0; i < s.size(); i++) {
        if (s[i] == '"')
            ret += '"';
        ret += s[i];
    }
    return ret + "\"";
}

// Plain decimal amount, "" for no price
static string csvAmount(int cents)
{
    if (cents <= 0)
        return "";
    string frac = intToString(cents % 100);
    return intToString(cents / 100) + "." + (frac.size() < 2 ? "0" : "") + frac;
}

// Name,Set,Rarity,Regular,Foil,Price,Foil Price: one row per owned printing, by name then set.
// The prices are per copy, from the cache (stale ones too); empty when none is cached.
string CardCollection::exportToCsv(CardPriceCache* priceCache, const string& priceSource)
{
    vector<pair<pair<string, string>, int> > rows;
    for (map<int, CardCollectionItem>::const_iterator it = mItems.begin(); it != mItems.end(); ++it) {
        if (it->second.totalQty() <= 0)
            continue;
        map<int, Card>::const_iterator c = mCards.find(it->first);
        if (c == mCards.end())
            rows.push_back(make_pair(make_pair(string(), string()), it->first));
        else
            rows.push_back(make_pair(make_pair(c->second.name(), c->second.expansion()), it->first));
    }
    sort(rows.begin(), rows.end());

    string ret = "Name,Set,Rarity,Regular,Foil,Price,Foil Price\n";
    for (size_t i = 0; i < rows.size(); i++) {
        int mvid = rows[i].second;
        const CardCollectionItem& item = mItems[mvid];
        static const Card unknown;
        map<int, Card>::const_iterator found = mCards.find(mvid);
        const Card& c = found == mCards.end() ? unknown : found->second;
        CardPrice price;
        if (priceCache == NULL || !priceCache->getPrice(priceSource, mvid, price))
            price = CardPrice();
        ret += csvField(c.name()) + "," + csvField(c.expansion()) + "," + csvField(c.rarity()) + "," +
               intToString(item.regularQty) + "," + intToString(item.foilQty) + "," +
               csvAmount(price.regularPrice.cents) + "," + csvAmount(price.foilPrice.cents) + "\n";
    }
    return ret;
}

}
