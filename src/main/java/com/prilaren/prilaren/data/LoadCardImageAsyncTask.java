/*
 * Loads card images from a file cache in a configurable directory, falls back to an HTTP fetch,
 * and runs the slow path on a pooled background task. loadCardImageSynchronous checks the cache on
 * the calling thread and sends hits straight to onPostExecute or onProgressUpdate; otherwise it
 * starts doInBackground. doInBackground tries cached HD, then SD from cache or network, then HD
 * from the network. Every download is written to disk, and each SD download also yields a rounded
 * thumbnail saved beside it.
 */
package com.prilaren.prilaren.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;

import com.prilaren.decked.Card;
import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.ui.ImageHelper;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLEncoder;

public class LoadCardImageAsyncTask extends PooledAsyncTask<LoadCardImageParams, LoadCardImageResults, LoadCardImageResults> {

    /**
     * Defaults to false when the preference has never been set, so HD downloads are then allowed
     * on any network.
     */
    public static boolean PrefUseWifiOnly(Context ctx) {

        SharedPreferences SP = PreferenceManager.getDefaultSharedPreferences(ctx);

        return SP
                .getBoolean("pref_download_wifi_only",
                        false);
    }

    public static boolean IsOnWifi(Context ctx) {
        ConnectivityManager connManager = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = connManager.getActiveNetworkInfo();
        // No active network gives null and counts as not on Wi-Fi; mobile data and every other
        // network type also return false.
        return network != null && network.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void setBasePath(Context ctx, File path) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        prefs.edit().putString("pref_data_dir", path.getAbsolutePath()).apply();
    }

