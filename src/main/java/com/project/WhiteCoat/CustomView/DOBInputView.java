/*
 * Turns a text view into a date field. A tap builds a DatePickerDialog opened on the chosen day,
 * or today if none, and bounded by minDate and, with validation on, by the current time. The
 * picked day goes through setSelectedDate, which stores and shows it. Each dialog reads the limits
 * when it is built, so they apply from the next tap.
 */
package com.project.WhiteCoat.CustomView;

import android.app.DatePickerDialog;
import android.content.Context;
import android.util.AttributeSet;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Date field: a tap opens a date picker (not before the minimum date, if one is set) and the
 * chosen day is shown as text. With validation on, no day after today can be picked, as for a
 * date of birth.
 */
public class DOBInputView extends PrimaryText {

    private Calendar selectedDate;
    private Calendar minDate;
    private boolean validationEnabled = true;

    public DOBInputView(Context context) {
        super(context);
        initView();
    }

    public DOBInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public DOBInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOnClickListener(v -> showPicker());
    }

    private void showPicker() {
        Calendar shown = selectedDate != null ? selectedDate : Calendar.getInstance();
        DatePickerDialog dialog = new DatePickerDialog(getContext(), (picker, year, month, day) -> {
            Calendar picked = Calendar.getInstance();
            // Clearing first zeroes the time fields, so the stored Calendar is midnight of the
            // picked day rather than the current time of day.
            picked.clear();
            picked.set(year, month, day);
            setSelectedDate(picked);
        }, shown.get(Calendar.YEAR), shown.get(Calendar.MONTH), shown.get(Calendar.DAY_OF_MONTH));
        if (minDate != null) {
            dialog.getDatePicker().setMinDate(minDate.getTimeInMillis());
        }
        if (validationEnabled) {
            dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        }
        dialog.show();
    }

    public void setValidationEnabled(boolean enabled) {
        this.validationEnabled = enabled;
    }

    public void setMinDate(Calendar minDate) {
        this.minDate = minDate;
    }

    public void setSelectedDate(Calendar date) {
        this.selectedDate = date;
        // Any new date, null included, removes an error set by showError.
        setError(null);
        // A null date shows an empty field; any other is formatted as two-digit day, short month
        // name and four-digit year in the device locale.
        setText(date == null ? "" : new SimpleDateFormat("dd MMM yyyy", Locale.getDefault()).format(date.getTime()));
    }

    public Calendar getSelectedDate() {
        return selectedDate;
    }

    public void showError(String error) {
        setError(error);
    }
}
