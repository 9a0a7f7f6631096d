/*
 * Hosts ParentInvitationFragment for a child whose id arrives in an extra. While alive, it handles
 * network error events at priority 2, higher than the priority 1 used by the other screens here.
 * It cancels delivery, so lower-priority subscribers skip the event.
 */
package com.project.WhiteCoat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.family.ParentInvitationFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ShareChildActivity extends BaseContainerActivity {
    public static final String EXTRA_CHILD_ID = "EXTRA_CHILD_ID";

    private String childId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // childId is null unless receivedDataFromIntent stored it before this point.
        pushFragment(ParentInvitationFragment.newInstance(childId), Constants.TransitionType.NONE);

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(priority = 2)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent ev) {
        EventBus.getDefault().cancelEventDelivery(ev);
        showMessageOnUIThread(TextUtils.isEmpty(ev.title) ? getString(R.string.alert) : ev.title, ev.message);
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {
        // extras is checked for null, so a launch without extras leaves childId null instead of
        // throwing.
        if (extras != null) {
            childId = extras.getString(EXTRA_CHILD_ID);
        }
    }
}
