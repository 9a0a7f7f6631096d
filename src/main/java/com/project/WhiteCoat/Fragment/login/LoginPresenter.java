/*
 * Runs the login network calls and reports every result through LoginContact.View. Password login
 * and both Singpass steps end in onGetProfileLogin, and each caller stores CUSTOMER_TOKEN first:
 * onLogin does it itself, and the fragment does it on the Singpass path. Each call shows the
 * view's loading indicator on subscribe and hides it on terminate or unsubscribe, so the indicator
 * is cleared whether the call completes, fails or is cancelled. Every subscription is added to
 * RxDisposeManager.
 */
package com.project.WhiteCoat.Fragment.login;

import android.content.Context;
import android.util.Log;

import com.project.WhiteCoat.Parser.ErrorInfoResponse;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.ProfileCredentialInfo;
import com.project.WhiteCoat.Parser.request.LoginRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharedManager;
import com.project.WhiteCoat.eventbus.AddConsultProfileFromDeferredDeeplinkEvent;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.HttpException;

public class LoginPresenter implements LoginContact.Presenter {
    /**
     * The view gets all results and loading toggles; the context is used only to read string
     * resources.
     */
    LoginContact.View mView;
    Context mContext;

    public LoginPresenter(Context context, LoginContact.View view) {
        mView = view;
        mContext = context;
    }

    @Override
    public void onLogin(LoginRequest loginRequest) {
        RxDisposeManager.instance.add(NetworkService.login(loginRequest)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<Object>() {
                    @Override
                    public void onNext(Object o) {
                        // Only a ProfileCredentialInfo result counts as success. Any other value,
                        // or null, is ignored, and the user stays on the login screen. The token
                        // is saved before onGetProfileLogin so the profile request comes after it.
                        if (o != null && o instanceof ProfileCredentialInfo) {
                            ProfileCredentialInfo profileCredentialInfo = (ProfileCredentialInfo) o;
                            SharedManager.getInstance().putString("CUSTOMER_TOKEN", profileCredentialInfo.getAccessToken());
                            onGetProfileLogin();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For HTTP 400, the body is parsed into an ErrorInfoResponse and passed to
                        // onLoginFailure, which then branches on the code inside that body. If
                        // reading the body throws, only the stack trace is printed. Any other HTTP
                        // status shows an alert with the exception message. Non-HTTP errors get no
                        // dialog here, and super.onError runs in every case.
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            if (exception.code() == 400) {
                                ResponseBody body = exception.response().errorBody();
                                try {
                                    ErrorInfoResponse errorInfoResponse = ParserHelper.parseLoginError(body.string());
                                    mView.onLoginFailure(errorInfoResponse);
                                } catch (IOException e1) {
                                    e1.printStackTrace();
                                }
                            } else {
                                mView.onShowDialogOK(mContext.getString(R.string.alert), exception.getMessage());
                            }
                        }
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void onGetProfileLogin() {
        RxDisposeManager.instance.add(NetworkService.getUserProfile2()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<ProfileInfo2>() {
                    @Override
                    public void onNext(ProfileInfo2 profileInfo2) {
                        // Caches the profile first, then posts a sticky ProfileBookingEvent, which
                        // EventBus still delivers to subscribers that register after the post.
                        MasterDataUtils.getInstance().setProfileInfo(profileInfo2);
                        EventBus.getDefault().postSticky(new ProfileBookingEvent());
                        TrackingService.logAnalytics("005", new EventProperty().put("Patient ID", profileInfo2.getCode()).put("Log In", true));
                        TrackingService.logAnalytics("080", new EventProperty().put("Viewed Homepage", true));
                        // When a direct_corporate_deeplink_info entry is stored, a sticky
                        // AddConsultProfileFromDeferredDeeplinkEvent is also posted. This happens
                        // after the analytics calls and before the view moves to the main screen.
                        if (SharedManager.getInstance().getDeeplinkInfo("direct_corporate_deeplink_info") != null) {
                            EventBus.getDefault().postSticky(new AddConsultProfileFromDeferredDeeplinkEvent());
                        }
                        mView.onGotoMainScreen();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Profile errors are logged and reported; a token already stored stays,
                        // and the user stays on the login screen.
                        Log.d("LoginDebug", e.toString());
                        super.onError(e);
                    }
                })
        );
    }

    @Override
    public void onLoginWithSingpass() {
        RxDisposeManager.instance.add(NetworkService.loginWithSingpass()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<String>>() {
                    @Override
                    public void onNext(NetworkResponse<String> networkResponse) {
                        // Only errorCode 0 passes the URL in data to the view. For any other code
                        // nothing is shown here, and super.onNext runs either way.
                        if (networkResponse.errorCode == 0) {
                            mView.onGetLoginUrlSuccess(networkResponse.data);
                        }
                        super.onNext(networkResponse);
                    }
                })
        );
    }
}
