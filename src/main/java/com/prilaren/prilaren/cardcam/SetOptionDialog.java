/*
 * Lets the user pick a card expansion from DeckedApp's set list, grouped by block or filtered by a
 * search box, and passes the pick to the host activity through SetOptionDialogReturn.loadOrb.
 * onCreateDialog must inflate mMainView first, because getSearchText and getListView look up
 * children of it. It then wires the item click and text watcher and calls refreshSets for the
 * first listing. refreshSets replaces mSectionAdapter with a new one each time, and the click
 * handler reads that same field to turn a list position into an expansion.
 */
package com.prilaren.prilaren.cardcam;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.prilaren.decked.CardBlock;
import com.prilaren.decked.CardExpansion;
import com.prilaren.decked.CardExpansionList;
import com.prilaren.prilaren.DeckedApp;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.ui.SectionListAdapter;
import com.prilaren.prilaren.ui.SetImageView;

import java.util.ArrayList;

public class SetOptionDialog extends DialogFragment {
    View mMainView;
    SectionListAdapter mSectionAdapter;

    public SetOptionDialog() {
    }

    EditText getSearchText() {
        // Only valid after onCreateDialog has set mMainView; before that this throws
        // NullPointerException.
        return (EditText) mMainView.findViewById(R.id.search_src_text);
    }

    ListView getListView() {
        return (ListView) mMainView.findViewById(R.id.list_view);
    }

    void refreshSets() {
        Context ctx = getActivity();
        // The full set list is fetched again on every refresh, and the filter works on that fresh
        // copy.
        CardExpansionList cl = DeckedApp.instance(ctx).getSetList(ctx);

        // A new adapter is built on each call, so no section state from the last search carries
        // over.
        mSectionAdapter = new SectionListAdapter(getActivity(), R.layout.section_header, R.id.textView);
        mSectionAdapter.setSimpleViewType(true);

        // Lowercased and trimmed, so a search of only spaces falls back to the block view.
        String searchText = getSearchText().getText().toString().toLowerCase().trim();

        // If we are searching, dump everything into one list and filter
        if (searchText.length()>0) {
            SectionListAdapter.Section[] sects = new SectionListAdapter.Section[1];
            ArrayList<CardExpansion> rows = new ArrayList<CardExpansion>();

            for(int i=0;i<cl.getBlockCount();i++) {
                CardBlock cb = cl.getBlock(i);
                for(int j=0;j<cb.getExpansionCount();j++) {
                    CardExpansion exp = cb.getExpansion(j);

                    // Case-insensitive substring match in block order. For example, the query
                    // "arc" matches a title "Archive". When nothing matches, the list shows an
                    // empty "Search Results" section.
                    if (exp.getTitle().toLowerCase().contains(searchText)) {
                        rows.add(exp);
                    }
                }
            }

            ArrayAdapter<CardExpansion> aa = getCardExpansionArrayAdapter(rows.toArray(new CardExpansion[rows.size()]));

            sects[0] = mSectionAdapter.createSection("Search Results", aa);

            mSectionAdapter.setSections(sects);
        }
        // Otherwise default to our block view
        else {

            // One section per block.
            SectionListAdapter.Section[] sects = new SectionListAdapter.Section[cl.getBlockCount()];
            for (int i = 0; i < cl.getBlockCount(); i++) {
                CardBlock cb = cl.getBlock(i);

                CardExpansion[] rows = new CardExpansion[cb.getExpansionCount()];
                for (int j = 0; j < cb.getExpansionCount(); j++) {
                    rows[j] = cb.getExpansion(j);
                }

                ArrayAdapter<CardExpansion> aa = getCardExpansionArrayAdapter(rows);

                // Fills the slots from the end, so the last block comes first. With 3 blocks,
                // block 0 lands in slot 2 and block 2 in slot 0. The expansions inside a block
                // keep their order.
                sects[cl.getBlockCount() - i - 1] = mSectionAdapter.createSection(cb.getTitle(), aa);
            }

            mSectionAdapter.setSections(sects);
        }

        // Swapping in the new adapter redraws the list each time the search text changes.
        getListView().setAdapter(mSectionAdapter);
    }

    @NonNull
    private ArrayAdapter<CardExpansion> getCardExpansionArrayAdapter(CardExpansion[] rows) {
        // The base adapter inflates or recycles the search_set_option_entry row. The overridden
        // getView then replaces the toString-based text with the title and fills in the set image.
        return new ArrayAdapter<CardExpansion>(getActivity(), R.layout.search_set_option_entry, R.id.entry_name, rows) {
            @Override
            public View getView(int loc, View convertView, ViewGroup vg) {
                View v = super.getView(loc, convertView, vg);

                TextView tv = (TextView) v.findViewById(R.id.entry_name);

                CardExpansion expansion = getItem(loc);
                tv.setText(expansion.getTitle());

                SetImageView iv = (SetImageView) v.findViewById(R.id.entry_image);
                iv.setExpansion(expansion.getId(), "Common");
                iv.setVisibility(View.VISIBLE);

                // The entry layout's checkbox is hidden, because picking here is done by a single
                // item click.
                v.findViewById(R.id.entry_checkbox).setVisibility(View.GONE);

                return v;
            }
        };
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        mMainView = LayoutInflater.from(getActivity()).inflate(R.layout.select_set, null);

        getListView()
                .setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View v, int pos, long id) {
                        // Positions that do not map to an expansion give null and are ignored,
                        // which leaves the dialog open.
                        CardExpansion sel = (CardExpansion) mSectionAdapter.getItemObject(pos);
                        if (sel != null) {
                            // The dialog is dismissed before the host is called, and the host is
                            // cast to SetOptionDialogReturn on the spot.
                            dismiss();
                            ((SetOptionDialog.SetOptionDialogReturn) getActivity()).loadOrb(sel);
                        }
                    }
                });

        getSearchText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit rebuilds the whole list from the full set list.
                refreshSets();
            }
        });

        // First population of the list. It has to follow the inflate above.
        refreshSets();

        return new AlertDialog.Builder(getActivity())
                .setTitle("Select Set")
                .setView(mMainView)
                .create();
    }

    /*
    Target for returning values
     */
    public interface SetOptionDialogReturn {
        void loadOrb(CardExpansion set);
    }
}
