/*
 * Verifies a phone number with a one-time password. On first view creation it reads its arguments,
 * requests a code at once and counts down to that code's expiry. Submitting the code either
 * activates a new account or, in update-phone mode, posts the edited profile JSON with the code
 * attached. Every request goes through the shared Handler: each Runnable builds a JSON body and
 * creates a ConnectionAsyncTask, and replies come back to callbackJson keyed by request id. The
 * fields phone, phoneRequested and phoneCountryId are shared by the phone dialog, the request
 * bodies and the on-screen message.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.pinentry.PinEntryView;
import com.project.WhiteCoat.Dialog.DialogMessageWithLogo;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Dialog.DialogRequestPhoneno;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.OTPInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

/**
 * The fragment registers itself as both JSON and popup callback in onCreateView, so server replies
 * and dialog results all return to callbackJson, jsonError and callBackPopup below.
 */
public class OTPFragment extends BaseFragment {
    @BindView(R.id.lblTitle)
    protected HtmlTextView lblTitle;
    @BindView(R.id.editText)
    protected CustomEditView editText;
    @BindView(R.id.lblNext)
    protected TextView lblNext;
    @BindView(R.id.pinEntryView)
    protected PinEntryView pinEntryView;
    /**
     * Not bound by ButterKnife; initUI fills it from getCloseOTPScreen, and onClick and
     * onBackPressed both need it set.
     */
    RelativeLayout closeOTPLayout;
    @BindView(R.id.lblOTPCountDown)
    protected TextView lblOTPCountDown;
    @BindView(R.id.lblResentOTP)
    protected TextView lblResentOTP;
    @BindView(R.id.lblOTPRetryCount)
    protected TextView lblOTPRetryCount;
    /**
     * Cached across view re-creation, so arguments are read and the first code is requested only
     * once per fragment instance.
     */
    private View thisView;
    private Context context;
    /**
     * The number shown on screen and sent with activation. phone holds the number used for resend
     * and profile update, and is copied into phoneRequested only after a send succeeds.
     */
    private String phoneRequested;
    private ProfileInfo2 profileInfo;
    private Handler handler;
    private JsonCallback jsonCallback;
    /**
     * Kept so each process method can cancel a task of the same kind that is still running before
     * it posts a new one.
     */
    private ConnectionAsyncTask activateAccountAsyncTask, resendActivateAccountAsyncTask, resendActivateAccountByUpdatePhoneAsyncTask;
    private DialogMessageWithLogo messageWithLogoDialog;
    private ConnectionAsyncTask updateProfileAsyncTask;
    private String personalInfoJsonString, accessToken, phone;
    private DialogRequestPhoneno requestPhonenoDialog;
    private OTPInfo otpInfo;
    /**
     * Only one countdown runs at a time; startResendOTPCountDown stops the old one before it
     * subscribes.
     */
    private Subscription otpCountDownSubscription;
    private String layerId = "";
    /**
     * -1 means no country is known, and phone_country_id is then left out of every request body.
     */
    private int phoneCountryId = -1;

