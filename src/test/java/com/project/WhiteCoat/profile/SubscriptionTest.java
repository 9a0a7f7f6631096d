/*
 * Activates the family programme for an account with no consult profiles. The test goes from the
 * profile tab to Subscriptions, which has to open CitiSubscriptionActivity, picks "Family
 * programme" and submits an activation code twice. FAMILY999 has to be refused with a dialog and
 * leave the store without a consult profile. FAMILY100 has to be accepted and stored as the new
 * record's active_code, and after OK the screen shows the profile list with the programme.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ConsultProfileTest.click;
import static com.project.WhiteCoat.profile.ConsultProfileTest.clickText;
import static com.project.WhiteCoat.profile.ConsultProfileTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.citi_family_programme.CitiSubscriptionActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class SubscriptionTest extends AppTest {

    /** From the profile tab: Subscriptions, the family programme, a wrong code, then a good one. */
    @Test
    public void activatesTheFamilyProgramme() {
        Store.Account account = newAccount("secret1");
        signIn(account);
        Activity main = startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        main.findViewById(R.id.profile_rowSubscriptions).performClick();
        Activity subs = open(shadowOf(main).getNextStartedActivity());
        assertTrue(subs instanceof CitiSubscriptionActivity);
        waitFor(() -> shows(root(subs), "Family programme"));
        clickText(subs, "Family programme");

        ((EditText) subs.findViewById(R.id.edt_activate_code)).setText("FAMILY999");
        click(subs, R.id.btn_next);
        // The null check is there because, while the request is pending, there may be no dialog at
        // all.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                "This activation code is not valid."));
        assertTrue(account.records("consult_profiles").isEmpty());
        // OK closes the error dialog before the second try with the good code.
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();

        ((EditText) subs.findViewById(R.id.edt_activate_code)).setText("FAMILY100");
        click(subs, R.id.btn_next);
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), subs.getString(R.string.activation_code_applied_successfully)));
        assertEquals("FAMILY100", account.records("consult_profiles").get(0).get("active_code").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        // After success the screen moves to the profile selection list, which has to show the new
        // programme.
        waitFor(() -> subs.findViewById(R.id.select_profile_rvProfile) != null && shows(root(subs), "Family programme"));
    }
}
