/*
 * Robolectric tests that drive the deck screen and the screens it opens. Each test checks the
 * result by flattening the deck list into one string and comparing it with expected text. Decks
 * come either from card viewer +/- clicks or from deck text passed to the inherited deckScreen.
 * The known deck's expected rows are shared with DeckToolsTest. Some tests read deck files back
 * from disk and compare them with DeckManager's serialization, or clear the DeckManager.instance
 * static so the next screen loads the deck from its file again.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

/** The deck screen: sections, viewer +/-, sorting, deck files and notes. */
public class DeckScreensTest extends AppTestBase {
    /**
     * The main deck holds 4+4+2+2+8 = 20 cards and the "SB:" line puts 2 in the sideboard, which
     * is where "20 Main  2 Sideboard" comes from.
     */
    static final String DECK = "4 [Core Set Prime] Ember Whelp\n4 [Cinder Reach] Cinder Volley\n"
            + "2 [Tidewater Depths] Sudden Undertow\n2 [Tidewater Depths] Stormwake Drake\n"
            + "8 [Core Set Prime] Mountain\nSB: 2 [Ashen Dawn] Moonlit Apprentice\n";
    /**
     * The rows DECK gives when saved as Known.dec and sorted by type: Creatures 6 = 4 Ember Whelp
     * + 2 Stormwake Drake, Instants 6 = 4 Cinder Volley + 2 Sudden Undertow, Lands 8, then the
     * sideboard. Other tests swap in their own file name with replace.
     */
    static final String KNOWN_ROWS = "Known.dec (local) 20 Main  2 Sideboard | Creatures: 6 | 4 Ember Whelp"
            + " | 2 Stormwake Drake | Instants: 6 | 4 Cinder Volley | 2 Sudden Undertow | Lands: 8 | 8 Mountain"
            + " | Sideboard: 2 | 2 Moonlit Apprentice";

    /** The deck header, then the rows of the list: section titles and "qty name" card rows. */
    static String rows(DeckActivity a) {
        ListView lv = a.findViewById(R.id.listView);
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder(((TextView) a.findViewById(R.id.deckNameText)).getText() + " "
                + ((TextView) a.findViewById(R.id.deckCountText)).getText());
        // Row 0 is the deck header, which the name and count views above already cover, so the
        // loop starts at 1.
        for (int i = 1; i < ad.getCount(); i++) {
            // A null convertView makes the adapter inflate a fresh view for each row, so the list
            // need not be laid out first.
            View v = ad.getView(i, null, lv);
            TextView qty = v.findViewById(R.id.qtyText);
            // Only card rows have a qtyText view, so a row without one is a section title and its
            // textView is read instead. Quantity and name are joined with no separator added here.
            sb.append(" | ").append(qty == null ? ((TextView) v.findViewById(R.id.textView)).getText()
                    : qty.getText() + "" + ((TextView) v.findViewById(R.id.nameText)).getText());
        }
        return sb.toString();
    }

    /** Taps the deck header and picks row `pos` of the Manage Deck File dialog. */
    static void manage(DeckActivity d, int pos) {
        // Position 0 is the header row, and tapping it opens the dialog tagged "mdf".
        shadowOf((ListView) d.findViewById(R.id.listView)).performItemClick(0);
        pick(d, "mdf", pos);
    }

    static File decksDir() {
        // The folder under external storage where the tests expect deck files to appear or be
        // gone.
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.prilaren/decks");
    }

    @Test
    public void cardsAddedInTheViewerShowInTheDeckSections() {
        // Opens the first search result for "whelp" in the card viewer. Two main + clicks and one
        // sideboard + click give 2 Main and 1 Sideboard.
        CardPagerActivity_Search pager = openResult(search(startApp(), "whelp"), 0);
        pager.findViewById(R.id.deck_btn_plus).performClick();
        pager.findViewById(R.id.deck_btn_plus).performClick();
        pager.findViewById(R.id.sb_btn_plus).performClick();
        pager.tabBar_DeckClick(null);
        DeckActivity d = startNext(pager, DeckActivity.class);
        assertEquals(".unsaved.dec (local) 2 Main  1 Sideboard | Creatures: 2 | 2 Ember Whelp | Sideboard: 1"
                + " | 1 Ember Whelp", rows(d));

        // A tap on the sideboard card opens the deck viewer on it; its - takes the card out of the
        // sideboard and the deck screen follows.
        ListView dlv = d.findViewById(R.id.listView);
        // performItemClick needs the list's child views, which populateItems creates.
        shadowOf(dlv).populateItems();
        // Position 4 counts header 0, "Creatures: 2" 1, "2 Ember Whelp" 2 and "Sideboard: 1" 3, so
        // it is the sideboard Ember Whelp.
        shadowOf(dlv).performItemClick(4);
        CardPagerActivity_Deck dpager = startNext(d, CardPagerActivity_Deck.class);
        dpager.findViewById(R.id.sb_btn_minus).performClick();
        dpager.findViewById(R.id.deck_btn_plus).performClick();
        // With the sideboard at 0 the header shows only "3 cards". The same DeckActivity d, never
        // restarted, already lists 3 Ember Whelp.
        assertEquals(".unsaved.dec (local) 3 cards | Creatures: 3 | 3 Ember Whelp", rows(d));
    }

