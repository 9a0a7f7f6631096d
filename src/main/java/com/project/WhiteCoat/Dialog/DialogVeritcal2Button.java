/*
 * Builds a two-button vertical dialog. DialogBuilder collects the texts and the optional click
 * actions, and its show creates the dialog, which reads them all once in its constructor. Each
 * button dismisses the dialog before running its action, if it has one.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.project.WhiteCoat.R;

/**
 * A title, a message and two buttons one above the other, made through DialogBuilder. Either
 * button closes the dialog; the top one then tells the listener.
 */
public class DialogVeritcal2Button extends Dialog {

    public interface OnDialogListener {
        void onTopClick();
    }

    /**
     * Package-private, so dialogs are made through DialogBuilder.show. Changes made to that
     * builder afterwards do not reach a dialog that is already built.
     */
    DialogVeritcal2Button(DialogBuilder builder) {
        super(builder.context);
        AppDialog.setupWindow(this, R.layout.dialog_vertical_2_button);
        AppDialog.setText(findViewById(R.id.lblTitle), builder.title);
        AppDialog.setText(findViewById(R.id.lblMessage), builder.content);

        TextView lblTop = findViewById(R.id.lblTop);
        // TextView shows an empty label when no button text was set.
        lblTop.setText(builder.topButton);
        // Read into a local so the click listener keeps this Runnable rather than the builder. A
        // null action leaves the button as a plain close.
        Runnable onTop = builder.onTop;
        lblTop.setOnClickListener(v -> {
            dismiss();
            if (onTop != null) {
                onTop.run();
            }
        });

        TextView lblBottom = findViewById(R.id.lblBottom);
        lblBottom.setText(builder.bottomButton);
        Runnable onBottom = builder.onBottom;
        lblBottom.setOnClickListener(v -> {
            dismiss();
            if (onBottom != null) {
                onBottom.run();
            }
        });
    }

    public static class DialogBuilder {
        final Context context;
        String title;
        String content;
        String topButton;
        String bottomButton;
        Runnable onTop;
        Runnable onBottom;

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

        public DialogBuilder setTopButton(String text) {
            this.topButton = text;
            return this;
        }

        public DialogBuilder setBottomButton(String text) {
            this.bottomButton = text;
            return this;
        }

        /**
         * Only onTop is set here, so with this listener the bottom button just closes the dialog.
         * It returns void, so it ends a setter chain.
         */
        public void setDialogListener(OnDialogListener listener) {
            onTop = listener::onTopClick;
        }

        public void show() {
            new DialogVeritcal2Button(this).show();
        }
    }
}
