/*
 * Shows a full-screen prompt about a child profile turning 18, built from the profile's name,
 * birth date and gender, and lets the user invite that child by email and phone. newInstance
 * supplies the profile, and onViewCreated fills the text and wires the clicks. The invite button
 * validates both fields before calling NetworkService.inviteChihld. The phone's country comes from
 * CountryPickerActivity, and the choice arrives through EventBus at onSelectedCountryEvent while
 * the view exists. A successful invite opens DialogInvitationSent, which closes this dialog, and
 * an error shows its message in DialogOK2.
 */
package com.project.WhiteCoat.Dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.CountryPickerActivity;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.base.FullDialogFragment;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DialogChildOver16 extends FullDialogFragment{

    /**
     * Tags the country picker request; onSelectedCountryEvent ignores events with any other code.
     */
    private static final int REQUEST_CODE_PICK_COUNTRY = 5;

    @BindView(R.id.lblTextTurn18)
    protected TextView lblTextTurn18;

    @BindView(R.id.lblAlready18)
    protected TextView lblAlready18;

    @BindView(R.id.txtEmail)
    protected CustomEditView txtEmail;
    @BindView(R.id.txtPhone)
    protected CustomEditView txtPhone;

    @BindView(R.id.imgCountryFlag)
    protected ImageView imgCountryFlag;
    @BindView(R.id.lblCountryCode)
    protected TextView lblCountryCode;

    @BindView(R.id.lblInviteLater)
    protected TextView tvInviteLater;
    @BindView(R.id.lblInvitetoWhiteCoat)
    protected TextView lblInvitetoWhiteCoat;
    @BindView(R.id.closeAdult18Layout)
    protected RelativeLayout closeAdult18Layout;
    @BindView(R.id.already18InfoLayout)
    protected RelativeLayout already18InfoLayout;

    @BindView(R.id.phoneLayout)
    protected LinearLayout phoneLayout;

    private Context mContext;
    private ProfileInfo2 profileInfo2;
    /**
     * Country id sent with the invite; it keeps this starting value until a country is picked.
     */
    private int phoneCountryId = 203;
    private String phoneNumber = "";

    /**
     * The profile is held only in a field, not in fragment arguments, so an instance the system
     * rebuilds has none and dismisses itself in onViewCreated.
     */
    public static DialogChildOver16 newInstance(ProfileInfo2 profileInfo2){
        DialogChildOver16 f = new DialogChildOver16();
        f.profileInfo2 = profileInfo2;

        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_child_over_16, container, false);
        ButterKnife.bind(this, v);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mContext = getContext();

        // Without a profile the dialog closes before it registers with EventBus or touches any
        // view.
        if (profileInfo2 == null) {
            dismiss();
            return;
        }

        // Registered here and unregistered in onDestroyView, so country picks are received only
        // while the view exists.
        EventBus.getDefault().register(this);

        onUISetup();
        onEventSetup();
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);

        super.onDestroyView();
    }

    private void onUISetup(){
        txtEmail.setText("");

        lblTextTurn18.setText(String.format(mContext.getString(R.string.turn_18_), profileInfo2.getFullName()));
        lblInvitetoWhiteCoat.setText(R.string.invite_to_whitecoat);

        String dateInput = profileInfo2.getDateOfBirth();
        // The birth date is passed with its parse pattern and its display pattern.
        String dateTurn18 = Utility.getDateTurnto18("yyyy-MM-dd'T'hh:mm:ss", "d MMMM yyyy", dateInput);

        String temp = "";
        String gender = profileInfo2.getGender();
        String childName = profileInfo2.getFullName();

        String heOrShe = "";
        String hisOrHer = "";

        // Any gender that starts with F, in either case, gives she and her; every other value,
        // including an empty string, gives he and his. A null gender throws here.
        if (gender.toUpperCase().startsWith("F")) {
            heOrShe = "she";
            hisOrHer = "her";
        }
        else {
            heOrShe = "he";
            hisOrHer = "his";
        }

        // Arguments follow the placeholder order of child_18_prompt: name, date, pronoun,
        // possessive, then name and possessive again; for a female child the third and fourth are
        // she and her.
        temp = mContext.getString(R.string.child_18_prompt, childName, dateTurn18, heOrShe, hisOrHer, childName, hisOrHer);
        lblAlready18.setText(Utility.getSpannedText(temp));
        already18InfoLayout.setVisibility(View.VISIBLE);
    }

    private void onEventSetup(){
        closeAdult18Layout.setOnClickListener(v -> {
            dismiss();
        });

        tvInviteLater.setOnClickListener(v -> {
            dismiss();
        });

        lblInvitetoWhiteCoat.setOnClickListener(v -> {
            Animation shake = AnimationUtils.loadAnimation(mContext, R.anim.ani_shake);

            // flag becomes 1 on any failed check. Both fields are still checked, so both can shake
            // and show their hints together, and the request goes out only if flag stays 0.
            int flag = 0;
            String email = txtEmail.getText().toString();
            if (email.equals("")) {
                flag = 1;
                txtEmail.startAnimation(shake);
                txtEmail.setHintTextColor(mContext.getResources().getColor(R.color.red_color));
                txtEmail.setHint(mContext.getResources().getString(R.string.required));
            }
            else {
                boolean isValidEmail = Utility.isValidEmail(email);

                if (!isValidEmail && flag == 0){
                    flag = 1;

                    txtEmail.startAnimation(shake);
                    txtEmail.setHintTextColor(mContext.getResources().getColor(R.color.red_color));
                    txtEmail.setHint(mContext.getResources().getString(R.string.invalid_email));
                }
            }

            String phone = txtPhone.getText().toString();
            // The phone is only checked for being empty; its format is not validated here.
            if (phone.equals("")) {
                flag = 1;
                txtPhone.startAnimation(shake);
                txtPhone.setHintTextColor(getResources().getColor(R.color.red_color));
                txtPhone.setHint(getResources().getString(R.string.required));
            }

            if (flag == 0){
                // Without a connection nothing is sent and a DialogOK2 explains why.
                boolean isConnectionAvailable = Utility.isConnectionAvailable(mContext);
                if (isConnectionAvailable){
                    processInviteChild();
                }
                else {
                    DialogOK2.DialogBuilder notifyDialog = new DialogOK2.DialogBuilder(mContext);
                    notifyDialog.setTitle(mContext.getString(R.string.internet_connection));
                    notifyDialog.setContent(mContext.getString(R.string.no_internet_connection));
                    notifyDialog.show();
                }
            }
        });

        // The picker is started from the host activity with REQUEST_CODE_PICK_COUNTRY; the choice
        // is applied in onSelectedCountryEvent.
        phoneLayout.setOnClickListener(v -> {
            Intent intent = new Intent(getContext(), CountryPickerActivity.class);
            getActivity().startActivityForResult(intent, REQUEST_CODE_PICK_COUNTRY);
        });
    }

    /**
     * Sends the profile id, the email as typed, phoneCountryId and the trimmed phone, which is
     * also kept in phoneNumber.
     */
    private void processInviteChild() {
        phoneNumber = txtPhone.getText().toString().trim();

        NetworkService.inviteChihld(
                profileInfo2.getId(),
                txtEmail.getText().toString(),
                phoneCountryId,
                phoneNumber)
                .doOnSubscribe(() -> {
                    // LoadingEvent(true) is posted on subscribe and LoadingEvent(false) on
                    // termination or unsubscription, so the indicator clears on success, error and
                    // cancellation; false can be posted twice.
                    EventBus.getDefault().post(new LoadingEvent(true));
                })
                .doOnTerminate(() -> {
                    EventBus.getDefault().post(new LoadingEvent(false));
                })
                .doOnUnsubscribe(() -> {
                    EventBus.getDefault().post(new LoadingEvent(false));
                })
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        super.onNext(response);

                        // errorCode 0 means the invite went out; the callback of
                        // DialogInvitationSent closes this fragment.
                        if (response.errorCode == 0) {
                            new DialogInvitationSent(mContext, profileInfo2, new PopupCallback() {
                                        @Override
                                        public void callBackPopup(Object object, int requestIdType, int popupID, Object data) {
                                            DialogChildOver16.this.dismiss();
                                        }
                                    }).show();
                        }
                        else {
                            boolean isOverTimeMsg = false;
                            // Only this exact message selects the resend_invitation title, and any
                            // other error gets the alert title; the server message is the content
                            // in both cases.
                            if (response.message != null && response.message.length() > 0 &&
                                    response.message.equals("Please try again after 1 minute.")){
                                isOverTimeMsg = true;
                            }

                            DialogOK2.DialogBuilder notifyDialog = new DialogOK2.DialogBuilder(mContext);

                            int titleId;
                            if (isOverTimeMsg) {
                                titleId = R.string.resend_invitation;
                            } else {
                                titleId = R.string.alert;
                            }

                            notifyDialog.setTitle(mContext.getString(titleId));
                            notifyDialog.setContent(response.message);
                            notifyDialog.show();
                        }
                    }
                });
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        int requestCode = event.requestCode;
        // Other request codes are ignored, so events meant for other pickers leave this phone
        // field unchanged.
        if (requestCode == REQUEST_CODE_PICK_COUNTRY) {
            phoneCountryId = event.country.id;
            updatePhoneCountryInfo(event.country, imgCountryFlag, lblCountryCode);
        }
    }

    /**
     * Shows the country's flag when Utility.getCountryFlag returns a resource id other than 0,
     * otherwise clears the image. The dial code gets a leading plus, so a dial of 65 shows as +65.
     */
    private void updatePhoneCountryInfo(Country country, ImageView imgCountryFlag, TextView lblCountryCode) {
        int drawableResourceId = Utility.getCountryFlag(getContext(), country.iso);
        String dialCode = country.dial;

        if (drawableResourceId != 0) {
            imgCountryFlag.setImageResource(drawableResourceId);
        } else {
            imgCountryFlag.setImageBitmap(null);
        }

        lblCountryCode.setText("+" + dialCode);
    }
}
