package com.prilaren.prilaren;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * The launcher. It makes sure the card database is installed (the first run unpacks the bundled
 * one) and opens the Search screen.
 */
public class StartActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DbDir.getInstance().getBaseDir(this);
        startActivity(new Intent(this, SearchActivity.class));
        finish();
    }
}
