/*
 * Binds the views of a DialogChildRegister layout to that dialog's fields by resource id, and
 * clears them again on unbind. The one-argument constructor searches the dialog window's decor
 * view, while the two-argument one accepts any root view. Every lookup is required, so a missing
 * id or a view of the wrong type fails when the binding is built rather than later as a null
 * field. unbind may run only once per binding.
 */
package com.project.WhiteCoat.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.IdentificationView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

public class DialogChildRegister_ViewBinding implements Unbinder {
  private DialogChildRegister target;

  public DialogChildRegister_ViewBinding(DialogChildRegister target) {
    // Uses the whole window hierarchy as the search root, so the dialog's content view must
    // already be set before this runs.
    this(target, target.getWindow().getDecorView());
  }

  public DialogChildRegister_ViewBinding(DialogChildRegister target, View source) {
    // Kept so unbind knows which dialog to clear; it becomes null afterwards, marking the binding
    // as spent.
    this.target = target;

    // findRequiredViewAsType casts to the given class. If the id is absent or the cast fails, it
    // throws IllegalStateException whose message includes the quoted field description.
    target.coverFirstNameLayout = Utils.findRequiredViewAsType(source, R.id.coverFirstNameLayout, "field 'coverFirstNameLayout'", RelativeLayout.class);
    target.coverDOBLayout = Utils.findRequiredViewAsType(source, R.id.coverDOBLayout, "field 'coverDOBLayout'", RelativeLayout.class);
    target.coverNRICLayout = Utils.findRequiredViewAsType(source, R.id.coverNRICLayout, "field 'coverNRICLayout'", RelativeLayout.class);
    target.dialogBgLayout = Utils.findRequiredViewAsType(source, R.id.dialogBgLayout, "field 'dialogBgLayout'", RelativeLayout.class);
    target.dobwholeLayout = Utils.findRequiredViewAsType(source, R.id.dobwholeLayout, "field 'dobwholeLayout'", RelativeLayout.class);
    target.backLayout = Utils.findRequiredViewAsType(source, R.id.backLayout, "field 'backLayout'", RelativeLayout.class);
    target.dobLayout = Utils.findRequiredViewAsType(source, R.id.dobLayout, "field 'dobLayout'", RelativeLayout.class);
    target.lblText1 = Utils.findRequiredViewAsType(source, R.id.lblText1, "field 'lblText1'", TextView.class);
    target.lblText2 = Utils.findRequiredViewAsType(source, R.id.lblText2, "field 'lblText2'", TextView.class);
    target.lblTitle = Utils.findRequiredViewAsType(source, R.id.lblTitle, "field 'lblTitle'", TextView.class);
    target.lblSubTitle = Utils.findRequiredViewAsType(source, R.id.lblSubTitle, "field 'lblSubTitle'", TextView.class);
    target.lblTitle1 = Utils.findRequiredViewAsType(source, R.id.lblTitle1, "field 'lblTitle1'", TextView.class);
    target.imgDOB = Utils.findRequiredViewAsType(source, R.id.imgDOB, "field 'imgDOB'", ImageView.class);
    target.imgBack = Utils.findRequiredViewAsType(source, R.id.imgBack, "field 'imgBack'", ImageView.class);
    target.registrationLayout = Utils.findRequiredViewAsType(source, R.id.registrationLayout, "field 'registrationLayout'", LinearLayout.class);
    target.identificationLayout = Utils.findRequiredViewAsType(source, R.id.identificationLayout, "field 'identificationLayout'", LinearLayout.class);
    target.genderLayout = Utils.findRequiredViewAsType(source, R.id.genderLayout, "field 'genderLayout'", ConstraintLayout.class);
    // CustomEditView is a project view class, so the layout must declare that exact type at these
    // ids for the cast to succeed.
    target.txtNRIC = Utils.findRequiredViewAsType(source, R.id.txtNRIC, "field 'txtNRIC'", CustomEditView.class);
    target.txtFirstName = Utils.findRequiredViewAsType(source, R.id.txtFirstName, "field 'txtFirstName'", CustomEditView.class);
    // These three are bound as plain View with no cast, so any view type at these ids is accepted.
    target.viewFirstName = Utils.findRequiredView(source, R.id.viewFirstName, "field 'viewFirstName'");
    target.viewDOB = Utils.findRequiredView(source, R.id.viewDOB, "field 'viewDOB'");
    target.viewNRIC = Utils.findRequiredView(source, R.id.viewNRIC, "field 'viewNRIC'");
    target.lblTextDOB = Utils.findRequiredViewAsType(source, R.id.lblTextDOB, "field 'lblTextDOB'", TextView.class);
    target.lblDOB = Utils.findRequiredViewAsType(source, R.id.lblDOB, "field 'lblDOB'", TextView.class);
    // The id name differs from the field name; the quoted description uses the field name, so
    // lookup errors point at the Java field.
    target.btnShareChild = Utils.findRequiredViewAsType(source, R.id.child_registration_btnShareChild, "field 'btnShareChild'", TextView.class);
    target.lblNext = Utils.findRequiredViewAsType(source, R.id.lblNext, "field 'lblNext'", PrimaryButton.class);
    target.lblUpdate = Utils.findRequiredViewAsType(source, R.id.lblUpdate, "field 'lblUpdate'", PrimaryButton.class);
    target.lblChooseMale = Utils.findRequiredViewAsType(source, R.id.lblChooseMale, "field 'lblChooseMale'", TextView.class);
    target.lblChooseFemale = Utils.findRequiredViewAsType(source, R.id.lblChooseFemale, "field 'lblChooseFemale'", TextView.class);
    // Here too the id name and the field name differ.
    target.lbGenderRequired = Utils.findRequiredViewAsType(source, R.id.lb_gender_required, "field 'lbGenderRequired'", TextView.class);
    target.lblChooseParent = Utils.findRequiredViewAsType(source, R.id.lblChooseParent, "field 'lblChooseParent'", TextView.class);
    target.lblChooseGuardian = Utils.findRequiredViewAsType(source, R.id.lblChooseGuardian, "field 'lblChooseGuardian'", TextView.class);
    target.lblDelete = Utils.findRequiredViewAsType(source, R.id.lblDelete, "field 'lblDelete'", TextView.class);
    // Expects IdentificationView, not the IdentificationView2 used by DialogChildRegister3, so the
    // layout must contain that class at this id.
    target.identificationView = Utils.findRequiredViewAsType(source, R.id.identificationView, "field 'identificationView'", IdentificationView.class);
  }

