/*
 * Tests the card search, deck files, deck sorting, statistics, land advice and mana-cost parsing,
 * partly by tapping through app screens and partly by calling the deck classes directly on the
 * card data the app opens. The helpers turn state into comparable strings. search fills in the
 * search screen and returns the list screen it starts, and shown joins that list's item ids with
 * its count line. loadDeck parses a deck text through the DeckManager singleton, and factors
 * flattens a stats aggregate. Some tests set DeckManager.instance to null or clear DeckedApp's
 * static, which makes the next lookup load its state again from what was saved.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilaren.decked.AddLandsCalculator;
import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardList;
import com.prilaren.decked.CardSortType;
import com.prilaren.decked.CardSorter;
import com.prilaren.decked.Deck;
import com.prilaren.decked.DeckFormatter;
import com.prilaren.decked.DeckLoader;
import com.prilaren.decked.DeckStats;
import com.prilaren.decked.DeckStatsAggregate;
import com.prilaren.decked.ManaSymbols;

import org.junit.Test;

import java.io.File;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/** The native core's rules, reached through the app classes that use them. */
public class NativeCoreTest extends AppTestBase {
    // 12 spells (Ember Whelp's two printings add up under one name), 16 lands, a sideboard
    static final String DECK = "// NOTES: Plan: burn\\nthen fly \\\\ o/\n4 Ember Whelp\n"
            + "2 [Cinder Reach] Ember Whelp\n3 Sudden Undertow\n2 Stormwake Drake\n1 Moonlit Apprentice\n"
            + "9 Island\n7 Mountain\n2 Nowhere Card\nSB: 2 Cinder Volley\n";

    /**
     * Sets the text and the sort spinner's position before clicking, because the search takes both
     * when the button is pressed; startNext returns the list activity that the click started from
     * a.
     */
    SearchListActivity search(SearchActivity a, String text, int sortPos) {
        ((EditText) a.findViewById(R.id.editText)).setText(text);
        ((Spinner) a.findViewById(R.id.sortSpinner)).setSelection(sortPos);
        a.findViewById(R.id.searchBtn).performClick();
        return startNext(a, SearchListActivity.class);
    }

