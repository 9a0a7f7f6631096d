/*
 * Binds SelectProfile's profile RecyclerView, add-new-profile ConstraintLayout and instruction
 * TextView from a root view into the fragment's @BindView fields, and unbind() sets them back to
 * null.
 */
package com.project.WhiteCoat.Fragment.select_profile;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectProfile_ViewBinding implements Unbinder {
  private SelectProfile target;

  @UiThread
  public SelectProfile_ViewBinding(SelectProfile target, View source) {
    this.target = target;

    // Each lookup uses ButterKnife's required-view helper, which fails if the id is missing from
    // source or the view has another type.
    target.rvProfile = Utils.findRequiredViewAsType(source, R.id.select_profile_rvProfile, "field 'rvProfile'", RecyclerView.class);
    target.groupAddNewProfile = Utils.findRequiredViewAsType(source, R.id.select_profile_groupAddNewProfile, "field 'groupAddNewProfile'", ConstraintLayout.class);
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.select_profile_tvInstruction, "field 'tvInstruction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProfile target = this.target;
    // A binding can be cleared only once: the target is dropped before the fields are nulled, so a
    // repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProfile = null;
    target.groupAddNewProfile = null;
    target.tvInstruction = null;
  }
}
