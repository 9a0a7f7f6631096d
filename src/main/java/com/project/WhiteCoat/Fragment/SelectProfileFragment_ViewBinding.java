/*
 * Connects the annotated view fields of SelectProfileFragment to the inflated layout, and sends
 * clicks on the add-new-profile group to onAddNewProfileClick. The constructor requires each view
 * to exist with the expected type. unbind later clears those fields and the click listener, so the
 * fragment stops holding the old views.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectProfileFragment_ViewBinding implements Unbinder {
  private SelectProfileFragment target;

  /**
   * Kept so unbind can remove the click listener from the same view.
   */
  private View groupAddNewProfileView;

  @UiThread
  public SelectProfileFragment_ViewBinding(final SelectProfileFragment target, View source) {
    this.target = target;

    View view;
    target.tvInstruction = Utils.findRequiredViewAsType(source, R.id.select_profile_tvInstruction, "field 'tvInstruction'", TextView.class);
    target.rvProfile = Utils.findRequiredViewAsType(source, R.id.select_profile_rvProfile, "field 'rvProfile'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.select_profile_groupAddNewProfile, "field 'groupAddNewProfile' and method 'onAddNewProfileClick'");
    target.groupAddNewProfile = Utils.castView(view, R.id.select_profile_groupAddNewProfile, "field 'groupAddNewProfile'", ViewGroup.class);
    groupAddNewProfileView = view;
    // DebouncingOnClickListener ignores quick repeat taps, so a double tap does not push two type
    // pickers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAddNewProfileClick();
      }
    });
    target.ivAddNewProfile = Utils.findRequiredViewAsType(source, R.id.select_profile_ivAddNewProfile, "field 'ivAddNewProfile'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProfileFragment target = this.target;
    // target is nulled on the first call, so a second unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvInstruction = null;
    target.rvProfile = null;
    target.groupAddNewProfile = null;
    target.ivAddNewProfile = null;

    groupAddNewProfileView.setOnClickListener(null);
    groupAddNewProfileView = null;
  }
}
