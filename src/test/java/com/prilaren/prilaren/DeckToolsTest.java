/*
 * Robolectric tests of the deck screen's tools: online sharing and file sending, deck links opened
 * from the news web view, deck stats, the test-hand screen and the add-lands screen. Each screen
 * is reached from a menu item on a deck loaded through the inherited deckScreen, and results are
 * read back as text. texts and collect flatten every visible text of each list row, and section
 * picks card names out of one titled section of that flattening. swipe feeds hand-built
 * two-pointer MotionEvents straight into a ListView. The network cases run against local HTTP
 * servers that serve files from a cache folder or a fixed body.
 */
package com.prilaren.prilaren;

import static com.prilaren.prilaren.DeckScreensTest.DECK;
import static com.prilaren.prilaren.DeckScreensTest.KNOWN_ROWS;
import static com.prilaren.prilaren.DeckScreensTest.rows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.prilaren.cardcam.CardCamActivity;
import com.prilaren.prilaren.data.NetHelper;
import com.prilaren.prilaren.ui.ChartView;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/** Sharing, deck links, stats, the test screen and add lands. */
public class DeckToolsTest extends AppTestBase {
    /** Every card once, so a card's place in the library tells where it went. */
    static final String SINGLES = "1 Plains\n1 Island\n1 Swamp\n1 Mountain\n1 Forest\n1 Lantern Vow\n"
            + "1 Ember Whelp\n1 Dawnward Sentry\n1 Mistveil Scholar\n1 Gravemoss Lurker\n1 Wildgrowth Ritual\n"
            + "1 Brass Pathfinder\n1 Cinder Volley\n1 Sudden Undertow\n1 Stormwake Drake\n1 Withering Hex\n";

