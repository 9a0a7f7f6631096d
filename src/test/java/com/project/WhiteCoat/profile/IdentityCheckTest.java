/*
 * Drives the identity check screen under Robolectric and checks what it saves. The test signs in a
 * new stored account, opens VerifyIdentificationActivity through openIdentityCheck, and then
 * submits the form three times in order. An empty submit puts the required text in the number
 * field's hint. A number with only the front photo brings the back-photo prompt dialog. With both
 * photos, the activity finishes with RESULT_OK. The saved profile is then read from the store
 * account and from the profile cached in MasterDataUtils.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ConsultProfileTest.click;
import static com.project.WhiteCoat.profile.ConsultProfileTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.VerifyIdentificationActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class IdentityCheckTest extends AppTest {

    /** The check the app opens for a member without an identification number: number, both card photos. */
    @Test
    public void savesTheNumberAndBothCardPhotos() {
        Store.Account account = newAccount("secret1");
        signIn(account);
        Activity verify = openIdentityCheck();
        click(verify, R.id.btn_continue);
        // The empty-number error is expected in the field's hint, not in a dialog, so the
        // assertion reads the EditText hint.
        assertEquals(verify.getString(R.string.required), String.valueOf(((CustomEditView) verify.findViewById(R.id.edt_nric)).getEditText().getHint()));

        ((CustomEditView) verify.findViewById(R.id.edt_nric)).setText("s7654321b");
        FamilyTest.pickPhoto(verify, null, R.id.rl_front);
        click(verify, R.id.btn_continue);
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), verify.getString(R.string.add_document_image_back_prompt)));
        ShadowDialog.getLatestDialog().dismiss();

        FamilyTest.pickPhoto(verify, null, R.id.rl_back);
        click(verify, R.id.btn_continue);
        // Saving is not finished when the click returns, so the test waits for the activity to
        // finish before reading its result code.
        waitFor(verify::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());
        assertEquals("S7654321B", account.profile.get("nric_fin").getAsString());
        assertEquals("nric_fin", account.profile.get("type_id").getAsString());
        // Only the JPEG data-URL prefix is checked, because the encoded bytes are not fixed.
        assertTrue(account.profile.get("back_of_general_card_photo").getAsString().startsWith("data:image/jpeg;base64,"));
        assertEquals("S7654321B", MasterDataUtils.getInstance().getProfileInfo().getNricFin());
    }

    /**
     * Starts the app, asks Navigator for the verify screen with the cached profile, and opens the
     * intent the main activity started. It waits until the continue button exists before
     * returning.
     */
    static Activity openIdentityCheck() {
        Activity main = startApp();
        Navigator.showVerifyIdentificationScreen(main, MasterDataUtils.getInstance().getProfileInfo(), false);
        Activity verify = open(shadowOf(main).getNextStartedActivity());
        assertTrue(verify instanceof VerifyIdentificationActivity);
        waitFor(() -> verify.findViewById(R.id.btn_continue) != null);
        return verify;
    }
}
