/*
 * The login screen and its presenter talk through these interfaces: the presenter runs password
 * login, Singpass login and profile loading, and the view is called back to navigate, report
 * failures or open the Singpass URL.
 */
package com.project.WhiteCoat.Fragment.login;

import com.project.WhiteCoat.Parser.ErrorInfoResponse;
import com.project.WhiteCoat.Parser.request.LoginRequest;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;

public interface LoginContact {
    interface Presenter extends BasePresenter {
        void onLogin(LoginRequest loginRequest);
        void onGetProfileLogin();
        void onLoginWithSingpass();
    }

    interface View extends BaseView {
        void onGotoMainScreen();
        void onLoginFailure(ErrorInfoResponse errorInfoResponse);
        void onGetLoginUrlSuccess(String path);
    }
}
