// One card: the fields of a row of the card table, plus a quantity set by the containers.
#ifndef DECKED_CARD_H
#define DECKED_CARD_H

#include <string>

namespace Decked {
using namespace std;

#ifndef SWIG
enum CardColor { COLOR_RED, COLOR_BLACK, COLOR_BLUE, COLOR_WHITE, COLOR_GREEN, COLOR_NONE };
enum TournamentFormat { TOUR_STANDARD, TOUR_MODERN, TOUR_EXTENDED, TOUR_EDH, TOUR_LEGACY };
// Format ids as stored in the legality table, in TournamentFormat order
extern const char* const FORMAT_IDS[5];
#endif

class Card {
public:
    Card();

    const string& name() const;
    const string& text() const;
    // The set key: the same string as card.cardset and CardExpansion::getId
    const string& expansion() const;
    const string& type() const;
    const string& rarity() const;
    const string& manaCost() const;
    int cmc() const;
    // Type line, plus " P/T" for creatures
    string typeAndPt() const;
    // Other face of a transform card, 0 if none
    int transformMvid() const;
    bool isCreature() const;
    bool isLand() const;
    bool isArtifact() const;
    bool isInstant() const;
    bool isSorcery() const;
    bool isEnchantment() const;
    bool isPlaneswalker() const;
    void setQty(int qty);
    int qty() const;
    int mvid() const;
    bool isBasicLand() const;
#ifndef SWIG
    bool isFormatLegal(TournamentFormat fmt) const;
    bool isColor(CardColor clr) const;
    int colorCount() const;
#endif

private:
    friend class CardDatabase;

    int mMvid;
    string mName;
    string mType;
    string mManaCost;
    string mPower;
    string mToughness;
    int mCmc;
    string mText;
    string mExpansion;
    string mRarity;
    bool mLand, mCreature, mArtifact, mInstant, mSorcery;
    bool mWhite, mBlue, mBlack, mRed, mGreen;
    int mTransformId;
    // bit per TournamentFormat
    int mLegal;
    int mQty;
};

}

#endif
