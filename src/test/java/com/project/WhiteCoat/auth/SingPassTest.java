/*
 * Covers log-in and sign-up through the external sign-in service, with the service's pages served
 * by the test backend. `person` registers someone the service knows; `signInAtService` fetches
 * that person's sign-in page and hands the redirect it contains to the app's web view client, the
 * step a real browser would take. Log-in goes through `singPassLogin`; a person linked to no
 * account is sent on to a pre-filled sign-up form by `signUpFormFromLogin`, and the tests then
 * check that accounts are created or linked with the service's uuid and data.
 */
package com.project.WhiteCoat.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.SingPassActivity;
import com.project.WhiteCoat.activities.signup.SignupActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;
import java.util.UUID;

import backend.Store;

/** Log-in and sign-up through the national sign-in service's stand-in. */
public class SingPassTest extends AppTest {

    /** A person the national sign-in service knows (its MyInfo data). */
    static JsonObject person() {
        JsonObject person = new JsonObject();
        // Builds an id from a random seven-digit number between a letter prefix and suffix; for
        // example, a random value of 0.5 gives 1000000 + 4499999, so "S5499999A". A fresh id each
        // call keeps tests from sharing a person.
        String nric = "S" + (1000000 + (int) (Math.random() * 8999999)) + "A";
        person.addProperty("uuid", UUID.randomUUID().toString());
        person.addProperty("nric", nric);
        person.addProperty("name", "Tan Mei Ling");
        person.addProperty("sex", "F");
        person.addProperty("nationality", "Singapore");
        person.addProperty("dob", "1985-04-12");
        person.addProperty("mobileno", "87654321");
        // The email is derived from the id, so it is unique to this person too.
        person.addProperty("email", "p" + nric.toLowerCase() + "@example.com");
        // Registering under the id is what lets the backend's sign-in page answer for this person.
        backend.store.myInfo.put(nric, person);
        return person;
    }

