/*
 * Lists the children of a profile, with each child's age, starting from a ProfileInfo2 passed in
 * the arguments and refreshed from the server on each resume. onCreate reads the argument profile,
 * and onViewCreated draws its children. onResume posts runnableProfile, which creates a
 * get-profile ConnectionAsyncTask with this fragment as callback. On success, callbackJson
 * replaces profileInfo, passes it to setProfileInfo2 and redraws the rows. Tapping a child row
 * opens the select-profile screen with that child's id; tapping the "myself" label passes a null
 * id.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.joda.time.Period;

public class ListProfilesFragment extends BaseFragment implements JsonCallback {

    /**
     * newInstance and onCreate must use this same key for the serialized profile.
     */
    private static final String EXTRA_PROFILE = "EXTRA_PROFILE";

    @BindView(R.id.lblMyself)
    TextView lblMyself;

    @BindView(R.id.childLayout)
    LinearLayout childLayout;
    @BindView(R.id.childListLayout)
    LinearLayout childListLayout;

    private ProfileInfo2 profileInfo;
    private Handler handler;
    private ConnectionAsyncTask profileAsyncTask;


    public static ListProfilesFragment newInstance(ProfileInfo2 profile, String layerName) {
        Bundle args = new Bundle();
        // This is the same LAYER_NAME key that other fragments read their layer from.
        args.putString("LAYER_NAME", layerName);
        args.putSerializable(EXTRA_PROFILE, profile);
        ListProfilesFragment fragment = new ListProfilesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments profileInfo stays null, and setupChildren then hides the child
        // section.
        if (getArguments() != null) {
            profileInfo = (ProfileInfo2) getArguments().getSerializable(EXTRA_PROFILE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        handler = new Handler();
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_list_profiles, container, false);
        ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        if (handler != null) {
            // Drops a queued profile request so it cannot start after the view is gone.
            handler.removeCallbacks(runnableProfile);
        }
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setFragmentActivity(getActivity());
        lblMyself.setOnClickListener(this);
        // The first draw uses the argument profile, and a successful fetch redraws later.
        setupChildren();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 5, getString(R.string.text_profile), 0);
        setTabVisibility(false);
        // Each resume reloads the profile, for example after coming back from the select-profile
        // screen.
        processGetProfileInfo();
    }

    private void setupChildren() {
        List<ProfileInfo2> childs = new ArrayList<>();
        if (profileInfo != null){
            childs = profileInfo.getChilds();
        }
        // A null or empty child list both hide the section.
        if (childs != null && childs.size() > 0) {
            childLayout.setVisibility(View.VISIBLE);
            // Clearing is needed because this runs again after each fetch; otherwise rows would
            // pile up. Rows are added in list order, so a row's index equals its child's index,
            // which onClick relies on.
            childListLayout.removeAllViews();
            for (ProfileInfo2 child : profileInfo.getChilds()) {
                childListLayout.addView(getChildView(child));
            }

        } else {
            childLayout.setVisibility(View.GONE);
        }
    }

    public View getChildView(ProfileInfo2 childInfo) {
        View childListDetail = LayoutInflater.from(getContext()).inflate(R.layout.child_list_detail, null);
        TextView lblRecipientName = (TextView) childListDetail.findViewById(R.id.lblRecipientName);
        TextView lblYear = (TextView) childListDetail.findViewById(R.id.lblYear);
        View lastView = childListDetail.findViewById(R.id.view);
        // The separator view is hidden in every row.
        lastView.setVisibility(View.GONE);
        if (childInfo != null) {
            lblRecipientName.setText(childInfo.getFullName());
            Date dateOfBirth = Utility.getDateFormat("yyyy-MM-dd'T'hh:mm:ss", childInfo.getDateOfBirth());
            Date currentDate = new Date();
            // The age is shown in the largest nonzero unit. For example, 1 year 5 months gives "1
            // " plus year_old; 4 months gives months_old; 2 weeks 3 days folds into 17 days.
            // Singular strings are used when the count is 1, or 0 for days.
            Period period = new Period(dateOfBirth.getTime(), currentDate.getTime());

            int years = period.getYears();
            int months = period.getMonths();
            int weeks = period.getWeeks();
            int days = period.getDays();

            String ageStr = "";

            if (years > 0) {
                if (years > 1) {
                    ageStr = years + " " + getString(R.string.years_old);
                } else {
                    ageStr = years + " " + getString(R.string.year_old);
                }
            } else if (months > 0) {
                if (months > 1) {
                    ageStr = months + " " + getString(R.string.months_old);
                } else {
                    ageStr = months + " " + getString(R.string.month_old);
                }
            } else {
                days += weeks * 7;
                if (days > 1) {
                    ageStr = days + " " + getString(R.string.days_old);
                } else {
                    ageStr = days + " " + getString(R.string.day_old);
                }
            }
            lblYear.setText(ageStr);
        }
        // Every row shares this fragment's click handler.
        childListDetail.setOnClickListener(this);
        return childListDetail;
    }

    @Override
    public void onClick(View v) {
        String profId = null;

        // A child row is found by its root id, and indexOfChild maps it back to getChilds(). Any
        // other click, such as lblMyself, leaves profId null.
        if (v.getId() == R.id.child_list_detail_rootView){
            int pos = childListLayout.indexOfChild(v);
            ProfileInfo2 childInfo = this.profileInfo.getChilds().get(pos);
            profId = childInfo.getId();
        }
        Navigator.showSelectProfileScreen(getActivity(), false, true, false, profId, 1);

    }

    public void processGetProfileInfo() {
        // The previous task is cancelled, then removeCallbacks before post keeps at most one
        // pending request.
        if (profileAsyncTask != null) {
            profileAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableProfile);
        handler.post(runnableProfile);
    }

    Runnable runnableProfile = new Runnable() {
        @Override
        public void run() {
            // This passes ID_GET_PROFILE and this fragment, and callbackJson matches on that flag.
            profileAsyncTask = new ConnectionAsyncTask(getContext(), 0, APIConstants.API_GET_PROFILE, null, ListProfilesFragment.this, APIConstants.ID_GET_PROFILE, true, 2);
        }
    };

    @Override
    public void callbackJson(Object StatusInfo, int flagType, int flagErrorCode, View viewObject) {
        // Other flag types go to the base class.
        if (flagType == APIConstants.ID_GET_PROFILE) {
            if (StatusInfo != null) {
                if (StatusInfo instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) StatusInfo;
                    // An error code of 0 is success, 408 returns to login, and any other code
                    // shows the server message. A null result shows the parsing error. A non-null
                    // result that is not a StatusInfo is ignored.
                    if (statusInfo.getErrorCode() == 0) {
                        profileInfo = (ProfileInfo2) statusInfo.getObject();
                        setProfileInfo2(profileInfo);
                        setupChildren();

                    } else if (statusInfo.getErrorCode() == 408) {
                        backToLoginPage();
                    } else {
                        showMessage(getString(R.string.alert), statusInfo.getMessage());
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            super.callbackJson(StatusInfo, flagType, flagErrorCode, viewObject);
        }
    }
}
