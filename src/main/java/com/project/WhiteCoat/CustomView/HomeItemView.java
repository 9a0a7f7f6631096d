package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.project.WhiteCoat.R;

/**
 * Tappable entry of the booking home (a consult type); shows the XML title attribute, or the
 * text given in XML when there is no title.
 */
public class HomeItemView extends PrimaryText {

    public HomeItemView(Context context) {
        // No attributes here, so no title is read and the text starts empty.
        super(context);
    }

    public HomeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readTitle(attrs);
    }

    public HomeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        readTitle(attrs);
    }

    private void readTitle(AttributeSet attrs) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MCustomView, 0, 0);
        try {
            String title = ta.getString(R.styleable.MCustomView_title);
            // A missing title leaves the text the TextView already took from XML.
            if (title != null) {
                setText(title);
            }
        } finally {
            // In finally so the TypedArray is returned even if reading throws.
            ta.recycle();
        }
    }
}
