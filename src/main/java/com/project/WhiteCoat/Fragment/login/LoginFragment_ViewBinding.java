/*
 * Binds LoginFragment's annotated view fields to views in its layout, and clears them again
 * through ButterKnife's Unbinder contract. The constructor looks up each id in the source view and
 * casts it. findRequiredViewAsType throws an exception naming the field if a view is missing or
 * has the wrong type. unbind nulls the target reference and every bound field, so code that runs
 * later, such as the fragment's delayed scroll, must null-check them.
 */
package com.project.WhiteCoat.Fragment.login;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.PrimaryButton2;
import com.project.WhiteCoat.R;

public class LoginFragment_ViewBinding implements Unbinder {
    private LoginFragment target;

    public LoginFragment_ViewBinding(LoginFragment target, View source) {
        this.target = target;

        target.edtPassword = Utils.findRequiredViewAsType(source, R.id.edt_password, "field 'edtPassword'", CustomEditView.class);
        target.txtEmail = Utils.findRequiredViewAsType(source, R.id.txtEmail, "field 'txtEmail'", CustomEditView.class);
        target.lblForgetPassword = Utils.findRequiredViewAsType(source, R.id.lblForgetPassword, "field 'lblForgetPassword'", TextView.class);
        target.lblSignUp = Utils.findRequiredViewAsType(source, R.id.lblSignUp, "field 'lblSignUp'", TextView.class);
        target.lblLogIn = Utils.findRequiredViewAsType(source, R.id.btn_login, "field 'lblLogIn'", PrimaryButton2.class);
        target.lnLoginWithSingpass = Utils.findRequiredViewAsType(source, R.id.ln_login_with_singpass, "field 'lnLoginWithSingpass'", LinearLayout.class);
        target.imvEyePass = Utils.findRequiredViewAsType(source, R.id.imv_eye_pass, "field 'imvEyePass'", AppCompatImageView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollview, "field 'scrollView'", ScrollView.class);
    }

    @Override
    public void unbind() {
        LoginFragment target = this.target;
        // A second unbind throws, because the first one already cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.edtPassword = null;
        target.txtEmail = null;
        target.lblForgetPassword = null;
        target.lblSignUp = null;
        target.lblLogIn = null;
        target.lnLoginWithSingpass = null;
        target.imvEyePass = null;
        target.scrollView = null;
    }
}
