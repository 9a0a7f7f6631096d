/*
 * Binds the segment control of SelectDoctorPsyFragment on top of the parent binding and clears it
 * on unbind, where a second unbind throws IllegalStateException.
 */
package com.project.WhiteCoat.Fragment.select_doctor.psy_doctor;

import android.view.View;

import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment_ViewBinding;
import com.project.WhiteCoat.R;

public class SelectDoctorPsyFragment_ViewBinding extends SelectDoctorFragment_ViewBinding {
  private SelectDoctorPsyFragment target;

  public SelectDoctorPsyFragment_ViewBinding(SelectDoctorPsyFragment target, View source) {
    // Parent views are bound before the segment control is looked up.
    super(target, source);

    this.target = target;

    target.segmentControl = Utils.findRequiredViewAsType(source, R.id.segment_control, "field 'segmentControl'", SegmentControl.class);
  }

  @Override
  public void unbind() {
    SelectDoctorPsyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.segmentControl = null;

    // The own field is cleared first, then the parent releases the inherited views.
    super.unbind();
  }
}
