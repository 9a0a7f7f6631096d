/*
 * Lets the user ask for a password reset by email. Tapping lblSubmit runs onClick, which checks
 * that the email field is not empty and then calls processForgetPassword. That method posts
 * runnableForgetPassword on the handler; the runnable builds an {"email": ...} JSON body and
 * creates a ConnectionAsyncTask for the forgot-password API. The reply comes back through
 * callbackJson, which shows a DialogOK on error code 0 and an alert otherwise. Closing that dialog
 * reaches callBackPopup, which leaves the screen. Click, reply and popup ids that this class does
 * not handle are passed on to BaseFragment.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgetPasswordFragment extends BaseFragment {

    /**
     * Inflated once and kept across onCreateView calls, so the typed email and the view bindings
     * survive when the view is created again.
     */
    private View thisView;
    /**
     * Captured in onAttach and used for resources, for the MainActivity cast and as the context
     * given to the request and the dialog.
     */
    private Context context;
    @BindView(R.id.lblSubmit)
    protected TextView lblSubmit;
    @BindView(R.id.txtEmail)
    protected CustomEditView txtEmail;
    /**
     * Created again in each onCreateView on the main thread, so runnableForgetPassword runs on the
     * main thread.
     */
    private Handler handler;
    /**
     * Holds the most recent request so processForgetPassword can cancel it before creating the
     * next one.
     */
    private ConnectionAsyncTask forgetPasswordAsyncTask;
    /**
     * Both this field and popupCallback hold this fragment once onCreateView has run; they are
     * passed as the receivers of the network reply and of the dialog result.
     */
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;

    public ForgetPasswordFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Casting the context to MainActivity means attaching to any other activity type throws
        // ClassCastException here.
        setFragmentActivity((MainActivity) context);
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;

        // Only the first call inflates and binds. Later calls reuse the kept view, so it must
        // first be removed from its old parent, because a view that already has a parent cannot be
        // added to a new one.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.forget_password, null);
            ButterKnife.bind(this, thisView);
            initUI();
            callingGoogleAnalytic("Forgot Password");
        } else if (thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        // The root view must be focusable and focused to receive key events; without this the
        // back-key listener never fires.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is handled, so one press calls onBackPressed once.
                // Returning true consumes the event, while every other key returns false and is
                // handled normally.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    // handle back button
                    return true;
                }
                return false;
            }
        });

        return thisView;
    }

    /**
     * Needs the ButterKnife binding to be done first, because both lblSubmit and txtEmail are used
     * here.
     */
    public void initUI() {
        lblSubmit.setOnClickListener(this);
        txtEmail.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field has text, the gray normal hint is restored, undoing the red
                // warning hint that onClick sets after an empty submit.
                if (txtEmail.getText().toString().length() > 0) {
                    txtEmail.setHintTextColor(context.getResources().getColor(R.color.gray1));
                    txtEmail.setHint(context.getResources().getString(R.string.ur_email));
                }
            }
        });
    }

    /**
     * Cancels any earlier task and removes a pending post before posting, so two quick taps before
     * the runnable runs send only one request.
     */
    public void processForgetPassword() {
        if (forgetPasswordAsyncTask != null)
            forgetPasswordAsyncTask.cancel(true);
        handler.removeCallbacks(runnableForgetPassword);
        handler.post(runnableForgetPassword);
    }

    /**
     * Reads the email when the runnable runs, not when the button was tapped.
     */
    Runnable runnableForgetPassword = new Runnable() {

        @Override
        public void run() {
            JSONObject jsonObject = null;

            try {
                // If put throws, the exception is ignored and the request is still made, with
                // whatever the object holds by then.
                jsonObject = new JSONObject();
                jsonObject.put("email", txtEmail.getText().toString());

            } catch (JSONException e) {
            }

            // Request id ID_FROGET_PASSWORD is what callbackJson matches to recognise the reply,
            // and jsonCallback is this fragment.
            forgetPasswordAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_FROGET_PASSWORD, jsonObject, jsonCallback, APIConstants.ID_FROGET_PASSWORD, true, 1);
        }
    };

    @Override
    public void jsonError(String error, int id) {
        super.jsonError(error, id);
    }

    @Override
    public void onClick(View v) {
        // Clicks from views other than lblSubmit are passed to BaseFragment.onClick.
        int vId = v.getId();
        if (lblSubmit.getId() == vId) {
            boolean isError = false;
            // Only an exactly empty string is rejected. For example, "  " passes the check and is
            // sent as typed.
            if (txtEmail.getText().toString().equals("")) {
                txtEmail.startAnimation(getAniShake());
                txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmail.setHint(context.getResources().getString(R.string.your_email_mobile_id));
                isError = true;
            }

            if (!isError) {
                processForgetPassword();
            }
        } else
            super.onClick(v);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Hides the keyboard that belongs to txtEmail once the fragment is destroyed.
        hideKeyboard(txtEmail);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the title and the hidden tab bar are set again whenever this
        // screen comes back to the front.
        setMenuVisibility(true, 0, getString(R.string.forgot_password2), 3);
        setTabVisibility(false);
    }

    @Override
    public void callbackJson(Object object, int method, int typeStatus, View thisView) {
        // Replies with other method ids go to BaseFragment.callbackJson.
        if (method == APIConstants.ID_FROGET_PASSWORD) {
            // A reply arriving after the fragment is detached is dropped.
            if (getContext() == null)
                return;
            // A null object is reported as a JSON parse error. A non-null object that is not a
            // StatusInfo is ignored without any message.
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    // Error code 0 opens a dialog whose id, POPUP_PASSWORD_RESET, routes its
                    // result to callBackPopup. Any other code shows the server's message in an
                    // alert.
                    if(statusInfo.getErrorCode() == 0){
                        DialogOK mPasswordCheckDialog = new DialogOK(context, getString(R.string.password_reset), statusInfo.getMessage(), popupCallback, APIConstants.POPUP_PASSWORD_RESET);
                        mPasswordCheckDialog.show();
                    }
                    else{
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }

                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else
            super.callbackJson(object, method, typeStatus, thisView);

    }

    @Override
    public void callBackPopup(Object object, int method, int action, Object view) {
        // Closing the reset dialog takes the user back out of this screen.
        if (method == APIConstants.POPUP_PASSWORD_RESET) {
            onBackPressed();
        } else {
            super.callBackPopup(object, method, action, view);
        }
    }
}
