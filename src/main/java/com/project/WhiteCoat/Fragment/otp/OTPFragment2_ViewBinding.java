/*
 * Connects OTPFragment2's view fields to the views with the same ids in its layout, and clears
 * them again. The constructor looks up all seven ids under the given root with
 * findRequiredViewAsType, which fails and names the field if a view is missing or of another type.
 */
package com.project.WhiteCoat.Fragment.otp;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.pinentry.PinEntryView;
import com.project.WhiteCoat.R;

import org.sufficientlysecure.htmltextview.HtmlTextView;

public class OTPFragment2_ViewBinding implements Unbinder {
  private OTPFragment2 target;

  public OTPFragment2_ViewBinding(OTPFragment2 target, View source) {
    this.target = target;

    target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", TextView.class);
    target.lblResentOTP = Utils.findRequiredViewAsType(source, R.id.lblResentOTP, "field 'lblResentOTP'", TextView.class);
    target.lblOTPRetryCount = Utils.findRequiredViewAsType(source, R.id.lblOTPRetryCount, "field 'lblOTPRetryCount'", TextView.class);
    target.lblOTPCountDown = Utils.findRequiredViewAsType(source, R.id.lblOTPCountDown, "field 'lblOTPCountDown'", TextView.class);
    target.pinEntryView = Utils.findRequiredViewAsType(source, R.id.pinEntryView, "field 'pinEntryView'", PinEntryView.class);
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", HtmlTextView.class);
    target.editText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'editText'", CustomEditView.class);
  }

  @Override
  public void unbind() {
    OTPFragment2 target = this.target;
    // unbind works only once: it clears target first, so a second call throws instead of clearing
    // the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;
    target.lblNext = null;
    target.lblResentOTP = null;
    target.lblOTPRetryCount = null;
    target.lblOTPCountDown = null;
    target.pinEntryView = null;
    target.lblTitle = null;
    target.editText = null;
  }
}
