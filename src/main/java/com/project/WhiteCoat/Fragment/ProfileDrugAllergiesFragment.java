/*
 * Shows a "myself" entry and one row per child of a profile; tapping either opens a
 * DrugAllergiesFragment for that person. The profile and layer id arrive in the arguments bundle
 * from newInstance, and onViewCreated draws the child rows from them. Each onResume posts a
 * runnable on the main-thread handler that starts a fresh profile request. callbackJson then
 * replaces the stored profile, passes it to setProfileInfo2 and rebuilds the rows. The handler is
 * only created in onCreateView, so processGetProfileInfo must not run before the view exists.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.Period;

public class ProfileDrugAllergiesFragment extends BaseFragment implements JsonCallback {
    private static final String EXTRA_PROFILE = "EXTRA_PROFILE";
    private LinearLayout childLayout, childListLayout;

    private TextView lblMyself;
    private String layerId;
    private ProfileInfo2 profileInfo;
    private Handler handler;

    /**
     * Builds the profile request with this fragment as the callback, so its result returns to
     * callbackJson under ID_GET_PROFILE; the task is kept so the next refresh can cancel it.
     */
    Runnable runnableProfile = new Runnable() {
        @Override
        public void run() {
            profileAsyncTask = new ConnectionAsyncTask(getContext(), 0, APIConstants.API_GET_PROFILE, null,
                    ProfileDrugAllergiesFragment.this, APIConstants.ID_GET_PROFILE, true, 2);
        }
    };

    private ConnectionAsyncTask profileAsyncTask;

    /**
     * Writes the layer id under "LAYER_NAME" and the profile under EXTRA_PROFILE, the same keys
     * onCreate reads back.
     */
    public static ProfileDrugAllergiesFragment newInstance(ProfileInfo2 profileInfo2, String layerId) {
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable(EXTRA_PROFILE, profileInfo2);
        ProfileDrugAllergiesFragment fragment = new ProfileDrugAllergiesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing key yields null here, and setupChildren treats a null profile as having no
            // children.
            layerId = (String) getArguments().get("LAYER_NAME");
            profileInfo = (ProfileInfo2) getArguments().getSerializable(EXTRA_PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Bound to the thread running onCreateView, which is the main thread, so posted runnables
        // run there.
        handler = new Handler();
        View root = inflater.inflate(R.layout.fragment_profile_drug_allergies, container, false);
        return root;
    }

    @Override
    public void onDestroyView() {
        // Drops a queued refresh so no request is started for a view that is already gone.
        if (handler != null) {
            handler.removeCallbacks(runnableProfile);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setFragmentActivity(getActivity());

        lblMyself = view.findViewById(R.id.lblMyself);
        lblMyself.setOnClickListener(this);
        childLayout = view.findViewById(R.id.childLayout);
        childListLayout = view.findViewById(R.id.childListLayout);
        // Draws rows from the argument profile at once; they are redrawn when the refreshed
        // profile arrives.
        setupChildren();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.drug_allergies), 0);
        setTabVisibility(false);
        processGetProfileInfo();
    }

    /**
     * A null profile gives an empty list, and a null or empty child list hides the whole child
     * section.
     */
    private void setupChildren() {
        List<ProfileInfo2> childs = new ArrayList<>();
        if (profileInfo != null) {
            childs = profileInfo.getChilds();
        }

        if (childs != null && childs.size() > 0) {
            childLayout.setVisibility(View.VISIBLE);
            // Clearing first matters because this runs again after every profile response; without
            // it the rows would pile up. Rows are added in getChilds order, which onClick relies
            // on.
            childListLayout.removeAllViews();
            for (ProfileInfo2 child : profileInfo.getChilds()) {
                childListLayout.addView(getChildView(child));
            }
        } else {
            childLayout.setVisibility(View.GONE);
        }
    }

    public View getChildView(ProfileInfo2 child) {
        View rootView = LayoutInflater.from(getContext()).inflate(R.layout.child_list_detail, null);
        TextView lblRecipientName = rootView.findViewById(R.id.lblRecipientName);
        TextView lblYear = rootView.findViewById(R.id.lblYear);
        View splitView = rootView.findViewById(R.id.view);
        // The divider inside each row is hidden.
        splitView.setVisibility(View.GONE);
        if (child != null) {
            lblRecipientName.setText(child.getFullName());
            Date dob = Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", child.getDateOfBirth());
            Date today = new Date();

            // Joda's default period splits the span into years, months, weeks and days, and the
            // label uses the largest nonzero unit. Born 1 year 3 months ago gives "1" plus
            // year_old. Born 2 weeks 3 days ago gives 0 years and 0 months, so the days are 3 +
            // 2*7 = 17, plus days_old. The plural is used only above 1, so 0 days takes day_old.
            Period period = new Period(dob.getTime(), today.getTime());

            int years = period.getYears();
            int months = period.getMonths();
            int weeks = period.getWeeks();
            int days = period.getDays();
            String strAge;
            if (years > 0) {
                strAge = years + (years > 1 ? " " + getString(R.string.years_old) :
                        " " + getString(R.string.year_old));
            } else if (months > 0) {
                strAge = months + (months > 1 ? " " + getString(R.string.months_old) :
                        " " + getString(R.string.month_old));
            } else {
                int dayAgo = days + (weeks * 7);
                strAge = dayAgo + (dayAgo > 1 ? " " + getString(R.string.days_old) :
                        " " + getString(R.string.day_old));
            }
            lblYear.setText(strAge);
        }
        // The row's root id is what onClick matches as child_list_detail_rootView.
        rootView.setOnClickListener(this);
        return rootView;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lblMyself:
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("PROFILE", profileInfo);
                DrugAllergiesFragment drugAllergiesFragment = new DrugAllergiesFragment();
                drugAllergiesFragment.setArguments(bundle);
                pushFragment(layerId, drugAllergiesFragment, layerId + " Drug Allergies"
                        , 0, true, false);
                break;
            case R.id.child_list_detail_rootView:
                // The row's position in childListLayout equals its index in getChilds, because
                // setupChildren adds rows in that order. The "myself" case sends no index.
                int childIndex = childListLayout.indexOfChild(v);
                bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("PROFILE", profileInfo);
                bundle.putInt("EXTRA_CHILD_INDEX", childIndex);
                drugAllergiesFragment = new DrugAllergiesFragment();
                drugAllergiesFragment.setArguments(bundle);
                pushFragment(layerId, drugAllergiesFragment, layerId + " Drug Allergies"
                        , 0, true, false);
                break;
        }
        // Runs for both cases and for any other clicked view.
        super.onClick(v);
    }

    /**
     * Cancels any running request and any queued runnable, so repeated resumes leave at most one
     * pending refresh.
     */
    public void processGetProfileInfo() {
        if (profileAsyncTask != null) {
            profileAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableProfile);
        // Posting defers the request to a later message-loop pass instead of running it inline.
        handler.post(runnableProfile);
    }

    @Override
    public void callbackJson(Object jsonResp, int id, int resultCode, View view) {
        // Other request ids go to the base class. A non-null response that is not a StatusInfo is
        // dropped without any message.
        if (id == APIConstants.ID_GET_PROFILE) {
            if (jsonResp != null) {
                if (jsonResp instanceof StatusInfo) {
                    StatusInfo profileStatus = (StatusInfo) jsonResp;
                    if (profileStatus.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) profileStatus.getObject();
                        setProfileInfo2(profileInfo);
                        setupChildren();
                    } else if (profileStatus.getErrorCode() == 408) {
                        backToLoginPage();
                    } else {
                        showMessage(getString(R.string.alert), profileStatus.getMessage());
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            super.callbackJson(jsonResp, id, resultCode, view);
        }
    }
}
