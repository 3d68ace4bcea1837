#include "pricer.h"
#include "collection.h"
#include "database.h"

#include <algorithm>

namespace Decked {

typedef lock_guard<recursive_mutex> Guard;

// DeckPricer

DeckPricer::DeckPricer() : mCheapest(false), mNext(0) {}
void DeckPricer::setPriceCheapest(bool c) { mCheapest = c; }

void DeckPricer::compile(const Deck& deck, CardDatabase& db)
{
    mDeck = deck;
    build(db);
}

void DeckPricer::compile(const Deck& deck, CardDatabase& db, CardCollection& coll)
{
    Deck missing, remaining;
    coll.computeMissing(db, deck, missing, remaining);
    mDeck = missing;
    build(db);
}

// One fetch per printing to price: the deck's printing of each name, or every printing of it
// when pricing at the cheapest
void DeckPricer::build(CardDatabase& db)
{
    mQueue.clear();
    mNext = 0;
    mPrintings.clear();
    mCards.clear();
    mPrices.clear();
    mArrived.clear();
    for (int part = 0; part < 2; part++) {
        for (CardSetIterator it = (part == 0 ? mDeck.main() : mDeck.sb()).iterator(); it.hasNext();) {
            Card c = it.next();
            if (mPrintings.count(c.name()))
                continue;
            vector<int>& printings = mPrintings[c.name()];
            if (c.mvid() <= 0 && !db.findCardByName(c.name(), c))
                continue;
            c.setQty(0);
            vector<Card> cards(1, c);
            if (mCheapest) {
                SearchCardResults res;
                db.findAllByName(c.name(), res);
                for (int i = 0; i < res.count(); i++) {
                    Card other;
                    if (res.getMvid(i) != c.mvid() && db.findCard(res.getMvid(i), other))
                        cards.push_back(other);
                }
            }
            for (size_t i = 0; i < cards.size(); i++) {
                printings.push_back(cards[i].mvid());
                if (!mCards.count(cards[i].mvid())) {
                    mCards[cards[i].mvid()] = cards[i];
                    mQueue.push_back(cards[i]);
                }
            }
        }
    }
}

int DeckPricer::fetchCount() const
{
    int n = 0;
    for (size_t i = 0; i < mQueue.size(); i++)
        if (!mArrived.count(mQueue[i].mvid()))
            n++;
    return n;
}

bool DeckPricer::takeNextPrice(Card& card)
{
    if (mNext >= mQueue.size())
        return false;
    card = mQueue[mNext++];
    return true;
}

// A stale (cached) price counts until the fresh one comes; a failure never replaces a valid price
void DeckPricer::setPrice(const Card& card, const CardPrice& price)
{
    int mvid = card.mvid();
    if (!mCards.count(mvid))
        return;
    map<int, CardPrice>::iterator it = mPrices.find(mvid);
    if (it == mPrices.end() || price.isValid() || !it->second.isValid())
        mPrices[mvid] = price;
    if (!price.isStale())
        mArrived.insert(mvid);
}

int DeckPricer::pricedMvid(const string& name) const
{
    map<string, vector<int> >::const_iterator it = mPrintings.find(name);
    if (it == mPrintings.end() || it->second.empty())
        return 0;
    int best = it->second[0];
    if (!mCheapest)
        return best;
    int bestCents = 0;
    for (size_t i = 0; i < it->second.size(); i++) {
        map<int, CardPrice>::const_iterator p = mPrices.find(it->second[i]);
        if (p != mPrices.end() && p->second.isValid() &&
            (bestCents == 0 || p->second.regularPrice.cents < bestCents)) {
            best = it->second[i];
            bestCents = p->second.regularPrice.cents;
        }
    }
    return best;
}

CardPrice DeckPricer::getPrice(const string& card_name) const
{
    map<int, CardPrice>::const_iterator p = mPrices.find(pricedMvid(card_name));
    return p == mPrices.end() ? CardPrice() : p->second;
}

int DeckPricer::mainCents() const
{
    int total = 0;
    for (CardSetIterator it = mDeck.main().iterator(); it.hasNext();) {
        const Card& c = it.next();
        total += getPrice(c.name()).regularPrice.cents * c.qty();
    }
    return total;
}

int DeckPricer::sbCents() const
{
    int total = 0;
    for (CardSetIterator it = mDeck.sb().iterator(); it.hasNext();) {
        const Card& c = it.next();
        total += getPrice(c.name()).regularPrice.cents * c.qty();
    }
    return total;
}

int DeckPricer::totalCents() const { return mainCents() + sbCents(); }

// The cards with their copies; at the cheapest, the printing whose price counts
void DeckPricer::getCards(const CardSet& set, CardList& cards) const
{
    for (CardSetIterator it = set.iterator(); it.hasNext();) {
        const Card& c = it.next();
        map<int, Card>::const_iterator priced = mCards.find(pricedMvid(c.name()));
        Card shown = priced == mCards.end() ? c : priced->second;
        shown.setQty(c.qty());
        cards.addCard(shown);
    }
}

void DeckPricer::getMainCards(CardList& cards) const { getCards(mDeck.main(), cards); }
void DeckPricer::getSbCards(CardList& cards) const { getCards(mDeck.sb(), cards); }

// Main deck and sideboard together, one entry per name
void DeckPricer::getAllCards(CardList& cards) const
{
    CardList both;
    getCards(mDeck.main(), both);
    getCards(mDeck.sb(), both);
    CardSet merged;
    for (int i = 0; i < both.count(); i++)
        merged.addCard(both.card(i), both.card(i).qty());
    merged.getCards(cards);
}

// CollPricerRow

CollPricerRow::CollPricerRow(const string& atitle)
    : mTitle(atitle), mRegCount(0), mFoilCount(0), mRegCents(0), mFoilCents(0) {}
const string& CollPricerRow::title() const { return mTitle; }
int CollPricerRow::regCount() const { return mRegCount; }
int CollPricerRow::foilCount() const { return mFoilCount; }
int CollPricerRow::regCents() const { return mRegCents; }
int CollPricerRow::foilCents() const { return mFoilCents; }

// CollPricer: sections "Total" (All Cards, Unpriced), "By Rarity", "By Color" and "By Set",
// each row counting the copies of its cards and, as prices come, their value.

enum { SECT_TOTAL, SECT_RARITY, SECT_COLOR, SECT_SET };
static const int ROW_ALL = 0, ROW_UNPRICED = 1;

CollPricer::CollPricer() : mNext(0) {}

SearchCardResults& CollPricer::getUnpricedCards()
{
    Guard g(mLock);
    return mUnpriced;
}

static string colorTitle(const Card& c)
{
    if (c.colorCount() > 1)
        return "Multicolored";
    if (c.colorCount() == 0)
        return "Colorless";
    static const CardColor colors[] = { COLOR_WHITE, COLOR_BLUE, COLOR_BLACK, COLOR_RED, COLOR_GREEN };
    static const char* const titles[] = { "White", "Blue", "Black", "Red", "Green" };
    for (int i = 0; i < 5; i++)
        if (c.isColor(colors[i]))
            return titles[i];
    return "Colorless";
}

// Index of the row titled title in rows, added if missing
static int rowIndex(vector<CollPricerRow>& rows, const string& title)
{
    for (size_t i = 0; i < rows.size(); i++)
        if (rows[i].title() == title)
            return (int)i;
    rows.push_back(CollPricerRow(title));
    return (int)rows.size() - 1;
}

void CollPricer::compile(CardDatabase& db, CardCollection* coll)
{
    // Built apart, then swapped in under the lock: the database is not read under it
    vector<vector<CollPricerRow> > rows(4);
    rows[SECT_TOTAL].push_back(CollPricerRow("All Cards"));
    rows[SECT_TOTAL].push_back(CollPricerRow("Unpriced"));
    static const char* const rarities[] = { "Mythic Rare", "Rare", "Uncommon", "Common" };
    for (int i = 0; i < 4; i++)
        rows[SECT_RARITY].push_back(CollPricerRow(rarities[i]));
    static const char* const colors[] = { "White", "Blue", "Black", "Red", "Green", "Multicolored", "Colorless" };
    for (int i = 0; i < 7; i++)
        rows[SECT_COLOR].push_back(CollPricerRow(colors[i]));

    map<int, Entry> entries;
    vector<int> queue;
    vector<int> mvids;
    if (coll)
        coll->getAllMvids(mvids);
    for (size_t i = 0; i < mvids.size(); i++) {
        Entry e;
        if (!db.findCard(mvids[i], e.card))
            continue;
        const CardCollectionItem& item = coll->item(mvids[i]);
        e.regQty = item.regularQty;
        e.foilQty = item.foilQty;
        e.priced = false;
        e.rows.push_back(make_pair((int)SECT_TOTAL, ROW_ALL));
        e.rows.push_back(make_pair((int)SECT_RARITY, rowIndex(rows[SECT_RARITY], e.card.rarity())));
        e.rows.push_back(make_pair((int)SECT_COLOR, rowIndex(rows[SECT_COLOR], colorTitle(e.card))));
        e.rows.push_back(make_pair((int)SECT_SET, rowIndex(rows[SECT_SET], e.card.expansion())));
        for (size_t r = 0; r < e.rows.size(); r++) {
            CollPricerRow& row = rows[e.rows[r].first][e.rows[r].second];
            row.mRegCount += e.regQty;
            row.mFoilCount += e.foilQty;
        }
        rows[SECT_TOTAL][ROW_UNPRICED].mRegCount += e.regQty;
        rows[SECT_TOTAL][ROW_UNPRICED].mFoilCount += e.foilQty;
        entries[mvids[i]] = e;
        queue.push_back(mvids[i]);
    }

    // Rows without cards go, except the totals; sets by title
    vector<vector<CollPricerRow> > kept(4);
    kept[SECT_TOTAL] = rows[SECT_TOTAL];
    vector<map<int, int> > moved(4);
    for (int s = SECT_RARITY; s <= SECT_SET; s++) {
        vector<pair<string, int> > order;
        for (size_t r = 0; r < rows[s].size(); r++)
            if (rows[s][r].regCount() + rows[s][r].foilCount() > 0)
                order.push_back(make_pair(s == SECT_SET ? rows[s][r].title() : string(), (int)r));
        stable_sort(order.begin(), order.end());
        for (size_t k = 0; k < order.size(); k++) {
            moved[s][order[k].second] = (int)kept[s].size();
            kept[s].push_back(rows[s][order[k].second]);
        }
    }
    for (map<int, Entry>::iterator it = entries.begin(); it != entries.end(); ++it)
        for (size_t r = 0; r < it->second.rows.size(); r++)
            if (it->second.rows[r].first != SECT_TOTAL)
                it->second.rows[r].second = moved[it->second.rows[r].first][it->second.rows[r].second];

    Guard g(mLock);
    mSectionNames.clear();
    mSectionNames.push_back("Total");
    mSectionNames.push_back("By Rarity");
    mSectionNames.push_back("By Color");
    mSectionNames.push_back("By Set");
    mRows.swap(kept);
    mEntries.swap(entries);
    mQueue.swap(queue);
    mNext = 0;
    fillUnpriced();
}

bool CollPricer::takeNextPrice(CardDatabase&, Card& dest)
{
    Guard g(mLock);
    if (mNext >= mQueue.size())
        return false;
    dest = mEntries[mQueue[mNext++]].card;
    return true;
}

void CollPricer::addToRows(const Entry& e, int sign)
{
    for (size_t r = 0; r < e.rows.size(); r++) {
        CollPricerRow& row = mRows[e.rows[r].first][e.rows[r].second];
        row.mRegCents += sign * e.price.regularPrice.cents * e.regQty;
        row.mFoilCents += sign * e.price.foilPrice.cents * e.foilQty;
    }
}

void CollPricer::fillUnpriced()
{
    mUnpriced = SearchCardResults();
    for (map<int, Entry>::const_iterator it = mEntries.begin(); it != mEntries.end(); ++it)
        if (!it->second.priced)
            mUnpriced.addMvid(it->first);
}

// A stale price counts until the fresh one comes; a failure never replaces a valid price
void CollPricer::setPrice(const Card& card, const CardPrice& price)
{
    Guard g(mLock);
    map<int, Entry>::iterator it = mEntries.find(card.mvid());
    if (it == mEntries.end() || !price.isValid())
        return;
    Entry& e = it->second;
    if (e.priced) {
        addToRows(e, -1);
    } else {
        CollPricerRow& unpriced = mRows[SECT_TOTAL][ROW_UNPRICED];
        unpriced.mRegCount -= e.regQty;
        unpriced.mFoilCount -= e.foilQty;
        e.priced = true;
    }
    e.price = price;
    addToRows(e, 1);
    fillUnpriced();
}

int CollPricer::getNumSections()
{
    Guard g(mLock);
    return (int)mSectionNames.size();
}

string CollPricer::getSectionName(int idx)
{
    Guard g(mLock);
    return idx >= 0 && idx < (int)mSectionNames.size() ? mSectionNames[idx] : string();
}

int CollPricer::getSectionRowCount(int idx)
{
    Guard g(mLock);
    return idx >= 0 && idx < (int)mRows.size() ? (int)mRows[idx].size() : 0;
}

CollPricerRow& CollPricer::getSectionRow(int sect, int row)
{
    Guard g(mLock);
    if (sect >= 0 && sect < (int)mRows.size() && row >= 0 && row < (int)mRows[sect].size())
        return mRows[sect][row];
    static CollPricerRow empty("");
    return empty;
}

bool CollPricer::isUnpricedRow(int sect, int row)
{
    Guard g(mLock);
    return sect == SECT_TOTAL && row == ROW_UNPRICED && !mRows.empty();
}

}
