/*
 * Connects VerifyIdentificationPhotoFragment's three bound view fields to views found by id in the
 * given source view, and nulls them again on unbind. Each required lookup throws, naming the
 * field, when the id is absent or the view has another type.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.IdentificationView2;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class VerifyIdentificationPhotoFragment_ViewBinding implements Unbinder {
  private VerifyIdentificationPhotoFragment target;

  /**
   * The source must contain all three ids; binding happens once, here in the constructor.
   */
  public VerifyIdentificationPhotoFragment_ViewBinding(VerifyIdentificationPhotoFragment target, View source) {
    this.target = target;

    target.textHint = Utils.findRequiredViewAsType(source, R.id.text_hint, "field 'textHint'", TextView.class);
    target.btnContinue = Utils.findRequiredViewAsType(source, R.id.btn_continue, "field 'btnContinue'", PrimaryButton.class);
    target.identificationView = Utils.findRequiredViewAsType(source, R.id.identificationView, "field 'identificationView'", IdentificationView2.class);
  }

  @Override
  public void unbind() {
    VerifyIdentificationPhotoFragment target = this.target;
    // A second unbind throws, since target is cleared before the fields are nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textHint = null;
    target.btnContinue = null;
    target.identificationView = null;
  }
}
