#include "search.h"
#include "database.h"
#include "util.h"

namespace Decked {

// SearchCardParams

SearchCardParams::SearchCardParams()
    : mMode(SEARCH_MODE_NORMAL), mCollMode(SEARCH_COLL_NA), mCollId(0), mSort(SORT_BY_NAME),
      mLimit(SEARCH_PAGE_SIZE), mPage(0), mUnique(false), mFetchName(false)
{
}

// Format: a "searchparams1" line, then key=value lines (values escaped with escapeLine);
// every search value is its own "search=param:value" line, in order.
string SearchCardParams::serialize() const
{
    string ret = "searchparams1\n";
    ret += "mode=" + intToString(mMode) + "\n";
    ret += "coll=" + intToString(mCollMode) + "\n";
    ret += "collid=" + intToString(mCollId) + "\n";
    ret += "sort=" + intToString(mSort) + "\n";
    ret += "limit=" + intToString(mLimit) + "\n";
    ret += "page=" + intToString(mPage) + "\n";
    ret += string("unique=") + (mUnique ? "1" : "0") + "\n";
    ret += string("fetchname=") + (mFetchName ? "1" : "0") + "\n";
    ret += "text=" + escapeLine(mText) + "\n";
    ret += "name=" + escapeLine(mName) + "\n";
    ret += "expansion=" + escapeLine(mExpansion) + "\n";
    ret += "where=" + escapeLine(mWhere) + "\n";
    for (size_t i = 0; i < mSearches.size(); i++)
        for (size_t j = 0; j < mSearches[i].second.size(); j++)
            ret += "search=" + escapeLine(mSearches[i].first) + ":" + escapeLine(mSearches[i].second[j]) + "\n";
    return ret;
}

void SearchCardParams::deserialize(const string& input)
{
    *this = SearchCardParams();
    vector<string> lines = split(input, '\n');
    for (size_t i = 0; i < lines.size(); i++) {
        const string& line = lines[i];
        size_t eq = line.find('=');
        if (eq == string::npos)
            continue;
        string key = line.substr(0, eq), val = line.substr(eq + 1);
        if (key == "mode") mMode = stringToInt(val, SEARCH_MODE_NORMAL);
        else if (key == "coll") mCollMode = stringToInt(val, SEARCH_COLL_NA);
        else if (key == "collid") mCollId = stringToInt(val, 0);
        else if (key == "sort") mSort = stringToInt(val, SORT_BY_NAME);
        else if (key == "limit") mLimit = stringToInt(val, SEARCH_PAGE_SIZE);
        else if (key == "page") mPage = stringToInt(val, 0);
        else if (key == "unique") mUnique = val == "1";
        else if (key == "fetchname") mFetchName = val == "1";
        else if (key == "text") mText = unescapeLine(val);
        else if (key == "name") mName = unescapeLine(val);
        else if (key == "expansion") mExpansion = unescapeLine(val);
        else if (key == "where") mWhere = unescapeLine(val);
        else if (key == "search") {
            // the param never holds ':', the value may
            size_t colon = val.find(':');
            if (colon != string::npos)
                addSearch(unescapeLine(val.substr(0, colon)), unescapeLine(val.substr(colon + 1)));
        }
    }
}

void SearchCardParams::setLimit(int alimit) { mLimit = alimit; }
void SearchCardParams::setFetchName(bool v) { mFetchName = v; }
void SearchCardParams::setWhereClause(const string& s) { mWhere = s; }

void SearchCardParams::addSearch(const string& setname, const string& v)
{
    if (isSearchSet(setname, v))
        return;
    for (size_t i = 0; i < mSearches.size(); i++) {
        if (mSearches[i].first == setname) {
            mSearches[i].second.push_back(v);
            return;
        }
    }
    mSearches.push_back(make_pair(setname, vector<string>(1, v)));
}

bool SearchCardParams::isSearchSet(const string& setname, const string& v) const
{
    for (size_t i = 0; i < mSearches.size(); i++)
        if (mSearches[i].first == setname)
            for (size_t j = 0; j < mSearches[i].second.size(); j++)
                if (mSearches[i].second[j] == v)
                    return true;
    return false;
}

void SearchCardParams::setExpansion(const string& exp) { mExpansion = exp; }
void SearchCardParams::sortByCmc() { mSort = SORT_BY_CMC; }
void SearchCardParams::sortByColor() { mSort = SORT_BY_COLOR; }
void SearchCardParams::sortByName() { mSort = SORT_BY_NAME; }
void SearchCardParams::setUnique(bool v) { mUnique = v; }
void SearchCardParams::setSearchName(const string& s) { mName = s; }
void SearchCardParams::setSearchText(const string& s) { mText = s; }

void SearchCardParams::searchCollNa()
{
    mCollMode = SEARCH_COLL_NA;
    mCollId = 0;
}

void SearchCardParams::searchCollQty(int collid)
{
    mCollMode = SEARCH_COLL_QTY;
    mCollId = collid;
}

void SearchCardParams::searchCollNoQty(int collid)
{
    mCollMode = SEARCH_COLL_NO_QTY;
    mCollId = collid;
}

void SearchCardParams::sumCollQty() { mMode = SEARCH_MODE_SUM_QTY; }
void SearchCardParams::searchCollSets() { mMode = SEARCH_MODE_DISTINCT_SETS; }
int SearchCardParams::getPage() const { return mPage; }
void SearchCardParams::setPage(int page) { mPage = page < 0 ? 0 : page; }

// SearchCardResults

SearchCardResults::SearchCardResults() : mSum(0), mNextPage(false), mPrevPage(false) {}

void SearchCardResults::addMvid(int mvid) { mMvids.push_back(mvid); }

int SearchCardResults::getMvid(int i) const
{
    return i >= 0 && i < (int)mMvids.size() ? mMvids[i] : 0;
}

int SearchCardResults::sum() const { return mSum; }
int SearchCardResults::count() const { return (int)mMvids.size(); }

bool SearchCardResults::getCard(CardDatabase& db, int pos, Card& card) const
{
    return db.findCard(getMvid(pos), card);
}

bool SearchCardResults::hasNextPage() const { return mNextPage; }
bool SearchCardResults::hasPrevPage() const { return mPrevPage; }

string SearchCardResults::getCardName(int pos) const
{
    return pos >= 0 && pos < (int)mNames.size() ? mNames[pos] : string();
}

int SearchCardResults::stringCount() const { return (int)mStrings.size(); }
void SearchCardResults::addString(const string& s) { mStrings.push_back(s); }

string SearchCardResults::getString(int pos) const
{
    return pos >= 0 && pos < (int)mStrings.size() ? mStrings[pos] : string();
}

}
