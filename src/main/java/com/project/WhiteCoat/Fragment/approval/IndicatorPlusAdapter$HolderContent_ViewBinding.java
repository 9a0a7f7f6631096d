/*
 * Looks up the two DotIndicator views in an item_indicator row and stores them in the row's
 * HolderContent. unbind clears those references and drops the holder.
 */
package com.project.WhiteCoat.Fragment.approval;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.DotIndicator;
import com.project.WhiteCoat.R;

public class IndicatorPlusAdapter$HolderContent_ViewBinding implements Unbinder {
  private IndicatorPlusAdapter.HolderContent target;

  public IndicatorPlusAdapter$HolderContent_ViewBinding(IndicatorPlusAdapter.HolderContent target,
      View source) {
    this.target = target;

    // Butter Knife throws, naming the field, if the row has no view with this id or it is not a
    // DotIndicator.
    target.mDotIndicator = Utils.findRequiredViewAsType(source, R.id.dot_indicator, "field 'mDotIndicator'", DotIndicator.class);
    target.mDotIndicatorFirst = Utils.findRequiredViewAsType(source, R.id.dot_indicator_first, "field 'mDotIndicatorFirst'", DotIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorPlusAdapter.HolderContent target = this.target;
    // A repeated unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDotIndicator = null;
    target.mDotIndicatorFirst = null;
  }
}
