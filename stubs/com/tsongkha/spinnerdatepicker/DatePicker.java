// Stand-in for com.tsongkha.spinnerdatepicker (DatePicker): Android's own DatePicker shown as spinners, without the calendar.
package com.tsongkha.spinnerdatepicker;

import android.content.Context;
import android.widget.FrameLayout;

public class DatePicker extends FrameLayout {
    private final android.widget.DatePicker picker;

    /**
     * The base framework style shows spinners; the calendar beside them is turned off.
     */
    @SuppressWarnings("deprecation")
    public DatePicker(Context context) {
        super(context);
        // Wraps the platform DatePicker; the real library's DatePicker builds its own NumberPicker
        // spinners instead.
        picker = new android.widget.DatePicker(context, null, 0, android.R.style.Widget_DatePicker);
        picker.setCalendarViewShown(false);
        picker.setSpinnersShown(true);
        addView(picker, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
    }

    void init(int year, int monthOfYear, int dayOfMonth) {
        picker.updateDate(year, monthOfYear, dayOfMonth);
    }

    void setMaxDate(long maxDate) {
        picker.setMaxDate(maxDate);
    }

    public int getYear() {
        return picker.getYear();
    }

    public int getMonth() {
        return picker.getMonth();
    }

    public int getDayOfMonth() {
        return picker.getDayOfMonth();
    }
}
