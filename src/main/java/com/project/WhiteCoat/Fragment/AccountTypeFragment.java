/*
 * Shows the user's account type. It fills a corporate section and a subscription section from the
 * stored profile, and shows a divider only when both apply. The view is inflated, bound and filled
 * once and kept in a field; later onCreateView calls detach and reuse it, so the figures come from
 * the profile read at first creation. Back key presses go to onBackPressed, and the toolbar is set
 * on each resume.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;

public class AccountTypeFragment extends BaseFragment {

    private View thisView;
    /**
     * Taken from getProfileInfo2 in initUI and must be non-null there, because fillDataInfo reads
     * it without a check.
     */
    private ProfileInfo2 profileInfo;

    @BindView(R.id.subscriptionLayout)
    protected RelativeLayout subscriptionLayout;

    @BindView(R.id.lblActive)
    protected TextView lblActive;

    @BindView(R.id.corporateLayout)
    protected RelativeLayout corporateLayout;

    @BindView(R.id.lblCorporateCompanyName)
    protected TextView lblCorporateCompanyName;

    @BindView(R.id.lblCorporateAccountNo)
    protected TextView lblCorporateAccountNo;

    @BindView(R.id.lblSubscriptionConsultLeft)
    protected TextView lblSubscriptionConsultLeft;

    @BindView(R.id.lblSubscriptionAccountNo)
    protected TextView lblSubscriptionAccountNo;

    @BindView(R.id.lblActiveSubscription)
    protected TextView lblActiveSubscription;

    @BindView(R.id.deli)
    protected View deli;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());

        // Only the first call inflates and fills the layout; the field keeps the view across
        // recreations.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.account_info, null);
            ButterKnife.bind(this, thisView);

            initUI();

            callingGoogleAnalytic("Account Type");
        }

        // Do not inflate the layout again.
        // Recreating the view may result in duplicate children
        else {
            // A reused view can still belong to its old container, and Android will not add a view
            // that already has a parent.
            if ((thisView.getParent()) != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new android.view.View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                // Reacting only to ACTION_UP makes one press produce one onBackPressed call.
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {

                    onBackPressed();
                    return true;
                } else {
                    return false;
                }

            }
        });


        return thisView;
    }

    // Setting the Tool Bar title
    @Override
    public void onResume() {
        super.onResume();

        setMenuVisibility(true, 5, getString(R.string.account_type), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    public void initUI() {

        profileInfo = getProfileInfo2();

        fillDataInfo();

    }

    /**
     * Each section is shown only when its part of the profile is non-null, and is set to GONE
     * otherwise so no empty rows remain.
     */
    public void fillDataInfo() {

        if (profileInfo.getCorporate() != null) {

            corporateLayout.setVisibility(View.VISIBLE);

            lblCorporateCompanyName.setText(profileInfo.getCorporate().getName());
            lblCorporateAccountNo.setText(profileInfo.getCorporate().getCorporateMemberID());


        } else {
            corporateLayout.setVisibility(View.GONE);
        }

        if (profileInfo.getSubscription() != null) {

            lblSubscriptionAccountNo.setText(profileInfo.getSubscription().getMemberId());
            // Converted to text because an int passed to setText is taken as a string resource id.
            lblSubscriptionConsultLeft.setText(String.valueOf(profileInfo.getSubscription().getConsultLeft1()));
            subscriptionLayout.setVisibility(View.VISIBLE);

            if (profileInfo.getSubscription() != null) {
                // Any count above zero marks the subscription active with a blue badge, e.g. 2
                // left shows active; 0 or fewer shows inactive in gray.
                if (profileInfo.getSubscription().getConsultLeft1() > 0) {
                    lblActiveSubscription.setBackgroundResource(R.drawable.rounded_blue);
                    lblActiveSubscription.setText(getString(R.string.label_active));
                } else {
                    lblActiveSubscription.setBackgroundResource(R.drawable.rounded_gray);
                    lblActiveSubscription.setText(getString(R.string.inactive));
                }
            }
        } else {
            subscriptionLayout.setVisibility(View.GONE);
        }

        // The divider separates the two sections, so it appears only when both are visible.
        if (profileInfo.getCorporate() != null && profileInfo.getSubscription() != null) {
            deli.setVisibility(View.VISIBLE);
        } else {
            deli.setVisibility(View.GONE);
        }
    }

    @Override
    public void callBackPopup(Object result, int request, int type, Object object) {
        super.callBackPopup(result, request, type, object);
    }

    @Override
    public void jsonError(String response, int request) {
        super.jsonError(response, request);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void callbackJson(Object result, int type, int request, View view) {
        super.callbackJson(result, type, request, view);
    }

}
