/*
 * Tests the family members flow reached from the profile tab: registering a child with an NRIC and
 * passport photo, inviting an older member by email and phone, and sharing a child with another
 * parent. openFamilyMembers opens FamilyMembersActivity; type fills fields, and pickPhoto answers
 * the gallery request with the file from photo. Results are checked both on screen and in the
 * account's children, dependants and shared_children records. The birth date typed into the add
 * form decides the path: a child gets the registration dialog, an older member the invitation
 * dialog.
 */
package com.project.WhiteCoat.profile;

import static com.project.WhiteCoat.profile.ConsultProfileTest.click;
import static com.project.WhiteCoat.profile.ConsultProfileTest.root;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.FamilyMembersActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import backend.Store;

public class FamilyTest extends AppTest {

    /** From the profile tab: Family members, add a child under 16 with a passport photo. */
    @Test
    public void registersAChildWithItsPassportPhoto() {
        Store.Account account = newAccount("secret1");
        signIn(account);
        Activity family = openFamilyMembers();
        click(family, R.id.family_info_btnAdd);
        click(family, R.id.add_member_btnNext);
        // Next with every field empty stops at the first name, which gets the required error.
        assertEquals(family.getString(R.string.required), String.valueOf(((EditText) family.findViewById(R.id.add_member_etFirstName)).getError()));

        type(family, R.id.add_member_etFirstName, "Mia");
        type(family, R.id.add_member_etLastName, "Tan");
        // A birth date only a few years back makes this a child, so Next opens the registration
        // dialog rather than the invitation one.
        type(family, R.id.add_member_etDateOfBirth, "2020/05/01");
        click(family, R.id.add_member_rbFemale);
        click(family, R.id.add_member_btnNext);
        Dialog register = ShadowDialog.getLatestDialog();
        ((CustomEditView) register.findViewById(R.id.edt_nric)).setText("t1234567a");
        pickPhoto(family, register, R.id.rl_front);
        register.findViewById(R.id.lblContinue).performClick();
        // Waits for a dialog other than the registration one showing the success text; its OK
        // returns to the list, where the full name appears.
        waitFor(() -> ShadowDialog.getLatestDialog() != register && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(),
                family.getString(R.string.you_have_successfully_created)));
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        waitFor(() -> shows(root(family), "Mia Tan"));
        assertEquals("T1234567A", account.records("children").get(0).get("nric_fin").getAsString());
        // Although photo writes a PNG, the stored passport photo is a JPEG data URL.
        assertTrue(account.records("children").get(0).get("passport_photo").getAsString().startsWith("data:image/jpeg;base64,"));
    }

    /** Someone 16 or older is invited instead; a second invitation to the same address is refused with the server's word. */
    @Test
    public void invitesAMemberOver16() {
        Store.Account account = newAccount("secret1");
        signIn(account);
        Activity family = openFamilyMembers();
        click(family, R.id.family_info_btnAdd);
        type(family, R.id.add_member_etFirstName, "Sam");
        type(family, R.id.add_member_etLastName, "Tan");
        type(family, R.id.add_member_etDateOfBirth, "2000/01/01");
        // Sends the same invitation twice with the same address and phone.
        for (int i = 0; i < 2; i++) {
            click(family, R.id.add_member_btnNext);
            Dialog invite = ShadowDialog.getLatestDialog();
            ((CustomEditView) invite.findViewById(R.id.txtEmail)).setText("sam@example.com");
            ((CustomEditView) invite.findViewById(R.id.txtPhone)).setText("98765432");
            invite.findViewById(R.id.lblInvitetoWhiteCoat).performClick();
            // the server's answer: sent the first time, refused the second
            String answer = family.getString(i == 0 ? R.string.dialogs_invitation_sent_title : R.string.resend_invitation);
            waitFor(() -> ConsultProfileTest.dialogShows(answer));
            // Only the first success dialog is dismissed; the second pass ends on the refusal
            // dialog.
            if (i == 0) {
                ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
                idle();
            }
        }
        // The refused second invitation adds no record, so exactly one dependant exists.
        assertEquals(1, account.records("dependants").size());
        assertEquals("sam@example.com", account.records("dependants").get(0).get("email").getAsString());
        // Back leaves the add form for the list, which then shows the invited address.
        family.onBackPressed();
        waitFor(() -> shows(root(family), "sam@example.com"));
    }

    /** A child is shared with the other parent by email; the member's own address is refused by the server. */
    @Test
    public void sharesAChildWithTheOtherParent() {
        Store.Account account = newAccount("secret1");
        // Seeds one child record with id c1, aged three years, built by ConsultProfileTest and
        // turned into a JSON object.
        account.records("children").add(ConsultProfileTest.GSON.toJsonTree(
                ConsultProfileTest.child("c1", "Mia", org.joda.time.LocalDate.now().minusYears(3))).getAsJsonObject());
        signIn(account);
        Activity family = openFamilyMembers();
        waitFor(() -> shows(root(family), "Mia Tan"));
        ConsultProfileTest.clickText(family, "Mia Tan");
        Activity share = open(shadowOf(family).getNextStartedActivity());
        // A malformed address is refused on the screen with the invalid_email error on the field.
        type(share, R.id.parent_invitation_etEmail, "not-an-email");
        click(share, R.id.parent_invitation_btnInvite);
        assertEquals(share.getString(R.string.invalid_email), String.valueOf(((EditText) share.findViewById(R.id.parent_invitation_etEmail)).getError()));

        // The member's own address passes the format check, but the server refuses it; that dialog
        // is dismissed before the next attempt.
        type(share, R.id.parent_invitation_etEmail, account.email);
        click(share, R.id.parent_invitation_btnInvite);
        waitFor(() -> ConsultProfileTest.dialogShows("cannot share a child with yourself"));
        ShadowDialog.getLatestDialog().dismiss();

        type(share, R.id.parent_invitation_etEmail, "dad@example.com");
        click(share, R.id.parent_invitation_btnInvite);
        waitFor(() -> ConsultProfileTest.dialogShows("dad@example.com"));
        // A successful share stores the child's id c1 under child_id.
        assertEquals("c1", account.records("shared_children").get(0).get("child_id").getAsString());
    }

    /**
     * Expects sign-in to have happened already; it starts the app, shows the fourth tab, then
     * opens the Family members row, whose activity must be FamilyMembersActivity.
     */
    Activity openFamilyMembers() {
        Activity main = startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        main.findViewById(R.id.profile_rowFamilyMembers).performClick();
        Activity family = open(shadowOf(main).getNextStartedActivity());
        assertTrue(family instanceof FamilyMembersActivity);
        waitFor(() -> family.findViewById(R.id.family_info_btnAdd) != null);
        return family;
    }

    /**
     * Sets the text directly, with no focus change or key events.
     */
    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps a photo slot, chooses the gallery and gives back a small picture saved in the app's files. */
    static void pickPhoto(Activity activity, Dialog dialog, int slot) {
        // Camera and storage permissions are granted first, so the slot tap is expected to go
        // straight to the dialog holding lblGallery.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        idle();
        (dialog != null ? dialog.findViewById(slot) : activity.findViewById(slot)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lblGallery).performClick();
        // The gallery choice starts an activity for result; the test answers that same intent with
        // RESULT_OK and the file's Uri, as a picker would.
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo())));
        idle();
    }

    /**
     * Writes a 40 by 30 pixel single-colour image as a PNG named id.png in the app's files
     * directory, replacing any earlier one, and returns the file.
     */
    static File photo() {
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.rgb(30, 120, 200));
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "id.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            // Turns a write failure into an assertion failure, so the calling test stops there.
            throw new AssertionError(e);
        }
        return file;
    }
}
