/*
 * Connects ActiveSubscriptionFragment's two view fields to views in the inflated layout and later
 * clears them. The constructor looks up each view by id and expected type. unbind drops the stored
 * target and nulls both fields.
 */
package com.project.WhiteCoat.Fragment.subscription_profile;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class ActiveSubscriptionFragment_ViewBinding implements Unbinder {
  private ActiveSubscriptionFragment target;

  @UiThread
  public ActiveSubscriptionFragment_ViewBinding(ActiveSubscriptionFragment target, View source) {
    this.target = target;

    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", PrimaryButton.class);
    target.edtActivateCode = Utils.findRequiredViewAsType(source, R.id.edt_activate_code, "field 'edtActivateCode'", EditText.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    ActiveSubscriptionFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnNext = null;
    target.edtActivateCode = null;
  }
}
