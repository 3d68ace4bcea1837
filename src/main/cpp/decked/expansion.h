// Sets (expansions) and their blocks, read from setlist.xml.
#ifndef DECKED_EXPANSION_H
#define DECKED_EXPANSION_H

#include <string>
#include <vector>

namespace Decked {
using namespace std;

class CardExpansion {
public:
#ifndef SWIG
    CardExpansion();
    CardExpansion(const string& id, const string& title);
#endif
    const string& getTitle() const;
    // The set key, the same string as card.cardset
    const string& getId() const;

private:
    string mId;
    string mTitle;
};

class CardBlock {
public:
#ifndef SWIG
    CardBlock();
    explicit CardBlock(const string& title);
    void addExpansion(const CardExpansion& exp);
#endif
    const string& getTitle() const;
    int getExpansionCount() const;
    // Out of range gives an empty expansion
    const CardExpansion& getExpansion(int i) const;

private:
    string mTitle;
    vector<CardExpansion> mExpansions;
};

class CardExpansionList {
public:
    CardExpansionList();

    // Every <cardset name=".." block=".." [title=".."] .../> tag of the document. Blocks come in
    // order of first appearance, sets in document order; sets without a block share one.
    void parseSetList(const string& doc);
    int getBlockCount() const;
    // Out of range gives an empty block
    const CardBlock& getBlock(int i) const;
    const CardExpansion& getExpansionById(const string& id) const;
    // The set's title, or id itself when unknown
    string getExpansionTitle(const string& id) const;

private:
    vector<CardBlock> mBlocks;
};

#ifndef SWIG
// What getExpansionById returns for an unknown id
extern CardExpansion EMPTY_EXPANSION;
#endif

}

#endif
