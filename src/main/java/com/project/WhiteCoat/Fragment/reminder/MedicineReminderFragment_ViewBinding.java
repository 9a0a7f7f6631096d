/*
 * Binds a MedicineReminderFragment's date picker and reminder list fields to views found by id
 * under a given root view, and unbind sets both fields back to null. Because unbind also drops its
 * target, a second call throws IllegalStateException instead of clearing twice.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.HorizontalDatePickerView;
import com.project.WhiteCoat.R;

public class MedicineReminderFragment_ViewBinding implements Unbinder {
  private MedicineReminderFragment target;

  public MedicineReminderFragment_ViewBinding(MedicineReminderFragment target, View source) {
    this.target = target;

    // The lookup fails with an error naming the field if the id is absent or the view has another
    // type.
    target.viewDatePicker = Utils.findRequiredViewAsType(source, R.id.date_picker_view, "field 'viewDatePicker'", HorizontalDatePickerView.class);
    target.recyclerReminders = Utils.findRequiredViewAsType(source, R.id.recycler_reminders, "field 'recyclerReminders'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MedicineReminderFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewDatePicker = null;
    target.recyclerReminders = null;
  }
}
