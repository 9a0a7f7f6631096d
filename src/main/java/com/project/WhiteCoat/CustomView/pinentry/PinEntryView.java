/*
 * Configures the EditText after the superclass has applied its attributes, so the number input
 * type, the DIGITS length filter, the centring and the hidden cursor override any set in layout.
 * showError paints the box stroke and the text from one colour, so the two always match.
 */
package com.project.WhiteCoat.CustomView.pinentry;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatEditText;

import com.project.WhiteCoat.R;

/**
 * Field for a one-time PIN: takes up to DIGITS digits, shown spaced out in a box; showError(true)
 * draws the box and digits in red until showError(false).
 */
public class PinEntryView extends AppCompatEditText {

    public static final int DIGITS = 4;

    public PinEntryView(Context context) {
        super(context);
        initView();
    }

    public PinEntryView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public PinEntryView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setInputType(InputType.TYPE_CLASS_NUMBER);
        // setFilters replaces the existing filters, so any other filter set in layout is dropped
        // as well.
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(DIGITS)});
        setGravity(Gravity.CENTER);
        // Spacing is in ems: 1 puts one text-size width between the digits.
        setLetterSpacing(1f);
        setCursorVisible(false);
        showError(false);
    }

    public String getPinValue() {
        // Never returns null; an empty field gives an empty string.
        return getText() == null ? "" : getText().toString();
    }

    public void showError(boolean isError) {
        int color = getResources().getColor(isError ? R.color.red_color : R.color.blue);
        GradientDrawable box = new GradientDrawable();
        box.setColor(getResources().getColor(R.color.white));
        box.setCornerRadius(getResources().getDisplayMetrics().density * 6);
        box.setStroke((int) (getResources().getDisplayMetrics().density * 2), color);
        setBackground(box);
        setTextColor(color);
    }
}
