#include "card.h"

namespace Decked {

const char* const FORMAT_IDS[5] = { "standard", "modern", "extended", "edh", "legacy" };

Card::Card()
    : mMvid(0), mCmc(0), mLand(false), mCreature(false), mArtifact(false),
      mInstant(false), mSorcery(false), mWhite(false), mBlue(false), mBlack(false), mRed(false),
      mGreen(false), mTransformId(0), mLegal(0), mQty(0)
{
}

const string& Card::name() const { return mName; }
const string& Card::text() const { return mText; }
const string& Card::expansion() const { return mExpansion; }
const string& Card::type() const { return mType; }
const string& Card::rarity() const { return mRarity; }
const string& Card::manaCost() const { return mManaCost; }
int Card::cmc() const { return mCmc; }

string Card::typeAndPt() const
{
    if (mCreature && (!mPower.empty() || !mToughness.empty()))
        return mType + " " + mPower + "/" + mToughness;
    return mType;
}

int Card::transformMvid() const { return mTransformId; }
bool Card::isCreature() const { return mCreature; }
bool Card::isLand() const { return mLand; }
bool Card::isArtifact() const { return mArtifact; }
bool Card::isInstant() const { return mInstant; }
bool Card::isSorcery() const { return mSorcery; }
bool Card::isEnchantment() const { return mType.find("Enchantment") != string::npos; }
bool Card::isPlaneswalker() const { return mType.find("Planeswalker") != string::npos; }
void Card::setQty(int qty) { mQty = qty; }
int Card::qty() const { return mQty; }
int Card::mvid() const { return mMvid; }
bool Card::isBasicLand() const
{
    return mName == "Plains" || mName == "Island" || mName == "Swamp" || mName == "Mountain" || mName == "Forest";
}

bool Card::isFormatLegal(TournamentFormat fmt) const
{
    return (mLegal & (1 << fmt)) != 0;
}

bool Card::isColor(CardColor clr) const
{
    switch (clr) {
    case COLOR_RED: return mRed;
    case COLOR_BLACK: return mBlack;
    case COLOR_BLUE: return mBlue;
    case COLOR_WHITE: return mWhite;
    case COLOR_GREEN: return mGreen;
    default: return colorCount() == 0;
    }
}

int Card::colorCount() const
{
    return (int)mWhite + (int)mBlue + (int)mBlack + (int)mRed + (int)mGreen;
}

}
