// The Search screen's option tree: categories of sections of checkable rows. Each checked row
// adds its (param, value) to a SearchCardParams. Rows keep their addresses for the life of the
// SearchOptions (Java holds them), until the next init().
#ifndef DECKED_SEARCHOPTIONS_H
#define DECKED_SEARCHOPTIONS_H

#include <string>
#include <vector>

#include "expansion.h"

namespace Decked {
using namespace std;

class SearchCardParams;

class SearchOptionRow {
public:
    SearchOptionRow(const string& id, const string& title, const string& param, const string& value);

    const string& getTitle() const;
    const string& getId() const;
    bool isChecked() const;
    void setChecked(bool b);
    void apply(SearchCardParams& params) const;

private:
    string mId;
    string mTitle;
    string mParam;
    string mValue;
    bool mChecked;
};

class SearchOptionSection {
public:
    SearchOptionSection();
    SearchOptionSection(const string& id, const string& title);

    const string& getId() const;
    const string& getTitle() const;
    int getRowCount() const;
    // Out of range gives an unchecked dummy row
    SearchOptionRow& getRow(int idx);
    void apply(SearchCardParams& params) const;
    void reset();
#ifndef SWIG
    void addRow(const SearchOptionRow& row);
    SearchOptionRow* findRow(const string& id);
#endif

private:
    string mId;
    string mTitle;
    vector<SearchOptionRow> mRows;
};

// Rows picked out of a category; they point at the category's own rows
class SearchOptionFilter {
public:
#ifndef SWIG
    SearchOptionFilter();
#endif
    void addRow(SearchOptionRow* row);
    int getRowCount() const;
    SearchOptionRow* getRow(int idx) const;

private:
    vector<SearchOptionRow*> mRows;
};

class SearchOptionCategory {
public:
    SearchOptionCategory();
    SearchOptionCategory(const string& id, const string& title);

    const string& getTitle() const;
    const string& getId() const;
    // Rows of every section whose title contains searchStr, case-insensitively
    SearchOptionFilter filter(const string& searchStr);
    int getSectionCount() const;
    // Out of range gives an empty section
    SearchOptionSection& getSection(int idx);
    void apply(SearchCardParams& params) const;
    void reset();
    // Titles of the checked rows, joined within a section by rowjoin and between sections by sectjoin
    string joinText(const string& rowjoin, const string& sectjoin) const;
#ifndef SWIG
    SearchOptionSection& addSection(const string& id, const string& title);
    SearchOptionSection* findSection(const string& id);
#endif

private:
    string mId;
    string mTitle;
    vector<SearchOptionSection> mSections;
};

class SearchOptions {
public:
    SearchOptions();

    // Must come before init(): the "expansion" category lists its sets
    void setExpansionList(const CardExpansionList& list);
    // Builds the categories "expansion", "color", "rarity", "cardtype2" and "others"
    void init();
    // Unknown ids give an empty category
    SearchOptionCategory& getCategory(const string& catid);
    // The checked rows' titles, or "Any"
    string getCategoryText(const string& catid);
    void apply(SearchCardParams& params) const;
    void reset();
    // Opaque text of the checked rows, for restoreSelection after init()
    string saveSelection() const;
    void restoreSelection(const string& s);

private:
    CardExpansionList mExpansions;
    vector<SearchOptionCategory> mCategories;
};

}

#endif
