/*
 * Backs a list with Row objects, each of which names its layout, binds its own view and handles
 * its own clicks. getView inflates a row's layout once, caches the view in the row and rebinds it
 * through setupView on every call. The static helpers turn a flat SectionListAdapter index into a
 * section and a position inside it, then forward the click to the matching row. Each section's
 * adapter must be a SimpleBaseAdapter.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;

public class SimpleBaseAdapter extends BaseAdapter {
    public static abstract class Row {
        View mView = null;
        public View getView() { return mView; }
        public void setView(View v) { mView = v; }
        public abstract int getViewId();
        public abstract void setupView(View v);
        public void handleClick() {}
        public void handleLongClick() {}
    };

    ArrayList<Row> mRows = new ArrayList<Row>();
    Context mContext = null;

    public SimpleBaseAdapter(Context c) {
        mContext = c;
    }

    public void addRow(Row r) { mRows.add(r); }

    @Override public int getCount() { return mRows.size(); }
    @Override public Object getItem(int i) { return mRows.get(i); }
    /**
     * The row's hashCode is used as the item id, and Object.hashCode is not guaranteed to be
     * unique.
     */
    @Override public long getItemId(int i) { return mRows.get(i).hashCode(); }
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        Row r = mRows.get(i);
        View v = r.getView();
        // The convertView argument is ignored. A row inflates its layout the first time it is
        // shown and reuses that same view after that.
        if(v==null) {
            v = LayoutInflater.from(mContext).inflate(r.getViewId(), viewGroup, false);
            r.setView(v);
        }
        r.setupView(v);
        return v;
    }

    public static void handleSectionListAdapaterClick(SectionListAdapter sla, int idx) {
        int sect = sla.getItemSection(idx);
        int sectidx = sla.getItemSectionLoc(idx);
        // A negative section or position means the index is not a row of any section, so nothing
        // happens.
        if(sect>=0 && sectidx>=0) {
            // The cast throws ClassCastException if the section's adapter is not a
            // SimpleBaseAdapter.
            SimpleBaseAdapter ba = (SimpleBaseAdapter)sla.getSection(sect).getAdapter();
            ba.mRows.get(sectidx).handleClick();
        }
    }

    public static boolean handleSectionListAdapaterLongClick(SectionListAdapter sla, int idx) {
        int sect = sla.getItemSection(idx);
        int sectidx = sla.getItemSectionLoc(idx);
        if(sect>=0 && sectidx>=0) {
            SimpleBaseAdapter ba = (SimpleBaseAdapter)sla.getSection(sect).getAdapter();
            ba.mRows.get(sectidx).handleLongClick();
            // Reports the long click as consumed only when a row received it.
            return true;
        }
        return false;
    }
};
