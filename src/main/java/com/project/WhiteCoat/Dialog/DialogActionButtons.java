/*
 * Builds one full-width TextView, 48dp tall, per pair into the list layout of the shared list
 * dialog; the title shows only when it is non-empty, and the cancel row is hidden by giving it
 * null text.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.Pair;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import java.util.List;

/**
 * A title over a column of buttons, each given as its text and colour. A tap closes the dialog and
 * tells the listener the button's position.
 */
public class DialogActionButtons extends Dialog {

    public interface OnActionListener {
        void onAction(DialogActionButtons dialog, int position);
    }

    public DialogActionButtons(Context context, String title, List<Pair<String, Integer>> buttons,
                               OnActionListener listener, boolean cancelable) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_list);
        // With cancelable false, back presses and outside taps are ignored, so only a button
        // closes the dialog.
        setCancelable(cancelable);
        AppDialog.setText(findViewById(R.id.lblTitle), title);
        AppDialog.setText(findViewById(R.id.lblCancel), null);

        LinearLayout listLayout = findViewById(R.id.listLayout);
        int height = (int) (48 * context.getResources().getDisplayMetrics().density);
        for (int i = 0; i < buttons.size(); i++) {
            final int position = i;
            TextView button = new TextView(context);
            button.setGravity(Gravity.CENTER);
            button.setTextSize(16);
            button.setText(buttons.get(i).first);
            // The second value is used directly as a colour value, not as a resource id.
            button.setTextColor(buttons.get(i).second);
            button.setOnClickListener(v -> {
                // The dialog closes before the listener runs, so the listener may open another
                // dialog; the listener must not be null.
                dismiss();
                listener.onAction(this, position);
            });
            listLayout.addView(button, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height));
        }
    }
}
