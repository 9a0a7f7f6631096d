/*
 * Connects DependantInvitationFragment's recycler view and next button to views in the inflated
 * layout and later clears them. The constructor looks up each view by id and expected type. unbind
 * nulls both fields and the stored target.
 */
package com.project.WhiteCoat.Fragment.subscription_profile;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class DependantInvitationFragment_ViewBinding implements Unbinder {
  private DependantInvitationFragment target;

  @UiThread
  public DependantInvitationFragment_ViewBinding(DependantInvitationFragment target, View source) {
    this.target = target;

    target.rvMembers = Utils.findRequiredViewAsType(source, R.id.family_information_rvMembers, "field 'rvMembers'", RecyclerView.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", PrimaryButton.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    DependantInvitationFragment target = this.target;
    // Throws on a second call, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvMembers = null;
    target.btnNext = null;
  }
}
