/*
 * Offers a menu of news and help entries plus a version label. Each tappable layout passes a fixed
 * URL to one of two handlers: handleNews opens it inside the app's NewsActivity, while
 * handleExternalNews hands it to whatever app handles viewing that URL. The label under the
 * support entry shows the package's version name, and if the package lookup fails the error is
 * only logged.
 */
package com.prilaren.prilaren;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import com.prilaren.prilaren.ui.DbNavActivity;

public class SelectNewsActivity extends DbNavActivity {
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_select_news;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The first four entries stay inside the app through handleNews.
        findViewById(R.id.dbNewsLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleNews("http://mnews.cardapp.example/cardapp/index.htm");
            }
        });

        findViewById(R.id.mtgoStatsLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleNews("http://www.mtgo-stats.com/mobile/index");
            }
        });

        findViewById(R.id.rssLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleNews("http://mnews.cardapp.example");
            }
        });

        findViewById(R.id.mtgmomLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleNews("http://mnews.cardapp.example/mtgmom/index.htm");
            }
        });

        // These three entries leave the app through handleExternalNews.
        findViewById(R.id.priceLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleExternalNews("http://www.cardapp.example/our-partners.html");
            }
        });

        findViewById(R.id.faqLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleExternalNews("http://www.cardapp.example/faq.html");
            }
        });

        findViewById(R.id.supportLayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                handleExternalNews("http://www.cardapp.example/contact-us.html");
            }
        });

        // Example: a versionName of 2.1 shows as "v2.1"; on failure the label keeps its layout
        // text.
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String version = pInfo.versionName;
            DeckedUtils.setTextViewText(this, R.id.supportText, "v" + version);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(getClass().getName(), "Error fetchign version", e);
        }
    }

    /**
     * NewsActivity receives the address in its "url" extra.
     */
    private void handleNews(String url) {
        Intent it = new Intent(this, NewsActivity.class);
        it.putExtra("url", url);
        startActivity(it);
    }

    /**
     * Uses an implicit view intent, so the system chooses the app that opens the address.
     */
    private void handleExternalNews(String url) {
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(it);
    }
}
