/*
 * A DialogBuilder gathers the texts and a listener, and show() passes the builder itself to the
 * private constructor, which reads its fields once. A null left text falls back to the cancel
 * string resource. A null right text leaves whatever the layout already shows. The left button
 * only dismisses; the right one dismisses and then calls onRightClick.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.project.WhiteCoat.R;

/**
 * A question with a left (cancel) and a right (confirm) button, made through DialogBuilder. Only
 * the right button reports to the listener.
 */
public class DialogOKCancel2 extends Dialog {

    public interface OnDialogListener {
        void onRightClick();
    }

    /**
     * The builder's fields are read only here, so changing the builder after show() does not
     * affect a dialog already open.
     */
    private DialogOKCancel2(DialogBuilder builder) {
        super(builder.context);
        AppDialog.setupWindow(this, R.layout.dialog_message);
        AppDialog.setText(findViewById(R.id.lblTitle), builder.title);
        AppDialog.setText(findViewById(R.id.lblMessage), builder.content);

        TextView lblCancel = findViewById(R.id.lblCancel);
        // Example: if setLeftButton is never called or is given null, the button shows the cancel
        // resource text.
        AppDialog.setText(lblCancel, builder.leftButton != null ? builder.leftButton : builder.context.getString(R.string.cancel));
        lblCancel.setOnClickListener(v -> dismiss());

        TextView lblOK = findViewById(R.id.lblOK);
        if (builder.rightButton != null) {
            lblOK.setText(builder.rightButton);
        }
        // The listener is held as a local, so the click handler keeps only the listener and not
        // the whole builder.
        OnDialogListener listener = builder.listener;
        lblOK.setOnClickListener(v -> {
            // dismiss comes first, so onRightClick runs while this dialog is already closing.
            dismiss();
            if (listener != null) {
                listener.onRightClick();
            }
        });
    }

    /**
     * Each setter returns the builder for chaining, and every show() makes a new dialog from the
     * current values.
     */
    public static class DialogBuilder {
        private final Context context;
        private String title;
        private String content;
        private String leftButton;
        private String rightButton;
        private OnDialogListener listener;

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

        public DialogBuilder setLeftButton(String text) {
            this.leftButton = text;
            return this;
        }

        public DialogBuilder setRightButton(String text) {
            this.rightButton = text;
            return this;
        }

        public DialogBuilder setDialogListener(OnDialogListener listener) {
            this.listener = listener;
            return this;
        }

        public void show() {
            new DialogOKCancel2(this).show();
        }
    }
}
