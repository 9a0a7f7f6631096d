/*
 * Binds SupportFragment's problem text field and send label to views under a source view. unbind
 * nulls both fields, and a second call throws.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class SupportFragment_ViewBinding implements Unbinder {
  private SupportFragment target;

  public SupportFragment_ViewBinding(SupportFragment target, View source) {
    this.target = target;

    target.txtProblem = Utils.findRequiredViewAsType(source, R.id.txtProblem, "field 'txtProblem'", EditText.class);
    target.lblSend = Utils.findRequiredViewAsType(source, R.id.lblSend, "field 'lblSend'", TextView.class);
  }

  @Override
  public void unbind() {
    SupportFragment target = this.target;
    // The target is cleared before the fields, so repeating unbind fails at once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtProblem = null;
    target.lblSend = null;
  }
}
