/*
 * Binds the fragment's two views to its fields by id and clears them on unbind;
 * findRequiredViewAsType throws if a view is missing or has the wrong type.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.AppointmentTab;
import com.project.WhiteCoat.R;

public class BookingFragment_ViewBinding implements Unbinder {
  private BookingFragment target;

  public BookingFragment_ViewBinding(BookingFragment target, View source) {
    this.target = target;

    target.appointmentTab = Utils.findRequiredViewAsType(source, R.id.at_appointment, "field 'appointmentTab'", AppointmentTab.class);
    target.tvAccountName = Utils.findRequiredViewAsType(source, R.id.tv_account_name, "field 'tvAccountName'", TextView.class);
  }

  @Override
  public void unbind() {
    BookingFragment target = this.target;
    // Clearing target marks the binding as used, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appointmentTab = null;
    target.tvAccountName = null;
  }
}
