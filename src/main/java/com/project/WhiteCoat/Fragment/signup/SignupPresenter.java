/*
 * Implements the sign-up presenter: each method starts one NetworkService request, adds its
 * subscription to RxDisposeManager.instance, and turns the response into calls on the View given
 * at construction. Loading is shown through LoadingEvent posts on the EventBus for the email check
 * and through mView.onToggleLoading for registration and the SingPass calls, switched on at
 * subscribe and off at terminate or unsubscribe. Successful registration and the SingPass path
 * store profile, token or language data in shared singletons before notifying the view, and
 * onCheckSignupWithSingPass chains into onGetProfileLogin when the result is "1".
 */
package com.project.WhiteCoat.Fragment.signup;

import android.content.Context;
import android.util.Log;

import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.request.CheckSignupSingPassRequest;
import com.project.WhiteCoat.Parser.request.RegisterRequest;
import com.project.WhiteCoat.Parser.response.CheckSignUpSingPassResponse;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.SharedManager;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.main_activity.MainPresenter;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import org.greenrobot.eventbus.EventBus;

public class SignupPresenter implements SignupContact.Presenter {
    /**
     * Every response callback calls this view directly, so it must still be usable when responses
     * arrive.
     */
    SignupContact.View mView;
    Context mContext;

    public SignupPresenter(Context mContext, SignupContact.View mView) {
        this.mView = mView;
        this.mContext = mContext;
    }

