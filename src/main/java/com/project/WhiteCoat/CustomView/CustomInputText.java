package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Input field of the sign-up and address forms; the same field as CustomEditView.
 */
public class CustomInputText extends CustomEditView {

    public CustomInputText(Context context) {
        super(context);
    }

    public CustomInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        // Adds nothing; the constructors only pass through so the view inflates from XML with or
        // without a style.
        super(context, attrs, defStyleAttr);
    }
}
