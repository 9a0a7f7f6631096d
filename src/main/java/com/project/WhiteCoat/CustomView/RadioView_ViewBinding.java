/*
 * Connects RadioView's outer background and center view to their layout ids and clears both on
 * unbind. The one-argument constructor uses the target itself as the view tree to search.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class RadioView_ViewBinding implements Unbinder {
  private RadioView target;

  public RadioView_ViewBinding(RadioView target) {
    this(target, target);
  }

  public RadioView_ViewBinding(RadioView target, View source) {
    this.target = target;

    // Both lookups throw if the id is absent; the background must also be a RelativeLayout, while
    // the center can be any View.
    target.rcvBackground = Utils.findRequiredViewAsType(source, R.id.rl_background, "field 'rcvBackground'", RelativeLayout.class);
    target.viewCenter = Utils.findRequiredView(source, R.id.v_center, "field 'viewCenter'");
  }

  @Override
  public void unbind() {
    RadioView target = this.target;
    // Unbinding twice throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvBackground = null;
    target.viewCenter = null;
  }
}