    @Test
    public void sortByTypeAndByText() throws Exception {
        DeckActivity d = deckScreen("Known.dec", DECK);
        assertEquals(KNOWN_ROWS, rows(d));

        shadowOf(d).clickMenuItem(R.id.menuitem_sort);
        // The sort dialog is tagged "ff". As the expected rows show, entry 3 groups cards by
        // colour and puts Stormwake Drake under Multicolored.
        pick(d, "ff", 3);
        assertEquals("Known.dec (local) 20 Main  2 Sideboard | Blue: 2 | 2 Sudden Undertow | Red: 8"
                + " | 4 Cinder Volley | 4 Ember Whelp | Multicolored: 2 | 2 Stormwake Drake | Lands: 8 | 8 Mountain"
                + " | Sideboard: 2 | 2 Moonlit Apprentice", rows(d));

        // Text search asks for its text; Search sorts into matching and other cards.
        shadowOf(d).clickMenuItem(R.id.menuitem_sort);
        // Entry 13 is the text search, and answer types "flying" into the dialog it opens.
        pick(d, "ff", 13);
        answer("flying");
        // Matching 6 = 4 Ember Whelp + 2 Stormwake Drake and the other 14 = 4 + 8 + 2. The
        // sideboard stays its own section, outside the search.
        assertEquals("Known.dec (local) 20 Main  2 Sideboard | Matching: 6 | 4 Ember Whelp | 2 Stormwake Drake"
                + " | Not Matching: 14 | 4 Cinder Volley | 8 Mountain | 2 Sudden Undertow"
                + " | Sideboard: 2 | 2 Moonlit Apprentice", rows(d));

        shadowOf(d).clickMenuItem(R.id.menuitem_sort);
        // Entry 0 brings back the sort by type, so the rows equal KNOWN_ROWS again.
        pick(d, "ff", 0);
        assertEquals(KNOWN_ROWS, rows(d));
    }

    @Test
    public void saveAsLoadFromTheListAndDeleteAnotherFile() throws Exception {
        DeckActivity d = deckScreen("Known.dec", DECK);
        // The header opens Manage Deck File; in the demo build Save shows the upgrade dialog.
        manage(d, 7);
        // Entry 7 of the dialog did not save; it only put up the fragment tagged "demodlg".
        assertNotNull(d.getFragmentManager().findFragmentByTag("demodlg"));

        // Behind it: save as "Zed", the deck then is Zed.dec.
        d.saveDeck(false);
        answer("Zed");
        assertEquals("Saved Zed.dec", ShadowToast.getTextOfLatestToast());
        assertEquals(KNOWN_ROWS.replace("Known.dec", "Zed.dec"), rows(d));
        // The file on disk holds exactly what serializeDeck gives for the deck now in memory.
        assertEquals(DeckManager.instance(d).serializeDeck(),
                new String(Files.readAllBytes(new File(decksDir(), "Zed.dec").toPath())));

        // New (no demo dialog in front), then load Known.dec from the list.
        manage(d, 1);
        assertEquals(".unsaved.dec (local) 0 cards", rows(d));
        d.loadDeck();
        LoadDeckActivity load = startNext(d, LoadDeckActivity.class);
        // Before any sort the list puts Zed.dec ahead of Known.dec. Sorting by name reverses that,
        // so position 0 below is Known.dec.
        assertEquals("Zed.dec Known.dec", files(load));
        shadowOf(load).clickMenuItem(R.id.menuitem_sort_by_name);
        assertEquals("Known.dec Zed.dec", files(load));
        shadowOf((ListView) load.findViewById(R.id.deck_local_listview)).performItemClick(0);
        // Picking a file loads it into the deck screen and closes the list.
        assertTrue(load.isFinishing());
        assertEquals(KNOWN_ROWS, rows(d));

        // In delete mode the current deck has no delete button; Zed.dec can be deleted.
        d.loadDeck();
        load = startNext(d, LoadDeckActivity.class);
        // Called only to wait for the background listing before the menu is used.
        files(load);
        shadowOf(load).clickMenuItem(R.id.menuitem_delete);
        // The new list screen is back in its first order, Zed.dec then Known.dec.
        assertEquals("Zed.dec Known.dec", files(load));
        ListView flv = load.findViewById(R.id.deck_local_listview);
        // Row 0 (Zed.dec) offers delete, while row 1 is Known.dec, the loaded deck, and its panel
        // is GONE.
        assertEquals(View.VISIBLE, flv.getChildAt(0).findViewById(R.id.deletePanel).getVisibility());
        assertEquals(View.GONE, flv.getChildAt(1).findViewById(R.id.deletePanel).getVisibility());
        flv.getChildAt(0).findViewById(R.id.deleteBtn).performClick();
        assertEquals("Known.dec", files(load));
        // Delete removes the file on disk, not only its row.
        assertFalse(new File(decksDir(), "Zed.dec").exists());
        assertTrue(new File(decksDir(), "Known.dec").exists());
    }

