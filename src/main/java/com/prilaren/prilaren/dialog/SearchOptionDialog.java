/*
 * Wraps a multi-choice AlertDialog built from a string-array resource, with the checked state kept
 * in mValue, the array handed to the builder. toString joins the checked captions for the button
 * text. getFilterCommand joins the matching command strings, each in parentheses, into one
 * bracketed expression. Subclasses change the joining word through getOp and how many leading
 * entries count through validValue. The button text changes only when updateCaption runs, which
 * onCancel does for this dialog.
 */
package com.prilaren.prilaren.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

public class SearchOptionDialog implements DialogInterface.OnMultiChoiceClickListener, DialogInterface.OnCancelListener {
    protected AlertDialog mDialog;
    protected String[] mCaption;
    protected String[] mCmd;
    protected boolean[] mValue;
    protected Button mTextView;


    public SearchOptionDialog(Context context, int title_id, int array_id, int cmd_array_id, Button textView) {
        mCaption = context.getResources().getStringArray(array_id);
        mValue = new boolean[mCaption.length];
        // mDialog is still null here, so only the array is cleared.
        reset();
        mTextView = textView;

        // A zero or negative id leaves mCmd null, and getFilterCommand then returns an empty
        // string.
        if (cmd_array_id > 0) {
            mCmd = context.getResources().getStringArray(cmd_array_id);
        }

        createDialog(context, title_id, array_id);
    }

    protected void createDialog(Context context, int title_id, int array_id) {
        mDialog = new AlertDialog.Builder(context)
                .setTitle(title_id)
                .setMultiChoiceItems(array_id, mValue, this)
                .setOnCancelListener(this)
                .create();
    }

    public void reset() {
        for (int i = 0; i < mValue.length; i++) {
            mValue[i] = false;
        }
        // keep the list view's checked state in line with the cleared array
        if (mDialog != null && mDialog.getListView() != null) {
            mDialog.getListView().clearChoices();
        }
    }
    /**
     * Number of leading entries that count toward the caption and the command; the base class
     * counts all of them.
     */
    protected int validValue() { return mValue.length; }
    protected String getOp() { return " or "; }

    @Override
    public String toString() {
        String str = "";
        // Example: captions A, B, C with A and C checked give "A or C"; with nothing checked the
        // result is the empty string.
        for (int i = 0; i < validValue(); i++) {
            if (mValue[i]) {
                if (str.length() > 0) {
                    str += getOp();
                }
                str += mCaption[i];
            }
        }
        return str;
    }

    public String getFilterCommand() {
        String cmd = "";
        if (mCmd != null)
        {
            for (int i = 0; i < validValue(); i++) {
                if (mValue[i]) {
                    if (cmd.length() > 0) {
                        cmd += getOp();
                    }
                    // mCmd needs at least validValue() entries. For commands x and z checked under
                    // " or ", the loop builds "(x) or (z)" and the wrap below makes "((x) or
                    // (z))".
                    cmd += "(" + mCmd[i] + ")";
                }
            }
        }
        if (cmd.length() > 0) {
            cmd = "(" + cmd + ")";
        }
        return cmd;
    }
    public AlertDialog getDialog() {
        return mDialog;
    }

    public void show() {
        mDialog.show();
    }

    @Override
    public void onClick(DialogInterface dialog, int which, boolean isChecked) {
    }

    public void updateCaption() {
        mTextView.setText(toString());
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling by back or outside touch is what refreshes the button text from the current
        // checks.
        if (dialog == mDialog) {
            updateCaption();
            return;
        }

    }


}
