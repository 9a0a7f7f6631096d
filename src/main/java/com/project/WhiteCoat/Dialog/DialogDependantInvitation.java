/*
 * Shows a full-screen prompt that cannot be cancelled, about a dependant invitation. It puts the
 * child's name and a pronoun into one of two strings and reports the Continue tap to an optional
 * callback.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class DialogDependantInvitation extends Dialog {

    public DialogDependantInvitation(Context context, PopupCallback popupCallback, int requestCode,
                                     final String childName, final int gender, final boolean isShareChild) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_dependant_invitation);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Back presses and outside taps are ignored, so Continue is the only way to close it.
        setCancelable(false);

        // Any gender other than 0 gives "her". isShareChild picks between the share-child and
        // standard prompt strings, each formatted with the name first and the pronoun second.
        TextView des = findViewById(R.id.tvDes);
        // gender 0 is male
        String desStr = context.getString(isShareChild ? R.string.dependant_invitation_share_child_prompt : R.string.dependant_invitation_prompt,
                childName, gender == 0 ? "his" : "her");


        des.setText(desStr);

        findViewById(R.id.tvContinue).setOnClickListener(view -> {

            // When a callback is set it receives "OK" with the constructor's requestCode and
            // resultCode 0 before the dialog closes.
            if (popupCallback != null)
                popupCallback.callBackPopup("OK", requestCode,0,null);

            dismiss();
        });

    }
}
