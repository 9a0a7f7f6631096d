/*
 * Lists laboratory results and passes the list an optional NotificationInfo that arrives as a
 * Serializable extra. The right app bar button is redirected here. It opens the share dialog when
 * the fragment in the container is LabResultDetailsFragment, and does nothing for any other
 * fragment.
 */
package com.project.WhiteCoat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.LabResultDetailsFragment;
import com.project.WhiteCoat.Fragment.labResult.LabResultsFragment;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.R;

public class LabResultActivity extends BaseContainerActivity {

    public static final String EXTRA_NOTIFICATION_INFO = "NOTIFICATION_INFO";

    private NotificationInfo notificationInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setToolbarTitle(getString(R.string.laboratory_results_title));

        // notificationInfo is null unless receivedDataFromIntent stored the extra before this
        // point.
        pushFragment(LabResultsFragment.newInstance(notificationInfo), Constants.TransitionType.NONE);
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {
        notificationInfo = (NotificationInfo) extras.getSerializable(EXTRA_NOTIFICATION_INFO);
    }

    /**
     * Overrides the base handler, so a listener set through setOnButtonRightClickListener is never
     * called on this screen.
     */
    @Override
    public void onButtonRightClick(View view) {
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);

        // instanceof is false for null, so an empty container is ignored as well.
        if (fragment instanceof LabResultDetailsFragment) {
            LabResultDetailsFragment labResultDetailsFragment = (LabResultDetailsFragment) fragment;
            labResultDetailsFragment.showShareLabResultDialog();
        }
    }
}
