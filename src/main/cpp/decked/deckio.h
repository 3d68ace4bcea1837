// Deck files (.dec) in and out, and the text/HTML exports for sharing.
#ifndef DECKED_DECKIO_H
#define DECKED_DECKIO_H

#include <string>
#include <vector>

#include "cardlist.h"

namespace Decked {
using namespace std;

class CardDatabase;
class CardSorter;

// Reads a .dec text into a deck:
//   4 Card Name            main deck, any printing
//   4 [Set Name] Card Name main deck, that printing
//   SB: 2 Card Name        sideboard (same optional [Set Name])
//   // NOTES: text         deck notes, escaped (\n, \\)
//   // anything else       comment; blank lines are skipped
// "4x Name" and a line without a count (1 copy) are read too; a line "Sideboard" puts the
// following lines in the sideboard. Names the database does not know become warnings.
class DeckLoader {
public:
    DeckLoader(Deck& deck, CardDatabase& db);

    void loadDec(const string& data);
    int warningsCount() const;
    // One warning per line
    string warnings() const;

private:
    Deck& mDeck;
    CardDatabase& mDb;
    vector<string> mWarnings;
};

class DeckFormatter {
public:
    DeckFormatter(const Deck& deck);

    // Appended to the text and HTML exports
    void setTextSignature(const string& text);
    // Plain text grouped like the sorter's lists (as last sorted)
    string exportText(const string& comments, CardSorter& cs);
    string exportHtml(CardSorter& cs);
    // The .dec text that DeckLoader reads back into the same deck
    string exportDec();

private:
    // A copy, so the formatter outlives the deck it was given
    Deck mDeck;
    string mSignature;
};

}

#endif
