package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;

/**
 * Confirms that the invitation to the given profile went out. popupCallback hears "OK" once the
 * dialog closes, however it is closed.
 */
public class DialogInvitationSent extends Dialog {

    public DialogInvitationSent(Context context, ProfileInfo2 profileInfo, PopupCallback popupCallback) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_message);
        AppDialog.setText(findViewById(R.id.lblTitle), context.getString(R.string.dialogs_invitation_sent_title));
        AppDialog.setText(findViewById(R.id.lblMessage),
                context.getString(R.string.dialogs_invitation_sent_message, profileInfo.getFullName()));
        findViewById(R.id.lblOK).setOnClickListener(v -> dismiss());
        // Reporting from the dismiss listener, not the OK click, means OK, back press and any
        // other dismissal each send "OK" once.
        setOnDismissListener(d -> {
            if (popupCallback != null) {
                popupCallback.callBackPopup("OK", 0, 0, null);
            }
        });
    }
}
