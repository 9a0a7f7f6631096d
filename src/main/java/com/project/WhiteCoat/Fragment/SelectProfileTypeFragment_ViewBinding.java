/*
 * Binds the single RecyclerView field of SelectProfileTypeFragment to the inflated layout, and
 * fails if the view is missing or of another type. unbind clears the field again, and a second
 * unbind throws an IllegalStateException.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SelectProfileTypeFragment_ViewBinding implements Unbinder {
  private SelectProfileTypeFragment target;

  @UiThread
  public SelectProfileTypeFragment_ViewBinding(SelectProfileTypeFragment target, View source) {
    this.target = target;

    target.rvProfileType = Utils.findRequiredViewAsType(source, R.id.select_profile_type_rvProfileType, "field 'rvProfileType'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectProfileTypeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvProfileType = null;
  }
}
