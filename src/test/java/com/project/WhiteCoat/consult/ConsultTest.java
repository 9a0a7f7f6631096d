/*
 * Runs an active consultation booking through the app's waiting screen under Robolectric, with the
 * backend's account store acting as the server. Setup signs in a new account, adds one waiting
 * booking and starts the app. Each test then changes that same booking object and delivers it over
 * the booking socket, or changes it without a push. It then waits for the status screen, a dialog,
 * the video or completion screen, or the store's records to reflect the change. Because the object
 * added to account.bookings is the one the tests hold, server-side changes such as a cancellation
 * can be read straight from it.
 */
package com.project.WhiteCoat.consult;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.Fragment.BookingStatusFragment;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.VideoFragment1;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.util.UUID;

import backend.Store;

/** A consultation in progress, from the app's start with an active booking on the stand-in. */
public class ConsultTest extends AppTest {

    /**
     * The signed-in member; its store holds the booking and the socket acknowledgements that the
     * tests count.
     */
    private Store.Account account;
    /**
     * The one seeded booking. Its status_value chooses the screen: 1 is waiting, 2 shows the
     * connect button, 5 leads to completion, and -1 is what a cancellation leaves.
     */
    private JsonObject booking;
    private MainActivity main;

    /**
     * Setup ends only after the status screen has loaded the booking, so no test pushes before the
     * app is on that screen.
     */
    @Before
    public void openWaitingRoom() {
        // the ring that announces the doctor (R.raw.confirm) needs media info under Robolectric
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo());
        // A fresh account per test keeps bookings and records from one test out of the next.
        account = newAccount("secret1");
        signIn(account);
        // A random id makes the booking id and its video room name distinct for each test, so a
        // push addressed by id reaches only this booking.
        String id = UUID.randomUUID().toString();
        booking = JsonParser.parseString("{\"code\":\"C0001\",\"status\":\"Waiting\",\"status_value\":1,\"queue_no\":3,"
                + "\"waiting_time\":\"10 mins\",\"twilio_room\":\"room-" + id + "\","
                + "\"doctor\":{\"id\":\"d1\",\"first_name\":\"Mei\",\"last_name\":\"Lim\",\"doctor_type\":\"GP\"}}").getAsJsonObject();
        booking.addProperty("id", id);
        account.bookings.add(booking);
        // startApp returns an Activity, and the cast is needed for the MainActivity-typed fragment
        // lookups below.
        main = (MainActivity) startApp();
        // The screen shows queue_no 3 as "2 patients", so this text appears only once the seeded
        // booking has been read.
        waitFor(() -> status() != null && shows(status().getView(), "2 patients"));
    }

    /**
     * This is null once the status screen is no longer visible, which the tests use to detect that
     * the app has left it.
     */
    private BookingStatusFragment status() {
        return shown(main, BookingStatusFragment.class);
    }

    /** The fragment of that type that the activity shows, or null. */
    @SuppressWarnings("unchecked")
    static <T extends Fragment> T shown(FragmentActivity activity, Class<T> type) {
        // Fragments that are added but not visible are skipped, and the first visible match is
        // returned.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) return (T) fragment;
        }
        return null;
    }

    /** Sends data as the doctor's side does, over the booking's socket once the app listens. */
    private void push(Object data) {
        // pushBooking returns zero until something receives the push, so waitFor repeats it until
        // at least one receiver got it.
        waitFor(() -> backend.pushBooking(booking.get("id").getAsString(), "booking_status", data) > 0);
    }

    private View connect() {
        // This layout is hidden while the patient waits and shown once the doctor is ready (status
        // 2).
        return status().getView().findViewById(R.id.connectDrLayout);
    }

    private static boolean dialogShows(String text) {
        // The latest dialog may already be dismissed, hence the isShowing check before its text is
        // read.
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() && shows(dialog.getWindow().getDecorView(), text);
    }

    private static void tapDialog(int button) {
        // idle() runs the main looper's queued work, so the click's effects have happened before
        // the caller checks anything.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        idle();
    }

    @Test
    public void doctorReadyThenCallThenCompletion() {
        // At status 1 the connect button starts hidden.
        assertEquals(View.GONE, connect().getVisibility());
        booking.addProperty("status_value", 2);
        push(booking);
        waitFor(() -> connect().getVisibility() == View.VISIBLE && shows(status().getView(), "stay on this screen"));
        // leaving the status screen drops acknowledgements still on their way
        waitFor(() -> account.records("socket_events").size() == 1);
        connect().performClick();
        waitFor(() -> shown(main, VideoFragment1.class) != null);
        // The video screen shows the doctor's first and last name from the booking, joined by a
        // space.
        assertTrue(shows(shown(main, VideoFragment1.class).getView(), "Mei Lim"));

        // Status 5 ends the call and leads to the completion screen, which shows the booking code.
        booking.addProperty("status_value", 5);
        push(booking);
        waitFor(() -> shown(main, CompleteConsultationFragment.class) != null);
        assertTrue(shows(shown(main, CompleteConsultationFragment.class).getView(), "C0001"));
        // each named push was acknowledged to the server
        waitFor(() -> account.records("socket_events").size() == 2);
    }

    @Test
    public void connectingWhenTheDoctorHasLeftSaysBackInQueue() {
        booking.addProperty("status_value", 2);
        push(booking);
        waitFor(() -> connect().getVisibility() == View.VISIBLE);
        booking.addProperty("status_value", 1); // the doctor stepped away before the tap
        // Only the stored booking changed, with no push, so the dialog can appear only if the tap
        // reads the booking's current state.
        connect().performClick();
        waitFor(() -> dialogShows("back in the queue"));
        assertNull(shown(main, VideoFragment1.class));
        // After the refusal the connect button is hidden again, matching status 1.
        assertEquals(View.GONE, connect().getVisibility());
    }

    @Test
    public void closedVideoRoomShowsTheErrorAndReturnsToBooking() {
        booking.addProperty("status_value", 2);
        push(booking);
        waitFor(() -> connect().getVisibility() == View.VISIBLE);
        booking.remove("twilio_room"); // the clinic closed the call's room
        connect().performClick();
        waitFor(() -> dialogShows("no longer open"));
        // Confirming the error leaves the status screen as well as not opening the video screen.
        tapDialog(R.id.lblOK);
        waitFor(() -> status() == null);
        assertNull(shown(main, VideoFragment1.class));
    }

    @Test
    public void cancellingWhileWaitingCancelsTheStoredBooking() {
        // The first dialog asks for confirmation; after OK a second dialog reports the result, and
        // the server has set the stored status to -1.
        status().getView().findViewById(R.id.lblCancelConsult).performClick();
        assertTrue(dialogShows("cancel this consultation"));
        tapDialog(R.id.lblOK);
        waitFor(() -> dialogShows("has been cancelled"));
        assertEquals(-1, booking.get("status_value").getAsInt());
        tapDialog(R.id.lblOK);
        waitFor(() -> status() == null);
    }

    @Test
    public void partialPushKeepsTheDoctorAndPushWithoutDataFetchesTheBooking() {
        // This push carries no id, code or room, only queue and doctor fields, so the screen must
        // merge it into what it already shows. queue_no 2 is shown as 1 patient ahead.
        push(JsonParser.parseString("{\"status_value\":1,\"queue_no\":2,\"doctor\":{\"id\":\"d1\",\"first_name\":\"Mei\","
                + "\"last_name\":\"Lim\",\"doctor_type\":\"GP\"}}"));
        waitFor(() -> shows(status().getView(), "1 patient ahead") || shows(status().getView(), "is 1 patient"));
        assertTrue(shows(status().getView(), "Mei Lim"));

        booking.addProperty("is_deleted", true); // the clinic gave up reaching the patient
        // A push with no data makes the app fetch the booking, which is now flagged is_deleted,
        // and that yields the unable-to-reach dialog.
        push(null);
        waitFor(() -> dialogShows("unable to reach you"));
    }
}
