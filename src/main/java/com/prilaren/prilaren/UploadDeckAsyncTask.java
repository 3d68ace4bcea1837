package com.prilaren.prilaren;

import android.app.Activity;

import com.prilaren.decked.Deck;
import com.prilaren.prilaren.data.PooledAsyncTask;

public class UploadDeckAsyncTask extends PooledAsyncTask<Deck, Void, String> {
    Activity mActivity;

    public UploadDeckAsyncTask(Activity activity) {
        mActivity = activity;
    }

    @Override
    protected String doInBackground(Deck... decks) {
        return null;
    }
}
