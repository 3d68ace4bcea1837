#include "cardlist.h"

#include <algorithm>
#include <random>

namespace Decked {

// CardList

CardList::CardList() {}

const string& CardList::name() const { return mName; }
void CardList::setName(const string& name) { mName = name; }

void CardList::addCard(const Card& card)
{
    Card c = card;    // card may live in this list
    mCards.push_back(c);
}

void CardList::addCardAt(const Card& card, int idx)
{
    Card c = card;
    if (idx < 0)
        idx = 0;
    if (idx > (int)mCards.size())
        idx = (int)mCards.size();
    mCards.insert(mCards.begin() + idx, c);
}

void CardList::removeAt(int idx)
{
    if (idx >= 0 && idx < (int)mCards.size())
        mCards.erase(mCards.begin() + idx);
}

void CardList::removeAll() { mCards.clear(); }
int CardList::count() const { return (int)mCards.size(); }

int CardList::qty() const
{
    int total = 0;
    for (size_t i = 0; i < mCards.size(); i++)
        total += mCards[i].qty();
    return total;
}

Card& CardList::card(int pos)
{
    if (pos >= 0 && pos < (int)mCards.size())
        return mCards[pos];
    static Card empty;
    empty = Card();
    return empty;
}

const Card& CardList::card(int pos) const
{
    return const_cast<CardList*>(this)->card(pos);
}

void CardList::shuffle()
{
    static thread_local mt19937 rng(random_device{}());
    std::shuffle(mCards.begin(), mCards.end(), rng);
}

// CardSet

CardSet::CardSet() {}

bool CardSet::addCard(const Card& card, int qty)
{
    if (qty == 0 || card.name().empty())
        return false;
    map<string, Card>::iterator it = mCards.find(card.name());
    if (it == mCards.end()) {
        if (qty < 0)
            return false;
        Card c = card;
        c.setQty(qty);
        mCards[c.name()] = c;
        return true;
    }
    int n = it->second.qty() + qty;
    if (n <= 0)
        mCards.erase(it);
    else
        it->second.setQty(n);
    return true;
}

void CardSet::removeCard(const string& name, int subtract)
{
    map<string, Card>::iterator it = mCards.find(name);
    if (it == mCards.end())
        return;
    int n = it->second.qty() - subtract;
    if (n <= 0)
        mCards.erase(it);
    else
        it->second.setQty(n);
}

int CardSet::cardQty(const string& name) const
{
    map<string, Card>::const_iterator it = mCards.find(name);
    return it == mCards.end() ? 0 : it->second.qty();
}

void CardSet::getCards(CardList& dest) const
{
    for (map<string, Card>::const_iterator it = mCards.begin(); it != mCards.end(); ++it)
        dest.addCard(it->second);
}

int CardSet::totalQty() const
{
    int total = 0;
    for (map<string, Card>::const_iterator it = mCards.begin(); it != mCards.end(); ++it)
        total += it->second.qty();
    return total;
}

void CardSet::removeAll() { mCards.clear(); }

CardSetIterator CardSet::iterator() const
{
    return CardSetIterator(mCards.begin(), mCards.end());
}

// CardSetIterator

CardSetIterator::CardSetIterator(map<string, Card>::const_iterator it, map<string, Card>::const_iterator end)
    : mIt(it), mEnd(end) {}

bool CardSetIterator::hasNext() const { return mIt != mEnd; }

const Card& CardSetIterator::next()
{
    if (mIt == mEnd) {
        static Card empty;
        return empty;
    }
    const Card& c = mIt->second;
    ++mIt;
    return c;
}

// Deck

Deck::Deck() {}

const string& Deck::notes() const { return mNotes; }
void Deck::setNotes(const string& s) { mNotes = s; }
CardSet& Deck::main() { return mMain; }
const CardSet& Deck::main() const { return mMain; }
CardSet& Deck::sb() { return mSb; }
const CardSet& Deck::sb() const { return mSb; }

}
