/*
 * Drives the login screen from the intro activity and checks three outcomes: what the backend's
 * store records, the token the app saves in preferences under CUSTOMER_TOKEN, and which activity
 * or dialog follows. The static helpers open the screen, type the fields, press login and wait for
 * dialogs; SignUpTest reuses them. Each test either reaches the server and waits for its
 * asynchronous reply, or asserts after idle that nothing was sent.
 */
package com.project.WhiteCoat.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.activities.login.LoginActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Log in, log out and the forgotten password, from the app's start. */
public class LoginTest extends AppTest {

    /** From the app's start: Log in, then type email and password (either may be empty). */
    static Activity loginScreen(String email, String password) {
        // Robolectric only records the intent started by the Log in button; open turns that intent
        // into the running login activity.
        Activity intro = startApp();
        intro.findViewById(R.id.app_intro_btnLogin).performClick();
        Activity login = open(shadowOf(intro).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.txtEmail)).setText(email);
        ((EditText) login.findViewById(R.id.edt_password)).setText(password);
        return login;
    }

    /**
     * Same as loginScreen plus a press on the login button. It returns at once, without waiting
     * for the request, so callers wait for the effect themselves.
     */
    static Activity logIn(String email, String password) {
        Activity login = loginScreen(email, password);
        login.findViewById(R.id.btn_login).performClick();
        return login;
    }

    /** Waits for a dialog showing the text and returns all it shows. */
    static String dialogWith(String text) {
        // The check repeats until the latest dialog is both showing and contains the text, since
        // server replies arrive asynchronously. The texts are joined with "|" so callers can
        // search them with contains.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), text));
        return String.join("|", texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }

    /**
     * An empty string, not null, means no session is stored, as the tests below assert.
     */
    static String token() {
        return SharePreferenceData.getResultData(RuntimeEnvironment.getApplication(), "CUSTOMER_TOKEN");
    }

    @Test
    public void logInOpensMainWithTheStoredProfile() {
        Store.Account account = newAccount("secret1");
        Activity login = logIn(account.email, "secret1");
        // Waits only until an activity has been requested, then opens it.
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Activity main = open(shadowOf(login).getNextStartedActivity());
        assertTrue(main instanceof MainActivity);
        // The saved token must resolve back to this account in the store, and the profile code
        // held by MasterDataUtils must match the stored profile.
        assertEquals(account, backend.store.accountByToken(token()));
        assertEquals(account.profile.get("code").getAsString(), MasterDataUtils.getInstance().getProfileInfo().getCode());
        assertTrue(shows(main.getWindow().getDecorView(), "Alex Tan"));
    }

    @Test
    public void anEmptyEmailTurnsItsHintRedAndSendsNothing() {
        // With an empty email the check happens before any request is made.
        Activity login = logIn("", "secret1");
        EditText email = login.findViewById(R.id.txtEmail);
        assertEquals(login.getResources().getColor(R.color.red_color), email.getCurrentHintTextColor());
        // idle runs pending main-thread work, so a late dialog or navigation would still be caught
        // by the null checks.
        idle();
        assertNull(ShadowDialog.getLatestDialog());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void aWrongPasswordShowsTheServersMessageAndKeepsNoSession() {
        Store.Account account = newAccount("secret1");
        Activity login = logIn(account.email, "wrong");
        String shown = dialogWith("The email or password is incorrect.");
        // The dialog must contain the app's own invalid-credentials string alongside the server's
        // message.
        assertTrue(shown, shown.contains(login.getString(R.string.invalid_email_address_password)));
        // A refused login leaves no token behind.
        assertEquals("", token());
        assertNull(shadowOf(login).peekNextStartedActivity());
    }

    @Test
    public void anUnknownEmailShowsTheServersMessage() {
        logIn("nobody@example.com", "secret1");
        dialogWith("No account was found for this email.");
    }

    @Test
    public void logOutEndsTheSessionOnTheServerAndOpensLogIn() {
        Store.Account account = newAccount("secret1");
        signIn(account);
        // The token is captured before logout, so its removal on the server can be checked after
        // the app clears it locally.
        String token = token();
        Activity main = startApp();
        // tab4Layout opens the tab holding the logout row; idle lets that tab build before the row
        // is looked up.
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        main.findViewById(R.id.profile_rowLogout).performClick();
        // Waits on the server rather than the UI: the session has ended once the old token no
        // longer resolves to an account.
        waitFor(() -> backend.store.accountByToken(token) == null);
        assertEquals("", token());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Besides opening LoginActivity, the main activity finishes.
        assertTrue(main.isFinishing());
    }

    @Test
    public void aForgottenPasswordIsSentForAKnownEmail() {
        Store.Account account = newAccount("secret1");
        // Both fields are left empty. After the switch to the forgotten-password view, the email
        // is typed into txtEmail, which is looked up again after idle.
        Activity login = loginScreen("", "");
        login.findViewById(R.id.lblForgetPassword).performClick();
        idle();
        ((EditText) login.findViewById(R.id.txtEmail)).setText(account.email);
        login.findViewById(R.id.lblSubmit).performClick();
        assertTrue(dialogWith(account.email).contains(login.getString(R.string.password_reset)));
        // Exactly one password_resets record shows the request reached the server once.
        assertEquals(1, account.records("password_resets").size());
    }

    @Test
    public void aForgottenPasswordForAnUnknownEmailShowsTheServersMessage() {
        Activity login = loginScreen("", "");
        login.findViewById(R.id.lblForgetPassword).performClick();
        idle();
        ((EditText) login.findViewById(R.id.txtEmail)).setText("nobody@example.com");
        login.findViewById(R.id.lblSubmit).performClick();
        dialogWith("No account was found for this email.");
    }
}
