/*
 * Shows the user's consult profiles in a list. Depending on how it was set up, it lets the user
 * either pick a profile or remove profiles and manage subscription dependants. onViewCreated
 * builds the adapter and its listener. Data loads in onFragmentTransitionEnd, either from
 * consultProfileList when that list is non-empty or from NetworkService. The isReloadProfile and
 * currentConsultProfile fields carry state across a push to the dependant invitation screen, so
 * the list is fetched again and the same profile is expanded again. List requests go into a
 * per-view CompositeSubscription, which onDestroyView cancels.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.Adapter.consult_profile.ConsultProfileAdapter;
import com.project.WhiteCoat.Adapter.decorator.SpacesItemDecoration;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.tooltip.ToolTip;
import com.project.WhiteCoat.CustomView.tooltip.ToolTipView;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Fragment.subscription_profile.DependantInvitationFragment;
import com.project.WhiteCoat.InteractionListener;
import com.project.WhiteCoat.Parser.ConsultProfileWrapper;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class SelectProfileFragment extends BaseFragmentNew {

    public static final String TAG = SelectProfileTypeFragment.class.getSimpleName();

    /**
     * Builds the instance used by the subscription flow. It is in removal mode, has no child and
     * uses red styling. It sends consult type 2 with the profile request and profile type 1 to the
     * add-profile screen.
     */
    public static SelectProfileFragment newInstanceSubs(boolean isFromSubscription) {
        SelectProfileFragment selectProfileFragment = new SelectProfileFragment();
        selectProfileFragment.isFromSubscription = isFromSubscription;
        selectProfileFragment.childId = null;
        selectProfileFragment.isBlueUI = false;
        selectProfileFragment.isRemovingProfiles = true;
        selectProfileFragment.profileConsulttype = 2;
        selectProfileFragment.profileType = 1;
        return selectProfileFragment;
    }

    /**
     * Passed to the adapter. It chooses which SelectProfileTypeFragment factory the add button
     * uses, and when true it stops the tooltip from appearing.
     */
    protected boolean isFromSubscription = false;
    @BindView(R.id.select_profile_tvInstruction)
    TextView tvInstruction;
    @BindView(R.id.select_profile_rvProfile)
    RecyclerView rvProfile;
    @BindView(R.id.select_profile_groupAddNewProfile)
    ViewGroup groupAddNewProfile;
    @BindView(R.id.select_profile_ivAddNewProfile)
    ImageView ivAddNewProfile;

    /**
     * Set only when the host context implements InteractionListener. Otherwise it stays null, and
     * a tap outside removal mode then does nothing.
     */
    protected InteractionListener interactionListener;
    protected ConsultProfileAdapter adapter;
    protected CompositeSubscription subscription;

    /**
     * Picks blue or red styling for the adapter, the add icon and the tooltip.
     */
    protected boolean isBlueUI;
    /**
     * When true, tapping a profile asks to delete it instead of reporting a selection. It also
     * picks which instruction text is shown.
     */
    protected boolean isRemovingProfiles;
    /**
     * When non-empty, the child versions of the texts are used. It is sent with the load and
     * delete requests and passed on to the add-profile screen.
     */
    protected String childId;
    /**
     * Forwarded only to SelectProfileTypeFragment.newInstance.
     */
    protected int profileType;
    /**
     * Sent as the last argument of NetworkService.getConsultProfile.
     */
    protected int profileConsulttype;

    /**
     * Lets a caller supply profiles so onLoadData shows them without a request. An empty list
     * still leads to a fetch.
     */
    public void setConsultProfileList(List<ConsultProfile> consultProfileList) {
        this.consultProfileList = consultProfileList;
    }

    /**
     * Cache read by onLoadData. It is emptied in onResume when a reload is pending, and replaced
     * with a new empty list after a successful delete.
     */
    public List<ConsultProfile> consultProfileList = new ArrayList<>();

    /**
     * Profile whose dependant invitation screen was last opened. onLoadUI expands it again, and
     * onResume clears it unless a reload is pending.
     */
    private ConsultProfile currentConsultProfile;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        if (context instanceof InteractionListener) {
            interactionListener = (InteractionListener) context;
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A new CompositeSubscription is made for each view, because onDestroyView unsubscribes
        // the old one. An RxJava 1 CompositeSubscription that is already unsubscribed cancels
        // anything added to it later.
        subscription = new CompositeSubscription();

        // Order matters: onSetupEvent attaches its listener to the adapter that onSetupUI creates.
        onSetupUI();
        onSetupEvent();
    }

    @Override
    public void onResume() {
        // Clearing the cache makes onLoadData fetch again, while currentConsultProfile is kept so
        // that profile can be expanded in the new list. Without a pending reload, the remembered
        // profile is dropped so no row is forced open.
        if (isReloadProfile) {
            consultProfileList.clear();
            isReloadProfile = false;
        } else {
            currentConsultProfile = null;
        }
        super.onResume();
    }

    /**
     * Set by onAddDependantSubscription or setReloadProfile, and used up once in onResume.
     */
    protected boolean isReloadProfile = false;

    public void setReloadProfile(boolean reloadProfile) {
        isReloadProfile = reloadProfile;
    }

    @Override
    protected void onFragmentTransitionEnd() {
        super.onFragmentTransitionEnd();

        onLoadData();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing also runs each pending request's doOnUnsubscribe, which hides the loading
        // indicator. Dependant delete and revert calls are held by RxDisposeManager, so they are
        // not cancelled here.
        if(subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_select_profile;
    }

    private void onSetupUI() {
        // Chooses among four texts: the child variants when childId is non-empty, and the _2
        // variants in removal mode.
        if (TextUtils.isEmpty(childId)) {
            tvInstruction.setText(isRemovingProfiles ? R.string.select_profile_instruction_2 : R.string.select_profile_instruction);
        } else {
            tvInstruction.setText(isRemovingProfiles ? R.string.select_profile_child_instruction_2 : R.string.select_profile_child_instruction);
        }

        adapter = new ConsultProfileAdapter(isBlueUI, isRemovingProfiles, isFromSubscription, getParentFragmentManager());
        rvProfile.setAdapter(adapter);

        int margin = (int) getResources().getDimension(R.dimen.vertical_margin);
        rvProfile.addItemDecoration(new SpacesItemDecoration(margin, true));

        ivAddNewProfile.setImageResource(isBlueUI ? R.drawable.ic_add_blue : R.drawable.ic_add_red);
    }

    private void onSetupEvent() {
        adapter.setListener(new ConsultProfileAdapter.OnSelectConsultProfileListener() {
            @Override
            public void onSelectConsultProfile(ConsultProfile consultProfile) {
                // In removal mode a tap opens a confirmation, and only its OK button calls
                // removeConsultProfile with the profile's id and type. Otherwise the host receives
                // onFragmentInteraction(null, 1).
                if (isRemovingProfiles) {
                    DialogOKCancel dialog = new DialogOKCancel(getContext(),
                            getString(R.string.are_you_sure),
                            TextUtils.isEmpty(childId)
                                    ? getString(R.string.remove_consult_profile_prompt)
                                    : getString(R.string.remove_consult_profile_child_prompt),
                            (dialog1, position, lastView, dialogFragment) -> removeConsultProfile(consultProfile.id, consultProfile.profileTypeId),
                            0);

                    // Changes the dialog's OK button text to the confirm label when the dialog
                    // appears.
                    dialog.setOnShowListener(dialog12 -> {
                        TextView tvOK = dialog.findViewById(R.id.lblOK);
                        tvOK.setText(R.string.label_confirm);
                    });
                    dialog.show();
                } else if (interactionListener != null) {
                    interactionListener.onFragmentInteraction(null, 1);
                }
            }

            @Override
            public void onAddDependantSubscription(ConsultProfile consultProfile) {
                // Remembers the profile and flags a reload before the push. When this fragment
                // next resumes, the list is fetched again and this profile is expanded.
                currentConsultProfile = consultProfile;
                isReloadProfile = true;
                pushFragment(DependantInvitationFragment.getInstance(consultProfile, false), Constants.TransitionType.NONE);
            }

            @Override
            public void onRemoveSubscriptionDependant(final ConsultProfile consultProfile, final String dependantId, final ConsultProfileAdapter.OnDependantRemoveListener listener) {
                // Removing a subscription dependant needs confirmation. Only the Delete button
                // sends the request, with the dependant id, the profile id and its active code.
                final DialogOKCancel2.DialogBuilder alertDialog = new DialogOKCancel2.DialogBuilder(getActivity());

                alertDialog.setTitle(getString(R.string.remove_this_dependant_child));
                alertDialog.setContent(getString(R.string.previously_utilised_benefits_));
                alertDialog.setLeftButton(getString(R.string.cancel));
                alertDialog.setRightButton(getString(R.string.delete));
                alertDialog.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        // errorCode 0 lets the adapter refresh through listener.onUpdateState. Any
                        // other code shows the server's message in an error dialog.
                        RxDisposeManager.instance.add(NetworkService.deleteDependantSubscription(dependantId, consultProfile.id, consultProfile.getActiveCode())
                                .doOnSubscribe(() -> toggleLoading(true))
                                .doOnTerminate(() -> toggleLoading(false))
                                .doOnUnsubscribe(() -> toggleLoading(false))
                                .subscribe(new SubscriberImpl<NetworkResponse>() {
                                    @Override
                                    public void onNext(NetworkResponse networkResponse) {
                                        if (networkResponse.errorCode == 0) {
                                            listener.onUpdateState();
                                        } else {
                                            DialogOK2.showError(getContext(), networkResponse.message);
                                        }
                                        super.onNext(networkResponse);
                                    }
                                }));
                    }
                });
                alertDialog.show();
            }

            @Override
            public void onRevertSubscriptionDependant(final ConsultProfile consultProfile, final String dependantId, final ConsultProfileAdapter.OnDependantRemoveListener listener) {
                // Reverting runs at once with no confirmation, and handles the response the same
                // way as deletion.
                RxDisposeManager.instance.add(NetworkService.revertDependantSubscription(dependantId, consultProfile.id, consultProfile.getActiveCode())
                        .doOnSubscribe(() -> toggleLoading(true))
                        .doOnTerminate(() -> toggleLoading(false))
                        .doOnUnsubscribe(() -> toggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse>() {
                            @Override
                            public void onNext(NetworkResponse networkResponse) {
                                if (networkResponse.errorCode == 0) {
                                    listener.onUpdateState();
                                } else {
                                    DialogOK2.showError(getContext(), networkResponse.message);
                                }
                                super.onNext(networkResponse);
                            }
                        }));
            }
        });
    }

    /**
     * profileTypeId is also sent to tracking. The list is reloaded only when the server reports
     * true, and the cached consultProfileList is dropped first so fresh data is fetched.
     */
    private void removeConsultProfile(String profileId, int profileTypeId) {
        // childId is sent with the request and is null for instances from newInstanceSubs. The
        // loading indicator shows on subscribe and hides on completion, error or cancellation.
        subscription.add(NetworkService.deleteConsultProfile(profileId, profileTypeId, childId)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean deleted) {
                        // A false answer changes nothing: no tracking, and no reload.
                        if (deleted) {
                            // Tracking
                            TrackingService.logAnalytics("062",
                                    new EventProperty()
                                            .put("Removed Profile", true)
                                            .put("Profile Type", TrackingUtils.getProfileTypeValue(profileTypeId)));

                            consultProfileList = new ArrayList<>();
                            onLoadData();
                        }
                    }
                }));
    }

    @OnClick(R.id.select_profile_groupAddNewProfile)
    public void onAddNewProfileClick() {
        // The subscription flow opens the type picker through newInstanceSubs with consult type 1.
        // Otherwise the full factory gets this fragment's colour, childId and profileType, with
        // isFromMoreTab false and consult type 1.
        if (isFromSubscription) {
            getBaseActivity().pushFragment(SelectProfileTypeFragment.newInstanceSubs(1));
        } else {
            getBaseActivity().pushFragment(SelectProfileTypeFragment.newInstance(isBlueUI, false, childId, 1, profileType));
        }
    }

    private void onLoadData() {
        // A non-empty cache is shown as it is, with the tooltip off. An empty cache leads to a
        // request. The copy into a List<Object> matches the parameter type of onLoadUI.
        if (consultProfileList.size() > 0) {
            List<Object> profiles = new ArrayList<>(consultProfileList);
            onLoadUI(profiles, false);
        } else {
            onGetConsultProfile();
        }
    }

    protected void onGetConsultProfile() {
        // Sends childId, 1 and profileConsulttype. A null wrapper leaves the displayed list as it
        // was.
        subscription.add(NetworkService.getConsultProfile(getContext(), childId, 1, profileConsulttype)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<ConsultProfileWrapper>() {
                    @Override
                    public void onNext(ConsultProfileWrapper consultProfileWrapper) {
                        if (consultProfileWrapper != null) {
                            List<Object> profilesNew = new ArrayList<>(consultProfileWrapper.profiles);
                            onLoadUI(profilesNew, consultProfileWrapper.canShowTooltip);
                        }
                    }
                }));
    }

    /**
     * If a profile is remembered, its position is found and expanded before the data is replaced
     * and the list redrawn. Example: for [A, B] with currentConsultProfile matching B on id and
     * active code, position is 1 and row 1 is expanded. If nothing matches, the expanded position
     * is left as it was.
     */
    protected void onLoadUI(final List<Object> profiles, final boolean canShowTooltip) {
        if (currentConsultProfile != null) {
            int position = -1;
            for (int i = 0; i < profiles.size(); i++) {
                boolean isCurrentProfile = false;
                // Entries that are not ConsultProfile are skipped, because the list is typed as
                // Object.
                if (profiles.get(i) instanceof ConsultProfile) {
                    ConsultProfile consultProfile = (ConsultProfile)profiles.get(i);
                    isCurrentProfile = consultProfile.id.equals(currentConsultProfile.id) && consultProfile.id.equals(currentConsultProfile.id) && consultProfile.getActiveCode().equals(currentConsultProfile.getActiveCode());
                }
                if (isCurrentProfile) {
                    position = i;
                    break;
                }
            }
            if (position != -1) {
                adapter.setExpandedPosition(position);
            }
        }

        adapter.setData(profiles);
        adapter.notifyDataSetChanged();

        // The tooltip appears only when the server allows it and outside the subscription flow.
        // Cached data never shows it, because onLoadData passes false.
        if (canShowTooltip && !isFromSubscription) {
            int padding = (int) getResources().getDimension(R.dimen.padding_xsmall);

            ToolTip toolTip = new ToolTip.Builder()
                    .withText(TextUtils.isEmpty(childId) ? R.string.tooltip_add_new_profile : R.string.tooltip_add_new_profile_child)
                    .withCornerRadius(getResources().getDimension(R.dimen.padding_tiny))
                    .withTypefaceStyle(R.style.TextAppearance_Regular)
                    .withTextColor(getResources().getColor(R.color.white))
                    .withBackgroundColor(getResources().getColor(isBlueUI ? R.color.blue : R.color.red1))
                    .htmlText(true)
                    .withTextGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL)
                    .withPadding(padding, padding, padding, padding)
                    .setMaxWidth(getResources().getDimension(R.dimen.dp_200))
                    .build();
            // Anchored to the add-new-profile group and shown above it.
            ToolTipView toolTipView = new ToolTipView.Builder(getContext())
                    .withAnchor(groupAddNewProfile)
                    .withToolTip(toolTip)
                    .withGravity(Gravity.TOP)
                    .build();
            toolTipView.show();
        }
    }
}
