/*
 * Connects PreConsultAddressDialog's view fields to the views in its inflated layout when
 * ButterKnife.bind runs for the dialog. The constructor looks up each view by id and casts it. It
 * fails with a message naming the field when a view is missing or has another type. unbind clears
 * the same fields and the stored target.
 */
package com.project.WhiteCoat.Fragment.preconsult_address;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CountryPostalCode;
import com.project.WhiteCoat.CustomView.CustomInputText;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.R;

public class PreConsultAddressDialog_ViewBinding implements Unbinder {
  private PreConsultAddressDialog target;

  public PreConsultAddressDialog_ViewBinding(PreConsultAddressDialog target, View source) {
    this.target = target;

    // Each of these ids must exist in dialog_location_address with the declared view type, or
    // binding fails inside onCreateView.
    target.tvAddressTitle = Utils.findRequiredViewAsType(source, R.id.tv_address_title, "field 'tvAddressTitle'", PrimaryText.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'tvAddress'", PrimaryText.class);
    target.edtUnitNumber = Utils.findRequiredViewAsType(source, R.id.edt_unit_number, "field 'edtUnitNumber'", CustomInputText.class);
    target.btnNext = Utils.findRequiredViewAsType(source, R.id.btn_next, "field 'btnNext'", PrimaryButton.class);
    target.countryStateView = Utils.findRequiredViewAsType(source, R.id.country_state, "field 'countryStateView'", CountryPostalCode.class);
    target.imvBack = Utils.findRequiredViewAsType(source, R.id.imv_back, "field 'imvBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    PreConsultAddressDialog target = this.target;
    // A second unbind call throws, because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvAddressTitle = null;
    target.tvAddress = null;
    target.edtUnitNumber = null;
    target.btnNext = null;
    target.countryStateView = null;
    target.imvBack = null;
  }
}
