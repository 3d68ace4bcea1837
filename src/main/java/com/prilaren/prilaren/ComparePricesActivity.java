/*
 * Lists the price of one card at every known price source, cheapest first, and opens a source's
 * shop link when its row is tapped. onCreate looks up the card from the "mvid" extra and creates
 * one PriceItem per source; each PriceItem starts its own price task at once, and every result or
 * progress update stores the price and re-sorts the whole array. onDestroy cancels each item's
 * task.
 */
package com.prilaren.prilaren;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.CardPrice;
import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CardPriceSourceManager;
import com.prilaren.prilaren.data.LoadCardPriceAsyncTask;
import com.prilaren.prilaren.ui.DbNavActivity;

import java.util.Arrays;
import java.util.Comparator;

public class ComparePricesActivity extends DbNavActivity {
    /**
     * Starts empty so the adapter and onDestroy work before any items exist; onCreate fills it
     * only while it is still empty.
     */
    PriceItem[] mPrices = new PriceItem[0];
    PriceAdapter mAdapter;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_compare_prices;
    }

    ComparePricesActivity getActivity() {
        return this;
    }

    /**
     * Positions refer to the current sorted order, which the adapter shows. Rows out of range,
     * still loading, without a valid price or with an empty link do nothing.
     */
    void goShop(int pos) {
        if (pos < 0 || pos >= mPrices.length)
            return;

        PriceItem p = mPrices[pos];

        // launch shop page in the default browser
        String link = p.getLink();
        if (link == null || link.length() == 0)
            return;

            // Create the intent.
        Intent it = new Intent(Intent.ACTION_VIEW, Uri.parse(link));

        // Launch the Activity using the intent.
        startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ListView lv = (ListView) findViewById(R.id.listView);
        mAdapter = new PriceAdapter();
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                goShop(position);
            }
        });

        // A missing extra gives id 0. The lookup runs under the database lock that the other
        // database users also take.
        int mvid = getIntent().getIntExtra("mvid", 0);
        CardDatabase db = DeckedApp.instance(getActivity()).getCardDb(getActivity());
        Card c = new Card();
        synchronized (db) {
            db.findCard(mvid, c);
        }

        DeckedUtils.setTextViewText(this, R.id.card_name, c.name()+", "+c.expansion()+" "+c.rarity());


        if (mPrices.length == 0) {

            // no prices yet, instantiate them all and start jobs
            CardPriceSourceManager mgr = DeckedApp.instance(getActivity()).getPriceManager(getActivity());
            // One item per source, in the manager's order, until the first sort reorders them.
            mPrices = new PriceItem[mgr.sourceCount()];
            for (int i = 0; i < mgr.sourceCount(); i++)
                mPrices[i] = new PriceItem(mgr.getSource(i), c);
        }

        refreshListView();
    }

    @Override
    protected void onDestroy() {
        for (PriceItem p : mPrices)
            p.mTask.cancel(true);
        super.onDestroy();
    }

    /**
     * Sorts the array in place: priced items by ascending cents, then unpriced ones (still loading
     * or invalid, cents 0), ties broken by source name. Example: A at 300, B at 0 and C at 150
     * give C, A, B.
     */
    public void refreshListView() {
        // sort by price, unpriced items at the bottom
        Arrays.sort(mPrices, new Comparator<PriceItem>() {
            @Override
            public int compare(PriceItem lhs, PriceItem rhs) {
                int lc = lhs.getCents();
                int rc = rhs.getCents();

                if (lc <= 0 && rc > 0)
                    return 1;
                if (lc > 0 && rc <= 0)
                    return -1;
                if (lc == rc)
                    return lhs.getSrc().name().compareTo(rhs.getSrc().name());
                return Integer.valueOf(lc).compareTo(Integer.valueOf(rc));
            }
        });

        mAdapter.notifyDataSetChanged();
    }

    class PriceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mPrices.length;
        }

        @Override
        public Object getItem(int position) {
            return mPrices[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            if (v == null)
                v = LayoutInflater.from(getActivity()).inflate(R.layout.list_compare_price_row, null);
            PriceItem p = mPrices[position];
            CardPriceSource src = p.getSrc();

            ImageView iv = (ImageView) v.findViewById(R.id.image_view);
            // The icon file name is built from the source id.
            iv.setImageBitmap(DbDir.getInstance().loadBitmap(getActivity(), "price_icons/store_" + src.id() + ".png"));

            DeckedUtils.setTextViewText(v, R.id.main_text, src.name());
            DeckedUtils.setTextViewText(v, R.id.price_text, p.getPriceString());
            return v;
        }

    }

    // a single item in the list
    class PriceItem {
        CardPriceSource mSrc;
        CardPrice mPrice;
        LoadCardPriceAsyncTask mTask;

        /**
         * The price task starts here, so every item begins loading as soon as onCreate creates it.
         */
        public PriceItem(CardPriceSource src, Card c) {
            mSrc = src;
            mTask = new LoadCardPriceAsyncTask() {
                @Override
                protected void onPostExecute(CardPrice cardPrice) {
                    super.onPostExecute(cardPrice);
                    // Each answer re-sorts the list, so rows move as prices arrive.
                    mPrice = cardPrice;
                    refreshListView();
                }

                @Override
                protected void onProgressUpdate(CardPrice... values) {
                    super.onProgressUpdate(values);
                    mPrice = values[0];
                    refreshListView();
                }
            };
            mTask.loadBkgPrice(getActivity(), src, c);
        }

        public CardPriceSource getSrc() {
            return mSrc;
        }

        /**
         * "..." while waiting, "-" when the source answered with an invalid price, otherwise the
         * regular price formatted by the source.
         */
        public String getPriceString() {
            if (mPrice == null)
                return "...";
            if (!mPrice.isValid())
                return "-";
            return mSrc.format(mPrice.getRegularPrice().getCents());
        }

        /**
         * Missing and invalid prices both give 0, which the sort places after every priced item.
         */
        public int getCents() {
            if (mPrice == null || !mPrice.isValid())
                return 0;
            return mPrice.getRegularPrice().getCents();
        }

        /**
         * Null until a valid price arrives, which goShop treats as having nothing to open.
         */
        public String getLink() {
            if (mPrice == null || !mPrice.isValid())
                return null;
            return mPrice.getRegularPrice().getLink();
        }
    }
}
