/*
 * Checks where the app goes at launch and how the main screen's tab bar behaves, driving real
 * activities against the test backend that AppTest provides. One test stops that backend to
 * reproduce a first start with no connection, then restarts it on the same port so the shared
 * `backend` field points at a live server again before the test goes on.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Fragment.ProfileFragment;
import com.project.WhiteCoat.Fragment.booking.BookingFragment;
import com.project.WhiteCoat.Fragment.history.HistoryFragment;
import com.project.WhiteCoat.Fragment.reminder.MedicineReminderFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.BackendServer;

public class StartTest extends AppTest {

    @Test
    public void signedOutStartShowsTheIntroWithLogInAndSignUp() {
        // With no member signed in, `startApp` lands on the intro rather than MainActivity,
        // because the launcher finds no session token.
        Activity intro = startApp();
        assertTrue(intro instanceof AppIntroActivity);
        assertTrue(shows(intro.getWindow().getDecorView(), "See a doctor online"));
    }

    /** With no connection at the first start, the launcher says so, and its OK tries again. */
    @Test
    public void firstStartWithoutAConnectionSaysSoAndTriesAgain() throws Exception {
        // The port is kept so the server can come back at the same address the app was built to
        // call.
        int port = backend.port();
        backend.stop();
        Activity splash;
        try {
            // `setup()` runs onCreate, so the zipped fetch starts at once and fails against the
            // stopped server; nothing is stored yet, so the launcher shows the dialog instead of
            // opening MainActivity.
            splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            waitFor(() -> ShadowDialog.getLatestDialog() != null
                    && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), splash.getString(R.string.no_internet_connection)));
        } finally {
            // Restarting inside `finally` puts the server back even when the wait above fails, so
            // later tests are not left without a backend.
            backend = BackendServer.start(port);
        }
        // OK calls `recreate()`, which repeats the fetch; this time it succeeds and, with no
        // token, the intro is started.
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        Intent[] next = new Intent[1];
        // A one-slot array lets the lambda hand out the intent it polled, since a lambda can only
        // capture effectively final locals.
        waitFor(() -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        assertEquals(AppIntroActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void tabBarSwitchesBetweenTheFourScreensAndBackLeavesFromARoot() {
        signIn(newAccount("secret1"));
        MainActivity main = (MainActivity) startApp();
        assertTrue(current(main) instanceof BookingFragment);
        assertTrue(shows(main.findViewById(R.id.mainFragment), "Alex Tan"));

        main.findViewById(R.id.tab2Layout).performClick();
        idle();
        assertTrue(current(main) instanceof MedicineReminderFragment);
        main.findViewById(R.id.tab3Layout).performClick();
        idle();
        assertTrue(current(main) instanceof HistoryFragment);
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        assertTrue(current(main) instanceof ProfileFragment);
        assertEquals("LAYER_PROFILE", main.getmCurrentLayer());
        main.findViewById(R.id.tab1Layout).performClick();
        idle();
        assertTrue(current(main) instanceof BookingFragment);

        // Back on the booking tab, a root tab, finishes MainActivity instead of stepping back
        // through the tabs visited before.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * The fragment placed in `mainFragment` is the screen of the selected tab.
     */
    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
    }
}
