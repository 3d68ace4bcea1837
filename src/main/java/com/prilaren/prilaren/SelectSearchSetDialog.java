/*
 * Builds an alert dialog listing the options of one search category in titled sections, with a
 * text field that narrows them to a single "Search Results" section. The category is taken from
 * the host activity's mCategories by the "pos" argument. Tapping a row flips both its checkbox and
 * the option's checked state and asks the host to redraw its summaries, so edits take effect at
 * once without a confirm button. refreshSets rebuilds the whole section adapter on creation and
 * after every text change.
 */
package com.prilaren.prilaren;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.SearchOptionCategory;
import com.prilaren.decked.SearchOptionFilter;
import com.prilaren.decked.SearchOptionRow;
import com.prilaren.decked.SearchOptionSection;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SetImageView;

/**
 * Lets the user check options of one search category. It must be hosted by SearchActivity, since
 * getSearchActivity casts the activity.
 */
public class SelectSearchSetDialog extends DialogFragment {
    View mMainView;
    SearchOptionCategory mCat;
    SectionListAdapter mSectionAdapter;

    SearchActivity getSearchActivity() {
        return (SearchActivity) getActivity();
    }

    EditText getSearchText() {
        return (EditText) mMainView.findViewById(R.id.search_src_text);
    }

    ListView getListView() {
        return (ListView) mMainView.findViewById(R.id.list_view);
    }

    /**
     * This and the next overload copy rows the same way because sections and filter results are
     * separate types.
     */
    static SearchOptionRow[] getRows(SearchOptionSection sos) {
        SearchOptionRow[] ret = new SearchOptionRow[sos.getRowCount()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = sos.getRow(i);
        }
        return ret;
    }

    static SearchOptionRow[] getRows(SearchOptionFilter sos) {
        SearchOptionRow[] ret = new SearchOptionRow[sos.getRowCount()];
        for (int i = 0; i < ret.length; i++) {
            ret[i] = sos.getRow(i);
        }
        return ret;
    }

    /**
     * Each row shows the option title, an expansion image keyed by the option id, and a checkbox.
     */
    ArrayAdapter<SearchOptionRow> createArrayAdapter(final SearchOptionRow[] rows) {
        return new ArrayAdapter<SearchOptionRow>(getActivity(), R.layout.search_set_option_entry, R.id.entry_name, rows) {
            @Override
            public View getView(int loc, View convertView, ViewGroup vg) {
                View v = super.getView(loc, convertView, vg);

                TextView tv = (TextView) v.findViewById(R.id.entry_name);
                SearchOptionRow row = getItem(loc);
                tv.setText(row.getTitle());

                SetImageView iv = (SetImageView) v.findViewById(R.id.entry_image);
                iv.setExpansion(row.getId(), "Common");
                iv.setVisibility(View.VISIBLE);

                CheckBox check = (CheckBox) v.findViewById(R.id.entry_checkbox);
                // Set from the option on every draw, so a recycled row view never keeps another
                // row's check state.
                check.setChecked(row.isChecked());

                return v;
            }
        };
    }

    /**
     * Builds a new section adapter each time rather than updating the old one.
     */
    void refreshSets() {
        mSectionAdapter = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
        mSectionAdapter.setSimpleViewType(true);

        String searchText = getSearchText().getText().toString().trim();

        // Empty or whitespace-only text shows every section of the category.
        if (searchText.length() > 0) {
            SearchOptionFilter filt = mCat.filter(searchText);

            SectionListAdapter.Section[] sects = new SectionListAdapter.Section[1];
            SearchOptionRow[] rows = getRows(filt);
            ArrayAdapter<SearchOptionRow> aa = createArrayAdapter(rows);
            sects[0] = mSectionAdapter.createSection("Search Results", aa);
            mSectionAdapter.setSections(sects);
        } else {
            SectionListAdapter.Section[] sects = new SectionListAdapter.Section[mCat.getSectionCount()];

            for (int i = 0; i < mCat.getSectionCount(); i++) {
                SearchOptionSection sos = mCat.getSection(i);

                SearchOptionRow[] rows = getRows(sos);
                ArrayAdapter<SearchOptionRow> aa = createArrayAdapter(rows);

                sects[i] = mSectionAdapter.createSection(sos.getTitle(), aa);
            }

            mSectionAdapter.setSections(sects);
        }

        getListView().setAdapter(mSectionAdapter);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.select_set, null);
        // The index must be valid for the host's mCategories; the dialog edits that category
        // object directly.
        mCat = getSearchActivity().mCategories[getArguments().getInt("pos")];

        getSearchText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Refilters after each edit of the search text.
            @Override
            public void afterTextChanged(Editable s) {
                refreshSets();
            }
        });

        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                // Positions without an option object are ignored.
                Object sel = mSectionAdapter.getItemObject(pos);
                if (sel != null) {
                    CheckBox check = (CheckBox) v.findViewById(R.id.entry_checkbox);
                    // The view's checkbox is flipped directly, so the row updates without
                    // rebuilding the adapter.
                    check.setChecked(!check.isChecked());

                    SearchOptionRow row = (SearchOptionRow) sel;
                    row.setChecked(!row.isChecked());

                    // Keeps the search form's summary text in step with each toggle.
                    getSearchActivity().refreshListView();
                }
            }
        });

        refreshSets();

        return new AlertDialog.Builder(getActivity())
                .setTitle(mCat.getTitle())
                .setView(mMainView)
                .create();
    }

}
