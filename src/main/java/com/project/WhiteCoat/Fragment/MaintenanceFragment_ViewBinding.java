/*
 * Binds MaintenanceFragment's refresh label and two message labels to the views with the matching
 * ids, and each view must exist and be a TextView. unbind nulls all three fields and its own
 * target, so a second call throws IllegalStateException.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class MaintenanceFragment_ViewBinding implements Unbinder {
  private MaintenanceFragment target;

  public MaintenanceFragment_ViewBinding(MaintenanceFragment target, View source) {
    this.target = target;

    target.lblRefresh = Utils.findRequiredViewAsType(source, R.id.lblRefresh, "field 'lblRefresh'", TextView.class);
    target.lblMessage1 = Utils.findRequiredViewAsType(source, R.id.lblMessage1, "field 'lblMessage1'", TextView.class);
    target.lblMessage2 = Utils.findRequiredViewAsType(source, R.id.lblMessage2, "field 'lblMessage2'", TextView.class);
  }

  @Override
  public void unbind() {
    MaintenanceFragment target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblRefresh = null;
    target.lblMessage1 = null;
    target.lblMessage2 = null;
  }
}
