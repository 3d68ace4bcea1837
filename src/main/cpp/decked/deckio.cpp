#include "deckio.h"
#include "database.h"
#include "sorter.h"
#include "util.h"

#include <cctype>

namespace Decked {

// DeckLoader

DeckLoader::DeckLoader(Deck& deck, CardDatabase& db) : mDeck(deck), mDb(db) {}

static bool startsWithNoCase(const string& s, const string& prefix)
{
    return startsWith(lower(s), lower(prefix));
}

void DeckLoader::loadDec(const string& data)
{
    mDeck.main().removeAll();
    mDeck.sb().removeAll();
    mWarnings.clear();
    string notes;
    bool hasNotes = false;
    bool sbSection = false;

    // a byte order mark from other apps' files
    vector<string> lines = split(startsWith(data, "\xEF\xBB\xBF") ? data.substr(3) : data, '\n');
    for (size_t n = 0; n < lines.size(); n++) {
        string line = trim(lines[n]);
        if (line.empty() || line[0] == '#')
            continue;
        if (startsWith(line, "//")) {
            string comment = trim(line.substr(2));
            if (startsWithNoCase(comment, "NOTES:")) {
                // from the untrimmed line, so the notes keep their spaces
                string raw = lines[n];
                if (!raw.empty() && raw[raw.size() - 1] == '\r')
                    raw.erase(raw.size() - 1);
                raw = raw.substr(lower(raw).find("notes:") + 6);
                if (!raw.empty() && raw[0] == ' ')
                    raw.erase(0, 1);
                notes += (hasNotes ? "\n" : "") + unescapeLine(raw);
                hasNotes = true;
            }
            continue;
        }
        if (lower(line) == "sideboard" || lower(line) == "sideboard:") {
            sbSection = true;
            continue;
        }
        bool sb = sbSection;
        if (startsWithNoCase(line, "SB:")) {
            sb = true;
            line = trim(line.substr(3));
        }

        // count, then an optional [set], then the name
        size_t i = 0;
        while (i < line.size() && isdigit((unsigned char)line[i]))
            i++;
        int qty = i > 0 ? stringToInt(line.substr(0, i), 0) : 1;
        if (i > 0 && i < line.size() && (line[i] == 'x' || line[i] == 'X') &&
            (i + 1 == line.size() || isspace((unsigned char)line[i + 1])))
            i++;
        string rest = trim(line.substr(i));
        string set;
        if (!rest.empty() && rest[0] == '[') {
            size_t close = rest.find(']');
            if (close != string::npos) {
                set = trim(rest.substr(1, close - 1));
                rest = trim(rest.substr(close + 1));
            }
        }
        if (rest.empty() || qty <= 0)
            continue;

        Card card;
        bool found = !set.empty() && mDb.findCardByNameAndSet(rest, set, card);
        if (!found)
            found = mDb.findCardByName(rest, card);
        if (!found) {
            mWarnings.push_back("Unknown card: " + sanitizeUtf8(rest));
            continue;
        }
        (sb ? mDeck.sb() : mDeck.main()).addCard(card, qty);
    }
    mDeck.setNotes(notes);
}

int DeckLoader::warningsCount() const { return (int)mWarnings.size(); }

string DeckLoader::warnings() const
{
    string ret;
    for (size_t i = 0; i < mWarnings.size(); i++)
        ret += mWarnings[i] + "\n";
    return ret;
}

// DeckFormatter

DeckFormatter::DeckFormatter(const Deck& deck) : mDeck(deck) {}

void DeckFormatter::setTextSignature(const string& text) { mSignature = text; }

// The sorter's lists, or main deck and sideboard when it has none
static vector<CardList> exportLists(const Deck& deck, CardSorter& cs)
{
    vector<CardList> lists;
    for (int i = 0; i < cs.listCount(); i++)
        lists.push_back(cs.list(i));
    if (lists.empty()) {
        CardList main, sb;
        deck.main().getCards(main);
        main.setName("Main Deck");
        deck.sb().getCards(sb);
        sb.setName("Sideboard");
        if (main.count() > 0)
            lists.push_back(main);
        if (sb.count() > 0)
            lists.push_back(sb);
    }
    return lists;
}

string DeckFormatter::exportText(const string& comments, CardSorter& cs)
{
    string ret;
    if (!comments.empty())
        ret += comments + "\n\n";
    vector<CardList> lists = exportLists(mDeck, cs);
    for (size_t i = 0; i < lists.size(); i++) {
        ret += lists[i].name() + ": " + intToString(lists[i].qty()) + "\n";
        for (int j = 0; j < lists[i].count(); j++)
            ret += intToString(lists[i].card(j).qty()) + " " + lists[i].card(j).name() + "\n";
        ret += "\n";
    }
    if (!mDeck.notes().empty())
        ret += mDeck.notes() + "\n\n";
    if (!mSignature.empty())
        ret += mSignature + "\n";
    return ret;
}

string DeckFormatter::exportHtml(CardSorter& cs)
{
    string ret;
    vector<CardList> lists = exportLists(mDeck, cs);
    for (size_t i = 0; i < lists.size(); i++) {
        ret += "<h3>" + htmlEscape(lists[i].name()) + ": " + intToString(lists[i].qty()) + "</h3>\n<p>";
        for (int j = 0; j < lists[i].count(); j++)
            ret += (j > 0 ? "<br/>\n" : "") + intToString(lists[i].card(j).qty()) + " " +
                   htmlEscape(lists[i].card(j).name());
        ret += "</p>\n";
    }
    if (!mDeck.notes().empty())
        ret += "<p>" + htmlEscape(mDeck.notes()) + "</p>\n";
    if (!mSignature.empty())
        ret += "<p>" + htmlEscape(mSignature) + "</p>\n";
    return ret;
}

// One line per card, sideboard lines after "SB:", the printing as [set]
static string decLines(const CardSet& cards, const string& prefix)
{
    string ret;
    for (CardSetIterator it = cards.iterator(); it.hasNext();) {
        const Card& c = it.next();
        ret += prefix + intToString(c.qty()) + " ";
        if (!c.expansion().empty())
            ret += "[" + c.expansion() + "] ";
        ret += c.name() + "\n";
    }
    return ret;
}

string DeckFormatter::exportDec()
{
    string ret;
    if (!mDeck.notes().empty())
        ret += "// NOTES: " + escapeLine(mDeck.notes()) + "\n";
    ret += decLines(mDeck.main(), "");
    ret += decLines(mDeck.sb(), "SB: ");
    return ret;
}

}