    @Override
    public void onCheckEmailExist(String email) {
        // The email is trimmed before sending; only a true result calls onEmailValid, and a false
        // one calls nothing on the view.
        RxDisposeManager.instance.add(NetworkService.checkExistsEmail(email.trim(), mContext.getString(R.string.id_verification))
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean aBoolean) {
                        if (aBoolean) {
                            mView.onEmailValid();
                        }
                    }
                }));
    }

    @Override
    public void onGetDraftInfo(String email) {
        // No loading indicator is shown for this request, and a null profile is ignored.
        RxDisposeManager.instance.add(NetworkService.getDraftAccount(email)
                .subscribe(new SubscriberImpl<ProfileInfo2>() {
                    @Override
                    public void onNext(ProfileInfo2 profileInfo2) {
                        if (profileInfo2 != null) {
                            mView.onGetDraftIndoSuccess(profileInfo2);
                        }
                    }
                }));
    }

    @Override
    public void onRegister(RegisterRequest registerRequest) {
        // Loading is cleared on both terminate and unsubscribe, so it turns off whether the call
        // finishes, fails or is disposed.
        RxDisposeManager.instance.add(NetworkService.register(registerRequest)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo profileInfo2) {
                        // Error code 0 is success: clear the stored draft member id, persist and
                        // apply the returned language, cache the profile, log the sign-up event,
                        // then notify the view.
                        if (profileInfo2.getErrorCode() == 0) {
                            SharedManager.getInstance().putString("draft_account_mem_id", null);
                            ProfileInfo2 profileInfo1 = (ProfileInfo2) profileInfo2.getObject();
                            // The language is saved before setApplicationLocale so the stored and
                            // active locale match.
                            SharePreferenceData.putString("current_language", profileInfo1.getLanguageCode());
                            Utility.setApplicationLocale(mContext, profileInfo1.getLanguageCode());
                            MasterDataUtils.getInstance().setProfileInfo(profileInfo1);
                            // Marketing permission comes from the request's newsletter flag, while
                            // terms are always logged as true.
                            TrackingService.logAnalytics("004", new EventProperty()
                                    .put("Patient ID", profileInfo1.getCode())
                                    .put("Registration Source", "Email")
                                    .put("Registration Date", Utility.getDateNow())
                                    .put("Marketing Permissions", registerRequest.isNewsLetter())
                                    .put("Terms and Conditions", true)
                                    .put("Sign Up", "Sign up")
                            );
                            mView.onRegisterSuccess(profileInfo1);
                        } else if (profileInfo2.getErrorCode() == 410 || profileInfo2.getErrorCode() == 411) {
                            ProfileInfo2 profileInfo1 = (ProfileInfo2) profileInfo2.getObject();
                            SharePreferenceData.setDraftAccountMemId(mContext, profileInfo1.getMemId());
                            mView.onShowAlert(mContext.getString(R.string.id_verification), profileInfo2.getMessage());

                        } else {
                            mView.onShowAlert(mContext.getString(R.string.id_verification), profileInfo2.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                })
        );
    }

    /**
     * Requests the SingPass sign-up URL.
     */
    @Override
    public void onSignupWithSingPass() {
        RxDisposeManager.instance.add(
                NetworkService.signUpWithSingPass()
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse<String>>() {
                            @Override
                            public void onNext(NetworkResponse<String> cartNetworkResponse) {
                                // Only error code 0 passes the URL to the view; the super call
                                // runs for every response.
                                if (cartNetworkResponse.errorCode == 0) {
                                    mView.onSignupSingPass(cartNetworkResponse.data);
                                }
                                super.onNext(cartNetworkResponse);
                            }
                        })
        );
    }

    @Override
    public void onCheckSignupWithSingPass(CheckSignupSingPassRequest checkSignupSingPassRequest) {
        RxDisposeManager.instance.add(
                NetworkService.checkSignupWithSingPass(checkSignupSingPassRequest)
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse<CheckSignUpSingPassResponse>>() {
                            @Override
                            public void onNext(NetworkResponse<CheckSignUpSingPassResponse> response) {
                                // On code 0 a non-empty token is stored as CUSTOMER_TOKEN first;
                                // result 1 then loads the profile and opens the main screen,
                                // results 2 and 3 ask for OTP verification, result 4 without a
                                // token resets sign-up, and other combinations do nothing.
                                if (response.errorCode == 0) {
                                    CheckSignUpSingPassResponse data = response.data;
                                    if (Utility.isNotEmpty(data.getAccessToken())) {
                                        SharedManager.getInstance().putString("CUSTOMER_TOKEN", data.getAccessToken());
                                        if (data.getResult().equals("1")) {
                                            onGetProfileLogin(new MainPresenter.OnGetDataFromServerListener() {
                                                @Override
                                                public void onGetProfileInfo(ProfileInfo2 profileInfo) {
                                                    mView.onGotoMainScreen();
                                                }
                                            });
                                        } else if (
                                                data.getResult().equals("3") ||
                                                        data.getResult().equals("2")) {
                                            mView.onVerifyOTPSingPass(data.getAccessToken(), true);
                                        }
                                    } else if (data.getResult().equals("4")) {
                                        mView.onResetFromSignup();
                                    }
                                } else if (response.errorCode == 412 || response.errorCode == 416) {
                                    SharedManager.getInstance().putString("CUSTOMER_TOKEN", response.data.getAccessToken());
                                    mView.onRequireActiveAccount(response.message, response.data.getAccessToken());
                                }
                            }
                        })
        );
    }

    @Override
    public void onGetProfileLogin(MainPresenter.OnGetDataFromServerListener listener) {
        // No loading toggles are attached to this call.
        RxDisposeManager.instance.add(
                NetworkService.getUserProfile2()
                        .subscribe(new SubscriberImpl<ProfileInfo2>() {
                            @Override
                            public void onNext(ProfileInfo2 profileInfo2) {
                                // The profile is cached and a sticky ProfileBookingEvent posted
                                // before analytics and the listener, so subscribers that register
                                // later still get the event.
                                MasterDataUtils.getInstance().setProfileInfo(profileInfo2);
                                EventBus.getDefault().postSticky(new ProfileBookingEvent());
                                TrackingService.logAnalytics(
                                        "005",
                                        new EventProperty()
                                                .put("Patient ID", profileInfo2.getCode())
                                                .put("Log In", true)
                                );
                                TrackingService.logAnalytics(
                                        "080",
                                        new EventProperty().put("Viewed Homepage", true)
                                );
                                listener.onGetProfileInfo(profileInfo2);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // Errors are logged and reported; the listener is never called
                                // on failure.
                                Log.d("SignupTrace", e.toString());
                                super.onError(e);
                            }
                        }));
    }
}
