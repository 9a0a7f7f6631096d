/*
 * Connects ProfileItemView's tvTitle field to the tv_title view and clears it on unbind. The
 * one-argument constructor searches the target's own view tree.
 */
package com.project.WhiteCoat.CustomView;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class ProfileItemView_ViewBinding implements Unbinder {
  private ProfileItemView target;

  public ProfileItemView_ViewBinding(ProfileItemView target) {
    this(target, target);
  }

  public ProfileItemView_ViewBinding(ProfileItemView target, View source) {
    this.target = target;

    // Throws if tv_title is missing or isn't a PrimaryText.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", PrimaryText.class);
  }

  @Override
  public void unbind() {
    ProfileItemView target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
  }
}
