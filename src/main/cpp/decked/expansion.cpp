#include "expansion.h"
#include "util.h"

#include <map>
#include <cctype>

namespace Decked {

CardExpansion EMPTY_EXPANSION;

// CardExpansion

CardExpansion::CardExpansion() {}
CardExpansion::CardExpansion(const string& id, const string& title) : mId(id), mTitle(title) {}
const string& CardExpansion::getTitle() const { return mTitle; }
const string& CardExpansion::getId() const { return mId; }

// CardBlock

CardBlock::CardBlock() {}
CardBlock::CardBlock(const string& title) : mTitle(title) {}
void CardBlock::addExpansion(const CardExpansion& exp) { mExpansions.push_back(exp); }
const string& CardBlock::getTitle() const { return mTitle; }
int CardBlock::getExpansionCount() const { return (int)mExpansions.size(); }

const CardExpansion& CardBlock::getExpansion(int i) const
{
    if (i >= 0 && i < (int)mExpansions.size())
        return mExpansions[i];
    static CardExpansion empty;
    return empty;
}

// CardExpansionList

CardExpansionList::CardExpansionList() {}

// Attributes of the tag starting at doc[pos] ('<'); pos ends after its '>'
static map<string, string> parseAttributes(const string& doc, size_t& pos)
{
    map<string, string> attrs;
    size_t i = pos + 1;
    while (i < doc.size() && !isspace((unsigned char)doc[i]) && doc[i] != '>' && doc[i] != '/')
        i++;
    for (;;) {
        while (i < doc.size() && (isspace((unsigned char)doc[i]) || doc[i] == '/'))
            i++;
        if (i >= doc.size() || doc[i] == '>')
            break;
        size_t nameStart = i;
        while (i < doc.size() && doc[i] != '=' && doc[i] != '>' && !isspace((unsigned char)doc[i]))
            i++;
        string name = doc.substr(nameStart, i - nameStart);
        while (i < doc.size() && isspace((unsigned char)doc[i]))
            i++;
        if (i >= doc.size() || doc[i] != '=')
            continue;
        i++;
        while (i < doc.size() && isspace((unsigned char)doc[i]))
            i++;
        if (i >= doc.size())
            break;
        char quote = doc[i];
        if (quote != '"' && quote != '\'')
            continue;
        size_t end = doc.find(quote, i + 1);
        if (end == string::npos)
            break;
        attrs[name] = sanitizeUtf8(xmlDecode(doc.substr(i + 1, end - i - 1)));
        i = end + 1;
    }
    pos = i;
    return attrs;
}

void CardExpansionList::parseSetList(const string& doc)
{
    mBlocks.clear();
    map<string, size_t> blockIdx;
    const string tag = "<cardset";
    size_t pos = 0;
    while ((pos = doc.find('<', pos)) != string::npos) {
        if (doc.compare(pos, 4, "<!--") == 0) {
            size_t end = doc.find("-->", pos);
            if (end == string::npos)
                break;
            pos = end + 3;
            continue;
        }
        bool isSet = doc.compare(pos, tag.size(), tag) == 0 && pos + tag.size() < doc.size() &&
                     (isspace((unsigned char)doc[pos + tag.size()]) || doc[pos + tag.size()] == '/' ||
                      doc[pos + tag.size()] == '>');
        if (!isSet) {
            pos++;
            continue;
        }
        map<string, string> attrs = parseAttributes(doc, pos);
        string id = attrs["name"];
        if (id.empty())
            continue;
        string title = attrs.count("title") && !attrs["title"].empty() ? attrs["title"] : id;
        string block = attrs["block"];
        if (!blockIdx.count(block)) {
            blockIdx[block] = mBlocks.size();
            mBlocks.push_back(CardBlock(block.empty() ? "Other" : block));
        }
        mBlocks[blockIdx[block]].addExpansion(CardExpansion(id, title));
    }
}

int CardExpansionList::getBlockCount() const { return (int)mBlocks.size(); }

const CardBlock& CardExpansionList::getBlock(int i) const
{
    if (i >= 0 && i < (int)mBlocks.size())
        return mBlocks[i];
    static CardBlock empty;
    return empty;
}

const CardExpansion& CardExpansionList::getExpansionById(const string& id) const
{
    for (size_t b = 0; b < mBlocks.size(); b++)
        for (int e = 0; e < mBlocks[b].getExpansionCount(); e++)
            if (mBlocks[b].getExpansion(e).getId() == id)
                return mBlocks[b].getExpansion(e);
    return EMPTY_EXPANSION;
}

string CardExpansionList::getExpansionTitle(const string& id) const
{
    const CardExpansion& exp = getExpansionById(id);
    return &exp == &EMPTY_EXPANSION ? id : exp.getTitle();
}

}
