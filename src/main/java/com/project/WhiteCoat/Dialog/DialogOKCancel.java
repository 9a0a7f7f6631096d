/*
 * Three public constructors chain into one private constructor that fills the shared message
 * layout. The short forms default okText and cancelText to string resources and position to 0.
 * They also default data to null and, where it is not given, cancelable to true.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

/**
 * A question with OK and Cancel. Only OK reports to the caller: popupCallback gets "OK", the
 * caller's id, and the position and data given here; Cancel just closes the dialog.
 */
public class DialogOKCancel extends Dialog {

    public DialogOKCancel(Context context, String title, String message, PopupCallback popupCallback, int processId) {
        this(context, title, message, popupCallback, processId, 0, null);
    }

    public DialogOKCancel(Context context, String title, String message, PopupCallback popupCallback, int processId,
                          int position, Object data) {
        // The okText/cancelText constructor always passes position 0 and null data, so only this
        // path carries caller values for them.
        this(context, title, message, context.getString(R.string.dialogs_ok), context.getString(R.string.cancel),
                popupCallback, processId, position, data, true);
    }

    public DialogOKCancel(Context context, String title, String message, String okText, String cancelText,
                          PopupCallback popupCallback, int processId, boolean cancelable) {
        this(context, title, message, okText, cancelText, popupCallback, processId, 0, null, cancelable);
    }

    private DialogOKCancel(Context context, String title, String message, String okText, String cancelText,
                           PopupCallback popupCallback, int processId, int position, Object data, boolean cancelable) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_message);
        // false stops both back-press and outside-touch cancelling, which leaves the two buttons
        // as the only ways to close the dialog.
        setCancelable(cancelable);
        AppDialog.setText(findViewById(R.id.lblTitle), title);
        AppDialog.setText(findViewById(R.id.lblMessage), message);

        TextView lblOK = findViewById(R.id.lblOK);
        lblOK.setText(okText);
        lblOK.setOnClickListener(v -> {
            if (popupCallback != null) {
                // The literal "OK" is the data argument; callers tell dialogs apart by processId,
                // and position and data come back unchanged.
                popupCallback.callBackPopup("OK", processId, position, data);
            }
            dismiss();
        });

        TextView lblCancel = findViewById(R.id.lblCancel);
        AppDialog.setText(lblCancel, cancelText);
        // Cancel calls nothing on popupCallback, so a caller only hears about a confirmation.
        lblCancel.setOnClickListener(v -> dismiss());
    }
}
