/*
 * Tests card prices in the viewer, the price-history chart, price comparison, and deck and
 * collection pricing, all against answers written into a temporary folder. put writes a response
 * body, cardmart and tradepost build the two sources' body formats, and startWeb is given the
 * folder to serve. After each action the tests wait for the background price tasks, using waitFor
 * or choose, which steps the main looper, and then read the screens back as strings through price,
 * totals and rows. Prices are cached on external storage per source and mvid, and some tests rely
 * on that cache surviving an app restart or edit its time line.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.prilaren.data.PooledAsyncTask;
import com.prilaren.prilaren.ui.PriceChartView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;

/** Card price in the viewer, price history, compare prices, deck and collection pricing. */
public class PricingScreensTest extends AppTestBase {
    /**
     * Path prefix for the first source's answers; the part before the first slash is a folder
     * named for the host.
     */
    static final String CM = "prices.cardapp.example/price/";
    /**
     * Path prefix for the second source's JSON answers, one file per mvid.
     */
    static final String TP = "tradepost.cardapp.example/cards/";

    /**
     * A new folder for each test, so answers written by one test never reach another.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /** Writes a file the stand-in web server answers with. */
    void put(String path, String body) throws Exception {
        // The path can hold several folders, so they are created first.
        File f = new File(mTmp.getRoot(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), body.getBytes());
    }

    /**
     * Builds "key: value" lines; a null foil leaves the foil line out, and the viewer then shows
     * "-" for foil.
     */
    static String cardmart(String regular, String foil, int mvid) {
        return "regular: " + regular + (foil == null ? "" : "\nfoil: " + foil)
                + "\nlink: http://shop.cardapp.example/card/" + mvid + "\n";
    }

    /**
     * A JSON object holding the mvid, the price as a string and a buy link.
     */
    static String tradepost(int mvid, String price) {
        return "{\"mvid\": " + mvid + ", \"price\": \"" + price + "\", \"url\": \"http://tradepost.cardapp.example/buy/"
                + mvid + "\"}";
    }

    /** The viewer's price area: source, regular and foil price, "*" when marked stale. */
    static String price(Activity v) {
        // The decor view covers the whole window, so the price views are found wherever they sit;
        // " *" is added when the stale marker is visible.
        View root = v.getWindow().getDecorView();
        return text(root, R.id.priceSrc) + " " + text(root, R.id.priceReg) + " " + text(root, R.id.priceFoil)
                + (root.findViewById(R.id.priceStale).getVisibility() == View.VISIBLE ? " *" : "");
    }

    /** Starts the app, searches for text and opens the first result in the viewer. */
    CardPagerActivity viewer(String text) {
        return openResult(search(startApp(), text), 0);
    }

    /** Picks item `which` of the viewer's Pricing menu. */
    static void pricingMenu(CardPagerActivity v, int which) {
        // The Pricing menu opens an alert dialog; the tests use item 0 to select the source, 2 for
        // history and 3 for compare.
        shadowOf(v).clickMenuItem(R.id.menuitem_pricing);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
        idle();
    }

    /**
     * Cached prices live at prices/<source>/<mvid> under the app's external data folder.
     */
    static File cacheFile(String source, int mvid) {
        return new File(Environment.getExternalStorageDirectory(),
                "Android/data/com.prilaren.prilaren/prices/" + source + "/" + mvid);
    }

    @Test
    public void cardPriceComesFromTheSourceThenFromTheCache() throws Exception {
        // The request names the set and the card with underscores in place of spaces, as in
        // Core_Set_Prime.
        put(CM + "set=Core_Set_Prime&name=Ember_Whelp", cardmart("0.25", "1.10", 1403));
        startWeb(mTmp.getRoot());
        CardPagerActivity v = viewer("whelp");
        waitFor("price", () -> price(v).equals("CardMart $0.25 $1.10"));
        // The cache file records when it was written on a "time=" line.
        assertTrue(new String(Files.readAllBytes(cacheFile("cardmart", 1403).toPath())).contains("time="));
        // The shop button opens the link taken from the answer's link line.
        v.findViewById(R.id.shopBtn).performClick();
        assertEquals("http://shop.cardapp.example/card/1403", shadowOf(v).getNextStartedActivity().getDataString());

        // With the web gone, a new start of the app shows the cached price.
        mWeb.stop();
        mWeb = null;
        // Clearing the app's static instance makes the next viewer start from scratch, so the
        // price can only come from the cache.
        clearStatic(DeckedApp.class, "Instance");
        CardPagerActivity v2 = viewer("whelp");
        waitFor("cached price", () -> price(v2).equals("CardMart $0.25 $1.10"));
    }

