package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

/**
 * Asks whether to accept a dependant invitation. popupCallback gets requestCode with position 0
 * for Accept, 1 for Decline and -1 for the close icon. Only the close icon closes the dialog; after
 * Accept or Decline the caller dismisses it once the answer has been sent.
 */
public class DialogDependantConfirmation extends Dialog {

    /**
     * @param gender 0 is male
     */
    public DialogDependantConfirmation(Context context, PopupCallback popupCallback, int requestCode,
                                       String fullName, int gender) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_message);
        // Back and outside taps do not close it, so the dialog ends only through the close icon or
        // the caller.
        setCancelable(false);
        AppDialog.setText(findViewById(R.id.lblTitle), context.getString(R.string.dialogs_dependant_confirmation_title));
        AppDialog.setText(findViewById(R.id.lblMessage), context.getString(R.string.dialogs_dependant_confirmation_prompt,
                fullName, gender == 0 ? "his" : "her"));

        TextView lblAccept = findViewById(R.id.lblOK);
        lblAccept.setText(R.string.dialogs_accept);
        // Accept leaves the dialog open; the caller closes it after sending the answer.
        lblAccept.setOnClickListener(v -> popupCallback.callBackPopup("OK", requestCode, 0, null));

        TextView lblDecline = findViewById(R.id.lblCancel);
        AppDialog.setText(lblDecline, context.getString(R.string.dialogs_decline));
        // Decline also leaves it open, with position 1.
        lblDecline.setOnClickListener(v -> popupCallback.callBackPopup("OK", requestCode, 1, null));

        View imgClose = findViewById(R.id.imgClose);
        imgClose.setVisibility(View.VISIBLE);
        imgClose.setOnClickListener(v -> {
            // The close icon dismisses first, then reports "CLOSE" with position -1.
            dismiss();
            popupCallback.callBackPopup("CLOSE", requestCode, -1, null);
        });
    }
}
