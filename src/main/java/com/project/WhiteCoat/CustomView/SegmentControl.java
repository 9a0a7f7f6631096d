/*
 * Lays the titles out as equal-width TextView children of this horizontal layout, and restyles all
 * of them whenever the selection or the colour theme changes. The child at index i stands for
 * titles[i], so setTitles must run before a segment can be selected. updateUI repaints every child
 * from selectedPosition and isRedUI, and it runs after each change to either. Taps go through
 * selectSegmentAtPosition with notify true, while callers can select in code with notify false so
 * they do not hear their own change.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;

/**
 * Row of segments, one per title, with exactly one selected (filled in the main colour, red or
 * blue). A tap selects a segment and tells the listener its position and title.
 */
public class SegmentControl extends LinearLayout {

    private String[] titles = new String[0];
    /**
     * -1 means no segment is selected, so every segment is drawn unfilled until one is chosen.
     */
    private int selectedPosition = -1;
    private boolean isRedUI = true;
    private OnSegmentControlListener listener;

    public interface OnSegmentControlListener {
        void onSegmentSelected(int position, String title);
    }

    public SegmentControl(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public SegmentControl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    public void setRedUI(boolean isRedUI) {
        this.isRedUI = isRedUI;
        updateUI();
    }

    /**
     * Replaces all segments but keeps selectedPosition, so the segment at that index in the new
     * set, if there is one, is drawn selected.
     */
    public void setTitles(String[] titles) {
        this.titles = titles;
        removeAllViews();
        int padding = (int) (getResources().getDisplayMetrics().density * 8);
        for (int i = 0; i < titles.length; i++) {
            final int position = i;
            TextView segment = new TextView(getContext());
            segment.setText(titles[i]);
            segment.setGravity(Gravity.CENTER);
            segment.setPadding(padding, padding, padding, padding);
            segment.setOnClickListener(v -> selectSegmentAtPosition(position, true));
            addView(segment, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        updateUI();
    }

    public void setSegmentControlListener(OnSegmentControlListener listener) {
        this.listener = listener;
    }

    /**
     * Selects the segment; the listener hears of it only when notify is true.
     */
    public void selectSegmentAtPosition(int position, boolean notify) {
        // The position is not checked against the titles; with notify true it must be a valid
        // index into titles, or the listener call throws.
        selectedPosition = position;
        updateUI();
        if (notify && listener != null) {
            listener.onSegmentSelected(position, titles[position]);
        }
    }

    private void updateUI() {
        int mainColor = getResources().getColor(isRedUI ? R.color.red1 : R.color.blue);
        int white = getResources().getColor(R.color.white);
        float radius = getResources().getDisplayMetrics().density * 6;
        for (int i = 0; i < getChildCount(); i++) {
            TextView segment = (TextView) getChildAt(i);
            boolean selected = i == selectedPosition;
            GradientDrawable background = new GradientDrawable();
            background.setColor(selected ? mainColor : white);
            // The 2px border is always in the main colour, so unselected segments keep a coloured
            // outline on white.
            background.setStroke(2, mainColor);
            background.setCornerRadius(radius);
            segment.setBackground(background);
            segment.setTextColor(selected ? white : mainColor);
        }
    }
}
