/*
 * Shows a single-choice dialog listing every price source known to the app's price manager, with
 * the currently selected source marked and preselected. Each row shows the source's name, its
 * description and an icon loaded by source id. Tapping a row reports that source to the listener
 * and closes the dialog.
 */
package com.prilaren.prilaren.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.prilaren.decked.CardPriceSource;
import com.prilaren.decked.CardPriceSourceManager;
import com.prilaren.prilaren.DbDir;
import com.prilaren.prilaren.DeckedApp;
import com.prilaren.prilaren.DeckedUtils;
import com.prilaren.prilaren.R;

public class SelectPriceSourceDialog extends DialogFragment {
    /**
     * Receives the source picked in the dialog.
     */
    public interface Listener {
        void sourceSelected(CardPriceSource src);
    }

    Listener mListener;

    public Listener getListener() {
        return mListener;
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context ctx = getActivity();

        final CardPriceSource src = DeckedApp.instance(ctx).getSelectedPriceSource(ctx);
        final CardPriceSourceManager mgr = DeckedApp.instance(ctx).getPriceManager(ctx);

        // Finds the current source by comparing ids; if none matches, the first source is
        // preselected.
        int cursrcidx = 0;
        for (int i = 0;i < mgr.sourceCount();++i) {
            if (mgr.getSource(i).id().equals(src.id())) {
                cursrcidx = i;
                break;
            }
        }

        // A final copy of the index, so the anonymous adapter can read it.
        final int selIdx = cursrcidx;
        ListAdapter adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return mgr.sourceCount();
            }

            @Override
            public Object getItem(int i) {
                return mgr.getSource(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                CardPriceSource src = mgr.getSource(i);

                if (view == null)
                    view = LayoutInflater.from(getActivity()).inflate(R.layout.list_image_two_row, null);

                // highlight the currently selected source with a bold italic font.
                // make sure we reset it in case the row is recycled though.
                TextView tv = (TextView)view.findViewById(R.id.main_text);
                // The typeface is set on every call, so a recycled row that once showed the
                // current source goes back to the normal style.
                tv.setTypeface(null, i == selIdx ? Typeface.BOLD_ITALIC : Typeface.NORMAL);

                DeckedUtils.setTextViewText(view, R.id.main_text, src.name());
                DeckedUtils.setTextViewText(view, R.id.sub_text, src.desc());

                ImageView iv = (ImageView)view.findViewById(R.id.image_view);
                // The icon path is built from the id; for example, a source with id "x" loads
                // "price_icons/store_x.png".
                iv.setImageBitmap(DbDir.getInstance().loadBitmap(getActivity(), "price_icons/store_"+src.id()+".png"));
                return view;
            }
        };

        return new AlertDialog.Builder(ctx)
                .setSingleChoiceItems(adapter, cursrcidx, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int selidx) {
                        // selidx is the tapped row, which indexes the manager's sources in the
                        // same order as the adapter. setListener must have been called before this
                        // point, because mListener is used without a check.
                        mListener.sourceSelected(mgr.getSource(selidx));
                        dismiss();
                    }
                })
                .setTitle("Select Price Source")
                .create();
    }
}
