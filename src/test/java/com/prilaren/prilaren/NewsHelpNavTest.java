/*
 * Checks navigation between the top-level screens, the news pages and the help pager by tapping
 * views and reading the intents each tap starts. frame advances the main looper and draws the
 * window so that drawer and pager animations complete, and pickInDrawer uses it to open the drawer
 * and tap an entry. news() reaches the news page, and client() gets its WebViewClient, whose link
 * and page-load callbacks the tests call directly. The drawer positions used are 2 for the
 * collection, 3 for news and 4 for settings.
 */
package com.prilaren.prilaren;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.viewpagerindicator.CirclePageIndicator;

import org.junit.Test;

import java.time.Duration;

public class NewsHelpNavTest extends AppTestBase {
    /**
     * The page that the database news tile loads into the in-app web view.
     */
    static final String NEWS = "http://mnews.cardapp.example/cardapp/index.htm";

    /** Lets time pass and draws a's window, as the device does, so that animations run. */
    static void frame(Activity a) {
        // One second of looper time lets scheduled animation steps run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        View d = a.getWindow().getDecorView();
        // Drawing the decor view onto a bitmap of its own size runs a draw pass, which steps view
        // animations as a real frame would.
        d.draw(new Canvas(Bitmap.createBitmap(d.getWidth(), d.getHeight(), Bitmap.Config.ARGB_8888)));
        idle();
    }

    /** Opens a's drawer with the home button, as a user does, and taps entry pos. */
    static void pickInDrawer(Activity a, int pos) {
        DrawerLayout dl = a.findViewById(R.id.drawer_layout);
        ListView list = a.findViewById(R.id.left_drawer);
        // The action bar's home item is what toggles the drawer.
        shadowOf(a).clickMenuItem(android.R.id.home);
        frame(a);
        // Checked before tapping, so a failure shows that the drawer did not open rather than that
        // the tap missed.
        assertTrue(dl.isDrawerOpen(list));
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(pos);
        // A second frame lets the drawer close and the picked screen start.
        frame(a);
    }

    /**
     * Checks for a view intent on url, which leaves the page to any app that handles it.
     */
    static void assertView(Intent it, String url) {
        assertEquals(Intent.ACTION_VIEW, it.getAction());
        assertEquals(url, it.getDataString());
    }

