/*
 * Binds the single description text view of InsuranceNotCoveredView by ID, and unbind clears it;
 * unbind works only once, since the cleared target makes a second call throw.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class InsuranceNotCoveredView_ViewBinding implements Unbinder {
  private InsuranceNotCoveredView target;

  /**
   * Searches under the target view itself.
   */
  public InsuranceNotCoveredView_ViewBinding(InsuranceNotCoveredView target) {
    this(target, target);
  }

  public InsuranceNotCoveredView_ViewBinding(InsuranceNotCoveredView target, View source) {
    this.target = target;

    target.tvDesc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tvDesc'", TextView.class);
  }

  @Override
  public void unbind() {
    InsuranceNotCoveredView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDesc = null;
  }
}
