/*
 * Shows AddReminderFragment as the only initial screen of the container, pushed with no
 * transition.
 */
package com.project.WhiteCoat.activities;

import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.reminder.AddReminderFragment;

public class AddMedicineReminderActivity extends BaseContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pushFragment(AddReminderFragment.newInstance(), Constants.TransitionType.NONE);
    }

    /**
     * Left empty: nothing is read from the launching intent, and the fragment is created without
     * arguments.
     */
    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {

    }

}
