/*
 * Lets the user type an activation code, sends it to the server and reacts to the result. Clicking
 * the next button starts the request with a loading indicator. The request is kept in a
 * CompositeSubscription that is created with the view and cancelled when the view is torn down. On
 * success it runs the master-data guide check and shows a confirmation dialog. Dismissing that
 * dialog either resets the Citi subscription flow in place or returns RESULT_OK to the host
 * activity and finishes it. On failure it shows the server's message.
 */
package com.project.WhiteCoat.Fragment.subscription_profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SelectProfileActivity;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.activities.citi_family_programme.CitiSubscriptionActivity;
import com.project.WhiteCoat.activities.citi_family_programme.CitiSubscriptionContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class ActiveSubscriptionFragment extends BaseFragmentNew {

    @BindView(R.id.btn_next)
    PrimaryButton btnNext;
    @BindView(R.id.edt_activate_code)
    EditText edtActivateCode;

    /**
     * Inverted when passed to the button's colour theme, so true gives setColorTheme(false).
     */
    boolean isBlueUI;
    int profileTypeId;
    /**
     * Shown as the screen title, in the host's own title view or in the toolbar, depending on the
     * host.
     */
    private String titleProfile;

    /**
     * The values go straight into fields rather than into the arguments bundle, which is set
     * empty.
     */
    public static ActiveSubscriptionFragment newInstance(int profileTypeId, String titleProfile, boolean isBlueUI) {
        Bundle args = new Bundle();
        ActiveSubscriptionFragment fragment = new ActiveSubscriptionFragment();

        fragment.isBlueUI = isBlueUI;
        fragment.profileTypeId = profileTypeId;
        fragment.titleProfile = titleProfile;
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_activate_subscription;
    }

    /**
     * Holds the activation request so it is cancelled together with the view; the click handler
     * adds to it, so it must exist before clicks arrive.
     */
    private CompositeSubscription subscription;

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created before onSetupEvent wires the click listener, because that listener adds its
        // request here.
        subscription = new CompositeSubscription();
        onSetupUI();
        onSetupEvent();
    }

    @Override
    protected void onFragmentTransitionEnd() {
        super.onFragmentTransitionEnd();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing cancels any activation still in flight, and its doOnUnsubscribe hook then
        // hides the loading indicator.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void onSetupUI() {
        // SelectProfileActivity has its own title view, so the toolbar title is set only for other
        // hosts.
        if (getActivity() instanceof SelectProfileActivity) {
            ((SelectProfileActivity) getActivity()).tvTitle.setText(titleProfile);
        } else {
            setToolbarTitle(titleProfile);
        }

        btnNext.setColorTheme(!isBlueUI);
    }

    private void onSetupEvent() {
        btnNext.setOnClickListener(view -> {
            // The same constant 4 is sent with the code and passed to the guide check on success.
            // doOnSubscribe sits after subscribeOn, so the indicator is shown on the subscribing
            // click thread. doOnTerminate and doOnUnsubscribe both hide it, so it clears on
            // success, on error or on cancellation.
            subscription.add(NetworkService.activateSubscription(edtActivateCode.getText().toString(), 4)
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(() -> toggleLoading(true))
                    .doOnTerminate(() -> toggleLoading(false))
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnUnsubscribe(() -> toggleLoading(false))
                    .subscribe(new SubscriberImpl<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse networkResponse) {
                            // Code 0 means the code was applied; any other code shows the server's
                            // message under a not-applied title.
                            if (networkResponse.errorCode == 0) {
                                MasterDataUtils.getInstance().onCheckShowGuideWhenBackHome(4);
                                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
                                builder.setContent(getString(R.string.activation_code_applied_successfully));
                                builder.setTitle(null);
                                // The listener decides where the user goes after the confirmation,
                                // based on the host activity's type.
                                builder.setDialogListener(() -> {
                                    if (getActivity() instanceof CitiSubscriptionActivity) {
                                        // The Citi host is reached through its
                                        // CitiSubscriptionContact interface: the fragment stack is
                                        // cleared first, then the subscription profile is checked
                                        // again.
                                        CitiSubscriptionContact activity =  ((CitiSubscriptionContact) ActiveSubscriptionFragment.this.getActivity());
                                        activity.removeAllFagment();
                                        activity.onCheckSubscriptionProfile();
                                    } else {
                                        // Any other host is closed with RESULT_OK so its caller
                                        // can tell that the code was accepted.
                                        getActivity().setResult(Activity.RESULT_OK);
                                        getActivity().finish();
                                    }
                                });

                                builder.show();
                            } else {
                                DialogOK2.showDialog(getContext(), getString(R.string.activation_code_was_not_applied), networkResponse.message);
                            }
                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are left to SubscriberImpl's own handling; nothing else
                            // happens here.
                            super.onError(e);
                        }
                    }));
        });
    }

}
