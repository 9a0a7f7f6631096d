package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Fragment.ProfileFragment;
import com.project.WhiteCoat.Fragment.booking.BookingFragment;
import com.project.WhiteCoat.Fragment.history.HistoryFragment;
import com.project.WhiteCoat.Fragment.reminder.MedicineReminderFragment;

import org.junit.Test;

public class StartTest extends AppTest {

    @Test
    public void signedOutStartShowsTheIntroWithLogInAndSignUp() {
        Activity intro = startApp();
        assertTrue(intro instanceof AppIntroActivity);
        assertTrue(shows(intro.getWindow().getDecorView(), "See a doctor online"));
    }

    @Test
    public void tabBarSwitchesBetweenTheFourScreensAndBackLeavesFromARoot() {
        // Signing in before the start makes the launcher open MainActivity instead of the intro.
        signIn(newAccount("secret1"));
        MainActivity main = (MainActivity) startApp();
        // The booking screen is the first tab and the one shown on start.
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

        // Back from a root tab finishes the activity rather than stepping back through the tabs
        // visited before.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    /**
     * A tab's screen is whichever fragment sits in mainFragment.
     */
    private static Fragment current(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.mainFragment);
    }
}