    /**
     * Returns the stored directory, or the image_cache folder in the app's external files dir when
     * none is stored. mkdirs runs on every call and its result is ignored, so callers get the File
     * even if creating it fails.
     */
    public static File basePath(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);
        File path = null;
        String savedPath = prefs.getString("pref_data_dir", null);
        if (savedPath == null) path = new File(ctx.getExternalFilesDir(null), "/image_cache/");
        else path = new File(savedPath);
        path.mkdirs();
        return path;
    }

    /**
     * Stores the default cache path only when no path is saved yet, using a synchronous commit so
     * later basePath calls read the same value; an existing choice is left untouched.
     */
    public static void SetupPrefs(Context ctx) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(ctx);

        File path = null;
        String savedPath = prefs.getString("pref_data_dir", null);

        if (savedPath == null) {
            path = new File(ctx.getExternalFilesDir(null), "/image_cache/");
            prefs.edit().putString("pref_data_dir", path.getAbsolutePath())
                    .commit();
        }
    }

    /**
     * Thumbnail takes precedence over isHd: for mvid 1234 the names are tn-1234.jpg for a
     * thumbnail, hd-1234.jpg for HD and 1234.jpg for SD.
     */
    public static File imageFile(LoadCardImageParams param, boolean isHd, boolean isThumb) {
        Card c = param.getCard();

        int mvid = c.mvid();

        File cacheDir = basePath(param.getContext());
        File imageFile = null;

        if (isThumb) {
            imageFile = new File(cacheDir, "tn-" + mvid + ".jpg");
        } else {
            imageFile = new File(cacheDir, (isHd ? "hd-" : "") + mvid + ".jpg");
        }

        return imageFile;
    }


    /**
     * Crops a fixed window given as fractions of the source size; for a 1000x1000 bitmap the
     * window starts at (89, 122) and is 820 wide and 429 high after truncation.
     */
    private Bitmap generateThumbnail(Bitmap bitmap) {
        int bmw = bitmap.getWidth();
        int bmh = bitmap.getHeight();

        return Bitmap.createBitmap(bitmap, (int) (0.089686096F * bmw), (int) (0.12258065F * bmh), (int) (0.8206278F
                * bmw), (int) (0.42903227F * bmh));
    }

    /**
     * Split cards are rotated 90 degrees first, which swaps width and height, and the crop
     * fractions then apply to the rotated bitmap's dimensions.
     */
    private Bitmap generateSplitThumbnail(Bitmap src) {
        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap rot = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

        int bmw = rot.getWidth();
        int bmh = rot.getHeight();

        return Bitmap.createBitmap(rot, (int) (bmw * 13F / 310F), (int) (bmh * 13f / 223f), (int) (bmw * 286f / 310f), (int) (bmh * 207F / 233F));
    }

    /**
     * Names containing " // " take the split crop. The cropped intermediate is recycled once the
     * rounded copy exists, so only the returned bitmap may be used afterwards.
     */
    Bitmap generateRoundedThumbnail(LoadCardImageParams param, Bitmap res) {
        Bitmap out1, out2;

        if (param.card.name().contains(" // ")) out1 = generateSplitThumbnail(res);
        else out1 = generateThumbnail(res);

        out2 = ImageHelper.getRoundedCornerBitmap(param.getContext(), out1, 10);
        out1.recycle();

        return out2;
    }

    /**
     * Copies in 8192-byte chunks and checks for cancellation between chunks; a cancelled task gets
     * null, which fetchByteArray passes on and load treats as a failed fetch.
     */
    private byte[] readByteArray(InputStream is) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] data = new byte[8192];
        int nRead;
        while ((nRead = is.read(data, 0, data.length)) != -1) {
            if (this.isCancelled()) {
                return null;
            }
            buffer.write(data, 0, nRead);
        }
        buffer.flush();
        return buffer.toByteArray();
    }

    /**
     * Any IOException from opening or reading is logged and turned into null; the stream is closed
     * in every case, and errors from close are ignored.
     */
    private byte[] fetchByteArray(String url) {
        byte[] bytes = null;
        InputStream in = null;
        try {
            Log.i(getClass().getName(), "Fetching " + url);
            URL u = new URL(url);
            in = u.openStream();
            bytes = readByteArray(in);
        } catch (IOException e) {
            Log.w(getClass().getName(), "Error fetching " + url, e);
            return null;
        } finally {
            if (in != null) {
                try { in.close(); } catch (Exception e) { }
            }
        }
        return bytes;
    }

    /**
     * Closing the buffered stream flushes its buffer and closes the file stream beneath it, which
     * is why only bos is closed; an exception still propagates to saveFile.
     */
    private void writeToFile(byte[] bytes, File outf) throws IOException {
        FileOutputStream fos = null;
        BufferedOutputStream bos = null;
        try {
            fos = new FileOutputStream(outf);
            bos = new BufferedOutputStream(fos, 8192);
            bos.write(bytes);
        } finally {
            if (bos != null)
                bos.close();
        }
    }

    /**
     * Loads one variant. Returns null when the image is not cached and fromNet is false, when HD
     * is held back by the Wi-Fi preference, or on any fetch or decode failure. A cached file that
     * does not decode, or throws while decoding, falls through to the network.
     */
    private LoadCardImageResults load(final LoadCardImageParams param, boolean isHd, boolean fromNet) {
        LoadCardImageResults results = null;

        File imageFile = imageFile(param, isHd, param.isThumbnail());
        // Thumbnail requests look up the tn- file, and all other requests look up the HD or SD
        // file.
        if (imageFile.exists()) {
            try {
                Bitmap res = BitmapFactory.decodeFile(imageFile.getAbsolutePath());
                if (res != null) {
                    results = new LoadCardImageResults(param, res);
                    return results;
                }
            } catch (Exception e) {
                Log.e(getClass().getName(), "Error loading bitmap file", e);
                // fall through to network
            }
        }

        if (!fromNet) return results;

        // Not in the cache -- fetch from a server
        if (isHd && PrefUseWifiOnly(param.getContext())) {
            if (!IsOnWifi(param.getContext())) return results; // do not download hd from non-wifi if prefs
            // set accordingly.
        }

        Card c = param.getCard();

        try {
            // Colons are dropped before encoding, and URLEncoder's '+' for a space is rewritten as
            // %20 for the path: an expansion "Foo: Bar" becomes "Foo Bar" and then "Foo%20Bar".
            String set = URLEncoder.encode(c.expansion().replace(":", ""), "UTF-8").replace("+", "%20");
            int mvid = param.card.mvid();

            String url;
            if (isHd)
                url = String.format("http://images.cardart.example/hdart/%s/%d.jpg", set, mvid);
            else
                url = String.format("http://images.cardart.example/sdart/%s/%d.jpg", set, mvid);

            byte[] bytes = fetchByteArray(url);
            if (bytes == null) return null;

            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inPurgeable = true;
            Bitmap res = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, opts);

            // The raw downloaded bytes are cached under the full-size name even for thumbnail
            // requests, so a later SD or HD cache hit needs no refetch.
            File saveFile = imageFile(param, isHd, false);
            saveFile(param.getContext(), bytes, saveFile);

            // SD downloads also produce the rounded thumbnail and store it as the tn- file;
            // whichever of the two bitmaps is not returned is recycled.
            if (isHd) {
                results = new LoadCardImageResults(param, res);
            } else {
                Bitmap tn = generateRoundedThumbnail(param, res);
                saveBitmap(param.getContext(), tn, imageFile(param, false, true));

                if (param.isThumbnail()) {
                    res.recycle();
                    results = new LoadCardImageResults(param, tn);
                } else {
                    tn.recycle();
                    results = new LoadCardImageResults(param, res);
                }
            }
        } catch (Exception e) {
            // Any failure, including a null SD decode reaching the thumbnail code, is logged and
            // reported as null.
            Log.e("db", "Error loading bitmap", e);
            results = null;
        }
        return results;
    }

    private void saveFile(Context ctx, byte[] bytes, final File saveFile) {
        try {
            Log.i(getClass().getName(), "Writing " + saveFile.getAbsolutePath());
            writeToFile(bytes, saveFile);
        } catch (IOException e) {
            // A partly written file would be read back as a cached image.
            saveFile.delete();
            DeckedUtils.showError(ctx, "Error writing bitmap to " + saveFile.getAbsolutePath(), e);
        }
    }

    /**
     * Writes through OutputStreamHelper, which is given the file stream factory and the compress
     * step; PNG is lossless, so Bitmap.compress ignores the quality value 80.
     */
    private void saveBitmap(Context ctx, final Bitmap bm, final File saveFile) {
        try {
            Log.i(getClass().getName(), "Writing " + saveFile.getAbsolutePath());

            new OutputStreamHelper() {
                @Override
                public OutputStream createStream() throws IOException {
                    return new FileOutputStream(saveFile);
                }

                @Override
                public void run(OutputStream out) throws IOException {
                    bm.compress(Bitmap.CompressFormat.PNG, 80, out);
                }
            }.execute();
        } catch (IOException e) {
            DeckedUtils.showError(ctx, "Error saving bitmap to " + saveFile.getAbsolutePath(), e);
        }
    }

    /**
     * Checks only the cache, on the calling thread. A hit on the final variant goes to
     * onPostExecute and returns true without starting a background task. When both sizes are
     * wanted and only SD is cached, that result goes to onProgressUpdate and sd is cleared so the
     * background task fetches only HD; true is returned after the task starts. Every other case
     * starts the task and returns false.
     */
    public boolean loadCardImageSynchronous(LoadCardImageParams param) {
        boolean ret = false;

        if (param.isHd() && param.isSd()) {

            // Try full HD cached version first
            LoadCardImageResults res;

            if ((res = load(param, true, false)) != null) {
                Log.d(getClass().getName(), "Loaded sync HD final " + param.getCard().name());
                onPostExecute(res);
                return true;
            }

            if ((res = load(param, false, false)) != null) {
                Log.d(getClass().getName(), "Loaded sync SD cont " + param.getCard().name());
                onProgressUpdate(res);
                param.setSd(false);
                ret = true;
            }
        } else {
            LoadCardImageResults res = load(param, param.isHd(), false);
            if (res != null) {
                Log.d(getClass().getName(), "Loaded sync " + (param.isHd() ? "HD" : "SD") + "-only final " + param.getCard().name());
                onPostExecute(res);
                return true;
            }
        }
        this.execute(param);
        return ret;
    }

    @Override
    protected LoadCardImageResults doInBackground(LoadCardImageParams... params) {
        LoadCardImageParams param = params[0];
        LoadCardImageResults results = null;

        if (param.isHd()) {

            // Try full HD cached version first
            if ((results = load(param, true, false)) != null) return results;
        }

        if (param.isSd()) {
            // Nope.  Try SD
            results = load(param, false, false);
            if (results == null)
                results = load(param, false, true);

            if (!param.isHd()) return results;

            // The SD result is published even when it is null, before the code moves on to HD.
            publishProgress(results);
        }

        // load checks the HD cache again before downloading, and it returns null when the Wi-Fi
        // preference holds HD back.
        results = load(param, true, true);

        return results;
    }
}
