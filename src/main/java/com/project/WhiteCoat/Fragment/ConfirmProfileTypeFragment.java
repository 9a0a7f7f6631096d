/*
 * Lets the user enter an identifier for a chosen profile type and submits it to add a consultation
 * profile. onCreate reads the arguments set by newInstance and looks up an identifier to prefill
 * from the stored user profile JSON, taking either the user's own value or that of the child whose
 * id matches. setupUI styles the button by colour scheme and sets the texts by profile type id. On
 * confirm, the trimmed input goes to NetworkService.addConsultProfile on a CompositeSubscription
 * that onViewCreated creates and onDestroyView cancels. A progress dialog is shown around the
 * call, and the result or error dialogs decide whether the activity finishes or pops back.
 */
package com.project.WhiteCoat.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.AppDialog;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SelectProfileActivity;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkException;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class ConfirmProfileTypeFragment extends BaseFragmentNew {
    /**
     * Bundle keys shared by newInstance and onCreate; a key that is missing reads back as its
     * default: false, 0 or null.
     */
    private static final String ARG_IS_BLUE_UI = "ARG_IS_BLUE_UI";
    private static final String ARG_PROFILE_TYPE_ID = "ARG_PROFILE_TYPE_ID";
    private static final String ARG_CHILD_ID = "ARG_CHILD_ID";
    private static final String ARG_FINISH_AFTER_ADDED = "ARG_FINISH_AFTER_ADDED";
    /**
     * Identifier input, upper-cased by the filter set in setupUI and bound with the other views in
     * ConfirmProfileTypeFragment_ViewBinding.
     */
    @BindView(R.id.profile_type_confirm_etNRIC)
    CustomEditView etNRIC;
    @BindView(R.id.profile_type_tvIdentifierTitle)
    TextView tvIdentifierTitle;
    @BindView(R.id.profile_type_confirm_btnConfirm)
    TextView btnConfirm;
    @BindView(R.id.profile_type_confirm_tvDesc)
    TextView tvDesc;
    @BindView(R.id.profile_type_confirm_tvDesc2)
    TextView tvDesc2;
    /**
     * Holds the add-profile request so onDestroyView can cancel it; it is created in
     * onViewCreated, so onConfirmClick must not run before the view exists.
     */
    private CompositeSubscription subscription;
    private boolean isBlueUI;
    private int profileTypeId;
    private DialogProgressBar dialogProgressBar;
    /**
     * Last error dialog shown from onError; while it is still showing, later NetworkException
     * errors are ignored so dialogs do not stack.
     */
    private Dialog dialog;
    /**
     * Stays null when no profile JSON is stored, when it parses to null, or when no child id
     * matches childId.
     */
    private String prefilledIdentifier;
    private String childId;
    /**
     * When true, success sets RESULT_OK and finishes the activity; when false, the fragment pops
     * back with popToFragment(0, false).
     */
    private boolean finishAfterAdded;

    /**
     * Packs all four inputs into arguments, which the framework keeps when the fragment is
     * re-created; a null or empty childId means the user's own profile.
     */
    public static ConfirmProfileTypeFragment newInstance(boolean isBlueUI, int profileTypeId, boolean finishAfterAdded, String childId) {
        Bundle bundle = new Bundle();
        bundle.putBoolean(ARG_IS_BLUE_UI, isBlueUI);
        bundle.putInt(ARG_PROFILE_TYPE_ID, profileTypeId);
        bundle.putBoolean(ARG_FINISH_AFTER_ADDED, finishAfterAdded);
        bundle.putString(ARG_CHILD_ID, childId);

        ConfirmProfileTypeFragment fragment = new ConfirmProfileTypeFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, every field keeps its Java default (isBlueUI false, profileTypeId 0,
        // childId null) and no prefill lookup is done.
        if (getArguments() != null) {
            isBlueUI = getArguments().getBoolean(ARG_IS_BLUE_UI);
            finishAfterAdded = getArguments().getBoolean(ARG_FINISH_AFTER_ADDED);
            profileTypeId = getArguments().getInt(ARG_PROFILE_TYPE_ID);
            childId = getArguments().getString(ARG_CHILD_ID);

            // Prefill the identifier from the stored profile (or the matching child profile)
            String userProfileJson = SharePreferenceData.getResultData(getContext(), "USER_PROFILE");
            if (!TextUtils.isEmpty(userProfileJson)) {
                ProfileInfo2 profileInfo2 = WCApp.GSON.fromJson(userProfileJson, ProfileInfo2.class);
                if (profileInfo2 != null) {
                    // An empty childId selects the user's own NRIC/FIN; otherwise the first child
                    // whose id equals childId supplies it, e.g. childId "12" with child ids "7"
                    // and "12" picks the second.
                    if (TextUtils.isEmpty(childId)) {
                        prefilledIdentifier = profileInfo2.getNricFin();
                    } else {
                        List<ProfileInfo2> childs = profileInfo2.getChilds();
                        if (childs != null && childs.size() > 0) {
                            for (ProfileInfo2 child : childs) {
                                if (child.getId().equals(childId)) {
                                    prefilledIdentifier = child.getNricFin();
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Created here so each new view gets a fresh subscription; one already unsubscribed in
        // onDestroyView would cancel any request added to it at once.
        subscription = new CompositeSubscription();
        setupUI();

        // Paired with unregister in onDestroyView; EventBus throws if the same subscriber
        // registers twice.
        EventBus.getDefault().register(this);
    }

    private void setupUI() {
        // The same isBlueUI flag also styles the generic failure dialog in onConfirmClick.
        if (isBlueUI) {
            btnConfirm.setBackgroundResource(R.drawable.blue_rounded_corner);
            btnConfirm.setTextColor(getResources().getColor(R.color.blue));
        } else {
            btnConfirm.setBackgroundResource(R.drawable.rounded_corner_red);
            btnConfirm.setTextColor(getResources().getColor(R.color.red1));

        }

        // The filter also applies to the setText calls below, so prefilled values are upper-cased
        // too.
        etNRIC.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        etNRIC.setBackgroundColor(getResources().getColor(R.color.gray10));

        // Added before the setText calls below, so prefilling also runs afterTextChanged, which
        // clears any error and sets the hint.
        etNRIC.addTextChangedListener(onNRICTextChangedListener);

        // HealthShield AIA profile
        if (profileTypeId == 3) {
            // Type 3 fills from MasterDataUtils' current profile and ignores both
            // prefilledIdentifier and childId.
            etNRIC.setText(MasterDataUtils.getInstance().getProfileInfo().getNricFin());
            tvIdentifierTitle.setText(R.string.text_aia_healthshield_identifier);
            tvDesc.setText(R.string.profile_type_healshield_aia_confirm_title);
            tvDesc2.setText(R.string.profile_type_healshield_aia_confirm_description);
        }
        // Direct corporate profile
        else if (profileTypeId == 2) {
            // Type 2 shows no hint and no prefill, so the corporate identifier must be typed.
            etNRIC.setHint("");
            tvIdentifierTitle.setText(R.string.text_corporate_identifier);
            tvDesc.setText(R.string.profile_type_direct_corporate_confirm_title);
            tvDesc2.setText(R.string.profile_type_direct_corporate_confirm_description);
        } else {
            // Every other type, including 0 when arguments were missing, uses the prefilled
            // identifier if there is one; type 1 only changes the field title.
            if (!TextUtils.isEmpty(prefilledIdentifier)) {
                etNRIC.setText(prefilledIdentifier);
            }
            etNRIC.setHint(R.string.identification_hint);

            if (profileTypeId == 1) {
                tvIdentifierTitle.setText(R.string.profile_type_confirm_identifier_aia_title);
            } else {
                tvIdentifierTitle.setText(R.string.profile_type_confirm_identifier_title);
            }
        }

    }

    @Override
    public void onDestroyView() {
        // Cancelling drops a pending request so its callbacks no longer run after the view is
        // gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }

        EventBus.getDefault().unregister(this);
        super.onDestroyView();

    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_profile_type_confirm;
    }

    @OnClick(R.id.profile_type_confirm_btnConfirm)
    public void onConfirmClick() {
        // Trimmed, so input made only of spaces counts as empty and is rejected below.
        final String NRIC = etNRIC.getText().toString().trim();


        if (TextUtils.isEmpty(NRIC)) {
            etNRIC.setError(getString(R.string.required));
            return;
        }
        showLoading();
        // Stays 1 unless the host is SelectProfileActivity, which supplies its own consult type.
        int consultType = 1;

        if (getActivity() instanceof SelectProfileActivity) {
            consultType = ((SelectProfileActivity) getActivity()).getConsultType();
        }

        Observable<String> addConsultProfileObservable = NetworkService.addConsultProfile(profileTypeId, NRIC, childId, consultType);
        subscription.add(addConsultProfileObservable
                .subscribe(new SubscriberImpl<String>() {
                    @Override
                    public void onNext(String s) {
                        // Loading is hidden on both paths; an empty response only logs a failed
                        // add and shows nothing, so the user stays on this screen.
                        hideLoading();
                        if (Utility.isNotEmpty(s)) {
                            TrackingService.logAnalytics("007", new EventProperty().put("Confirm", true)
                                    .put("Profile Added - Success", true));
                            new DialogOK(getContext(), getString(R.string.add_consult_profile_success_title),
                                    s, false, false, view -> {
                                if (finishAfterAdded) {
                                    getBaseActivity().setResult(Activity.RESULT_OK);
                                    getBaseActivity().finish();
                                } else {
                                    getBaseActivity().popToFragment(0, false);
                                }
                            }).show();
                        } else {
                            TrackingService.logAnalytics("007", new EventProperty().put("Confirm", true)
                                    .put("Profile Added - Failed", true));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only NetworkException errors get a dialog here; any other throwable just
                        // hides the loading dialog after super.onError.
                        super.onError(e);
                        hideLoading();
                        if (e instanceof NetworkException) {
                            if (dialog != null && dialog.isShowing()) {
                                return;
                            }

                            int errorCode = ((NetworkException) e).errorCode;
                            // Codes 432 and 438 share one dialog showing the server message, which
                            // finishes or pops back without setting RESULT_OK.
                            if (errorCode == 432 || errorCode == 438) {
                                dialog = new DialogOK(getContext(), getString(R.string.verify_email_title),
                                        e.getMessage(), false, false, view -> {
                                    if (finishAfterAdded) {
                                        getBaseActivity().finish();
                                    } else {
                                        getBaseActivity().popToFragment(0, false);
                                    }
                                });
                                dialog.show();
                            } else if (errorCode == 451) {

                                // This dialog is not stored in the dialog field, so it never
                                // blocks later error dialogs; its listener does nothing.
                                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
                                builder.setTitle(getString(R.string.sorry));
                                builder.setContent(e.getLocalizedMessage());
                                builder.setDialogListener(() -> {
                                });
                                builder.show();

                                // RESULT_OK is set without finishing, so the caller receives it
                                // whenever the activity is later closed.
                                getBaseActivity().setResult(Activity.RESULT_OK);
                            } else if (errorCode == 440) {
                                // Code 440 shows fixed strings instead of the server message and
                                // passes APIConstants.POPUP_AIA_ALREADY_ADDED to the dialog.
                                dialog = new DialogOK(getContext(), getString(R.string.aia_corporate),
                                        getString(R.string.your_aia_corporate_profile), new PopupCallback() {
                                    @Override
                                    public void callBackPopup(Object o, int i, int i1, Object o1) {
                                        if (finishAfterAdded) {
                                            getBaseActivity().finish();
                                        } else {
                                            getBaseActivity().popToFragment(0, false);
                                        }
                                    }
                                }, APIConstants.POPUP_AIA_ALREADY_ADDED);
                                dialog.show();
                            } else {
                                // Any other code falls back to the shared failure dialog with the
                                // server message.
                                AppDialog.showDialogAIAFailure(requireContext(), e.getLocalizedMessage(), isBlueUI, null);
                            }
                        }
                    }
                }));
    }

    private TextWatcher onNRICTextChangedListener = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Reads the field rather than s; once any non-space text exists, the required error is
            // cleared and the hint colour and text are set.
            if (etNRIC.getText().toString().trim().length() > 0) {
                etNRIC.setError(null);
                etNRIC.setHintTextColor(getResources().getColor(R.color.gray1));
                etNRIC.setHint(getResources().getString(R.string.identification_hint));
            }
        }
    };

    /**
     * Dismisses any existing progress dialog first, so repeated calls leave only one open.
     */
    public void showLoading() {
        hideLoading();
        dialogProgressBar = new DialogProgressBar(getContext(), false);
        dialogProgressBar.show();
    }

    /**
     * Nulling the field makes a second call do nothing.
     */
    public void hideLoading() {
        if (null != dialogProgressBar) {
            dialogProgressBar.dismiss();
            dialogProgressBar = null;
        }
    }

    /**
     * Priority 1 lets this subscriber see the shared network error event before lower-priority
     * ones; cancelling delivery while the fragment is available keeps them from also handling it,
     * since onError here shows its own dialogs.
     */
    @Subscribe(priority = 1)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent networkErrorEvent) {
        if (isFragmentAvailable()) {
            EventBus.getDefault().cancelEventDelivery(networkErrorEvent);
        }
    }

}
