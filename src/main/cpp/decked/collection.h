// A card collection: regular and foil quantities per printing (mvid), kept in step with a
// quantity table attached to the card database so searches can join it.
#ifndef DECKED_COLLECTION_H
#define DECKED_COLLECTION_H

#include <string>
#include <vector>
#include <map>

#include "cardlist.h"

namespace Decked {
using namespace std;

class CardDatabase;
class CardPriceCache;

class CardCollectionItem {
public:
    CardCollectionItem();
    int regularQty;
    int foilQty;
    string notes;
    int totalQty() const;
    bool isEmpty() const;
};

class CardCollection {
public:
    CardCollection();
    ~CardCollection();

    bool isEmpty() const;
    // Attaches a quantity table to db (getDbCollId) and writes every item into it
    void synchronize(CardDatabase& db);
    // The .coll2 text; deserialize("") is an empty collection
    string serialize() const;
    void deserialize(const string& src);
    // Unknown mvid: a zero item (never null)
    CardCollectionItem& item(int mvid);
    void setRegularQty(CardDatabase& db, int mvid, int qty);
    void setFoilQty(CardDatabase& db, int mvid, int qty);
    int getDbCollId() const;
    // Regular + foil over every printing of the name
    int totalQtyForName(CardDatabase& db, const string& cardname);
    // Splits original into the copies the collection lacks (missing) and the copies it covers
    // (remaining), per name over every printing, main deck first. (Lives in missing.cpp.)
    void computeMissing(CardDatabase& db, const Deck& original, Deck& missing, Deck& remaining);
    // CSV with a header row and one row per owned card; prices from the cache when given
    string exportToCsv(CardPriceCache* priceCache, const string& priceSource);
    // Adds the deck's main and sideboard copies to the regular quantities
    void addDeck(CardDatabase& db, const Deck& deck);

#ifndef SWIG
    void getAllMvids(vector<int>& dest) const;
#endif

private:
    CardCollection(const CardCollection&);
    CardCollection& operator=(const CardCollection&);
    void setQty(CardDatabase& db, int mvid, int qty, bool foil);
    // Keeps the card's name, set and rarity for exportToCsv, which gets no database
    void rememberCard(CardDatabase& db, int mvid);

    map<int, CardCollectionItem> mItems;
    map<int, Card> mCards;
    CardCollectionItem mZeroItem;
    int mDbCollId;
};

}

#endif