    /** The shown rows' mvids and the count line. */
    static String shown(SearchListActivity l) {
        // The adapter's item ids are card mvids, so the string lists which cards are on screen and
        // in what order.
        ListAdapter ad = ((ListView) l.findViewById(R.id.listView)).getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++)
            sb.append(ad.getItemId(i)).append(' ');
        // Each id is followed by a space, so one row gives "1403 / 1 cards", and an empty list
        // gives just "/ 0 cards", as the failed-database test expects.
        return sb + "/ " + ((TextView) l.findViewById(R.id.countText)).getText();
    }

    /**
     * Position 0 of the spinner shows one row per card name and position 1 shows every printing;
     * idle lets the list reload before the caller reads it.
     */
    static void showPrintings(SearchListActivity l, int pos) {
        ((Spinner) l.findViewById(R.id.uniqSpinner)).setSelection(pos);
        idle();
    }

    /**
     * The Uri names the deck file under the deck manager's base folder, and text is the content
     * that is parsed; the deck the manager now holds is returned.
     */
    Deck loadDeck(SearchActivity a, String name, String text) throws Exception {
        DeckManager dm = DeckManager.instance(a);
        dm.loadDeck(a, Uri.fromFile(new File(dm.getBaseDir(a), name)), text);
        return dm.getDeck();
    }

    /**
     * Produces "title=total" pairs separated by spaces; trim drops the final space.
     */
    static String factors(DeckStatsAggregate agg) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < agg.totalFactors(); i++)
            sb.append(agg.factorTitle(i)).append('=').append(agg.factorTotal(i)).append(' ');
        return sb.toString().trim();
    }

    /**
     * With sort position 2, "whelp" matches one name, and showing printings expands it to three
     * mvids in the order 1403, 1401, 1402.
     */
    @Test
    public void textSearchShowsUniqueNamesOrEveryPrinting() {
        SearchListActivity l = search(startApp(), "whelp", 2);
        assertEquals("1403 / 1 cards", shown(l));
        assertEquals("Ember Whelp", ((Card) ((ListView) l.findViewById(R.id.listView)).getAdapter().getItem(0)).name());
        showPrintings(l, 1);
        assertEquals("1403 1401 1402 / 3 cards", shown(l));
    }

    @Test
    public void resultsComeInPagesOfTwenty() {
        // Empty text matches every card: 36 cards at 20 per page leaves 16 on the second page.
        SearchListActivity l = search(startApp(), "", 2);
        String page0 = shown(l);
        assertTrue(page0.endsWith("/ 20 cards"));
        shadowOf(l).clickMenuItem(R.id.menuitem_next);
        String page1 = shown(l);
        assertTrue(page1.endsWith("/ 16 cards"));
        // 36 different cards over both pages
        Set<String> ids = new HashSet<>(Arrays.asList((page0.split("/")[0] + page1.split("/")[0]).split(" ")));
        assertEquals(36, ids.size());
        // no page after the last: the page stays
        shadowOf(l).clickMenuItem(R.id.menuitem_next);
        assertTrue(shown(l).endsWith("/ 16 cards"));
        showPrintings(l, 1);
        // Switching to every printing keeps the second page, which now has 19 rows; the following
        // "previous" then reaches the 20-row first page.
        assertTrue(shown(l).endsWith("/ 19 cards"));
        shadowOf(l).clickMenuItem(R.id.menuitem_prev);
        String first = shown(l);
        assertTrue(first.endsWith("/ 20 cards"));
        shadowOf(l).clickMenuItem(R.id.menuitem_prev);
        // "Previous" on the first page leaves the rows unchanged.
        assertEquals(first, shown(l));
    }

    @Test
    public void optionSearchSortsByCmcColourOrName() {
        SearchActivity a = startApp();
        // the rarity category sits in the row with id type_item; row 3 under the header is Rare
        a.findViewById(R.id.type_item).performClick();
        idle();
        ListView list = ((DialogFragment) a.getFragmentManager().findFragmentByTag("frag")).getDialog()
                .findViewById(R.id.list_view);
        // populateItems creates the list's child views, which performItemClick needs.
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(3);
        assertEquals("Rare", StartTest.rowText(a, R.id.type_item, R.id.textView));
        // Each of the three sort positions orders the same five rare cards differently.
        assertEquals("1702 1203 1503 1303 1103 / 5 cards", shown(search(a, "", 0)));
        assertEquals("1103 1203 1303 1503 1702 / 5 cards", shown(search(a, "", 1)));
        assertEquals("1702 1503 1203 1303 1103 / 5 cards", shown(search(a, "", 2)));
        // with text: rare and "draw"
        assertEquals("1203 1303 / 2 cards", shown(search(a, "draw", 0)));
    }

    @Test
    public void deckFileRoundTripKeepsPrintingAndNotesAndSkipsUnknownNames() throws Exception {
        SearchActivity a = startApp();
        DeckManager dm = DeckManager.instance(a);
        Deck d = loadDeck(a, "known.dec", DECK);
        // The total of 28 is 4+2+3+2+1 spells plus 9+7 lands; the two Nowhere Card are dropped
        // because no card has that name.
        assertEquals(28, d.main().totalQty());
        assertEquals(6, d.main().cardQty("Ember Whelp"));
        assertEquals(0, d.main().cardQty("Nowhere Card"));
        assertEquals(2, d.sb().cardQty("Cinder Volley"));
        // In the notes line, backslash-n becomes a newline and a doubled backslash becomes one
        // backslash.
        assertEquals("Plan: burn\nthen fly \\ o/", d.notes());

        // the card viewer's "+" on the Cinder Reach printing; every change is saved
        dm.addCard(a, DeckedApp.loadCard(a, 1102), true, 1);
        String dec = dm.serializeDeck();
        assertTrue(dec, dec.startsWith("// NOTES: Plan: burn\\nthen fly \\\\ o/\n"));
        assertTrue(dec, dec.contains("\n1 [Cinder Reach] Lantern Vow\n"));
        // Both whelp printings are written as one line of 6 under a single printing name.
        assertTrue(dec, dec.contains("\n6 [Core Set Prime] Ember Whelp\n"));
        // The sideboard line gains a printing name, although the loaded text had none.
        assertTrue(dec, dec.endsWith("\nSB: 2 [Cinder Reach] Cinder Volley\n"));
        assertFalse(dec, dec.contains("Nowhere"));

        // With the singleton cleared, instance(a) reads the deck from disk, so an equal
        // serialization proves the add was saved.
        DeckManager.instance = null;
        assertEquals(dec, DeckManager.instance(a).serializeDeck());
        dm = DeckManager.instance(a);
        dm.saveAs(a, "copy.dec");
        assertEquals(dec, dm.serializeDeck());
        // newDeck leaves nothing to serialize and both sections empty.
        dm.newDeck(a);
        assertEquals("", dm.serializeDeck());
        assertEquals(0, dm.getDeck().main().totalQty() + dm.getDeck().sb().totalQty());
    }

    @Test
    public void sorterListsFlattenAndTextExport() throws Exception {
        SearchActivity a = startApp();
        Deck d = loadDeck(a, "known.dec", DECK);
        CardSorter cs = new CardSorter();
        // A new sorter groups by card type until it is told otherwise.
        assertEquals(CardSortType.SORTBY_TYPE, cs.getSortType());
        cs.sortDeck(DeckedApp.instance(a).getCardDb(a), d);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < cs.listCount(); i++)
            titles.append(cs.list(i).name()).append(": ").append(cs.list(i).qty()).append(", ");
        // Creatures 9 is 6 whelps plus 2 drakes plus 1 apprentice; the sideboard forms its own
        // list.
        assertEquals("Creatures: 9, Instants: 3, Lands: 16, Sideboard: 2, ", titles.toString());

        CardList cl = new CardList();
        // The flat list has one entry per card line, giving 3 creatures, 1 instant, 2 lands and 1
        // sideboard card, for 7 in all. flatten(cl, section, row) returns the flat index, so
        // Instants' row 0 is index 3, the card with mvid 1202.
        assertEquals(3, cs.flatten(cl, 1, 0));
        assertEquals(7, cl.count());
        assertEquals(1202, cl.card(3).mvid());
        // a header tap (row -1) gives the section's first card
        assertEquals(4, cs.flatten(cl, 2, -1));
        // Lands start at flat index 4 and the sideboard at 6, after the 4 creature and instant
        // lines and the 2 land lines.
        assertEquals(6, cs.flatten(cl, 3, -1));

        // The export writes the title, a blank line, each section as "name: qty" followed by its
        // lines, then the unescaped notes, and the signature last.
        DeckFormatter fmt = new DeckFormatter(d);
        fmt.setTextSignature("-- sig");
        String text = fmt.exportText("My deck", cs);
        assertTrue(text, text.startsWith("My deck\n\nCreatures: 9\n6 Ember Whelp\n1 Moonlit Apprentice\n"));
        assertTrue(text, text.endsWith("Sideboard: 2\n2 Cinder Volley\n\nPlan: burn\nthen fly \\ o/\n\n-- sig\n"));

        // Text sorting splits the cards into a "Matching" list and a second list; 8 and 20
        // together are the 28 main-deck cards.
        cs.setSortType(CardSortType.SORTBY_TEXT);
        cs.setSortText("FLYING");
        cs.sortDeck(DeckedApp.instance(a).getCardDb(a), d);
        assertEquals("Matching", cs.list(0).name());
        assertEquals(8, cs.list(0).qty());
        assertEquals(20, cs.list(1).qty());
    }

    @Test
    public void statsOfAKnownDeck() throws Exception {
        DeckStats st = new DeckStats();
        st.compile(loadDeck(startApp(), "known.dec", DECK));
        // Buckets run from 0 to 5 with 6 and above merged; 7+3+2 adds up to the 12 spells.
        assertEquals("0=0 1=0 2=7 3=3 4=2 5=0 6+=0", factors(st.manaCurve()));
        // The mean cost of the spells only: (7·2 + 3·3 + 2·4) / 12 = 31/12.
        assertEquals(31.0 / 12, st.avgCastingCost(), 1e-9);
        assertEquals("U=6 R=6 G=1 WU=4", factors(st.manaSymbols()));
        assertEquals("Creature=9 Instant=3 Land=16", factors(st.cardTypes()));
        // Factor 2 is Land, and 16 of the 28 main cards is about 0.571.
        assertEquals(16 / 28.0, st.cardTypes().factorPercentage(2), 1e-9);
    }

    @Test
    public void addLandsReplacesBasicsBySpellColours() throws Exception {
        SearchActivity a = startApp();
        Deck d = loadDeck(a, "known.dec", DECK);
        AddLandsCalculator calc = new AddLandsCalculator();
        // guessSettings returns a land ratio and also turns on the modes that replace lands and
        // replace basics.
        assertEquals(0.5, calc.guessSettings(d), 1e-9);
        assertTrue(calc.isReplace());
        assertTrue(calc.isReplaceBasic());
        // When replacing, the 12 spells stay and lands L satisfy L/(12+L) = 0.4, so L = 8 and the
        // deck has 20 cards.
        calc.calculate(DeckedApp.instance(a).getCardDb(a), d, 0.4);
        assertEquals("Lands: 8 of 20 (40%)", calc.getHeading());
        StringBuilder lands = new StringBuilder();
        for (int i = 0; i < calc.getLandCount(); i++) {
            Card c = new Card();
            calc.getLand(i, c);
            lands.append(c.qty()).append(' ').append(c.name()).append(", ");
        }
        // The new basics follow the spells' colours and include Plains, which the deck did not
        // have.
        assertEquals("2 Plains, 4 Island, 2 Mountain, ", lands.toString());

        calc.apply(d);
        // Saving and then clearing the singleton reloads the deck from disk, so the checks below
        // see what apply persisted: 12 spells plus 8 lands.
        DeckManager.instance(a).save(a);
        DeckManager.instance = null;
        d = DeckManager.instance(a).getDeck();
        assertEquals(20, d.main().totalQty());
        assertEquals(2, d.main().cardQty("Plains"));
        assertEquals(4, d.main().cardQty("Island"));
        assertEquals(6, d.main().cardQty("Ember Whelp"));

        // adding instead: 4 more lands make half of 24
        calc.setReplace(false);
        calc.calculate(DeckedApp.instance(a).getCardDb(a), d, 0.5);
        assertEquals("Lands: 12 of 24 (50%)", calc.getHeading());
        // Adding lands still suggests three kinds of basic land.
        assertEquals(3, calc.getLandCount());
    }

    @Test
    public void manaCostsSplitIntoSymbols() {
        // Braces group a hybrid symbol into one token without its slash, and adjacent digits form
        // one number, as "12" does.
        ManaSymbols s = new ManaSymbols("{2/W}3W/U12{B/G}");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.count(); i++)
            sb.append(s.get(i)).append(' ');
        assertEquals("2W 3 W slash 12 BG ", sb.toString());
    }

    @Test
    public void unopenedDatabaseFailsSoft() throws Exception {
        SearchActivity a = startApp();
        File dir = DbDir.getInstance().getBaseDir(a);
        // A file that is not a database fails to open and the call returns false.
        assertFalse(new CardDatabase().openReadWrite(new File(dir, "setlist.xml").getAbsolutePath()));
        // the app keeps the database it could not open and goes on with it
        assertTrue(new File(dir, "cards.sqlite").delete());
        // Clearing the app's static instance makes it open the now-missing database again on next
        // use.
        clearStatic(DeckedApp.class, "Instance");
        // The search fails softly to an empty list instead of an error.
        assertEquals("/ 0 cards", shown(search(a, "whelp", 2)));
        assertEquals(null, DeckedApp.loadCard(a, 1403));
        Deck d = loadDeck(a, "known.dec", DECK);
        // Every card line is dropped because no card can be looked up, while the notes still
        // parse.
        assertEquals(0, d.main().totalQty() + d.sb().totalQty());
        assertEquals("Plan: burn\nthen fly \\ o/", d.notes());
        // The call is made on the database that failed to open and must return normally.
        DeckedApp.instance(a).getCardDb(a).detachColl(1);
    }
}
