/*
 * Binds the random-doctor button and the header layout of SelectDoctorGPFragment after the parent
 * binding has filled the inherited views, and releases them on unbind.
 */
package com.project.WhiteCoat.Fragment.select_doctor.gp_doctor;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment_ViewBinding;
import com.project.WhiteCoat.R;

public class SelectDoctorGPFragment_ViewBinding extends SelectDoctorFragment_ViewBinding {
  private SelectDoctorGPFragment target;

  public SelectDoctorGPFragment_ViewBinding(SelectDoctorGPFragment target, View source) {
    // The parent constructor runs first so the base fragment's views are bound before these; a
    // missing or mistyped view makes findRequiredViewAsType throw.
    super(target, source);

    this.target = target;

    target.btnRandomDoctor = Utils.findRequiredViewAsType(source, R.id.btn_see_the_next, "field 'btnRandomDoctor'", PrimaryButton.class);
    target.lnSelectDoctorHeader = Utils.findRequiredViewAsType(source, R.id.ln_select_header, "field 'lnSelectDoctorHeader'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectDoctorGPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnRandomDoctor = null;
    target.lnSelectDoctorHeader = null;

    super.unbind();
  }
}
