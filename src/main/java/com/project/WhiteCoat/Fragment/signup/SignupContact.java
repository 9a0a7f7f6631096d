/*
 * Declares the contract between the sign-up presenter and its screen: Presenter starts email
 * checks, draft lookup, registration and the SingPass sign-up flow, and View receives each outcome
 * as a callback.
 */
package com.project.WhiteCoat.Fragment.signup;

import com.project.WhiteCoat.Parser.request.CheckSignupSingPassRequest;
import com.project.WhiteCoat.Parser.request.RegisterRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.main_activity.MainPresenter;

public interface SignupContact {
    interface Presenter extends BasePresenter {
        void onCheckEmailExist(String email);

        void onGetDraftInfo(String email);

        void onRegister(RegisterRequest registerRequestBuilder);

        void onSignupWithSingPass();

        void onCheckSignupWithSingPass(CheckSignupSingPassRequest checkSignupSingPassRequest);

        /**
         * Takes a listener so the caller can continue once the profile loads; SignupPresenter
         * calls it only on success.
         */
        void onGetProfileLogin(MainPresenter.OnGetDataFromServerListener listener);
    }

    interface View extends BaseView {
        void onEmailValid();

        void onGetDraftIndoSuccess(ProfileInfo2 profileInfo2);

        void onRegisterSuccess(ProfileInfo2 profileInfo2);

        void onShowAlert(String title, String message);

        /**
         * Receives the server message and access token when the SingPass check returns error code
         * 412 or 416.
         */
        void onRequireActiveAccount(String message, String accessToken);

        void onResetFromSignup();

        /**
         * SignupPresenter passes true for isSignup from the SingPass check.
         */
        void onVerifyOTPSingPass(String token, boolean isSignup);

        void onGotoMainScreen();

        void onSignupSingPass(String url);
    }
}
