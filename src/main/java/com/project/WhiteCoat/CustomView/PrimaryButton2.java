/*
 * Draws a button as a rounded, stroked GradientDrawable whose border, fill and text colors come
 * from three inputs: a positive or negative theme, a red or blue main color, and an enabled flag.
 * The attribute-reading constructors seed these inputs, then setButtonTheme works out the colors
 * and repaints. setPositiveTheme, setColorTheme and setEnable each change one input and repaint.
 * Because the colors are kept in fields, a disabled button keeps its gray colors until
 * setEnable(true) rebuilds them from the current theme and main color.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.project.WhiteCoat.R;

public class PrimaryButton2 extends AppCompatButton {
    /**
     * Corner radius in pixels handed to GradientDrawable; it is 70 unless the corner_button
     * attribute sets it.
     */
    private int cornerButton = 70;
    private int background, borderColor, textColor, buttonTextColor, mainColor;
    private final int THEME_POSITIVE = 0, THEME_NEGATIVE = 1;
    private final int THEME_RED = 0, THEME_BLUE = 1, THEME_FREE_COLOR = 2;
    private int theme = THEME_NEGATIVE;
    private boolean isEnable = true;

    /**
     * Reads no attributes and applies no drawable, so the inherited button background stays until
     * a setter repaints it.
     */
    public PrimaryButton2(Context context) {
        super(context);
    }

    public PrimaryButton2(Context context, AttributeSet attrs) {
        super(context, attrs);
        getAttreibute(attrs);
    }

    public PrimaryButton2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        getAttreibute(attrs);
    }

    //Get attributes: theme, corner, color theme, text color
    private void getAttreibute(AttributeSet attrs) {
        TypedArray ta = getContext().getTheme().obtainStyledAttributes(attrs, R.styleable.MCustomView, 0, 0);

        background = getResources().getColor(R.color.white);
        int colorId = THEME_BLUE;
        try {
            theme = ta.getInteger(R.styleable.MCustomView_buttonTheme, THEME_NEGATIVE);
            cornerButton = ta.getInteger(R.styleable.MCustomView_corner_button, 70);
            colorId = ta.getInteger(R.styleable.MCustomView_buttonColorTheme, THEME_BLUE);
            // The fallback is textColor, which is still 0 at this point, so without the attribute
            // buttonTextColor is 0 and the negative theme uses mainColor for its text.
            buttonTextColor = ta.getColor(R.styleable.MCustomView_buttonTextColor, textColor);
        } finally {
            ta.recycle();
        }

        // Only THEME_RED (0) picks red; 1, 2 or any other value gives blue.
        if (colorId == THEME_RED) {
            mainColor = getResources().getColor(R.color.red1);
        } else {
            mainColor = getResources().getColor(R.color.blue);
        }
        init();
    }

    private void init() {
        setButtonTheme();
        if (Build.VERSION.SDK_INT >= 21) {
            // Clearing the state list animator on API 21 and later removes the platform's default
            // press animation, such as the elevation change.
            setStateListAnimator(null);
        }
    }

    private void setButtonTheme() {
        // While disabled the colors are not recomputed, so the fields still hold the gray values
        // from setEnable(false) and are only repainted.
        if (isEnable) {
            borderColor = mainColor;
            if (theme == THEME_POSITIVE) {
                background = mainColor;
                textColor = getResources().getColor(R.color.white);
            } else {
                background = getResources().getColor(R.color.white);
                // A buttonTextColor of 0 counts as unset, so fully transparent black can't be
                // chosen this way.
                if (buttonTextColor != 0) {
                    textColor = buttonTextColor;
                } else {
                    textColor = mainColor;
                }
            }
        }
        setGradientDrawable(borderColor, background, textColor);
    }

    public void setPositiveTheme(boolean isPositiveTheme) {
        theme = isPositiveTheme ? THEME_POSITIVE : THEME_NEGATIVE;
        setButtonTheme();
    }

    public void setEnable(boolean isEnable) {
        this.isEnable = isEnable;
        if (isEnable)
            setButtonTheme();
        else {
            borderColor = getResources().getColor(R.color.gray5);
            background = getResources().getColor(R.color.white);
            textColor = getResources().getColor(R.color.gray5);
            setGradientDrawable(borderColor, background, textColor);
        }
    }

    public void setColorTheme(boolean isRedTheme) {
        if (isRedTheme) {
            mainColor = getResources().getColor(R.color.red1);
        } else{
            mainColor = getResources().getColor(R.color.blue);
        }
        setButtonTheme();
    }

    private void setGradientDrawable(int border, int background, int textColor) {
        GradientDrawable background1 = new GradientDrawable();
        background1.setColor(Color.WHITE);
        background1.setCornerRadius(cornerButton);
        // The border stroke is 5 pixels wide, in the given color.
        background1.setStroke(5, border);
        background1.setColor(background);
        this.setBackgroundDrawable(background1);
        this.setTextColor(textColor);
    }

    public boolean getPrimaryEnable() {
        return this.isEnable;
    }

    @Override
    public void setHeight(int height) {
        super.setHeight(height);
    }
}
