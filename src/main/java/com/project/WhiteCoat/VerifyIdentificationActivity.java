/*
 * Reads a profile and two flags from the launch extras, shows the identification photo page, and
 * waits for onComplete with the saved profile. onComplete stores that profile here and in
 * MasterDataUtils. It then finishes with RESULT_OK, in some cases only after the address dialog
 * has run.
 */
package com.project.WhiteCoat;

import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.VerifyIdentificationPhotoFragment;
import com.project.WhiteCoat.Fragment.preconsult_address.PreConsultAddressDialog;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.activities.BaseContainerActivity;

/**
 * Asks for the identification number and photos of the profile passed as JSON in "EXTRA_PROFILE".
 * Once saved the screen closes with RESULT_OK; with "CHECK_LOCAL_ADDRESS" the consultation
 * address is asked for first when none is known yet.
 */
public class VerifyIdentificationActivity extends BaseContainerActivity {
    private ProfileInfo2 profileInfo;
    private boolean invalidPhoto;
    private boolean checkLocalAddress;

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {
        // Gson returns null for an absent extra, so callers must supply EXTRA_PROFILE before
        // isParent is used.
        profileInfo = WCApp.GSON.fromJson(extras.getString("EXTRA_PROFILE"), ProfileInfo2.class);
        // Both flags default to false when their extra is missing.
        invalidPhoto = extras.getBoolean("INVALID_PHOTO", false);
        checkLocalAddress = extras.getBoolean("CHECK_LOCAL_ADDRESS", false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setToolbarTitle(getString(R.string.id_verification));
        pushFragment(VerifyIdentificationPhotoFragment.newInstance(), Constants.TransitionType.NONE);
    }

    public boolean isParent() {
        return profileInfo.isParent();
    }

    public ProfileInfo2 getProfileInfo() {
        return profileInfo;
    }

    public boolean getInvalidPhoto() {
        return invalidPhoto;
    }

    public void onComplete(ProfileInfo2 profileInfo) {
        this.profileInfo = profileInfo;
        // The shared MasterDataUtils copy is replaced too, so later reads of it see the saved
        // profile.
        MasterDataUtils.getInstance().setProfileInfo(profileInfo);
        // The dialog appears only when all three hold: the flag is true, no location address is
        // stored and the profile has no consult address. If any one fails, the screen finishes at
        // once.
        if (checkLocalAddress && MasterDataUtils.getInstance().getLocationAddress() == null
                && profileInfo.getConsultAddress() == null) {
            // The picked address is ignored here; the callback only finishes.
            PreConsultAddressDialog.newInstance(locationAddress -> finishVerified())
                    .show(getSupportFragmentManager(), PreConsultAddressDialog.class.getSimpleName());
        } else {
            finishVerified();
        }
    }

    private void finishVerified() {
        setResult(RESULT_OK);
        finish();
    }
}