    /**
     * Picks source `which` in the viewer's Select Pricing Source, then runs the main looper one task at
     * a time until the price load has ended, noting every change of the price area.
     */
    static List<String> choose(CardPagerActivity v, int which) throws InterruptedException {
        // Item 0 opens the source dialog, which is a fragment tagged "xx".
        pricingMenu(v, 0);
        ListView lv = ((AlertDialog) ((DialogFragment) v.getFragmentManager().findFragmentByTag("xx"))
                .getDialog()).getListView();
        shadowOf(lv).populateItems();
        // The list starts with the price shown before the switch.
        List<String> seen = new ArrayList<>(List.of(price(v)));
        shadowOf(lv).performItemClick(which);
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        // At most 1000 steps; when the looper is idle the background fetch may still be running,
        // so the loop sleeps instead of ending.
        for (int i = 0; i < 1000 && v.mPriceTask.getStatus() != PooledAsyncTask.Status.FINISHED; i++) {
            if (main.isIdle())
                Thread.sleep(10);
            else
                main.runOneTask();
            // Only changes are recorded, so a blank shown briefly during loading appears once in
            // the list.
            if (!price(v).equals(seen.get(seen.size() - 1)))
                seen.add(price(v));
        }
        return seen;
    }

    @Test
    public void theSourceCanBeChangedAndAStalePriceIsMarkedAndFetchedAgain() throws Exception {
        put(CM + "set=Core_Set_Prime&name=Ember_Whelp", cardmart("0.25", null, 1403));
        put(TP + "1403.json", tradepost(1403, "0.30"));
        startWeb(mTmp.getRoot());
        CardPagerActivity v = viewer("whelp");
        waitFor("price", () -> price(v).equals("CardMart $0.25 -"));
        // Switching to source 1 first blanks the area, then shows the new price.
        assertEquals("[CardMart $0.25 -, Trade Post - -, Trade Post €0.30 -]", choose(v, 1).toString());

        // A day-old cached price shows marked while the source is asked again; here it is down.
        File cached = cacheFile("cardmart", 1403);
        // 25 hours earlier, in seconds, which is more than a day before now.
        String old = "time=" + (System.currentTimeMillis() / 1000 - 25 * 3600);
        Files.write(cached.toPath(), new String(Files.readAllBytes(cached.toPath()))
                .replaceAll("(?m)^time=.*$", old).getBytes());
        mWeb.stop();
        mWeb = null;
        // The area blanks, then shows the cached price marked stale, and is blank again once the
        // fetch to the stopped server fails.
        assertEquals("[Trade Post €0.30 -, CardMart - -, CardMart $0.25 - *, CardMart - -]", choose(v, 0).toString());

        // Back up, it answers with a new price, which is cached.
        put(CM + "set=Core_Set_Prime&name=Ember_Whelp", cardmart("0.40", null, 1403));
        startWeb(mTmp.getRoot());
        List<String> seen = choose(v, 0);
        assertEquals("CardMart $0.40 -", seen.get(seen.size() - 1));
        // A successful fetch rewrites the cache, so the old time line is gone.
        assertFalse(new String(Files.readAllBytes(cached.toPath())).contains(old));
    }

