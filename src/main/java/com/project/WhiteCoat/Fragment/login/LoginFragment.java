/*
 * Runs the email/password login screen and the Singpass login flow, handing all network work to a
 * LoginPresenter and reacting to its callbacks. onViewCreated builds the presenter, then styles
 * the sign-up link and attaches listeners. A login tap checks that both fields are non-empty
 * before sending a LoginRequest. Failures come back through onLoginFailure, which shows an error
 * dialog or routes to OTP verification. The Singpass path pushes one or two LoginSingPassFragment
 * pages and ends either by storing CUSTOMER_TOKEN and loading the profile, or on the sign-up
 * screen.
 */
package com.project.WhiteCoat.Fragment.login;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.PrimaryButton2;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Fragment.ForgetPasswordFragment2;
import com.project.WhiteCoat.Fragment.SimpleSignUpFragment;
import com.project.WhiteCoat.Fragment.login_singpass.LoginSingPassFragment;
import com.project.WhiteCoat.Fragment.otp.OTPFragment2;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.ErrorInfoDetail;
import com.project.WhiteCoat.Parser.ErrorInfoResponse;
import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.Parser.request.LoginRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.Utils.SharedManager;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.base.WCTextWatcher;

public class LoginFragment extends BaseFragmentNew implements LoginContact.View {
    @BindView(R.id.edt_password)
    protected CustomEditView edtPassword;
    @BindView(R.id.txtEmail)
    protected CustomEditView txtEmail;
    @BindView(R.id.lblForgetPassword)
    protected TextView lblForgetPassword;
    @BindView(R.id.lblSignUp)
    protected TextView lblSignUp;
    @BindView(R.id.btn_login)
    protected PrimaryButton2 lblLogIn;
    @BindView(R.id.ln_login_with_singpass)
    protected LinearLayout lnLoginWithSingpass;
    @BindView(R.id.imv_eye_pass)
    AppCompatImageView imvEyePass;
    @BindView(R.id.scrollview)
    ScrollView scrollView;

    /**
     * True means the password is masked; it starts masked and flips on each eye-icon tap.
     */
    boolean isHidePass = true;

