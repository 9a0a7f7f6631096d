package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

/**
 * Sends a document (a lab result) to an email address the user types. The dialog closes once the
 * server has accepted it and a confirmation is shown.
 */
public class DialogSendEmail extends Dialog {

    /**
     * @param documentId   the document's id (the lab result's labId)
     * @param email        address to start with; null leaves the field empty
     * @param documentType a Constants.DocumentType value
     */
    public DialogSendEmail(Context context, String documentId, String email, int documentType) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_input);
        AppDialog.setText(findViewById(R.id.lblTitle), context.getString(R.string.dialogs_send_email_title));

        EditText edtEmail = findViewById(R.id.edtInput);
        edtEmail.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        edtEmail.setHint(R.string.dialogs_email_hint);
        // With a null email the field stays empty and shows the hint.
        if (email != null) {
            edtEmail.setText(email);
        }

        findViewById(R.id.lblCancel).setOnClickListener(v -> dismiss());
        TextView lblSend = findViewById(R.id.lblOK);
        lblSend.setText(R.string.dialogs_send);
        lblSend.setOnClickListener(v -> {
            String address = edtEmail.getText().toString().trim();
            // Trimmed before the check, so surrounding spaces don't fail it; an invalid address
            // keeps the dialog open with an error.
            if (!Utility.isValidEmail(address)) {
                edtEmail.setError(context.getString(R.string.invalid_email));
                return;
            }
            // The request is sent only for LAB_RESULT.
            if (documentType == Constants.DocumentType.LAB_RESULT) {
                NetworkService.shareLabResultViaEmail(documentId, address)
                        .subscribe(new SubscriberImpl<Object>() {
                            @Override
                            public void onNext(Object result) {
                                // The dialog closes only on the server's answer in onNext, so the
                                // typed address stays until then.
                                dismiss();
                                // Shown on context, not on this dialog, so the confirmation
                                // outlives the dismissal.
                                DialogOK2.showDialog(context, context.getString(R.string.email_sent),
                                        context.getString(R.string.dialogs_email_sent_message, address));
                            }
                        });
            }
        });
    }
}
