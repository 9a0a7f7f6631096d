/*
 * Drives sign-up from the intro screen through the server's OTP check. It checks the account the
 * backend stores, its active flag and the session that follows. filledSignUp completes every field
 * the form needs, and smsCode reads the code recorded for the account, so a test can type it as a
 * user would. LoginTest's helpers are reused for dialogs, tokens and the login of an inactive
 * account.
 */
package com.project.WhiteCoat.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.signup.SignupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowListPopupWindow;

import java.time.Duration;
import java.util.List;
import java.util.UUID;

import backend.Store;

/** Sign-up with the OTP check, from the app intro's Sign up. */
public class SignUpTest extends AppTest {

    /**
     * setText fires the field's text-change listeners but sends no key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** The app's start, Sign up, and the form filled in (the full name as given). */
    static Activity filledSignUp(String fullName, String email) {
        Activity intro = startApp();
        intro.findViewById(R.id.app_intro_btnSignUp).performClick();
        Activity signup = open(shadowOf(intro).getNextStartedActivity());
        assertTrue(signup instanceof SignupActivity);
        // Advances the main looper by one second before typing, letting the form's delayed setup
        // finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        type(signup, R.id.edt_full_name, fullName);
        type(signup, R.id.edt_email, email);
        type(signup, R.id.edt_password, "secret1");
        type(signup, R.id.edt_comfirmed_password, "secret1");
        type(signup, R.id.edt_phone, "98765432");
        // The date-of-birth picker opens an AlertDialog, and its positive button accepts the
        // preset date.
        signup.findViewById(R.id.tv_dob).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        signup.findViewById(R.id.tv_gender_female).performClick();
        signup.findViewById(R.id.national_picker).performClick();
        // The popup item is chosen by Singapore's index in the same nationality list the app uses,
        // not by a fixed position.
        ShadowListPopupWindow.getLatestListPopupWindow().performItemClick(Utility.getNationality(signup).indexOf("Singapore"));
        signup.findViewById(R.id.ckbTermsAndConditions).performClick();
        idle();
        return signup;
    }

    /** The last code the stand-in sent to the account's phone, as the SMS brings it. */
    static String smsCode(Store.Account account) {
        List<JsonObject> codes = account.records("otp_codes");
        // size() - 1 takes the latest code, so a resent code wins. With no codes recorded, this
        // get throws.
        return codes.get(codes.size() - 1).get("code").getAsString();
    }

    static String newEmail() {
        // The random 8-character suffix gives each test a fresh email, so a second sign-up does
        // not hit an existing account.
        return "s" + UUID.randomUUID().toString().substring(0, 8) + "@example.com";
    }

    @Test
    public void signUpStoresTheAccountAndTheSmsCodeActivatesIt() {
        String email = newEmail();
        Activity signup = filledSignUp("Mei Lin", email);
        signup.findViewById(R.id.btn_proceed).performClick();
        // Waits for both the account and at least one OTP code, since the test needs the code
        // next.
        waitFor(() -> backend.store.account(email) != null && !backend.store.account(email).records("otp_codes").isEmpty());
        Store.Account account = backend.store.account(email);
        assertEquals("secret1", account.password);
        // The whole full name is stored in first_name, and the female gender button is stored as
        // "female".
        assertEquals("Mei Lin", account.profile.get("first_name").getAsString());
        assertEquals("female", account.profile.get("gender").getAsString());
        // The account stays inactive until the code is confirmed.
        assertFalse(account.active);
        LoginTest.dialogWith(signup.getString(R.string.otp_sent));
        ShadowDialog.getLatestDialog().dismiss();

        // The code is typed into the pin entry view as text, and lblNext submits it.
        type(signup, R.id.pinEntryView, smsCode(account));
        signup.findViewById(R.id.lblNext).performClick();
        // The success dialog names the user; its OK button starts the main activity.
        LoginTest.dialogWith("Mei Lin");
        assertTrue(account.active);
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        Activity main = open(shadowOf(signup).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);
        assertEquals(account, backend.store.accountByToken(LoginTest.token()));
    }

    @Test
    public void anEmptyNameIsMarkedAndNothingIsStored() {
        String email = newEmail();
        Activity signup = filledSignUp("", email);
        signup.findViewById(R.id.btn_proceed).performClick();
        idle();
        assertEquals(signup.getString(R.string.required), ((TextView) signup.findViewById(R.id.edt_full_name)).getError().toString());
        assertNull(backend.store.account(email));
    }

    @Test
    public void aWrongCodeCountsAnAttemptAndLeavesTheAccountInactive() {
        String email = newEmail();
        Activity signup = filledSignUp("Mei Lin", email);
        signup.findViewById(R.id.btn_proceed).performClick();
        LoginTest.dialogWith(signup.getString(R.string.otp_sent));
        ShadowDialog.getLatestDialog().dismiss();
        Store.Account account = backend.store.account(email);
        // Adds 1 to the real code modulo 10000 and pads it to four digits, so the result is always
        // wrong yet well-formed: 0042 becomes 0043, and 9999 becomes 0000.
        type(signup, R.id.pinEntryView, String.format("%04d", (Integer.parseInt(smsCode(account)) + 1) % 10000));
        signup.findViewById(R.id.lblNext).performClick();
        TextView retry = signup.findViewById(R.id.lblOTPRetryCount);
        waitFor(() -> retry.getText().length() > 0);
        // One wrong code is reported as attempt 1 of 5 through the otp_code_invalid format.
        assertEquals(signup.getString(R.string.otp_code_invalid, 1, 5), retry.getText().toString());
        assertFalse(account.active);
    }

    @Test
    public void anEmailAlreadyUsedShowsTheServersMessage() {
        Store.Account existing = newAccount("secret1");
        Activity signup = filledSignUp("Mei Lin", existing.email);
        signup.findViewById(R.id.btn_proceed).performClick();
        LoginTest.dialogWith("An account with this email already exists.");
        // The existing account keeps its password, so the refused sign-up overwrote nothing.
        assertEquals("secret1", existing.password);
    }

    /** Log-in of an account not yet activated leads to the OTP step for its phone. */
    @Test
    public void logInOfAnInactiveAccountGoesThroughTheOtpStep() {
        Store.Account account = newAccount("secret1");
        // The account is made inactive before login, so the server refuses the session until the
        // OTP is confirmed.
        account.active = false;
        Activity login = LoginTest.logIn(account.email, "secret1");
        LoginTest.dialogWith(login.getString(R.string.account_not_activated));
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        waitFor(() -> !account.records("otp_codes").isEmpty());
        // The first recorded code must be addressed to the account's phone.
        assertEquals("91234567", account.records("otp_codes").get(0).get("phone").getAsString());
        LoginTest.dialogWith(login.getString(R.string.otp_sent));
        ShadowDialog.getLatestDialog().dismiss();
        type(login, R.id.pinEntryView, smsCode(account));
        login.findViewById(R.id.lblNext).performClick();
        // Activation is checked in the store after the code is submitted.
        waitFor(() -> account.active);
    }
}
