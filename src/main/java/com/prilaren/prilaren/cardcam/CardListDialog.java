/*
 * Shows the host activity's current CardList for review in an AlertDialog, in the reverse of the
 * list's own order, with buttons that hand control back to that activity. The host must implement
 * CardListDialogActivty: the dialog casts getActivity() to it to get the list and to run the add
 * and clear prompts. The cards are not copied. CardUtils.asList gives an index view of the
 * CardList, ReverseList flips the indexes, and CardArrayAdapter draws each Card through
 * CardRow.setupCardRow.
 */
package com.prilaren.prilaren.cardcam;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.prilaren.decked.Card;
import com.prilaren.decked.CardList;
import com.prilaren.prilaren.R;
import com.prilaren.prilaren.data.CardUtils;
import com.prilaren.prilaren.ui.CardRow;

import java.util.AbstractList;
import java.util.List;

/**
 * A dialog showing the current card list for review.
 */
public class CardListDialog extends DialogFragment {
    public CardListDialog() {
    }

    /**
     * Throws ClassCastException if the host activity does not implement CardListDialogActivty.
     */
    CardListDialogActivty getDialogActivity() {
        return (CardListDialogActivty) getActivity();
    }


    // reverses the list order
    static class ReverseList<E> extends AbstractList<E> {
        List<E> mBaseList;
        ReverseList(List<E> baseList) {
            mBaseList = baseList;
        }

        @Override
        public E get(int i) {
            // Maps index i to the mirrored base index. With 3 cards, i=0 reads base index 2 and
            // i=2 reads base index 0. The view is read-only, because AbstractList's add and set
            // throw.
            return mBaseList.get( mBaseList.size()-i-1 );
        }

        @Override
        public int size() {
            return mBaseList.size();
        }
    };

    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Activity ctx = getActivity();

        CardList cl = getDialogActivity().getCardList();

        // Two read-only views are stacked over the live CardList, so no list is built here.
        List<Card> list = new ReverseList<Card>( CardUtils.asList(cl) );

        ListView lv = (ListView) LayoutInflater.from(ctx).inflate(R.layout.set_option_list, null);
        // The inflated set_option_list root must be a ListView, or the cast above fails.
        lv.setAdapter(new CardArrayAdapter(ctx, list));

        return new AlertDialog.Builder(ctx)
                .setTitle("Review Cards")
                .setView(lv)
                .setPositiveButton("Add Cards", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // The dialog only forwards the button press; the activity decides what
                        // adding cards means.
                        getDialogActivity().addCardsPrompt();
                    }
                })
                .setNegativeButton("Clear List", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Clearing is left to the activity's prompt and is not done here.
                        getDialogActivity().clearListPrompt();
                    }
                })
                .create();
    }

    // Display the card list
    public class CardArrayAdapter extends ArrayAdapter<Card> {

        public CardArrayAdapter(Context context, List<Card> data) {
            // getView is overridden and inflates list_card_row itself, so the base class never
            // inflates from this resource argument.
            super(context, R.id.nameText, data);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // assign the view we are converting to a local variable
            View v = convertView;

            // first check to see if the view is null. if so, we have to inflate it.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated with no parent, because the ListView attaches the returned row itself.
                v = inflater.inflate(R.layout.list_card_row, null);
            }

            Card c = getItem(position);

            // The row is rebuilt for each position, so a recycled view never shows stale card
            // data.
            CardRow.setupCardRow(getActivity(), v, c, true);

            return v;
        }
    }

    /*
    Target for returning values
     */
    public interface CardListDialogActivty {
        CardList getCardList();
        void clearListPrompt();
        void addCardsPrompt();
    }
}
