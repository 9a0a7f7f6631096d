/*
 * Hosts AddAddressFragment in the shared container screen and gives it an AddressInfo decoded from
 * a JSON string extra. receivedDataFromIntent stores the decoded object in addressInfo, and
 * onCreate then passes that field to the fragment. While the activity is alive it is registered on
 * the default EventBus. It takes CommonNetworkErrorEvent at priority 1, stops further delivery and
 * shows the error as a message.
 */
package com.project.WhiteCoat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.address.AddAddressFragment;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class AddAddressActivity extends BaseContainerActivity {

    public static final String EXTRA_ADDRESS_INFO = "address_info";

    private AddressInfo addressInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.add_address));
        // addressInfo is null here unless receivedDataFromIntent stored a value before this point.
        pushFragment(AddAddressFragment.newInstance(addressInfo), Constants.TransitionType.NONE);

        EventBus.getDefault().register(this);

        setButtonLeftDrawableOnly(R.drawable.icon_back_red);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {
        String jsonData = extras.getString(EXTRA_ADDRESS_INFO);
        // Gson returns null for a null string, so a missing extra leaves addressInfo null rather
        // than throwing.
        addressInfo = WCApp.GSON.fromJson(jsonData, AddressInfo.class);
    }

    @Override
    public void finish() {
        super.finish();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    @Subscribe(priority = 1)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent ev) {
        // Cancelling keeps lower-priority subscribers from showing the same error again; EventBus
        // allows this only inside a posting-thread handler like this one.
        EventBus.getDefault().cancelEventDelivery(ev);
        // A null or empty title falls back to the generic alert string, and the message is shown
        // as given.
        showMessageOnUIThread(TextUtils.isEmpty(ev.title) ? getString(R.string.alert) : ev.title, ev.message);
    }
}
