/*
 * Tests the invitation dialogs that the app shows at start to a member whom another stored account
 * has invited. The inviter's records link to the member by email: a "dependants" entry with a
 * status_value, and a "shared_children" entry pointing at one of the inviter's children. The first
 * test answers two invitations in turn, a dependant one and then a shared child, and checks the
 * store after each. The second test lists an accepted dependant in the inviter's programme and
 * expects the member to join it with no tap. tap always acts on the newest dialog, so each step
 * depends on the dialog left by the one before.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ConsultProfileTest.GSON;
import static com.project.WhiteCoat.profile.ConsultProfileTest.dialogShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class InvitationTest extends AppTest {

    /** At start the invitations another member sent wait in turn: a dependant one accepted, then a shared child declined. */
    @Test
    public void answersTheInvitationsReceived() {
        Store.Account inviter = newAccount("secret1");
        Store.Account member = newAccount("secret1");
        // Status "0" is an open invitation; once it is accepted the test expects the inviter's
        // record to read "1".
        inviter.records("dependants").add(dependant("d1", member.email, "0"));
        // A three-year-old child stored by the inviter; the shared_children entry below offers it
        // to the member by email.
        inviter.records("children").add(GSON.toJsonTree(ConsultProfileTest.child("c1", "Mia", org.joda.time.LocalDate.now().minusYears(3))).getAsJsonObject());
        inviter.records("shared_children").add(GSON.fromJson("{\"id\":\"s1\",\"child_id\":\"c1\",\"email\":\"" + member.email + "\"}", JsonObject.class));
        signIn(member);
        Activity main = startApp();
        waitFor(() -> dialogShows("Alex Tan has invited you"));
        tap(R.id.lblOK);
        tap(R.id.tvContinue);
        assertTrue(dialogShows(main.getString(R.string.dialogs_dependant_confirmation_title)));
        // The confirmation is first closed rather than accepted, so the invitation has to stay
        // open: continue is tapped again and only then does OK accept it.
        tap(R.id.imgClose);
        tap(R.id.tvContinue);
        tap(R.id.lblOK);
        waitFor(() -> dialogShows(main.getString(R.string.invitation_accepted_prompt, "Alex Tan")));
        assertEquals("1", inviter.records("dependants").get(0).get("status_value").getAsString());

        tap(R.id.lblOK);
        waitFor(() -> dialogShows(main.getString(R.string.dependant_invitation_share_child_dialog_title, "Alex Tan")));
        tap(R.id.lblOK);
        tap(R.id.tvContinue);
        // Cancel declines the shared child. The inviter's entry becomes "declined" and the member
        // gets no children record.
        tap(R.id.lblCancel);
        waitFor(() -> dialogShows(main.getString(R.string.invitation_declined)));
        assertEquals("declined", inviter.records("shared_children").get(0).get("status").getAsString());
        assertTrue(member.records("children").isEmpty());
    }

    /** A dependant added to another member's programme joins it at start, without a question. */
    @Test
    public void joinsTheProgrammeOfTheInvitingMember() {
        Store.Account inviter = newAccount("secret1");
        Store.Account member = newAccount("secret1");
        // Status "1", with the dependant d1 listed in the inviter's programme; no dialog is
        // tapped, so joining needs no answer.
        inviter.records("dependants").add(dependant("d1", member.email, "1"));
        JsonObject programme = SubscriptionDependantTest.programme(inviter,
                "[{\"dependant_id\":\"d1\",\"dependant_name\":\"Kim\",\"visit_count\":\"0\",\"is_removed\":false}]");
        signIn(member);
        Activity main = startApp();
        waitFor(() -> dialogShows(main.getString(R.string.you_are_eligible_for_enhanced_, "Family programme")));
        assertTrue(SubscriptionDependantTest.item(programme).get("accepted").getAsBoolean());
        // The member's new consult profile carries the programme's id "f1", the one
        // SubscriptionDependantTest.programme gives it.
        assertEquals("f1", member.records("consult_profiles").get(0).get("id").getAsString());
    }

    /**
     * Builds a dependant record whose name and email are both the given email, with status_value
     * kept as a string. For example, ("d1", e, "0") gives
     * {"id":"d1","name":e,"email":e,"status_value":"0"}.
     */
    static JsonObject dependant(String id, String email, String status) {
        return GSON.fromJson("{\"id\":\"" + id + "\",\"name\":\"" + email + "\",\"email\":\"" + email + "\",\"status_value\":\"" + status + "\"}", JsonObject.class);
    }

    /**
     * Clicks the view with this id in the most recently shown dialog, then idles so the next
     * dialog is up before the caller goes on.
     */
    static void tap(int id) {
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idle();
    }
}
