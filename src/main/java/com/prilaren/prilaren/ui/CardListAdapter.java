/*
 * Adapts a CardList to list rows, one row per card index, with rows built by CardRow.setupCardRow
 * and quantities shown only when mShowQty is set. setData swaps the list without calling
 * notifyDataSetChanged, so callers must notify the list themselves. Subclasses can override
 * setupCardRow to build a different row.
 */
package com.prilaren.prilaren.ui;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardList;

public class CardListAdapter extends BaseAdapter {
    CardList mData;
    Activity mContext;
    boolean mShowQty;

    public CardListAdapter(Activity ctx, CardList data) {
        mData = data;
        mContext = ctx;
        mShowQty = false;
    }

    public CardListAdapter(Activity ctx, CardList data, boolean showqty) {
        mData = data;
        mContext = ctx;
        mShowQty = showqty;
    }

    public void setData(CardList data) {
        mData = data;
    }

    public Context getContext() {
        return mContext;
    }

    @Override
    public int getCount() {
        return mData.count();
    }

    @Override
    public Object getItem(int i) {
        return mData.card(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids change whenever cards are added, removed or
        // reordered.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Card c = (Card) getItem(position);
        // convertView may be null or a recycled row; setupCardRow handles both cases.
        return setupCardRow(convertView, c, mData, position);
    }

    // may get overriden to change the row
    protected View setupCardRow(View v, Card c, CardList acl, int index) {
        return CardRow.setupCardRow(mContext, v, c, mShowQty);
    }
}
