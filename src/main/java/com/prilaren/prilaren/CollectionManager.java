/*
 * Keeps one process-wide card collection in memory, backed by a file whose URI is stored in shared
 * preferences. instance() creates the single manager and tries to load the stored collection,
 * clearing the stored path if loading throws. Deck and quantity changes edit the collection under
 * the shared card database's lock, mark it dirty, queue a save on the handler and notify
 * registered listeners. loadColl saves pending changes to the old path first, then reads and
 * deserializes the new file, detaches the previous collection from the database, synchronizes the
 * new one into it and records its path. save writes the serialized collection back over the stored
 * URI.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.prilaren.decked.CardCollection;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.Deck;
import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.OutputStreamHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class CollectionManager {
    /**
     * Shared instance, created on the first call to instance(ctx) and kept for the life of the
     * process.
     */
    static CollectionManager instance;
    // card collection and database
    Context mAppContext;
    CardDatabase mCardDb;
    CardCollection mColl;
    /**
     * Set by every deck or quantity change and cleared only after save writes the file without an
     * exception; save does nothing while it is false.
     */
    boolean mDirty;

    /**
     * A Handler built with no arguments binds to the looper of the thread that first calls
     * instance(), so mSaver always runs on that thread.
     */
    Handler mFilerHandler;

    /**
     * Product identifier checked with BillingHelper; unless it is purchased or the build is a demo
     * build, loadColl returns without loading anything.
     */
    public static final String COLLECTIONS_PURCHASE_PACKAGE = "prilaren.addon.collections";

    /**
     * Drops the in-memory collection and stores a null path, which the preferences editor treats
     * as removing the key, so the next start of instance() does not try to load it.
     */
    public void resetColl(Context ctx) {
        mColl = null;
        setPrefCollPath(ctx, null);
    }

    public boolean isEnabled(Context ctx) {
        if (DemoHelper.isDemoBuild()) return true;

        return BillingHelper.instance(ctx).isPurchased(COLLECTIONS_PURCHASE_PACKAGE);
    }

    /**
     * If loadColl throws, the error is logged and the stored path is cleared; if the feature is
     * not enabled, loadColl returns quietly, leaving no collection but keeping the stored path for
     * a later start.
     */
    public static CollectionManager instance(Context ctx) {
        if (instance == null) {
            instance = new CollectionManager();
            instance.mFilerHandler = new Handler();

            Uri path = instance.getPrefCollPath(ctx);
            if (path != null) {

                try {
                    instance.loadColl(ctx, path);
                } catch (Exception e) {
                    DeckedUtils.loge(ctx, "Error loading collection", e);
                    instance.resetColl(ctx);
                }
            } else
                instance.resetColl(ctx);
        }
        return instance;
    }

    public static final String COLL_NAME_PREF_KEY = "collName3";

    /**
     * A file: URI, as saveNewCollection stores through Uri.fromFile, is reported as "local"; any
     * other scheme, such as a content: URI picked by the user, is "external". Null when no path is
     * stored.
     */
    public String getCollSource(Context ctx) {
        Uri uri = getPrefCollPath(ctx);
        if (uri == null)
            return null;
        if (uri.getScheme().equals("file"))
            return "local";
        else
            return "external";
    }

    /**
     * The name comes from DeckedUtils.filenameFromUri with the ".coll2" extension and the withExt
     * flag; null when no path is stored.
     */
    public String getCollName(Context ctx, boolean withExt) {
        Uri uri = getPrefCollPath(ctx);
        if (uri == null)
            return null;
        else {
            return DeckedUtils.filenameFromUri(ctx, uri, ".coll2", withExt);
        }
    }

    // PREFERENCE HELPER FUNCTIONS
    public Uri getPrefCollPath(Context ctx) {
        SharedPreferences settings = ctx.getSharedPreferences("collManager", Context.MODE_PRIVATE);
        String val = settings.getString(COLL_NAME_PREF_KEY, null);
        // A missing key gives null; otherwise the stored string is parsed back into a Uri.
        if (val != null)
            return Uri.parse(val);
        return null;
    }

    private void setPrefCollPath(Context ctx, Uri path) {
        SharedPreferences settings = ctx.getSharedPreferences("collManager", Context.MODE_PRIVATE);
        SharedPreferences.Editor ed = settings.edit();
        ed.putString(COLL_NAME_PREF_KEY, path == null ? null : path.toString());
        // commit() writes synchronously, so the new path is persisted before loadColl notifies
        // listeners.
        ed.commit();
    }

    public CardCollection getColl() {
        return mColl;
    }

    public File getBaseDir(Context ctx) {
        // Fixed folder under the external storage root. mkdirs returns false when the folder
        // already exists, and its result is not checked.
        File base = new File(Environment.getExternalStorageDirectory(), "/Android/data/com.prilaren/collections");
        base.mkdirs();
        return base;
    }

    /**
     * Writes dat, text that loadColl can deserialize, to a new file using the platform default
     * charset, then makes it the current collection through loadColl, which first saves pending
     * changes of the previous one. Example: basename "trade" with trade.coll2 already present
     * writes trade-1.coll2.
     */
    public File saveNewCollection(Context ctx, final String dat, String basename) throws IOException {
        final File f = findFreeFile(ctx, basename, "coll2");
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                return new FileOutputStream(f);
            }

            @Override
            public void run(OutputStream out) throws IOException {
                out.write(dat.getBytes());
            }
        }.execute();
        loadColl(ctx, Uri.fromFile(f));
        return f;
    }

    /**
     * Probes name.ext, then name-1.ext, name-2.ext and so on, and returns the first that does not
     * exist; the file itself is not created here.
     */
    private File findFreeFile(Context ctx, String name, String ext) {
        File dir = getBaseDir(ctx);

        int idx = 0;
        for (; ; idx++) {
            File f;
            if (idx == 0)
                f = new File(dir, name + "." + ext);
            else
                f = new File(dir, name + "-" + idx + "." + ext);
            if (!f.exists())
                return f;
        }
    }

    /**
     * Does nothing unless isEnabled. save must run before the stored path changes, because save
     * writes to whatever path is stored; after the swap, pending changes would go into the new
     * file. The new file is read and deserialized before anything is replaced, so a read or parse
     * exception leaves the current collection and stored path as they were.
     */
    public void loadColl(final Context ctx, final Uri path) throws IOException {
        if (isEnabled(ctx) == false)
            return;

        // save the current collection if there is one
        save(ctx);

        // The text read in run is handed back through setReturn and executeWithReturn, then
        // converted with toString.
        String s = new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                return ctx.getContentResolver().openInputStream(path);
            }

            @Override
            public void run(InputStream in) throws IOException {
                setReturn(InputStreamHelper.readString(in));
            }
        }.executeWithReturn().toString();

        CardCollection coll = new CardCollection();
        coll.deserialize(s);

        // The old collection is detached from the shared database only once the new one has been
        // read, and before the new one is synchronized into it.
        if (mColl != null)
            DeckedApp.instance(ctx).getCardDb(ctx).detachColl(mColl.getDbCollId());

        // mSaver later saves with this application context, after the calling context may be gone.
        mAppContext = ctx.getApplicationContext();
        mCardDb = DeckedApp.instance(ctx).getCardDb(ctx);
        mColl = coll;
        mColl.synchronize(mCardDb);
        // Recorded only after a successful load, so instance() reloads this path on the next
        // start.
        setPrefCollPath(ctx, path);

        notifyListeners(CollChangeReason.COLLCHANGE_NEWCOLL);
    }

    /**
     * Writes data over path with mode "wt" (write, truncate), then loads it like the two-argument
     * overload. If the feature is disabled the file is still written but not loaded.
     */
    public void loadColl(final Context ctx, final Uri path, final String data) throws IOException {
        // Unsaved changes are written first, so they cannot overwrite data when path is the
        // current collection's file.
        save(ctx);
        new OutputStreamHelper() {
            @Override
            public OutputStream createStream() throws IOException {
                return ctx.getContentResolver().openOutputStream(path, "wt");
            }

            @Override
            public void run(OutputStream out) throws IOException {
                out.write(data.getBytes());
            }
        }.execute();
        loadColl(ctx, path);
    }

    /**
     * Ignored when no collection is loaded. The change runs inside the database lock because the
     * collection is synchronized into that shared database, which the pricing worker also locks.
     */
    public void addDeck(Context ctx, Deck deck) {
        if (mColl == null)
            return;
        CardDatabase db = DeckedApp.instance(ctx).getCardDb(ctx);
        synchronized (db) {
            mColl.addDeck(db, deck);
        }
        mDirty = true;
        saveSoon();
        notifyListeners(CollChangeReason.COLLCHANGE_QTY);
    }

    /**
     * The limit applies only in demo builds, only to increases and only while a collection is
     * loaded: the summed quantity of every card in this collection plus delta may not exceed 100.
     * Example: with 95 held, delta 5 gives 100 and is allowed; delta 6 gives 101 and is refused.
     */
    public boolean isAddAllowed(Context ctx, int delta) {
        if (mColl == null)
            return true;

        if (delta < 0)
            return true;

        if (!DemoHelper.isDemoBuild())
            return true;

        CardDatabase db = DeckedApp.instance(ctx).getCardDb(ctx);
        int totalQty;
        synchronized (db) {
            // Asks the database for the total collection quantity, restricted to cards of this
            // collection's database id.
            SearchCardParams params = new SearchCardParams();
            params.sumCollQty();
            params.searchCollQty(mColl.getDbCollId());
            SearchCardResults res = new SearchCardResults();
            db.searchCards(params, res);
            totalQty = res.sum();
        }

        Log.i(getClass().getName(), "totalQty=" + totalQty);

        if (totalQty + delta > 100)
            return false;

        return true;
    }

    /**
     * Adds delta to the current regular count and clamps at zero, so removing 3 from a count of 1
     * stores 0, not -2.
     */
    private void deltaRegularQty(Context ctx, int mvid, int delta) {
        if (mColl == null)
            return;
        CardDatabase db = DeckedApp.instance(ctx).getCardDb(ctx);
        synchronized (db) {
            mColl.setRegularQty(db, mvid, Math.max(0, mColl.item(mvid).getRegularQty() + delta));
        }
        mDirty = true;
        saveSoon();
        notifyListeners(CollChangeReason.COLLCHANGE_QTY);
    }

    /**
     * Same steps as deltaRegularQty, applied to the foil count.
     */
    private void deltaFoilQty(Context ctx, int mvid, int delta) {
        if (mColl == null)
            return;
        CardDatabase db = DeckedApp.instance(ctx).getCardDb(ctx);
        synchronized (db) {
            mColl.setFoilQty(db, mvid, Math.max(0, mColl.item(mvid).getFoilQty() + delta));
        }
        mDirty = true;
        saveSoon();
        notifyListeners(CollChangeReason.COLLCHANGE_QTY);
    }

    public void deltaQty(Context ctx, int mvid, boolean foil, int delta) {
        if (foil)
            deltaFoilQty(ctx, mvid, delta);
        else
            deltaRegularQty(ctx, mvid, delta);
    }

    // Saves once the changes made in the current step of the handler's thread are all in.
    final Runnable mSaver = new Runnable() {
        @Override
        public void run() {
            // Uses mAppContext from the last successful loadColl; save itself returns early when
            // nothing is dirty.
            save(mAppContext);
        }
    };

    /**
     * Removing before posting keeps at most one save queued, so many changes in one step lead to a
     * single write.
     */
    private void saveSoon() {
        mFilerHandler.removeCallbacks(mSaver);
        mFilerHandler.post(mSaver);
    }

    /**
     * Returns without writing when there is no collection, nothing changed, or no path is stored.
     * Errors are logged and shown as a toast instead of thrown, and mDirty stays true, so the save
     * queued by the next change writes again.
     */
    public void save(final Context ctx) {
        if (mColl == null || !mDirty)
            return;

        final Uri path = getPrefCollPath(ctx);
        if (path == null)
            return;

        Log.i(getClass().getName(), "Saving collection");

        try {
            new OutputStreamHelper() {
                @Override
                public OutputStream createStream() throws IOException {
                    // Mode "wt" truncates, so a shorter serialization leaves no tail of the old
                    // text in the file.
                    return ctx.getContentResolver().openOutputStream(path, "wt");
                }

                @Override
                public void run(OutputStream out) throws IOException {
                    String s = mColl.serialize();
                    out.write(s.getBytes());
                }
            }.execute();
            mDirty = false;
        } catch (Exception e) {
            Log.e(getClass().getName(), "Error saving collection", e);
            Toast.makeText(ctx, "Error saving collection: " + e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    //
    // LISTENER SUPPORT
    //
    public enum CollChangeReason {
        /**
         * Sent by loadColl after a different collection has replaced the current one.
         */
        COLLCHANGE_NEWCOLL,
        /**
         * Sent by addDeck and by the regular and foil quantity changes.
         */
        COLLCHANGE_QTY
    }

    public interface CollectionManagerListener {
        void collectionChanged(CollectionManager mgr, CollChangeReason reason);
    }

    /**
     * Duplicates are allowed: a listener added twice is called twice, and removeListener drops
     * only its first entry.
     */
    List<CollectionManagerListener> mListeners = new ArrayList<CollectionManagerListener>();

    public void addListener(CollectionManagerListener l) {
        mListeners.add(l);
    }

    public void removeListener(CollectionManagerListener l) {
        mListeners.remove(l);
    }

    /**
     * Listeners are called synchronously on the caller's thread, in the order they were added.
     */
    public void notifyListeners(CollChangeReason reason) {
        for (CollectionManagerListener l : mListeners)
            l.collectionChanged(this, reason);
    }

}
