/*
 * Checks the collection and price rules of the com.prilaren.decked classes through the app's own
 * managers, after startApp has built the card database. It covers .coll2 parsing and round trips,
 * CSV export with the cached prices of one source, and how price sources, price answers and price
 * history handle unknown or broken input.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CardPriceSourceManager;
import com.prilaren.decked.PriceGraph;

import org.junit.Test;

/** Rules of the native collection and pricing code that the screens rest on. */
public class CollectionPricesCoreTest extends AppTestBase {
    @Test
    public void ownedCopiesCountOverAllPrintingsAndBadLinesAreSkipped() throws Exception {
        SearchActivity s = startApp();
        CollectionManager cm = CollectionManager.instance(s);
        cm.saveNewCollection(s, "coll2 1\n1401,2,1\nnot a line\n1105,x,1\n0,5,5\n", "Mine");
        cm.deltaQty(s, 1403, true, 2);
        CardCollection coll = cm.getColl();
        CardDatabase db = DeckedApp.instance(s).getCardDb(s);
        // 1401 gives 2 + 1, and the 2 foils added to 1403 make 5, so both mvids count toward Ember
        // Whelp while the bad lines add nothing.
        assertEquals(5, coll.totalQtyForName(db, "Ember Whelp"));
        assertEquals(0, coll.totalQtyForName(db, "Lantern Vow"));
        // An mvid that is not in the collection reads as zero copies instead of failing.
        assertEquals(0, coll.item(1005).getRegularQty());

        CardCollection copy = new CardCollection();
        copy.deserialize(coll.serialize());
        // The copy serializes to the same text, and the foil count added by deltaQty survives the
        // round trip.
        assertEquals(coll.serialize(), copy.serialize());
        assertEquals(2, copy.item(1403).getFoilQty());
    }

    @Test
    public void csvTakesCachedPricesOfTheGivenSource() throws Exception {
        SearchActivity s = startApp();
        CollectionManager cm = CollectionManager.instance(s);
        cm.saveNewCollection(s, "coll2 1\n1403,2,1\n1001,1,0\n", "Mine");
        DeckedApp app = DeckedApp.instance(s);
        CardPriceSource src = app.getPriceManager(s).getSourceById("cardmart");
        CardPrice p = new CardPrice();
        assertTrue(src.parse("regular: 0.25\nfoil: 1.10\nlink: http://shop.cardapp.example/card/1403", p, 1403));
        // mvid and source are set on p before saving, so the export can match the price to card
        // 1403 and to "cardmart".
        p.setMvid(1403);
        p.setSource(src.id());
        app.getPriceCache(s).savePrice(p);
        // Only 1403 has a cached price, so the Plains row ends with two empty price columns.
        assertEquals("Name,Set,Rarity,Regular,Foil,Price,Foil Price\n"
                + "Ember Whelp,Core Set Prime,Common,2,1,0.25,1.10\nPlains,Core Set Prime,Common,1,0,,\n",
                cm.getColl().exportToCsv(app.getPriceCache(s), "cardmart"));
        // Another source or a null cache leaves the price columns empty.
        assertTrue(cm.getColl().exportToCsv(app.getPriceCache(s), "tradepost").contains("Common,2,1,,\n"));
        assertTrue(cm.getColl().exportToCsv(null, "cardmart").contains("Common,2,1,,\n"));
    }

    @Test
    public void sourcesAnswersAndHistoryFailSoft() {
        SearchActivity s = startApp();
        CardPriceSourceManager mgr = DeckedApp.instance(s).getPriceManager(s);
        assertEquals(2, mgr.sourceCount());
        // Empty and unknown ids both fall back to cardmart.
        assertEquals("cardmart", mgr.getSourceById("").id());
        assertEquals("cardmart", mgr.getSourceById("nosuchsource").id());
        // format takes cents: 105 becomes €1.05 for tradepost.
        assertEquals("€1.05", mgr.getSourceById("tradepost").format(105));

        CardPrice p = new CardPrice();
        // A failed parse leaves p invalid; the same p is then filled by the second source.
        assertFalse(mgr.getSource(0).parse("<html>Not found</html>", p, 1403));
        assertFalse(p.isValid());
        assertTrue(mgr.getSource(1).parse("{\"price\": \"2\"}", p, 1403));
        // The JSON price "2", given as a string, becomes 200 cents.
        assertEquals(200, p.getRegularPrice().getCents());

        PriceGraph g = new PriceGraph();
        // Neither line gives a point: one is not a dated line, and the other has month 13.
        g.parse("garbage\n2014-13-01,1.0\n");
        assertEquals(0, g.numPoints());
        g.parse("2014-10-28,0.55\n2014-10-02,0.40\n2014-09-30,0.35\n");
        // Three rows give two points; the asserts fix month 9 for the first point and the newest
        // row's price, 0.55, for the second.
        assertEquals(2, g.numPoints());
        assertEquals(9, g.pointAt(0).dateMonth());
        assertEquals(0.55, g.pointAt(1).price(), 1e-9);
    }
}
