/*
 * Builds a horizontally scrolling row of day cells once, at construction, relative to the date at
 * that moment. Each cell carries its Calendar as its tag; select walks all cells and colours the
 * one whose year and day of year match the chosen date with white text on blue, the rest gray on
 * white. A tap selects its own day and then passes that same Calendar to the listener, if one is
 * set.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Row of days, from a week before today to a week after, today selected at first; a tap selects
 * a day and tells the listener.
 */
public class HorizontalDatePickerView extends HorizontalScrollView {

    private static final int DAYS_AROUND_TODAY = 7;

    private final LinearLayout daysContainer;
    private Calendar selectedDate;
    private OnDateSelectedListener listener;

    public interface OnDateSelectedListener {
        void onDateSelected(Calendar date);
    }

    public HorizontalDatePickerView(Context context) {
        this(context, null);
    }

    public HorizontalDatePickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        daysContainer = new LinearLayout(context);
        addView(daysContainer);
        SimpleDateFormat format = new SimpleDateFormat("EEE\nd", Locale.getDefault());
        // Ten density-independent pixels converted to pixels and truncated: at density 2.0 this is
        // 20.
        int padding = (int) (getResources().getDisplayMetrics().density * 10);
        // With DAYS_AROUND_TODAY at 7 this makes 15 cells, offsets -7 through 7, today in the
        // middle.
        for (int i = -DAYS_AROUND_TODAY; i <= DAYS_AROUND_TODAY; i++) {
            final Calendar day = Calendar.getInstance();
            day.add(Calendar.DAY_OF_MONTH, i);
            TextView dayView = new TextView(context);
            dayView.setText(format.format(day.getTime()));
            dayView.setGravity(Gravity.CENTER);
            dayView.setPadding(padding, padding, padding, padding);
            dayView.setTag(day);
            dayView.setOnClickListener(v -> {
                select(day);
                if (listener != null) {
                    listener.onDateSelected(day);
                }
            });
            daysContainer.addView(dayView);
        }
        // This fresh Calendar has a different time of day from the tags, which is why select
        // compares year and day of year instead of whole instants; until the first tap
        // getSelectedDate returns this object, not a tag.
        select(Calendar.getInstance());
    }

    public void setOnDateSelectedListener(OnDateSelectedListener listener) {
        this.listener = listener;
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    private void select(Calendar date) {
        selectedDate = date;
        for (int i = 0; i < daysContainer.getChildCount(); i++) {
            TextView dayView = (TextView) daysContainer.getChildAt(i);
            Calendar day = (Calendar) dayView.getTag();
            boolean selected = day.get(Calendar.YEAR) == date.get(Calendar.YEAR)
                    && day.get(Calendar.DAY_OF_YEAR) == date.get(Calendar.DAY_OF_YEAR);
            dayView.setTextColor(getResources().getColor(selected ? R.color.white : R.color.gray1));
            dayView.setBackgroundColor(getResources().getColor(selected ? R.color.blue : R.color.white));
        }
    }
}
