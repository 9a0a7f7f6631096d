package com.project.WhiteCoat;

import android.app.Activity;
import android.os.Bundle;

import com.google.gson.JsonElement;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.SharedManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import rx.Observable;

/**
 * The launcher: stores the server's master data ("PROJECT_INFO") and medication list
 * ("MEDICATION_INFO") that MainActivity reads, then opens MainActivity when a session is kept,
 * or else the app intro with its log-in and sign-up.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Observable.zip(NetworkService.getMasterData(), NetworkService.getMedicationInfos(), (masterData, medications) -> {
            SharePreferenceData.putResultData(this, "PROJECT_INFO", masterData.toString());
            SharePreferenceData.putResultData(this, "MEDICATION_INFO", medications.toString());
            return true;
        }).subscribe(new SubscriberImpl<Boolean>() {
            @Override
            public void onNext(Boolean stored) {
                openMain();
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // MainActivity shows the connection problem; data from an earlier start stays usable.
                // With none stored yet, the problem is shown here and OK tries again.
                if (SharePreferenceData.getResultData(SplashActivity.this, "PROJECT_INFO").length() > 0) {
                    openMain();
                } else {
                    DialogOK2.showDialog(SplashActivity.this, getString(R.string.internet_connection),
                            getString(R.string.no_internet_connection), (dialog, which) -> recreate());
                }
            }
        });
    }

    private void openMain() {
        if (SharedManager.getInstance().tokenNotEmpty()) {
            Navigator.showMainScreen(this, false, false);
        } else {
            Navigator.showAppIntroScreen(this);
            finish();
        }
    }
}
