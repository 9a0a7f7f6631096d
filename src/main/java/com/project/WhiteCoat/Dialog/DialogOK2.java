/*
 * The static helpers all lead into the four-argument showDialog, which builds a new instance and
 * shows it at once. showError and showNoInternet only fill in fixed string resources.
 * DialogBuilder passes no click listener and reports through an on-dismiss callback instead. Its
 * listener therefore also hears cancels, while a showDialog listener hears only OK.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.TextView;

import com.project.WhiteCoat.R;

/**
 * A title, a message and one OK button, made through DialogBuilder or the static show methods.
 */
public class DialogOK2 extends Dialog {

    /**
     * Runs once the dialog has closed, through OK or by being cancelled.
     */
    public interface OnDialogListener {
        void onClose();
    }

    private DialogOK2(Context context, String title, String content, int buttonColor, DialogInterface.OnClickListener okListener) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_message);
        AppDialog.setText(findViewById(R.id.lblTitle), title);
        AppDialog.setText(findViewById(R.id.lblMessage), content);

        TextView lblOK = findViewById(R.id.lblOK);
        // 0 means no colour was given; any other value is used as a colour int. Only
        // DialogBuilder's buttonColor can reach this, because showDialog always passes 0.
        if (buttonColor != 0) {
            lblOK.setTextColor(buttonColor);
        }
        lblOK.setOnClickListener(v -> {
            if (okListener != null) {
                // The listener runs before dismiss and gets this dialog and BUTTON_POSITIVE, as
                // the DialogInterface.OnClickListener contract expects.
                okListener.onClick(this, DialogInterface.BUTTON_POSITIVE);
            }
            dismiss();
        });
    }

    public static void showDialog(Context context, String message) {
        // A null title is passed; AppDialog.setText decides how an absent title is shown.
        showDialog(context, null, message, null);
    }

    public static void showDialog(Context context, String title, String message) {
        showDialog(context, title, message, null);
    }

    public static void showDialog(Context context, String title, String message, DialogInterface.OnClickListener okListener) {
        new DialogOK2(context, title, message, 0, okListener).show();
    }

    public static void showError(Context context, String message) {
        showDialog(context, context.getString(R.string.dialogs_error), message);
    }

    public static void showNoInternet(Context context) {
        showDialog(context, context.getString(R.string.internet_connection), context.getString(R.string.no_internet_connection));
    }

    /**
     * Keeps the texts and listener; every show() opens a new dialog with them, so one builder can
     * be shown again.
     */
    public static class DialogBuilder {
        private final Context context;
        private String title;
        private String content;
        private OnDialogListener listener;
        /** Colour of the OK text; 0 keeps the layout's colour. */
        int buttonColor;

        public DialogBuilder(Context context) {
            this.context = context;
        }

        public DialogBuilder setTitle(String title) {
            this.title = title;
            return this;
        }

        public DialogBuilder setContent(String content) {
            this.content = content;
            return this;
        }

        public DialogBuilder setDialogListener(OnDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            // No click listener is passed here. The builder's listener is tied to dismissal
            // instead, so it fires on OK and on a cancel alike.
            DialogOK2 dialog = new DialogOK2(context, title, content, buttonColor, null);
            if (listener != null) {
                // The field is copied into a local, so a later setDialogListener call on this
                // builder does not change what the already shown dialog calls.
                OnDialogListener l = listener;
                dialog.setOnDismissListener(d -> l.onClose());
            }
            // Each call builds a fresh DialogOK2, so calling show() twice opens two dialogs.
            dialog.show();
        }
    }
}