    /** The file names the load list shows, once its background listing has come in. */
    static String files(LoadDeckActivity load) throws Exception {
        ListView lv = load.findViewById(R.id.deck_local_listview);
        // The adapter is set only once the background listing finishes; populateItems then creates
        // the child views read below.
        waitFor("deck files", () -> lv.getAdapter() != null);
        shadowOf(lv).populateItems();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getChildCount(); i++)
            sb.append(i == 0 ? "" : " ").append(((TextView) lv.getChildAt(i).findViewById(R.id.fileText)).getText());
        return sb.toString();
    }

    @Test
    public void importAndExportADeckFile() throws Exception {
        // Passing no file and no text leaves the empty ".unsaved.dec" deck.
        DeckActivity d = deckScreen(null, null);
        File src = new File(d.getCacheDir(), "Known.dec");
        // Known.dec and Known.txt hold the same deck text, so only the extension decides whether
        // the import accepts the file.
        Files.write(src.toPath(), DECK.getBytes());
        File txt = new File(d.getCacheDir(), "Known.txt");
        Files.write(txt.toPath(), DECK.getBytes());

        // Import: the picked file must be a .dec; it is stored in the decks folder and loaded.
        d.importDeck();
        Intent pickIt = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pickIt.getAction());
        // Feeds the picker's result back into the activity, as if the user had chosen Known.txt.
        shadowOf(d).receiveResult(pickIt, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(txt)));
        // Runs pending main-looper work so the alert is up before it is read.
        idle();
        assertEquals("Not a .dec file", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        // The rejected file leaves the deck unchanged.
        assertEquals(".unsaved.dec (local) 0 cards", rows(d));
        d.importDeck();
        shadowOf(d).receiveResult(shadowOf(d).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(src)));
        assertEquals(KNOWN_ROWS, rows(d));
        // The import copies the picked file into the decks folder.
        assertTrue(new File(decksDir(), "Known.dec").isFile());

        // Export writes the deck file to the exports folder and offers it to other apps.
        d.exportDeck();
        Intent sendIt = shadowOf(d).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sendIt.getAction());
        // The shared stream is a file Uri, so its path is the exported file.
        File out = new File(((Uri) sendIt.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals(new File(DeckedUtils.getExportDir(), "Known.dec"), out);
        assertEquals(DeckManager.instance(d).serializeDeck(), new String(Files.readAllBytes(out.toPath())));
    }

    @Test
    public void notesAreKeptAfterReload() throws Exception {
        DeckActivity d = deckScreen("Known.dec", DECK);
        shadowOf(d).clickMenuItem(R.id.menuitem_notes);
        // answer fills in and confirms the notes dialog.
        answer("Side in Undertow\nagainst control");

        // A new start of the app reads the deck file again.
        clearStatic(DeckManager.class, "instance");
        d = deckScreen(null, null);
        assertEquals(KNOWN_ROWS, rows(d));
        shadowOf(d).clickMenuItem(R.id.menuitem_notes);
        // The notes dialog's view is an EditText filled with the stored notes.
        EditText input = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        assertEquals("Side in Undertow\nagainst control", input.getText().toString());
    }

    @Test
    public void newDeckEmptiesTheUnsavedDeck() throws Exception {
        CardPagerActivity_Search pager = openResult(search(startApp(), "whelp"), 0);
        pager.findViewById(R.id.deck_btn_plus).performClick();
        pager.tabBar_DeckClick(null);
        DeckActivity d = startNext(pager, DeckActivity.class);
        // Entry 1 of Manage Deck File is New, and it drops the Ember Whelp just added.
        manage(d, 1);
        assertEquals(".unsaved.dec (local) 0 cards", rows(d));
    }

    @Test
    public void aCardRemovedInTheViewerStaysRemovedAfterARestart() throws Exception {
        // The rows are header 0, "Creatures: 2" 1 and "2 Stormwake Drake" 2, so the click below
        // opens the Drake.
        DeckActivity d = deckScreen("Two.dec",
                "2 [Tidewater Depths] Stormwake Drake\n2 [Tidewater Depths] Sudden Undertow\n");
        shadowOf((ListView) d.findViewById(R.id.listView)).performItemClick(2);
        CardPagerActivity_Deck viewer = startNext(d, CardPagerActivity_Deck.class);
        // Two minus clicks take the Drake from 2 to 0.
        viewer.findViewById(R.id.deck_btn_minus).performClick();
        viewer.findViewById(R.id.deck_btn_minus).performClick();

        clearStatic(DeckManager.class, "instance");
        // After the reload only the Undertow is left, and the header drops to "2 cards".
        assertEquals("Two.dec (local) 2 cards | Instants: 2 | 2 Sudden Undertow", rows(deckScreen(null, null)));
    }
}
