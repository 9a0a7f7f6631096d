package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Input field of the forms: a PrimaryEditText (font, size, setDisable) that also hands itself out
 * as the EditText for code that needs the plain field (focus, click, search setup).
 */
public class CustomEditView extends PrimaryEditText {

    public CustomEditView(Context context) {
        super(context);
    }

    public CustomEditView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomEditView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns this view itself, not an inner field, so anything set through it applies to this
     * view.
     */
    public EditText getEditText() {
        return this;
    }
}
