/*
 * Connects the About fragment's four row fields to views found by id in the given root, and clears
 * them again on unbind.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AboutWhiteCoatFragment_ViewBinding implements Unbinder {
  private AboutWhiteCoatFragment target;

  public AboutWhiteCoatFragment_ViewBinding(AboutWhiteCoatFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view found is not a
    // RelativeLayout.
    target.faqLayout = Utils.findRequiredViewAsType(source, R.id.faqLayout, "field 'faqLayout'", RelativeLayout.class);
    target.contactusLayout = Utils.findRequiredViewAsType(source, R.id.contactusLayout, "field 'contactusLayout'", RelativeLayout.class);
    target.privacyLayout = Utils.findRequiredViewAsType(source, R.id.privacyLayout, "field 'privacyLayout'", RelativeLayout.class);
    target.TCLayout = Utils.findRequiredViewAsType(source, R.id.TCLayout, "field 'TCLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AboutWhiteCoatFragment target = this.target;
    // A second unbind call throws instead of silently clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.faqLayout = null;
    target.contactusLayout = null;
    target.privacyLayout = null;
    target.TCLayout = null;
  }
}
