package com.project.WhiteCoat.Fragment.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import rx.subscriptions.CompositeSubscription;

/**
 * Invites the child's other parent, by email, to share the child's profile; once the invitation
 * is sent the screen closes.
 */
public class ParentInvitationFragment extends BaseFragmentNew {
    private static final String ARG_CHILD_ID = "CHILD_ID";

    public static ParentInvitationFragment newInstance(String childId) {
        Bundle args = new Bundle();
        args.putString(ARG_CHILD_ID, childId);
        ParentInvitationFragment fragment = new ParentInvitationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_parent_invitation;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();
        setToolbarTitle(getString(R.string.share_child));
        EditText etEmail = view.findViewById(R.id.parent_invitation_etEmail);
        view.findViewById(R.id.parent_invitation_btnInvite).setOnClickListener(v -> {
            String email = etEmail.getText().toString().trim();
            if (TextUtils.isEmpty(email) || !Utility.isValidEmail(email)) {
                etEmail.setError(getString(R.string.invalid_email));
                return;
            }
            subscription.add(NetworkService.shareChild(getArguments().getString(ARG_CHILD_ID), email)
                    .doOnSubscribe(() -> toggleLoading(true))
                    .doOnTerminate(() -> toggleLoading(false))
                    .subscribe(new SubscriberImpl<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse response) {
                            if (response.errorCode == 0) {
                                DialogOK2.showDialog(getContext(), getString(R.string.success),
                                        getString(R.string.dependant_invitation_share_child_prompt, email, email),
                                        (dialog, which) -> getActivity().finish());
                            } else {
                                DialogOK2.showError(getContext(), response.message);
                            }
                        }
                    }));
        });
    }
}
