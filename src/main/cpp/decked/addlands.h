// Works out how many basic lands of each colour bring a deck to a land share.
#ifndef DECKED_ADDLANDS_H
#define DECKED_ADDLANDS_H

#include <string>
#include <vector>

#include "card.h"

namespace Decked {
using namespace std;

class CardDatabase;
class Deck;

// Replace mode recomputes the deck's lands (only its basic lands when replaceBasic is set,
// keeping the others); add mode adds basic lands to what is there. The basic lands are split
// by the coloured mana symbols of the deck's spells.
class AddLandsCalculator {
public:
    AddLandsCalculator();

    void setReplace(bool v);
    void setReplaceBasic(bool v);
    bool isReplace() const;
    bool isReplaceBasic() const;
    // Label for the slider, e.g. "Lands: 24 of 60 (40%)"
    string getHeading() const;
    // The deck's land share clamped to 0.2..0.5 (0.4 without lands); sets replace when the deck
    // has lands, and replaceBasic
    double guessSettings(const Deck& deck);
    void calculate(CardDatabase& db, const Deck& deck, double pct);
    // Puts the calculated lands into the main deck
    void apply(Deck& deck);
    int getLandCount() const;
    // Card with qty = copies
    void getLand(int idx, Card& dest) const;

private:
    bool mReplace;
    bool mReplaceBasic;
    vector<Card> mLands;
    string mHeading;
};

}

#endif
