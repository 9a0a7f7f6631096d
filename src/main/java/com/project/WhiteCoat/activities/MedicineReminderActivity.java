/*
 * Hosts MedicineReminderFragment as the first container screen with no transition, and reads
 * nothing from the launching intent.
 */
package com.project.WhiteCoat.activities;

import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.reminder.MedicineReminderFragment;

public class MedicineReminderActivity extends BaseContainerActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        pushFragment(new MedicineReminderFragment(), Constants.TransitionType.NONE);
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {

    }

}
