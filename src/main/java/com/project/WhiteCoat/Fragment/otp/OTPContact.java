/*
 * Declares the OTP screen contract: the presenter verifies an OTP with a SingPass profile update
 * request, and the view receives profile update or activation results.
 */
package com.project.WhiteCoat.Fragment.otp;

import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.network.request.UpdateProfileSingPassRequest;

public class OTPContact {
    interface View extends BaseView{
        void onUpdateProfileSuccess(Object obj);
        void onActivateAccountSuccess(Object obj);
    }
    interface Presenter extends BasePresenter{
        void onVerifyOTPSingPass(UpdateProfileSingPassRequest request);
    }
}
