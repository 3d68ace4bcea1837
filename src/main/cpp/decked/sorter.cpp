#include "sorter.h"
#include "collection.h"
#include "util.h"

#include <map>

namespace Decked {

namespace {

const char* const SORT_NAMES[] = {
    "Type", "Creatures / Spells / Lands", "Mana Cost", "Color", "Copies", "Rarity", "Set", "Name",
    "Standard Legality", "Modern Legality", "Extended Legality", "Commander Legality", "Legacy Legality",
    "Text Search", "Collection"
};
const int NUM_SORTS = sizeof(SORT_NAMES) / sizeof(SORT_NAMES[0]);
const char* const FORMAT_TITLES[] = { "Standard", "Modern", "Extended", "Commander", "Legacy" };

// Sections are ordered by rank, then title
typedef pair<int, string> GroupKey;

GroupKey typeGroup(const Card& c)
{
    if (c.isCreature()) return GroupKey(0, "Creatures");
    if (c.isLand()) return GroupKey(6, "Lands");
    if (c.isPlaneswalker()) return GroupKey(1, "Planeswalkers");
    if (c.isInstant()) return GroupKey(2, "Instants");
    if (c.isSorcery()) return GroupKey(3, "Sorceries");
    if (c.isArtifact()) return GroupKey(4, "Artifacts");
    if (c.isEnchantment()) return GroupKey(5, "Enchantments");
    return GroupKey(7, "Other");
}

GroupKey colorGroup(const Card& c)
{
    if (c.isLand()) return GroupKey(7, "Lands");
    if (c.colorCount() > 1) return GroupKey(5, "Multicolored");
    if (c.isColor(COLOR_WHITE)) return GroupKey(0, "White");
    if (c.isColor(COLOR_BLUE)) return GroupKey(1, "Blue");
    if (c.isColor(COLOR_BLACK)) return GroupKey(2, "Black");
    if (c.isColor(COLOR_RED)) return GroupKey(3, "Red");
    if (c.isColor(COLOR_GREEN)) return GroupKey(4, "Green");
    return GroupKey(6, "Colorless");
}

GroupKey rarityGroup(const Card& c)
{
    static const char* const order[] = { "Mythic Rare", "Rare", "Uncommon", "Common" };
    for (int i = 0; i < 4; i++)
        if (c.rarity() == order[i])
            return GroupKey(i, c.rarity());
    return GroupKey(4, c.rarity().empty() ? "Other" : c.rarity());
}

bool matchesText(const Card& c, const string& txt)
{
    return txt.empty() || containsNoCase(c.name(), txt) || containsNoCase(c.type(), txt) ||
           containsNoCase(c.text(), txt);
}

GroupKey groupOf(const Card& c, CardSortType type, const string& text)
{
    switch (type) {
    case SORTBY_TYPE2:
        if (c.isCreature()) return GroupKey(0, "Creatures");
        if (c.isLand()) return GroupKey(2, "Lands");
        return GroupKey(1, "Spells");
    case SORTBY_COST:
        if (c.isLand()) return GroupKey(1000, "Lands");
        return GroupKey(c.cmc(), "Cost " + intToString(c.cmc()));
    case SORTBY_COLOR:
        return colorGroup(c);
    case SORTBY_COUNT:
        return GroupKey(-c.qty(), intToString(c.qty()) + (c.qty() == 1 ? " Copy" : " Copies"));
    case SORTBY_RARITY:
        return rarityGroup(c);
    case SORTBY_SET:
        return GroupKey(0, c.expansion());
    case SORTBY_NAME:
        return GroupKey(0, "Main Deck");
    case SORTBY_FORMAT_STANDARD:
    case SORTBY_FORMAT_MODERN:
    case SORTBY_FORMAT_EXTENDED:
    case SORTBY_FORMAT_EDH:
    case SORTBY_FORMAT_LEGACY: {
        int f = type - SORTBY_FORMAT_STANDARD;
        if (c.isFormatLegal((TournamentFormat)f))
            return GroupKey(0, string("Legal in ") + FORMAT_TITLES[f]);
        return GroupKey(1, string("Not Legal in ") + FORMAT_TITLES[f]);
    }
    case SORTBY_TEXT:
        if (matchesText(c, text)) return GroupKey(0, "Matching");
        return GroupKey(1, "Not Matching");
    default:
        return typeGroup(c);
    }
}

}

int CardSorter::numSortTypes() { return NUM_SORTS; }

CardSortType CardSorter::sortType(int idx)
{
    return idx >= 0 && idx < NUM_SORTS ? (CardSortType)idx : SORTBY_TYPE;
}

string CardSorter::sortName(int idx)
{
    return idx >= 0 && idx < NUM_SORTS ? SORT_NAMES[idx] : "";
}

CardSorter::CardSorter() : mSortType(SORTBY_TYPE), mSortColl(NULL) {}

CardSortType CardSorter::getSortType() const { return mSortType; }
void CardSorter::setSortType(CardSortType st) { mSortType = st; }
void CardSorter::setSortText(const string& txt) { mSortText = txt; }
void CardSorter::setSortColl(CardCollection* coll) { mSortColl = coll; }

void CardSorter::addList(const CardList& cl)
{
    if (cl.count() > 0)
        mLists.push_back(cl);
}

// The main deck in sections of the sort type, cards by name within each
void CardSorter::addGroups(const CardSet& cards)
{
    map<GroupKey, CardList> groups;
    for (CardSetIterator it = cards.iterator(); it.hasNext();) {
        const Card& c = it.next();
        CardList& cl = groups[groupOf(c, mSortType, mSortText)];
        cl.addCard(c);
    }
    for (map<GroupKey, CardList>::iterator g = groups.begin(); g != groups.end(); ++g) {
        g->second.setName(g->first.second);
        addList(g->second);
    }
}

void CardSorter::sortDeck(CardDatabase& db, const Deck& deck)
{
    mLists.clear();

    if (mSortType == SORTBY_COLL && mSortColl != NULL) {
        Deck missing, owned;
        mSortColl->computeMissing(db, deck, missing, owned);
        CardList lists[4];
        owned.main().getCards(lists[0]);
        lists[0].setName("In Collection");
        missing.main().getCards(lists[1]);
        lists[1].setName("Missing");
        owned.sb().getCards(lists[2]);
        lists[2].setName("Sideboard: In Collection");
        missing.sb().getCards(lists[3]);
        lists[3].setName("Sideboard: Missing");
        for (int i = 0; i < 4; i++)
            addList(lists[i]);
        return;
    }

    addGroups(deck.main());
    CardList sb;
    deck.sb().getCards(sb);
    sb.setName("Sideboard");
    addList(sb);
}

int CardSorter::listCount() const { return (int)mLists.size(); }

CardList& CardSorter::list(int i)
{
    if (i >= 0 && i < (int)mLists.size())
        return mLists[i];
    static CardList empty;
    empty.removeAll();
    return empty;
}

int CardSorter::flatten(CardList& dest, int section, int row)
{
    dest.removeAll();
    int ret = 0;
    for (int i = 0; i < (int)mLists.size(); i++) {
        if (i == section)
            ret = dest.count() + (row >= 0 && row < mLists[i].count() ? row : 0);
        for (int j = 0; j < mLists[i].count(); j++)
            dest.addCard(mLists[i].card(j));
    }
    if (ret >= dest.count())
        ret = dest.count() > 0 ? dest.count() - 1 : 0;
    return ret;
}

}
