// A mana cost split into the symbols that ManaView draws (mana/mana_<lower>.png).
#ifndef DECKED_MANASYMBOLS_H
#define DECKED_MANASYMBOLS_H

#include <string>
#include <vector>

namespace Decked {
using namespace std;

// "{..}" gives its inner text without '/', a bare '/' gives MANA_SLASH and skips the next
// character, "10".."16" are one symbol, anything else one character each:
// "{2/W}3W/U" gives 2W, 3, W, slash
class ManaSymbols {
public:
    ManaSymbols(const string& cost);

    int count() const;
    // "" if out of range
    string get(int idx) const;

#ifndef SWIG
    static string MANA_SLASH;
    static string MANA_X;
#endif

private:
    vector<string> mSymbols;
};

}

#endif
