/*
 * Shows a paged card list built either from a serialized SearchCardParams query or from a fixed
 * array of mvids passed in the intent. refresh rebuilds mResults, by querying the database under
 * its lock or by copying the given mvids, and notifies the inner adapter, which loads each Card
 * from the database only when its row is drawn. The uniq spinner, whose position is kept in shared
 * preferences, toggles unique results and at positions 2 and 3 switches to collection rows, which
 * also makes collection changes reach this screen through the listener registered in onCreate and
 * removed in onDestroy. Tapping a row hands the result mvids and the tapped position to
 * CardPagerActivity_Search.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardDatabase;
import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchCardResults;
import com.prilaren.prilaren.ui.CardRow;
import com.prilaren.prilaren.ui.DbNavActivity;

public class SearchListActivity extends DbNavActivity implements CollectionManager.CollectionManagerListener {
    /**
     * Recreated by setupListAdapter whenever the uniq spinner changes.
     */
    SearchListFragmentAdapter mAdapter;
    /**
     * Null means mvid-list mode: no query, no paging and nothing saved in onSaveInstanceState.
     */
    SearchCardParams mParams;
    /**
     * Replaced with a new object by each refresh; the adapter reads it for counts, mvids and
     * cards.
     */
    SearchCardResults mResults;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search_list;
    }

    /**
     * Defaults to position 0, unique results, when nothing has been stored yet.
     */
    private int getUniqSpinnerSelPref() {
        SharedPreferences prefs = getSharedPreferences("searchListFragment", Context.MODE_PRIVATE);
        return prefs.getInt("uniqSpinnerSel", 0);
    }

    /**
     * Called on every spinner selection; commit writes synchronously before returning.
     */
    private void setUniqSpinnerSelPref(int idx) {
        SharedPreferences prefs = getSharedPreferences("searchListFragment", Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = prefs.edit();

        edit.putInt("uniqSpinnerSel", idx);

        edit.commit();
    }

    /**
     * Positions 2 and 3 select collection rows, and 3 additionally the foil variant.
     */
    boolean isCollSelected() {
        Spinner spinner = getSpinner();
        return spinner.getSelectedItemPosition() >= 2;
    }

    boolean isCollFoilSelected() {
        Spinner spinner = getSpinner();
        return spinner.getSelectedItemPosition() == 3;
    }

    private Spinner getSpinner() {
        return (Spinner) findViewById(R.id.uniqSpinner);
    }

    /**
     * In query mode position 0 sets unique and any other position clears it, then the query fills
     * a fresh result set. In mvid mode the "mvids" extra is copied in again on each call, so
     * paging leaves it unchanged.
     */
    void refresh() {
        if (mParams != null) {
            Spinner spinner = getSpinner();
            switch (spinner.getSelectedItemPosition()) {
                case 0:
                    mParams.setUnique(true);
                    break;
                default:
                    mParams.setUnique(false);
            }
            CardDatabase db = getCardDb();
            mResults = new SearchCardResults();
            // The adapter's getCard locks the same database object, so a query and a row load
            // never run at once.
            synchronized (db) {
                db.searchCards(mParams, mResults);
            }
        } else {
            mResults = new SearchCardResults();
            int[] mvids = getIntent().getExtras().getIntArray("mvids");
            for (int i = 0; i < mvids.length; i++) {
                mResults.addMvid(mvids[i]);
            }
        }

        mAdapter.notifyDataSetChanged();

        // Example: 42 results give the text "42 cards".
        DeckedUtils.setTextViewText(this, R.id.countText, mResults.count() + " cards");
    }

    private CardDatabase getCardDb() {
        return DeckedApp.instance(this).getCardDb(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_search_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean ret = true;
        switch (item.getItemId()) {
            // The page moves back only when the results report a previous page, e.g. page 3
            // becomes 2; refresh and the scroll run either way.
            case R.id.menuitem_prev:
                if (mResults.hasPrevPage()) {
                    mParams.setPage(mParams.getPage() - 1);
                }
                refresh();
                scrollListViewToTop();
                break;
            case R.id.menuitem_next:
                if (mResults.hasNextPage()) {
                    mParams.setPage(mParams.getPage() + 1);
                }
                refresh();
                scrollListViewToTop();
                break;
            // Only this case checks for mvid mode; there is no page to reset then, but the list is
            // still reloaded.
            case R.id.menuitem_first_page:
                if (mParams != null) {
                    mParams.setPage(0);
                }
                refresh();
                scrollListViewToTop();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    /**
     * Posted so the selection is set after the list has taken the refreshed data.
     */
    private void scrollListViewToTop() {
        getListView().post(new Runnable() {
            public void run() {
                getListView().setSelection(0);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The mvids extra takes precedence, then saved state, then the intent's search string; if
        // none applies the default params are used.
        mParams = new SearchCardParams();
        if (getIntent().hasExtra("mvids")) {
            // A list of mvids comes without params: refresh() then shows exactly those cards.
            mParams = null;
        } else if (savedInstanceState != null) {
            mParams.deserialize(savedInstanceState.getString("searchParams"));
        } else {
            String searchParams = getIntent().getStringExtra("searchParams");
            if (searchParams != null) {
                mParams.deserialize(searchParams);
            }
        }

        ListView lv = (ListView) findViewById(R.id.listView);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                // Copies every mvid of the current results; the tapped position indexes into this
                // array.
                int[] mvids = new int[mResults.count()];
                for (int i = 0; i < mResults.count(); i++) {
                    mvids[i] = mResults.getMvid(i);
                }

                Intent it = new Intent(SearchListActivity.this, CardPagerActivity_Search.class);
                it.putExtra("firstIndex", position);
                it.putExtra("mvids", mvids);
                startActivity(it);
            }
        });
        {
            Spinner spinner = (Spinner) findViewById(R.id.uniqSpinner);
            ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
                    R.array.array_search_list_uniq, android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(adapter);
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The rebuild is posted to run later on the UI thread and only when a row view
                    // is given, but the position is stored either way.
                    if (view != null) {
                        view.post(new Runnable() {
                            public void run() {
                                setupListAdapter();
                                refresh();
                            }
                        });
                    }
                    setUniqSpinnerSelPref(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            spinner.setSelection(getUniqSpinnerSelPref());
        }

        // Paired with removeListener in onDestroy.
        CollectionManager.instance(this).addListener(this);
        // The adapter must exist before refresh, since refresh calls notifyDataSetChanged on it.
        setupListAdapter();
        refresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // In mvid mode nothing is stored; a recreated activity rereads the mvids from its intent.
        if (mParams != null)
            outState.putString("searchParams", mParams.serialize());
    }


    @Override
    protected void onDestroy() {
        CollectionManager.instance(this).removeListener(this);
        super.onDestroy();
    }

    /**
     * A new adapter makes the list draw every row again, which matters when the spinner switches
     * between plain and collection rows.
     */
    private void setupListAdapter() {
        ListView lv = getListView();
        if (lv != null) {
            mAdapter = new SearchListFragmentAdapter();
            lv.setAdapter(mAdapter);
        }
    }

    private ListView getListView() {
        return (ListView) findViewById(R.id.listView);
    }

    /**
     * Ignored unless collection rows are shown; a quantity change only redraws rows, while any
     * other reason reruns the query.
     */
    @Override
    public void collectionChanged(CollectionManager cm, CollectionManager.CollChangeReason reason) {
        if (isCollSelected()) {
            if (reason == CollectionManager.CollChangeReason.COLLCHANGE_QTY) {
                mAdapter.notifyDataSetChanged();
            } else {
                refresh();
            }
        }
    }

    /**
     * Shows no rows until the first refresh creates mResults.
     */
    class SearchListFragmentAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mResults == null ? 0 : mResults.count();
        }

        /**
         * A new Card is filled per call under the database lock, so every row draw hits the
         * database.
         */
        public Card getCard(int i) {
            Card c = new Card();
            CardDatabase db = DeckedApp.instance(SearchListActivity.this).getCardDb(SearchListActivity.this);
            synchronized (db) {
                mResults.getCard(db, i, c);
                return c;
            }
        }

        @Override
        public Object getItem(int i) {
            return getCard(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is the card's mvid.
            return mResults.getMvid(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            Card c = getCard(i);

            // Collection rows show quantities; position 3 also passes the foil flag.
            if (isCollSelected()) {
                return CardRow.setupCollCardRow(SearchListActivity.this, view, c, isCollFoilSelected());
            } else {
                return CardRow.setupCardRow(SearchListActivity.this, view, c, false);
            }
        }
    }
}
