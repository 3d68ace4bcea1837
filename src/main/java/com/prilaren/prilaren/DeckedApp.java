/*
 * Keeps one process-wide set of lazily built resources for the card data: the card database opened
 * from the database folder, the parsed set list, the price-source definitions, and a price cache
 * under external storage. Each getter creates its object on the first call and returns the same
 * object afterwards. Card lookups lock on the database object. The chosen price source id is kept
 * in shared preferences and resolved through the price manager.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardExpansionList;
import com.prilaren.decked.CardPriceCache;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CardPriceSourceManager;

import java.io.File;
import java.io.IOException;

/**
 * Process-wide holder. Each resource is created on first use and reused afterwards; a database
 * update (DbDir.installUpdate) drops the card database, set list and price sources read from the
 * old folder.
 */
public class DeckedApp {
    private static DeckedApp Instance;
    /**
     * Null until the first getCardDb call.
     */
    CardDatabase mDb;
    CardExpansionList mSetList = null;
    CardPriceSourceManager mPriceManager;
    CardPriceCache mPriceCache;

    /**
     * If opening fails, the error is shown but mDb stays set, so later calls return the same
     * database without trying to open it again.
     */
    public CardDatabase getCardDb(Context ctx) {
        if (mDb == null) {
            mDb = new CardDatabase();
            File dir = DbDir.getInstance().getBaseDir(ctx);
            File dbFile = new File(dir, "cards.sqlite");
            try {
                Log.i(getClass().getName(), "Opening database "+dbFile.getAbsolutePath());
                if (!mDb.openReadWrite(dbFile.getAbsolutePath())) {
                    throw new IOException("Database openReadWrite() returned false");
                }
            } catch (IOException e) {
                DeckedUtils.showError(ctx, "Error installing database to " + dbFile.getAbsolutePath(), e);
            }
        }
        return mDb;
    }

    /**
     * Returns null when no card has that name. The lookup runs while holding the database lock, as
     * loadCard does.
     */
    public Card findCardByName(Context ctx, String name) {
        Card c = new Card();
        CardDatabase db = getCardDb(ctx);
        synchronized (db) {
            if (!db.findCardByName(name, c))
                c = null;
        }
        return c;
    }

    public CardExpansionList getSetList(Context ctx) {
        if (mSetList == null) {
            mSetList = new CardExpansionList();
            // The set list is parsed once and kept for later calls, until a database update.
            mSetList.parseSetList(DbDir.getInstance().loadText(ctx, "setlist.xml"));
        }
        return mSetList;
    }

    public String getSetTitle(Context ctx, String setid) {
        CardExpansionList list = getSetList(ctx);
        return list.getExpansionTitle(setid);
    }

    public CardPriceSourceManager getPriceManager(Context ctx) {
        if (mPriceManager == null) {
            mPriceManager = new CardPriceSourceManager();
            mPriceManager.loadProps(DbDir.getInstance().loadText(ctx, "pricing.yml"));
        }
        return mPriceManager;
    }

    /**
     * Resolves to Android/data/<package>/prices/ under external storage and creates the folders if
     * needed. A missing package name is rethrown as an unchecked exception.
     */
    File getPriceCacheDir(Context ctx) {
        try {
            String pkg = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).packageName;
            File dir = new File(Environment.getExternalStorageDirectory(), "/Android/data/" + pkg + "/prices/");
            dir.mkdirs();
            return dir;
        } catch (PackageManager.NameNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    public  CardPriceCache getPriceCache(Context ctx) {
        if (mPriceCache == null) {
            File baseDir = getPriceCacheDir(ctx);
            mPriceCache = new CardPriceCache(baseDir.getAbsolutePath());
        }
        return mPriceCache;
    }

    /**
     * Reads the id stored under sourceId in the priceSource preferences and resolves it through
     * getPriceManager, which loads the definitions on first use.
     */
    public CardPriceSource getSelectedPriceSource(Context ctx) {
        SharedPreferences pref = ctx.getSharedPreferences("priceSource", Context.MODE_PRIVATE);
        String srcId = pref.getString("sourceId", "");
        return getPriceManager(ctx).getSourceById(srcId);
    }


    /**
     * commit writes synchronously before returning.
     */
    public void selectPriceSource(Context ctx, CardPriceSource src) {
        SharedPreferences pref = ctx.getSharedPreferences("priceSource", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("sourceId", src.id());
        edit.commit();
    }

    /**
     * Static lookup by mvid that returns null when the database has no such card.
     */
    public static Card loadCard(Context ctx, int mvid) {
        CardDatabase db = DeckedApp.instance(ctx).getCardDb(ctx);
        Card c = new Card();
        synchronized (db) {
            if (!db.findCard(mvid, c))
                c = null;
        }
        return c;
    }


    /**
     * The context is not used here; the first call creates the instance.
     */
    public static DeckedApp instance(Context ctx) {
        if (Instance == null) {
            Instance = new DeckedApp();
        }
        return Instance;
    }
}
