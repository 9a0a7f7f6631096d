/*
 * Binds the eleven views of IdentificationView2 for ButterKnife: the constructor looks each one up
 * by ID under a source view and writes it straight into the target's field, and unbind later nulls
 * every field. The field names and view classes given here must match the declarations in
 * IdentificationView2, and each required lookup fails when its ID is absent from the inflated
 * layout.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class IdentificationView2_ViewBinding implements Unbinder {
  private IdentificationView2 target;

  /**
   * Uses the target view itself as the root under which the IDs are searched.
   */
  public IdentificationView2_ViewBinding(IdentificationView2 target) {
    this(target, target);
  }

  /**
   * Keeps the target so unbind can clear the same fields later.
   */
  public IdentificationView2_ViewBinding(IdentificationView2 target, View source) {
    this.target = target;

    target.tvIdentification = Utils.findRequiredViewAsType(source, R.id.tvIdentification, "field 'tvIdentification'", AutoCompleteTextView.class);
    target.inputNric = Utils.findRequiredViewAsType(source, R.id.edt_nric, "field 'inputNric'", CustomEditView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.imvFront = Utils.findRequiredViewAsType(source, R.id.imv_front, "field 'imvFront'", ImageView.class);
    target.imvBack = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imvBack'", ImageView.class);
    target.rlFront = Utils.findRequiredViewAsType(source, R.id.rl_front, "field 'rlFront'", RelativeLayout.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'tvHint'", TextView.class);
    target.tvBackLabel = Utils.findRequiredViewAsType(source, R.id.tv_back_label, "field 'tvBackLabel'", PrimaryText.class);
    target.tvFrontLabel = Utils.findRequiredViewAsType(source, R.id.tv_front_lable, "field 'tvFrontLabel'", PrimaryText.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", PrimaryText.class);
  }

  /**
   * Callable once: target is set to null after the first call, so a second call throws, and
   * nulling the fields drops the references to the views.
   */
  @Override
  public void unbind() {
    IdentificationView2 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIdentification = null;
    target.inputNric = null;
    target.ivArrow = null;
    target.imvFront = null;
    target.imvBack = null;
    target.rlFront = null;
    target.rlBack = null;
    target.tvHint = null;
    target.tvBackLabel = null;
    target.tvFrontLabel = null;
    target.tvName = null;
  }
}