    /** The person signs in on the page the web view shows; the web view follows the page's redirect. */
    static void signInAtService(Activity activity, JsonObject person) {
        WebView[] shown = new WebView[1];
        // Waits until the web view exists and has loaded a URL; the one-slot array carries the
        // found view out of the lambda.
        waitFor(() -> (shown[0] = activity.findViewById(R.id.webView)) != null && shadowOf(shown[0]).getLastLoadedUrl() != null);
        WebView webView = shown[0];
        String page;
        // The person's id is added to the page URL the app loaded, so the backend answers as if
        // that person had signed in. The `&` assumes that URL already has a query string.
        try (InputStream in = new URL(shadowOf(webView).getLastLoadedUrl() + "&nric=" + person.get("nric").getAsString()).openStream()) {
            page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        // The `(?s)` flag lets `.*` span line breaks, so the whole page is replaced by the text
        // after `url=` up to the next double quote: the redirect target.
        Uri callback = Uri.parse(page.replaceFirst("(?s).*url=([^\"]+)\".*", "$1"));
        // The web view client is called directly with a request marked as a main-frame redirect,
        // as the platform would deliver it when following the page's redirect.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, new WebResourceRequest() {
            public Uri getUrl() { return callback; }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return true; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Map.of(); }
        });
    }

    static Activity singPassLogin(JsonObject person) {
        // Starts from the log-in screen with both fields empty, since the service needs no
        // password.
        Activity login = LoginTest.loginScreen("", "");
        login.findViewById(R.id.ln_login_with_singpass).performClick();
        signInAtService(login, person);
        return login;
    }

    @Test
    public void aLinkedAccountLogsInThroughTheService() {
        JsonObject person = person();
        Store.Account account = newAccount("secret1");
        // Linking the account to the person's uuid is what makes the service log-in find it.
        account.profile.add("singpass_uuid", person.get("uuid"));
        Activity login = singPassLogin(person);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertTrue(open(shadowOf(login).getNextStartedActivity()) instanceof MainActivity);
        // The token the app saved after log-in belongs to the linked account.
        assertEquals(account, backend.store.accountByToken(LoginTest.token()));
    }

    /** A log-in through the service by a person it links to no account: the sign-up form it leads to. */
    static Activity signUpFormFromLogin(JsonObject person) {
        Activity login = singPassLogin(person);
        // the answer hides the first page, then opens the consent page 3 s later
        waitFor(() -> login.findViewById(R.id.fl_webview).getVisibility() == View.GONE);
        // Four seconds passes the 3 s delay before the consent page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        // The consent page asks the person to sign in again.
        signInAtService(login, person);
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        // No session token is saved for a person with no account.
        assertEquals("", LoginTest.token());
        return open(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aPersonWithoutAnAccountGetsNoSessionButTheSignUpFormFilledIn() {
        JsonObject person = person();
        Activity signup = signUpFormFromLogin(person);
        assertTrue(signup instanceof SignupActivity);
        assertEquals("Tan Mei Ling", ((TextView) signup.findViewById(R.id.edt_full_name)).getText().toString());
        assertEquals(person.get("nric").getAsString(), ((TextView) signup.findViewById(R.id.edt_nric)).getText().toString());
    }

    @Test
    public void signUpWithTheServicesDataLinksTheNewAccount() {
        JsonObject person = person();
        Activity intro = startApp();
        intro.findViewById(R.id.app_intro_btnSignUp).performClick();
        Activity signup = open(shadowOf(intro).getNextStartedActivity());
        View myInfo = signup.findViewById(R.id.imv_get_myinfo);
        // The MyInfo button is tapped only once it is visible and laid out.
        waitFor(() -> myInfo.isShown() && myInfo.getHeight() > 0);
        myInfo.performClick();
        // an intent that names no activity may be recorded before the service page
        Intent[] next = new Intent[1];
        // Intents that start no named activity are skipped until the one for the service screen
        // turns up.
        waitFor(() -> (next[0] = shadowOf(signup).getNextStartedActivity()) != null && next[0].getComponent() != null);
        Intent started = next[0];
        Activity service = open(started);
        assertTrue(service instanceof SingPassActivity);
        signInAtService(service, person);
        waitFor(service::isFinishing);
        // The service screen's result is passed back to the sign-up form by hand, since the form
        // is a separately built activity.
        shadowOf(signup).receiveResult(started, Activity.RESULT_OK, shadowOf(service).getResultIntent());
        // One second of looper time lets the form fill itself from that result.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        SignUpTest.type(signup, R.id.edt_password, "secret1");
        SignUpTest.type(signup, R.id.edt_comfirmed_password, "secret1");
        signup.findViewById(R.id.ckbTermsAndConditions).performClick();
        signup.findViewById(R.id.btn_proceed).performClick();
        String email = person.get("email").getAsString();
        // The account is created under the service's email, which is how it is found in the store.
        waitFor(() -> backend.store.account(email) != null);
        Store.Account account = backend.store.account(email);
        assertEquals(person.get("uuid").getAsString(), account.profile.get("singpass_uuid").getAsString());
        assertEquals("Tan Mei Ling", account.profile.get("first_name").getAsString());
        // The phone number comes from the service's data.
        assertEquals("87654321", account.profile.get("phone").getAsString());
    }

    @Test
    public void aMemberWithThatEmailLinksTheServiceAfterTheSmsCode() {
        JsonObject person = person();
        // The existing account has the service's email but a different phone number.
        Store.Account account = backend.store.addAccount(person.get("email").getAsString(), "secret1",
                Map.of("first_name", "Mei Ling", "last_name", "Tan", "phone", "91234567", "phone_country_id", 203));
        Activity signup = signUpFormFromLogin(person);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        signup.findViewById(R.id.ckbTermsAndConditions).performClick();
        signup.findViewById(R.id.btn_proceed).performClick();
        // Proceeding sends an SMS code, recorded in the account's `otp_codes`, to the phone number
        // from the service rather than to the account's own.
        waitFor(() -> !account.records("otp_codes").isEmpty());
        assertEquals("87654321", account.records("otp_codes").get(0).get("phone").getAsString());
        LoginTest.dialogWith(signup.getString(R.string.otp_sent));
        ShadowDialog.getLatestDialog().dismiss();
        // The code typed in is the one the backend recorded for this account.
        SignUpTest.type(signup, R.id.pinEntryView, SignUpTest.smsCode(account));
        signup.findViewById(R.id.lblNext).performClick();
        // The dialog shows the existing account's first name, which confirms the two were matched.
        LoginTest.dialogWith("Mei Ling");
        assertEquals(person.get("uuid").getAsString(), account.profile.get("singpass_uuid").getAsString());
        assertEquals(person.get("nric").getAsString(), account.profile.get("nric_fin").getAsString());
        // After the SMS check, the account takes the service's uuid, id number and phone.
        assertEquals("87654321", account.profile.get("phone").getAsString());
    }
}
