#include "collrow.h"
#include "collection.h"
#include "search.h"
#include "util.h"

namespace Decked {

// CollRow

CollRow::CollRow() {}
CollRow::CollRow(const CollRow& o) : mTitle(o.mTitle), mParam(o.mParam), mValue(o.mValue) {}
CollRow::CollRow(const string& title, const string& param, const string& value)
    : mTitle(title), mParam(param), mValue(value) {}

// "collrow1", title, param and value, tab separated, each escaped with escapeLine
string CollRow::serialize() const
{
    return "collrow1\t" + escapeLine(mTitle) + "\t" + escapeLine(mParam) + "\t" + escapeLine(mValue);
}

CollRow CollRow::deserialize(const string& inp)
{
    vector<string> f = split(inp, '\t');
    if (f.size() != 4 || f[0] != "collrow1")
        return CollRow();
    return CollRow(unescapeLine(f[1]), unescapeLine(f[2]), unescapeLine(f[3]));
}

const string& CollRow::getTitle() const { return mTitle; }
const string& CollRow::getParam() const { return mParam; }
const string& CollRow::getValue() const { return mValue; }

void CollRow::apply(SearchCardParams& param, CardCollection& coll) const
{
    param.searchCollQty(coll.getDbCollId());
    if (!mParam.empty())
        param.addSearch(mParam, mValue);
}

// Title/value pairs, as the search options show them
CollRowList CollRow::getList(const string& listid)
{
    static const char* const colors[] = { "White", "white", "Blue", "blue", "Black", "black", "Red", "red",
                                          "Green", "green", "Colorless", "colorless", "Multicolored", "multicolor", NULL };
    static const char* const types[] = { "Artifact", "Artifact", "Creature", "Creature", "Enchantment", "Enchantment",
                                         "Instant", "Instant", "Land", "Land", "Planeswalker", "Planeswalker",
                                         "Sorcery", "Sorcery", NULL };
    static const char* const rarities[] = { "Common", "Common", "Uncommon", "Uncommon", "Rare", "Rare",
                                            "Mythic Rare", "Mythic Rare", NULL };
    static const char* const formats[] = { "Standard", "standard", "Modern", "modern", "Extended", "extended",
                                           "Commander", "edh", "Legacy", "legacy", NULL };
    const char* const* pairs = NULL;
    if (listid == SEARCH_PARAM_COLOR)
        pairs = colors;
    else if (listid == SEARCH_PARAM_CARDTYPE)
        pairs = types;
    else if (listid == SEARCH_PARAM_RARITY)
        pairs = rarities;
    else if (listid == SEARCH_PARAM_FORMAT)
        pairs = formats;
    vector<CollRow> rows;
    for (; pairs && *pairs; pairs += 2)
        rows.push_back(CollRow(pairs[0], listid, pairs[1]));
    return CollRowList(rows);
}

// RolCollRow, CollRowList

RolCollRow::RolCollRow() {}
RolCollRow::RolCollRow(const vector<CollRow>& rows) : mRows(rows) {}
RolCollRow::RolCollRow(const RolCollRow& oth) : mRows(oth.mRows) {}
RolCollRow::~RolCollRow() {}
int RolCollRow::count() const { return (int)mRows.size(); }

const CollRow& RolCollRow::get(int i) const
{
    if (i >= 0 && i < (int)mRows.size())
        return mRows[i];
    static const CollRow empty;
    return empty;
}

CollRowList::CollRowList(const vector<CollRow>& v) : RolCollRow(v) {}
CollRowList::~CollRowList() {}

}
