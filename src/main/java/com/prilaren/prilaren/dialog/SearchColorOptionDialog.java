/*
 * Treats the last entry of the option list as a switch rather than a choice. When it is checked,
 * the chosen entries join with " and ", otherwise with " or ". That last entry is never included
 * in the caption or the command.
 */
package com.prilaren.prilaren.dialog;

import android.content.Context;
import android.widget.Button;

public class SearchColorOptionDialog extends SearchOptionDialog {
    public SearchColorOptionDialog(Context context, int title_id, int array_id, int cmd_array_id, Button textView) {
        super(context, title_id, array_id, cmd_array_id, textView);
    }

    @Override
    protected String getOp() {
        return mValue[mValue.length - 1] ? " and " : " or ";
    }

    @Override
    protected int validValue() {
        return mValue.length - 1;
    }
}
