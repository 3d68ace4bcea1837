#include "manasymbols.h"

namespace Decked {

string ManaSymbols::MANA_SLASH = "slash";
string ManaSymbols::MANA_X = "x";

ManaSymbols::ManaSymbols(const string& cost)
{
    for (size_t i = 0; i < cost.size(); i++) {
        char ch = cost[i];
        if (ch == '{') {
            size_t end = cost.find('}', i);
            if (end == string::npos)
                end = cost.size();
            string s;
            for (size_t j = i + 1; j < end; j++)
                if (cost[j] != '/')
                    s += cost[j];
            mSymbols.push_back(s);
            i = end;
        } else if (ch == '/') {
            mSymbols.push_back(MANA_SLASH);
            i++;
            while (i + 1 < cost.size() && ((unsigned char)cost[i + 1] & 0xC0) == 0x80)
                i++;
        } else if (ch == '1' && i + 1 < cost.size() && cost[i + 1] >= '0' && cost[i + 1] <= '6') {
            mSymbols.push_back(cost.substr(i, 2));
            i++;
        } else {
            // a multi-byte character stays whole
            size_t len = 1;
            while (i + len < cost.size() && ((unsigned char)cost[i + len] & 0xC0) == 0x80)
                len++;
            mSymbols.push_back(cost.substr(i, len));
            i += len - 1;
        }
    }
}

int ManaSymbols::count() const { return (int)mSymbols.size(); }

string ManaSymbols::get(int idx) const
{
    return idx >= 0 && idx < (int)mSymbols.size() ? mSymbols[idx] : string();
}

}
