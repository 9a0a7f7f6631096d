/*
 * Hosts a two-page sign-up form in a view pager with swiping turned off, and combines the answers
 * from both pages into one RegisterRequest. The personal page passes its JSON to goToNextPage,
 * which saves it in personalInfo and moves to the second page. The region page passes its JSON to
 * register, which merges both sets of answers into the request and hands it to SignupPresenter.
 * The presenter reports back through the SignupContact.View callbacks: loading, alerts, and
 * success, which opens the OTP screen. While the fragment is started, it listens on the default
 * EventBus for the country picked for the region page.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.JazzyView.JazzyViewPager;
import com.project.WhiteCoat.CustomView.PagerSlidingTabStrip;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Fragment.otp.OTPFragment2;
import com.project.WhiteCoat.Fragment.signup.SignUpPersonalInfoFragment;
import com.project.WhiteCoat.Fragment.signup.SignUpRegionInfoFragment;
import com.project.WhiteCoat.Fragment.signup.SignupContact;
import com.project.WhiteCoat.Fragment.signup.SignupPresenter;
import com.project.WhiteCoat.Parser.request.RegisterRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;

/**
 * Two-step sign-up: personal details, then country, phone and language. The first page hands its
 * answers over with goToNextPage, the second with register, which sends both together and goes on
 * to the OTP check. Pages change only from these calls or the tabs, not by swiping.
 */
public class SimpleSignUpFragment extends BaseFragmentNew implements SignupContact.View {
    /**
     * None of these views is assigned in this class, but onViewCreated uses them, so they must be
     * set before it runs.
     */
    ImageView btnBack;
    ImageView btnRight;
    TextView tvTitle;
    View appBarDivider;
    PagerSlidingTabStrip tabIndicator;
    JazzyViewPager viewPager;

    /**
     * getItem returns these same two instances, and onSelectedCountryEvent forwards directly to
     * regionInfoFragment.
     */
    private final SignUpPersonalInfoFragment personalInfoFragment = new SignUpPersonalInfoFragment();
    private final SignUpRegionInfoFragment regionInfoFragment = new SignUpRegionInfoFragment();
    /**
     * Null until the first page calls goToNextPage; register treats null as the first page not yet
     * done.
     */
    private JSONObject personalInfo;
    private SignupPresenter presenter;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_simple_sign_up;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The presenter gets this fragment as its view, so its results come back through the
        // callbacks below.
        presenter = new SignupPresenter(getContext(), this);
        tvTitle.setText(R.string.text_sign_up);
        String[] titles = {getString(R.string.personal_info), getString(R.string.region_info)};
        // With swiping off, the page changes only through setCurrentItem calls in this class or
        // taps on the tab strip.
        viewPager.setPagingEnabled(false);
        // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT lets only the visible page reach the resumed
        // state; the other page stops at started, so a page's onResume runs when that page is
        // shown.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager(), FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            @NonNull
            @Override
            public Fragment getItem(int position) {
                return position == 0 ? personalInfoFragment : regionInfoFragment;
            }

            @Override
            public int getCount() {
                // There are two pages, one per title; in getItem, any position other than 0 gives
                // the region page.
                return titles.length;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }
        });
        tabIndicator.setViewPager(viewPager);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps the pair balanced across
        // restarts, and country events arrive only while the fragment is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * The phone country picked for the second page arrives through the host activity.
     */
    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        // @Subscribe sets no thread mode here, so this runs on the thread that posted the event.
        regionInfoFragment.onSelectedCountryEvent(event.country);
    }

    /**
     * Back on the second page returns to the first and keeps personalInfo; back on the first page
     * leaves through the activity.
     */
    public void onBackClick() {
        if (viewPager.getCurrentItem() > 0) {
            viewPager.setCurrentItem(0);
        } else {
            getActivity().onBackPressed();
        }
    }

    public void onCloseClick() {
        getActivity().onBackPressed();
    }

    /**
     * A later call replaces the saved answers, so submitting the first page again changes what
     * register sends.
     */
    public void goToNextPage(JSONObject personalInfo) {
        this.personalInfo = personalInfo;
        viewPager.setCurrentItem(1);
    }

    public void register(JSONObject regionInfo) {
        // Reached through the tabs before the first page was completed.
        if (personalInfo == null) {
            viewPager.setCurrentItem(0);
            return;
        }
        RegisterRequest request = new RegisterRequest();
        request.setEmail(personalInfo.optString("email"));
        request.setPassword(personalInfo.optString("password"));
        // First and last names are joined into the single first-name field; optString gives "" for
        // a missing key, and trim then drops the extra space, e.g. "Ann" and "" give "Ann".
        request.setFirstName((personalInfo.optString("first_name") + " " + personalInfo.optString("last_name")).trim());
        // Birth date and member id are set only when their keys exist; otherwise the request keeps
        // whatever it holds by default.
        if (personalInfo.has("date_of_birth")) {
            request.setDateOfBirth(personalInfo.optString("date_of_birth"));
        }
        if (personalInfo.has("mem_id")) {
            request.setMemId(personalInfo.optString("mem_id"));
        }
        request.setPhone(regionInfo.optString("phone"));
        // A missing id falls back to -1 and a missing newsletter flag to false; the request goes
        // to the presenter with no further checks here.
        request.setPhoneCountryId(regionInfo.optInt("phone_country_id", -1));
        request.setCountryOfResidence(regionInfo.optInt("country_of_residence", -1));
        request.setLanguageCode(regionInfo.optString("language_code"));
        request.setNewsLetter(regionInfo.optBoolean("news_letter"));
        presenter.onRegister(request);
    }

    @Override
    public void onToggleLoading(boolean show) {
        toggleLoading(show);
    }

    @Override
    public void onRegisterSuccess(ProfileInfo2 info) {
        Bundle bundle = new Bundle();
        // The OTP screen gets the token and phone from the registration result, not from the
        // form's answers.
        bundle.putString("ACCESS_TOKEN", info.getAccessToken());
        bundle.putString("LAYER_NAME", "");
        bundle.putString("PHONE", info.getPhone());
        bundle.putSerializable("PROFILE", info);
        bundle.putBoolean("UPDATE_PHONE", false);
        Fragment fragment = OTPFragment2.getInstance(null);
        fragment.setArguments(bundle);
        // If this fragment has no arguments, the OTP screen is pushed with a null layer.
        String layerId = getArguments() != null ? getArguments().getString("LAYER_NAME") : null;
        pushFragment(layerId, fragment, " OTP Verification", 0, true, false);
    }

    @Override
    public void onShowAlert(String title, String message) {
        DialogOK2.showDialog(getContext(), title, message);
    }

    // The presenter calls the remaining callbacks only from the draft, e-mail and national
    // sign-in steps, which this form does not use.

    @Override
    public void onEmailValid() {
    }

    @Override
    public void onGetDraftIndoSuccess(ProfileInfo2 profileInfo2) {
    }

    @Override
    public void onRequireActiveAccount(String message, String accessToken) {
    }

    @Override
    public void onResetFromSignup() {
    }

    @Override
    public void onVerifyOTPSingPass(String token, boolean isSignup) {
    }

    @Override
    public void onGotoMainScreen() {
    }

    @Override
    public void onSignupSingPass(String url) {
    }
}
