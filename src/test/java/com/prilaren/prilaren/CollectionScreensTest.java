/*
 * Runs the collection screens through the app's own navigation: collScreen starts at Search and
 * taps the Collection tab, keeping the Search screen in mSearch so that later searches reuse it.
 * Collections are created, imported, saved and loaded through the Manage Collection File dialog,
 * picked by row position, and its text prompts. Counts are then read back from the browser list,
 * the results list and the card viewer's toolbar. rows keeps pumping the main looper until every
 * category count is filled in. Files are checked in the external collections folder and the export
 * folder, and clearing singletons simulates an app restart.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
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
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

/** The collection screen, its files and browser, and the collection on the search, results and viewer screens. */
public class CollectionScreensTest extends AppTestBase {
    /**
     * Set by collScreen; search() reads it, so each test calls collScreen before it searches.
     */
    SearchActivity mSearch;

    /** Starts the app and goes to the Collection tab. */
    CollectionActivity collScreen() {
        mSearch = startApp();
        mSearch.tabBar_CollClick(null);
        return startNext(mSearch, CollectionActivity.class);
    }

    /** Row pos of the results list as its adapter binds it now. */
    static View row(SearchListActivity l, int pos) {
        ListView lv = l.findViewById(R.id.listView);
        // getView with a null convertView builds a fresh row from the adapter's current data, so
        // it shows changes without the ListView laying out again.
        return lv.getAdapter().getView(pos, null, lv);
    }

    static void select(SearchListActivity l, int pos) {
        ((Spinner) l.findViewById(R.id.uniqSpinner)).setSelection(pos);
        idle();
    }

    static String mvids(SearchListActivity l) {
        // Item ids are the card mvids; they are sorted so the result does not depend on list
        // order.
        ListView lv = l.findViewById(R.id.listView);
        int[] ids = new int[lv.getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = (int) lv.getItemIdAtPosition(i);
        Arrays.sort(ids);
        return Arrays.toString(ids);
    }

    CardPagerActivity open(SearchListActivity l, int pos) {
        ListView lv = l.findViewById(R.id.listView);
        // The click goes to the ListView itself, with the row's id, and opens the search card
        // viewer.
        lv.performItemClick(null, pos, lv.getItemIdAtPosition(pos));
        CardPagerActivity v = startNext(l, CardPagerActivity_Search.class);
        idle();
        return v;
    }

    static void longPress(CollectionActivity a, int pos) {
        ListView lv = a.findViewById(R.id.listView);
        // Calls the long-click listener directly with a null view and id 0; the browser acts on
        // the position alone.
        lv.getOnItemLongClickListener().onItemLongClick(lv, null, pos, 0);
    }

    /** Picks row pos of Manage Collection File, opened from the collection row. */
    static void manage(CollectionActivity a, int pos) {
        // Row 1 is the loaded-collection row (row 0 is its header), and tapping it opens the "mdf"
        // list. Positions used: 1 new, 2 new in external storage, 4 load list, 5 load external, 6
        // import, 8 save under a new name, 9 save external, 10 export, 11 export CSV.
        shadowOf((ListView) a.findViewById(R.id.listView)).performItemClick(1);
        pick(a, "mdf", pos);
    }

    /** Imports (as the picker's result would) and loads Mine.coll2 holding the .coll2 lines `lines`. */
    static CollectionActivity load(CollectionActivity a, String lines) throws Exception {
        // completeImportColl is where the picker's result leads; the "coll2 1" header is added
        // here, so callers pass only card lines.
        a.completeImportColl("Mine.coll2", "coll2 1\n" + lines);
        return a;
    }

    /** The list position of the card mvid on the results screen. */
    static int indexOf(SearchListActivity l, int mvid) {
        ListView lv = l.findViewById(R.id.listView);
        for (int i = 0; i < lv.getCount(); i++)
            if (lv.getItemIdAtPosition(i) == mvid)
                return i;
        throw new AssertionError("no card " + mvid);
    }

    /** The first four entries of rows(a): the loaded collection and the count of all its cards. */
    static String head(CollectionActivity a) throws Exception {
        // Keeps four " | " entries: the header, the loaded row, the All Cards header and its
        // total.
        return String.join(" | ", Arrays.copyOf(rows(a).split(" \\| "), 4));
    }

    static File collDir() {
        return new File(Environment.getExternalStorageDirectory(), "Android/data/com.prilaren/collections");
    }

    static String read(File f) throws Exception {
        return new String(Files.readAllBytes(f.toPath()));
    }

    /** Headers, plain rows and "count title" of every owned category, once all counts are in. */
    static String rows(CollectionActivity a) throws Exception {
        ListView lv = a.findViewById(R.id.listView);
        StringBuilder sb = new StringBuilder();
        // The builder is reset on each try; a count view with empty text means that count is still
        // being worked out, so the try returns false and waitFor idles and tries again. Rows
        // without a count view are headers or messages, and a "-" count marks a category with
        // nothing owned, which is left out.
        waitFor("counts", () -> {
            sb.setLength(0);
            ListAdapter ad = lv.getAdapter();
            for (int i = 0; i < ad.getCount(); i++) {
                View v = ad.getView(i, null, lv);
                TextView count = v.findViewById(R.id.textView1);
                if (count == null)
                    sb.append(" | ").append(text(v, R.id.textView));
                else if (count.length() == 0)
                    return false;
                else if (!count.getText().toString().equals("-"))
                    sb.append(" | ").append(count.getText()).append(" ").append(text(v, R.id.textView2));
            }
            return true;
        });
        // substring(3) drops the leading " | ".
        return sb.substring(3);
    }

    /** The list position of the browser row titled title. */
    static int pos(CollectionActivity a, String title) {
        ListView lv = a.findViewById(R.id.listView);
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            View v = lv.getAdapter().getView(i, null, lv);
            // Only rows with a count view qualify, and their title is textView2 followed by
            // textView3.
            if (v.findViewById(R.id.textView1) != null && (text(v, R.id.textView2) + text(v, R.id.textView3)).equals(title))
                return i;
        }
        throw new AssertionError("no row " + title);
    }

