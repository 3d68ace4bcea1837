/*
 * Robolectric tests of database updates from Settings and of card picture downloads, run against
 * files written under a temporary web folder that startWeb serves. Update tests write a version
 * plist and, when needed, a zipped newer database folder, then open Settings through the
 * navigation drawer and poll the status or version text with waitFor until the background work has
 * reported. Picture tests write blank JPEGs of known width, so the width of a shown bitmap tells
 * which picture arrived: 60 for SD and 120 for HD. The chosen picture folder, stored pictures and
 * the wifi-only setting carry from one screen to the next within a test.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilaren.prilaren.data.LoadCardImageAsyncTask;
import com.prilaren.prilaren.data.LoadCardImageParams;
import com.prilaren.prilaren.data.LoadCardImageResults;
import com.prilaren.prilaren.ui.DbNavActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class UpdateImagesTest extends AppTestBase {
    /**
     * Version plists go under UPDATES and database archives under ZIPS, each its own first folder
     * in the served tree.
     */
    static final String UPDATES = "image.cardapp.example/android-updates/1/";
    static final String ZIPS = "images.cardapp.example/android-updates/1/";
    static final String ART = "images.cardart.example/";

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The served tree sits in its own subfolder, apart from other temporary files such as the
     * copied database.
     */
    File web() {
        return new File(tmp.getRoot(), "web");
    }

    /** Writes a file of the stand-in's folder, with its parents. */
    File serve(String path, byte[] data) throws Exception {
        File f = new File(web(), path);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), data);
        return f;
    }

    /**
     * Writes the plist that the update check reads; 44 is the installed version, so only a higher
     * number such as 45 counts as newer.
     */
    void offer(int version) throws Exception {
        serve(UPDATES + "latest-db-version.plist", ("<plist><dict><key>db-version</key><integer>" + version
                + "</integer><key>db-description</key><string>New cards</string></dict></plist>")
                .getBytes(StandardCharsets.UTF_8));
    }

    /** A blank picture of the given width, height twice that, as the art host serves it. */
    void servePicture(String path, int width) throws Exception {
        // serve makes the parent folders and an empty file, which ImageIO then fills; width 60
        // gives a 60 by 120 picture.
        File f = serve(path, new byte[0]);
        ImageIO.write(new BufferedImage(width, width * 2, BufferedImage.TYPE_INT_RGB), "jpg", f);
    }

    /** Runs the drawer's slide frame by frame (nothing draws the window here). */
    static void settle(DrawerLayout dl) {
        // Fifty 20 ms steps give the drawer a full second to slide; computeScroll moves it one
        // step each time, since no draw pass does it.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            dl.computeScroll();
        }
        idle();
    }

    /** Opens Settings as the drawer's fifth entry. */
    SettingsActivity openSettings(DbNavActivity from) {
        DrawerLayout dl = from.findViewById(R.id.drawer_layout);
        dl.openDrawer(GravityCompat.START);
        settle(dl);
        shadowOf((ListView) from.findViewById(R.id.left_drawer)).performItemClick(4);
        // Settling again runs the closing slide and the callbacks the click posted, before
        // startNext takes the started activity.
        settle(dl);
        return startNext(from, SettingsActivity.class);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Clicks Update Database and waits for the status line to say expectStatus. */
    static void update(SettingsActivity s, String expectStatus) throws Exception {
        s.findViewById(R.id.updateBtn).performClick();
        // The status text changes only once the background check or download posts its result.
        waitFor(expectStatus, () -> text(s, R.id.updateStatusText).equals(expectStatus));
        idle();
    }

    int resultCount(SearchActivity a, String name) {
        SearchListActivity l = search(a, name);
        ListView lv = l.findViewById(R.id.listView);
        shadowOf(lv).populateItems();
        return lv.getCount();
    }

    /**
     * Serves dbdir-45 as a newer database: dbdir-44 with one card more, zipped as the bundled
     * archive is (folder entries before their files).
     */
    void serveUpdate(SearchActivity a) throws Exception {
        File dir44 = DbDir.getInstance().getBaseDir(a);
        // The database is changed in a copy of its own, so the installed dbdir-44 file stays as it
        // is.
        File cards = tmp.newFile("cards.sqlite");
        Files.copy(new File(dir44, "cards.sqlite").toPath(), cards.toPath(), StandardCopyOption.REPLACE_EXISTING);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(cards.getPath(), null, SQLiteDatabase.OPEN_READWRITE);
        // Card 9001 is the only card named with newt, so a search for newt goes from 0 results to
        // 1 after the update.
        db.execSQL("INSERT INTO card (mvid, cardname, cardtype, cardset, rarity) VALUES (?, ?, ?, ?, ?)",
                new Object[] {9001, "Quillback Newt", "Creature - Salamander", "Cinder Reach", "Common"});
        db.close();
        File zip = serve(ZIPS + "dbdir-45.zip", new byte[0]);
        // Files.walk yields each folder before its contents, starting with dir44 itself, so every
        // folder entry precedes its files.
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
                Stream<Path> files = Files.walk(dir44.toPath())) {
            for (Path p : (Iterable<Path>) files::iterator) {
                String name = "dbdir-45/" + dir44.toPath().relativize(p);
                if (Files.isDirectory(p)) {
                    // A trailing slash marks a folder entry; the root relativizes to an empty
                    // path, so its name is already dbdir-45/.
                    out.putNextEntry(new ZipEntry(name.endsWith("/") ? name : name + "/"));
                } else {
                    out.putNextEntry(new ZipEntry(name));
                    // Every file is copied as it is, except cards.sqlite, which takes the changed
                    // copy.
                    out.write(Files.readAllBytes(p.endsWith("cards.sqlite") ? cards.toPath() : p));
                }
            }
        }
        // The server starts only after the archive and the plist are both written.
        offer(45);
        startWeb(web());
    }

    /** Updates the database from Settings, opened from a. */
    SettingsActivity updateTo45(SearchActivity a) throws Exception {
        SettingsActivity s = openSettings(a);
        assertEquals("Card database version 44", text(s, R.id.dbVersionText));
        s.findViewById(R.id.updateBtn).performClick();
        // The version text changes only once the download, unpacking and switch have all finished.
        waitFor("the new version", () -> text(s, R.id.dbVersionText).equals("Card database version 45"));
        return s;
    }

    @Test
    public void settingsInstallsANewerDatabaseAndSearchReadsIt() throws Exception {
        SearchActivity a = startApp();
        assertEquals(0, resultCount(a, "newt"));
        serveUpdate(a);
        SettingsActivity s = updateTo45(a);
        assertEquals("dbdir-45", DbDir.getInstance().getBaseDir(s).getName());

        // The search now reads the new folder's cards.
        assertEquals(1, resultCount(a, "newt"));
    }

    @Test
    public void theLoadedCollectionCountsInTheNewDatabase() throws Exception {
        SearchActivity a = startApp();
        // A collection holding three copies of card 1403, made before the update, must still count
        // three afterwards.
        CollectionManager cm = CollectionManager.instance(a);
        cm.saveNewCollection(a, "", "Shelf");
        cm.deltaQty(a, 1403, false, 3);
        serveUpdate(a);
        updateTo45(a);
        idle();

        ((Spinner) a.findViewById(R.id.collSpinner)).setSelection(1);
        // The whelp search still finds its one row from the new database.
        assertEquals(1, resultCount(a, "whelp"));
        a.tabBar_CollClick(null);
        assertEquals("Collection | Loaded: Shelf.coll2 (local) | All Cards | 3 All Cards (No Filter)",
                CollectionScreensTest.head(startNext(a, CollectionActivity.class)));
    }

    @Test
    public void theOldDatabaseStaysWhenNothingIsNewerOrTheDownloadFails() throws Exception {
        SearchActivity a = startApp();
        // Offering the installed version, so the check finds nothing newer.
        offer(44);
        startWeb(web());
        SettingsActivity s = openSettings(a);
        update(s, "No updates available.");

        // A newer version whose archive is missing: the download fails and nothing is installed.
        offer(45);
        update(s, s.getString(R.string.settings_download_failed));
        AlertDialog err = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(err).getMessage().toString().startsWith("Error downloading file"));
        assertEquals("Card database version 44", text(s, R.id.dbVersionText));
        assertEquals("dbdir-44", DbDir.getInstance().getBaseDir(s).getName());
        // No partial dbdir-45 folder is left beside dbdir-44.
        assertFalse(new File(DbDir.getInstance().getBaseDir(s).getParentFile(), "dbdir-45").exists());
        assertEquals(1, resultCount(a, "whelp"));
    }

    @Test
    public void searchTellsOfANewerDatabase() throws Exception {
        // The offer is served before startApp, so the check made at startup sees version 45.
        offer(45);
        startWeb(web());
        startApp();
        String notice = "Please update your database from the settings page.";
        waitFor("the notice", () -> {
            AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
            return d != null && notice.equals(shadowOf(d).getMessage().toString());
        });
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /**
     * Returns null when nothing is shown or the drawable is no bitmap, so waitFor conditions check
     * for null before reading the width.
     */
    static Bitmap shown(ImageView v) {
        Drawable d = v.getDrawable();
        return d instanceof BitmapDrawable ? ((BitmapDrawable) d).getBitmap() : null;
    }

    ImageView openViewer(SearchListActivity l) {
        return openResult(l, 0).findViewById(R.id.main_card_image_view);
    }

    @Test
    public void aPictureIsDownloadedIntoTheChosenFolderShownAndLaterReadFromThere() throws Exception {
        // Forgefire Titan, mvid 1405, is the only titan.
        servePicture(ART + "sdart/Cinder Reach/1405.jpg", 60);
        servePicture(ART + "hdart/Cinder Reach/1405.jpg", 120);
        startWeb(web());
        SearchActivity a = startApp();
        SettingsActivity s = openSettings(a);
        File folder = tmp.newFolder("pictures");
        ((EditText) s.findViewById(R.id.dataDirText)).setText(folder.getPath());
        s.findViewById(R.id.dataDirBtn).performClick();

        SearchListActivity l = search(a, "titan");
        ImageView iv = openViewer(l);
        // The HD picture replaces the SD one; the results row got the thumbnail.
        waitFor("the HD picture", () -> shown(iv) != null && shown(iv).getWidth() == 120);
        assertTrue(new File(folder, "1405.jpg").isFile());
        assertTrue(new File(folder, "hd-1405.jpg").isFile());
        // The thumbnail file may be written after the viewer's pictures, so it gets its own wait.
        waitFor("the thumbnail", () -> new File(folder, "tn-1405.jpg").isFile());

        // With the stand-in gone, the viewer shows the picture from the folder at once.
        mWeb.stop();
        mWeb = null;
        ImageView again = openViewer(l);
        assertEquals(120, shown(again).getWidth());

        // A broken picture in the folder is fetched again. It decodes to nothing, as on a device.
        ShadowBitmapFactory.setAllowInvalidImageData(false);
        Files.write(new File(folder, "hd-1405.jpg").toPath(), new byte[] {0, 1, 2, 3});
        startWeb(web());
        ImageView refetched = openViewer(l);
        waitFor("the HD picture again", () -> shown(refetched) != null && shown(refetched).getWidth() == 120);
    }

    /**
     * Runs the loader for card 1405. got[0] holds the last progress result, got[1] the final
     * result, and got[2] a copy of got[0] made in onPostExecute. So the wait ends only after the
     * task has finished and a progress result has come, while got[1] may still be null.
     */
    LoadCardImageResults[] loadSdAndHd(Context ctx) throws Exception {
        LoadCardImageResults[] got = new LoadCardImageResults[3];
        new LoadCardImageAsyncTask() {
            @Override
            protected void onProgressUpdate(LoadCardImageResults... values) {
                got[0] = values[0];
            }

            @Override
            protected void onPostExecute(LoadCardImageResults result) {
                got[1] = result;
                got[2] = got[0];
            }
        }.execute(new LoadCardImageParams(ctx, DeckedApp.loadCard(ctx, 1405), true, true, false));
        waitFor("the load", () -> got[2] != null);
        return got;
    }

    static void network(Context ctx, int type) {
        ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Makes the active network a connected one of the given type, which the wifi-only setting
        // is checked against.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                type, 0, true, NetworkInfo.State.CONNECTED));
    }

    @Test
    public void wifiOnlyKeepsTheHdPictureOffOtherNetworks() throws Exception {
        servePicture(ART + "sdart/Cinder Reach/1405.jpg", 60);
        servePicture(ART + "hdart/Cinder Reach/1405.jpg", 120);
        startWeb(web());
        SearchActivity a = startApp();
        SettingsActivity s = openSettings(a);
        // Ticks wifi-only in Settings before any load runs.
        s.findViewById(R.id.wifiOnlyCheck).performClick();

        network(a, ConnectivityManager.TYPE_MOBILE);
        LoadCardImageResults[] got = loadSdAndHd(a);
        // On mobile only the 60-wide SD picture arrives, as progress; the final result is null and
        // no HD file is written.
        assertEquals(60, got[0].getBitmap().getWidth());
        assertNull(got[1]);
        assertFalse(new File(LoadCardImageAsyncTask.basePath(a), "hd-1405.jpg").exists());

        network(a, ConnectivityManager.TYPE_WIFI);
        got = loadSdAndHd(a);
        // On wifi the final result is the 120-wide HD picture.
        assertEquals(120, got[1].getBitmap().getWidth());
    }
}
