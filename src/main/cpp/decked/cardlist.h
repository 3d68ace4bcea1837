// Card containers: an ordered list, a set keyed by card name, and a deck of two sets.
#ifndef DECKED_CARDLIST_H
#define DECKED_CARDLIST_H

#include <string>
#include <vector>
#include <map>

#include "card.h"

namespace Decked {
using namespace std;

// Ordered copies of cards (each with its qty) and a name, e.g. a sorter section
class CardList {
public:
    CardList();

    const string& name() const;
    void setName(const string& name);
    void addCard(const Card& card);
    // idx == count() appends
    void addCardAt(const Card& card, int idx);
    void removeAt(int idx);
    void removeAll();
    int count() const;
    // Sum of the cards' qty
    int qty() const;
    // Out of range gives an empty card
    Card& card(int pos);
#ifndef SWIG
    const Card& card(int pos) const;
#endif
    void shuffle();

private:
    string mName;
    vector<Card> mCards;
};

class CardSetIterator;

// Cards by name; Card::qty() is the number of copies
class CardSet {
public:
    CardSet();

    // Adds qty copies (negative removes); the entry goes when it reaches 0. True if changed.
    bool addCard(const Card& card, int qty);
    void removeCard(const string& name, int subtract);
    int cardQty(const string& name) const;
    // Appends every card (by name) to dest
    void getCards(CardList& dest) const;
    int totalQty() const;
    void removeAll();
    CardSetIterator iterator() const;

private:
    map<string, Card> mCards;
};

class CardSetIterator {
public:
    CardSetIterator(map<string, Card>::const_iterator it, map<string, Card>::const_iterator end);

    bool hasNext() const;
    // The card stored in the set
    const Card& next();

private:
    map<string, Card>::const_iterator mIt, mEnd;
};

class Deck {
public:
    Deck();

    const string& notes() const;
    void setNotes(const string& s);
    CardSet& main();
    const CardSet& main() const;
    CardSet& sb();
    const CardSet& sb() const;

private:
    CardSet mMain;
    CardSet mSb;
    string mNotes;
};

}

#endif
