/*
 * Drives the Card Cam screen end to end under Robolectric. Each test binds a billing service,
 * either the base one from resetApp or PaidBilling through pay(). Where a model is needed, the
 * test runs the native orbgen tool on synthetic card pictures and serves the result from the local
 * web server, then starts Card Cam from the Deck or Collection screen. A scan writes a generated
 * JPEG to the camera intent's output path and returns it as the camera's result, then pumps the
 * main looper until the progress dialog closes and reads the status line. Pictures are seeded by
 * mvid, so the card given to orbgen and the card later photographed are drawn alike.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.vending.billing.IInAppBillingService;
import com.prilaren.prilaren.cardcam.CardCamActivity;
import com.prilaren.prilaren.cardcam.CardCamManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class CardCamTest extends AppTestBase {
    static {
        // Set as the class loads, before any image code in this class runs, so AWT can draw the
        // pictures without a display.
        System.setProperty("java.awt.headless", "true");
    }

    // Cards of the bundled set "Ashen Dawn"; the model is served where the app looks for it.
    static final String[] CARDS = {"1101:Dawnward Sentry", "1103:Oathbound Paladin", "1204:Mistveil Scholar",
            "1301:Gravemoss Lurker", "1401:Ember Whelp"};
    /**
     * Path under the served web folder; both serveModel and aBrokenModelIsNotKept place the file
     * here, and the deck test finds the downloaded copy as orbs/ashen_dawn.orb under the app's
     * external files folder.
     */
    static final String ORB_PATH = "android-updates/1/orbs/ashen_dawn.orb";

    /**
     * JUnit gives each test a new temporary folder and deletes it afterwards, so every test can
     * create its own "web" folder.
     */
    @Rule
    public TemporaryFolder mTmp = new TemporaryFolder();

    /** Play billing as a test-only service in this process: the Card Cam add-on is bought. */
    static class PaidBilling extends IInAppBillingService.Stub {
        /**
         * Reports one owned item, the Card Cam purchase package, under INAPP_PURCHASE_ITEM_LIST;
         * the arguments are ignored, so every query sees the purchase.
         */
        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String token) {
            Bundle b = new Bundle();
            b.putStringArrayList("INAPP_PURCHASE_ITEM_LIST",
                    new ArrayList<>(Collections.singletonList(CardCamManager.CARDCAM_PURCHASE_PACKAGE)));
            return b;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String payload) {
            // No buy intent is offered; none of the tests that call pay() press the purchase
            // button.
            return null;
        }
    }

    /** Binds the paid service; the app's billing helper connects to it before Card Cam asks. */
    static void pay() {
        bindBilling(new PaidBilling());
        // The helper is created after the bind target is swapped, so its connection goes to
        // PaidBilling; idle then runs the queued connection on the main looper before any screen
        // asks about purchases.
        BillingHelper.instance(RuntimeEnvironment.getApplication());
        idle();
    }

    /** A synthetic card picture: random shapes on a random background, the same for an mvid. */
    static BufferedImage card(int mvid) {
        // The seed 1000 + mvid makes the picture depend only on mvid, e.g. card(1401) always draws
        // from seed 2401, so serveModel and the later scan get the same image.
        Random r = new Random(1000 + mvid);
        BufferedImage img = new BufferedImage(500, 700, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        // nextInt(0x1000000) yields any 24-bit RGB value.
        g.setColor(new Color(r.nextInt(0x1000000)));
        g.fillRect(0, 0, 500, 700);
        for (int i = 0; i < 100; i++) {
            g.setColor(new Color(r.nextInt(0x1000000)));
            // Widths and heights run from 20 to 169 pixels; x and y can fall near the edges, so a
            // shape may be clipped.
            int x = r.nextInt(500), y = r.nextInt(700), w = 20 + r.nextInt(150), h = 20 + r.nextInt(150);
            switch (r.nextInt(4)) {
                case 0: g.fillRect(x, y, w, h); break;
                case 1: g.fillOval(x, y, w, h); break;
                // A triangle with its base on row y + h from x to x + w and its apex on row y; w
                // is at least 20, so nextInt(w) always gets a positive bound.
                case 2: g.fillPolygon(new int[]{x, x + w, x + r.nextInt(w)}, new int[]{y + h, y + h, y}, 3); break;
                default:
                    // Thick stroke of 3 to 10 pixels; subtracting 85 lets short sizes point the
                    // line up or left, e.g. w = 20 ends it 65 pixels left of x.
                    g.setStroke(new BasicStroke(3 + r.nextInt(8)));
                    g.drawLine(x, y, x + w - 85, y + h - 85);
            }
        }
        g.dispose();
        return img;
    }

    /** A camera picture: grey noise with the card (if any) scaled and tilted on it, as JPEG. */
    static void photo(BufferedImage card, File out) throws Exception {
        // The fixed seed 7 gives every photo the same background noise, so only the card differs
        // between scans; with a null card the photo holds no card at all.
        Random r = new Random(7);
        BufferedImage img = new BufferedImage(700, 933, BufferedImage.TYPE_INT_RGB);
        // Each pixel is a grey from 90 to 169: multiplying by 0x010101 copies that value into red,
        // green and blue.
        for (int y = 0; y < 933; y++)
            for (int x = 0; x < 700; x++)
                img.setRGB(x, y, 0x010101 * (90 + r.nextInt(80)));
        if (card != null) {
            Graphics2D g = img.createGraphics();
            // The transforms apply to the card in reverse order: it is scaled to 425x595, rotated
            // 4 degrees, then its centre, drawn from -250,-350 (half of 500x700), moves to the
            // photo centre 350,466.
            g.translate(350, 466);
            g.rotate(Math.toRadians(4));
            g.scale(0.85, 0.85);
            g.drawImage(card, -250, -350, null);
            g.dispose();
        }
        ImageWriter w = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam p = w.getDefaultWriteParam();
        // setCompressionQuality throws unless the mode is MODE_EXPLICIT, so the mode is set first.
        p.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        p.setCompressionQuality(0.85f);
        // try-with-resources closes the stream, so the JPEG is complete on disk before the test
        // returns the result to the app.
        try (ImageOutputStream os = ImageIO.createImageOutputStream(out)) {
            w.setOutput(os);
            w.write(null, new IIOImage(img, null, null), p);
        }
        w.dispose();
    }

    /** Serves the set's model, made by the server's model maker from the card pictures. */
    void serveModel() throws Exception {
        // The model goes at ORB_PATH inside the folder that startWeb serves as the app's web
        // hosts.
        File web = mTmp.newFolder("web"), orb = new File(web, ORB_PATH);
        orb.getParentFile().mkdirs();
        ArrayList<String> cmd = new ArrayList<>();
        // orbgen comes from the native folder under the build.dir system property; its arguments
        // are the output file, then one "mvid:name:png path" per card.
        cmd.add(new File(System.getProperty("build.dir"), "native/orbgen").getPath());
        cmd.add(orb.getPath());
        for (String c : CARDS) {
            // Each picture is named by its mvid, the part before the colon, e.g. 1401.png for
            // "1401:Ember Whelp".
            File png = mTmp.newFile(c.split(":")[0] + ".png");
            ImageIO.write(card(Integer.parseInt(c.split(":")[0])), "png", png);
            cmd.add(c + ":" + png.getPath());
        }
        // inheritIO sends the tool's output to the test log; the test waits for the tool to exit
        // and requires exit code 0 before serving.
        assertEquals(0, new ProcessBuilder(cmd).inheritIO().start().waitFor());
        startWeb(web);
    }

    /** Starts Card Cam from the Deck or Collection screen's menu, as the app does. */
    CardCamActivity startCardCam(Class<? extends Activity> from) {
        // The screen is built directly instead of through the app's tabs; the menu click records
        // the Card Cam intent, and startNext checks and launches it, so Card Cam gets the mode
        // that the chosen screen sets.
        Activity a = Robolectric.buildActivity(from).setup().get();
        shadowOf(a).clickMenuItem(R.id.menuitem_cardcam);
        return startNext(a, CardCamActivity.class);
    }

    static String status(Activity a) {
        return ((TextView) a.findViewById(R.id.statusText)).getText().toString();
    }

    static Dialog dialog(Activity a, String tag) {
        DialogFragment f = (DialogFragment) a.getFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag, so a test can assert that a dialog never
        // appeared.
        return f == null ? null : f.getDialog();
    }

    /** Picks the set in the set dialog and waits for its model. */
    static void chooseSet(CardCamActivity a) throws Exception {
        // The "sets" dialog opens by itself once the add-on is owned, as the unpaid test shows
        // after its purchase.
        Dialog dlg = dialog(a, "sets");
        ((EditText) dlg.findViewById(R.id.search_src_text)).setText("ashen");
        ListView list = dlg.findViewById(R.id.list_view);
        shadowOf(list).populateItems();
        // The test relies on Ashen Dawn being at position 1 of the list filtered by "ashen".
        shadowOf(list).performItemClick(1);
        // The latest dialog after the click is taken as the download progress; waitFor pumps the
        // looper until it closes, which also happens when the model is refused, as in
        // aBrokenModelIsNotKept.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("the model download", () -> !progress.isShowing());
    }

    /** Takes a picture through the camera app (here: the test hands it back) and returns the status. */
    String scan(CardCamActivity a, BufferedImage card) throws Exception {
        // The capture button starts the camera for a result; the test acts as the camera by
        // writing the photo to the EXTRA_OUTPUT file and returning RESULT_OK for the same intent.
        a.findViewById(R.id.captureBtn).performClick();
        Intent it = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, it.getAction());
        photo(card, new File(((Uri) it.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()));
        shadowOf(a).receiveResult(it, Activity.RESULT_OK, null);
        idle();
        // Recognition runs in the background; the progress dialog shown after the result closes
        // when it is done, and only then is the status read.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor("recognition", () -> !progress.isShowing());
        return status(a);
    }

    /** Opens the review, presses one of its buttons and confirms the prompt that follows. */
    static void review(CardCamActivity a, int button) {
        // Each step is followed by idle so the next dialog exists: open the review, press the
        // given button (positive adds the cards, negative clears them, as the deck test shows),
        // then accept the confirmation that follows.
        a.findViewById(R.id.reviewBtn).performClick();
        idle();
        ((AlertDialog) dialog(a, "review")).getButton(button).performClick();
        idle();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void unpaidOffersThePurchaseAndNoCameraUntilBought() {
        startApp();
        CardCamActivity a = startCardCam(DeckActivity.class);
        assertEquals(View.VISIBLE, a.findViewById(R.id.purchaseView).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.cameraView).getVisibility());
        // No set dialog opens before the purchase, so no model download can start.
        assertNull(dialog(a, "sets"));
        // The billing stand-in refuses the purchase and restores nothing.
        a.findViewById(R.id.purchaseBtn).performClick();
        // pay() was not called, so the toast carries the response code of the base service bound
        // in resetApp.
        assertEquals("Error launching purchase response_code=3", ShadowToast.getTextOfLatestToast());
        // The dialog that is latest before the restore is kept; if it is still the latest
        // afterwards, the restore showed no new alert.
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        a.findViewById(R.id.restoreBtn).performClick();
        idle();
        assertEquals("no error shown", shown, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(View.VISIBLE, a.findViewById(R.id.purchaseView).getVisibility());

        // Play's answer to a completed purchase reaches the billing helper through the screen.
        Intent data = new Intent().putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"prilaren.addon.cardcam\"}");
        // Play's reply is delivered with the request code that the billing helper uses; its JSON
        // names the Card Cam product, after which the screen swaps panels and opens the set
        // dialog.
        shadowOf(a).callOnActivityResult(BillingHelper.ACTIVTY_CODE, Activity.RESULT_OK, data);
        idle();
        assertEquals(View.GONE, a.findViewById(R.id.purchaseView).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.cameraView).getVisibility());
        assertTrue(dialog(a, "sets").isShowing());
    }

    @Test
    public void deckModeRecognisesCardsReviewsAndAddsThemToTheDeck() throws Exception {
        pay();
        serveModel();
        startApp();
        CardCamActivity a = startCardCam(DeckActivity.class);
        // Capture stays disabled until a set's model is on the device.
        assertFalse(a.findViewById(R.id.captureBtn).isEnabled());
        chooseSet(a);
        assertTrue(new File(a.getExternalFilesDir(null), "orbs/ashen_dawn.orb").isFile());
        assertTrue(a.findViewById(R.id.captureBtn).isEnabled());

        // The photo with no card adds nothing, so three scans leave two cards in the list.
        assertEquals("Recognised: Ember Whelp", scan(a, card(1401)));
        assertEquals("No card recognised.", scan(a, null));
        assertEquals("Recognised: Mistveil Scholar", scan(a, card(1204)));
        assertEquals(2, a.getCardList().count());

        // The review shows the last card first; clearing empties the list.
        a.findViewById(R.id.reviewBtn).performClick();
        idle();
        // The review dialog's custom view holds the list as its first child.
        ListView list = (ListView) ((ViewGroup) dialog(a, "review").findViewById(android.R.id.custom)).getChildAt(0);
        shadowOf(list).populateItems();
        assertEquals("Mistveil Scholar", ((TextView) list.getChildAt(0).findViewById(R.id.nameText)).getText().toString());
        // The quantity text carries a trailing space, as the screen formats it.
        assertEquals("1 ", ((TextView) list.getChildAt(0).findViewById(R.id.qtyText)).getText().toString());
        // The review is closed so that review() can open it again and press a button.
        dialog(a, "review").dismiss();
        review(a, AlertDialog.BUTTON_NEGATIVE);
        // The negative button emptied the scanned list; the later checks show that those cards
        // never reached the deck.
        assertEquals(0, a.getCardList().count());

        scan(a, card(1401));
        // The positive button adds the list to the deck's main board and then empties it, so only
        // Ember Whelp is in the deck.
        review(a, AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, DeckManager.instance(a).getDeck().main().cardQty("Ember Whelp"));
        assertEquals(0, DeckManager.instance(a).getDeck().main().cardQty("Mistveil Scholar"));
        assertEquals(0, a.getCardList().count());
    }

    @Test
    public void collModeAddsToTheLoadedCollectionOnly() throws Exception {
        pay();
        startApp();
        CardCamActivity a = startCardCam(CollectionActivity.class);
        // With no collection loaded, Card Cam in collection mode finishes at once.
        assertTrue(a.isFinishing());

        CollectionManager cm = CollectionManager.instance(a);
        // A scans.coll2 in the base folder is loaded first, with no file written beforehand, so
        // Card Cam has a collection to add to.
        cm.loadColl(a, Uri.fromFile(new File(cm.getBaseDir(a), "scans.coll2")), "");
        serveModel();
        a = startCardCam(CollectionActivity.class);
        chooseSet(a);
        assertEquals("Recognised: Gravemoss Lurker", scan(a, card(1301)));
        review(a, AlertDialog.BUTTON_POSITIVE);
        // The scanned card lands in the collection as one regular copy under its mvid, and the
        // deck stays empty.
        assertEquals(1, cm.getColl().item(1301).getRegularQty());
        assertEquals(0, DeckManager.instance(a).getDeck().main().totalQty());
    }

    @Test
    public void aBrokenModelIsNotKept() throws Exception {
        pay();
        File web = mTmp.newFolder("web"), served = new File(web, ORB_PATH);
        served.getParentFile().mkdirs();
        // The served file is not one that orbgen made, so the app must reject it after the
        // download.
        Files.write(served.toPath(), "cards: []\n".getBytes());
        startWeb(web);
        startApp();
        CardCamActivity a = startCardCam(DeckActivity.class);
        chooseSet(a);
        // The rejected model is not left on disk, and capture stays disabled.
        assertFalse(new File(a.getExternalFilesDir(null), "orbs/ashen_dawn.orb").exists());
        assertFalse(a.findViewById(R.id.captureBtn).isEnabled());
    }
}
