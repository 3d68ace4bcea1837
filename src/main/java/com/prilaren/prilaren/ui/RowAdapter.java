/*
 * Shows a list in which each row builds and keeps its own view, and each click is passed to the
 * row that was clicked.
 */
package com.prilaren.prilaren.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.R;

import java.util.List;

public class RowAdapter extends ArrayAdapter<RowAdapter.Row> implements AdapterView.OnItemClickListener {
    /**
     * A row inflates its layout only once and returns that same view on every call, ignoring
     * convertView; setupView refills the view each time.
     */
    public static abstract class Row {
        int mLayoutId;
        View mView;

        protected Row(int layoutId) {
            mLayoutId = layoutId;
        }

        /**
         * A row built from a ready-made view never inflates anything, so its layout id stays 0.
         */
        protected Row(View v) {
            mLayoutId = 0;
            mView = v;
        }

        public View getView(Context ctx, View convertView) {
            if (mView == null)
                mView = LayoutInflater.from(ctx).inflate(mLayoutId, null);

            setupView(ctx, mView);
            return mView;
        }

        public abstract void setupView(Context ctx, View v);

        public void handleClick() {
        }
    }

    public static class TextRow extends Row {
        int mTextId;
        String mText;

        public TextRow(int layoutId, int textid, String text) {
            super(layoutId);
            mTextId = textid;
            mText = text;
        }

        @Override
        public void setupView(Context ctx, View v) {
            DeckedUtils.setTextViewText(v, mTextId, mText);
        }
    }

    public RowAdapter(Context context, List<Row> objects) {
        // getView below never uses the resource given here; each row supplies its own view.
        super(context, R.id.textView, objects);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getItem(position).getView(getContext(), convertView);
    }

    public void handleClick(int position) {
        getItem(position).handleClick();
    }

    /**
     * Lets the adapter act as the list's item click listener, using position directly as the row
     * index.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        getItem(position).handleClick();
    }
}