  @Override
  public void unbind() {
    // Copying to a local first lets the fields be cleared after the stored reference is dropped.
    DialogChildRegister target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the dialog's references to its views; any use of these fields after
    // unbind sees null.
    target.coverFirstNameLayout = null;
    target.coverDOBLayout = null;
    target.coverNRICLayout = null;
    target.dialogBgLayout = null;
    target.dobwholeLayout = null;
    target.backLayout = null;
    target.dobLayout = null;
    target.lblText1 = null;
    target.lblText2 = null;
    target.lblTitle = null;
    target.lblSubTitle = null;
    target.lblTitle1 = null;
    target.imgDOB = null;
    target.imgBack = null;
    target.registrationLayout = null;
    target.identificationLayout = null;
    target.genderLayout = null;
    target.txtNRIC = null;
    target.txtFirstName = null;
    target.viewFirstName = null;
    target.viewDOB = null;
    target.viewNRIC = null;
    target.lblTextDOB = null;
    target.lblDOB = null;
    target.btnShareChild = null;
    target.lblNext = null;
    target.lblUpdate = null;
    target.lblChooseMale = null;
    target.lblChooseFemale = null;
    target.lbGenderRequired = null;
    target.lblChooseParent = null;
    target.lblChooseGuardian = null;
    target.lblDelete = null;
    target.identificationView = null;
  }
}
