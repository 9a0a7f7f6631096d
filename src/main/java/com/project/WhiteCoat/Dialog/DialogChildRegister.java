/*
 * Inflates the child registration layout as a full-screen dialog and lets ButterKnife fill the
 * fields from their view ids, so other code holding the dialog can read and style each form view.
 * The constructor's order matters: content first, then binding, then the back handler, because
 * both binding and the handler need the inflated views.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.IdentificationView;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.R;

/**
 * The child's details form (name, date of birth, identification, gender, relationship) before the
 * photo steps of DialogChildRegister2 / DialogChildRegister3. Its views are bound by
 * DialogChildRegister_ViewBinding; the back button closes it.
 */
public class DialogChildRegister extends Dialog {

    /**
     * Every bound field stays null until ButterKnife.bind runs in the constructor, and ButterKnife
     * needs the fields to be non-private. Each id must exist in dialog_child_register, or binding
     * throws.
     */
    @BindView(R.id.coverFirstNameLayout) RelativeLayout coverFirstNameLayout;
    @BindView(R.id.coverDOBLayout) RelativeLayout coverDOBLayout;
    @BindView(R.id.coverNRICLayout) RelativeLayout coverNRICLayout;
    @BindView(R.id.dialogBgLayout) RelativeLayout dialogBgLayout;
    @BindView(R.id.dobwholeLayout) RelativeLayout dobwholeLayout;
    @BindView(R.id.backLayout) RelativeLayout backLayout;
    @BindView(R.id.dobLayout) RelativeLayout dobLayout;
    @BindView(R.id.lblText1) TextView lblText1;
    @BindView(R.id.lblText2) TextView lblText2;
    @BindView(R.id.lblTitle) TextView lblTitle;
    @BindView(R.id.lblSubTitle) TextView lblSubTitle;
    @BindView(R.id.lblTitle1) TextView lblTitle1;
    @BindView(R.id.imgDOB) ImageView imgDOB;
    @BindView(R.id.imgBack) ImageView imgBack;
    @BindView(R.id.registrationLayout) LinearLayout registrationLayout;
    @BindView(R.id.identificationLayout) LinearLayout identificationLayout;
    @BindView(R.id.genderLayout) ConstraintLayout genderLayout;
    @BindView(R.id.txtNRIC) CustomEditView txtNRIC;
    @BindView(R.id.txtFirstName) CustomEditView txtFirstName;
    @BindView(R.id.viewFirstName) View viewFirstName;
    @BindView(R.id.viewDOB) View viewDOB;
    @BindView(R.id.viewNRIC) View viewNRIC;
    @BindView(R.id.lblTextDOB) TextView lblTextDOB;
    @BindView(R.id.lblDOB) TextView lblDOB;
    @BindView(R.id.child_registration_btnShareChild) TextView btnShareChild;
    @BindView(R.id.lblNext) PrimaryButton lblNext;
    @BindView(R.id.lblUpdate) PrimaryButton lblUpdate;
    @BindView(R.id.lblChooseMale) TextView lblChooseMale;
    @BindView(R.id.lblChooseFemale) TextView lblChooseFemale;
    @BindView(R.id.lb_gender_required) TextView lbGenderRequired;
    @BindView(R.id.lblChooseParent) TextView lblChooseParent;
    @BindView(R.id.lblChooseGuardian) TextView lblChooseGuardian;
    @BindView(R.id.lblDelete) TextView lblDelete;
    @BindView(R.id.identificationView) IdentificationView identificationView;

    public DialogChildRegister(Context context) {
        // Uses a light theme without an action bar, whose window fills the screen, in place of the
        // shared setupWindow card.
        super(context, android.R.style.Theme_DeviceDefault_Light_NoActionBar);
        setContentView(R.layout.dialog_child_register);
        // Looks up each @BindView id in the content just set, so it must follow setContentView.
        ButterKnife.bind(this);
        // The back area only dismisses the dialog; nothing is saved or reported.
        backLayout.setOnClickListener(v -> dismiss());
    }
}
