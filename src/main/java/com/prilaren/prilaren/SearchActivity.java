/*
 * Builds the card search form: five option categories from a SearchOptions model, a free-text
 * field, a sort spinner and a collection-filter spinner. Tapping a category row opens
 * SelectSearchSetDialog with the row's index; the dialog edits the matching mCategories entry in
 * place and calls refreshListView to redraw the summaries. performSearch turns the model and the
 * widgets into a SearchCardParams, serializes it and starts SearchListActivity with it. The
 * selection survives recreation as a string stored under "searchOptions" in onSaveInstanceState
 * and restored in onCreate before any summary is drawn.
 */
package com.prilaren.prilaren;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.prilaren.decked.CardCollection;
import com.prilaren.decked.SearchCardParams;
import com.prilaren.decked.SearchOptionCategory;
import com.prilaren.decked.SearchOptions;
import com.prilaren.prilaren.ui.DbNavActivity;
import com.prilaren.prilaren.ui.HelpManager;

public class SearchActivity extends DbNavActivity {
    /**
     * One summary text view per category row, indexed like mCategories; refreshListView loops to
     * this length, so it must match the five setupCat calls in onCreate.
     */
    TextView[] mCatText = new TextView[5];
    SearchOptions mSearchOptions;
    EditText mSearchEditText;
    /**
     * SelectSearchSetDialog reads this array by the "pos" index it is given, so the order here
     * decides which category a clicked row edits.
     */
    SearchOptionCategory mCategories[];
    Spinner mSortSpinner;
    Spinner mCollSpinner;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_search;
    }

    /**
     * Rewrites every summary from the current selection. Both arrays must already be filled by
     * onCreate; the dialog and performReset call this after changing the model.
     */
    void refreshListView() {
        for (int i = 0; i < mCatText.length; i++) {
            SearchOptionCategory cat = mCategories[i];
            mCatText[i].setText(mSearchOptions.getCategoryText(cat.getId()));
        }
    }

    /**
     * Only the index travels in the arguments; the dialog looks the category up in this activity's
     * mCategories, so the dialog must be shown from here.
     */
    void onSearchItemClick(int position) {
        SelectSearchSetDialog dlg = new SelectSearchSetDialog();
        dlg.setArguments(new BundleBuilder().putInt("pos", position).getBundle());
        dlg.show(getFragmentManager(), "frag");
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.search_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Stays true for the two items handled here; any other item defers to the parent's result.
        boolean ret = true;
        switch (item.getItemId()) {
            case R.id.menuitem_search:
                performSearch();
                break;
            case R.id.menuitem_reset:
                performReset();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
        }
        return ret;
    }

    /**
     * idx must be 0 to 4. Sets the header to the category title plus a colon, stores the row's
     * text view at idx for refreshListView, and makes a click open the dialog for idx.
     */
    void setupCat(View v, int rid, final int idx) {
        SearchOptionCategory cat = mCategories[idx];
        View catview = v.findViewById(rid);
        DeckedUtils.setTextViewText(catview, R.id.headerText, cat.getTitle() + ":");
        mCatText[idx] = (TextView) catview.findViewById(R.id.textView);
        catview.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                onSearchItemClick(idx);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View v = findViewById(R.id.scrollView);

        // The expansion list is handed over before init, and a saved selection is applied only
        // after init.
        mSearchOptions = new SearchOptions();

        mSearchOptions.setExpansionList(DeckedApp.instance(this).getSetList(this));
        mSearchOptions.init();
        // On a first launch there is no bundle, and a bundle without the key also leaves the model
        // as init set it.
        if (savedInstanceState != null) {
            String save = savedInstanceState.getString("searchOptions", null);
            if (save != null) {
                mSearchOptions.restoreSelection(save);
            }
        }

        // The category keys fetched here fix indexes 0 to 4 used by setupCat, refreshListView and
        // the dialog.
        mCategories = new SearchOptionCategory[]{mSearchOptions.getCategory("expansion"),
                mSearchOptions.getCategory("color"),
                mSearchOptions.getCategory("rarity"),
                mSearchOptions.getCategory("cardtype2"),
                mSearchOptions.getCategory("others"),};

        setupCat(v, R.id.expansion_item, 0);
        setupCat(v, R.id.color_item, 1);
        setupCat(v, R.id.type_item, 2);
        setupCat(v, R.id.rarity_item, 3);
        setupCat(v, R.id.others_item, 4);

        mSearchEditText = (EditText) v.findViewById(R.id.editText);

        mSortSpinner = (Spinner) v.findViewById(R.id.sortSpinner);
        // Sort positions are read in performSearch: 0 sorts by cmc, 1 by color, anything else by
        // name.
        ArrayAdapter<CharSequence> sortAdapter = ArrayAdapter.createFromResource(this, R.array.array_search_sort,
                android.R.layout.simple_spinner_item);
        sortAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mSortSpinner.setAdapter(sortAdapter);

        mCollSpinner = (Spinner) v.findViewById(R.id.collSpinner);
        // Collection positions: 0 adds no collection filter, 1 calls searchCollQty, 2 calls
        // searchCollNoQty; performReset returns it to 0.
        ArrayAdapter<CharSequence> collAdapter = ArrayAdapter.createFromResource(this, R.array.array_search_coll,
                android.R.layout.simple_spinner_item);
        collAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mCollSpinner.setAdapter(collAdapter);

        DeckedUtils.findButton(v, R.id.searchBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                performSearch();
            }
        });

        DeckedUtils.findButton(v, R.id.resetBtn).setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                performReset();
            }
        });

        // Runs only after all five setupCat calls, since it reads every mCatText entry.
        refreshListView();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        HelpManager.showFirstTimeHelp(this, "search", R.string.help_search);

        // The update check runs off the UI thread so onCreate does not wait for it; any exception
        // is swallowed and the user just sees no message.
        new Thread() {
            public void run() {
                try {
                    if (DbDir.getInstance().checkForUpdate().hasUpdate) {
                        DeckedUtils.showMessage(SearchActivity.this, "Please update your database from the settings page.");
                    }
                } catch (Exception e) {
                }

            }
        }.start();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Demo builds skip this check at every start.
        if (!DemoHelper.isDemoBuild()) {
            GooglePlayChecker googlePlayChecker = new GooglePlayChecker();
            googlePlayChecker.googlePlayCheck(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Pairs with restoreSelection in onCreate; the text field and spinners are not part of
        // this string.
        outState.putString("searchOptions", mSearchOptions.saveSelection());
    }

    public void performSearch() {
        SearchCardParams s = new SearchCardParams();
        mSearchOptions.apply(s);

        CardCollection coll = CollectionManager.instance(this).getColl();
        // Without a current collection searchCollNa is used whatever the spinner shows.
        if (coll == null) {
            s.searchCollNa();
        } else {
            // Example: position 1 with a collection calls searchCollQty with that collection's
            // database id; position 0 adds nothing.
            switch (mCollSpinner.getSelectedItemPosition()) {
                case 1:
                    s.searchCollQty(coll.getDbCollId());
                    break;
                case 2:
                    s.searchCollNoQty(coll.getDbCollId());
                    break;
                default:
            }
        }

        // The default branch covers position 2 and any later entry.
        switch (mSortSpinner.getSelectedItemPosition()) {
            case 0:
                s.sortByCmc();
                break;
            case 1:
                s.sortByColor();
                break;
            default:
                s.sortByName();
                break;
        }

        // Trimmed first, so a field of only spaces adds no text constraint.
        String txt = mSearchEditText.getText().toString().trim();
        if (txt.length() > 0) {
            s.setSearchText(txt);
        }

        // Hides the keyboard before leaving so it does not stay over the result list.
        InputMethodManager imm = (InputMethodManager) getSystemService(
                Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mSearchEditText.getWindowToken(), 0);

        Intent it = new Intent(this, SearchListActivity.class);
        // SearchListActivity.onCreate deserializes this string from the "searchParams" extra.
        it.putExtra("searchParams", s.serialize());
        startActivity(it);
    }

    /**
     * Clears the model, text and collection filter; the sort spinner keeps its choice.
     */
    public void performReset() {
        mSearchOptions.reset();
        mSearchEditText.setText("");
        mCollSpinner.setSelection(0);
        refreshListView();
    }

}
