/*
 * Seeds a corporate plan and a subscription into the profile, opens Account type from the profile
 * tab, and checks that both memberships and their member ids are listed.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ConsultProfileTest.GSON;
import static com.project.WhiteCoat.profile.ConsultProfileTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;

import org.junit.Test;

import backend.Store;

public class AccountTypeTest extends AppTest {

    /** The profile tab's Account type row lists the company plan and the subscription, marked by the consults left. */
    @Test
    public void showsTheMembershipsOfTheProfile() {
        Store.Account account = newAccount("secret1");
        account.profile.add("corporate", GSON.fromJson("{\"id\":\"c1\",\"name\":\"Acme Pte\",\"corporate_member_id\":\"AC-77\"}", JsonObject.class));
        // A consult_left of 0 makes the subscription show as inactive.
        account.profile.add("subscription", GSON.fromJson("{\"id\":\"s1\",\"subscription_member_id\":\"SB-9\",\"consult_left\":0}", JsonObject.class));
        signIn(account);
        Activity main = startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        main.findViewById(R.id.profile_rowAccountType).performClick();
        // The Account type screen counts as loaded once corporateLayout exists.
        waitFor(() -> main.findViewById(R.id.corporateLayout) != null);
        assertTrue(shows(root(main), "Acme Pte") && shows(root(main), "AC-77") && shows(root(main), "SB-9"));
        assertEquals(main.getString(R.string.inactive), ((TextView) main.findViewById(R.id.lblActiveSubscription)).getText().toString());
        // With both memberships present, deli is expected to be visible.
        assertEquals(View.VISIBLE, main.findViewById(R.id.deli).getVisibility());
    }
}
