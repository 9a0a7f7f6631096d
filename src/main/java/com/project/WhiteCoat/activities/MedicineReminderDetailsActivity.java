/*
 * Shows a single medicine reminder. receivedDataFromIntent decodes the JSON string extra into a
 * MedicineReminder, and onCreate passes it to MedicineReminderDetailsFragment.
 */
package com.project.WhiteCoat.activities;

import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.reminder.MedicineReminderDetailsFragment;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.WCApp;

public class MedicineReminderDetailsActivity extends BaseContainerActivity {

    public static final String EXTRA_REMINDER = "reminder";

    private MedicineReminder reminder;


    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {
        String jsonData = extras.getString(EXTRA_REMINDER);
        // A missing extra gives a null string, which Gson turns into a null reminder instead of
        // throwing.
        reminder = WCApp.GSON.fromJson(jsonData, MedicineReminder.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // reminder is null here unless receivedDataFromIntent has already stored it.
        pushFragment(MedicineReminderDetailsFragment.newInstance(reminder), Constants.TransitionType.NONE);
    }

}