    /** Searches from the Search screen with its collection spinner at coll, all printings shown. */
    SearchListActivity search(String text, int coll) {
        ((EditText) mSearch.findViewById(R.id.editText)).setText(text);
        ((Spinner) mSearch.findViewById(R.id.collSpinner)).setSelection(coll);
        // The collection spinner: 0 leaves it off, 1 keeps owned cards and 2 keeps cards not
        // owned, as searchForOwnedAndNotOwnedCards shows.
        mSearch.findViewById(R.id.searchBtn).performClick();
        SearchListActivity l = startNext(mSearch, SearchListActivity.class);
        idle();
        // Position 1 shows every printing, so each mvid gets its own row.
        select(l, 1);
        return l;
    }

    @Test
    public void cardsAddedInTheViewerAreCountedInTheBrowserAndTheResultsList() throws Exception {
        CollectionActivity a = collScreen();
        // Before any collection exists, the browser shows only its header and a prompt.
        assertEquals("Collection | Tap here to create and load a collection", rows(a));
        manage(a, 1);
        answer("Mine");
        assertEquals("Saved Mine.coll2", ShadowToast.getTextOfLatestToast());

        SearchListActivity l = search("whelp", 0);
        int w = indexOf(l, 1403), other = indexOf(l, 1401);
        CardPagerActivity v = open(l, w);
        View bar = v.findViewById(R.id.toolbar);
        assertEquals("C:0", text(bar, R.id.collText));
        bar.findViewById(R.id.collText).performClick();
        // Tapping the collection count switches the toolbar's buttons from deck counting to
        // collection counting: the main buttons add regulars and the sideboard buttons add foils.
        assertEquals("Reg:", text(bar, R.id.deckText));
        bar.findViewById(R.id.deck_btn_plus).performClick();
        bar.findViewById(R.id.deck_btn_plus).performClick();
        bar.findViewById(R.id.sb_btn_plus).performClick();
        // Two regulars and one foil make C:3.
        assertEquals("2 1 C:3", text(bar, R.id.main_count) + " "
                + text(bar, R.id.sb_count) + " " + text(bar, R.id.collText));

        // The results list's collection modes: "regular/foil", then "foil/regular"; + adds a foil.
        select(l, 2);
        View r = row(l, w);
        assertEquals("2/1 Reg", text(r, R.id.qtyText) + " " + text(r, R.id.regLabel));
        // A card that is not owned shows a single 0.
        assertEquals("0", text(row(l, other), R.id.qtyText));
        select(l, 3);
        r = row(l, w);
        // Mode 3 shows foil/regular, and its + adds a foil: 1/2 becomes 2/2, and the viewer's
        // toolbar follows with 2 2 C:4.
        assertEquals("1/2 Foil", text(r, R.id.qtyText) + " " + text(r, R.id.regLabel));
        r.findViewById(R.id.plus_coll_btn).performClick();
        assertEquals("2/2", text(row(l, w), R.id.qtyText));
        assertEquals("2 2 C:4", text(bar, R.id.main_count) + " "
                + text(bar, R.id.sb_count) + " " + text(bar, R.id.collText));

        // The one card owned counts four copies in every category it belongs to.
        assertEquals("Collection | Loaded: Mine.coll2 (local) | All Cards | 4 All Cards (No Filter) | Colors | 4 Red"
                + " | Card Types | 4 Creature | Rarities | 4 Common | Formats | 4 Standard | 4 Modern | 4 Extended"
                + " | 4 Commander | 4 Legacy | Sets | 4 Core Set Prime", rows(a));

        // A tap opens the owned cards of the row.
        shadowOf((ListView) a.findViewById(R.id.listView)).performItemClick(pos(a, "Red"));
        SearchListActivity owned = startNext(a, SearchListActivity_Coll.class);
        idle();
        assertEquals("[1403]", mvids(owned));
    }

