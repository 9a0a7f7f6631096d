/*
 * Reuses DialogVeritcal2Button's layout and click handling. Its builder only adds listener types
 * that also fill the bottom action.
 */
package com.project.WhiteCoat.Dialog;

import android.content.Context;

/**
 * The two-button vertical dialog of DialogVeritcal2Button, whose listeners also hear the bottom
 * button: OnDialogListener as top / bottom, OnDialogVertical2ButtonListener2 as left (top) / right
 * (bottom).
 */
public class DialogVeritcal2Button2 extends DialogVeritcal2Button {

    /**
     * Shadows the base OnDialogListener. onBottomClick does nothing by default, so an implementer
     * can leave the bottom button as a plain close.
     */
    public interface OnDialogListener {
        void onTopClick();

        default void onBottomClick() {
        }
    }

    public interface OnDialogVertical2ButtonListener2 {
        void onForceUpdate();

        void onLeftButton();

        void onRightButton();
    }

    DialogVeritcal2Button2(DialogBuilder builder) {
        super(builder);
    }

    public static class DialogBuilder extends DialogVeritcal2Button.DialogBuilder {

        public DialogBuilder(Context context) {
            super(context);
        }

        /**
         * Writes the base builder's package-private onTop and onBottom, which the dialog
         * constructor reads.
         */
        public void setDialogListener(DialogVeritcal2Button2.OnDialogListener listener) {
            onTop = listener::onTopClick;
            onBottom = listener::onBottomClick;
        }

        public void setDialogListener(OnDialogVertical2ButtonListener2 listener) {
            onTop = listener::onLeftButton;
            onBottom = listener::onRightButton;
        }

        /**
         * Overridden so that show builds this subclass instead of the base dialog.
         */
        @Override
        public void show() {
            new DialogVeritcal2Button2(this).show();
        }
    }
}
