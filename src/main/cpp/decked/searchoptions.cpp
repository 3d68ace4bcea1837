#include "searchoptions.h"
#include "search.h"
#include "util.h"

namespace Decked {

// SearchOptionRow

SearchOptionRow::SearchOptionRow(const string& id, const string& title, const string& param, const string& value)
    : mId(id), mTitle(title), mParam(param), mValue(value), mChecked(false) {}

const string& SearchOptionRow::getTitle() const { return mTitle; }
const string& SearchOptionRow::getId() const { return mId; }
bool SearchOptionRow::isChecked() const { return mChecked; }
void SearchOptionRow::setChecked(bool b) { mChecked = b; }

void SearchOptionRow::apply(SearchCardParams& params) const
{
    if (mChecked)
        params.addSearch(mParam, mValue);
}

static SearchOptionRow& dummyRow()
{
    static SearchOptionRow row("", "", "", "");
    row.setChecked(false);
    return row;
}

// SearchOptionSection

SearchOptionSection::SearchOptionSection() {}
SearchOptionSection::SearchOptionSection(const string& id, const string& title) : mId(id), mTitle(title) {}
const string& SearchOptionSection::getId() const { return mId; }
const string& SearchOptionSection::getTitle() const { return mTitle; }
int SearchOptionSection::getRowCount() const { return (int)mRows.size(); }

SearchOptionRow& SearchOptionSection::getRow(int idx)
{
    if (idx >= 0 && idx < (int)mRows.size())
        return mRows[idx];
    return dummyRow();
}

void SearchOptionSection::apply(SearchCardParams& params) const
{
    for (size_t i = 0; i < mRows.size(); i++)
        mRows[i].apply(params);
}

void SearchOptionSection::reset()
{
    for (size_t i = 0; i < mRows.size(); i++)
        mRows[i].setChecked(false);
}

void SearchOptionSection::addRow(const SearchOptionRow& row) { mRows.push_back(row); }

SearchOptionRow* SearchOptionSection::findRow(const string& id)
{
    for (size_t i = 0; i < mRows.size(); i++)
        if (mRows[i].getId() == id)
            return &mRows[i];
    return NULL;
}

// SearchOptionFilter

SearchOptionFilter::SearchOptionFilter() {}

void SearchOptionFilter::addRow(SearchOptionRow* row)
{
    if (row)
        mRows.push_back(row);
}

int SearchOptionFilter::getRowCount() const { return (int)mRows.size(); }

SearchOptionRow* SearchOptionFilter::getRow(int idx) const
{
    return idx >= 0 && idx < (int)mRows.size() ? mRows[idx] : NULL;
}

// SearchOptionCategory

SearchOptionCategory::SearchOptionCategory() {}
SearchOptionCategory::SearchOptionCategory(const string& id, const string& title) : mId(id), mTitle(title) {}
const string& SearchOptionCategory::getTitle() const { return mTitle; }
const string& SearchOptionCategory::getId() const { return mId; }

SearchOptionFilter SearchOptionCategory::filter(const string& searchStr)
{
    SearchOptionFilter ret;
    string needle = trim(searchStr);
    for (size_t s = 0; s < mSections.size(); s++)
        for (int r = 0; r < mSections[s].getRowCount(); r++)
            if (containsNoCase(mSections[s].getRow(r).getTitle(), needle))
                ret.addRow(&mSections[s].getRow(r));
    return ret;
}

int SearchOptionCategory::getSectionCount() const { return (int)mSections.size(); }

static SearchOptionSection& dummySection()
{
    static SearchOptionSection sect;
    return sect;
}

SearchOptionSection& SearchOptionCategory::getSection(int idx)
{
    if (idx >= 0 && idx < (int)mSections.size())
        return mSections[idx];
    return dummySection();
}

void SearchOptionCategory::apply(SearchCardParams& params) const
{
    for (size_t i = 0; i < mSections.size(); i++)
        mSections[i].apply(params);
}

void SearchOptionCategory::reset()
{
    for (size_t i = 0; i < mSections.size(); i++)
        mSections[i].reset();
}

string SearchOptionCategory::joinText(const string& rowjoin, const string& sectjoin) const
{
    string ret;
    for (size_t s = 0; s < mSections.size(); s++) {
        SearchOptionSection& sect = const_cast<SearchOptionSection&>(mSections[s]);
        string rows;
        for (int r = 0; r < sect.getRowCount(); r++)
            if (sect.getRow(r).isChecked())
                rows += (rows.empty() ? "" : rowjoin) + sect.getRow(r).getTitle();
        if (!rows.empty())
            ret += (ret.empty() ? "" : sectjoin) + rows;
    }
    return ret;
}

SearchOptionSection& SearchOptionCategory::addSection(const string& id, const string& title)
{
    mSections.push_back(SearchOptionSection(id, title));
    return mSections.back();
}

SearchOptionSection* SearchOptionCategory::findSection(const string& id)
{
    for (size_t i = 0; i < mSections.size(); i++)
        if (mSections[i].getId() == id)
            return &mSections[i];
    return NULL;
}

// SearchOptions

SearchOptions::SearchOptions() {}

void SearchOptions::setExpansionList(const CardExpansionList& list)
{
    mExpansions = list;
}

// Rows whose id, title and value are the same string
static void addRows(SearchOptionSection& sect, const string& param, const char* const* values)
{
    for (; *values; values++)
        sect.addRow(SearchOptionRow(*values, *values, param, *values));
}

// Rows from id/title pairs; the id is the value
static void addRowPairs(SearchOptionSection& sect, const string& param, const char* const* pairs)
{
    for (; *pairs; pairs += 2)
        sect.addRow(SearchOptionRow(pairs[0], pairs[1], param, pairs[0]));
}

void SearchOptions::init()
{
    static const char* const colors[] = { "white", "White", "blue", "Blue", "black", "Black", "red", "Red",
                                          "green", "Green", "colorless", "Colorless", "multicolor", "Multicolored", NULL };
    static const char* const rarities[] = { "Common", "Uncommon", "Rare", "Mythic Rare", NULL };
    static const char* const types[] = { "Artifact", "Creature", "Enchantment", "Instant", "Land",
                                         "Planeswalker", "Sorcery", NULL };
    static const char* const formats[] = { "standard", "Standard", "modern", "Modern", "extended", "Extended",
                                           "edh", "Commander", "legacy", "Legacy", NULL };
    static const char* const costs[] = { "0", "1", "2", "3", "4", "5", "6", "7+", NULL };
    static const char* const stats[] = { "0", "1", "2", "3", "4", "5+", NULL };
    static const char* const mana[] = { "white", "White", "blue", "Blue", "black", "Black", "red", "Red",
                                        "green", "Green", "colorless", "Colorless", NULL };

    mCategories.clear();
    mCategories.reserve(5);

    mCategories.push_back(SearchOptionCategory("expansion", "Expansion"));
    for (int b = 0; b < mExpansions.getBlockCount(); b++) {
        const CardBlock& block = mExpansions.getBlock(b);
        SearchOptionSection& sect = mCategories.back().addSection(block.getTitle(), block.getTitle());
        for (int e = 0; e < block.getExpansionCount(); e++) {
            const CardExpansion& exp = block.getExpansion(e);
            sect.addRow(SearchOptionRow(exp.getId(), exp.getTitle(), SEARCH_PARAM_EXPANSION, exp.getId()));
        }
    }

    mCategories.push_back(SearchOptionCategory("color", "Color"));
    addRowPairs(mCategories.back().addSection("color", "Color"), SEARCH_PARAM_COLOR, colors);

    mCategories.push_back(SearchOptionCategory("rarity", "Rarity"));
    addRows(mCategories.back().addSection("rarity", "Rarity"), SEARCH_PARAM_RARITY, rarities);

    mCategories.push_back(SearchOptionCategory("cardtype2", "Type"));
    addRows(mCategories.back().addSection("cardtype", "Card Type"), SEARCH_PARAM_CARDTYPE, types);

    mCategories.push_back(SearchOptionCategory("others", "Others"));
    SearchOptionCategory& others = mCategories.back();
    addRowPairs(others.addSection("format", "Format"), SEARCH_PARAM_FORMAT, formats);
    addRows(others.addSection("cmc", "Converted Mana Cost"), SEARCH_PARAM_CMC, costs);
    addRows(others.addSection("power", "Power"), SEARCH_PARAM_POWER, stats);
    addRows(others.addSection("toughness", "Toughness"), SEARCH_PARAM_TOUGHNESS, stats);
    addRowPairs(others.addSection("prodcolor", "Produces Mana"), SEARCH_PARAM_PRODCOLOR, mana);
}

SearchOptionCategory& SearchOptions::getCategory(const string& catid)
{
    for (size_t i = 0; i < mCategories.size(); i++)
        if (mCategories[i].getId() == catid)
            return mCategories[i];
    static SearchOptionCategory empty;
    return empty;
}

string SearchOptions::getCategoryText(const string& catid)
{
    string text = getCategory(catid).joinText(", ", "; ");
    return text.empty() ? "Any" : text;
}

void SearchOptions::apply(SearchCardParams& params) const
{
    for (size_t i = 0; i < mCategories.size(); i++)
        mCategories[i].apply(params);
}

void SearchOptions::reset()
{
    for (size_t i = 0; i < mCategories.size(); i++)
        mCategories[i].reset();
}

// One line per checked row: category id, section id and row id, tab separated, each escaped
string SearchOptions::saveSelection() const
{
    string ret;
    for (size_t c = 0; c < mCategories.size(); c++) {
        SearchOptionCategory& cat = const_cast<SearchOptionCategory&>(mCategories[c]);
        for (int s = 0; s < cat.getSectionCount(); s++) {
            SearchOptionSection& sect = cat.getSection(s);
            for (int r = 0; r < sect.getRowCount(); r++)
                if (sect.getRow(r).isChecked())
                    ret += escapeLine(cat.getId()) + "\t" + escapeLine(sect.getId()) + "\t" +
                           escapeLine(sect.getRow(r).getId()) + "\n";
        }
    }
    return ret;
}

void SearchOptions::restoreSelection(const string& s)
{
    reset();
    vector<string> lines = split(s, '\n');
    for (size_t i = 0; i < lines.size(); i++) {
        vector<string> f = split(lines[i], '\t');
        if (f.size() != 3)
            continue;
        SearchOptionCategory& cat = getCategory(unescapeLine(f[0]));
        SearchOptionSection* sect = cat.findSection(unescapeLine(f[1]));
        SearchOptionRow* row = sect ? sect->findRow(unescapeLine(f[2])) : NULL;
        if (row)
            row->setChecked(true);
    }
}

}