    @Test
    public void theDrawerAndTheTabBarOpenTheOtherTopLevelScreens() {
        SearchActivity a = startApp();
        // Entry 4 starts the settings screen.
        pickInDrawer(a, 4);
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        pickInDrawer(a, 3);
        SelectNewsActivity n = startNext(a, SelectNewsActivity.class);
        // Picking the screen one is on starts nothing.
        pickInDrawer(n, 3);
        assertEquals(null, shadowOf(n).getNextStartedActivity());

        n.findViewById(R.id.tabbar_search_btn).performClick();
        Intent it = shadowOf(n).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), it.getComponent().getClassName());
        // The flags are exactly REORDER_TO_FRONT, so the existing search screen is brought back
        // instead of a new one being stacked.
        assertEquals(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT, it.getFlags());
        a.findViewById(R.id.tabbar_search_btn).performClick();
        // The search tab on the search screen starts nothing.
        assertEquals(null, shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void newsTilesOpenThePageInTheAppOrTheBrowser() {
        SearchActivity a = startApp();
        a.findViewById(R.id.tabbar_news_btn).performClick();
        SelectNewsActivity n = startNext(a, SelectNewsActivity.class);
        // The support line shows the app's version string.
        assertEquals("v3.0.106", ((TextView) n.findViewById(R.id.supportText)).getText().toString());
        n.findViewById(R.id.faqLayout).performClick();
        // The FAQ tile sends a view intent out of the app, while the database news tile opens the
        // in-app news page.
        assertView(shadowOf(n).getNextStartedActivity(), "http://www.cardapp.example/faq.html");
        n.findViewById(R.id.dbNewsLayout).performClick();
        NewsActivity p = startNext(n, NewsActivity.class);
        assertEquals(NEWS, shadowOf((WebView) p.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void anMvidLinkOpensThatCardInTheViewer() {
        NewsActivity p = news();
        // The number after "mvid:" is a card id; it reaches the viewer as a one-element "mvids"
        // array, and the title "1/1" is that card's position.
        client(p).shouldOverrideUrlLoading(p.mWebView, "mvid:2001");
        CardPagerActivity v = startNext(p, CardPagerActivity_News.class);
        assertArrayEquals(new int[] { 2001 }, v.getIntent().getIntArrayExtra("mvids"));
        idle();
        assertEquals("1/1", v.getActionBar().getTitle());
        assertEquals("Moonlit Apprentice",
                ((TextView) v.findViewById(R.id.main_writeup).findViewById(R.id.nameText)).getText().toString());
    }

    @Test
    public void pageLinksStayOnTheSameHostAndLeaveForOthers() {
        NewsActivity p = news();
        WebViewClient c = client(p);
        String same = "http://mnews.cardapp.example/mtgmom/article1.htm";
        // A link on the same host returns true and opens a new NewsActivity that loads it, instead
        // of loading it in the current web view.
        assertTrue(c.shouldOverrideUrlLoading(p.mWebView, same));
        NewsActivity p2 = startNext(p, NewsActivity.class);
        assertEquals(same, shadowOf(p2.mWebView).getLastLoadedUrl());

        // A link to another host becomes a view intent.
        c.shouldOverrideUrlLoading(p.mWebView, "https://www.example.org/story.htm");
        assertView(shadowOf(p).getNextStartedActivity(), "https://www.example.org/story.htm");
        // A link Java cannot read as a URL also goes to whatever handles it.
        c.shouldOverrideUrlLoading(p.mWebView, "market://details?id=x");
        assertView(shadowOf(p).getNextStartedActivity(), "market://details?id=x");

        String deck = "http://mnews.cardapp.example/decks/burn.dec";
        // A link ending in .dec goes to StartActivity with the link as data and "newdeck" set,
        // rather than being loaded as a page.
        c.shouldOverrideUrlLoading(p.mWebView, deck);
        Intent it = shadowOf(p).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), it.getComponent().getClassName());
        assertEquals(deck, it.getDataString());
        assertTrue(it.getBooleanExtra("newdeck", false));

        // The spinner shows while a page loads.
        View progress = p.findViewById(R.id.progressBar);
        // Loading a page shows the progress bar, and finishing hides it completely with GONE.
        c.onPageStarted(p.mWebView, same, null);
        assertEquals(View.VISIBLE, progress.getVisibility());
        c.onPageFinished(p.mWebView, same);
        assertEquals(View.GONE, progress.getVisibility());
    }

    @Test
    public void helpShowsTenPagesWithTheirIndicator() {
        SearchActivity a = startApp();
        // Help is opened from the collection screen's menu.
        pickInDrawer(a, 2);
        CollectionActivity coll = startNext(a, CollectionActivity.class);
        shadowOf(coll).clickMenuItem(R.id.menuitem_help);
        HelpActivity h = startNext(coll, HelpActivity.class);
        ViewPager pager = h.findViewById(R.id.help_viewpager);
        assertEquals(10, pager.getAdapter().getCount());
        CirclePageIndicator ind = h.findViewById(R.id.help_pageindicator);
        // The first page shown is collhelp11; the pages do not follow the drawables' numbering.
        assertEquals(R.drawable.collhelp11, shownPicture(pager));
        ResultsViewerTest.swipe(pager);
        frame(h);
        assertEquals(R.drawable.collhelp08, shownPicture(pager));
        // Setting the indicator's item moves the pager too, here to the last of the ten pages.
        ind.setCurrentItem(9);
        frame(h);
        assertEquals(9, pager.getCurrentItem());
        assertEquals(R.drawable.collhelp10, shownPicture(pager));
    }

    /** Opens the app's news page from its start, through the drawer and its tile. */
    NewsActivity news() {
        SearchActivity a = startApp();
        pickInDrawer(a, 3);
        SelectNewsActivity n = startNext(a, SelectNewsActivity.class);
        n.findViewById(R.id.dbNewsLayout).performClick();
        return startNext(n, NewsActivity.class);
    }

    /** The page's client, which the device's WebView hands each tapped link. */
    static WebViewClient client(NewsActivity p) {
        // The shadow returns the client that the activity set on its web view.
        return shadowOf(p.mWebView).getWebViewClient();
    }

    /** The drawable of the help page scrolled into view. */
    static int shownPicture(ViewPager pager) {
        // The page in view is the child whose left edge equals the pager's horizontal scroll.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View v = pager.getChildAt(i);
            if (v.getLeft() == pager.getScrollX())
                return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
        }
        // No child lines up, for example while a scroll is still moving.
        throw new AssertionError("no page in view");
    }
}
