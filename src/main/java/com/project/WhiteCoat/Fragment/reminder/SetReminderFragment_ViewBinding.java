/*
 * Binds a SetReminderFragment's nine view fields to views found by id under a root view, and
 * routes clicks on the save button to onSaveClick. unbind nulls every field and removes the click
 * listener; because it also drops its target, a second call throws IllegalStateException.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.DOBInputView;
import com.project.WhiteCoat.CustomView.InputView;
import com.project.WhiteCoat.R;

public class SetReminderFragment_ViewBinding implements Unbinder {
  private SetReminderFragment target;

  /**
   * Kept so that unbind can detach the click listener after the fragment fields are cleared.
   */
  private View buttonSaveView;

  public SetReminderFragment_ViewBinding(final SetReminderFragment target, View source) {
    this.target = target;

    View view;
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.groupMedicineInfo = Utils.findRequiredViewAsType(source, R.id.group_medicine_info, "field 'groupMedicineInfo'", ViewGroup.class);
    target.textMedicineName = Utils.findRequiredViewAsType(source, R.id.text_medicine_name, "field 'textMedicineName'", TextView.class);
    target.textMedicineInstructions = Utils.findRequiredViewAsType(source, R.id.text_instructions, "field 'textMedicineInstructions'", TextView.class);
    target.groupMedicineInput = Utils.findRequiredViewAsType(source, R.id.group_medicine_input, "field 'groupMedicineInput'", ViewGroup.class);
    target.inputMedicineName = Utils.findRequiredViewAsType(source, R.id.input_medicine_name, "field 'inputMedicineName'", InputView.class);
    target.inputMedicineInstructions = Utils.findRequiredViewAsType(source, R.id.input_medicine_instructions, "field 'inputMedicineInstructions'", InputView.class);
    target.viewStartDate = Utils.findRequiredViewAsType(source, R.id.view_start_date, "field 'viewStartDate'", DOBInputView.class);
    target.recyclerReminders = Utils.findRequiredViewAsType(source, R.id.recycler_reminders, "field 'recyclerReminders'", RecyclerView.class);
    // The description string names the handler method in the error raised if the save button is
    // missing.
    view = Utils.findRequiredView(source, R.id.button_save, "method 'onSaveClick'");
    buttonSaveView = view;
    // The debouncing listener ignores a second click that arrives before it re-enables, so a quick
    // double tap saves only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onSaveClick();
      }
    });
  }

  @Override
  public void unbind() {
    SetReminderFragment target = this.target;
    // Clearing the target first makes any later unbind fail fast.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.groupMedicineInfo = null;
    target.textMedicineName = null;
    target.textMedicineInstructions = null;
    target.groupMedicineInput = null;
    target.inputMedicineName = null;
    target.inputMedicineInstructions = null;
    target.viewStartDate = null;
    target.recyclerReminders = null;

    // Removing the listener stops the button from keeping a reference to the fragment through the
    // anonymous listener.
    buttonSaveView.setOnClickListener(null);
    buttonSaveView = null;
  }
}
