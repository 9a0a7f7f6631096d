/*
 * Opens the appointment list on a chosen tab. getCallingIntent packs the tab index into an extra,
 * receivedDataFromIntent reads it back into pageInit, and onCreate hands pageInit to
 * AppointmentFragment. Back presses pop stacked fragments and finish the activity at the first
 * one.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.appointment.AppointmentFragment;
import com.project.WhiteCoat.R;

public class AppointmentHistory extends BaseContainerActivity {

    private static final String EXTRA_INIT_PAGE = "extra_init_page";
    /**
     * Tab indices passed to AppointmentFragment; HISTORY_TAB (0) is also the fallback when the
     * extra is absent.
     */
    public static final int HISTORY_TAB = 0;
    public static final int CANCELLED_TAB = 1;
    int pageInit = HISTORY_TAB;

    public static Intent getCallingIntent(Context context, int pageInit)
    {
        Intent mIntent = new Intent(context, AppointmentHistory.class);
        Bundle mBundle = new Bundle();

        mBundle.putInt(EXTRA_INIT_PAGE, pageInit);

        mIntent.putExtras(mBundle);

        return mIntent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // pageInit stays HISTORY_TAB unless receivedDataFromIntent has already stored the extra's
        // value.
        pushFragment(AppointmentFragment.newInstance(pageInit), Constants.TransitionType.NONE);

        setButtonLeftDrawableOnly(R.drawable.icon_back);
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {
       pageInit = getIntent().getIntExtra(EXTRA_INIT_PAGE,
                HISTORY_TAB);
    }

    @Override
    public void onBackPressed() {
        // A count above one pops the top fragment; at one or zero the activity finishes, so the
        // first screen is never popped on its own.
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        }
        else {
            finish();
        }
    }
}
