// Rows of the collection browser: a title and the (param, value) filter it applies.
#ifndef DECKED_COLLROW_H
#define DECKED_COLLROW_H

#include <string>
#include <vector>

namespace Decked {
using namespace std;

class SearchCardParams;
class CardCollection;
class CollRowList;

class CollRow {
public:
    CollRow();
    CollRow(const CollRow& o);
    CollRow(const string& title, const string& param, const string& value);

    string serialize() const;
    static CollRow deserialize(const string& inp);
    const string& getTitle() const;
    const string& getParam() const;
    const string& getValue() const;
    // Owned cards of coll, plus addSearch(param, value) when param is not empty
    void apply(SearchCardParams& param, CardCollection& coll) const;
    // The rows of "color", "cardtype", "rarity" or "format"; each row's param is listid
    static CollRowList getList(const string& listid);

private:
    string mTitle;
    string mParam;
    string mValue;
};

// Read-only rows; made only as a CollRowList
class RolCollRow {
protected:
    RolCollRow();
    RolCollRow(const vector<CollRow>& rows);
    ~RolCollRow();

public:
#ifndef SWIG
    RolCollRow(const RolCollRow& oth);
#endif
    int count() const;
    // Out of range gives an empty row
    const CollRow& get(int i) const;

protected:
    vector<CollRow> mRows;
};

class CollRowList : public RolCollRow {
public:
    CollRowList(const vector<CollRow>& v);
    ~CollRowList();
};

}

#endif
