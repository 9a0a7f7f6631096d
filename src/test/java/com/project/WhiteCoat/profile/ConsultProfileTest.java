/*
 * Drives the consult-profile screens against the account data held by the test backend. Each test
 * signs a fresh account in, opens the profile tab and its consult-profile list, and acts through
 * views found by id or by the text they show. It then checks both the screen and the account's
 * records. openConsultProfiles leads to the profile-selection screen, clickText and find locate
 * views by text, and waitFor polls for results that arrive later.
 */
package com.project.WhiteCoat.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SelectProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class ConsultProfileTest extends AppTest {
    static final com.google.gson.Gson GSON = new com.google.gson.Gson();

    /** From the profile tab: Consult profiles, Myself, add a plan, type the identifier, confirm. */
    @Test
    public void addsAPlanFromTheProfileTab() {
        Store.Account account = newAccount("secret1");
        signIn(account);
        Activity select = openConsultProfiles();
        click(select, R.id.select_profile_groupAddNewProfile);
        waitFor(() -> shows(root(select), "Company plan"));
        clickText(select, "Company plan");
        EditText nric = ((com.project.WhiteCoat.CustomView.CustomEditView) select.findViewById(R.id.profile_type_confirm_etNRIC)).getEditText();
        // Confirming with the field still empty must show the required error and store nothing.
        // The identifier is then typed in lower case and is expected back upper-cased in the
        // stored record.
        click(select, R.id.profile_type_confirm_btnConfirm);
        assertEquals(select.getString(R.string.required), String.valueOf(nric.getError()));
        assertTrue(account.records("consult_profiles").isEmpty());

        nric.setText("s1234567d");
        click(select, R.id.profile_type_confirm_btnConfirm);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "profile was added"));
        assertEquals("S1234567D", account.records("consult_profiles").get(0).get("nric").getAsString());
        // The success dialog is matched by its text. Its OK must be pressed before the selection
        // screen shows the plan option again.
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        waitFor(() -> shows(root(select), "Company plan"));
        // the outcome reaches the analytics under its plain label
        waitFor(() -> {
            // Reads the analytics list while holding the store's lock, and passes once any event
            // named "007" carries the success label as a property key.
            synchronized (backend.store) {
                return backend.store.analytics.stream().anyMatch(e -> "007".equals(e.get("event_name").getAsString())
                        && e.getAsJsonObject("properties").has("Profile Added - Success"));
            }
        });
    }

    /** The server refuses an identifier that is not the member's own: its message is shown, nothing is added. */
    @Test
    public void showsTheServersRefusal() {
        Store.Account account = newAccount("secret1");
        // The account's own identifier differs from the one typed next, and that mismatch is what
        // the backend refuses with its message.
        account.profile.addProperty("nric_fin", "S1111111A");
        signIn(account);
        Activity select = openConsultProfiles();
        click(select, R.id.select_profile_groupAddNewProfile);
        waitFor(() -> shows(root(select), "Company plan"));
        clickText(select, "Company plan");
        ((com.project.WhiteCoat.CustomView.CustomEditView) select.findViewById(R.id.profile_type_confirm_etNRIC)).setText("S2222222B");
        click(select, R.id.profile_type_confirm_btnConfirm);
        waitFor(() -> dialogShows("does not match"));
        assertTrue(account.records("consult_profiles").isEmpty());
    }

    /** In the list opened from the profile tab a tap removes the profile, once confirmed. */
    @Test
    public void removesAProfileOnceConfirmed() {
        Store.Account account = newAccount("secret1");
        // Seeded before sign-in, so the list opened next already contains this plan.
        com.google.gson.JsonObject plan = ConsultProfileTest.GSON.fromJson(
                "{\"id\":\"p1\",\"profile_type_id\":1,\"name\":\"Insurance plan\",\"active_code\":\"A1\",\"status\":\"1\"}",
                com.google.gson.JsonObject.class);
        account.records("consult_profiles").add(plan);
        signIn(account);
        Activity select = openConsultProfiles();
        waitFor(() -> shows(root(select), "Insurance plan"));
        // The remove control is found by its text. The record must stay until the prompt's OK is
        // pressed, after which both the record and its row disappear.
        clickText(select, select.getString(R.string.remove_profile));
        assertTrue(dialogShows(select.getString(R.string.remove_consult_profile_prompt)));
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        waitFor(() -> account.records("consult_profiles").isEmpty() && !shows(root(select), "Insurance plan"));
    }

    /** Children's ages in the profile list: years, else months, else days (weeks counted as days). */
    @Test
    public void listsChildrenWithTheirAge() {
        Store.Account account = newAccount("secret1");
        org.joda.time.LocalDate today = org.joda.time.LocalDate.now();
        // Ann is two years and one month old, so only whole years show ("2 years old"). Ben is 17
        // days old, past two weeks yet shown as "17 days old".
        account.profile.add("childs", ConsultProfileTest.GSON.toJsonTree(java.util.Arrays.asList(
                child("c1", "Ann", today.minusYears(2).minusMonths(1)), child("c2", "Ben", today.minusDays(17)))));
        signIn(account);
        Activity main = startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        main.findViewById(R.id.profile_rowConsultProfiles).performClick();
        waitFor(() -> shows(root(main), "Ben Tan"));
        assertTrue(shows(root(main), "2 " + main.getString(R.string.years_old)));
        assertTrue(shows(root(main), "17 " + main.getString(R.string.days_old)));
        clickText(main, "Ben Tan");
        // Tapping the child's row must start the next screen with that child's id as an extra.
        assertEquals("c2", shadowOf(main).getNextStartedActivity().getStringExtra(SelectProfileActivity.EXTRA_CHILD_ID));
    }

    /**
     * Builds one child entry with last name Tan, so the rows read "Ann Tan" and "Ben Tan". A
     * midnight time part is appended to the birth date.
     */
    static java.util.Map<String, Object> child(String id, String name, org.joda.time.LocalDate born) {
        java.util.Map<String, Object> child = new java.util.HashMap<>();
        child.put("id", id);
        child.put("first_name", name);
        child.put("last_name", "Tan");
        child.put("date_of_birth", born + "T00:00:00");
        return child;
    }

    /**
     * True only while the latest dialog is showing and a visible text view in it contains text;
     * false when no dialog has been shown.
     */
    static boolean dialogShows(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    /**
     * Goes main screen, profile tab, consult-profile row, then Myself, and opens the activity that
     * tap started. Waiting for the add-profile group means the returned screen has loaded.
     */
    Activity openConsultProfiles() {
        Activity main = startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        main.findViewById(R.id.profile_rowConsultProfiles).performClick();
        waitFor(() -> main.findViewById(R.id.lblMyself) != null);
        main.findViewById(R.id.lblMyself).performClick();
        Activity select = open(shadowOf(main).getNextStartedActivity());
        assertTrue(select instanceof SelectProfileActivity);
        waitFor(() -> select.findViewById(R.id.select_profile_groupAddNewProfile) != null);
        return select;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the list row (or the view) that shows text. */
    static void clickText(Activity activity, String text) {
        View found = find(root(activity), text);
        assertTrue("no view shows " + text, found != null);
        while (!(found.getParent() instanceof RecyclerView) && !found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        idle();
    }

    /**
     * Depth-first search for the first visible TextView whose text contains text. A view that is
     * not VISIBLE hides its whole subtree, and null means no match.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