    /**
     * Created in onViewCreated before any listener is attached, so every click handler sees a
     * non-null presenter.
     */
    LoginPresenter mPresenter;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter must exist before onEventSetup attaches listeners that call it.
        mPresenter = new LoginPresenter(getContext(), this);
        onUISetup();
        onEventSetup();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.log_in2;
    }

    /**
     * Styles only the part of the sign-up label that matches the signup_2 string: it becomes
     * clickable (pushing SimpleSignUpFragment), blue and bold, with no underline. If the label
     * doesn't contain that string, indexOf returns -1 and nothing is styled. The cast requires the
     * label to already hold Spannable text, or it throws.
     */
    public void onUISetup() {
        Spannable spans = (Spannable) lblSignUp.getText();
        String searchString = getString(R.string.signup_2);
        // Example: for a label "No account? Sign up" with signup_2 "Sign up", matchStart is 12 and
        // each span covers characters 12 to 19.
        int matchStart = lblSignUp.getText().toString().indexOf(searchString);
        if (matchStart != -1) {
            spans.setSpan(new ClickableSpan() {
                @Override
                public void onClick(@NonNull View widget) {
                    SimpleSignUpFragment simpleSignUpFragment = new SimpleSignUpFragment();
                    pushFragment(simpleSignUpFragment, Constants.TransitionType.NONE);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    // remove the underline from the sign-up link
                    ds.setUnderlineText(false);
                }
            }, matchStart, matchStart + searchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), matchStart, matchStart + searchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spans.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), matchStart, matchStart + searchString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void onEventSetup() {

        // Empty fields are never sent. Each empty field instead gets its hint reset and coloured
        // red. Both fields are checked before deciding, so one tap can flag both. The
        // key_check_invalid_photo flag is cleared on every tap, even when validation fails.
        lblLogIn.setOnClickListener(v -> {
            SharedManager.getInstance().putBoolean("key_check_invalid_photo", false);
            boolean bError = false;
            if (txtEmail.getText().toString().equals("")) {
                bError = true;
                txtEmail.setHintTextColor(getResources().getColor(R.color.red_color));
                txtEmail.setHint(getResources().getString(R.string.your_email_mobile_id));
            }

            if (edtPassword.getText().toString().equals("")) {
                bError = true;
                edtPassword.setHintTextColor(getResources().getColor(R.color.red_color));
                edtPassword.setHint(getResources().getString(R.string.password));
            }

            if (!bError) {
                LoginRequest loginRequest = new LoginRequest(txtEmail.getText().toString(), edtPassword.getText().toString());
                mPresenter.onLogin(loginRequest);
            }
        });

        lblForgetPassword.setOnClickListener(v -> {
            ForgetPasswordFragment2 forgetPasswordFragment2 = new ForgetPasswordFragment2();
            pushFragment(forgetPasswordFragment2, Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        });

        // As soon as text is present, any error is cleared and the hint goes back to gray, undoing
        // the red set by a failed login tap. Deleting back to empty clears the error but leaves
        // the hint colour as it is.
        txtEmail.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                txtEmail.setError(null);
                if (txtEmail.getText().toString().length() > 0) {
                    txtEmail.setHintTextColor(getResources().getColor(R.color.gray1));
                    txtEmail.setHint(getResources().getString(R.string.your_email_mobile_id));
                }
            }
        });

        edtPassword.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                super.afterTextChanged(editable);
                edtPassword.setError(null);
                if (edtPassword.getText().toString().length() > 0) {
                    edtPassword.setHintTextColor(getResources().getColor(R.color.gray1));
                    edtPassword.setHint(getResources().getString(R.string.password));
                }
            }
        });

        // Tapping anywhere on the label also opens the sign-up screen through Navigator, with an
        // empty string argument.
        lblSignUp.setOnClickListener(v -> Navigator.showSignupScreen(requireActivity(), ""));

        lnLoginWithSingpass.setOnClickListener(v -> {
            mPresenter.onLoginWithSingpass();
        });

        // Masked mode uses a text-class password input and unmasked mode the visible-password
        // variation. The cursor is then moved to the end, so it stays after the last character
        // when the input type changes.
        imvEyePass.setOnClickListener(v -> {
            isHidePass = !isHidePass;
            if (isHidePass) {
                imvEyePass.setImageResource(R.drawable.ic_eye_hide);
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                imvEyePass.setImageResource(R.drawable.ic_eye_show);
                edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            edtPassword.setSelection(edtPassword.getText().length());
        });

        // Tapping either field, or any focus change on it (gained or lost, since the flag is
        // ignored), scrolls the form up.
        txtEmail.getEditText().setOnClickListener(view -> onScrollUp());
        edtPassword.getEditText().setOnClickListener(view -> onScrollUp());
        txtEmail.getEditText().setOnFocusChangeListener((view, b) -> onScrollUp());
        edtPassword.getEditText().setOnFocusChangeListener((view, b) -> onScrollUp());

    }

    /**
     * Scrolls to y = 250 after a 300 ms delay. The null check covers bindings cleared before the
     * delayed task runs, because unbind sets scrollView to null.
     */
    private void onScrollUp() {
        new Handler().postDelayed(() -> {
            if (scrollView != null)
                scrollView.smoothScrollTo(0, 250);
        }, 300);
    }

    @Override
    public void onResume() {
        super.onResume();
        onHideAppbar();
        // Each time the screen resumes, it asks the window to keep the soft keyboard hidden.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
    }

    @Override
    public void onGotoMainScreen() {
        Navigator.showMainScreen(getActivity(), false, false);
    }

    /**
     * Error codes 406 and 400 in the parsed body show the invalid email/password dialog with the
     * server's message. Any other code is treated as an unactivated account and goes to OTP
     * verification, which needs a non-null error detail.
     */
    @Override
    public void onLoginFailure(ErrorInfoResponse errorInfoResponse) {
        if (errorInfoResponse.getError() == 406 || errorInfoResponse.getError() == 400) {
            onShowDialogOK(getString(R.string.invalid_email_address_password), errorInfoResponse.getMessage());
        } else {
            onVerifyOTP(errorInfoResponse.getErrorInfoDetail());
        }
    }

    /**
     * Shows the account-not-activated dialog with the server message. Only when the user confirms
     * is the bundle built and OTPFragment2 pushed. The bundle carries the phone, access token and
     * phone country id from the error detail, with UPDATE_PHONE set to false.
     */
    public void onVerifyOTP(@NonNull ErrorInfoDetail info) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
        builder.setTitle(getString(R.string.account_not_activated));
        builder.setContent(info.getMessage());
        builder.setDialogListener(() -> {
            Bundle bundle = new Bundle();
            bundle.putString("PHONE", info.getPhone());
            bundle.putBoolean("UPDATE_PHONE", false);
            bundle.putString("ACCESS_TOKEN", info.getAccessToken());
            bundle.putInt("PHONE_COUNTRY_ID", info.getPhoneCountryId());

            OTPFragment2 otpFragment2 = OTPFragment2.getInstance(null);
            otpFragment2.setArguments(bundle);
            pushFragment(otpFragment2, Constants.TransitionType.NONE);
        });
        builder.show();
    }

    @Override
    public void onGetLoginUrlSuccess(String path) {
        // Opens the Singpass page at the URL from the presenter, with true as the second argument.
        // In the callback, a null response does nothing. If the response asks to continue or has
        // no access token, a second page opens at its myinfo URL. Otherwise the token is saved as
        // CUSTOMER_TOKEN and the profile is loaded, and that path ends on the main screen.
        LoginSingPassFragment myInfoFragment = LoginSingPassFragment.newInstance(path, true, myInfoResponse -> {
            if (myInfoResponse == null) {
                return;
            }

            // Example: isContinue false with token "abc" stores "abc" and loads the profile.
            // isContinue false with an empty token still goes on to the myinfo page, and so does
            // isContinue true whatever the token.
            if (myInfoResponse.isContinue() || !Utility.isNotEmpty(myInfoResponse.getAccessToken())) {
                onGetMyInfo(myInfoResponse.getMyinfoUrl());
            } else {
                SharedManager.getInstance().putString("CUSTOMER_TOKEN", myInfoResponse.getAccessToken());
                mPresenter.onGetProfileLogin();
            }
        });
        pushFragment(myInfoFragment);
    }

    /**
     * Second Singpass step, with false as the argument. A response with an access token logs in
     * the same way as the first step. A response without one is serialized with the shared Gson
     * parser and passed to the sign-up screen as JSON. OTP requests from this page reuse the
     * fragment's own onVerifyOTP dialog.
     */
    private void onGetMyInfo(String path) {
        LoginSingPassFragment myInfoFragment = LoginSingPassFragment.newInstance(path, false, new LoginSingPassFragment.OnLoginSingPassListener() {
            @Override
            public void onLoginSuccess(MyInfoResponse myInfoResponse) {
                if (myInfoResponse == null) {
                    return;
                }
                if (Utility.isNotEmpty(myInfoResponse.getAccessToken())) {
                    SharedManager.getInstance().putString("CUSTOMER_TOKEN", myInfoResponse.getAccessToken());
                    mPresenter.onGetProfileLogin();
                } else {
                    String jsonInfo = GsonUtils.getInstance().getParser().toJson(myInfoResponse);
                    Navigator.showSignupScreen(requireActivity(), jsonInfo);
                }
            }

            @Override
            public void onVerifyOTP(ErrorInfoDetail errorInfoDetail) {
                LoginFragment.this.onVerifyOTP(errorInfoDetail);
            }
        });
        pushFragment(myInfoFragment);
    }

}
