/*
 * Butter Knife binding that fills the fragment's three view fields from the inflated layout and
 * clears them again on unbind.
 */
package com.project.WhiteCoat.Fragment.cancel_appointment.appointment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class CancellationAppointmentFragment_ViewBinding implements Unbinder {
  private CancellationAppointmentFragment target;

  public CancellationAppointmentFragment_ViewBinding(CancellationAppointmentFragment target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has the wrong type, and names
    // the field in its message.
    target.btnConfirm = Utils.findRequiredViewAsType(source, R.id.btn_confirm, "field 'btnConfirm'", PrimaryButton.class);
    target.rcvReason = Utils.findRequiredViewAsType(source, R.id.rcv_reason, "field 'rcvReason'", RecyclerView.class);
    target.tvClinicDescription = Utils.findRequiredViewAsType(source, R.id.tv_clinic_description, "field 'tvClinicDescription'", PrimaryText.class);
  }

  @Override
  public void unbind() {
    CancellationAppointmentFragment target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the fragment holding no views after unbinding.
    target.btnConfirm = null;
    target.rcvReason = null;
    target.tvClinicDescription = null;
  }
}
