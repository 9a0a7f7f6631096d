/*
 * Lets a member sign in with an email or mobile ID and a password, then loads their profile and
 * moves the app to its post-login state. onCreateView builds and binds the view once and reuses it
 * afterwards; initUI wires the buttons, labels and text watchers. Tapping the log-in label checks
 * that neither field is empty, then processLogIn posts runnableLogIn, which builds the form and
 * starts a ConnectionAsyncTask whose result comes back through callbackJson. A 412 StatusInfo
 * keeps the phone, token and country id and shows a dialog whose callback opens OTPFragment. A
 * credential result saves the token and starts a profile request held in the CompositeSubscription
 * that onDestroy unsubscribes.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.iid.FirebaseInstanceId;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.circularProgress.CircularProgressButton;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.ErrorInfoDetail;
import com.project.WhiteCoat.Parser.ProfileCredentialInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.AddConsultProfileFromDeferredDeeplinkEvent;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.module.DeeplinkManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.greenrobot.eventbus.EventBus;

import pub.devrel.easypermissions.EasyPermissions;

import rx.subscriptions.CompositeSubscription;

public class LogInFragment extends BaseFragment {

    protected @BindView(R.id.txtPassword) CustomEditView txtPassword;
    protected @BindView(R.id.txtEmail) CustomEditView txtEmail;
    protected @BindView(R.id.lblForgetPassword) TextView lblForgetPassword;
    protected @BindView(R.id.lblSignUp) TextView lblSignUp;
    protected @BindView(R.id.lblLogIn) TextView lblLogIn;

    private Context context;
    private Handler handler;
    private View thisView;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * Holds the most recent login task so processLogIn can cancel it before a new attempt starts.
     */
    private ConnectionAsyncTask logInAsyncTask;
    /**
     * Collects the profile request started in callbackJson so onDestroy can unsubscribe it
     * together with anything else added here.
     */
    CompositeSubscription subscription;
    /**
     * Read from the LAYER_NAME argument and passed to every fragment this screen pushes, both as
     * its layer and as the prefix of its tag.
     */
    private String layerId;
    /**
     * phone, accessToken and phoneCountryId are set only from a 412 login response and are read
     * only by callBackPopup when it builds the OTP arguments; until then they are null or 0.
     */
    private String phone;
    private String accessToken;
    private int phoneCountryId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        subscription = new CompositeSubscription();
        popupCallback = this;
        // The view is cached across onCreateView calls, so binding, argument reading, UI wiring
        // and the analytics call happen only on first creation. On later calls the cached view is
        // removed from its old parent first, because a View can have only one parent and returning
        // it while still attached would make the framework throw when it adds it again.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.log_in, null);
            ButterKnife.bind(this,thisView);
            DataFromPreviousPage();
            initUI();

            callingGoogleAnalytic("Log In");
        } else {
            ViewGroup parent = (ViewGroup) thisView.getParent();
            if (parent != null)
                parent.removeView(thisView);
        }
        // The view must be focusable and focused for its key listener to receive the hardware back
        // key.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Reacting only to ACTION_UP means one press calls onBackPressed once rather than
                // on both down and up; returning true consumes the key so it is not handled a
                // second time.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    onBackPressed();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return thisView;
    }

    /**
     * With no arguments layerId stays null, and every tag built as layerId + " " then begins with
     * "null ".
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    /**
     * Drives the button's progress from 1 to 100 over 1.5 seconds with an ease-in/ease-out curve,
     * setting the progress on every animation frame.
     */
    private void simulateSuccessProgress(final CircularProgressButton button) {
        ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 100);
        widthAnimation.setDuration(1500);
        widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                button.setProgress(value);
            }
        });
        widthAnimation.start();
    }

    /**
     * Same animation as the success version but stops at 99; on the frame where the value reaches
     * 99 the progress is immediately replaced by -1, so the button ends in whatever state it shows
     * for -1 rather than at 99.
     */
    private void simulateErrorProgress(final CircularProgressButton button) {
        ValueAnimator widthAnimation = ValueAnimator.ofInt(1, 99);
        widthAnimation.setDuration(1500);
        widthAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
        widthAnimation.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                Integer value = (Integer) animation.getAnimatedValue();
                button.setProgress(value);
                if (value == 99) {
                    button.setProgress(-1);
                }
            }
        });
        widthAnimation.start();
    }

    /**
     * Once a field holds any text, its hint colour goes back to gray and its hint text is
     * restored, undoing the red hint that onClick sets on an empty field. Deleting the text again
     * does not turn the hint red; only another log-in tap does. Each field also gets a second
     * watcher in initUI.
     */
    public void showTextListener(){
        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(txtEmail.getText().toString().length() > 0) {
                    txtEmail.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtEmail.setHint(context.getResources().getString(R.string.your_email_mobile_id));
                }
            }
        });
        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(txtPassword.getText().toString().length() > 0) {
                    txtPassword.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtPassword.setHint(context.getResources().getString(R.string.password));
                }
            }
        });
    }

    public void initUI() {
        // Taps alternate: at progress 0 a tap starts the error animation, and at any other value
        // (part-way through the animation, or -1 afterwards) a tap resets it to 0.
        final CircularProgressButton circularButton1 = (CircularProgressButton) thisView.findViewById(R.id.circularButton1);

        circularButton1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (circularButton1.getProgress() == 0) {

                    simulateErrorProgress(circularButton1);

                } else {
                    circularButton1.setProgress(0);
                }
            }
        });

        showTextListener();
        // Both labels go to this fragment's onClick, which tells them apart by view id.
        lblLogIn.setOnClickListener(this);
        lblForgetPassword.setOnClickListener(this);

        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any edit clears the error marker on the field, so an error stays visible only
                // until the user types.
                txtEmail.setError(null);
            }
        });
        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                txtPassword.setError(null);
            }
        });

        // The label's click listener and the clickable span below push the same
        // SimpleSignUpFragment with the same LAYER_NAME argument.
        lblSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle args = new Bundle();
                args.putString("LAYER_NAME", layerId);
                SimpleSignUpFragment simpleSignUpFragment = new SimpleSignUpFragment();
                simpleSignUpFragment.setArguments(args);
                pushFragment(layerId, simpleSignUpFragment, layerId + " ", 0, true, false);
            }
        });

        // The cast requires the label's text to already be a Spannable; if it is a plain String
        // the cast throws ClassCastException.
        Spannable wordtoSpan = (Spannable) lblSignUp.getText();
        String signUp = getString(R.string.signup_2);
        // Only the first occurrence of the sign-up string is styled. If it is absent, indexOf
        // returns -1 and no spans are added. If it is found at 23 with length 7, the click, colour
        // and bold spans each cover characters 23 to 29, and EXCLUSIVE_EXCLUSIVE keeps text
        // inserted at either edge out of the span.
        int start = lblSignUp.getText().toString().indexOf(signUp);

        if (start != -1) {
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    Bundle args = new Bundle();
                    args.putString("LAYER_NAME", layerId);
                    SimpleSignUpFragment simpleSignUpFragment = new SimpleSignUpFragment();
                    simpleSignUpFragment.setArguments(args);
                    pushFragment(layerId, simpleSignUpFragment, layerId + " ", 0, true, false);
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false); // set to false to remove underline
                }
            };
            wordtoSpan.setSpan(clickableSpan, start, start + signUp.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //color
            ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(context.getResources().getColor(R.color.blue));
            wordtoSpan.setSpan(foregroundColorSpan, start, start + signUp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            //bold
            wordtoSpan.setSpan(new StyleSpan(Typeface.BOLD), start, start + signUp.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

    }

    @Override
    public void callBackPopup(Object object,int leftRight,int status,Object args) {
        // POPUP_ACCOUNT_INACTIVATE is the id that callbackJson gives the account-not-activated
        // dialog, so only that dialog opens the OTP screen. The email is read from the field when
        // the popup callback runs, not when the login was sent.
        if (leftRight == APIConstants.POPUP_ACCOUNT_INACTIVATE){
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putString("PHONE", phone);
            bundle.putBoolean("UPDATE_PHONE", false);
            bundle.putString("ACCESS_TOKEN", accessToken);
            bundle.putString("EMAIL", txtEmail.getText().toString());
            bundle.putInt("PHONE_COUNTRY_ID", phoneCountryId);
            OTPFragment otpFragment = new OTPFragment();
            otpFragment.setArguments(bundle);

            pushFragment(layerId, otpFragment, layerId + " ", 0, true, false);
        }else
            super.callBackPopup(object, leftRight, status, args);
    }

    @Override
    public void jsonError(String message, int type) {
        super.jsonError(message, type);
    }

    /**
     * Reads both fields when it runs, not when it was posted. FirebaseInstanceId.getToken returns
     * null if no token has been issued yet, and that null is then sent as push_notification_token.
     */
    Runnable runnableLogIn = new Runnable() {
        @Override
        public void run() {
            List<NameValuePair> postParameters = new ArrayList<NameValuePair>();
            postParameters.add(new BasicNameValuePair("email", txtEmail.getText().toString()));
            postParameters.add(new BasicNameValuePair("password", txtPassword.getText().toString()));
            postParameters.add(new BasicNameValuePair("grant_type", "password"));
            postParameters.add(new BasicNameValuePair("account_type", "member"));
            postParameters.add(new BasicNameValuePair("device_type", "Android"));
            String token = FirebaseInstanceId.getInstance().getToken();
            postParameters.add(new BasicNameValuePair("push_notification_token", token));
            postParameters.toString();
            // The result returns through jsonCallback, which is this fragment, under tag
            // ID_LOG_IN, the tag callbackJson checks.
            logInAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_LOG_IN, jsonCallback, APIConstants.ID_LOG_IN,true, postParameters, 1);
        }
    };

    /**
     * Cancelling the previous task and removing any pending runnable before posting means repeated
     * taps leave at most one login queued on the handler, which runs on the thread that created it
     * in onCreateView.
     */
    public void processLogIn() {
        if (logInAsyncTask != null)
            logInAsyncTask.cancel(true);
        handler.removeCallbacks(runnableLogIn);
        handler.post(runnableLogIn);
    }

    @Override
    public void onClick(View view) {
        if (lblLogIn.getId() == view.getId()) {
            boolean isError = false;
            // This preference flag is reset on every log-in tap, before validation and whether or
            // not the login is sent.
            SharePreferenceData.putBoleann("key_check_invalid_photo", false);
            // Both fields are checked separately, so one tap can mark both hints red. Only the
            // empty string counts as an error; no email or password format is checked here.
            if (txtEmail.getText().toString().equals("")) {
                isError = true;
                txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmail.setHint(context.getResources().getString(R.string.your_email_mobile_id));
            }
            if (txtPassword.getText().toString().equals("")) {
                isError = true;
                txtPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtPassword.setHint(context.getResources().getString(R.string.password));
            }

            if (!isError) {
                processLogIn();
            }

        }  else if (lblForgetPassword.getId() == view.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            ForgetPasswordFragment forgetPasswordFragment = new ForgetPasswordFragment();
            forgetPasswordFragment.setArguments(bundle);
            // Unlike the other pushes, this tag adds the localized forgot-password title after the
            // layer id.
            pushFragment(layerId, forgetPasswordFragment, layerId + " " + getString(R.string.forgot_password2), 0, true, false);
        } else
            super.onClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unsubscribing stops a profile request that is still running from calling onNext after
        // the fragment is destroyed.
        if (subscription != null && !subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The menu and tabs are hidden every time the screen resumes, not just when it is first
        // created.
        setMenuVisibility(false,0,"",0);
        setTabVisibility(false);
    }

    /**
     * Keeps the last successful credential response; it is assigned in callbackJson just before
     * its token is saved.
     */
    private ProfileCredentialInfo profileCredentialInfo = null;

    @Override
    public void callbackJson(Object object, int tag, int type, View parentView) {
        // Results for any other tag are passed to the base class unchanged.
        if (tag == APIConstants.ID_LOG_IN) {
            if (object != null) {
                if (object instanceof StatusInfo && ((StatusInfo) object).getErrorCode() == 412){//account not activated
                    ErrorInfoDetail errorInfoDetail = ((StatusInfo) object).getErrorInfoDetail();
                    // With no error detail a 412 response shows nothing, and the stored phone,
                    // token and country id keep their old values.
                    if (errorInfoDetail != null){
                        phone = errorInfoDetail.getPhone();
                        String message = errorInfoDetail.getMessage();
                        accessToken = errorInfoDetail.getAccessToken();
                        phoneCountryId = errorInfoDetail.getPhoneCountryId();
                        new DialogOK(context, getString(R.string.account_not_activated), message, popupCallback, APIConstants.POPUP_ACCOUNT_INACTIVATE).show();
                    }
                } else
                    if (object instanceof StatusInfo) {
                        // Any other StatusInfo is treated as a failed login and its server message
                        // is shown under the invalid email/password title.
                        showMessage(getString(R.string.invalid_email_address_password), ((StatusInfo) object).getMessage());
                    } else {
                        profileCredentialInfo = (ProfileCredentialInfo)object;
                        // The access token is stored under CUSTOMER_TOKEN before the profile
                        // request is made.
                        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", profileCredentialInfo.getAccessToken());
                        //check get profile
                        subscription.add(NetworkService.getUserProfile2()
                                .subscribe(new SubscriberImpl<ProfileInfo2>() {
                                    @Override
                                    public void onNext(ProfileInfo2 profileInfo2) {
                                        // The profile is stored before anything else, and the
                                        // event is posted sticky so subscribers that register
                                        // later still receive it.
                                        MasterDataUtils.getInstance().setProfileInfo(profileInfo2);
                                        EventBus.getDefault().postSticky(new ProfileBookingEvent());

                                        //track log in
                                        TrackingService.logAnalytics("005", new EventProperty()
                                                .put("Patient ID", profileInfo2.getCode())
                                                .put("Log In", true)
                                        );
                                        TrackingService.logAnalytics("080", new EventProperty()
                                                .put("Viewed Homepage", true)
                                        );
                                        // The deferred deep-link event is posted only if a stored
                                        // corporate deep link or a pending deep-link profile is
                                        // present.
                                        if (SharePreferenceData.getDeeplinkInfo(context, "direct_corporate_deeplink_info") != null || DeeplinkManager.getInstance().getDeeplinkProfile() != null) {
                                            EventBus.getDefault().postSticky(new AddConsultProfileFromDeferredDeeplinkEvent());
                                        }
                                        // The fragment stack is cleared first. If
                                        // setApplicationLocale returns true for the profile's
                                        // language, MainActivity is restarted; otherwise location
                                        // permission is requested, the booking layer is selected,
                                        // and MainActivity is asked to check its active action.
                                        popupAllFragments();
                                        if (Utility.setApplicationLocale(context, profileInfo2.getLanguageCode())) {
                                            Navigator.restartMainActivity(getActivity(), getContext());
                                        } else {
                                            EasyPermissions.requestPermissions(getActivity(), null, RequestCode.REQUEST_LOCATION_ACCESS, Manifest.permission.ACCESS_FINE_LOCATION);

                                            setSelectedLayer("LAYER_BOOKING", true);
                                            if (getActivity() instanceof MainActivity)
                                                ((MainActivity) getActivity()).checkActiveAction();
                                        }
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        // A failed profile load is logged and reported; the token
                                        // is already saved, but the user stays on this screen.
                                        Log.d("LogInFragment", e.toString());
                                        // The base subscriber's onError still runs after the local
                                        // log line, so its handling is kept.
                                        super.onError(e);
                                    }
                                }));
                    }
            } else {
                // A null result is shown as a parsing error alert.
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        }else
            super.callbackJson(object, tag, type, parentView);
    }

}
