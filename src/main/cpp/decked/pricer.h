// Pricing a whole deck or collection, one card price fetch at a time.
#ifndef DECKED_PRICER_H
#define DECKED_PRICER_H

#include <string>
#include <vector>
#include <map>
#include <set>
#include <mutex>

#include "cardlist.h"
#include "pricing.h"
#include "search.h"

namespace Decked {
using namespace std;

class CardDatabase;
class CardCollection;

class DeckPricer {
public:
    DeckPricer();

    // Price each card at its cheapest printing
    void setPriceCheapest(bool c);
    void compile(const Deck& deck, CardDatabase& db);
    // Only the cards missing from coll
    void compile(const Deck& deck, CardDatabase& db, CardCollection& coll);
    // Cards whose price has not arrived yet
    int fetchCount() const;
    // The next card to fetch a price for; false when none is left
    bool takeNextPrice(Card& card);
    // May come twice for a card (cached, then fresh)
    void setPrice(const Card& card, const CardPrice& price);
    // Regular cents x copies
    int mainCents() const;
    int sbCents() const;
    int totalCents() const;
    void getMainCards(CardList& cards) const;
    void getSbCards(CardList& cards) const;
    void getAllCards(CardList& cards) const;
    // A copy; not valid (0 cents) until its price arrives
    CardPrice getPrice(const string& card_name) const;

private:
    void build(CardDatabase& db);
    // The printing whose price counts for the name: the deck's, or the cheapest priced one
    int pricedMvid(const string& name) const;
    void getCards(const CardSet& set, CardList& cards) const;

    Deck mDeck;
    bool mCheapest;
    // Printings to fetch, handed out from mNext on
    vector<Card> mQueue;
    size_t mNext;
    // Card name -> the printings priced for it, the deck's own first
    map<string, vector<int> > mPrintings;
    // By mvid
    map<int, Card> mCards;
    map<int, CardPrice> mPrices;
    // Printings whose final (not stale) price has come
    set<int> mArrived;
};

class CollPricerRow {
public:
#ifndef SWIG
    CollPricerRow(const string& atitle);
#endif
    const string& title() const;
    int regCount() const;
    int foilCount() const;
    int regCents() const;
    int foilCents() const;

private:
    friend class CollPricer;

    string mTitle;
    int mRegCount;
    int mFoilCount;
    int mRegCents;
    int mFoilCents;
};

// compile and takeNextPrice run on a worker thread while the UI reads sections and rows
class CollPricer {
public:
    CollPricer();

    SearchCardResults& getUnpricedCards();
    // No collection (null) prices nothing
    void compile(CardDatabase& db, CardCollection* coll);
    bool takeNextPrice(CardDatabase& db, Card& dest);
    void setPrice(const Card& card, const CardPrice& price);
    int getNumSections();
    string getSectionName(int idx);
    int getSectionRowCount(int idx);
    // Out of range gives an empty row
    CollPricerRow& getSectionRow(int sect, int row);
    // The row that lists the cards without a price (getUnpricedCards)
    bool isUnpricedRow(int sect, int row);

private:
#ifndef SWIG
    // One owned printing: its copies, the rows it counts in, its price once one came
    struct Entry {
        Card card;
        int regQty;
        int foilQty;
        vector<pair<int, int> > rows;
        CardPrice price;
        bool priced;
    };
#endif
    void addToRows(const Entry& e, int sign);
    void fillUnpriced();

    // Guards everything below against the worker thread (compile, takeNextPrice)
    recursive_mutex mLock;
    SearchCardResults mUnpriced;
    vector<string> mSectionNames;
    // Made by compile; rows stay where they are until the next compile
    vector<vector<CollPricerRow> > mRows;
    map<int, Entry> mEntries;
    vector<int> mQueue;
    size_t mNext;
};

}

#endif
