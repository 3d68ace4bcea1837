package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Intent;

import com.prilaren.decked.Deck;
import com.prilaren.prilaren.data.InputStreamHelper;
import com.prilaren.prilaren.data.PooledAsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Uploads the current deck as a .dec file to the app's web host, which answers with the link the
 * deck is served at, and shares that link. The decks passed to execute are not used: the current
 * deck is read when the task starts.
 */
public class UploadDeckAsyncTask extends PooledAsyncTask<Deck, Void, String> {
    static final String UPLOAD_URL = "http://www.cardapp.example/decks/upload";

    Activity mActivity;
    String mDeckName;
    String mDeckData;
    Exception mError;

    public UploadDeckAsyncTask(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected void onPreExecute() {
        // Read on the main thread, where the deck is changed.
        DeckManager mgr = DeckManager.instance(mActivity);
        mDeckName = mgr.getDeckName(mActivity, false);
        mDeckData = mgr.serializeDeck();
    }

    /**
     * Returns the link, or null with mError set.
     */
    @Override
    protected String doInBackground(Deck... decks) {
        try {
            final HttpURLConnection conn = (HttpURLConnection) new URL(UPLOAD_URL).openConnection();
            try {
                conn.setDoOutput(true);
                conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
                OutputStream os = conn.getOutputStream();
                os.write(mDeckData.getBytes("UTF-8"));
                os.close();
                // An HTTP error status throws here.
                return new InputStreamHelper() {
                    @Override
                    public InputStream createStream() throws IOException {
                        return conn.getInputStream();
                    }

                    @Override
                    public void run(InputStream in) throws IOException {
                        setReturn(readString(in).trim());
                    }
                }.executeWithReturn().toString();
            } finally {
                conn.disconnect();
            }
        } catch (IOException e) {
            mError = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(String link) {
        if (link == null) {
            DeckedUtils.showError(mActivity, "Error uploading deck", mError);
        } else {
            Intent it = new Intent(Intent.ACTION_SEND);
            it.setType("text/plain");
            it.putExtra(Intent.EXTRA_SUBJECT, mDeckName);
            it.putExtra(Intent.EXTRA_TEXT, link);
            mActivity.startActivity(Intent.createChooser(it, "Share Deck"));
        }
    }
}
