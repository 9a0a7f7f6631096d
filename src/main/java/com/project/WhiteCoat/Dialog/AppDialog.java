package com.project.WhiteCoat.Dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;

/**
 * Ready-made alerts that several screens show, and the window set-up shared by the dialogs of this
 * package.
 */
public class AppDialog {

    /**
     * The server's reason for refusing a corporate insurance profile; the button takes the blue or
     * the red theme of the calling screen. The listener, if any, runs when the dialog closes.
     */
    public static void showDialogAIAFailure(Context context, String message, boolean isBlueUI, DialogOK2.OnDialogListener listener) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(context);
        builder.setTitle(context.getString(R.string.sorry));
        builder.setContent(message);
        // Set on the builder field directly; blue for blue screens, red otherwise.
        builder.buttonColor = ContextCompat.getColor(context, isBlueUI ? R.color.blue : R.color.red_color);
        // The listener may be null; the dialog then just closes.
        builder.setDialogListener(listener);
        builder.show();
    }

    /**
     * Tells the user the chosen doctor went offline; the listener runs when the dialog closes.
     */
    public static void showDoctorOffline(Activity activity, DoctorInfo doctorInfo, DialogOK2.OnDialogListener listener) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(activity);
        builder.setTitle(activity.getString(R.string.sorry));
        // doctorInfo must be non-null; its full name fills the message.
        builder.setContent(activity.getString(R.string.dialogs_doctor_offline, doctorInfo.getFullName()));
        builder.setDialogListener(listener);
        builder.show();
    }

    /**
     * No title bar, the given layout, a transparent window so the layout's rounded card shows, and
     * the full screen width.
     */
    static void setupWindow(Dialog dialog, int layoutId) {
        // Must come before setContentView; Android throws if a window feature is requested after
        // content is set.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layoutId);
        // Transparent window background, so only the layout's rounded card is visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Set after the content: full screen width, height wrapping the card.
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    /**
     * Sets the text, hiding the view when there is none.
     */
    static void setText(TextView view, CharSequence text) {
        view.setText(text);
        // null and "" both hide the view with GONE, so it takes no space.
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }
}
