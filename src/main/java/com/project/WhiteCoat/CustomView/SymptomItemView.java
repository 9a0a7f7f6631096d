/*
 * Links a SymptomModel to this text and to a surrounding frame. setSymtom stores all three, shows
 * the name and paints the state, and a tap on either the text or the frame flips the model's
 * selected flag. The model holds the state and updateUI only reads it: when selected, the frame is
 * filled blue with white text; otherwise it is white with blue text.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.SymptomModel;

/**
 * One symptom slot: shows the symptom's name; a tap toggles its selection in the model, marks
 * the slot's frame as selected or not and tells the listener.
 */
public class SymptomItemView extends PrimaryText {

    private SymptomModel symptom;
    private RelativeLayout frame;
    private OnSymtomListener listener;

    public interface OnSymtomListener {
        void onChangedState();
    }

    public SymptomItemView(Context context) {
        super(context);
    }

    public SymptomItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SymptomItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before the view is tapped or repainted, since toggle and updateUI both use
     * symptom and frame. The listener must not be null, because toggle calls it every time.
     */
    public void setSymtom(SymptomModel symptom, RelativeLayout frame, OnSymtomListener listener) {
        this.symptom = symptom;
        this.frame = frame;
        this.listener = listener;
        setText(symptom.getName());
        updateUI();
        frame.setOnClickListener(v -> toggle());
        setOnClickListener(v -> toggle());
    }

    private void toggle() {
        symptom.setSelected(!symptom.isSelected());
        updateUI();
        listener.onChangedState();
    }

    private void updateUI() {
        int blue = getResources().getColor(R.color.blue);
        GradientDrawable background = new GradientDrawable();
        background.setColor(getResources().getColor(symptom.isSelected() ? R.color.blue : R.color.white));
        background.setStroke(2, blue);
        background.setCornerRadius(getResources().getDisplayMetrics().density * 8);
        frame.setBackground(background);
        setTextColor(getResources().getColor(symptom.isSelected() ? R.color.white : R.color.blue));
    }
}
