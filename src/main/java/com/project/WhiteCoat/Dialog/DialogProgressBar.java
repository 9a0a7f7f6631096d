/*
 * Shows a progress layout in a title-less, transparent window. cancelable decides whether the back
 * key may close it.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;

import com.project.WhiteCoat.R;

/**
 * A spinning wheel shown while the app waits for the server.
 */
public class DialogProgressBar extends Dialog {

    public DialogProgressBar(Context context, boolean cancelable) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_progress_bar);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setCancelable(cancelable);
        // Touches outside never close it, even when cancelable is true.
        setCanceledOnTouchOutside(false);
    }
}