    @Test
    public void saveLoadFromTheListAndTheLoadedOneCannotBeDeleted() throws Exception {
        CollectionActivity a = load(collScreen(), "1403,2,0\n");
        // Saving under a new name writes Copy.coll2 and makes it the loaded collection, so the
        // 1001 added next goes into Copy while Mine keeps its earlier lines.
        manage(a, 8);
        answer("Copy");
        assertEquals("Saved Copy.coll2", ShadowToast.getTextOfLatestToast());
        DemoHelper.deltaCollQty(a, 1001, false, 1);
        // Creating Empty first saves the loaded Copy, which is how 1001 reaches Copy's file.
        manage(a, 1);
        answer("Empty");
        assertEquals("coll2 1\n1403,2,0\n", read(new File(collDir(), "Mine.coll2")));
        assertEquals("coll2 1\n1001,1,0\n1403,2,0\n", read(new File(collDir(), "Copy.coll2")));
        // A new collection is an empty file, without even the header line.
        assertEquals("", read(new File(collDir(), "Empty.coll2")));

        manage(a, 4);
        LoadCollActivity load = startNext(a, LoadCollActivity.class);
        // A collection created from the load list is written there too, and the list is then
        // sorted by name.
        shadowOf(load).clickMenuItem(R.id.menuitem_addcoll);
        answer("Trades");
        assertEquals("Collection created.", ShadowToast.getTextOfLatestToast());
        shadowOf(load).clickMenuItem(R.id.menuitem_sort_by_name);
        assertEquals("Copy.coll2 Empty.coll2 Mine.coll2 Trades.coll2", files(load));

        // In delete mode the loaded collection (Empty) has no delete button.
        shadowOf(load).clickMenuItem(R.id.menuitem_delete);
        // files() waits for the list to be filled again after the mode change and lays its rows
        // out, so getChildAt can find them.
        files(load);
        ListView flv = load.findViewById(R.id.deck_local_listview);
        // In name order, Empty at row 1 is loaded and has no delete panel, while Trades at row 3
        // has one.
        assertEquals(View.GONE, flv.getChildAt(1).findViewById(R.id.deletePanel).getVisibility());
        assertEquals(View.VISIBLE, flv.getChildAt(3).findViewById(R.id.deletePanel).getVisibility());
        flv.getChildAt(3).findViewById(R.id.deleteBtn).performClick();
        assertEquals("Copy.coll2 Empty.coll2 Mine.coll2", files(load));
        shadowOf(load).clickMenuItem(R.id.menuitem_delete);
        files(load);
        // Outside delete mode, tapping row 0 loads Copy and closes the list; the browser then
        // counts its 3 copies, two of 1403 and one of 1001.
        shadowOf(flv).performItemClick(0);
        assertTrue(load.isFinishing());
        assertEquals("Collection | Loaded: Copy.coll2 (local) | All Cards | 3 All Cards (No Filter)", head(a));

        // The next start of the app loads the same collection again.
        clearStatic(CollectionManager.class, "instance");
        // After the singleton is cleared, a new manager reads its state again, as on a restart,
        // and comes back with Copy loaded.
        assertEquals("Copy.coll2", CollectionManager.instance(a).getCollName(a, true));
        assertEquals(2, CollectionManager.instance(a).getColl().item(1403).getRegularQty());
    }

