package com.project.WhiteCoat.activities.login;

import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.login.LoginFragment;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Hosts the log-in form; the form has its own header, so the shared app bar is hidden.
 */
public class LoginActivity extends BaseContainerActivity {

    /**
     * Nothing is read from the launching intent.
     */
    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The bar is hidden before the first fragment goes in, so the form never shows under it.
        onHideAppBar();
        pushFragment(new LoginFragment(), Constants.TransitionType.NONE);
    }

    /**
     * The sign-up pages opened from here pick a phone country with request code 5; the pick is
     * handed on as a SelectedCountryEvent.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 5 with RESULT_OK carries a country, so the data is read only in that
        // case.
        if (requestCode == 5 && resultCode == RESULT_OK) {
            // The country arrives as JSON in the "country" extra.
            Country country = new Gson().fromJson(data.getStringExtra("country"), Country.class);
            // The request code goes along so subscribers can tell which picker answered.
            EventBus.getDefault().post(new SelectedCountryEvent(requestCode, country));
        }
    }
}
