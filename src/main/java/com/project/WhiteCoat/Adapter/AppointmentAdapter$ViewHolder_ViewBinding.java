/*
 * Binds each view field of AppointmentAdapter's ViewHolder to its view in the item layout by
 * resource id, and clears those fields again on unbind. The constructor looks up every view under
 * the given root and casts it to the field's type. ButterKnife's Utils throws if an id is absent
 * from the layout or the view has another type, and the message names the field. unbind may run
 * only once per instance: it nulls the stored holder first and treats a null holder as already
 * cleared.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton2;
import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.R;

public class AppointmentAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled. unbind sets it to null, which is how a second unbind call is
   * detected.
   */
  private AppointmentAdapter.ViewHolder target;

  public AppointmentAdapter$ViewHolder_ViewBinding(AppointmentAdapter.ViewHolder target,
      View source) {
    this.target = target;

    target.tvConsultationType = Utils.findRequiredViewAsType(source, R.id.tv_consult_type, "field 'tvConsultationType'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", PrimaryText2.class);
    target.tvChildName = Utils.findRequiredViewAsType(source, R.id.tv_child_name, "field 'tvChildName'", PrimaryText2.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", PrimaryText2.class);
    target.tvAppointment = Utils.findRequiredViewAsType(source, R.id.tv_type_appointment, "field 'tvAppointment'", PrimaryText2.class);
    target.tvClinic = Utils.findRequiredViewAsType(source, R.id.tv_clinic, "field 'tvClinic'", PrimaryText2.class);
    target.tvClinicAddress = Utils.findRequiredViewAsType(source, R.id.tv_clinic_address, "field 'tvClinicAddress'", PrimaryText2.class);
    // The divider field is declared as a plain View, so it is looked up without a cast.
    target.vDivider = Utils.findRequiredView(source, R.id.v_divider, "field 'vDivider'");
    target.tvAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_appointment_status, "field 'tvAppointmentStatus'", PrimaryText2.class);
    target.lnClinicDetail = Utils.findRequiredViewAsType(source, R.id.ln_clinic_detail, "field 'lnClinicDetail'", LinearLayout.class);
    target.tvDocsRequired = Utils.findRequiredViewAsType(source, R.id.tv_docs_required, "field 'tvDocsRequired'", PrimaryText2.class);
    target.imvDocsIcon = Utils.findRequiredViewAsType(source, R.id.imv_docs_icon, "field 'imvDocsIcon'", ImageView.class);
    target.cnsDocumentRequire = Utils.findRequiredViewAsType(source, R.id.cns_document_require, "field 'cnsDocumentRequire'", ConstraintLayout.class);
    target.btnCancel = Utils.findRequiredViewAsType(source, R.id.btn_cancel, "field 'btnCancel'", PrimaryButton2.class);
  }

  @Override
  public void unbind() {
    AppointmentAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call throws instead of touching a holder that was
    // already released.
    this.target = null;

    target.tvConsultationType = null;
    target.tvDate = null;
    target.tvChildName = null;
    target.tvDoctorName = null;
    target.tvAppointment = null;
    target.tvClinic = null;
    target.tvClinicAddress = null;
    target.vDivider = null;
    target.tvAppointmentStatus = null;
    target.lnClinicDetail = null;
    target.tvDocsRequired = null;
    target.imvDocsIcon = null;
    target.cnsDocumentRequire = null;
    target.btnCancel = null;
  }
}
