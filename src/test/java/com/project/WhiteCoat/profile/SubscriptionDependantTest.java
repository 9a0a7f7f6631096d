/*
 * Exercises the subscription list screen for a family programme in which the account is main
 * subscriber. programme stores a consult_profiles record with fixed fields (id f1, code FAMILY100,
 * max_dependant "3") plus the dependants JSON it is given, and returns that same object. The tests
 * then read it through item and ids, or change its active_code, to see what the backend did.
 * openSubscriptions goes from the profile tab to the Subscriptions row and waits for the
 * programme's name. The three tests cover inviting members up to the maximum, adding a first
 * family member when there is none, and removing and reverting a dependant. InvitationTest reuses
 * programme and item.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ConsultProfileTest.GSON;
import static com.project.WhiteCoat.profile.ConsultProfileTest.click;
import static com.project.WhiteCoat.profile.ConsultProfileTest.clickText;
import static com.project.WhiteCoat.profile.ConsultProfileTest.dialogShows;
import static com.project.WhiteCoat.profile.ConsultProfileTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.CheckBox;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class SubscriptionDependantTest extends AppTest {

    /** From the subscription list: add family members to the programme; more than it allows is refused. */
    @Test
    public void invitesFamilyMembersToTheProgramme() {
        Store.Account account = newAccount("secret1");
        // The programme starts with one dependant, Kim Tan, so with max_dependant 3 only two more
        // fit.
        JsonObject programme = programme(account, "[{\"dependant_id\":\"d0\",\"dependant_name\":\"Kim Tan\",\"visit_count\":\"2\",\"is_removed\":false}]");
        for (String name : new String[]{"Ann", "Ben", "Cat"}) {
            // Three accepted family members, named "Ann Lee", "Ben Lee" and "Cat Lee", whose ids
            // are their first names; this is why ids later lists Ann and Ben.
            account.records("dependants").add(GSON.fromJson("{\"id\":\"" + name + "\",\"name\":\"" + name + " Lee\",\"email\":\"" + name + "@example.com\",\"status_value\":\"1\"}", JsonObject.class));
        }
        signIn(account);
        Activity subs = openSubscriptions();
        click(subs, R.id.ln_add_dependant);
        waitFor(() -> shows(root(subs), "Cat Lee"));
        // Checking all three makes four with Kim, one over the maximum of 3, so Next is expected
        // to bring the reach_max_dependants dialog.
        for (String name : new String[]{"Ann Lee", "Ben Lee", "Cat Lee"}) check(subs, name);
        click(subs, R.id.btn_next);
        assertTrue(dialogShows(subs.getString(R.string.reach_max_dependants)));
        ShadowDialog.getLatestDialog().dismiss();

        // check toggles the box, so this unchecks Cat Lee and leaves Ann and Ben. The programme's
        // dependants then read d0, Ann, Ben in that order.
        check(subs, "Cat Lee");
        click(subs, R.id.btn_next);
        waitFor(() -> dialogShows(subs.getString(R.string.invitation_was_sent)));
        assertEquals("[\"d0\",\"Ann\",\"Ben\"]", ids(programme));
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        // After OK on the invitation-sent dialog, the done button is pressed, and the list is
        // expected to show Ben Lee.
        waitFor(() -> subs.findViewById(R.id.subscription_status_btnDone) != null);
        click(subs, R.id.subscription_status_btnDone);
        waitFor(() -> shows(root(subs), "Ben Lee"));
    }

    /** A member with no family yet is still offered the row that adds one. */
    @Test
    public void withNoFamilyYetTheRowThatAddsOneIsOffered() {
        Store.Account account = newAccount("secret1");
        // An empty dependants array, so there is no family to list; tv_add_member must still be
        // offered and lead to the add-member form.
        programme(account, "[]");
        signIn(account);
        Activity subs = openSubscriptions();
        click(subs, R.id.ln_add_dependant);
        waitFor(() -> subs.findViewById(R.id.tv_add_member) != null);
        click(subs, R.id.tv_add_member);
        waitFor(() -> subs.findViewById(R.id.add_member_etFirstName) != null);
    }

    /** A dependant is removed once confirmed and can be put back; the server's refusal is shown. */
    @Test
    public void removesAndRevertsADependant() {
        Store.Account account = newAccount("secret1");
        JsonObject programme = programme(account, "[{\"dependant_id\":\"d0\",\"dependant_name\":\"Kim Tan\",\"visit_count\":\"2\",\"is_removed\":false}]");
        signIn(account);
        Activity subs = openSubscriptions();
        waitFor(() -> shows(root(subs), "Kim Tan"));
        click(subs, R.id.imv_trash);
        assertTrue(dialogShows(subs.getString(R.string.remove_this_dependant_child)));
        // OK confirms the removal; the test polls the stored item, because the backend sets
        // is_removed on that same object.
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        waitFor(() -> item(programme).get("is_removed").getAsBoolean());

        // With the code changed, the next trash tap is expected to fail with a "not found"
        // message. After FAMILY100 is restored, a trash tap on the removed dependant reverts it
        // with no confirmation dialog.
        programme.addProperty("active_code", "CHANGED");
        click(subs, R.id.imv_trash);
        waitFor(() -> dialogShows("not found"));
        ShadowDialog.getLatestDialog().dismiss();
        programme.addProperty("active_code", "FAMILY100");
        click(subs, R.id.imv_trash);
        waitFor(() -> !item(programme).get("is_removed").getAsBoolean());
    }

    /**
     * The returned object is the one added to the account's consult_profiles list, so later reads
     * of it show the backend's changes.
     */
    static JsonObject programme(Store.Account account, String dependants) {
        JsonObject programme = GSON.fromJson("{\"id\":\"f1\",\"profile_type_id\":4,\"name\":\"Family programme\",\"is_subscription\":true,"
                + "\"active_code\":\"FAMILY100\",\"status\":\"1\",\"is_main_subscriber\":true,\"allow_add_dependant\":true,"
                + "\"max_dependant\":\"3\",\"dependants\":" + dependants + "}", JsonObject.class);
        account.records("consult_profiles").add(programme);
        return programme;
    }

    /**
     * The programme's first dependant; on an empty array get(0) throws, so it is only called where
     * one dependant was given.
     */
    static JsonObject item(JsonObject programme) {
        return programme.getAsJsonArray("dependants").get(0).getAsJsonObject();
    }

    /**
     * Collects the dependant_id values in array order into a JSON string, such as
     * ["d0","Ann","Ben"], so comparing the string also checks the order.
     */
    static String ids(JsonObject programme) {
        com.google.gson.JsonArray ids = new com.google.gson.JsonArray();
        programme.getAsJsonArray("dependants").forEach(d -> ids.add(d.getAsJsonObject().get("dependant_id")));
        return ids.toString();
    }

    /**
     * Finds the view showing this text and flips its checked state. The view has to be a CheckBox
     * or the cast fails, and calling it twice undoes it.
     */
    static void check(Activity activity, String name) {
        CheckBox box = (CheckBox) ConsultProfileTest.find(root(activity), name);
        box.setChecked(!box.isChecked());
    }

    static Activity openSubscriptions() {
        Activity main = startApp();
        // The profile tab is opened and the app idled so that the Subscriptions row exists before
        // it is clicked.
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        main.findViewById(R.id.profile_rowSubscriptions).performClick();
        Activity subs = open(shadowOf(main).getNextStartedActivity());
        waitFor(() -> shows(root(subs), "Family programme"));
        return subs;
    }
}
