/*
 * Binds the four SelectMedication views (two LinearLayouts, the skip TextView and the next Button)
 * from a root view into the fragment's fields, and unbind() sets those fields back to null.
 */
package com.project.WhiteCoat.Fragment.select_medication;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectMedication_ViewBinding implements Unbinder {
  private SelectMedication target;

  @UiThread
  public SelectMedication_ViewBinding(SelectMedication target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which fails if the id is absent from
    // source or the view has another type; the quoted field name is used in that failure message.
    target.medicationListLayout = Utils.findRequiredViewAsType(source, R.id.medicationListLayout, "field 'medicationListLayout'", LinearLayout.class);
    target.addMedicineLayout = Utils.findRequiredViewAsType(source, R.id.addMedicineLayout, "field 'addMedicineLayout'", LinearLayout.class);
    target.tvSkip = Utils.findRequiredViewAsType(source, R.id.lblSkip, "field 'tvSkip'", TextView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectMedication target = this.target;
    // A binding can be cleared only once: the target reference is dropped first, so a second call
    // finds null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.medicationListLayout = null;
    target.addMedicineLayout = null;
    target.tvSkip = null;
    target.btnNext = null;
  }
}
