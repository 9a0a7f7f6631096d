/*
 * Maps one progress number to the button's text and a rounded background colour, repainting on
 * each setProgress. The text shown before any progress is kept in idleText, so returning to 0
 * restores it. The field starts at 0 before the constructor body runs, so the constructor's
 * setProgress(0) captures the text from the layout.
 */
package com.project.WhiteCoat.CustomView.circularProgress;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.project.WhiteCoat.R;

/**
 * Button that shows a progress state: 0 is idle (its own text), 1 to 99 shows the percentage,
 * 100 shows done and -1 shows an error, each on its own colour.
 */
public class CircularProgressButton extends AppCompatButton {

    private int progress = 0;
    private CharSequence idleText;

    public CircularProgressButton(Context context) {
        super(context);
        setProgress(0);
    }

    public CircularProgressButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setProgress(0);
    }

    public CircularProgressButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setProgress(0);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        // The text is captured only while the button is idle or nothing is stored. For example,
        // setProgress(50) from 0 saves the current text, and a later 100 and then 0 bring it back;
        // a setText call made while at 0 is picked up by the next change.
        if (this.progress == 0 || idleText == null) {
            idleText = getText();
        }
        this.progress = progress;
        int color;
        if (progress == 0) {
            setText(idleText);
            color = R.color.blue;
        } else if (progress == -1) {
            setText(R.string.views_progress_error);
            color = R.color.red1;
        } else if (progress >= 100) {
            setText(R.string.done);
            color = R.color.secondColorPrimary;
        } else {
            setText(progress + "%");
            color = R.color.gray5;
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(color));
        background.setCornerRadius(getResources().getDisplayMetrics().density * 24);
        setBackground(background);
        setTextColor(getResources().getColor(R.color.white));
    }
}