    @Test
    public void priceHistoryChartsOnePointPerMonthOldestFirst() throws Exception {
        // Twelve months across a year end, each with a price on its 1st and on its last day; the
        // lines come newest first.
        StringBuilder csv = new StringBuilder("date,price\n");
        // Builds the months newest first; month i's last day has the price i+1 followed by ".5",
        // and its first day has 99.
        for (int i = 11; i >= 0; i--) {
            YearMonth ym = YearMonth.of(2023, 3).plusMonths(i);
            csv.append(ym.atEndOfMonth()).append(',').append(i + 1).append(".5\n")
                    .append(ym.atDay(1)).append(",99\n");
        }
        put("history.cardapp.example/history/1403.csv", csv.toString());
        startWeb(mTmp.getRoot());
        CardPagerActivity v = viewer("whelp");
        pricingMenu(v, 2);
        PriceChartActivity c = startNext(v, PriceChartActivity.class);
        PriceChartView chart = c.findViewById(R.id.price_chart);
        waitFor("chart", () -> chart.getVisibility() == View.VISIBLE);
        assertEquals("Ember Whelp, Core Set Prime Common", text(c.getWindow().getDecorView(), R.id.card_name));
        // One point per month, oldest first, using the last day's price; the 99 entries on the
        // first days do not appear.
        assertEquals("[1.5, 2.5, 3.5, 4.5, 5.5, 6.5, 7.5, 8.5, 9.5, 10.5, 11.5, 12.5]",
                Arrays.toString(chart.mPrices));
        // The labels name the points' months on any day of the month this runs on.
        assertEquals("[Mar, Apr, May, Jun, Jul, Aug, Sep, Oct, Nov, Dec, Jan, Feb]", Arrays.toString(chart.mLabels));

        // Without a history the wait text tells the error and no chart shows.
        CardPagerActivity v2 = viewer("vow");
        pricingMenu(v2, 2);
        PriceChartActivity c2 = startNext(v2, PriceChartActivity.class);
        // No history file exists for 1105, so the wait text shows an error that names the path
        // that was requested.
        waitFor("error", () -> text(c2.getWindow().getDecorView(), R.id.waitText).contains("history/1105.csv"));
        assertEquals(View.INVISIBLE, c2.findViewById(R.id.price_chart).getVisibility());
    }

    @Test
    public void compareListsTheSourcesCheapestFirstAndUnpricedLast() throws Exception {
        put(CM + "set=Core_Set_Prime&name=Ember_Whelp", cardmart("0.25", null, 1403));
        put(TP + "1403.json", tradepost(1403, "0.20"));
        put(TP + "1105.json", tradepost(1105, "0.30"));
        startWeb(mTmp.getRoot());
        // Both sources price the whelp, and the cheaper one is listed first; the vow has no answer
        // from the first source, so it is listed last with "-".
        assertEquals("Trade Post €0.20 | CardMart $0.25", rows(compare(viewer("whelp"))));
        ComparePricesActivity c = compare(viewer("vow"));
        assertEquals("Trade Post €0.30 | CardMart -", rows(c));

        // A tap opens that source's shop; the unpriced one has none.
        ListView lv = c.findViewById(R.id.listView);
        // Row 1 is the unpriced source, which has no shop to open.
        shadowOf(lv).performItemClick(1);
        assertNull(shadowOf(c).getNextStartedActivity());
        shadowOf(lv).performItemClick(0);
        assertEquals("http://tradepost.cardapp.example/buy/1105", shadowOf(c).getNextStartedActivity().getDataString());
    }

    static final String DECK = "4 [Core Set Prime] Ember Whelp\n3 [Core Set Prime] Plains\n"
            + "SB: 2 [Core Set Prime] Lantern Vow\n";

    /** Serves CardMart prices of Ember Whelp and Lantern Vow (two printings each) and Trade Post's of 1403. */
    void serveDeckPrices() throws Exception {
        // Two printings of each card let the cheapest option pick the Ashen Dawn whelp at 0.10 and
        // the Core Set Prime vow at 1.00.
        put(CM + "set=Core_Set_Prime&name=Ember_Whelp", cardmart("0.25", "1.10", 1403));
        put(CM + "set=Ashen_Dawn&name=Ember_Whelp", cardmart("0.10", null, 1401));
        put(CM + "set=Core_Set_Prime&name=Lantern_Vow", cardmart("1.00", null, 1105));
        put(CM + "set=Cinder_Reach&name=Lantern_Vow", cardmart("2.00", null, 1102));
        put(TP + "1403.json", tradepost(1403, "0.30"));
        startWeb(mTmp.getRoot());
    }

    /** Starts the app, imports DECK on the Deck tab and opens Price Deck from its menu. */
    PriceDeckActivity priceDeck() throws Exception {
        // deckScreen imports the text as Priced.dec and shows the Deck tab.
        DeckActivity d = deckScreen("Priced.dec", DECK);
        shadowOf(d).clickMenuItem(R.id.menuitem_price);
        return startNext(d, PriceDeckActivity.class);
    }

    /** Waits until every price has come, then gives the totals "total main sideboard". */
    static String totals(PriceDeckActivity p, String total) throws Exception {
        // The total text is checked as well as the bar, because the bar alone can hide before
        // every price has been added in.
        waitFor("deck prices", () -> p.findViewById(R.id.progressBar).getVisibility() == View.INVISIBLE
                && text(p.getListView(), R.id.totalText).equals(total));
        return text(p.getListView(), R.id.totalText) + " " + text(p.getListView(), R.id.mainText) + " "
                + text(p.getListView(), R.id.sbText);
    }

