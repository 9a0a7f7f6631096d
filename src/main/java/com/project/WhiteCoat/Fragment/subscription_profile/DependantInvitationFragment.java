/*
 * Shows the user's dependants and children as rows and sends invitations for them under a
 * subscription profile. The profile and colour flag come from arguments. On every resume the
 * member list is fetched from the server and rebuilt into a sectioned FlexibleAdapter. A parallel
 * list of DependantModel objects backs the rows and feeds the invite request. Clicking next counts
 * the profile's valid dependants plus the selected rows against the profile's maximum before
 * sending. All requests sit in a CompositeSubscription that is cancelled when the view is
 * destroyed.
 */
package com.project.WhiteCoat.Fragment.subscription_profile;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.DependantInvitationItem;
import com.project.WhiteCoat.Adapter.item.InvitationFlexItem;
import com.project.WhiteCoat.Adapter.item.SectionHeaderItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Fragment.family.AddFamilyMemberFragment;
import com.project.WhiteCoat.Parser.DependantModel;
import com.project.WhiteCoat.Parser.DependantProfileInfo;
import com.project.WhiteCoat.Parser.FamilyMembersResponse;
import com.project.WhiteCoat.Parser.request.InviteDependantSubsRequest;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ConvertUtils;
import com.project.WhiteCoat.activities.citi_family_programme.CitiSubscriptionActivity;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class DependantInvitationFragment extends BaseFragmentNew {

    @BindView(R.id.family_information_rvMembers)
    RecyclerView rvMembers;
    @BindView(R.id.btn_next)
    PrimaryButton btnNext;

    private CompositeSubscription subscription;
    /**
     * Row order is an optional dependant section, then an optional children section, then a final
     * row for adding a member.
     */
    private FlexibleAdapter<AbstractFlexibleItem> membersAdapter;
    /**
     * Holds the same DependantModel objects that are given to the rows, in row order, and is
     * cleared together with the adapter; both the max check and the invite request read it.
     */
    private List<DependantModel> dependantModels = new ArrayList<>();
    private ConsultProfile consultProfile;
    /**
     * Inverted when passed to the next button's colour theme, and passed unchanged to every row.
     */
    private boolean isBlue;
    private static final String ARG_IS_BLUE = "arg_is_blue";

    /**
     * Both values are also kept in arguments, so they are restored if the system recreates
     * the fragment.
     */
    public static DependantInvitationFragment getInstance(ConsultProfile consultProfile, boolean isBlue) {
        DependantInvitationFragment fragment = new DependantInvitationFragment();
        fragment.consultProfile = consultProfile;
        fragment.isBlue = isBlue;
        Bundle args = new Bundle();
        args.putSerializable(Constants.BundleKey.CONSULT_PROFILE, consultProfile);
        args.putBoolean(ARG_IS_BLUE, isBlue);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_dependant_invitation;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Bundle args = getArguments();
        if (args != null) {
            consultProfile = (ConsultProfile) args.getSerializable(Constants.BundleKey.CONSULT_PROFILE);
            isBlue = args.getBoolean(ARG_IS_BLUE);
        }
        // Must exist before onSetupEvent and before onResume's loadData, since both add requests
        // to it.
        subscription = new CompositeSubscription();
        onSetupUI();
        onSetupEvent();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is fetched again on every resume, not only when the view is first created.
        loadData();
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending load or invite; each of those has a doOnUnsubscribe that turns loading
        // off.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    private void onSetupUI() {
        setToolbarTitle(getString(R.string.subscriptions));
        setupMembersRecyclerView();

        btnNext.setColorTheme(!isBlue);
    }

    private void onSetupEvent() {
        btnNext.setOnClickListener(view -> {
            // maxDependant is held as a string and is parsed here; the limit dialog shows the
            // unparsed string.
            int maxDependants = ConvertUtils.getInstance().parseStringToInt(consultProfile.maxDependant);
            // Example: a maximum of "3", two valid dependants and two selected rows give 4, which
            // exceeds 3, so the limit dialog appears instead of a request. With one selected row
            // the count is 3 and the request is sent.
            int dependantCount = consultProfile.getDependantCountValid();

            for (int i = 0; i < dependantModels.size(); i++) {
                if (dependantModels.get(i).isSelected()) {
                    dependantCount++;
                }
            }

            if (dependantCount > maxDependants) {
                DialogOK2.showDialog(getActivity(), getString(R.string.reach_max_dependants),
                        getString(R.string.you_may_invite_up_to_a_, consultProfile.maxDependant));
            } else {
                // The whole model list goes into the request, selected or not, together with the
                // profile id and its active code.
                subscription.add(NetworkService.inviteDependantSubscription(new InviteDependantSubsRequest(dependantModels, consultProfile.id, consultProfile.getActiveCode()))
                        .doOnSubscribe(() -> toggleLoading(true))
                        .doOnTerminate(() -> toggleLoading(false))
                        .doOnUnsubscribe(() -> toggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse>() {

                            @Override
                            public void onNext(NetworkResponse baseResponse) {
                                // The profile is put in a bundle so that the status screen
                                // receives it when it replaces the back stack.
                                Bundle bundle = new Bundle();
                                bundle.putSerializable(Constants.BundleKey.CONSULT_PROFILE, consultProfile);
                                // Code 0 means the invitation was sent; any other code shows the
                                // server's message and leaves the screen as it is.
                                if (baseResponse.errorCode == 0) {
                                    DialogOK2.showDialog(getActivity(), getString(R.string.success), getString(R.string.invitation_was_sent), (dialogInterface, i) -> {
                                        dialogInterface.dismiss();

                                        // Inside the Citi flow the back stack is reset to the
                                        // status screen; any other host is closed with RESULT_OK.
                                        if (getActivity() instanceof CitiSubscriptionActivity) {
                                            resetBackStack(SubscriptionStatusFragment.getInstance(), bundle);
                                        } else {
                                            getActivity().setResult(Activity.RESULT_OK);
                                            getActivity().finish();
                                        }
                                    });
                                } else {
                                    DialogOK2.showDialog(getActivity(), baseResponse.message);
                                }
                            }
                        }));
            }
        });
    }

    private void setupMembersRecyclerView() {
        // Starts with no items; updateMembersList adds the sections and rows later.
        membersAdapter = new FlexibleAdapter<>(null);
        rvMembers.setHasFixedSize(true);
        rvMembers.setAdapter(membersAdapter);

    }

    private void loadData() {
        // Loading is signalled through EventBus LoadingEvent posts instead of toggleLoading; the
        // hide event is posted on completion, on error and on unsubscribe alike.
        subscription.add(NetworkService.getFamilyMembers()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                 .subscribe(new SubscriberImpl<FamilyMembersResponse>() {

                    @Override
                    public void onNext(FamilyMembersResponse familyMembersResponse) {
                        // The list is rebuilt for every non-null response, even when all groups
                        // are empty. A null response leaves the previous rows on screen.
                        if (familyMembersResponse != null) {

                            updateMembersList(familyMembersResponse);
                        }
                    }

                }));
    }

    private void updateMembersList(FamilyMembersResponse data) {
        // Both lists are cleared together so that the model list keeps matching the rows after a
        // reload.
        membersAdapter.clear();
        dependantModels.clear();

        // The dependant header is added when either dependants or inviters are non-empty, but only
        // dependants are added beneath it.
        if (data.dependants != null && data.dependants.size() > 0 || data.inviters != null && data.inviters.size() > 0) {
            SectionHeaderItem parentDependant = new SectionHeaderItem(getString(R.string.text_dependant), false);
            membersAdapter.addSection(parentDependant);

            if (data.dependants != null && data.dependants.size() > 0) {
                List<DependantProfileInfo> dependants = data.dependants;
                // rejected dependants are not listed
                for (int i = 0; i < dependants.size(); i++) {
                    if (dependants.get(i).statusValue != DependantProfileInfo.DependantVerificationStatus.REJECTED) {
                        DependantModel dependantModel = new DependantModel(dependants.get(i));
                        dependantModels.add(dependantModel);
                        DependantInvitationItem parentDependantItem = new DependantInvitationItem(parentDependant, dependantModel, isBlue);
                        membersAdapter.addItemToSection(parentDependantItem, parentDependant, i);
                    }
                }
            }
        }

        if (data.childs != null && data.childs.size() > 0) {
            SectionHeaderItem parentChildren = new SectionHeaderItem(getString(R.string.children));
            membersAdapter.addSection(parentChildren);

            // Children are listed after the dependants, without any status filter.
            for (int i = 0; i < data.childs.size(); i++) {
                DependantModel dependantModel = new DependantModel(data.childs.get(i));
                dependantModels.add(dependantModel);
                DependantInvitationItem parentChildrenItem = new DependantInvitationItem(parentChildren, dependantModel, isBlue);
                membersAdapter.addItemToSection(parentChildrenItem, parentChildren, i);
            }
        }

        // The add-member row is added last every time, even when both sections are empty; tapping
        // it pushes AddFamilyMemberFragment, sliding in from right to left.
        membersAdapter.addItem(new InvitationFlexItem(isBlue, () -> {
            AddFamilyMemberFragment addFamilyMemberFragment = new AddFamilyMemberFragment();
            pushFragment(addFamilyMemberFragment, Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        }));


        membersAdapter.notifyDataSetChanged();
    }
}
