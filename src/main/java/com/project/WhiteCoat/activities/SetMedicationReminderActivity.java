/*
 * Opens SetReminderFragment with an optional reminder id and an optional PrescriptionInfo, both
 * taken from string extras. receivedDataFromIntent fills the two fields, and onCreate sets the
 * toolbar title and then passes both fields on.
 */
package com.project.WhiteCoat.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.reminder.SetReminderFragment;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;

import org.json.JSONException;
import org.json.JSONObject;

public class SetMedicationReminderActivity extends BaseContainerActivity {

    public static final String EXTRA_PRESCRIPTION_INFO = "prescription_info";
    public static final String EXTRA_REMINDER_ID = "reminder_id";

    private PrescriptionInfo prescriptionInfo;
    private String reminderId;

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {
        reminderId = extras.getString(EXTRA_REMINDER_ID);

        String jsonData = extras.getString(EXTRA_PRESCRIPTION_INFO);

        // A null or empty string skips parsing and leaves prescriptionInfo null.
        if (!TextUtils.isEmpty(jsonData)) {
            try {
                // org.json parses the text first; text it rejects throws JSONException, which is
                // caught and logged, and prescriptionInfo stays null.
                JSONObject jPrescriptionInfo = new JSONObject(jsonData);
                prescriptionInfo = WCApp.GSON.fromJson(jsonData, PrescriptionInfo.class);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();

        // Either argument may be null here; for example, a launch with only a reminder id passes a
        // null prescription.
        pushFragment(SetReminderFragment.newInstance(reminderId, prescriptionInfo), Constants.TransitionType.NONE);


    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.text_reminder));

    }


}
