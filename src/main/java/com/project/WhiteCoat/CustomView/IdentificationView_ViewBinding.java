/*
 * Binds nine views of IdentificationView for ButterKnife: each required lookup finds a view by ID
 * under the source and assigns it to the matching target field, failing if it is missing, and
 * unbind clears those fields again. The field names and types here must match IdentificationView's
 * own declarations.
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

public class IdentificationView_ViewBinding implements Unbinder {
  private IdentificationView target;

  /**
   * Searches for the views under the target view itself.
   */
  public IdentificationView_ViewBinding(IdentificationView target) {
    this(target, target);
  }

  public IdentificationView_ViewBinding(IdentificationView target, View source) {
    this.target = target;

    target.tvIdentification = Utils.findRequiredViewAsType(source, R.id.tvIdentification, "field 'tvIdentification'", AutoCompleteTextView.class);
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.ivArrow, "field 'ivArrow'", ImageView.class);
    target.tvFront = Utils.findRequiredViewAsType(source, R.id.tv_front, "field 'tvFront'", PrimaryText.class);
    target.tvBack = Utils.findRequiredViewAsType(source, R.id.tv_back, "field 'tvBack'", PrimaryText.class);
    target.imvFront = Utils.findRequiredViewAsType(source, R.id.imv_front, "field 'imvFront'", ImageView.class);
    target.imvBack = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imvBack'", ImageView.class);
    target.rlFront = Utils.findRequiredViewAsType(source, R.id.rl_front, "field 'rlFront'", RelativeLayout.class);
    target.rlBack = Utils.findRequiredViewAsType(source, R.id.rl_back, "field 'rlBack'", RelativeLayout.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'tvHint'", TextView.class);
  }

  /**
   * Callable once; a second call throws because target has already been set to null.
   */
  @Override
  public void unbind() {
    IdentificationView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvIdentification = null;
    target.ivArrow = null;
    target.tvFront = null;
    target.tvBack = null;
    target.imvFront = null;
    target.imvBack = null;
    target.rlFront = null;
    target.rlBack = null;
    target.tvHint = null;
  }
}
