/*
 * ButterKnife binding for AppointmentTab. The constructor looks up each bound view id in the
 * source view and assigns it to the matching field, and unbind clears those fields again.
 * findRequiredViewAsType throws when an id is missing or the view has the wrong type, so the
 * layout must contain all thirteen ids.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AppointmentTab_ViewBinding implements Unbinder {
  private AppointmentTab target;

  public AppointmentTab_ViewBinding(AppointmentTab target) {
    // AppointmentTab is itself a View, so it also serves as the view searched for its children.
    this(target, target);
  }

  public AppointmentTab_ViewBinding(AppointmentTab target, View source) {
    this.target = target;

    // The layout id is spelled constaint_group; renaming it in the layout alone breaks this
    // lookup.
    target.constraintGroup = Utils.findRequiredViewAsType(source, R.id.constaint_group, "field 'constraintGroup'", ConstraintLayout.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", PrimaryText2.class);
    target.tvSpecialist = Utils.findRequiredViewAsType(source, R.id.tv_specialist, "field 'tvSpecialist'", PrimaryText2.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", PrimaryText2.class);
    target.lnAppointment = Utils.findRequiredViewAsType(source, R.id.ln_appointment, "field 'lnAppointment'", LinearLayout.class);
    target.tvAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_appointment_status, "field 'tvAppointmentStatus'", PrimaryText2.class);
    target.lnSatus = Utils.findRequiredViewAsType(source, R.id.ln_status, "field 'lnSatus'", LinearLayout.class);
    target.tvMoreInfo = Utils.findRequiredViewAsType(source, R.id.tv_more_info, "field 'tvMoreInfo'", PrimaryText2.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", PrimaryText2.class);
    target.tvAppointment = Utils.findRequiredViewAsType(source, R.id.tv_type_appointment, "field 'tvAppointment'", PrimaryText2.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", PrimaryText2.class);
    target.imvStart = Utils.findRequiredViewAsType(source, R.id.imv_start, "field 'imvStart'", ImageView.class);
    target.tvDocumentRequired = Utils.findRequiredViewAsType(source, R.id.tv_document_required, "field 'tvDocumentRequired'", PrimaryText2.class);
  }

  @Override
  public void unbind() {
    AppointmentTab target = this.target;
    // A second unbind call fails here because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled so that the binding no longer holds the view.
    this.target = null;

    target.constraintGroup = null;
    target.tvContent = null;
    target.tvSpecialist = null;
    target.tvDate = null;
    target.lnAppointment = null;
    target.tvAppointmentStatus = null;
    target.lnSatus = null;
    target.tvMoreInfo = null;
    target.tvChildName = null;
    target.tvAppointment = null;
    target.tvDoctorName = null;
    target.imvStart = null;
    target.tvDocumentRequired = null;
  }
}
