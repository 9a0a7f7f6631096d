/*
 * Drives a member whose profile carries country 106, an ID number and both card photos from the
 * main screen to a confirmed booking, then checks the test backend's record. The self consultation
 * opens an account dialog, and picking "Alex Tan" makes the main activity start the next screen.
 * That screen is opened by hand, walked through the plan, questions and doctor choice with
 * BookingTest's helpers, and submitted.
 */
package com.project.WhiteCoat;

import static com.project.WhiteCoat.BookingTest.click;
import static com.project.WhiteCoat.BookingTest.member;
import static com.project.WhiteCoat.BookingTest.page;
import static com.project.WhiteCoat.BookingTest.pastThePlanAndQuestions;
import static com.project.WhiteCoat.BookingTest.pick;
import static com.project.WhiteCoat.BookingTest.waitShows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;

import javax.imageio.ImageIO;

import backend.Store;

public class BookingIndoTest extends AppTest {

    @Test
    public void anIndonesianMemberBooksFromTheBookingHomeThroughTheDoctorChoice() throws Exception {
        Store.Account account = member();
        // A blank 400 by 400 JPEG, as a base64 data URI, stands in for the front and back card
        // photos.
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        String card = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(photo.toByteArray());
        account.profile.addProperty("country_id", 106);
        account.profile.addProperty("nric_fin", "3171234567890001");
        account.profile.addProperty("type_id", "nric_fin");
        account.profile.addProperty("front_of_general_card_photo", card);
        account.profile.addProperty("back_of_general_card_photo", card);
        // The profile fields must be added before signIn, which copies account.profile into the
        // app's profile.
        signIn(account);

        Activity main = startApp();
        click(main.findViewById(R.id.group_consult_self));
        Dialog[] accounts = new Dialog[1];
        waitFor(() -> (accounts[0] = shownWith(main.getString(R.string.dialogs_select_account))) != null);
        click(accounts[0].getWindow().getDecorView(), "Alex Tan");
        Intent[] started = new Intent[1];
        // open() reads the component's class name, so an intent without a component is passed
        // over.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].getComponent() != null);
        FragmentActivity pre = (FragmentActivity) open(started[0]);

        pastThePlanAndQuestions(pre);
        waitShows(pre, "Omar Rahman");
        // Maria Lim must be missing from the doctor list once Omar Rahman shows.
        assertFalse(shows(page(pre), "Maria Lim"));
        pick(pre, "Omar Rahman", pre.getString(R.string.start_a_consult));
        waitFor(() -> page(pre).findViewById(R.id.medicineReactionListLayout) != null);
        click(page(pre).findViewById(R.id.btn_consult));
        // The screen finishing marks the submit as done, so the backend can be queried afterwards.
        waitFor(pre::isFinishing);

        JsonObject booking = backend.store.activeBookings(account).get(0).getAsJsonObject();
        assertEquals("d2", booking.getAsJsonObject("doctor").get("id").getAsString());
    }

    /**
     * Gives the first showing dialog whose visible texts contain text, or null, so waitFor can
     * poll it.
     */
    private static Dialog shownWith(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text)) return dialog;
        }
        return null;
    }
}
