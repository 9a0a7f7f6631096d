/*
 * Connects LogInFragment's five annotated view fields to the views with the matching ids in the
 * inflated layout. The constructor requires every view to exist and to have the expected type.
 * unbind sets all five fields back to null and clears its own target, so calling it a second time
 * throws IllegalStateException.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class LogInFragment_ViewBinding implements Unbinder {
  private LogInFragment target;

  public LogInFragment_ViewBinding(LogInFragment target, View source) {
    this.target = target;

    target.txtPassword = Utils.findRequiredViewAsType(source, R.id.txtPassword, "field 'txtPassword'", CustomEditView.class);
    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", CustomEditView.class);
    target.lblForgetPassword = Utils.findRequiredViewAsType(source, R.id.lblForgetPassword, "field 'lblForgetPassword'", TextView.class);
    target.lblSignUp = Utils.findRequiredViewAsType(source, R.id.lblSignUp, "field 'lblSignUp'", TextView.class);
    target.lblLogIn = Utils.findRequiredViewAsType(source, R.id.lblLogIn, "field 'lblLogIn'", TextView.class);
  }

  @Override
  public void unbind() {
    LogInFragment target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtPassword = null;
    target.txtEmail = null;
    target.lblForgetPassword = null;
    target.lblSignUp = null;
    target.lblLogIn = null;
  }
}
