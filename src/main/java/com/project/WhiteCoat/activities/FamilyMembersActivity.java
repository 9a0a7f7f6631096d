/*
 * Shows either the family member list or the add-member form, chosen by an int mode extra. A
 * boolean extra can switch the back icon to red. getCallingIntent writes both extras, and onCreate
 * reads them with list mode and not-red as defaults. checkFinish lets a hosted fragment close the
 * screen with RESULT_OK, but only in add mode. The activity takes network error events at priority
 * 1 while it is alive.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.family.AddFamilyMemberFragment;
import com.project.WhiteCoat.Fragment.family.FamilyInformationFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class FamilyMembersActivity extends BaseContainerActivity implements PopupCallback {
    /**
     * Mode values; any value other than SHOW_FAMILY_MEMBER selects the add form, not only
     * ADD_FAMILY_MEMBER.
     */
    public static int SHOW_FAMILY_MEMBER = 1;
    public static int ADD_FAMILY_MEMBER = 2;
    private static String EXTRA_INTENT_TYPE = "intent_type";
    private static String EXRTA_RED_COLOR = "red_color";
    private int typeShow;
    private boolean redColor;

    public static Intent getCallingIntent(Context context, int type, boolean isRedColor) {

        Intent intent = new Intent(context, FamilyMembersActivity.class);
        intent.putExtra(EXTRA_INTENT_TYPE, type);
        intent.putExtra(EXRTA_RED_COLOR, isRedColor);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        // Read in onCreate directly from getIntent(); receivedDataFromIntent in this class is
        // empty.
        typeShow = getIntent().getIntExtra(EXTRA_INTENT_TYPE, SHOW_FAMILY_MEMBER);
        redColor = getIntent().getBooleanExtra(EXRTA_RED_COLOR, false);

        // When the flag is false, the back icon from the base layout stays unchanged.
        if (redColor) {
            setButtonLeftDrawable(R.drawable.icon_back_red);
        }

        if (typeShow == SHOW_FAMILY_MEMBER) {
            pushFragment(new FamilyInformationFragment(), Constants.TransitionType.NONE);
        } else {
            pushFragment(new AddFamilyMemberFragment(), Constants.TransitionType.NONE);
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    @Subscribe(priority = 1)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent ev) {
        EventBus.getDefault().cancelEventDelivery(ev);
        showMessageOnUIThread(TextUtils.isEmpty(ev.title) ? getString(R.string.alert) : ev.title, ev.message);
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {

    }

    @Override
    public void callBackPopup(Object callBackTag, int positionBtnClick, int requestCode, Object data) {

    }

    /**
     * In list mode this does nothing and returns false. Otherwise it sets RESULT_OK, finishes and
     * returns true; for example, typeShow 2 gives true and closes the screen.
     */
    public boolean checkFinish() {
        if (typeShow == SHOW_FAMILY_MEMBER) {
            return false;
        }

        setResult(RESULT_OK);
        finish();
        return true;
    }

    public boolean isBlueColor() {
        // Inverse of the red flag, so a launch without that extra counts as blue.
        return !redColor;
    }
}
