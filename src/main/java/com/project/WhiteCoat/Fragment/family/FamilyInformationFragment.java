package com.project.WhiteCoat.Fragment.family;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.DocumentViews;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.DependantProfileInfo;
import com.project.WhiteCoat.Parser.FamilyMembersResponse;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import rx.subscriptions.CompositeSubscription;

/**
 * The member's family: children (a tap shares the child with the other parent) and dependants
 * with the state of their invitation. New members are added from here.
 */
public class FamilyInformationFragment extends BaseFragmentNew {

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_family_information;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();
        view.findViewById(R.id.family_info_btnAdd).setOnClickListener(v ->
                pushFragment(new AddFamilyMemberFragment(), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT));
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.family_members));
        // Reloaded on every return, so a member just added shows up.
        subscription.add(NetworkService.getFamilyMembers().subscribe(new SubscriberImpl<FamilyMembersResponse>() {
            @Override
            public void onNext(FamilyMembersResponse response) {
                showMembers(response);
            }
        }));
    }

    private void showMembers(FamilyMembersResponse response) {
        LinearLayout listLayout = getView().findViewById(R.id.family_info_list);
        listLayout.removeAllViews();
        if (response.childs != null) {
            for (ProfileInfo2 child : response.childs) {
                DocumentViews.addLine(listLayout, child.getFullName(), getString(R.string.children))
                        .setOnClickListener(v -> Navigator.showShareChildScreen(getActivity(), child.getId()));
            }
        }
        if (response.dependants != null) {
            for (DependantProfileInfo dependant : response.dependants) {
                DocumentViews.addLine(listLayout, dependant.name, dependant.statusName);
            }
        }
    }
}
