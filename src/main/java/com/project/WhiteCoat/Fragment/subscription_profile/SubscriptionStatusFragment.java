/*
 * Builds the status screen once the view exists: it sets the title, shows the profile name taken
 * from the arguments and inflates one text row per dependant. The Done button asks the host to
 * remove all its fragments and then check the subscription profile again. The screen needs
 * arguments holding a ConsultProfile and a host activity that implements CitiSubscriptionContact.
 */
package com.project.WhiteCoat.Fragment.subscription_profile;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.citi_family_programme.CitiSubscriptionContact;
import com.project.WhiteCoat.model.DependantItem;

/**
 * Shown once dependants have been invited to a subscription (the profile comes under
 * Constants.BundleKey.CONSULT_PROFILE): the subscription and its dependants. Done returns to the
 * subscription list, reloaded.
 */
public class SubscriptionStatusFragment extends BaseFragmentNew {

    /**
     * Sets no arguments; the caller must add the profile before the fragment shows, because
     * onViewCreated reads it.
     */
    public static SubscriptionStatusFragment getInstance() {
        return new SubscriptionStatusFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_subscription_status;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.subscriptions));
        // Both the arguments and the profile are dereferenced without checks, so either being
        // absent throws here.
        ConsultProfile consultProfile = (ConsultProfile) getArguments().get(Constants.BundleKey.CONSULT_PROFILE);
        ((TextView) view.findViewById(R.id.subscription_status_tvName)).setText(consultProfile.name);

        LinearLayout listLayout = view.findViewById(R.id.subscription_status_list);
        // With null or empty dependants only the name is shown.
        if (consultProfile.dependants != null) {
            for (DependantItem dependant : consultProfile.dependants) {
                // attachToRoot is false so the row takes listLayout's layout params and is added
                // exactly once, by addView.
                TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text_row, listLayout, false);
                row.setText(dependant.getDependantName());
                listLayout.addView(row);
            }
        }

        view.findViewById(R.id.subscription_status_btnDone).setOnClickListener(v -> {
            // A host that is not a CitiSubscriptionContact makes this cast throw when Done is
            // tapped.
            CitiSubscriptionContact activity = (CitiSubscriptionContact) getActivity();
            // Fragments are removed first, then the profile check runs.
            activity.removeAllFagment();
            activity.onCheckSubscriptionProfile();
        });
    }
}
