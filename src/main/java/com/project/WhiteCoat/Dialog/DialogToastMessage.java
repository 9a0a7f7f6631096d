package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

/**
 * A short message at the top of the screen, like a toast: it closes itself after a few seconds or
 * when tapped.
 */
public class DialogToastMessage extends Dialog {

    private static final long SHOW_MILLIS = 3000;

    /**
     * Posting through the main looper runs autoClose on the UI thread, where the dialog must be
     * dismissed, whichever thread built this toast.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The isShowing check skips the dismiss when the dialog has already closed by a tap or
     * otherwise.
     */
    private final Runnable autoClose = () -> {
        if (isShowing()) {
            dismiss();
        }
    };

    public DialogToastMessage(Context context, String message) {
        this(context, message, (String) null);
    }

    /**
     * The sender's name is shown above the message.
     */
    public DialogToastMessage(Context context, String message, String sender) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_toast_message);
        getWindow().setGravity(Gravity.TOP);
        AppDialog.setText(findViewById(R.id.lblTitle), sender);
        AppDialog.setText(findViewById(R.id.lblMessage), message);
        findViewById(R.id.toastLayout).setOnClickListener(v -> dismiss());
    }

    /**
     * Once the message has closed, popupCallback gets "OK" and processId.
     */
    public DialogToastMessage(Context context, String message, PopupCallback popupCallback, int processId) {
        this(context, message, (String) null);
        // This fires on every dismissal (tap, timeout or back), so the callback always runs
        // exactly once per close.
        setOnDismissListener(d -> popupCallback.callBackPopup("OK", processId, 0, null));
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The timer restarts on each show and always closes the dialog after three seconds.
        handler.postDelayed(autoClose, SHOW_MILLIS);
    }

    @Override
    protected void onStop() {
        // Removing the pending close keeps a stale timer from closing a later showing early.
        handler.removeCallbacks(autoClose);
        super.onStop();
    }
}