    @Test
    public void deckTotalsOnceAllPricesCameThenBuyACardOrTheDeck() throws Exception {
        serveDeckPrices();
        PriceDeckActivity p = priceDeck();
        // Main is 4 × 0.25 = 1.00 with the Plains unpriced, and the sideboard is 2 × 1.00 = 2.00,
        // for 3.00 in total.
        assertEquals("$3.00 $1.00 $2.00", totals(p, "$3.00"));
        assertEquals("Main Deck | 4 Ember Whelp (Core Set Prime Common) $1.00 | 3 Plains (Core Set Prime Common) -"
                + " | Sideboard | 2 Lantern Vow (Core Set Prime Common) $2.00", rows(p));

        // A card with a price opens its shop page; one without does nothing.
        ListView lv = p.getListView();
        // Positions in the list view are one past their order in the rows string, so 2 is the
        // whelp and 3 the Plains.
        shadowOf(lv).performItemClick(3);
        assertNull(shadowOf(p).getNextStartedActivity());
        shadowOf(lv).performItemClick(2);
        assertEquals("http://shop.cardapp.example/card/1403", shadowOf(p).getNextStartedActivity().getDataString());
        p.findViewById(R.id.purchaseBtn).performClick();
        // The cart link lists every card as "qty name", URL-encoded with %0A between the cards.
        assertEquals("http://shop.cardapp.example/cart?cards=4%20Ember%20Whelp%0A2%20Lantern%20Vow%0A3%20Plains",
                shadowOf(p).getNextStartedActivity().getDataString());

        // Trade Post prices only the whelp and has no bulk purchase.
        p.findViewById(R.id.sourceText).performClick();
        // pick chooses item 1, the second source, in the dialog tagged "ff".
        pick(p, "ff", 1);
        // 4 × 0.30 = 1.20 for the whelps; no sideboard card has a price there.
        assertEquals("€1.20 €1.20 -", totals(p, "€1.20"));
        p.findViewById(R.id.purchaseBtn).performClick();
        assertNull(shadowOf(p).getNextStartedActivity());
        assertEquals("No bulk purchase available for this source", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cheapestPrintingAndOnlyTheCardsMissingFromTheCollection() throws Exception {
        serveDeckPrices();
        PriceDeckActivity p = priceDeck();
        CollectionManager cm = CollectionManager.instance(p);
        cm.saveNewCollection(p, "", "Mine");
        // The boolean marks foil copies: this adds one regular 1403 and one foil 1401.
        cm.deltaQty(p, 1403, false, 1);
        cm.deltaQty(p, 1401, true, 1);

        ((CheckBox) p.findViewById(R.id.cheapestCheck)).setChecked(true);
        // The cheapest whelp is 4 × 0.10 = 0.40 and the cheapest vow stays 2 × 1.00 = 2.00.
        assertEquals("$2.40 $0.40 $2.00", totals(p, "$2.40"));
        assertTrue(rows(p).startsWith("Main Deck | 4 Ember Whelp (Ashen Dawn Common) $0.40 |"));

        // Two whelps are owned (one foil, of another printing): two more are missing.
        ((CheckBox) p.findViewById(R.id.missingCheck)).setChecked(true);
        // Only the 2 missing whelps are priced, 2 × 0.10 = 0.20, and no vow is owned, so the
        // sideboard is still 2.00.
        assertEquals("$2.20 $0.20 $2.00", totals(p, "$2.20"));
        ((CheckBox) p.findViewById(R.id.cheapestCheck)).setChecked(false);
        // Without the cheapest option, the deck's printing at 0.25 makes 2 × 0.25 = 0.50.
        assertEquals("$2.50 $0.50 $2.00", totals(p, "$2.50"));
    }

    @Test
    public void collectionValuePerSectionAndItsUnpricedCards() throws Exception {
        put(CM + "set=Core_Set_Prime&name=Ember_Whelp", cardmart("0.25", "1.10", 1403));
        put(CM + "set=Core_Set_Prime&name=Lantern_Vow", cardmart("1.00", null, 1105));
        put(TP + "1403.json", tradepost(1403, "0.30"));
        startWeb(mTmp.getRoot());
        SearchActivity s = startApp();
        CollectionManager cm = CollectionManager.instance(s);
        cm.saveNewCollection(s, "", "Mine");
        // Regular copies: 2 of 1403, 1 of 1105 and 3 of 1001, six in all. Foil copies: 1 of 1403
        // and 1 of 1901. Priced regular is 2 × 0.25 + 1.00 = 1.50, foil is 1.10, and the total is
        // 2.60.
        cm.deltaQty(s, 1403, false, 2);
        cm.deltaQty(s, 1403, true, 1);
        cm.deltaQty(s, 1105, false, 1);
        cm.deltaQty(s, 1001, false, 3);
        cm.deltaQty(s, 1901, true, 1);
        s.tabBar_CollClick(null);
        CollectionActivity c = startNext(s, CollectionActivity.class);
        shadowOf(c).clickMenuItem(R.id.menuitem_price);
        CollectionPricingActivity p = startNext(c, CollectionPricingActivity.class);
        waitFor("collection prices", () -> p.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        assertEquals("Total | All Cards $2.60 (Reg: $1.50 (6 cards)  Foil: $1.10 (2 cards))"
                + " | Unpriced - (Reg: - (3 cards)  Foil: - (1 cards))"
                + " | By Rarity | Mythic Rare - (Reg: - (0 cards)  Foil: - (1 cards))"
                + " | Common $2.60 (Reg: $1.50 (6 cards)  Foil: $1.10 (1 cards))"
                + " | By Color | White $1.00 (Reg: $1.00 (1 cards)  Foil: - (0 cards))"
                + " | Blue - (Reg: - (0 cards)  Foil: - (1 cards)) | Red $1.60 (Reg: $0.50 (2 cards)  Foil: $1.10 (1 cards))"
                + " | Colorless - (Reg: - (3 cards)  Foil: - (0 cards))"
                + " | By Set | Core Set Prime $2.60 (Reg: $1.50 (6 cards)  Foil: $1.10 (1 cards))"
                + " | Tides: Sunken Crown - (Reg: - (0 cards)  Foil: - (1 cards))", rows(p));

        // The unpriced row lists exactly the cards without a price.
        shadowOf((ListView) p.findViewById(R.id.listView)).performItemClick(2);
        SearchListActivity u = startNext(p, SearchListActivity_UnpricedRows.class);
        idle();
        ListView lv = u.findViewById(R.id.listView);
        shadowOf(lv).populateItems();
        int[] ids = new int[lv.getCount()];
        for (int i = 0; i < ids.length; i++)
            ids[i] = (int) lv.getItemIdAtPosition(i);
        // Sorted, so the check does not depend on the list's order.
        Arrays.sort(ids);
        assertEquals("[1001, 1901]", Arrays.toString(ids));
        // Counts distinct cards rather than copies: 1001 and 1901 hold four copies between them.
        assertEquals("2 cards", text(u.getWindow().getDecorView(), R.id.countText));

        // Trade Post prices only the whelp's regular copies.
        p.findViewById(R.id.sourceText).performClick();
        pick(p, "ss", 1);
        waitFor("collection prices", () -> p.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // The second source prices only 1403's regular copies, 2 × 0.30 = 0.60, which leaves 1
        // copy of 1105 plus 3 of 1001 as 4 unpriced regular cards.
        assertTrue(rows(p).startsWith("Total | All Cards €0.60 (Reg: €0.60 (6 cards)  Foil: - (2 cards))"
                + " | Unpriced - (Reg: - (4 cards)  Foil: - (1 cards)) |"));
    }

    @Test
    public void aNewSourceTotalsItsOwnAnswersAlone() throws Exception {
        // This machine's web host, whose CardMart answers wait until the test lets them through.
        CountDownLatch release = new CountDownLatch(1);
        // Binds port 80 on this machine, with a cached pool so that a blocked answer does not hold
        // up the others.
        HttpServer web = HttpServer.create(new InetSocketAddress(80), 0);
        web.setExecutor(Executors.newCachedThreadPool());
        web.createContext("/", ex -> {
            String host = ex.getRequestHeaders().getFirst("Host");
            // Only the second source's file for 1403 has a body; every other path is answered with
            // 404.
            String body = ex.getRequestURI().getPath().equals("/cards/1403.json") ? tradepost(1403, "0.30") : "";
            // Requests to the "prices." host block until the latch is released, then answer with a
            // high price that would show in the totals if it were counted.
            if (host.startsWith("prices.")) {
                try {
                    release.await();
                } catch (InterruptedException e) {
                    throw new IOException(e);
                }
                body = cardmart("50.00", null, 1105);
            }
            // A length of -1 sends the headers with no body.
            ex.sendResponseHeaders(body.isEmpty() ? 404 : 200, body.isEmpty() ? -1 : body.length());
            ex.getResponseBody().write(body.getBytes());
            ex.close();
        });
        web.start();
        try {
            SearchActivity s = startApp();
            CollectionManager cm = CollectionManager.instance(s);
            cm.saveNewCollection(s, "", "Mine");
            cm.deltaQty(s, 1403, false, 1);
            cm.deltaQty(s, 1105, false, 1);
            s.tabBar_CollClick(null);
            CollectionActivity c = startNext(s, CollectionActivity.class);
            shadowOf(c).clickMenuItem(R.id.menuitem_price);
            CollectionPricingActivity p = startNext(c, CollectionPricingActivity.class);
            // The first source's tasks must exist before the list is copied; the copy keeps them
            // after the switch changes the activity's list.
            waitFor("CardMart's tasks", () -> p.mCompiledTasks);
            List<PooledAsyncTask<?, ?, ?>> cardmartTasks = new ArrayList<>(p.mTasks);

            p.findViewById(R.id.sourceText).performClick();
            pick(p, "ss", 1);
            // The second source has finished while every answer from the first is still held.
            waitFor("Trade Post's prices", () -> p.findViewById(R.id.progressBar).getVisibility() == View.GONE);
            release.countDown();
            waitFor("CardMart's answers", () -> cardmartTasks.stream()
                    .allMatch(t -> t.getStatus() == PooledAsyncTask.Status.FINISHED));
            // Once released, the first source's late answers leave the new totals alone: two
            // regular cards, with only the whelp priced at 0.30.
            assertTrue(rows(p), rows(p).startsWith("Total | All Cards €0.30 (Reg: €0.30 (2 cards)"));
        } finally {
            // Released again in finally so that no handler thread stays blocked, then the server
            // stops without delay.
            release.countDown();
            web.stop(0);
        }
    }

    @Test
    public void collectionPricingWithNoCollectionLoadedShowsNothingOwned() throws Exception {
        SearchActivity s = startApp();
        s.tabBar_CollClick(null);
        CollectionActivity c = startNext(s, CollectionActivity.class);
        shadowOf(c).clickMenuItem(R.id.menuitem_price);
        CollectionPricingActivity p = startNext(c, CollectionPricingActivity.class);
        waitFor("collection prices", () -> p.findViewById(R.id.progressBar).getVisibility() == View.GONE);
        // With no collection loaded, every count is zero and nothing has a price.
        assertTrue(rows(p).startsWith("Total | All Cards - (Reg: - (0 cards)  Foil: - (0 cards))"));
    }

    /** Opens Compare Prices from the viewer, once every source has answered. */
    ComparePricesActivity compare(CardPagerActivity v) throws Exception {
        pricingMenu(v, 3);
        ComparePricesActivity c = startNext(v, ComparePricesActivity.class);
        // Rows show "..." while a source has not answered.
        waitFor("prices", () -> !rows(c).contains("..."));
        return c;
    }

    /** The rows of the screen's list, " | " between them: section titles and the price rows' texts. */
    static String rows(Activity a) {
        // The deck pricing screen uses the platform's list id; the other screens use listView.
        ListView lv = a.findViewById(a instanceof PriceDeckActivity ? android.R.id.list : R.id.listView);
        ListAdapter ad = lv.getAdapter();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ad.getCount(); i++) {
            // getView builds each row without the list having to lay it out on screen.
            View v = ad.getView(i, null, lv);
            String row;
            // The kind of row is chosen by the first matching view id in this order; a row with
            // none of them is skipped.
            if (v.findViewById(R.id.main_text) != null)
                row = text(v, R.id.main_text) + " " + text(v, R.id.price_text);
            else if (v.findViewById(R.id.pricing_title_textview) != null)
                row = text(v, R.id.pricing_title_textview) + " " + text(v, R.id.pricing_price_textview) + " ("
                        + text(v, R.id.pricing_details_textview) + ")";
            else if (v.findViewById(R.id.nameText) != null)
                row = text(v, R.id.qtyText) + text(v, R.id.nameText) + " (" + text(v, R.id.typeText) + ") "
                        + text(v, R.id.priceText);
            else if (v.findViewById(R.id.textView) != null)
                row = text(v, R.id.textView);
            else
                continue;
            // The separator goes only between rows, never before the first.
            sb.append(sb.length() == 0 ? "" : " | ").append(row);
        }
        return sb.toString();
    }
}
