/*
 * Finds, unpacks and updates a versioned card database kept as "dbdir-N" folders under the app's
 * external files directory. A shared instance remembers the chosen folder and its number N.
 * getBaseDir picks the highest-numbered folder, or unzips the database bundled in res/raw when
 * none exists, and loadBitmap and loadText read files relative to that folder. checkForUpdate
 * downloads a small plist and compares its version number with the current one. installUpdate
 * unzips a downloaded archive beside the older folders, reselects the newest one and clears
 * DeckedApp's cached database objects.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.NetHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

public class DbDir {
    /**
     * Created on the first getInstance call; the public constructor still allows separate
     * instances.
     */
    private static DbDir Instance = null;

    /**
     * Path segment used in both update URLs.
     */
    private final String UPDATE_VER = "1";
    /**
     * Number of the bundled database, used for the folder name "dbdir-44" and the raw resource
     * name "dbdir44".
     */
    private final int ATTACHED_DBDIR = 44;

    File mBaseDir;
    /**
     * -1 means no folder has been chosen yet, so any parsed folder number of zero or more is
     * higher.
     */
    int mVersion = -1;

    public DbDir() {}

    public static DbDir getInstance() {
        if (Instance == null) {
            Instance = new DbDir();
        }
        return Instance;
    }

    public int getVersion() {
        return mVersion;
    }

    private File getDataDir(final Context ctx) {
        File dir = new File(ctx.getExternalFilesDir(null), "/dbdirs/");
        dir.mkdirs();
        return dir;
    }


    /**
     * Keeps the folder whose number is highest and above mVersion, so repeated calls only ever
     * move to newer folders; for dbdir-44 and dbdir-45 it picks 45. Returns true also when a
     * folder was chosen by an earlier call.
     */
    public boolean findBaseDir(final Context ctx) {
        File datadir = getDataDir(ctx);
        Log.i(getClass().getName(), "dataDir=" + datadir.getAbsolutePath());
        for (File f : datadir.listFiles()) {
            if (f.getName().startsWith("dbdir-")) {
                try {
                    // Drops the six-character "dbdir-" prefix; non-numeric suffixes are skipped by
                    // the catch.
                    int ver = Integer.parseInt(f.getName().substring(6));
                    if (ver > mVersion) {
                        mBaseDir = f;
                        mVersion = ver;
                    }
                } catch (NumberFormatException ex) {}
            }
        }
        return mBaseDir != null;
    }

    public File getBaseDir(final Context ctx) {
        if (mBaseDir != null) {
            return mBaseDir;
        }

        if (!findBaseDir(ctx)) {
            // Nothing installed yet: unpack the database bundled in res/raw
            final File datadir = getDataDir(ctx);
            // Set before unzipping because createStream reads mVersion to build the resource name.
            mVersion = ATTACHED_DBDIR;
            mBaseDir = new File(datadir, "dbdir-" + ATTACHED_DBDIR + "/");

            (new InputStreamHelper() {
                @Override

                public InputStream createStream() throws IOException {
                    int rid = ctx.getResources().getIdentifier("dbdir"+mVersion, "raw",
                            ctx.getPackageName());

                    return ctx.getResources().openRawResource(rid);
                }

                @Override
                public void run(InputStream in) throws IOException {
                    // Extracts into the data directory itself, so the folder created is whatever
                    // the archive's entries name.
                    FileUtils.unzip(in, datadir);
                }
            }).executeNoExceptions();
        }
        Log.i(getClass().getName(), "dbdir=" + mBaseDir.getAbsolutePath());
        return mBaseDir;
    }

    /**
     * Decodes an image file from the base folder, unpacking the bundled database on first use;
     * returns null on an IOException or when BitmapFactory cannot decode the data.
     */
    public Bitmap loadBitmap(final Context ctx, final String filename) {
        Bitmap bitmap = null;
        try {
           bitmap = (Bitmap) new InputStreamHelper() {
                @Override
                public InputStream createStream() throws IOException {
                    return new FileInputStream(new File(getBaseDir(ctx), filename));
                }

                @Override
                public void run(InputStream in) throws IOException {
                    BitmapFactory.Options opts = new BitmapFactory.Options();
                    opts.inPurgeable = true;
                    setReturn(BitmapFactory.decodeStream(in, null, opts));
                }
            }.executeWithReturn();
        } catch (IOException ex) {

        }
        return bitmap;
    }

    /**
     * Reads a whole file from the base folder as a string through InputStreamHelper.readString; on
     * an IOException it logs and returns null.
     */
    public String loadText(final Context ctx, final String filename) {
        String s = null;
        try {
            s = new InputStreamHelper() {
                @Override
                public InputStream createStream() throws IOException {
                    return new FileInputStream(new File(getBaseDir(ctx), filename));
                }

                @Override
                public void run(InputStream in) throws IOException {
                    setReturn(InputStreamHelper.readString(in));
                }
            }.executeWithReturn().toString();
        } catch (IOException ex) {
            Log.e(getClass().getName(), "Error loading " + filename, ex);
        }
        return s;
    }

    public static class UpdateInfo {
        public boolean hasUpdate;
        /**
         * Only set when hasUpdate is true.
         */
        public String downloadUrl;
        public String statusMessage;
    }

    /**
     * Returns the text between the first start and the first end marker, or "" if either is
     * missing or end comes first; for "<integer>45</integer>" it takes substring(9, 11), which is
     * "45".
     */
    private String subs(String rawdata, String start, String end) {
        int startIndex = rawdata.indexOf(start);
        int endIndex = rawdata.indexOf(end);
        if (startIndex >= 0 && endIndex >= 0 && endIndex >= startIndex) {
            return rawdata.substring(startIndex + start.length(), endIndex);
        } else {
            return "";
        }
    }

    public Map<String, String> downloadUpdate() throws IOException {
        URL url = new URL("https://image.cardapp.example/android-updates/"
                + UPDATE_VER + "/latest-db-version.plist");
        String rawdata = NetHelper.downloadUrlAsString(url);

        Map<String, String> ret = new HashMap<String, String>();
        // The end markers leave out '>', which still matches the closing tags.
        ret.put("db-version", subs(rawdata, "<integer>", "</integer"));
        ret.put("db-description", subs(rawdata, "<string>", "</string"));
        return ret;
    }


    /**
     * If getBaseDir has not run yet, mVersion is -1 and any published version counts as an update.
     * A missing tag gives "", which fails parsing and becomes an IOException.
     */
    public DbDir.UpdateInfo checkForUpdate() throws IOException {
        DbDir.UpdateInfo ret = new DbDir.UpdateInfo();
        Map<String, String> dat = downloadUpdate();
        try {
            int ver = Integer.parseInt(dat.get("db-version"));
            if (ver > mVersion) {
                ret.hasUpdate = true;
                ret.statusMessage = dat.get("db-description");
                ret.downloadUrl = "https://images.cardapp.example/android-updates/" +
                    UPDATE_VER + "/dbdir-"+ver+".zip";
            } else {
                ret.hasUpdate = false;
                ret.statusMessage = "No updates available.";
            }
        } catch (NumberFormatException ex) {
            throw new IOException("Unable to parse db-version");
        }
        return ret;
    }

    public void installUpdate(final Context ctx, final File inputFile) throws IOException {
        new InputStreamHelper() {
            @Override
            public InputStream createStream() throws IOException {
                return new FileInputStream(inputFile);
            }

            @Override
            public void run(InputStream in) throws IOException {
                // The new dbdir-N folder is unpacked beside the older ones.
                FileUtils.unzip(in, getDataDir(ctx));
            }
        }.execute();
        // findBaseDir switches to the higher number, and DeckedApp drops what it read from the
        // old folder, so both are read again from the new one.
        findBaseDir(ctx);
        DeckedApp app = DeckedApp.instance(ctx);
        // These three cached objects are cleared together.
        app.mDb = null; app.mSetList = null; app.mPriceManager = null;
        // A loaded collection is saved and read again into the new database, on the main thread
        // where the collection's listeners run.
        final CollectionManager cm = CollectionManager.instance;
        // Only runs when a collection manager exists and has a collection loaded.
        if (cm != null && cm.getColl() != null)
            cm.mFilerHandler.post(new Runnable() {
                @Override
                public void run() {
                    try {
                        cm.loadColl(ctx, cm.getPrefCollPath(ctx));
                    } catch (IOException e) {
                        DeckedUtils.loge(ctx, "Error loading collection", e);
                    }
                }
            });
    }


}
