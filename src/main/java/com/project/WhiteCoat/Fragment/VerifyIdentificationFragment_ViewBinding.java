/*
 * Connects VerifyIdentificationFragment's seven bound view fields to views looked up by id in a
 * source view, and clears them again on unbind. Each lookup is required: findRequiredViewAsType
 * throws when an id is missing or the view has the wrong type, naming the field in the message.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class VerifyIdentificationFragment_ViewBinding implements Unbinder {
  private VerifyIdentificationFragment target;

  /**
   * The source must be the inflated layout holding every id below; all fields are bound in one
   * pass here.
   */
  public VerifyIdentificationFragment_ViewBinding(VerifyIdentificationFragment target, View source) {
    this.target = target;

    target.textHint = Utils.findRequiredViewAsType(source, R.id.textHint, "field 'textHint'", TextView.class);
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", CustomEditView.class);
    target.txtNRIC = Utils.findRequiredViewAsType(source, R.id.txtNRIC, "field 'txtNRIC'", CustomEditView.class);
    target.lblChooseMale = Utils.findRequiredViewAsType(source, R.id.lblChooseMale, "field 'lblChooseMale'", TextView.class);
    target.lblChooseFemale = Utils.findRequiredViewAsType(source, R.id.lblChooseFemale, "field 'lblChooseFemale'", TextView.class);
    target.lblVerify = Utils.findRequiredViewAsType(source, R.id.lblVerify, "field 'lblVerify'", TextView.class);
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
  }

  @Override
  public void unbind() {
    VerifyIdentificationFragment target = this.target;
    // unbind works only once: target is cleared before the fields, so a second call throws instead
    // of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textHint = null;
    target.txtFirstName = null;
    target.txtNRIC = null;
    target.lblChooseMale = null;
    target.lblChooseFemale = null;
    target.lblVerify = null;
    target.scrollView = null;
  }
}
