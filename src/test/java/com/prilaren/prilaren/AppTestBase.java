package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.util.function.BooleanSupplier;

import com.android.vending.billing.IInAppBillingService;
import com.android.vending.billing.InAppBillingService;

import stubweb.StubWebServer;

/**
 * Shared steps of the app's tests: every test starts from a fresh app (the process-wide singletons
 * are cleared, since Robolectric gives each test new data folders), starts screens the way the app
 * does and can run the stand-in web server on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    StubWebServer mWeb;

    @Before
    public void resetApp() throws Exception {
        clearStatic(DeckedApp.class, "Instance");
        clearStatic(DbDir.class, "Instance");
        clearStatic(DeckManager.class, "instance");
        clearStatic(CollectionManager.class, "instance");
        clearStatic(BillingHelper.class, "Instance");
        clearStatic(com.prilaren.prilaren.cardcam.CardCamManager.class, "Instance");
        bindBilling(new InAppBillingService());
    }

    /** Registers service for Play billing's intent, as Play's app provides it on a device. */
    static void bindBilling(IInAppBillingService.Stub service) {
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), service);
    }

    @After
    public void stopWeb() {
        if (mWeb != null)
            mWeb.stop();
    }

    static void clearStatic(Class<?> cls, String name) throws Exception {
        Field f = cls.getDeclaredField(name);
        f.setAccessible(true);
        f.set(null, null);
    }

    /** Starts the app from its launcher and returns the Search screen it opens. */
    SearchActivity startApp() {
        Activity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        return startNext(start, SearchActivity.class);
    }

    /** Starts the app, goes to the Deck tab and, with text, imports it as the deck `name`. */
    DeckActivity deckScreen(String name, String text) throws Exception {
        SearchActivity s = startApp();
        s.tabBar_DeckClick(null);
        DeckActivity d = startNext(s, DeckActivity.class);
        if (text != null)
            d.completeImportDeck(name, text);
        return d;
    }

    /** Starts the activity that `from` asked for last, after checking that it is of class cls. */
    <T extends Activity> T startNext(Activity from, Class<T> cls) {
        Intent it = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", it);
        assertEquals(cls.getName(), it.getComponent().getClassName());
        return Robolectric.buildActivity(cls, it).setup().get();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until cond holds (background tasks post their results to it). */
    static void waitFor(String what, BooleanSupplier cond) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            idle();
            if (cond.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** Clicks row pos of the list dialog shown by the fragment tagged tag. */
    static void pick(Activity a, String tag, int pos) {
        idle();
        ListView lv = ((AlertDialog) ((DialogFragment) a.getFragmentManager().findFragmentByTag(tag))
                .getDialog()).getListView();
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(pos);
        idle();
    }

    /** Types text (unless null) into the latest input dialog and presses its positive button. */
    static void answer(String text) {
        AlertDialog dlg = ShadowAlertDialog.getLatestAlertDialog();
        if (text != null)
            ((EditText) shadowOf(dlg).getView()).setText(text);
        dlg.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Types text on the Search screen, searches and returns the results screen. */
    SearchListActivity search(SearchActivity a, String text) {
        ((EditText) a.findViewById(R.id.editText)).setText(text);
        a.findViewById(R.id.searchBtn).performClick();
        SearchListActivity l = startNext(a, SearchListActivity.class);
        idle();
        return l;
    }

    /** Taps result pos and returns the card viewer it opens. */
    CardPagerActivity_Search openResult(SearchListActivity l, int pos) {
        ListView lv = l.findViewById(R.id.listView);
        shadowOf(lv).populateItems();
        shadowOf(lv).performItemClick(pos);
        CardPagerActivity_Search v = startNext(l, CardPagerActivity_Search.class);
        idle();
        return v;
    }

    /** Serves folder on this machine's http and https ports, as the app's web hosts. */
    StubWebServer startWeb(File folder) throws Exception {
        File dir = new File(System.getProperty("stubweb.dir"));
        mWeb = StubWebServer.start(folder, 80, 443, new File(dir, "server.p12"), "changeit");
        return mWeb;
    }
}
