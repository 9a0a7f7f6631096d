package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

/**
 * A message under the app's logo with one button; the button calls popupCallback with "OK" and
 * processId, then closes the dialog.
 */
public class DialogMessageWithLogo extends Dialog {

    /**
     * @param buttonText the button's text; empty keeps "OK"
     * @param cancelable false when the dialog may only be closed through its button
     * @param showLogo   whether the logo is drawn above the title
     */
    public DialogMessageWithLogo(Context context, String title, String message, PopupCallback popupCallback, int processId,
                                 String buttonText, boolean cancelable, boolean showLogo) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_message);
        // With cancelable false, back press cannot close it, so the button (and its callback) is
        // the only way out.
        setCancelable(cancelable);
        // GONE, not INVISIBLE, so the title moves up into the logo's space.
        findViewById(R.id.imgLogo).setVisibility(showLogo ? View.VISIBLE : View.GONE);
        AppDialog.setText(findViewById(R.id.lblTitle), title);
        AppDialog.setText(findViewById(R.id.lblMessage), message);

        TextView lblOK = findViewById(R.id.lblOK);
        // Null or empty buttonText keeps the layout's label.
        if (!TextUtils.isEmpty(buttonText)) {
            lblOK.setText(buttonText);
        }
        // The callback runs before dismiss(), and is skipped when popupCallback is null.
        lblOK.setOnClickListener(v -> {
            if (popupCallback != null) {
                popupCallback.callBackPopup("OK", processId, 0, null);
            }
            dismiss();
        });
    }
}
