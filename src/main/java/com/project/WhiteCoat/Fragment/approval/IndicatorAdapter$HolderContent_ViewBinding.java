/*
 * Looks up the two DotIndicator views of an indicator row and stores them in its HolderContent.
 * unbind clears those references and releases the holder.
 */
package com.project.WhiteCoat.Fragment.approval;

import android.view.View;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.DotIndicator;
import com.project.WhiteCoat.R;

public class IndicatorAdapter$HolderContent_ViewBinding implements Unbinder {
  private IndicatorAdapter.HolderContent target;

  public IndicatorAdapter$HolderContent_ViewBinding(IndicatorAdapter.HolderContent target,
      View source) {
    this.target = target;

    // Butter Knife throws, naming the field, if item_indicator lacks this id or the view found is
    // not a DotIndicator.
    target.mDotIndicator = Utils.findRequiredViewAsType(source, R.id.dot_indicator, "field 'mDotIndicator'", DotIndicator.class);
    target.mDotIndicatorFirst = Utils.findRequiredViewAsType(source, R.id.dot_indicator_first, "field 'mDotIndicatorFirst'", DotIndicator.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    IndicatorAdapter.HolderContent target = this.target;
    // target becomes null after the first unbind, so calling unbind again throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mDotIndicator = null;
    target.mDotIndicatorFirst = null;
  }
}
