// Part 2: deck and collection pricers. Placeholder bodies until the pricing code is written.
#include "pricer.h"
#include "collection.h"
#include "database.h"

namespace Decked {

DeckPricer::DeckPricer() : mCheapest(false) {}
void DeckPricer::setPriceCheapest(bool c) { mCheapest = c; }
void DeckPricer::compile(const Deck&, CardDatabase&) {}
void DeckPricer::compile(const Deck&, CardDatabase&, CardCollection&) {}
int DeckPricer::fetchCount() const { return 0; }
bool DeckPricer::takeNextPrice(Card&) { return false; }
void DeckPricer::setPrice(const Card&, const CardPrice&) {}
int DeckPricer::mainCents() const { return 0; }
int DeckPricer::sbCents() const { return 0; }
int DeckPricer::totalCents() const { return 0; }
void DeckPricer::getMainCards(CardList&) const {}
void DeckPricer::getSbCards(CardList&) const {}
void DeckPricer::getAllCards(CardList&) const {}
CardPrice DeckPricer::getPrice(const string&) const { return CardPrice(); }

CollPricerRow::CollPricerRow(const string& atitle)
    : mTitle(atitle), mRegCount(0), mFoilCount(0), mRegCents(0), mFoilCents(0) {}
const string& CollPricerRow::title() const { return mTitle; }
int CollPricerRow::regCount() const { return mRegCount; }
int CollPricerRow::foilCount() const { return mFoilCount; }
int CollPricerRow::regCents() const { return mRegCents; }
int CollPricerRow::foilCents() const { return mFoilCents; }

CollPricer::CollPricer() {}
SearchCardResults& CollPricer::getUnpricedCards() { return mUnpriced; }
void CollPricer::compile(CardDatabase&, CardCollection&) {}
bool CollPricer::takeNextPrice(CardDatabase&, Card&) { return false; }
void CollPricer::setPrice(const Card&, const CardPrice&) {}
int CollPricer::getNumSections() { return 0; }
string CollPricer::getSectionName(int) { return ""; }
int CollPricer::getSectionRowCount(int) { return 0; }

CollPricerRow& CollPricer::getSectionRow(int, int)
{
    static CollPricerRow empty("");
    return empty;
}

bool CollPricer::isUnpricedRow(int, int) { return false; }

}
