package com.project.WhiteCoat.Utils;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;

/**
 * Views built in code.
 */
public class ViewUtil {

    /**
     * A plain text line for a vertical LinearLayout (full width, wrap height).
     */
    public static TextView createNormalTextView(Context context, String text) {
        TextView textView = new TextView(context);
        // LinearLayout params, so the view is meant for a LinearLayout parent: it takes the full
        // width and is only as tall as its text.
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setTextColor(ContextCompat.getColor(context, R.color.gray1));
        textView.setText(text);
        return textView;
    }
}
