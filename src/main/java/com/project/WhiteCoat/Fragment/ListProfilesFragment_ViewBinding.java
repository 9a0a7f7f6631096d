/*
 * Looks up ListProfilesFragment's lblMyself, childLayout and childListLayout by id in the given
 * root view, and fails if any is absent or of the wrong type. These lookups must succeed before
 * onViewCreated uses the fields. unbind nulls all three fields and drops the target.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ListProfilesFragment_ViewBinding implements Unbinder {
  private ListProfilesFragment target;

  public ListProfilesFragment_ViewBinding(ListProfilesFragment target, View source) {
    this.target = target;

    target.lblMyself = Utils.findRequiredViewAsType(source, R.id.lblMyself, "field 'lblMyself'", TextView.class);
    target.childLayout = Utils.findRequiredViewAsType(source, R.id.childLayout, "field 'childLayout'", LinearLayout.class);
    target.childListLayout = Utils.findRequiredViewAsType(source, R.id.childListLayout, "field 'childListLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ListProfilesFragment target = this.target;
    // Calling unbind a second time throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lblMyself = null;
    target.childLayout = null;
    target.childListLayout = null;
  }
}
