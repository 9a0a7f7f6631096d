/*
 * Puts the title and content text views of an ads row into its HolderContent by looking them up in
 * the row view. It clears those references again when unbind is called.
 */
package com.project.WhiteCoat.Fragment.approval;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AdsAdapter$HolderContent_ViewBinding implements Unbinder {
  private AdsAdapter.HolderContent target;

  public AdsAdapter$HolderContent_ViewBinding(AdsAdapter.HolderContent target, View source) {
    this.target = target;

    // Butter Knife throws here, naming the field, if the row layout has no view with this id or
    // that view is not a TextView.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdsAdapter.HolderContent target = this.target;
    // A second unbind finds target already null and throws, so each binding can be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvContent = null;
  }
}
