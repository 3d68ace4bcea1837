/*
 * Robolectric tests that drive the search results screen, and the card viewer it opens, with the
 * same taps, menu clicks and swipes a user makes. The helpers build on one another: search starts
 * the app and runs a query, list and mvids read the laid-out results, select changes the
 * uniqueness spinner, open clicks a row and starts the viewer, and page finds the visible pager
 * page. Each helper calls idle after acting, so the main looper has run pending layout and
 * callbacks before the next assertion reads the views. Spinner and viewer-mode choices outlast the
 * screen they were made on, so steps within a test depend on their order.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.ViewFlipper;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

public class ResultsViewerTest extends AppTestBase {
    /**
     * A fresh folder for each test; the first test writes a picture into it and hands it to
     * startWeb.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /** Searches for text from the app's start and returns the results screen. */
    SearchListActivity search(String text) {
        return search(startApp(), text);
    }

    /** The results list, as last laid out in the window. */
    static ListView list(SearchListActivity l) {
        idle();
        return l.findViewById(R.id.listView);
    }

    /**
     * Collects the item id of every adapter row, not just the rows on screen, and sorts them so
     * comparisons ignore list order; the ids are the card numbers the tests compare against, such
     * as 1403.
     */
    static int[] mvids(SearchListActivity l) {
        ListView lv = list(l);
        int[] ids = new int[lv.getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = (int) lv.getItemIdAtPosition(i);
        Arrays.sort(ids);
        return ids;
    }

    /**
     * idle lets the posted selection callback and the list refresh it causes run before the caller
     * reads the list.
     */
    static void select(SearchListActivity l, int pos) {
        ((Spinner) l.findViewById(R.id.uniqSpinner)).setSelection(pos);
        idle();
    }

    /** Taps result row pos and starts the viewer it asks for. */
    CardPagerActivity open(SearchListActivity l, int pos) {
        // The click goes through the list's item listener, which asks for the viewer; startNext
        // then starts that viewer from the search screen.
        shadowOf(list(l)).performItemClick(pos);
        CardPagerActivity v = startNext(l, CardPagerActivity_Search.class);
        idle();
        return v;
    }

    /** Drags a finger from the right edge of v to its left edge, as a swipe to the next page. */
    static void swipe(View v) {
        long t = SystemClock.uptimeMillis();
        // Worked example for a 400-wide view: down at x 390, ten moves of 38 each reaching x 10 at
        // 100 ms, then up at x 10 at 110 ms.
        int y = v.getHeight() / 2, w = v.getWidth();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, w - 10, y, 0));
        for (int i = 1; i <= 10; i++)
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, w - 10 - i * (w - 20) / 10, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 110, MotionEvent.ACTION_UP, 10, y, 0));
        idle();
    }

    /**
     * ViewPager keeps neighbouring pages as children in no fixed order, so the visible one is the
     * child whose tag equals the current item index; equals needs the tag to be an Integer of that
     * value.
     */
    static ViewFlipper page(CardPagerActivity v) {
        ViewPager pager = v.findViewById(R.id.pager);
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getTag().equals(pager.getCurrentItem()))
                return (ViewFlipper) pager.getChildAt(i);
        throw new AssertionError("no current page");
    }

    @Test
    public void searchOpensAResultInTheViewerAndATapFlipsIt() throws Exception {
        // Puts a picture for card 1403 at the path the viewer fetches, under the served folder,
        // before the server starts.
        File pic = new File(mTmp.getRoot(), "images.cardart.example/sdart/Core Set Prime/1403.jpg");
        pic.getParentFile().mkdirs();
        ImageIO.write(new BufferedImage(60, 84, BufferedImage.TYPE_INT_RGB), "jpg", pic);
        startWeb(mTmp.getRoot());

        SearchListActivity l = search("whelp");
        assertEquals("1 cards", text(l.getWindow().getDecorView(), R.id.countText));
        assertEquals("Ember Whelp", text(list(l).getChildAt(0), R.id.nameText));
        CardPagerActivity v = open(l, 0);
        // The first viewer opening raises the help dialog, so it is read here before any later
        // dialog replaces it as the latest.
        AlertDialog help = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(v.getString(R.string.help_viewcard), shadowOf(help).getMessage().toString());
        // The title is position over count in the results: the first of one.
        assertEquals("1/1", v.getActionBar().getTitle());

        // The picture shows once it has come; a tap flips to the text and back.
        ViewFlipper vf = page(v);
        // The picture child shows only after the download finishes, so waitFor polls instead of
        // asserting at once.
        waitFor("the picture", () -> vf.getDisplayedChild() == 0);
        vf.performClick();
        // For this card, a tap goes from the picture, child 0, to the text face, child 2, and a
        // second tap returns to 0.
        assertEquals(2, vf.getDisplayedChild());
        assertEquals("Ember Whelp", text(vf.findViewById(R.id.main_writeup), R.id.nameText));
        assertEquals("Creature - Dragon 2/1", text(vf.findViewById(R.id.main_writeup), R.id.typeText));
        vf.performClick();
        assertEquals(0, vf.getDisplayedChild());

        // The first-time help comes once only.
        ShadowAlertDialog.reset();
        open(l, 0);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void aTransformCardCyclesThroughBothFaces() {
        SearchListActivity l = search("moonlit");
        // With no picture, the page starts on child 2, the front text face.
        ViewFlipper vf = page(open(l, 0));
        // No picture is stored or served: the text face stands in for the card back.
        assertEquals("Moonlit Apprentice", text(vf.findViewById(R.id.main_writeup), R.id.nameText));
        assertEquals("Howling Moonstalker", text(vf.findViewById(R.id.alt_writeup), R.id.nameText));
        int[] seen = new int[5];
        for (int i = 0; i < seen.length; i++) {
            seen[i] = vf.getDisplayedChild();
            vf.performClick();
        }
        // Five taps from child 2 visit 2, 3, 0 and 1, then wrap back to 2, so all four children
        // form one cycle.
        assertEquals("[2, 3, 0, 1, 2]", Arrays.toString(seen));
    }

    @Test
    public void eachModeListsItsPrintingsAndTheChoiceStays() {
        SearchListActivity l = search("whelp");
        // Position 0 lists one printing per name: only 1403 of the three whelp printings.
        assertEquals("[1403]", Arrays.toString(mvids(l)));
        // Position 1 lists every printing, so the count rises to 3.
        select(l, 1);
        assertEquals("3 cards", text(l.getWindow().getDecorView(), R.id.countText));
        assertEquals("[1401, 1402, 1403]", Arrays.toString(mvids(l)));

        // The collection modes list every printing in collection rows.
        select(l, 3);
        assertEquals("[1401, 1402, 1403]", Arrays.toString(mvids(l)));
        // Only collection rows have the plus button.
        assertNotNull(list(l).getChildAt(0).findViewById(R.id.plus_coll_btn));

        l = search("whelp");
        // The fresh results screen opens with position 3, so the choice is stored beyond the
        // earlier activity.
        assertEquals(3, ((Spinner) l.findViewById(R.id.uniqSpinner)).getSelectedItemPosition());
        select(l, 0);
        assertEquals("[1403]", Arrays.toString(mvids(l)));
    }

    @Test
    public void pagesGoForwardBackAndToTheFirst() {
        // The empty query pages the whole card set; the counts show two pages, 20 rows then 16.
        SearchListActivity l = search("");
        View root = l.getWindow().getDecorView();
        assertEquals("20 cards", text(root, R.id.countText));
        String first = text(list(l).getChildAt(0), R.id.nameText);
        shadowOf(l).clickMenuItem(R.id.menuitem_next);
        assertEquals("16 cards", text(root, R.id.countText));
        String second = text(list(l).getChildAt(0), R.id.nameText);
        // Past the last page the page stays.
        shadowOf(l).clickMenuItem(R.id.menuitem_next);
        assertEquals("16 cards", text(root, R.id.countText));
        assertEquals(second, text(list(l).getChildAt(0), R.id.nameText));
        shadowOf(l).clickMenuItem(R.id.menuitem_prev);
        assertEquals("20 cards", text(root, R.id.countText));
        assertEquals(first, text(list(l).getChildAt(0), R.id.nameText));
        // Going back from the first page leaves it shown.
        shadowOf(l).clickMenuItem(R.id.menuitem_prev);
        assertEquals(first, text(list(l).getChildAt(0), R.id.nameText));
        shadowOf(l).clickMenuItem(R.id.menuitem_next);
        shadowOf(l).clickMenuItem(R.id.menuitem_first_page);
        assertEquals(first, text(list(l).getChildAt(0), R.id.nameText));
    }

    @Test
    public void theViewerSwipesZoomsTogglesModeAndLinksToGatherer() {
        SearchListActivity l = search("whelp");
        select(l, 1);
        // Kept so the last check can read the item id of row 2 after the viewers have opened.
        ListView lv = list(l);
        CardPagerActivity v = open(l, 1);
        // Row 1 of three printings gives 2/3.
        assertEquals("2/3", v.getActionBar().getTitle());
        String set = text(page(v), R.id.setText);
        // One swipe moves one page forward, to the next printing, which has a different set.
        swipe(v.findViewById(R.id.pager));
        assertEquals("3/3", v.getActionBar().getTitle());
        assertNotEquals(set, text(page(v), R.id.setText));

        View toolbar = v.findViewById(R.id.toolbar);
        shadowOf(v).clickMenuItem(R.id.menuitem_zoom);
        assertEquals(View.GONE, toolbar.getVisibility());
        // idle lets the rebuilt options menu show the unzoom item.
        idle();
        assertTrue(shadowOf(v).getOptionsMenu().findItem(R.id.menuitem_unzoom).isVisible());
        shadowOf(v).clickMenuItem(R.id.menuitem_unzoom);
        assertEquals(View.VISIBLE, toolbar.getVisibility());

        assertEquals("Main:", text(toolbar, R.id.deckText));
        // The collection mode changes the toolbar label from Main to Reg.
        shadowOf(v).clickMenuItem(R.id.menuitem_collmode);
        assertEquals("Reg:", text(toolbar, R.id.deckText));
        // The mode stays for the next viewer, until deck mode is chosen.
        CardPagerActivity v2 = open(l, 0);
        assertEquals("Reg:", text(v2.findViewById(R.id.toolbar), R.id.deckText));
        shadowOf(v2).clickMenuItem(R.id.menuitem_deckmode);
        assertEquals("Main:", text(v2.findViewById(R.id.toolbar), R.id.deckText));

        // v, the first viewer, still shows page 3/3 after the swipe, so its card details address
        // must carry the item id of results row 2.
        shadowOf(v).clickMenuItem(R.id.menuitem_go_gatherer);
        Intent it = shadowOf(v).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals("http://gatherer.wizards.com/Pages/Card/Details.aspx?multiverseid=" + lv.getItemIdAtPosition(2),
                it.getDataString());
    }
}
