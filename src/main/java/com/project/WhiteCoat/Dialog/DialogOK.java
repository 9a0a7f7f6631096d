package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

/**
 * A title, a message and one OK button. The OK button reports to the caller (a PopupCallback with
 * the caller's id, or a click listener) and then closes the dialog.
 */
public class DialogOK extends Dialog {

    public DialogOK(Context context, String title, String message) {
        // A titleColor of 0 keeps the layout's colour; the dialog is cancelable and closes on an
        // outside touch.
        this(context, title, message, 0, true, true, null);
    }

    /**
     * The title is drawn in the given colour.
     */
    public DialogOK(Context context, String title, String message, int titleColor) {
        this(context, title, message, titleColor, true, true, null);
    }

    public DialogOK(Context context, String title, String message, PopupCallback popupCallback, int processId) {
        this(context, title, message, popupCallback, processId, true);
    }

    /**
     * OK calls popupCallback with "OK" and processId; a dialog that is not cancelable can only be
     * closed through OK.
     */
    public DialogOK(Context context, String title, String message, PopupCallback popupCallback, int processId, boolean cancelable) {
        // One flag drives both settings, so a cancelable dialog here also closes on an outside
        // touch.
        this(context, title, message, 0, cancelable, cancelable, v -> {
            if (popupCallback != null) {
                popupCallback.callBackPopup("OK", processId, 0, null);
            }
        });
    }

    public DialogOK(Context context, String title, String message, boolean cancelable, boolean cancelOnTouchOutside, View.OnClickListener okListener) {
        this(context, title, message, 0, cancelable, cancelOnTouchOutside, okListener);
    }

    private DialogOK(Context context, String title, String message, int titleColor, boolean cancelable,
                     boolean cancelOnTouchOutside, View.OnClickListener okListener) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_message);
        setCancelable(cancelable);
        // An outside touch closes it only when it is cancelable at all; cancelOnTouchOutside alone
        // cannot make it closable.
        setCanceledOnTouchOutside(cancelable && cancelOnTouchOutside);

        TextView lblTitle = findViewById(R.id.lblTitle);
        AppDialog.setText(lblTitle, title);
        // 0 means "keep the layout's colour", so fully transparent black (0x00000000) cannot be
        // set as a title colour.
        if (titleColor != 0) {
            lblTitle.setTextColor(titleColor);
        }
        AppDialog.setText(findViewById(R.id.lblMessage), message);

        // The listener runs first, then the dialog closes; a null listener just closes it.
        findViewById(R.id.lblOK).setOnClickListener(v -> {
            if (okListener != null) {
                okListener.onClick(v);
            }
            dismiss();
        });
    }
}
