// What to search for in the card table, and what came back.
#ifndef DECKED_SEARCH_H
#define DECKED_SEARCH_H

#include <string>
#include <vector>
#include <map>

namespace Decked {
using namespace std;

class CardDatabase;
class Card;

#ifndef SWIG
// Search parameters for addSearch, and the values each one takes:
//   color      white, blue, black, red, green, colorless, multicolor
//   cardtype   a word of the type line (Artifact, Creature, Land, ...)
//   rarity     Common, Uncommon, Rare, Mythic Rare (the rarity column)
//   expansion  a set id (the cardset column)
//   cmc        0..n, or "7+" style for at least
//   power, toughness   as printed, or "5+" style for at least
//   format     standard, modern, extended, edh, legacy (the legality table)
//   prodcolor  white, blue, black, red, green, colorless (the prodmana table)
#define SEARCH_PARAM_EXPANSION "expansion"
#define SEARCH_PARAM_RARITY "rarity"
#define SEARCH_PARAM_FORMAT "format"
#define SEARCH_PARAM_COLOR "color"
#define SEARCH_PARAM_PRODCOLOR "prodcolor"
#define SEARCH_PARAM_POWER "power"
#define SEARCH_PARAM_TOUGHNESS "toughness"
#define SEARCH_PARAM_CMC "cmc"
#define SEARCH_PARAM_CARDTYPE "cardtype"

#define SORT_BY_NAME 0
#define SORT_BY_CMC 1
#define SORT_BY_COLOR 2

#define SEARCH_MODE_NORMAL 0
#define SEARCH_MODE_SUM_QTY 1
#define SEARCH_MODE_DISTINCT_SETS 2

#define SEARCH_COLL_NA 0
#define SEARCH_COLL_QTY 1
#define SEARCH_COLL_NO_QTY 2

// Cards per page unless setLimit says otherwise
#define SEARCH_PAGE_SIZE 20
#endif

class SearchCardParams {
public:
    SearchCardParams();

    // Lossless text form, for Intents and saved state
    string serialize() const;
    void deserialize(const string& input);

    // Page size, 0 = everything on one page
    void setLimit(int alimit);
    void setFetchName(bool v);
    // Raw SQL condition on the card table, for code only
    void setWhereClause(const string& s);
    // Adds one value of a parameter; the values of one parameter are alternatives
    void addSearch(const string& setname, const string& v);
    bool isSearchSet(const string& setname, const string& v) const;
    void setExpansion(const string& exp);
    void sortByCmc();
    void sortByColor();
    void sortByName();
    // One row per card name (the preferred printing) instead of every printing
    void setUnique(bool v);
    void setSearchName(const string& s);
    // Matches name, type line or rules text
    void setSearchText(const string& s);
    void searchCollNa();
    // Only cards owned in the attached collection collid
    void searchCollQty(int collid);
    // Only cards not owned in it
    void searchCollNoQty(int collid);
    // Results give sum() of the owned quantities instead of cards
    void sumCollQty();
    // Results give the distinct set ids as strings instead of cards
    void searchCollSets();
    int getPage() const;
    void setPage(int page);

private:
    friend class CardDatabase;

    int mMode;
    int mCollMode;
    int mCollId;
    // param -> values, in the order added
    vector<pair<string, vector<string> > > mSearches;
    string mText;
    string mName;
    string mExpansion;
    string mWhere;
    int mSort;
    int mLimit;
    int mPage;
    bool mUnique;
    bool mFetchName;
};

class SearchCardResults {
public:
    SearchCardResults();

    void addMvid(int mvid);
    // 0 if out of range
    int getMvid(int i) const;
    int sum() const;
    int count() const;
    // Loads the card at pos from db
    bool getCard(CardDatabase& db, int pos, Card& card) const;
    bool hasNextPage() const;
    bool hasPrevPage() const;
    string getCardName(int pos) const;
    int stringCount() const;
    void addString(const string& s);
    string getString(int pos) const;

private:
    friend class CardDatabase;

    vector<int> mMvids;
    vector<string> mNames;
    vector<string> mStrings;
    int mSum;
    bool mNextPage;
    bool mPrevPage;
};

}

#endif
