// CardCollection::computeMissing, needed by the collection sort. It uses only
// totalQtyForName, so it stays apart from the rest of the collection code.
#include "collection.h"

#include <map>

namespace Decked {

void CardCollection::computeMissing(CardDatabase& db, const Deck& original, Deck& missing, Deck& remaining)
{
    missing = Deck();
    remaining = Deck();
    // copies of each name still unallocated; the main deck takes them first
    map<string, int> left;
    for (int part = 0; part < 2; part++) {
        const CardSet& src = part == 0 ? original.main() : original.sb();
        CardSet& miss = part == 0 ? missing.main() : missing.sb();
        CardSet& have = part == 0 ? remaining.main() : remaining.sb();
        for (CardSetIterator it = src.iterator(); it.hasNext();) {
            const Card& c = it.next();
            if (!left.count(c.name()))
                left[c.name()] = totalQtyForName(db, c.name());
            int owned = min(left[c.name()], c.qty());
            left[c.name()] -= owned;
            if (owned > 0)
                have.addCard(c, owned);
            if (c.qty() - owned > 0)
                miss.addCard(c, c.qty() - owned);
        }
    }
    missing.setNotes(original.notes());
    remaining.setNotes(original.notes());
}

}
