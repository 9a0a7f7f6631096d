/*
 * Looks up LegalFragment's two row layouts by id in the given root view, and fails if either is
 * absent or of the wrong type. unbind nulls both fields and drops the target.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class LegalFragment_ViewBinding implements Unbinder {
  private LegalFragment target;

  public LegalFragment_ViewBinding(LegalFragment target, View source) {
    this.target = target;

    target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.privacyLayout, "field 'privacyLayout'", RelativeLayout.class);
    target.TCLayout = Utils.findRequiredViewAsType(source, R.id.TCLayout, "field 'TCLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    LegalFragment target = this.target;
    // A second unbind finds target already null and throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.privacyLayout = null;
    target.TCLayout = null;
  }
}
