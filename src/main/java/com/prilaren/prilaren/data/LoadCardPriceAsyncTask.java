/*
 * Looks up a card's price from one price source, returning a fresh cached price directly and
 * otherwise fetching the source's URL over HTTP on a pooled background task. A stale cached price
 * is published as progress before the fetch. A parsed result is stamped with mvid and source and
 * saved back to the cache. mCache must be set by loadPrice or loadBkgPrice before execute runs.
 */
package com.prilaren.prilaren.data;

import android.content.Context;
import android.util.Log;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceCache;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.prilaren.DeckedApp;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

public class LoadCardPriceAsyncTask extends PooledAsyncTask<LoadCardPriceAsyncTask.LoadParams, CardPrice, CardPrice> {

    public static class LoadParams {
        CardPriceSource mSource;
        Card mCard;

        public LoadParams(CardPriceSource source, Card card) {
            mSource = source;
            mCard = card;
        }

        public CardPriceSource getSource() {
            return mSource;
        }

        public Card getCard() {
            return mCard;
        }
    }

    CardPriceCache mCache;

    @Override
    protected CardPrice doInBackground(LoadParams... params) {
        CardPrice ret = new CardPrice();

        LoadParams p = params[0];

        Log.i(getClass().getName(), "Fetching " + p.getCard().name());

        Card c = p.getCard();
        final String srcId = p.getSource().id();
        int mvid = c.mvid();

        try {
            // Gather from cache

            if (mCache.getPrice(srcId, mvid, ret)) {
                if (!ret.isStale()) {
                    return ret; // price in cache is current
                }

                // Partially update UI with stale data
                publishProgress(ret);
            }

            final String url = p.getSource().url(c);
            final String data = new InputStreamHelper() {
                public InputStream createStream() throws IOException {
                    Log.i(getClass().getName(), "Opening " + url);
                    URL u = new URL(url);
                    URLConnection conn = u.openConnection();
                    conn.setRequestProperty("User-Agent", "Mozilla/4.0");
                    return conn.getInputStream();
                }

                public void run(InputStream in) throws IOException {
                    setReturn(readString(in));
                }
            }.executeWithReturn().toString();

            // parse also fills ret in place; a false return is turned into an exception so it
            // takes the same path as network errors.
            if (!p.getSource().parse(data, ret, mvid)) {
                throw new IOException("Unable to parse return");
            }
            ret.setMvid(mvid);
            ret.setSource(srcId);
            mCache.savePrice(ret);
        } catch (Exception e) {

            Log.e(getClass().getName(), "Error fetching price", e);
            // Any failure yields a new CardPrice built from just the source id, so stale values
            // read from the cache are not returned.
            ret = new CardPrice(srcId);
        }
        return ret;
    }

    /**
     * Unlike loadBkgPrice, publishes a price built from only the source id on the calling thread
     * before the background work starts.
     */
    public void loadPrice(Context ctx, CardPriceSource src, Card c) {
        LoadParams p = new LoadParams(src, c);

        mCache = DeckedApp.instance(ctx).getPriceCache(ctx);
        publishProgress(new CardPrice(src.id()));
        execute(p);
    }

    public void loadBkgPrice(Context ctx, CardPriceSource src, Card c) {
        mCache = DeckedApp.instance(ctx).getPriceCache(ctx);
        LoadParams p = new LoadParams(src, c);
        execute(p);
    }
}