    /** The file names the load list shows, once its background listing has come in. */
    static String files(LoadCollActivity load) throws Exception {
        ListView lv = load.findViewById(R.id.deck_local_listview);
        waitFor("files", () -> lv.getAdapter() != null);
        shadowOf(lv).populateItems();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lv.getChildCount(); i++)
            sb.append(i == 0 ? "" : " ").append(text(lv.getChildAt(i), R.id.fileText));
        return sb.toString();
    }

    /** The intent inside the chooser that a sends, and the file it carries. */
    static File sent(Activity a) {
        // The file is shared through a chooser whose EXTRA_INTENT is an ACTION_SEND carrying the
        // file in EXTRA_STREAM.
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, it.getAction());
        Intent send = it.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
    }

    @Test
    public void externalFilesImportExportAndCsv() throws Exception {
        CollectionActivity a = collScreen();
        File ext = new File(a.getCacheDir(), "Ext.coll2");
        File bad = new File(a.getCacheDir(), "Trade.txt");
        // Trade.txt has valid lines but the wrong extension; Trade.coll2 holds three cards.
        Files.write(bad.toPath(), "coll2 1\n1001,1,0\n".getBytes());
        File src = new File(a.getCacheDir(), "Trade.coll2");
        Files.write(src.toPath(), "coll2 1\n1403,2,1\n1102,0,3\n1001,4,0\n".getBytes());

        // New in external storage: the picker's document becomes the (empty) collection.
        manage(a, 2);
        answer("Ext");
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, it.getAction());
        assertEquals("Ext.coll2", it.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(a).receiveResult(it, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ext)));
        assertEquals("", read(ext));
        assertEquals("Ext.coll2", CollectionManager.instance(a).getCollName(a, true));

        // Import: a picked file that is no .coll2 is refused; a .coll2 is stored and loaded.
        manage(a, 6);
        it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, it.getAction());
        // The picked file is refused for its name, even though its lines are valid.
        shadowOf(a).receiveResult(it, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(bad)));
        idle();
        assertEquals("Not a .coll2 file", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        manage(a, 6);
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(src)));
        // Trade.coll2 loads with 2 + 1 + 0 + 3 + 4 + 0 = 10 copies.
        assertEquals("Collection | Loaded: Trade.coll2 (local) | All Cards | 10 All Cards (No Filter)", head(a));

        // Save to external storage writes the collection into the picked document.
        manage(a, 9);
        // answer(null) accepts the prompt unchanged, and the creator is titled with the loaded
        // name; the file's lines come out sorted by mvid.
        answer(null);
        it = shadowOf(a).getNextStartedActivity();
        assertEquals("Trade.coll2", it.getStringExtra(Intent.EXTRA_TITLE));
        shadowOf(a).receiveResult(it, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ext)));
        String ser = "coll2 1\n1001,4,0\n1102,0,3\n1403,2,1\n";
        assertEquals(ser, read(ext));

        // Load from external storage.
        manage(a, 1);
        // Blank is loaded first, so the load from external storage visibly replaces it.
        answer("Blank");
        manage(a, 5);
        it = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, it.getAction());
        shadowOf(a).receiveResult(it, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(ext)));
        assertEquals(ser, CollectionManager.instance(a).getColl().serialize());

        // A picked document that cannot be read leaves the loaded collection counting.
        manage(a, 5);
        // Gone.coll2 does not exist; the collection loaded before keeps counting, and a browser
        // opened again from the Search tab still shows Ext.coll2 with 10 copies.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(a.getCacheDir(), "Gone.coll2"))));
        mSearch.tabBar_CollClick(null);
        assertEquals("Collection | Loaded: Ext.coll2 (local) | All Cards | 10 All Cards (No Filter)",
                head(startNext(mSearch, CollectionActivity.class)));

        // Export sends the .coll2; Export CSV sends a .csv beside it.
        manage(a, 10);
        File out = sent(a);
        // Export copies the loaded collection into the export folder under its name and shares
        // that file.
        assertEquals(new File(DeckedUtils.getExportDir(), "Ext.coll2"), out);
        assertEquals(ser, read(out));
        manage(a, 11);
        File csv = sent(a);
        assertEquals(new File(DeckedUtils.getExportDir(), "Ext.csv"), csv);
        // With no prices cached, the CSV leaves both price columns empty.
        assertEquals("Name,Set,Rarity,Regular,Foil,Price,Foil Price\nEmber Whelp,Core Set Prime,Common,2,1,,\n"
                + "Lantern Vow,Cinder Reach,Common,0,3,,\nPlains,Core Set Prime,Common,4,0,,\n", read(csv));
        // The CSV export leaves the exported .coll2 unchanged.
        assertEquals(ser, read(out));
    }

    @Test
    public void menuAddsTheDeckAndStartsHelpCardCamAndPricing() throws Exception {
        // The deck text of DeckScreensTest is imported as Known.dec, so the Collection tab is
        // opened from the Deck screen here.
        DeckActivity d = deckScreen("Known.dec", DeckScreensTest.DECK);
        d.tabBar_CollClick(null);
        CollectionActivity a = startNext(d, CollectionActivity.class);
        manage(a, 1);
        answer("Mine");

        shadowOf(a).clickMenuItem(R.id.menuitem_add_deck);
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        // The prompt states the total number of copies before anything is added.
        assertEquals("This will add 22 cards to your collection. Are you sure?", shadowOf(dlg).getMessage());
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // The hybrid Stormwake Drake counts as white, blue and multicoloured; the Mountains as colourless.
        assertEquals("Collection | Loaded: Mine.coll2 (local) | All Cards | 22 All Cards (No Filter) | Colors"
                + " | 2 White | 4 Blue | 8 Red | 2 Green | 8 Colorless | 2 Multicolored | Card Types | 8 Creature"
                + " | 6 Instant | 8 Land | Rarities | 16 Common | 6 Uncommon | Formats | 16 Standard | 22 Modern"
                + " | 22 Extended | 22 Commander | 22 Legacy | Sets | 12 Core Set Prime | 2 Ashen Dawn | 4 Cinder Reach"
                + " | 4 Tidewater Depths", rows(a));
        CollectionManager.instance(a).save(a);
        // Saving writes the deck's cards by mvid: 8 + 2 + 4 + 4 + 2 + 2 = 22 copies, which matches
        // the prompt.
        assertEquals("coll2 1\n1004,8,0\n1202,2,0\n1403,4,0\n1404,4,0\n1701,2,0\n2001,2,0\n",
                read(new File(collDir(), "Mine.coll2")));

        shadowOf(a).clickMenuItem(R.id.menuitem_help);
        assertEquals(HelpActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        shadowOf(a).clickMenuItem(R.id.menuitem_cardcam);
        Intent it = shadowOf(a).getNextStartedActivity();
        assertEquals(com.prilaren.prilaren.cardcam.CardCamActivity.class.getName(), it.getComponent().getClassName());
        // Card Cam opened from the collection menu carries mode "coll".
        assertEquals("coll", it.getStringExtra("mode"));
        shadowOf(a).clickMenuItem(R.id.menuitem_price);
        assertEquals(CollectionPricingActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void searchForOwnedAndNotOwnedCards() throws Exception {
        // With no collection the spinner is not applied.
        CollectionActivity a = collScreen();
        // With no collection loaded, owned-only still returns all three whelp printings.
        assertEquals("[1401, 1402, 1403]", mvids(search("whelp", 1)));
        load(a, "1403,0,1\n1001,1,0\n");
        // 1403 is owned as a foil only, and 1001 as a regular.
        assertEquals("[1403]", mvids(search("whelp", 1)));
        assertEquals("[1401, 1402]", mvids(search("whelp", 2)));
        // An empty search with owned-only lists every owned card.
        assertEquals("[1001, 1403]", mvids(search("", 1)));
    }

    @Test
    public void drillDownByColourThenType() throws Exception {
        CollectionActivity a = load(collScreen(), "1403,2,0\n1404,3,0\n1405,1,1\n1101,4,0\n1004,5,0\n");
        // A long press on "All Cards" adds no filter.
        longPress(a, 3);
        assertNull(shadowOf(a).getNextStartedActivity());

        // A long press on a category opens a new browser filtered by it; Red counts 7 here: 2 of
        // 1403, 3 of 1404 and 1 + 1 of 1405.
        longPress(a, pos(a, "Red"));
        CollectionActivity red = startNext(a, CollectionActivity.class);
        assertEquals("Collection | Loaded: Mine.coll2 (local) | All Cards | 7 Filter: Red | Card Types | 4 Creature"
                + " | 3 Instant | Rarities | 5 Common | 2 Mythic Rare | Formats | 2 Standard | 5 Modern | 7 Extended"
                + " | 7 Commander | 7 Legacy | Sets | 2 Core Set Prime | 5 Cinder Reach", rows(red));
        // Filters stack: Red > Creature counts 4, the two copies each of 1403 and 1405 that the
        // result list shows.
        longPress(red, pos(red, "Creature"));
        CollectionActivity creature = startNext(red, CollectionActivity.class);
        assertEquals("Collection | Loaded: Mine.coll2 (local) | All Cards | 4 Filter: Red > Creature | Rarities"
                + " | 2 Common | 2 Mythic Rare | Formats | 2 Standard | 2 Modern | 4 Extended | 4 Commander | 4 Legacy"
                + " | Sets | 2 Core Set Prime | 2 Cinder Reach", rows(creature));

        // Row 3, the filtered total, opens the owned cards that match the filter.
        shadowOf((ListView) creature.findViewById(R.id.listView)).performItemClick(3);
        SearchListActivity owned = startNext(creature, SearchListActivity_Coll.class);
        idle();
        select(owned, 1);
        assertEquals("[1403, 1405]", mvids(owned));
    }

    @Test
    public void theHundredAndFirstCardShowsTheUpgradeDialog() throws Exception {
        // 98 regulars and 1 foil make 99 copies.
        load(collScreen(), "1001,98,1\n");
        SearchListActivity l = search("plains", 0);
        CardPagerActivity v = open(l, 0);
        View bar = v.findViewById(R.id.toolbar);
        bar.findViewById(R.id.collText).performClick();
        bar.findViewById(R.id.deck_btn_plus).performClick();
        // The 100th copy, one more regular, is added without the upgrade dialog.
        assertEquals("99", text(bar, R.id.main_count));
        assertNull(v.getFragmentManager().findFragmentByTag("demodlg"));
        bar.findViewById(R.id.sb_btn_plus).performClick();
        idle();
        // The foil that would be copy 101 opens the "demodlg" upgrade dialog, and the counts stay
        // at 99 1 C:100, so that copy is not added.
        assertNotNull(v.getFragmentManager().findFragmentByTag("demodlg"));
        assertEquals("99 1 C:100", text(bar, R.id.main_count) + " "
                + text(bar, R.id.sb_count) + " " + text(bar, R.id.collText));
        // Taking cards out is always allowed.
        bar.findViewById(R.id.deck_btn_minus).performClick();
        assertEquals("98", text(bar, R.id.main_count));
    }

    @Test
    public void aCardAddedInTheViewerIsInTheFileAfterARestart() throws Exception {
        CollectionActivity a = collScreen();
        manage(a, 1);
        answer("Binder");
        SearchListActivity l = search("whelp", 0);
        CardPagerActivity v = open(l, indexOf(l, 1403));
        // The toolbar views are found through the activity; tapping the collection count switches
        // to collection counting, so plus adds one regular.
        v.findViewById(R.id.collText).performClick();
        v.findViewById(R.id.deck_btn_plus).performClick();
        idle();

        // resetApp clears the singletons as a restart would; the file already holds the card, so
        // the viewer's change was written out.
        resetApp();
        assertEquals("coll2 1\n1403,1,0\n", read(new File(collDir(), "Binder.coll2")));
        CollectionActivity b = collScreen();
        assertEquals("Collection | Loaded: Binder.coll2 (local) | All Cards | 1 All Cards (No Filter)", head(b));

        // A save that failed is made again before another collection is loaded.
        FileUtils.deleteRecursive(collDir());
        CollectionManager.instance(b).deltaQty(b, 1403, false, 1);
        idle();
        collDir().mkdirs();
        // With the folder back, creating Other first saves Binder, and its file then holds both
        // copies.
        manage(b, 1);
        answer("Other");
        assertEquals("coll2 1\n1403,2,0\n", read(new File(collDir(), "Binder.coll2")));
    }
}
