package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The rounded themed button of the screens; the same button as PrimaryButton2 (theme, colour and
 * enable state), under the name the screens bind.
 */
public class PrimaryButton extends PrimaryButton2 {

    /**
     * Each constructor passes straight to PrimaryButton2, so XML inflation and code get the same
     * set-up.
     */
    public PrimaryButton(Context context) {
        super(context);
    }

    public PrimaryButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrimaryButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
