// Deck statistics for the stats screen.
#ifndef DECKED_STATS_H
#define DECKED_STATS_H

#include <string>
#include <vector>

namespace Decked {
using namespace std;

class Deck;

// Titled totals; a factor's percentage is its share (0..1) of the sum of all totals
class DeckStatsAggregate {
public:
#ifndef SWIG
    DeckStatsAggregate();
    void clear();
    void add(const string& title, int total);
#endif
    int totalFactors() const;
    string factorTitle(int idx) const;
    int factorTotal(int idx) const;
    double factorPercentage(int idx) const;

private:
    vector<pair<string, int> > mFactors;
};

// Statistics of the main deck, counting copies
class DeckStats {
public:
    DeckStats();

    void compile(const Deck& deck);
    // Spells (not lands) by converted cost: "0".."5", "6+"
    DeckStatsAggregate& manaCurve();
    // Coloured symbols of the spells' costs, titled as ManaSymbols gives them (W, U, B, R, G, hybrids)
    DeckStatsAggregate& manaSymbols();
    // Cards by main type: Creature, Planeswalker, Instant, Sorcery, Artifact, Enchantment, Land, Other
    DeckStatsAggregate& cardTypes();
    // Mean converted cost of the spells
    double avgCastingCost() const;

private:
    DeckStatsAggregate mManaCurve;
    DeckStatsAggregate mManaSymbols;
    DeckStatsAggregate mCardTypes;
    double mAvgCost;
};

}

#endif
