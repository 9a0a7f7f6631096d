/*
 * Hosts the sign-up flow. The optional JSON extra is parsed into a MyInfoResponse to open a
 * prefilled SignUpFragment; without it, a blank fragment opens instead. While resumed, the
 * activity listens on the default EventBus. It turns country-picker results and right app-bar
 * clicks into posted events, and shows network-error events as dialogs. onShowBack switches the
 * back button and back-press handling on or off together.
 */
package com.project.WhiteCoat.activities.signup;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.google.gson.Gson;
import com.project.WhiteCoat.Fragment.signup.SignUpFragment;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.eventbus.RightAppbarClickEvent;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SignupActivity extends BaseContainerActivity {
    private static final String EXTRA_MY_INFO = "extra_my_info";

    /**
     * myInfo should be MyInfoResponse JSON; a value that fails Utility.isNotEmpty sends onCreate
     * to the blank-form branch.
     */
    public static Intent getCallingIntent(Context context, String myInfo) {
        Intent intent = new Intent(context, SignupActivity.class);
        intent.putExtra(EXTRA_MY_INFO, myInfo);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setButtonLeftDrawableOnly(R.drawable.ic_back_arrow);

        String myInfo = getIntent().getStringExtra(EXTRA_MY_INFO);
        if (Utility.isNotEmpty(myInfo)) {
            Gson gson = GsonUtils.getInstance().getParser();
            final MyInfoResponse object = gson.fromJson(myInfo, MyInfoResponse.class);

            pushFragment(SignUpFragment.getInstance(object));
        } else {
            pushFragment(SignUpFragment.getInstance(true));
        }


    }

    @Override
    public void onResume() {
        super.onResume();
        // Registering here and unregistering in onPause limits the subscription to the resumed
        // period, so network errors show only while this screen is in front.
        EventBus.getDefault().register(this);
        onHideAppBar();
    }

    @Override
    protected void onPause() {
        EventBus.getDefault().unregister(this);
        super.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 5: country selection request
        if (requestCode == 5 && resultCode == Activity.RESULT_OK) {
            Gson gson = new Gson();
            // The extra holds Country JSON, parsed with a plain Gson instance rather than the
            // shared GsonUtils parser.
            Country country = gson.fromJson(data.getStringExtra("country"), Country.class);
            EventBus.getDefault().post(new SelectedCountryEvent(requestCode, country));
        }
    }

    /**
     * Changed only through onShowBack; while false, the back press is swallowed without calling
     * super.
     */
    private boolean isAllowBack = true;

    @Override
    public void onBackPressed() {
        if (!isAllowBack) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void receivedDataFromIntent(final Intent intent,
                                          final Bundle bundle) {

    }

    @Override
    public void onButtonRightClick(View view) {
        super.onButtonRightClick(view);
        EventBus.getDefault().post(new RightAppbarClickEvent());
    }
    public void onShowBack(boolean isShow){
        btnBack.setVisibility(isShow ? View.VISIBLE : View.GONE);
        isAllowBack = isShow;
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent event) {
        // Uses the generic alert string as the title when the event's title is null or empty.
        showMessage(TextUtils.isEmpty(event.title) ? getString(R.string.alert) : event.title, event.message);
    }
}
