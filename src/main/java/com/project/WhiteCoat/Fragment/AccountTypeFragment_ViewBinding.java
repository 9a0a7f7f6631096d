/*
 * Attaches the account-type fragment's nine view fields (labels, layouts and a divider) to views
 * found by id in the given root. On unbind it nulls the same fields, so the fragment holds no view
 * references afterwards.
 */
package com.project.WhiteCoat.Fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.R;

public class AccountTypeFragment_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null afterwards marks the binding as cleared.
   */
  private AccountTypeFragment target;

  public AccountTypeFragment_ViewBinding(AccountTypeFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the layout or the found view has the wrong type,
    // so the layout and these fields must stay in step.
    target.subscriptionLayout = Utils.findRequiredViewAsType(source, R.id.subscriptionLayout, "field 'subscriptionLayout'", RelativeLayout.class);
    target.lblActive = Utils.findRequiredViewAsType(source, R.id.lblActive, "field 'lblActive'", TextView.class);
    target.corporateLayout = Utils.findRequiredViewAsType(source, R.id.corporateLayout, "field 'corporateLayout'", RelativeLayout.class);
    target.lblCorporateCompanyName = Utils.findRequiredViewAsType(source, R.id.lblCorporateCompanyName, "field 'lblCorporateCompanyName'", TextView.class);
    target.lblCorporateAccountNo = Utils.findRequiredViewAsType(source, R.id.lblCorporateAccountNo, "field 'lblCorporateAccountNo'", TextView.class);
    target.lblSubscriptionConsultLeft = Utils.findRequiredViewAsType(source, R.id.lblSubscriptionConsultLeft, "field 'lblSubscriptionConsultLeft'", TextView.class);
    target.lblSubscriptionAccountNo = Utils.findRequiredViewAsType(source, R.id.lblSubscriptionAccountNo, "field 'lblSubscriptionAccountNo'", TextView.class);
    target.lblActiveSubscription = Utils.findRequiredViewAsType(source, R.id.lblActiveSubscription, "field 'lblActiveSubscription'", TextView.class);
    // The divider field is a plain View, so it is looked up without a type cast.
    target.deli = Utils.findRequiredView(source, R.id.deli, "field 'deli'");
  }

  @Override
  public void unbind() {
    AccountTypeFragment target = this.target;
    // Calling unbind twice throws rather than clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subscriptionLayout = null;
    target.lblActive = null;
    target.corporateLayout = null;
    target.lblCorporateCompanyName = null;
    target.lblCorporateAccountNo = null;
    target.lblSubscriptionConsultLeft = null;
    target.lblSubscriptionAccountNo = null;
    target.lblActiveSubscription = null;
    target.deli = null;
  }
}
