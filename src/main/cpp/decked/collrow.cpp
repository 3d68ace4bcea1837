// Part 2: collection browser rows. Placeholder bodies until the collection code is written.
#include "collrow.h"
#include "collection.h"
#include "search.h"

namespace Decked {

CollRow::CollRow() {}
CollRow::CollRow(const CollRow& o) : mTitle(o.mTitle), mParam(o.mParam), mValue(o.mValue) {}
CollRow::CollRow(const string& title, const string& param, const string& value)
    : mTitle(title), mParam(param), mValue(value) {}

string CollRow::serialize() const { return ""; }
CollRow CollRow::deserialize(const string&) { return CollRow(); }
const string& CollRow::getTitle() const { return mTitle; }
const string& CollRow::getParam() const { return mParam; }
const string& CollRow::getValue() const { return mValue; }
void CollRow::apply(SearchCardParams&, CardCollection&) const {}
CollRowList CollRow::getList(const string&) { return CollRowList(vector<CollRow>()); }

RolCollRow::RolCollRow() {}
RolCollRow::RolCollRow(const vector<CollRow>& rows) : mRows(rows) {}
RolCollRow::RolCollRow(const RolCollRow& oth) : mRows(oth.mRows) {}
RolCollRow::~RolCollRow() {}
int RolCollRow::count() const { return (int)mRows.size(); }

const CollRow& RolCollRow::get(int i) const
{
    if (i >= 0 && i < (int)mRows.size())
        return mRows[i];
    static CollRow empty;
    return empty;
}

CollRowList::CollRowList(const vector<CollRow>& v) : RolCollRow(v) {}
CollRowList::~CollRowList() {}

}
