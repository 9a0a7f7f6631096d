/*
 * Binds the OTP screen's fields to views in the given root at construction, and clears them in
 * unbind. Each lookup finds the view by id and also checks its type, so a view of another class
 * also fails the bind. unbind may run once; a second call throws.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.pinentry.PinEntryView;
import com.project.WhiteCoat.R;
import org.sufficientlysecure.htmltextview.HtmlTextView;

/**
 * View binding for OTPFragment. Every view is required, so a layout missing any of these ids
 * throws during bind.
 */
public class OTPFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and it doubles as the already-unbound flag.
   */
  private OTPFragment target;

  public OTPFragment_ViewBinding(OTPFragment target, View source) {
    this.target = target;

    // The quoted field description appears only in the error message when the view cannot be
    // bound.
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", HtmlTextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", CustomEditView.class);
    target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", TextView.class);
    target.pinEntryView = Utils.findRequiredViewAsType(source, R.id.pinEntryView, "field 'pinEntryView'", PinEntryView.class);
    target.lblOTPCountDown = Utils.findRequiredViewAsType(source, R.id.lblOTPCountDown, "field 'lblOTPCountDown'", TextView.class);
    target.lblResentOTP = Utils.findRequiredViewAsType(source, R.id.lblResentOTP, "field 'lblResentOTP'", TextView.class);
    target.lblOTPRetryCount = Utils.findRequiredViewAsType(source, R.id.lblOTPRetryCount, "field 'lblOTPRetryCount'", TextView.class);
  }

  @Override
  public void unbind() {
    OTPFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a repeated call stops at the check above.
    this.target = null;

    target.lblTitle = null;
    target.editText = null;
    target.lblNext = null;
    target.pinEntryView = null;
    target.lblOTPCountDown = null;
    target.lblResentOTP = null;
    target.lblOTPRetryCount = null;
  }
}
