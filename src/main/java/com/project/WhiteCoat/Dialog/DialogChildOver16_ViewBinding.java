/*
 * Binds the views of a DialogChildOver16 layout to that dialog's fields, and later clears them.
 * The constructor looks up each view by resource ID under the given root and assigns it. unbind
 * sets the same fields to null and may run only once per binding.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;

public class DialogChildOver16_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which sets it to null so that a second call can be detected.
   */
  private DialogChildOver16 target;

  /**
   * Every lookup is required: ButterKnife's Utils throws if the ID is absent under source or the
   * view is not of the named class, and the quoted string names the field in that error.
   */
  public DialogChildOver16_ViewBinding(DialogChildOver16 target, View source) {
    this.target = target;

    target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", CustomEditView.class);
    target.lblTextTurn18 = Utils.findRequiredViewAsType(source, R.id.lblTextTurn18, "field 'lblTextTurn18'", TextView.class);
    target.closeAdult18Layout = Utils.findRequiredViewAsType(source, R.id.closeAdult18Layout, "field 'closeAdult18Layout'", RelativeLayout.class);
    target.already18InfoLayout = Utils.findRequiredViewAsType(source, R.id.already18InfoLayout, "field 'already18InfoLayout'", RelativeLayout.class);
    target.lblAlready18 = Utils.findRequiredViewAsType(source, R.id.lblAlready18, "field 'lblAlready18'", TextView.class);
    target.lblInvitetoWhiteCoat = Utils.findRequiredViewAsType(source, R.id.lblInvitetoWhiteCoat, "field 'lblInvitetoWhiteCoat'", TextView.class);
    // The field tvInviteLater is filled from the view with ID lblInviteLater, and the name in the
    // message follows the field, not the ID.
    target.tvInviteLater = Utils.findRequiredViewAsType(source, R.id.lblInviteLater, "field 'tvInviteLater'", TextView.class);
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.phoneLayout, "field 'phoneLayout'", LinearLayout.class);
    target.imgCountryFlag = Utils.findRequiredViewAsType(source, R.id.imgCountryFlag, "field 'imgCountryFlag'", ImageView.class);
    target.lblCountryCode = Utils.findRequiredViewAsType(source, R.id.lblCountryCode, "field 'lblCountryCode'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txtPhone, "field 'txtPhone'", CustomEditView.class);
  }

  @Override
  public void unbind() {
    DialogChildOver16 target = this.target;
    // A second unbind fails here instead of clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtEmail = null;
    target.lblTextTurn18 = null;
    target.closeAdult18Layout = null;
    target.already18InfoLayout = null;
    target.lblAlready18 = null;
    target.lblInvitetoWhiteCoat = null;
    target.tvInviteLater = null;
    target.phoneLayout = null;
    target.imgCountryFlag = null;
    target.lblCountryCode = null;
    target.txtPhone = null;
  }
}