    /**
     * Chooses between updating the profile's phone and activating a new account, for submitting,
     * resending and closing.
     */
    private boolean isUpdatePhone;
    private PopupCallback popupCallback;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());

        // The handler must exist before DataFromPreviousPage, because that method requests a code
        // by posting to it.
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        // On the first pass the layout is inflated and data is loaded. After that the cached view
        // is reused as it is.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.otp, null);
            ButterKnife.bind(this, thisView);

            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("OTP Verification");
        } else {
            // A view can have only one parent, so the reused view is detached from its old
            // container before it is returned.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Only the key-up of Back is consumed here; the key-down still passes on, and back
                // navigation is handled in onBackPressed.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    /**
     * UPDATE_PHONE must be present in the arguments, because its value is cast to Boolean and
     * unboxed. A missing PHONE_COUNTRY_ID reads as 0 from the Bundle, not -1.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            profileInfo = (ProfileInfo2) getArguments().get("PROFILE");
            phoneRequested = (String) getArguments().get("PHONE");
            phoneCountryId = getArguments().getInt("PHONE_COUNTRY_ID");
            accessToken = (String) getArguments().get("ACCESS_TOKEN");
            isUpdatePhone = (Boolean) getArguments().get("UPDATE_PHONE");

            try {
                personalInfoJsonString = (String) getArguments().get("PROFILE_JSON");
            } catch (Exception e) {

            }

            // phone takes the passed number before any profile override. With a profile and no
            // profile JSON, the screen shows the profile's number while resend requests still use
            // the passed one.
            phone = phoneRequested;

            // A profile argument supplies the access token and country id in place of the
            // separately passed values.
            if (profileInfo != null) {
                if (personalInfoJsonString == null || personalInfoJsonString.equals(""))
                    phoneRequested = profileInfo.getPhone();

                accessToken = profileInfo.getAccessToken();
                phoneCountryId = profileInfo.getPhoneCountryId();
            }

            // The first code is sent as soon as arguments are read, so the user needs no tap to
            // receive it.
            requestResendOTP();

        }
    }

    /**
     * Builds the title from the dial code of the stored country and the displayed number. It
     * returns a single space when no number is known.
     */
    private String getSecureTextEntryPhoneNumber() {
        Country country = SharePreferenceData.getCountry(context, phoneCountryId);
        return phoneRequested != null ? String.format(getString(R.string.enter_4_digit), country.dial, phoneRequested) : " ";
    }

    /**
     * Attaches the fragment's click handler to the close area, the buttons, the title and the pin
     * field, and focuses the pin field.
     */
    public void initUI() {
        closeOTPLayout = getCloseOTPScreen();
        closeOTPLayout.setOnClickListener(this);

        updateOTPMessage();
        lblNext.setOnClickListener(this);
        lblResentOTP.setOnClickListener(this);
        lblTitle.setOnClickListener(this);

        pinEntryView.requestFocus();
        pinEntryView.setOnClickListener(this);
    }

    private void updateOTPMessage() {
        lblTitle.setHtml(getSecureTextEntryPhoneNumber(), new HtmlResImageGetter(getContext()));
    }

    @Override
    public void callBackPopup(Object value, int selectedPopup, int selectedItem, Object objectWhich) {

        if (selectedPopup == APIConstants.POPUP_REQUSET_OTP) {
            // The phone dialog returns a two-element array: the country id as text, then the
            // number. The title takes the new dial code at once, but phoneRequested keeps the old
            // number until callbackJson confirms the send.
            String[] phoneRequested = (String[]) value;
            phoneCountryId = Integer.parseInt(phoneRequested[0]);
            phone = phoneRequested[1];
            updateOTPMessage();
            requestResendOTP();
        } else if (selectedPopup == APIConstants.POPUP_VERIFIED_NO) {
            // nothing to do
        } else if (selectedPopup == APIConstants.POPUP_UPDATE) {
            // If switching to the profile's language needs a restart, the main activity is
            // restarted. Otherwise two fragments are popped, leaving this screen and the one below
            // it.
            if (Utility.setApplicationLocale(getActivity(), profileInfo.getLanguageCode()))
                Navigator.restartMainActivity(getActivity(), getContext());
            else {
                popupFragment();
                popupFragment();
            }

        } else if (selectedPopup == APIConstants.POPUP_ACCOUNT_ACTIVATE1) {
            // Records that an account was just created, then moves to the booking layer.
            SharePreferenceData.putResultData(context, "ACCOUNT_JUST_CREATED", "1");
            setSelectedLayer("LAYER_BOOKING");
        } else {
            super.callBackPopup(value, selectedPopup, selectedItem, objectWhich);
        }
    }

    @Override
    public void jsonError(String response, int from) {
        super.jsonError(response, from);
        // Resend was disabled on tap, so a failed code request enables it again to allow a retry.
        if (from == APIConstants.ID_REQUEST_OTP || from == APIConstants.ID_REQUEST_OTP_BY_UPDATED_PHONE)
            lblResentOTP.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        if (lblNext.getId() == v.getId()) {
            // Exactly four digits are required; anything else shows a prompt and sends nothing.
            if (pinEntryView.getPinValue().length() != 4) {
                showMessage(getString(R.string.one_time_password), getString(R.string.enter_otp_prompt));
                return;
            }

            if (isUpdatePhone) {
                // In update mode the code goes with the profile JSON from the previous screen.
                // With no JSON the tap sends nothing, and no connectivity check is made in this
                // branch.
                if (personalInfoJsonString != null && !personalInfoJsonString.equals("")) {

                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(personalInfoJsonString);
                        jsonObject.put("otp_code", pinEntryView.getPinValue());
                        jsonObject.put("phone", phone);

                        if (phoneCountryId != -1)
                            jsonObject.put("phone_country_id", phoneCountryId);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // The reply is handled in callbackJson under ID_UPDATE_PROFILE.
                    updateProfileAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_UPDATE_PROFILE, jsonObject, jsonCallback, APIConstants.ID_UPDATE_PROFILE, true, 2);
                }
            } else if (Utility.isConnectionAvailable(context)) {
                processActivate();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else if (closeOTPLayout.getId() == v.getId()) {
            // Only activation asks for confirmation before leaving; update mode leaves at once.
            if (!isUpdatePhone) {
                DialogOKCancel dialogOKCancel = new DialogOKCancel(context, getString(R.string.are_you_sure),
                        getString(R.string.otp_close_prompt),
                        getString(R.string.yes),
                        getString(R.string.no),
                        (data, id, value, extra) -> onCloseOTPClick(), 0, false);
                dialogOKCancel.show();
            } else {
                onCloseOTPClick();
            }
        } else if (lblResentOTP.getId() == v.getId()) {
            // Stays disabled until the send fails, the server rejects it, or the expiry countdown
            // ends.
            lblResentOTP.setEnabled(false);
            requestResendOTP();
        } else if (pinEntryView.getId() == v.getId()) {
            // Tapping the pin field hides the last invalid-code message.
            lblOTPRetryCount.setVisibility(View.INVISIBLE);
        } else if (lblTitle.getId() == v.getId()) {
            // Tapping the title opens the dialog for changing the number or country before
            // resending.
            showResendOTPDialog();
        } else
            super.onClick(v);
    }

    /**
     * Profile JSON means the user came from editing a profile, so one fragment is popped.
     * Otherwise LAYER_AUTH finishes the activity, LAYER_LOG_IN pops back to the first fragment,
     * and any other layer does nothing.
     */
    private void onCloseOTPClick() {
        if (personalInfoJsonString != null && !personalInfoJsonString.equals("")) {
            popupFragment();
        } else {
            if (layerId.equals("LAYER_AUTH")) {
                getActivity().finish();
            } else if (layerId.equals("LAYER_LOG_IN")) {
                popupAllFragmentsExceptFirst();
            }
        }
    }


    /**
     * Both branches hit the same request-OTP endpoint and differ only in request id, which
     * jsonError and callbackJson both accept.
     */
    private void requestResendOTP() {
        if (isUpdatePhone)
            processResendActivateCodeByUpdatePhone();
        else
            processResendActivateCode();
    }

    private void showResendOTPDialog() {
        // A new dialog is built only when none is showing, so repeated taps do not stack dialogs.
        if (requestPhonenoDialog == null || !requestPhonenoDialog.isShowing()) {
            requestPhonenoDialog = new DialogRequestPhoneno(context
                    , popupCallback
                    , APIConstants.POPUP_REQUSET_OTP
                    , phoneRequested
                    , phoneCountryId);

            requestPhonenoDialog.show();
        }
    }

    /**
     * cancel last and post new
     */
    public void processActivate() {
        // Cancelling the old task and removing any pending post leaves at most one activation
        // queued. The body then runs on the handler's thread on a later loop pass, not inline.
        if (activateAccountAsyncTask != null)
            activateAccountAsyncTask.cancel(true);

        handler.removeCallbacks(runnableActivateAccount);
        handler.post(runnableActivateAccount);
    }

    Runnable runnableActivateAccount = new Runnable() {

        @Override
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                // Activation sends phoneRequested, the number the code was last confirmed for, not
                // phone.
                jsonObject.put("one_time_password", pinEntryView.getPinValue());
                jsonObject.put("phone", phoneRequested);
                if (phoneCountryId != -1)
                    jsonObject.put("phone_country_id", phoneCountryId);

            } catch (JSONException e) {
            }

            activateAccountAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_ACTIVATE_ACCOUNT, jsonObject, jsonCallback, APIConstants.ID_ACTIVATE_ACCOUNT, true, 1);
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer update this fragment's views after it is
        // destroyed.
        stopResendOTPCountDown();
        hideKeyboard(editText);
    }

    Runnable runnableResendActivateAccountByUpdatePh = new Runnable() {

        @Override
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("phone", phone);
                if (phoneCountryId != -1)
                    jsonObject.put("phone_country_id", phoneCountryId);

                // When posted through requestResendOTP, isUpdatePhone is true here, so the type is
                // update_mobile_no.
                jsonObject.put("type", isUpdatePhone ? "update_mobile_no" : "activate_account");
            } catch (JSONException e) {
            }

            // The access token goes with the request, and the reply returns under
            // ID_REQUEST_OTP_BY_UPDATED_PHONE.
            resendActivateAccountByUpdatePhoneAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_REQUEST_OTP, jsonObject, jsonCallback, APIConstants.ID_REQUEST_OTP_BY_UPDATED_PHONE, true, 2, accessToken);
        }
    };

    /**
     * cancel the request and post new
     */
    public void processResendActivateCodeByUpdatePhone() {
        if (resendActivateAccountByUpdatePhoneAsyncTask != null)
            resendActivateAccountByUpdatePhoneAsyncTask.cancel(true);

        handler.removeCallbacks(runnableResendActivateAccountByUpdatePh);
        handler.post(runnableResendActivateAccountByUpdatePh);
    }

    Runnable runnableResendActivateAccount = new Runnable() {

        @Override
        public void run() {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("phone", phone);
                if (phoneCountryId != -1)
                    jsonObject.put("phone_country_id", phoneCountryId);

                jsonObject.put("type", isUpdatePhone ? "update_mobile_no" : "activate_account");
            } catch (JSONException e) {
            }

            // Same body as the update-phone variant, but the reply returns under ID_REQUEST_OTP.
            resendActivateAccountAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_REQUEST_OTP, jsonObject, jsonCallback, APIConstants.ID_REQUEST_OTP, true, 2, accessToken);
        }
    };

    /**
     * cancel the request and post new
     */
    public void processResendActivateCode() {
        if (resendActivateAccountAsyncTask != null)
            resendActivateAccountAsyncTask.cancel(true);

        handler.removeCallbacks(runnableResendActivateAccount);
        handler.post(runnableResendActivateAccount);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so the toolbar title and hidden tabs are restored after returning
        // from another screen.
        setMenuVisibility(true, 0, getString(R.string.otp_verification), 10);
        setTabVisibility(false);
    }

    @Override
    public void callbackJson(Object result, int from, int TotalItemCount, View view) {
        if (from == APIConstants.ID_ACTIVATE_ACCOUNT) {

            if (result != null) {
                if (result instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) result;
                    // Success stores the new access token in preferences and shows one welcome
                    // dialog. Its POPUP_ACCOUNT_ACTIVATE1 callback moves on to booking.
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", profileInfo.getAccessToken());

                        if (messageWithLogoDialog == null || !messageWithLogoDialog.isShowing()) {
                            messageWithLogoDialog = new DialogMessageWithLogo(
                                    context
                                    , this.getString(R.string.welcome) + " " + profileInfo.getFullName() + "!"
                                    , getString(R.string.create_account_success)
                                    , popupCallback
                                    , APIConstants.POPUP_ACCOUNT_ACTIVATE1
                                    , ""
                                    , false
                                    , true);
                            messageWithLogoDialog.show();
                        }
                    } else if (statusInfo.getErrorCode() == 413) {
                        // For error 413, the stored profile is reloaded and three branches follow.
                        // Profile JSON present: the profile update is sent with the code.
                        // Otherwise, a known profile gets the welcome dialog. Failing both, all
                        // fragments are popped and booking is shown.
                        profileInfo = getProfileInfo2();

                        if (personalInfoJsonString != null && !personalInfoJsonString.equals("")) {

                            JSONObject jsonObject = null;
                            try {
                                jsonObject = new JSONObject(personalInfoJsonString);
                                jsonObject.put("otp_code", pinEntryView.getPinValue());
                                jsonObject.put("phone", phone);

                                if (phoneCountryId != -1)
                                    jsonObject.put("phone_country_id", phoneCountryId);

                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            updateProfileAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_UPDATE_PROFILE, jsonObject, jsonCallback, APIConstants.ID_UPDATE_PROFILE, true, 2);

                        } else if (profileInfo != null) {

                            if (messageWithLogoDialog == null || !messageWithLogoDialog.isShowing()) {
                                messageWithLogoDialog = new DialogMessageWithLogo(
                                        context
                                        , this.getString(R.string.welcome) + " " + profileInfo.getFullName() + "!"
                                        , getString(R.string.create_account_success)
                                        , popupCallback
                                        , APIConstants.POPUP_ACCOUNT_ACTIVATE1
                                        , ""
                                        , false
                                        , true);
                                messageWithLogoDialog.show();
                            }
                        } else {
                            popupAllFragments();
                            setCurrentLayer("LAYER_BOOKING");
                        }
                    } else if (statusInfo.getErrorCode() == 443 || statusInfo.getErrorCode() == 445 || statusInfo.getErrorCode() == 446) {
                        // Codes 443, 445 and 446 all count as a wrong code. When the reply carries
                        // an OTPInfo, its message is replaced by the attempt count; for example,
                        // failAttempts 2 and maxFailAttempts 5 fill the string's two placeholders
                        // with 2 and 5.
                        String message = statusInfo.getMessage();

                        if (statusInfo.getObject() instanceof OTPInfo) {
                            OTPInfo otpInfo = (OTPInfo) statusInfo.getObject();
                            if (statusInfo.getErrorCode() == 446) {
                                // For 446, the countdown runs to retryOTPDate with the lock-out
                                // wording, and both submit and resend are disabled until it ends.
                                startResendOTPCountDown(otpInfo.retryOTPDate, false);
                                lblNext.setEnabled(false);
                                lblResentOTP.setEnabled(false);
                            }
                            message = getString(R.string.otp_code_invalid
                                    , otpInfo.failAttempts
                                    , otpInfo.maxFailAttempts);
                        }

                        onInvalidPinCode(message);
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {
                showMessageErrorInJsonParseing();
            }
        } else if (from == APIConstants.ID_UPDATE_PROFILE) {

            if (result != null) {
                if (result instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) result;

                    if (statusInfo.getErrorCode() == 0) {
                        // The returned profile is stored through setProfileInfo2. The dialog's
                        // POPUP_UPDATE callback then applies the language and leaves the screen.
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        setProfileInfo2(profileInfo);

                        new DialogOK(context, getString(R.string.profile_updated), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_UPDATE, false).show();
                    } else if (statusInfo.getErrorCode() == 421) {
                        // Error 421 shows a dialog whose callback, POPUP_VERIFIED_NO, does nothing
                        // further.
                        new DialogOK(context, getString(R.string.one_time_password), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_VERIFIED_NO, false).show();
                    } else if (statusInfo.getErrorCode() == 443 || statusInfo.getErrorCode() == 445 || statusInfo.getErrorCode() == 446) {
                        String message = statusInfo.getMessage();

                        if (statusInfo.getObject() instanceof OTPInfo) {
                            OTPInfo otpInfo = (OTPInfo) statusInfo.getObject();
                            if (statusInfo.getErrorCode() == 446) {
                                startResendOTPCountDown(otpInfo.retryOTPDate, false);
                                lblNext.setEnabled(false);
                                lblResentOTP.setEnabled(false);
                            }
                            message = getString(R.string.otp_code_invalid
                                    , otpInfo.failAttempts
                                    , otpInfo.maxFailAttempts);
                        }

                        onInvalidPinCode(message);
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (from == APIConstants.ID_REQUEST_OTP
                || from == APIConstants.ID_REQUEST_OTP_BY_UPDATED_PHONE) {
            if (result != null) {
                StatusInfo statusInfo = (StatusInfo) result;
                // Codes 0, 442 and 444 all mean a code was sent. The new number is confirmed as
                // phoneRequested, the expiry countdown starts, and submit and pin entry are
                // enabled. Resend stays off until the countdown ends.
                if (statusInfo.getErrorCode() == 0
                        || statusInfo.getErrorCode() == 442
                        || statusInfo.getErrorCode() == 444) {

                    otpInfo = (OTPInfo) statusInfo.getObject();
                    phoneRequested = phone;
                    updateOTPMessage();

                    startResendOTPCountDown(otpInfo.expirationDate, true);
                    lblNext.setEnabled(true);
                    pinEntryView.setEnabled(true);
                    lblResentOTP.setEnabled(false);

                    // Clicking the pin field runs the onClick branch that hides the retry message;
                    // the error state and old digits are then cleared.
                    pinEntryView.performClick();
                    pinEntryView.showError(false);
                    pinEntryView.setText("");

                    String smsResponse = statusInfo.getMessage();
                    // The title depends on whether the server's message contains "try again" in
                    // any letter case. For example, "Please Try Again" gets the oops title, and
                    // anything else gets the code-sent title.
                    showMessage(getString(smsResponse.toLowerCase().contains("try again") ? R.string.oops : R.string.otp_sent), statusInfo.getMessage());
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                    lblResentOTP.setEnabled(true);
                }
            } else {
                // A null reply leaves the screen as it was but enables resend again.
                lblResentOTP.setEnabled(true);
            }
        } else {
            super.callbackJson(result, from, TotalItemCount, view);
        }
    }

    /**
     * Shows the message under the pin field and marks the field in error. A tap on the field hides
     * the message again.
     */
    private void onInvalidPinCode(String message) {
        lblOTPRetryCount.setVisibility(View.VISIBLE);
        lblOTPRetryCount.setText(message);
        pinEntryView.showError(true);
    }

    private void startResendOTPCountDown(String timeToDisablePhone, boolean isValidOTP) {
        // The server time is read as UTC in the pattern yyyy/MM/dd HH:mm:ss. Comparing instants
        // makes the device's own time zone irrelevant.
        DateTimeFormatter format = DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss").withZoneUTC();
        DateTime currentTime = DateTime.now();
        DateTime finishTime = DateTime.parse(timeToDisablePhone, format);
        // One second is added so the display ends at 1, not 0. For example, a finish time 90
        // seconds ahead gives 91 ticks, numbered 0 to 90, which show 91 down to 1. A finish time
        // already past gives 0 or less, and nothing is started or stopped.
        int second = Seconds.secondsBetween(currentTime, finishTime).getSeconds() + 1;
        if (second > 0) {
            stopResendOTPCountDown();
            lblOTPCountDown.setVisibility(View.VISIBLE);
            // The first tick fires at once. onBackpressureLatest drops older ticks if the main
            // thread falls behind, and results are observed on the main thread so labels can be
            // updated.
            otpCountDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS)
                    .onBackpressureLatest()
                    .take(second)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<Long>() {
                        @Override
                        public void onNext(Long tick) {
                            int currentCountDown = (int) (second - tick);
                            if (currentCountDown >= 0) {
                                // isValidOTP chooses between the expiry wording and the resend
                                // lock-out wording for the remaining time.
                                lblOTPCountDown.setText(getString(isValidOTP ? R.string.otp_count_down_pattern : R.string.otp_resend_exceeded_count_down
                                        , Utility.formatDuration(currentCountDown)));
                            } else {
                                lblOTPCountDown.setText(R.string.otp_expire);
                                lblResentOTP.setEnabled(true);
                                unsubscribe();
                            }
                        }

                        @Override
                        public void onCompleted() {
                            lblOTPCountDown.setText(R.string.otp_expire);
                            lblResentOTP.setEnabled(true);
                        }
                    });
        }
    }

    private void stopResendOTPCountDown() {
        // The field is nulled after unsubscribing, so a second call does nothing.
        if (otpCountDownSubscription != null && !otpCountDownSubscription.isUnsubscribed()) {
            otpCountDownSubscription.unsubscribe();
            otpCountDownSubscription = null;
        }
    }

    @Override
    public void onBackPressed() {
        // In activation mode Back acts like the close tap and asks for confirmation; in update
        // mode Back does nothing here.
        if (!isUpdatePhone) {
            closeOTPLayout.performClick();
        }
    }
}
