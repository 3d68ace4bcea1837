// Part 2: collections. Placeholder bodies until the collection code is written.
// (CardCollection::computeMissing lives in missing.cpp.)
#include "collection.h"
#include "database.h"
#include "pricing.h"

namespace Decked {

CardCollectionItem::CardCollectionItem() : regularQty(0), foilQty(0) {}
int CardCollectionItem::totalQty() const { return regularQty + foilQty; }
bool CardCollectionItem::isEmpty() const { return regularQty == 0 && foilQty == 0 && notes.empty(); }

CardCollection::CardCollection() : mDbCollId(0) {}
CardCollection::~CardCollection() {}

bool CardCollection::isEmpty() const { return mItems.empty(); }
void CardCollection::synchronize(CardDatabase&) {}
string CardCollection::serialize() const { return ""; }
void CardCollection::deserialize(const string&) {}

CardCollectionItem& CardCollection::item(int)
{
    mZeroItem = CardCollectionItem();
    return mZeroItem;
}

void CardCollection::setRegularQty(CardDatabase&, int, int) {}
void CardCollection::setFoilQty(CardDatabase&, int, int) {}
int CardCollection::getDbCollId() const { return mDbCollId; }
int CardCollection::totalQtyForName(CardDatabase&, const string&) { return 0; }
string CardCollection::exportToCsv(CardPriceCache*, const string&) { return ""; }
void CardCollection::addDeck(CardDatabase&, const Deck&) {}
void CardCollection::getAllMvids(vector<int>&) const {}

}
