// Groups a deck into named lists for display: main deck sections by the sort type, then the
// sideboard.
#ifndef DECKED_SORTER_H
#define DECKED_SORTER_H

#include <string>
#include <vector>

#include "cardlist.h"

namespace Decked {
using namespace std;

class CardDatabase;
class CardCollection;

// Declared order is the value Java sees
enum CardSortType {
    SORTBY_TYPE,
    SORTBY_TYPE2,
    SORTBY_COST,
    SORTBY_COLOR,
    SORTBY_COUNT,
    SORTBY_RARITY,
    SORTBY_SET,
    SORTBY_NAME,
    SORTBY_FORMAT_STANDARD,
    SORTBY_FORMAT_MODERN,
    SORTBY_FORMAT_EXTENDED,
    SORTBY_FORMAT_EDH,
    SORTBY_FORMAT_LEGACY,
    SORTBY_TEXT,
    SORTBY_COLL
};

class CardSorter {
public:
    // The sort types offered to the user, with their names
    static int numSortTypes();
    static CardSortType sortType(int idx);
    static string sortName(int idx);

    CardSorter();

    CardSortType getSortType() const;
    void setSortType(CardSortType st);
    // The text that SORTBY_TEXT looks for in name, type line and rules text
    void setSortText(const string& txt);
    // The collection that SORTBY_COLL compares with; only read during sortDeck
    void setSortColl(CardCollection* coll);
    // Rebuilds the lists for the current sort type; empty sections are left out
    void sortDeck(CardDatabase& db, const Deck& deck);
    int listCount() const;
    // Out of range gives an empty list
    CardList& list(int i);
    // dest gets the cards of every list in order; returns the index in dest of row `row` of list
    // `section` (row -1: the list's first card)
    int flatten(CardList& dest, int section, int row);

private:
#ifndef SWIG
    void addList(const CardList& cl);
    void addGroups(const CardSet& cards);
#endif

    CardSortType mSortType;
    string mSortText;
    CardCollection* mSortColl;
    vector<CardList> mLists;
};

}

#endif