    /** The texts each row of a list shows, joined with "/" within a row and " | " between rows. */
    static String texts(ListView lv) {
        // Each row is inflated fresh with a null convertView and walked depth first. A row with no
        // visible text gives an empty string, as the chart row of the stats list does ("Mana Curve
        // |  | Avg...").
        ListAdapter ad = lv.getAdapter();
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < ad.getCount(); i++) {
            StringBuilder sb = new StringBuilder();
            collect(ad.getView(i, null, lv), sb);
            rows.add(sb.toString());
        }
        return String.join(" | ", rows);
    }

    static void collect(View v, StringBuilder sb) {
        // Only visible TextViews with at least one character count. A "/" goes between texts but
        // never before the first.
        if (v instanceof TextView && v.getVisibility() == View.VISIBLE && ((TextView) v).length() > 0)
            sb.append(sb.length() == 0 ? "" : "/").append(((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                collect(((ViewGroup) v).getChildAt(i), sb);
    }

    /** The card names in the test screen's section `title`, as its list shows them. */
    static List<String> section(DeckTestActivity t, String title) {
        List<String> names = new ArrayList<>();
        boolean in = false;
        // Splits the flattened list back into rows. The regex escapes "|" so that only " | " acts
        // as the separator.
        for (String row : texts(t.findViewById(R.id.listView)).split(" \\| ")) {
            // A row with no "/" holds a single text and is taken as a section title. It switches
            // collecting on only for the title asked for, and collecting stays on until the next
            // title row.
            if (!row.contains("/"))
                in = row.equals(title);
            else if (in)
                names.add(row.substring(0, row.indexOf('/')));
        }
        return names;
    }

    /**
     * A quick horizontal two-finger swipe over list row `pos`. As on a device, the second finger
     * goes down after the first and up before it.
     */
    static void swipe(ListView lv, int pos, boolean left) {
        // getChildAt counts only laid-out children, so the adapter position is shifted by the
        // first visible one.
        View row = lv.getChildAt(pos - lv.getFirstVisiblePosition());
        // Every pointer moves along the vertical middle of the row.
        float y = row.getTop() + row.getHeight() / 2f, w = lv.getWidth();
        // An action code shifted by this amount carries the pointer index, so POINTER_DOWN | 1 <<
        // second is the second finger going down.
        int second = MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        // action, pointers, step along the swipe
        int[][] events = {{MotionEvent.ACTION_DOWN, 1, 0}, {MotionEvent.ACTION_POINTER_DOWN | 1 << second, 2, 0},
                {MotionEvent.ACTION_MOVE, 2, 1}, {MotionEvent.ACTION_MOVE, 2, 2},
                {MotionEvent.ACTION_POINTER_UP | 1 << second, 2, 3}, {MotionEvent.ACTION_UP, 1, 3}};
        long t0 = SystemClock.uptimeMillis();
        for (int[] ev : events) {
            int k = ev[2];
            // Swiping left, x runs 0.9w, 0.62w, 0.34w, 0.06w over steps 0 to 3; swiping right, it
            // runs 0.05w, 0.33w, 0.61w, 0.89w. Either way the swipe crosses 84% of the width.
            float x = w * (left ? 0.9f - 0.28f * k : 0.05f + 0.28f * k);
            MotionEvent.PointerProperties[] pp = new MotionEvent.PointerProperties[ev[1]];
            MotionEvent.PointerCoords[] pc = new MotionEvent.PointerCoords[ev[1]];
            for (int i = 0; i < ev[1]; i++) {
                pp[i] = new MotionEvent.PointerProperties();
                // Pointer ids equal the pointer indexes, so the second finger keeps id 1 from its
                // down to its up.
                pp[i].id = i;
                pp[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
                pc[i] = new MotionEvent.PointerCoords();
                // The second finger sits 2 px to the right of the first.
                pc[i].x = x + i * 2;
                pc[i].y = y;
            }
            // Each event has down time t0 and event time t0 + 10k, so the swipe lasts 30 ms. Meta
            // state, buttons, device, edge flags, source and flags are 0, and both precisions are
            // 1.
            lv.dispatchTouchEvent(MotionEvent.obtain(t0, t0 + 10 * k, ev[0], ev[1], pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    @Test
    public void shareOnlineUploadsTheDeckAndSendFileAttachesIt() throws Exception {
        DeckActivity d = deckScreen("Known.dec", DECK);
        File web = new File(d.getCacheDir(), "web");
        web.mkdirs();
        startWeb(web);

        shadowOf(d).clickMenuItem(R.id.menuitem_share);
        // Item 0 of the share dialog uploads the deck.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The upload runs off the main thread, so this waits until an activity has been started.
        waitFor("the shared link", () -> shadowOf(d).peekNextStartedActivity() != null);
        // The started intent carries the real ACTION_SEND intent inside EXTRA_INTENT, as a chooser
        // does.
        Intent send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        String link = send.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("http://www.cardapp.example/decks/1.dec", link);
        // Downloading the shared link gives back exactly the serialized deck.
        assertEquals(DeckManager.instance(d).serializeDeck(), NetHelper.downloadUrlAsString(new URL(link)));

        shadowOf(d).clickMenuItem(R.id.menuitem_share);
        // Item 1 sends the deck as an attached file, and its message text also lists cards such as
        // "4 Ember Whelp".
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        send = shadowOf(d).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        File f = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertTrue(f.getName().startsWith("Known"));
        assertEquals(DeckManager.instance(d).serializeDeck(), new String(Files.readAllBytes(f.toPath())));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("4 Ember Whelp"));
    }

    @Test
    public void aDecLinkInTheNewsOpensAsTheCurrentDeck() throws Exception {
        SearchActivity s = startApp();
        File web = new File(s.getCacheDir(), "web");
        new File(web, "decks").mkdirs();
        Files.write(new File(web, "decks/Linked Deck.dec").toPath(), DECK.getBytes());
        startWeb(web);
        // The news screen opens on a news URL; deck links are then passed to its WebViewClient as
        // if tapped in the page.
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class,
                new Intent(s, NewsActivity.class).putExtra("url", "http://mnews.cardapp.example/")).setup().get();
        WebView wv = news.findViewById(R.id.webView);

        // A missing deck: the error stays on the start screen.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.cardapp.example/decks/Gone.dec");
        ActivityController<StartActivity> start = Robolectric.buildActivity(StartActivity.class,
                shadowOf(news).getNextStartedActivity()).setup();
        // String.valueOf keeps a dialog with a null message from throwing before the prefix check.
        waitFor("the error", () -> ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("Error downloading file:"));
        assertFalse(start.get().isFinishing());

        // The next link reaches the same start screen, which then shows the deck.
        shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.cardapp.example/decks/Linked%20Deck.dec");
        Intent it = shadowOf(news).getNextStartedActivity();
        // The whole flags value is compared, so reorder-to-front must be the only flag set.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, it.getFlags());
        // Delivers the second link to the start screen that is already running instead of creating
        // another one.
        start.newIntent(it);
        waitFor("the deck screen", () -> shadowOf(start.get()).peekNextStartedActivity() != null);
        DeckActivity d = startNext(start.get(), DeckActivity.class);
        assertEquals(KNOWN_ROWS.replace("Known.dec", "Linked Deck.dec"), rows(d));
        // The URL's %20 is decoded into the saved file's name, and the file's bytes are DECK
        // unchanged.
        assertEquals(DECK, new String(Files.readAllBytes(
                new File(DeckManager.instance(d).getBaseDir(d), "Linked Deck.dec").toPath())));

        // A host that sends the deck without its length.
        mWeb.stop();
        mWeb = null;
        // Port 80 is the default port of the http links used here.
        HttpServer web2 = HttpServer.create(new InetSocketAddress(80), 0);
        web2.createContext("/", ex -> {
            // With the com.sun server a length of 0 means chunked transfer, so no Content-Length
            // header is sent.
            ex.sendResponseHeaders(200, 0);
            // Closing the body ends the chunked response.
            try (OutputStream out = ex.getResponseBody()) {
                out.write(DECK.getBytes());
            }
        });
        web2.start();
        try {
            shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, "http://www.cardapp.example/decks/Sent.dec");
            start.newIntent(shadowOf(news).getNextStartedActivity());
            waitFor("the sent deck", () -> shadowOf(start.get()).peekNextStartedActivity() != null);
        } finally {
            // Stops the server even when waitFor fails.
            web2.stop(0);
        }
        // The deck takes its name, Sent.dec, from the URL.
        assertEquals(KNOWN_ROWS.replace("Known.dec", "Sent.dec"), rows(startNext(start.get(), DeckActivity.class)));
    }

    @Test
    public void statsOfAKnownDeck() throws Exception {
        DeckActivity d = deckScreen("Known.dec", DECK);
        shadowOf(d).clickMenuItem(R.id.menuitem_stats);
        DeckStatsActivity st = startNext(d, DeckStatsActivity.class);
        ListView lv = st.findViewById(R.id.list_view);
        // The card types split the 20 main cards: 6/20 = 30% and 8/20 = 40%.
        assertEquals("Mana Curve |  | Avg. Mana Cost: 2.17 | Mana Symbols | 4 total | 8 total | 4 total | Card Types"
                + " | Creature : 6 cards (30%) | Instant : 6 cards (30%) | Land : 8 cards (40%)", texts(lv));
        ChartView chart = lv.getAdapter().getView(1, null, lv).findViewById(R.id.mana_chart);
        // Read as counts by mana value, 4·1 + 4·2 + 2·3 + 2·4 = 26 over the 12 non-land cards,
        // which is the 2.17 average above.
        assertArrayEquals(new int[]{0, 4, 4, 2, 2, 0, 0}, chart.mManaCurve);
    }

    @Test
    public void testHandDrawMulliganAndTwoFingerSwipesToTheLibraryBottom() throws Exception {
        // SINGLES holds 16 cards, so a 7-card hand leaves 9 in the library.
        DeckActivity d = deckScreen("Singles.dec", SINGLES);
        shadowOf(d).clickMenuItem(R.id.menuitem_test);
        DeckTestActivity t = startNext(d, DeckTestActivity.class);
        ListView lv = t.findViewById(R.id.listView);
        View life = t.getActionBar().getCustomView();
        assertEquals(7, section(t, "Hand").size());
        life.findViewById(R.id.btn_minus_life).performClick();
        life.findViewById(R.id.btn_minus_life).performClick();
        life.findViewById(R.id.btn_plus_life).performClick();
        // Starting from 20, two minus clicks and one plus click give 19.
        assertEquals("19", ((TextView) life.findViewById(R.id.text_life)).getText().toString());

        shadowOf(t).clickMenuItem(R.id.menu_mulligan);
        shadowOf(t).clickMenuItem(R.id.menu_mulligan);
        // Two mulligans take the hand from 7 to 5.
        assertEquals(5, section(t, "Hand").size());
        // A mulligan also puts life back to 20.
        assertEquals("20", ((TextView) life.findViewById(R.id.text_life)).getText().toString());
        shadowOf(t).clickMenuItem(R.id.menu_restart);
        assertEquals(7, section(t, "Hand").size());
        shadowOf(t).clickMenuItem(R.id.menu_mulligan);
        shadowOf(t).clickMenuItem(R.id.menu_draw);
        // One mulligan leaves 6 cards, and the draw brings the hand back to 7.
        assertEquals(7, section(t, "Hand").size());
        RoboMenu menu = new RoboMenu(t);
        t.onCreateOptionsMenu(menu);
        t.onPrepareOptionsMenu(menu);
        // A fresh menu is created and prepared to read its enabled state, which shows mulligan is
        // off after the draw.
        assertFalse(menu.findItem(R.id.menu_mulligan).isEnabled());

        // Two fingers to the left put a hand card at the bottom of the library.
        shadowOf(lv).populateItems();
        String first = section(t, "Hand").get(0);
        // Row 1 is the first hand card, right below the "Hand" title row.
        swipe(lv, 1, true);
        shadowOf(t).clickMenuItem(R.id.menu_view_lib);
        List<String> lib = section(t, "Library");
        // The library held 16 − 7 = 9 cards, so the swiped card makes 10 and sits last, at index
        // 9.
        assertEquals(10, lib.size());
        assertEquals(first, lib.get(9));

        // In the library view two fingers to the right do the same.
        shadowOf(lv).populateItems();
        String next = section(t, "Hand").get(0);
        swipe(lv, 1, false);
        // The expected library is the old one with the second swiped card added at its end.
        lib.add(next);
        assertEquals(lib, section(t, "Library"));
        // Swiping two cards out of a hand of 7 leaves 5.
        assertEquals(5, section(t, "Hand").size());

        shadowOf(t).clickMenuItem(R.id.menu_reshuffle);
        // Reshuffle leaves the title at "Testing Deck" and the battlefield empty.
        assertEquals("Testing Deck", t.getActionBar().getTitle());
        assertEquals(0, section(t, "Battlefield").size());
    }

    @Test
    public void addLandsThenApply() throws Exception {
        DeckActivity d = deckScreen("Known.dec", DECK);
        shadowOf(d).clickMenuItem(R.id.menuitem_addlands);
        AddLandsActivity al = startNext(d, AddLandsActivity.class);
        // The guess: 40% lands, replacing the basic lands, split by the deck's mana symbols.
        assertEquals("Lands: 8 of 20 (40%)", ((TextView) al.findViewById(R.id.sliderText)).getText().toString());
        // The 8 basic lands are split into 2 Plains, 3 Island and 3 Mountain, replacing the 8
        // Mountain.
        assertEquals("Replacing | 2 /Plains/Basic Land - Plains | 3 /Island/Basic Land - Island"
                + " | 3 /Mountain/Basic Land - Mountain", texts(al.findViewById(R.id.listView)));
        al.findViewById(R.id.addRadio).performClick();
        // In adding mode the list holds only its "Adding" title.
        assertEquals("Adding", texts(al.findViewById(R.id.listView)));
        al.findViewById(R.id.replaceRadio).performClick();
        al.findViewById(R.id.applyBtn).performClick();
        assertTrue(al.isFinishing());
        // Apply swaps 8 Mountain for three land rows in name order, and the Lands count stays at
        // 8.
        assertEquals(KNOWN_ROWS.replace("8 Mountain", "3 Island | 3 Mountain | 2 Plains"), rows(d));
        // Apply also writes the changed deck to Known.dec.
        assertEquals(DeckManager.instance(d).serializeDeck(), new String(Files.readAllBytes(
                new File(DeckManager.instance(d).getBaseDir(d), "Known.dec").toPath())));
    }

    @Test
    public void priceAndCardCamMenuItemsStartTheirScreens() throws Exception {
        DeckActivity d = deckScreen("Known.dec", DECK);
        shadowOf(d).clickMenuItem(R.id.menuitem_price);
        // Only the started screen's class name is checked, not what it shows.
        assertEquals(PriceDeckActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());
        shadowOf(d).clickMenuItem(R.id.menuitem_cardcam);
        Intent it = shadowOf(d).getNextStartedActivity();
        assertEquals(CardCamActivity.class.getName(), it.getComponent().getClassName());
        // The card camera is started with mode "deck".
        assertEquals("deck", it.getStringExtra("mode"));
    }
}
