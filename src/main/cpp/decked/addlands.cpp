#include "addlands.h"
#include "cardlist.h"
#include "database.h"
#include "manasymbols.h"
#include "util.h"

#include <cmath>

namespace Decked {

namespace {

const char* const BASICS[5] = { "Plains", "Island", "Swamp", "Mountain", "Forest" };
const char* const COLOR_CHARS = "WUBRG";

struct LandCounts {
    int spells;     // non-land copies
    int lands;      // every land copy
    int basics;     // basic land copies
    int pips[5];    // coloured symbols of the spells, WUBRG
    int basicsOf[5];
};

LandCounts countDeck(const Deck& deck)
{
    LandCounts n = { 0, 0, 0, { 0 }, { 0 } };
    for (CardSetIterator it = deck.main().iterator(); it.hasNext();) {
        const Card& c = it.next();
        if (c.isLand()) {
            n.lands += c.qty();
            for (int b = 0; b < 5; b++) {
                if (c.name() == BASICS[b]) {
                    n.basics += c.qty();
                    n.basicsOf[b] += c.qty();
                }
            }
            continue;
        }
        n.spells += c.qty();
        ManaSymbols syms(c.manaCost());
        for (int i = 0; i < syms.count(); i++)
            for (int k = 0; k < 5; k++)
                if (syms.get(i).find(COLOR_CHARS[k]) != string::npos)
                    n.pips[k] += c.qty();
    }
    return n;
}

// Splits total by weights (largest remainder); equal shares when every weight is 0
void splitLands(int total, const int* weights, int* out)
{
    int sum = 0;
    for (int k = 0; k < 5; k++)
        sum += weights[k];
    double share[5];
    int given = 0;
    for (int k = 0; k < 5; k++) {
        share[k] = sum > 0 ? (double)total * weights[k] / sum : total / 5.0;
        out[k] = (int)share[k];
        given += out[k];
    }
    while (given < total) {
        int best = 0;
        for (int k = 1; k < 5; k++)
            if (share[k] - out[k] > share[best] - out[best])
                best = k;
        out[best]++;
        share[best] = out[best];
        given++;
    }
}

}

AddLandsCalculator::AddLandsCalculator() : mReplace(false), mReplaceBasic(true) {}

void AddLandsCalculator::setReplace(bool v) { mReplace = v; }
void AddLandsCalculator::setReplaceBasic(bool v) { mReplaceBasic = v; }
bool AddLandsCalculator::isReplace() const { return mReplace; }
bool AddLandsCalculator::isReplaceBasic() const { return mReplaceBasic; }
string AddLandsCalculator::getHeading() const { return mHeading; }

double AddLandsCalculator::guessSettings(const Deck& deck)
{
    LandCounts n = countDeck(deck);
    mReplace = n.lands > 0;
    mReplaceBasic = true;
    if (n.lands == 0)
        return 0.4;
    double pct = (double)n.lands / (n.lands + n.spells);
    return pct < 0.2 ? 0.2 : pct > 0.5 ? 0.5 : pct;
}

void AddLandsCalculator::calculate(CardDatabase& db, const Deck& deck, double pct)
{
    if (pct < 0)
        pct = 0;
    if (pct > 0.95)
        pct = 0.95;
    LandCounts n = countDeck(deck);

    // basic lands to put in, and the lands the deck ends up with
    int want, finalLands;
    if (mReplace) {
        int kept = mReplaceBasic ? n.lands - n.basics : 0;
        int total = (int)lround(pct * n.spells / (1 - pct));
        want = total > kept ? total - kept : 0;
        finalLands = kept + want;
    } else {
        int cards = n.spells + n.lands;
        long add = lround((pct * cards - n.lands) / (1 - pct));
        want = add > 0 ? (int)add : 0;
        finalLands = n.lands + want;
    }

    // by the spells' colours, else the colours of the basics there are
    int sum = 0;
    for (int k = 0; k < 5; k++)
        sum += n.pips[k];
    int counts[5];
    splitLands(want, sum > 0 ? n.pips : n.basicsOf, counts);

    mLands.clear();
    for (int k = 0; k < 5; k++) {
        Card land;
        if (counts[k] > 0 && db.findCardByName(BASICS[k], land)) {
            land.setQty(counts[k]);
            mLands.push_back(land);
        }
    }

    int finalCards = n.spells + finalLands;
    int shown = finalCards > 0 ? (int)lround(100.0 * finalLands / finalCards) : 0;
    mHeading = "Lands: " + intToString(finalLands) + " of " + intToString(finalCards) + " (" +
               intToString(shown) + "%)";
}

void AddLandsCalculator::apply(Deck& deck)
{
    if (mReplace) {
        CardList cards;
        deck.main().getCards(cards);
        for (int i = 0; i < cards.count(); i++) {
            const Card& c = cards.card(i);
            if (c.isLand() && (!mReplaceBasic || c.isBasicLand()))
                deck.main().removeCard(c.name(), c.qty());
        }
    }
    for (size_t i = 0; i < mLands.size(); i++)
        deck.main().addCard(mLands[i], mLands[i].qty());
}

int AddLandsCalculator::getLandCount() const { return (int)mLands.size(); }

void AddLandsCalculator::getLand(int idx, Card& dest) const
{
    if (idx >= 0 && idx < (int)mLands.size())
        dest = mLands[idx];
    else
        dest = Card();
}

}
