/*
 * Binds the personal-info fragment's views into its fields and routes clicks on the Next label to
 * onNextClick, then clears both on unbind. Lookups fail at bind time if an id is missing or has
 * the wrong type, and unbind may run only once.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class SignUpPersonalInfoFragment_ViewBinding implements Unbinder {
  private SignUpPersonalInfoFragment target;

  /**
   * Kept so that unbind can detach the click listener from the same view.
   */
  private View lblNextView;

  public SignUpPersonalInfoFragment_ViewBinding(final SignUpPersonalInfoFragment target,
      View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.txtLastName = Utils.findRequiredViewAsType(source, R.id.txtLastName, "field 'txtLastName'", CustomEditView.class);
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", CustomEditView.class);
    target.txtComfirmedPassword = Utils.findRequiredViewAsType(source, R.id.txtComfirmedPassword, "field 'txtComfirmedPassword'", CustomEditView.class);
    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", CustomEditView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", CustomEditView.class);
    View view;
    // Found as a plain View first, so the same view can be cast into the field and also receive
    // the listener.
    view = Utils.findRequiredView(source, R.id.lblNext, "field 'lblNext' and method 'onNextClick'");
    target.lblNext = Utils.castView(view, R.id.lblNext, "field 'lblNext'", TextView.class);
    lblNextView = view;
    // ButterKnife's DebouncingOnClickListener ignores further clicks until the next frame, so a
    // quick double tap calls onNextClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNextClick();
      }
    });
    // Bound as a plain View because only its click listener is used.
    target.dobContainer = Utils.findRequiredView(source, R.id.dobContainer, "field 'dobContainer'");
    target.lblDOB = Utils.findRequiredViewAsType(source, R.id.lblDOB, "field 'lblDOB'", TextView.class);
  }

  @Override
  public void unbind() {
    SignUpPersonalInfoFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.txtLastName = null;
    target.txtFirstName = null;
    target.txtComfirmedPassword = null;
    target.txtPassword = null;
    target.txtEmail = null;
    target.lblNext = null;
    target.dobContainer = null;
    target.lblDOB = null;

    // Removing the listener drops the view's reference to this binding and, through the listener's
    // captured target, to the fragment.
    lblNextView.setOnClickListener(null);
    lblNextView = null;
  }
}
