/*
 * A sort order and a visibility filter for the doctor list are set from the values passed in, and
 * read back into the int constants when OK is tapped. Cancel closes the dialog without reporting
 * anything.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.RadioGroup;

import com.project.WhiteCoat.R;

/**
 * Sort and show options of the doctor list. Sort: 0 recommended, 1 shortest waiting time. Show: 0
 * all doctors, 1 only those available now. Apply hands both to the listener.
 */
public class DialogFilterOption2 extends Dialog {

    public static final int ORDER_RECOMMENDED = 0;
    public static final int ORDER_WAITING_TIME = 1;
    public static final int VIEW_ALL = 0;
    public static final int VIEW_AVAILABLE = 1;

    public interface OnFilterListener {
        void onFilter(int orderBy, int viewBy);
    }

    public DialogFilterOption2(Context context, OnFilterListener listener, int orderBy, int viewBy) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_filter_option2);

        RadioGroup rgOrderBy = findViewById(R.id.rgOrderBy);
        RadioGroup rgViewBy = findViewById(R.id.rgViewBy);
        // Any orderBy other than ORDER_WAITING_TIME falls back to the recommended button, even an
        // out-of-range value such as 5. The viewBy line below follows the same default rule.
        rgOrderBy.check(orderBy == ORDER_WAITING_TIME ? R.id.rbOrderWaitingTime : R.id.rbOrderRecommended);
        rgViewBy.check(viewBy == VIEW_AVAILABLE ? R.id.rbViewAvailable : R.id.rbViewAll);

        findViewById(R.id.lblOK).setOnClickListener(v -> {
            // The dialog is dismissed before the listener runs; the radio groups stay readable
            // because the lambda captured them as locals. The listener must not be null.
            dismiss();
            listener.onFilter(
                    rgOrderBy.getCheckedRadioButtonId() == R.id.rbOrderWaitingTime ? ORDER_WAITING_TIME : ORDER_RECOMMENDED,
                    rgViewBy.getCheckedRadioButtonId() == R.id.rbViewAvailable ? VIEW_AVAILABLE : VIEW_ALL);
        });
        findViewById(R.id.lblCancel).setOnClickListener(v -> dismiss());
    }
}
