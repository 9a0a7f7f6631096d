/*
 * Drives the one-time-password screen used to activate a new account or to confirm a changed phone
 * number. When the view is created, it reads the phone, country, token and profile from the
 * arguments and at once asks the server to send a code. The server's reply starts a countdown to
 * the code's expiry, and resending is enabled again when the countdown ends. Four submitted digits
 * go either to a SingPass profile update, when the listener supplies both SingPass objects during
 * a phone update, or to account activation through OTPPresenter, whose results come back in
 * onActivateAccountSuccess or onUpdateProfileSuccess. Tapping the title lets the user pick another
 * number, which replaces the shown number only once the server confirms that a new code was sent.
 */
package com.project.WhiteCoat.Fragment.otp;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.pinentry.PinEntryView;
import com.project.WhiteCoat.Dialog.DialogMessageWithLogo;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Dialog.DialogRequestPhoneno;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.Parser.OTPInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.request.CheckSignupSingPassRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.signup.SignupActivity;
import com.project.WhiteCoat.eventbus.RightAppbarClickEvent;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.request.ActivateAccountRequest;
import com.project.WhiteCoat.network.request.UpdateProfileSingPassRequest;

import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;
import org.joda.time.Seconds;
import org.joda.time.format.DateTimeFormat;
import org.json.JSONException;
import org.json.JSONObject;
import org.sufficientlysecure.htmltextview.HtmlResImageGetter;
import org.sufficientlysecure.htmltextview.HtmlTextView;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class OTPFragment2 extends BaseFragmentNew implements PopupCallback, JsonCallback, View.OnClickListener, OTPContact.View{
    @BindView(R.id.lblNext)
    protected TextView lblNext;
    @BindView(R.id.lblResentOTP)
    protected TextView lblResentOTP;
    @BindView(R.id.lblOTPRetryCount)
    protected TextView lblOTPRetryCount;
    @BindView(R.id.lblOTPCountDown)
    protected TextView lblOTPCountDown;
    @BindView(R.id.pinEntryView)
    protected PinEntryView pinEntryView;
    @BindView(R.id.lblTitle)
    protected HtmlTextView lblTitle;
    @BindView(R.id.editText)
    protected CustomEditView editText;

    private OTPInfo otpInfo;
    private String accessToken;
    /**
     * -1 means no country is known: the send request then leaves out phone_country_id, and
     * activation substitutes the default.
     */
    private int phoneCountryId = -1;
    /**
     * Number last confirmed by a successful send. It is shown in the title and used for
     * activation.
     */
    private String phoneRequested;
    /**
     * Number the next send targets. After the user picks a new number in the dialog, it differs
     * from phoneRequested until the server accepts the send.
     */
    private String phone;
    private ProfileInfo2 profileInfo;
    private boolean isUpdatePhone;
    private Subscription otpCountDownSubscription;
    private DialogRequestPhoneno requestPhonenoDialog;
    private DialogMessageWithLogo messageWithLogoDialog;
    /**
     * This field and jsonCallback both point to this fragment and are assigned at the end of
     * onViewCreated. Dialogs and the send task report back through them.
     */
    private PopupCallback popupCallback;
    private JsonCallback jsonCallback;
    private ConnectionAsyncTask resendActivateAccountAsyncTask;
    private ConnectionAsyncTask resendActivateAccountByUpdatePhoneAsyncTask;
    OTPPresenter mPresenter;
    private Handler handler;
    /**
     * Set only through getInstance, so it is null if the fragment is built any other way, and the
     * SingPass path in onClick is then never taken.
     */
    OnVerifyOTPListener listener;
    private String personalInfoJsonString;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.otp;
    }

    /**
     * The listener is kept in a plain field, not in the arguments, so a fragment that the system
     * recreates with the no-argument constructor has a null listener.
     */
    public static OTPFragment2 getInstance(OnVerifyOTPListener onVerifyOTPListener){
        OTPFragment2 fragment = new OTPFragment2();
        fragment.listener = onVerifyOTPListener;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter and the handler must exist before DataFromPreviousPage runs, because it
        // posts the first send request onto this handler.
        mPresenter = new OTPPresenter(this);
        handler = new Handler();
        DataFromPreviousPage();
        initUI();
        GoogleAnalytic.getIntance().callingGoogleAnalytic("OTP Verification");
        // Assigned after the first send is posted. The posted runnable runs only after
        // onViewCreated returns on the main thread, so it already sees this value.
        jsonCallback = this;
        popupCallback = this;
    }
    @Subscribe
    public void onCloseOTPFragment(RightAppbarClickEvent event){
        DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireActivity());
        builder.setTitle(getString(R.string.are_you_sure));
        builder.setContent(getString(R.string.otp_close_prompt));
        builder.setLeftButton(getString(R.string.no));
        builder.setRightButton(getString(R.string.yes));
        builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
            @Override
            public void onRightClick() {
                requireActivity().finish();
            }
        });
        builder.show();
    }

    /**
     * With no arguments, nothing is loaded and no code is sent. "UPDATE_PHONE" must be present
     * whenever there are arguments, because its value is unboxed to boolean. A given profile
     * overrides the token and country from the arguments.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            profileInfo = (ProfileInfo2) getArguments().get("PROFILE");
            phoneRequested = (String) getArguments().get("PHONE");
            phoneCountryId = getArguments().getInt("PHONE_COUNTRY_ID");
            accessToken = (String) getArguments().get("ACCESS_TOKEN");
            isUpdatePhone = (boolean) getArguments().get("UPDATE_PHONE");
            try {
                personalInfoJsonString = (String) getArguments().get("PROFILE_JSON");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // phone is copied before any profile override, so the first send targets the number
            // from the arguments even when the title shows the profile's number.
            phone = phoneRequested;

            if (profileInfo != null) {
                // Without the profile JSON, the profile's own number is displayed and activated.
                // With it, the number from the arguments is kept.
                if (personalInfoJsonString == null || personalInfoJsonString.equals("")) {
                    phoneRequested = profileInfo.getPhone();
                }
                accessToken = profileInfo.getAccessToken();
                phoneCountryId = profileInfo.getPhoneCountryId();
            }
            requestResendOTP();
        }
    }
    /**
     * Formats the title from the dial code of the phoneCountryId country and from phoneRequested,
     * or returns a single space when no number is known.
     */
    private String getSecureTextEntryPhoneNumber() {
        Country country = SharePreferenceData.getCountry(requireContext(), phoneCountryId);
        return phoneRequested != null ? String.format(getString(R.string.enter_4_digit),
                country.dial,
                phoneRequested) : " ";
    }
    public void initUI() {
        updateOTPMessage();
        lblNext.setOnClickListener(this);
        lblResentOTP.setOnClickListener(this);
        lblTitle.setOnClickListener(this);
        pinEntryView.requestFocus();
        pinEntryView.setOnClickListener(this);
    }
    private void updateOTPMessage(){
        // Does nothing once the fragment is detached or its views are unbound, because send
        // replies and dialog callbacks can arrive late.
        if (getContext() != null && lblTitle != null) {
            lblTitle.setHtml(getSecureTextEntryPhoneNumber(),
                    new HtmlResImageGetter(requireContext()));
        }
    }
    @Override
    public void callBackPopup(Object data, int position, int value, Object object) {
        // For this popup, the data is a String array holding the country id, then the number. A
        // non-numeric id throws NumberFormatException. Only phone changes here, so the title keeps
        // the old number until callbackJson commits the new one.
        if (position == APIConstants.POPUP_REQUSET_OTP) {
            String[] phoneData = (String[]) data;
            phoneCountryId = Integer.parseInt(phoneData[0]);
            phone = phoneData[1];
            updateOTPMessage();
            requestResendOTP();
        } else if (position == APIConstants.POPUP_UPDATE) {
            // Restarts the main activity when setApplicationLocale reports true for the profile's
            // language code. Otherwise it leaves by popping fragments.
            if (Utility.setApplicationLocale(getActivity(), profileInfo.getLanguageCode())) {
                Navigator.restartMainActivity(getActivity(), getContext());

            } else {
                this.popupFragment();
                this.popupFragment();
            }
        }
        else if (position == APIConstants.POPUP_ACCOUNT_ACTIVATE1){
            SharePreferenceData.putResultData(requireContext(), "ACCOUNT_JUST_CREATED", "1");
            Navigator.showMainScreen(getActivity(), false, false);
        }
        else {
            super.callBackPopup(data, position, value, object);
        }
    }

    @Override
    public void jsonError(String message, int requestID) {
        super.jsonError(message, requestID);
        // A failed send re-enables the resend button that onClick disabled.
        if (requestID == APIConstants.ID_REQUEST_OTP)
            lblResentOTP.setEnabled(true);
    }

    @Override
    public void onClick(View view) {
        if (lblNext.getId() == view.getId()) {
            // Exactly four digits are required. Any other length only shows a prompt.
            if (pinEntryView.getPinValue().length() != 4) {
                showMessage(getString(R.string.one_time_password), getString(R.string.enter_otp_prompt));
            } else {

                // The SingPass path needs an update-phone flow and both listener values non-null,
                // and it sends the pending number phone. Otherwise activation uses phoneRequested,
                // the last number a code was actually sent to.
                if (isUpdatePhone && listener != null && listener.fromSingPassLogin() != null && listener.getSingPassRequest() != null) {
                    UpdateProfileSingPassRequest request
        = new UpdateProfileSingPassRequest(listener.fromSingPassLogin(), listener.getSingPassRequest(), pinEntryView.getPinValue(), phone);
                    mPresenter.onVerifyOTPSingPass(request);
                } else {
                    if (Utility.isConnectionAvailable(requireContext())) {
                        // fall back to the default country when none was chosen
                        if (phoneCountryId == -1) {
                            phoneCountryId = 203;
                        }
                        ActivateAccountRequest request = new ActivateAccountRequest(pinEntryView.getPinValue(),
                                phoneRequested, phoneCountryId);
                        mPresenter.onActivateAccount(request);
                    }else
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));

                }
            }
        } else if (lblResentOTP.getId() == view.getId()) {
            // Stays disabled until the send result or a countdown re-enables it, so repeated taps
            // do not stack requests.
            lblResentOTP.setEnabled(false);
            requestResendOTP();
        } else if (pinEntryView.getId() == view.getId()) {
            // Tapping the pin field hides the retry message left by onInvalidPinCode.
            lblOTPRetryCount.setVisibility(View.INVISIBLE);
        } else if (lblTitle.getId() == view.getId()) {
            showResendOTPDialog();
        }
    }

    private void requestResendOTP(){
        processResendActivateCode();
    }
    private void showResendOTPDialog() {
        // Only one number dialog is shown at a time. A dismissed dialog is replaced by a fresh one
        // seeded with the current number and country.
        if (requestPhonenoDialog == null || !requestPhonenoDialog.isShowing()) {
            requestPhonenoDialog = new DialogRequestPhoneno(requireContext(), popupCallback, APIConstants.POPUP_REQUSET_OTP,
                    phoneRequested, phoneCountryId);
            requestPhonenoDialog.show();
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its ticks no longer touch the label after destroy.
        stopResendOTPCountDown();
        hideKeyboard(editText);
    }
    /**
     * Cancels any earlier send task and drops a runnable that is still pending before posting a
     * new one, so at most one send is queued.
     */
    public void processResendActivateCode() {
        if (resendActivateAccountAsyncTask != null) {
            resendActivateAccountAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableResendActivateAccount);
        handler.post(runnableResendActivateAccount);
    }
    Runnable runnableResendActivateAccount = new Runnable() {

        @Override
        public void run() {
            JSONObject jsParams = null;
            try {

                // Built on each run, so it uses the latest phone, country and flow type.
                jsParams = new JSONObject();
                jsParams.put("phone", phone);
                if (phoneCountryId != -1) {
                    jsParams.put("phone_country_id", phoneCountryId);
                }
                // The type tells the server whether the code is for a number change or for
                // activating an account.
                if (isUpdatePhone) {
                    jsParams.put("type", "update_mobile_no");
                } else {
                    jsParams.put("type", "activate_account");

                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Kept in the field so the next processResendActivateCode can cancel it. Its result
            // arrives in callbackJson or jsonError under ID_REQUEST_OTP.
            resendActivateAccountAsyncTask = new ConnectionAsyncTask(requireContext(), 1,
                    APIConstants.API_REQUEST_OTP,
                    jsParams,
                    jsonCallback,
                    APIConstants.ID_REQUEST_OTP,
                    true, 2, accessToken);
        }
    };
    /**
     * Both methods default to null, so a listener that overrides neither never triggers the
     * SingPass path in onClick.
     */
    public interface OnVerifyOTPListener{
        default MyInfoResponse fromSingPassLogin(){
            return null;
        }
        default CheckSignupSingPassRequest getSingPassRequest(){
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only while resumed and paired with onPause, so the close-button event is
        // handled only while this screen is visible.
        EventBus.getDefault().register(this);
        setToolbarTitle(getString(R.string.otp_verification));
        onShowAppbar();
        setButtonRightDrawable(R.drawable.icon_close);
        if (getActivity() instanceof SignupActivity){
            ((SignupActivity) getActivity()).onShowBack(false);
        }

    }

    @Override
    public void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    public void callbackJson(Object response, int RequestID, int requestCode, View clickView) {
        // Codes 0, 442 and 444 count as a successful send. Any other code shows the server message
        // and allows a retry, and a null response also re-enables resend.
        if (RequestID == APIConstants.ID_REQUEST_OTP && response != null) {
            StatusInfo statusInfo = (StatusInfo) response;
            if (statusInfo.getErrorCode() != 0 && statusInfo.getErrorCode() != 442 && statusInfo.getErrorCode() != 444) {
                showMessage(getString(R.string.alert), statusInfo.getMessage());
                lblResentOTP.setEnabled(true);
            } else {
                // The reply object must be an OTPInfo here, because its expirationDate starts the
                // countdown.
                this.otpInfo = (OTPInfo) statusInfo.getObject();
                // The pending number becomes the confirmed one only now, so a failed send to a
                // newly chosen number leaves both the title and activation on the old number.
                phoneRequested = phone;

                updateOTPMessage();
                startResendOTPCountDown(otpInfo.expirationDate,true);
                lblNext.setEnabled(true);
                pinEntryView.setEnabled(true);
                // Resend stays off until the countdown completes.
                lblResentOTP.setEnabled(false);
                pinEntryView.performClick();
                pinEntryView.showError(false);
                pinEntryView.setText("");
                // The dialog title is "oops" when the message contains "try again" in any letter
                // case, otherwise the otp_sent title. The body is the server message.
                showMessage(getString(statusInfo.getMessage().toLowerCase().contains("try again") ? R.string.oops : R.string.otp_sent), statusInfo.getMessage());
            }
        } else if (RequestID == APIConstants.ID_REQUEST_OTP) {
            lblResentOTP.setEnabled(true);
        }
    }

    @Override
    public void onActivateAccountSuccess(Object response) {
        if (response instanceof StatusInfo) {
            StatusInfo statusInfo = (StatusInfo) response;
            if (statusInfo.getErrorCode() == 0) {
                this.profileInfo = (ProfileInfo2) statusInfo.getObject();
                SharePreferenceData.putResultData(requireContext(), "CUSTOMER_TOKEN", profileInfo.getAccessToken());

                    MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                // Skipped while a welcome dialog is already visible, so two replies cannot stack
                // dialogs.
                if (messageWithLogoDialog == null || !messageWithLogoDialog.isShowing()) {
                    messageWithLogoDialog = new DialogMessageWithLogo(requireContext(),
                            getString(R.string.welcome) + " " + profileInfo.getFirstName() + " " + profileInfo.getLastName() + "!",
                            getString(R.string.create_account_success), popupCallback, APIConstants.POPUP_ACCOUNT_ACTIVATE1,
                            "", false,true);
                    messageWithLogoDialog.show();
                }

            } else if (statusInfo.getErrorCode() == 413) {
                // On 413 with saved profile JSON, the code, number and country are merged into it
                // and sent as a profile update. Without that JSON, a known profile gets the
                // welcome dialog; otherwise the fragment stack is cleared and the booking layer is
                // selected.
                if (personalInfoJsonString != null && !personalInfoJsonString.equals("")) {
                    JSONObject jsonObject = null;
                    try {
                        jsonObject = new JSONObject(personalInfoJsonString);
                        jsonObject.put("otp_code", pinEntryView.getPinValue());
                        jsonObject.put("phone", phone);
                        if (phoneCountryId != -1) {
                            jsonObject.put("phone_country_id", phoneCountryId);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mPresenter.onUpdateProfileInfo(jsonObject);
                } else {
                    if (profileInfo != null) {
                        if (messageWithLogoDialog == null || !messageWithLogoDialog.isShowing()) {
                            messageWithLogoDialog = new DialogMessageWithLogo(requireContext(), getString(R.string.welcome) + " "
                                    + profileInfo.getFirstName()
                                    + " " + profileInfo.getLastName() + "!", getString(R.string.create_account_success),
                                    popupCallback, APIConstants.POPUP_ACCOUNT_ACTIVATE1,
                                    "", false,true);
                            messageWithLogoDialog.show();
                        }
                    } else {
                        popupAllFragments();
                        setCurrentLayer("LAYER_BOOKING");
                    }
                }
            } else if (statusInfo.getErrorCode() == 443 || statusInfo.getErrorCode() == 445 || statusInfo.getErrorCode() == 446) {
                String message = statusInfo.getMessage();
                if (statusInfo.getObject() instanceof OTPInfo) {
                    OTPInfo otpInfo = (OTPInfo ) statusInfo.getObject();
                    if (statusInfo.getErrorCode() == 446) {
                        startResendOTPCountDown(otpInfo.retryOTPDate,false);
                        lblNext.setEnabled(false);
                        lblResentOTP.setEnabled(false);
                    }
                    message = getString(R.string.otp_code_invalid, otpInfo.failAttempts, otpInfo.maxFailAttempts);
                }
                onInvalidPinCode(message);
            } else {
                showMessage(getString(R.string.alert), statusInfo.getMessage());
            }
        }
    }
    @Override
    public void onUpdateProfileSuccess(Object passedData){
        if (passedData instanceof StatusInfo) {
            StatusInfo statusInfo = (StatusInfo) passedData;
            if (statusInfo.getErrorCode() == 0) {
                this.profileInfo = (ProfileInfo2) statusInfo.getObject();
                MasterDataUtils.getInstance().setProfileInfo(profileInfo);
                new DialogOK(requireContext(), getString(R.string.profile_updated), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_UPDATE, false).show();
            } else if (statusInfo.getErrorCode() == 421) {
                new  DialogOK(requireContext(), getString(R.string.one_time_password), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_VERIFIED_NO, false).show();
            } else if (statusInfo.getErrorCode() == 443 || statusInfo.getErrorCode() == 445 || statusInfo.getErrorCode() == 446) {
                String message = statusInfo.getMessage();
                if (statusInfo.getObject() instanceof OTPInfo) {
                    OTPInfo otpInfo =(OTPInfo) statusInfo.getObject();
                    if (statusInfo.getErrorCode() == 446) {
                        startResendOTPCountDown(otpInfo.retryOTPDate,false);
                        lblNext.setEnabled(false);
                        lblResentOTP.setEnabled(false);
                    }
                    message = getString(R.string.otp_code_invalid, otpInfo.failAttempts, otpInfo.maxFailAttempts);
                }
                onInvalidPinCode(message);
            } else {
                showMessage(getString(R.string.alert), statusInfo.getMessage());
            }
        }
    }


    /**
     * Marks the pin as wrong. The message hides when the pin field is tapped, and the error state
     * clears on the next successful send.
     */
    private void onInvalidPinCode(String message) {
        lblOTPRetryCount.setVisibility(View.VISIBLE);
        lblOTPRetryCount.setText(message);
        pinEntryView.showError(true);
    }

    /**
     * Counts down to a server time parsed as UTC in the "yyyy/MM/dd HH:mm:ss" pattern, and a
     * string in any other form throws. isValidOTP selects the expiry text or the resend-locked
     * text.
     */
    private void startResendOTPCountDown(String expirationDate ,boolean isValidOTP) {

            Seconds seconds = Seconds.secondsBetween(DateTime.now(),
                    DateTime.parse(expirationDate, DateTimeFormat.forPattern("yyyy/MM/dd HH:mm:ss").withZoneUTC()));
        // One extra tick: with expiry 60 s away, duration is 61, interval emits 0 to 60, and the
        // label shows 61 down to 1 before onCompleted shows the expired text. A time already past
        // gives duration of zero or less, so no countdown starts and the label and resend button
        // stay as they are.
        int duration = seconds.getSeconds() + 1;
        if (duration > 0) {
            // Any running countdown is stopped first, so two never update the label together.
            stopResendOTPCountDown();
            lblOTPCountDown.setVisibility(View.VISIBLE);
            // interval emits on a background scheduler, so observeOn moves label updates to the
            // main thread, and onBackpressureLatest drops ticks that pile up.
            otpCountDownSubscription = Observable.interval(0, 1, TimeUnit.SECONDS).onBackpressureLatest()
                    .take(duration)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new SubscriberImpl<Long>() {
                        @Override
                        public void onNext(Long aLong) {
                            int second = (int) (duration - aLong);
                            if (second >= 0) {
                                lblOTPCountDown.setText(getString(isValidOTP ? R.string.otp_count_down_pattern : R.string.otp_resend_exceeded_count_down, Utility.formatDuration(second)));
                            } else {
                                lblOTPCountDown.setText(R.string.otp_expire);
                                lblResentOTP.setEnabled(true);
                                unsubscribe();
                            }
                        }

                        @Override
                        public void onCompleted() {
                            // Runs after the last tick and makes resending possible again.
                            lblOTPCountDown.setText(R.string.otp_expire);
                            lblResentOTP.setEnabled(true);

                        }
                    });
        }
    }


    /**
     * Only a live subscription is cancelled and cleared. Otherwise the field is left as it is.
     */
    private void stopResendOTPCountDown() {
        if (otpCountDownSubscription != null && !otpCountDownSubscription.isUnsubscribed()) {
            otpCountDownSubscription.unsubscribe();
            otpCountDownSubscription = null;
        }
    }

}
