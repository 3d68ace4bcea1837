package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.prilaren.prilaren.data.DownloadFileAsyncTask;

import java.io.File;
import java.io.IOException;

/**
 * The launcher. It makes sure the card database is installed (the first run unpacks the bundled
 * one) and opens the Search screen. Given a .dec link with the "newdeck" extra (from the news
 * pages) it opens that deck instead.
 */
public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbDir.getInstance().getBaseDir(this);
        if (getIntent().getBooleanExtra("newdeck", false))
            openDeckLink(getIntent().getData());
        else {
            startActivity(new Intent(this, SearchActivity.class));
            finish();
        }
    }

    /**
     * The news starts this activity with REORDER_TO_FRONT, so a link can also arrive here.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("newdeck", false))
            openDeckLink(intent.getData());
    }

    /**
     * Downloads the deck into the decks folder under the link's file name (replacing a file of that
     * name), loads it as the current deck and shows it. On an error the message stays on this
     * screen.
     */
    void openDeckLink(Uri url) {
        final File path = new File(DeckManager.instance(this).getBaseDir(this), FileNameUtils.getName(url.getPath()));
        new DownloadFileAsyncTask(this, path, "Downloading deck") {
            @Override
            protected void onPostExecute(Exception ex) {
                super.onPostExecute(ex);
                if (ex == null) {
                    try {
                        DeckManager.instance(StartActivity.this).loadDeck(StartActivity.this, Uri.fromFile(path), null);
                        Intent it = new Intent(StartActivity.this, DeckActivity.class);
                        it.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
                        startActivity(it);
                        finish();
                    } catch (IOException e) {
                        DeckedUtils.showError(StartActivity.this, "Error loading deck", e);
                    }
                }
            }
        }.execute(url.toString());
    }
}
