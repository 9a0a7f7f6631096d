/*
 * Binds the doctor row's twenty views to the fields of DoctorListAdapter2.ViewHolder, and releases
 * them again through the ButterKnife Unbinder contract. The constructor resolves every field by
 * resource id from the inflated row view. It keeps the holder reference so unbind can null the
 * same fields afterwards. Construction is marked for the UI thread, and unbind may be called only
 * once per binding.
 */
package com.project.WhiteCoat.Adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton2;
import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.R;

public class DoctorListAdapter2$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields were filled. It is cleared in unbind to mark the binding as released.
   */
  private DoctorListAdapter2.ViewHolder target;

  @UiThread
  public DoctorListAdapter2$ViewHolder_ViewBinding(DoctorListAdapter2.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredViewAsType both finds and casts. A missing id, or a view of another class, ends
    // in an exception whose message uses the quoted field name. Any change to the doctor row
    // layout must therefore keep each of these ids with a matching view type.
    target.imvAvatr = Utils.findRequiredViewAsType(source, R.id.imv_avatar, "field 'imvAvatr'", ImageView.class);
    target.rlQuestion = Utils.findRequiredViewAsType(source, R.id.rl_question, "field 'rlQuestion'", RelativeLayout.class);
    target.tvDoctorName = Utils.findRequiredViewAsType(source, R.id.tv_doctor_name, "field 'tvDoctorName'", TextView.class);
    target.tvClinic = Utils.findRequiredViewAsType(source, R.id.tv_clinic, "field 'tvClinic'", TextView.class);
    target.tvStatus = Utils.findRequiredViewAsType(source, R.id.tv_status, "field 'tvStatus'", PrimaryText2.class);
    target.btnConsult = Utils.findRequiredViewAsType(source, R.id.btn_consult, "field 'btnConsult'", PrimaryButton2.class);
    target.consSpecialistFee = Utils.findRequiredViewAsType(source, R.id.cons_specialist_fee, "field 'consSpecialistFee'", ConstraintLayout.class);
    // vExtraTop is needed only as a plain View, so it is found without a type cast.
    target.vExtraTop = Utils.findRequiredView(source, R.id.v_extra_top, "field 'vExtraTop'");
    target.tvLanguageTitle = Utils.findRequiredViewAsType(source, R.id.tv_language_title, "field 'tvLanguageTitle'", TextView.class);
    target.tvLanguage = Utils.findRequiredViewAsType(source, R.id.tv_language, "field 'tvLanguage'", TextView.class);
    target.btnMakeAppointment = Utils.findRequiredViewAsType(source, R.id.btn_make_appointment, "field 'btnMakeAppointment'", PrimaryButton2.class);
    target.lnConsultFee = Utils.findRequiredViewAsType(source, R.id.ln_consult_fee, "field 'lnConsultFee'", LinearLayout.class);
    target.lnClinic = Utils.findRequiredViewAsType(source, R.id.ln_clinic, "field 'lnClinic'", LinearLayout.class);
    target.tvNextAppointmentDateTitle = Utils.findRequiredViewAsType(source, R.id.tv_next_appointment_date_title, "field 'tvNextAppointmentDateTitle'", TextView.class);
    target.tvNextAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_next_appointment_date, "field 'tvNextAppointmentDate'", TextView.class);
    // This id is written in camel case, unlike the others, so the layout must use exactly this
    // spelling.
    target.tvOnline = Utils.findRequiredViewAsType(source, R.id.tvOnline, "field 'tvOnline'", PrimaryText2.class);
    target.tvUserWaitInQueueTitle = Utils.findRequiredViewAsType(source, R.id.tv_user_wait_in_queue_title, "field 'tvUserWaitInQueueTitle'", PrimaryText2.class);
    target.tvUserWaitInQueue = Utils.findRequiredViewAsType(source, R.id.tv_user_wait_in_queue, "field 'tvUserWaitInQueue'", PrimaryText2.class);
    target.tvOnDemandTitle = Utils.findRequiredViewAsType(source, R.id.tv_on_demand_title, "field 'tvOnDemandTitle'", PrimaryText2.class);
    target.tvOnDemand = Utils.findRequiredViewAsType(source, R.id.tv_on_demand, "field 'tvOnDemand'", PrimaryText2.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DoctorListAdapter2.ViewHolder target = this.target;
    // Throws on a repeated call, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each reference lets the row views be collected even while the holder object stays
    // reachable.
    target.imvAvatr = null;
    target.rlQuestion = null;
    target.tvDoctorName = null;
    target.tvClinic = null;
    target.tvStatus = null;
    target.btnConsult = null;
    target.consSpecialistFee = null;
    target.vExtraTop = null;
    target.tvLanguageTitle = null;
    target.tvLanguage = null;
    target.btnMakeAppointment = null;
    target.lnConsultFee = null;
    target.lnClinic = null;
    target.tvNextAppointmentDateTitle = null;
    target.tvNextAppointmentDate = null;
    target.tvOnline = null;
    target.tvUserWaitInQueueTitle = null;
    target.tvUserWaitInQueue = null;
    target.tvOnDemandTitle = null;
    target.tvOnDemand = null;
  }
}
