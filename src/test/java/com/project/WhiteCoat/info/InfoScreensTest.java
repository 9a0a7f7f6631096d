/*
 * Covers the profile tab's support, legal, contact and about screens, and the emergency block
 * driven by the server. Each test signs in and starts the app on the profile tab through
 * profileTab, then clicks through rows with click. It then checks the fragment on top via top, the
 * views it shows, or what the backend stored in the account's support records. The emergency test
 * edits the backend's shared settings and restores them in a finally block.
 */
package com.project.WhiteCoat.info;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.EmergencyActivity;
import com.project.WhiteCoat.Fragment.SupportFragment;
import com.project.WhiteCoat.Fragment.WebViewFragment;
import com.project.WhiteCoat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Store;

public class InfoScreensTest extends AppTest {

    @Test
    public void supportMessageSentIsStored() {
        Store.Account account = newAccount("secret1");
        Activity main = profileTab(account);
        click(main.findViewById(R.id.profile_rowSupport));
        TextView problem = main.findViewById(R.id.txtProblem);
        click(main.findViewById(R.id.lblSend));
        // Sending with an empty field sets the please_let_us_know_how error on the text view.
        assertEquals(main.getString(R.string.please_let_us_know_how), String.valueOf(problem.getError()));

        problem.setText("My prescription has not arrived.");
        click(main.findViewById(R.id.lblSend));
        // The stored record's content must equal the typed text, and a dialog then confirms the
        // message.
        waitFor(() -> !account.records("support").isEmpty());
        assertEquals("My prescription has not arrived.", account.records("support").get(0).get("content").getAsString());
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Our support team will get back to you soon."));
    }

    @Test
    public void blankSupportMessageRefusedByTheServerIsShown() {
        Store.Account account = newAccount("secret1");
        Activity main = profileTab(account);
        click(main.findViewById(R.id.profile_rowSupport));
        ((TextView) main.findViewById(R.id.txtProblem)).setText("   ");
        click(main.findViewById(R.id.lblSend));
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Please tell us how we can help."));
        assertTrue(account.records("support").isEmpty());
    }

    @Test
    public void legalPageOpensThePageTheSettingsLinkTo() throws Exception {
        Activity main = profileTab(newAccount("secret1"));
        click(main.findViewById(R.id.profile_rowLegal));
        click(main.findViewById(R.id.privacyLayout));
        WebViewFragment page = top(main, WebViewFragment.class);
        String url = shadowOf((WebView) page.getView().findViewById(R.id.web_view_webView)).getLastLoadedUrl();
        // The loaded URL is the backend base from the backend.url system property plus
        // pages/privacy-policy.
        assertEquals(System.getProperty("backend.url") + "pages/privacy-policy", url);
        assertTrue(shows(main.getWindow().getDecorView(), main.getString(R.string.pp)));
        // Fetches that same URL over HTTP to confirm the backend serves a page containing Privacy
        // policy.
        HttpURLConnection served = (HttpURLConnection) new URL(url).openConnection();
        try (InputStream in = served.getInputStream()) {
            assertTrue(new String(in.readAllBytes(), StandardCharsets.UTF_8).contains("Privacy policy"));
        }
    }

    @Test
    public void contactUsShowsTheHotlineAndLeadsToSupport() {
        Activity main = profileTab(newAccount("secret1"));
        click(main.findViewById(R.id.profile_rowAbout));
        click(main.findViewById(R.id.contactusLayout));
        // The hotline text must match exactly, with no spaces or formatting added.
        assertEquals("+6560000000", ((TextView) main.findViewById(R.id.contact_us_tvHotline)).getText().toString());
        click(main.findViewById(R.id.contact_us_btnWrite));
        // top asserts the type itself, so the Write button must leave SupportFragment as the
        // visible screen.
        top(main, SupportFragment.class);
    }

    @Test
    public void emergencyNoticeFromTheServerBlocksTheApp() {
        // settings is shared backend state, so status and message are reset in the finally block;
        // otherwise later tests would start with the app blocked.
        JsonObject emergency = backend.store.settings.getAsJsonObject("emergency");
        emergency.addProperty("status", true);
        emergency.addProperty("message", "We are improving our service. Please come back soon.");
        try {
            signIn(newAccount("secret1"));
            Activity main = startApp();
            Intent next = shadowOf(main).getNextStartedActivity();
            // With status true, the main activity hands over to EmergencyActivity and finishes
            // itself.
            assertEquals(EmergencyActivity.class.getName(), next.getComponent().getClassName());
            assertTrue(main.isFinishing());
            Activity notice = open(next);
            assertTrue(shows(notice.getWindow().getDecorView(), "We are improving our service. Please come back soon."));
            // For this notice the action button stays hidden.
            assertEquals(View.GONE, notice.findViewById(R.id.emergency_btnAction).getVisibility());
        } finally {
            emergency.addProperty("status", false);
            emergency.addProperty("message", "");
        }
    }

    /**
     * Package-private and static so other tests in this package can reuse it; sign-in has to
     * precede startApp.
     */
    static Activity profileTab(Store.Account account) {
        signIn(account);
        Activity main = startApp();
        click(main.findViewById(R.id.tab4Layout));
        return main;
    }

    static void click(View view) {
        // performClick returns false when no click listener is attached, so the assertion catches
        // a view that ignores taps; idle then lets the resulting work run.
        assertTrue(view.performClick());
        idle();
    }

    /** The screen on top of MainActivity's stack, which must be of the given type. */
    static <T extends Fragment> T top(Activity main, Class<T> type) {
        // Keeps the last visible fragment in the manager's list; when none is visible, shown stays
        // null, isInstance fails and the message prints null.
        Fragment shown = null;
        for (Fragment fragment : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isVisible()) shown = fragment;
        }
        assertTrue(String.valueOf(shown), type.isInstance(shown));
        return type.cast(shown);
    }
}
