/*
 * Looks up the sign-up form's views in a given root view and assigns them to the matching fields
 * of a SignUpFragment, then clears those fields again on unbind. The constructor must run after
 * the layout is inflated, because every lookup expects its id to be present under the source view.
 * unbind is the only way to release the views and may be called only once per binding. No
 * listeners are attached here, so all of the form's behaviour lives in the fragment.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.CustomInputText;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.CustomView.PrimaryButton2;
import com.project.WhiteCoat.R;

/**
 * Implements ButterKnife's Unbinder, so the fragment can keep this object and release every bound
 * view with one call.
 */
public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind sets it to null, and that null is how a second unbind is detected.
   */
  private SignUpFragment target;

  /**
   * Each findRequiredViewAsType call throws an exception carrying the quoted field description
   * when the id is missing from source or the view is not of the given class. A layout change that
   * drops or retypes one of these views therefore fails here at bind time rather than at first
   * use.
   */
  public SignUpFragment_ViewBinding(SignUpFragment target, View source) {
    this.target = target;

    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scrollView'", ScrollView.class);
    target.edtEmail = Utils.findRequiredViewAsType(source, R.id.edt_email, "field 'edtEmail'", CustomInputText.class);
    target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", CustomInputText.class);
    target.edtConfirmedPassword = Utils.findRequiredViewAsType(source, R.id.edt_comfirmed_password, "field 'edtConfirmedPassword'", CustomInputText.class);
    target.edtFullName = Utils.findRequiredViewAsType(source, R.id.edt_full_name, "field 'edtFullName'", CustomInputText.class);
    target.edtPhone = Utils.findRequiredViewAsType(source, R.id.edt_phone, "field 'edtPhone'", CustomEditView.class);
    target.tvDOB = Utils.findRequiredViewAsType(source, R.id.tv_dob, "field 'tvDOB'", TextView.class);
    target.btnProceed = Utils.findRequiredViewAsType(source, R.id.btn_proceed, "field 'btnProceed'", PrimaryButton2.class);
    target.imvRetriveMyInfo = Utils.findRequiredViewAsType(source, R.id.imv_get_myinfo, "field 'imvRetriveMyInfo'", ImageView.class);
    target.imvEyePass = Utils.findRequiredViewAsType(source, R.id.imv_eye_pass, "field 'imvEyePass'", AppCompatImageView.class);
    target.imvEyeConfirmPass = Utils.findRequiredViewAsType(source, R.id.imv_eye_confirm_pass, "field 'imvEyeConfirmPass'", AppCompatImageView.class);
    target.tvCountryCode = Utils.findRequiredViewAsType(source, R.id.tv_country_code, "field 'tvCountryCode'", TextView.class);
    target.lnGenderGroupManual = Utils.findRequiredViewAsType(source, R.id.ln_gender_group_manual, "field 'lnGenderGroupManual'", ConstraintLayout.class);
    target.tvGenderMale = Utils.findRequiredViewAsType(source, R.id.tv_gender_male, "field 'tvGenderMale'", TextView.class);
    target.tvGenderFemale = Utils.findRequiredViewAsType(source, R.id.tv_gender_female, "field 'tvGenderFemale'", TextView.class);
    target.tvGenderRequired = Utils.findRequiredViewAsType(source, R.id.lb_gender_required, "field 'tvGenderRequired'", TextView.class);
    // The three pickers share one type and differ only by id, so swapping their ids in the layout
    // would not fail and would silently swap which picker each field holds.
    target.countryPicker = Utils.findRequiredViewAsType(source, R.id.country_picker, "field 'countryPicker'", DropdownInputView.class);
    target.nationalPicker = Utils.findRequiredViewAsType(source, R.id.national_picker, "field 'nationalPicker'", DropdownInputView.class);
    target.languagePicker = Utils.findRequiredViewAsType(source, R.id.language_picker, "field 'languagePicker'", DropdownInputView.class);
    target.ckbNewsLetter = Utils.findRequiredViewAsType(source, R.id.ckbNewsLetter, "field 'ckbNewsLetter'", CheckBox.class);
    target.ckbTermsAndConditions = Utils.findRequiredViewAsType(source, R.id.ckbTermsAndConditions, "field 'ckbTermsAndConditions'", CheckBox.class);
    target.edtNric = Utils.findRequiredViewAsType(source, R.id.edt_nric, "field 'edtNric'", CustomInputText.class);
    target.lnGroupPassword = Utils.findRequiredViewAsType(source, R.id.ln_group_password, "field 'lnGroupPassword'", LinearLayout.class);
    target.lnBottomSignup = Utils.findRequiredViewAsType(source, R.id.ln_bottom_signup, "field 'lnBottomSignup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SignUpFragment target = this.target;
    // A second unbind on the same binding finds target already null and throws instead of quietly
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the field resets so that this binding no longer refers to the fragment.
    this.target = null;

    // Every field the constructor set is reset, leaving the fragment with no references into the
    // released view hierarchy; code that reads these fields after unbind gets null.
    target.scrollView = null;
    target.edtEmail = null;
    target.edtPassword = null;
    target.edtConfirmedPassword = null;
    target.edtFullName = null;
    target.edtPhone = null;
    target.tvDOB = null;
    target.btnProceed = null;
    target.imvRetriveMyInfo = null;
    target.imvEyePass = null;
    target.imvEyeConfirmPass = null;
    target.tvCountryCode = null;
    target.lnGenderGroupManual = null;
    target.tvGenderMale = null;
    target.tvGenderFemale = null;
    target.tvGenderRequired = null;
    target.countryPicker = null;
    target.nationalPicker = null;
    target.languagePicker = null;
    target.ckbNewsLetter = null;
    target.ckbTermsAndConditions = null;
    target.edtNric = null;
    target.lnGroupPassword = null;
    target.lnBottomSignup = null;
  }
}
