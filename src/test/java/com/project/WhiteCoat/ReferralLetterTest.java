/*
 * Drives the pre-consult flow for a specialist booking from sign-in to the finished booking. Along
 * the way a gallery photo is attached as a named referral letter. The test then checks that the
 * letter reaches the backend booking and can be fetched back byte for byte from its url. It
 * borrows BookingTest's navigation helpers and AppTest's sign-in and waiting helpers, so each step
 * must run in the order a user would take it.
 */
package com.project.WhiteCoat;

import static com.project.WhiteCoat.BookingTest.click;
import static com.project.WhiteCoat.BookingTest.member;
import static com.project.WhiteCoat.BookingTest.openPreConsult;
import static com.project.WhiteCoat.BookingTest.page;
import static com.project.WhiteCoat.BookingTest.pastThePlanAndQuestions;
import static com.project.WhiteCoat.BookingTest.pick;
import static com.project.WhiteCoat.BookingTest.waitShows;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import javax.imageio.ImageIO;

import backend.Store;

public class ReferralLetterTest extends AppTest {

    @Test
    public void aSpecialistBookingCarriesTheReferralLetterPhotoAttached() throws Exception {
        Store.Account account = member();
        // The flag is added to the stored profile before signIn, so it is already present when the
        // session starts.
        account.profile.addProperty("show_prompt_aia_for_child", true);
        signIn(account);
        // Camera and storage permissions are granted up front, so the gallery path is not stopped
        // by a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FragmentActivity pre = openPreConsult(3);
        pastThePlanAndQuestions(pre);

        // going on without a letter, with corporate entitlements, is questioned; the user uploads one
        waitShows(pre, pre.getString(R.string.continue_without_referral_letter));
        click(page(pre), pre.getString(R.string.continue_without_referral_letter));
        // Each click targets the latest dialog's decor view, because each choice opens a new
        // dialog over the previous one.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pre.getString(R.string.upload_a_referral_letter));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), pre.getString(R.string.dialogs_choose_from_gallery));

        File photo = new File(pre.getCacheDir(), "letter.jpg");
        // A real 4x4 JPEG is written into the cache directory, giving the upload a concrete file
        // and the final byte comparison something to read back.
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        // Robolectric only records the gallery request. It is answered here with RESULT_OK and the
        // photo's file URI, as a picker would return it.
        Intent gallery = shadowOf(pre).getNextStartedActivityForResult().intent;
        shadowOf(pre).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        // idle lets the result be processed, so the naming dialog exists before it is looked up.
        idle();
        // The naming dialog is found by the fragment tag "123". If no fragment carries that tag,
        // the lookup returns null and the next line fails.
        DialogFragment name = (DialogFragment) pre.getSupportFragmentManager().findFragmentByTag("123");
        ((EditText) name.getDialog().findViewById(R.id.edtInput)).setText("GP letter");
        click(name.getDialog().findViewById(R.id.lblOK));

        waitShows(pre, pre.getString(R.string.next));
        click(page(pre), pre.getString(R.string.next));
        waitShows(pre, "Cardiology");
        click(page(pre), "Cardiology");
        pick(pre, "Grace Ng", pre.getString(R.string.start_consult));
        // The pre-consult activity finishing marks the end of the flow, so the store is read only
        // after that.
        waitFor(pre::isFinishing);

        // The first active booking of the account is expected to carry exactly one referral, named
        // with the text typed into the dialog.
        JsonObject booking = backend.store.activeBookings(account).get(0).getAsJsonObject();
        assertEquals(1, booking.getAsJsonArray("referrals").size());
        JsonObject letter = booking.getAsJsonArray("referrals").get(0).getAsJsonObject();
        assertEquals("GP letter", letter.get("name").getAsString());
        // the letter's address serves the photo
        try (InputStream in = new URL(letter.get("url").getAsString()).openStream()) {
            // The whole served body is compared with the file written above, so any change to the
            // bytes on the way would fail the test.
            assertArrayEquals(Files.readAllBytes(photo.toPath()), in.readAllBytes());
        }
    }
}
