#include "stats.h"
#include "cardlist.h"
#include "manasymbols.h"

#include <map>

namespace Decked {

// DeckStatsAggregate

DeckStatsAggregate::DeckStatsAggregate() {}
void DeckStatsAggregate::clear() { mFactors.clear(); }
void DeckStatsAggregate::add(const string& title, int total) { mFactors.push_back(make_pair(title, total)); }
int DeckStatsAggregate::totalFactors() const { return (int)mFactors.size(); }

string DeckStatsAggregate::factorTitle(int idx) const
{
    return idx >= 0 && idx < (int)mFactors.size() ? mFactors[idx].first : string();
}

int DeckStatsAggregate::factorTotal(int idx) const
{
    return idx >= 0 && idx < (int)mFactors.size() ? mFactors[idx].second : 0;
}

double DeckStatsAggregate::factorPercentage(int idx) const
{
    int sum = 0;
    for (size_t i = 0; i < mFactors.size(); i++)
        sum += mFactors[i].second;
    return sum > 0 ? (double)factorTotal(idx) / sum : 0.0;
}

// DeckStats

DeckStats::DeckStats() : mAvgCost(0) {}

// Symbols with a colour in them, W U B R G first, then the others (hybrids) by name
static bool isColoredSymbol(const string& sym)
{
    return sym.find_first_of("WUBRG") != string::npos;
}

static int symbolRank(const string& sym)
{
    static const string order[] = { "W", "U", "B", "R", "G" };
    for (int i = 0; i < 5; i++)
        if (sym == order[i])
            return i;
    return 5;
}

void DeckStats::compile(const Deck& deck)
{
    static const char* const typeTitles[] = { "Creature", "Planeswalker", "Instant", "Sorcery", "Artifact",
                                              "Enchantment", "Land", "Other" };
    int curve[7] = { 0 };
    int types[8] = { 0 };
    map<pair<int, string>, int> symbols;
    int spells = 0, costSum = 0;

    for (CardSetIterator it = deck.main().iterator(); it.hasNext();) {
        const Card& c = it.next();
        int qty = c.qty();
        int t = c.isCreature() ? 0 : c.isLand() ? 6 : c.isPlaneswalker() ? 1 : c.isInstant() ? 2 :
                c.isSorcery() ? 3 : c.isArtifact() ? 4 : c.isEnchantment() ? 5 : 7;
        types[t] += qty;
        if (c.isLand())
            continue;
        curve[c.cmc() < 6 ? (c.cmc() < 0 ? 0 : c.cmc()) : 6] += qty;
        spells += qty;
        costSum += c.cmc() * qty;
        ManaSymbols syms(c.manaCost());
        for (int i = 0; i < syms.count(); i++)
            if (isColoredSymbol(syms.get(i)))
                symbols[make_pair(symbolRank(syms.get(i)), syms.get(i))] += qty;
    }

    mManaCurve.clear();
    for (int i = 0; i < 7; i++)
        mManaCurve.add(i < 6 ? to_string(i) : "6+", curve[i]);
    mManaSymbols.clear();
    for (map<pair<int, string>, int>::iterator it = symbols.begin(); it != symbols.end(); ++it)
        mManaSymbols.add(it->first.second, it->second);
    mCardTypes.clear();
    for (int i = 0; i < 8; i++)
        if (types[i] > 0)
            mCardTypes.add(typeTitles[i], types[i]);
    mAvgCost = spells > 0 ? (double)costSum / spells : 0.0;
}

DeckStatsAggregate& DeckStats::manaCurve() { return mManaCurve; }
DeckStatsAggregate& DeckStats::manaSymbols() { return mManaSymbols; }
DeckStatsAggregate& DeckStats::cardTypes() { return mCardTypes; }
double DeckStats::avgCastingCost() const { return mAvgCost; }

}
