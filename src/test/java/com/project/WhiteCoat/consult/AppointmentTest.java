/*
 * Seeds appointment records into the account's store, opens the list the way the booking home
 * does, and drives cancelling, paging and the start-now shortcut. The fields pending and confirmed
 * are references to the stored records, so a test can change them to act as the server, or read
 * back what the app sent. The h1600dp qualifier makes the screen tall. That way more list rows are
 * laid out at once, and row() can find them among the list's child views.
 */
package com.project.WhiteCoat.consult;

import static com.project.WhiteCoat.consult.ConsultTest.shown;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Fragment.BookingStatusFragment;
import com.project.WhiteCoat.Fragment.appointment.AppointmentFragment;
import com.project.WhiteCoat.Fragment.cancel_appointment.appointment.CancellationAppointmentFragment;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDateTime;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;
import java.util.UUID;

import backend.Store;

/** Appointments: the list from the booking home, cancelling one with a reason, the cancelled ones. */
@Config(qualifiers = "h1600dp")
public class AppointmentTest extends AppTest {

    /**
     * Set by seed before each test; pending gets appointment_status 1 and confirmed gets 2.
     */
    private Store.Account account;
    private JsonObject pending;
    private JsonObject confirmed;
    /**
     * Assigned only by tests that start the main activity.
     */
    private MainActivity main;

    @Before
    public void seed() {
        account = newAccount("secret1");
        // The session is stored before the records are seeded, and both records go to this same
        // account.
        signIn(account);
        pending = appointment("Dr Mei Lim", 1);
        confirmed = appointment("Dr Raj Kumar", 2);
    }

    private JsonObject appointment(String doctor, int status) {
        // Every record shares the template's time, timezone, types and clinic; only booking_id,
        // doctor_name and appointment_status differ. The object is added to the account's
        // appointments and returned by reference, so later edits change what the backend serves.
        JsonObject appointment = JsonParser.parseString("{\"appointment_time\":\"2030-05-01T10:30:00\",\"timezone\":\"GMT+08:00\","
                + "\"appointment_type\":1,\"service_type\":1,\"status_type\":1,\"consult_type\":1,\"specialisation_name\":\"General\","
                + "\"clinic_name\":\"Bright Clinic\",\"clinic_address\":\"1 Main St\",\"clinic_phone\":\"61234567\"}").getAsJsonObject();
        // A random booking id keeps records distinct when many are added, as in the paging test.
        appointment.addProperty("booking_id", UUID.randomUUID().toString());
        appointment.addProperty("doctor_name", doctor);
        appointment.addProperty("appointment_status", status);
        account.records("appointments").add(appointment);
        return appointment;
    }

    /** The list as the booking home opens it: the next appointment's "More info". */
    private Activity openFromHome() {
        main = (MainActivity) startApp();
        // The home card is filled asynchronously, so More info is pressed only once the pending
        // appointment shows.
        waitFor(() -> shows(main.getWindow().getDecorView(), "Dr Mei Lim"));
        main.findViewById(R.id.tv_more_info).performClick();
        Activity history = open(shadowOf(main).getNextStartedActivity());
        // Waits for the second doctor, so both seeded rows are loaded before the list is returned.
        waitFor(() -> shows(root(history), "Dr Raj Kumar"));
        return history;
    }

    private static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The row of a list that shows the text. */
    private static View row(Fragment screen, int list, String text) {
        // Only the views currently attached to the list are searched, so a row scrolled out of
        // view is not found.
        ViewGroup rows = screen.getView().findViewById(list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (shows(rows.getChildAt(i), text)) return rows.getChildAt(i);
        }
        throw new AssertionError("no row shows " + text);
    }

    /** Opens the reasons for cancelling the appointment with that doctor and picks the reason. */
    private CancellationAppointmentFragment chooseReason(Activity history, String doctor, String reason) {
        row(shown((FragmentActivity) history, AppointmentFragment.class), R.id.rcv_history, doctor).findViewById(R.id.btn_cancel).performClick();
        // The reasons screen is a fragment in the same activity, so the test waits for it rather
        // than for a new activity.
        waitFor(() -> shown((FragmentActivity) history, CancellationAppointmentFragment.class) != null);
        CancellationAppointmentFragment reasons = shown((FragmentActivity) history, CancellationAppointmentFragment.class);
        row(reasons, R.id.rcv_reason, reason).findViewById(R.id.rd_item).performClick();
        // idle lets the confirm button update after the radio button is picked.
        idle();
        return reasons;
    }

    private static PrimaryButton confirm(Fragment reasons) {
        return reasons.getView().findViewById(R.id.btn_confirm);
    }

    private static void type(Fragment reasons, String text) {
        ((EditText) row(reasons, R.id.rcv_reason, "Other").findViewById(R.id.edt_other)).setText(text);
        idle();
    }

    @Test
    public void cancelWithOwnReasonMovesItToCancelled() {
        Activity history = openFromHome();
        assertTrue(shows(root(history), "Pending") && shows(root(history), "Confirmed"));
        CancellationAppointmentFragment reasons = chooseReason(history, "Dr Mei Lim", "Other");
        assertTrue(shows(reasons.getView(), "Bright Clinic"));
        confirm(reasons).performClick(); // "Other" without words: nothing is sent
        idle();
        // The button stays disabled, and status_type remains 1 in the store.
        assertFalse(confirm(reasons).getPrimaryEnable());
        assertEquals(1, pending.get("status_type").getAsInt());

        // Leading and trailing spaces are typed so the trimmed stored reason below can be checked.
        type(reasons, "  Travelling abroad ");
        assertTrue(confirm(reasons).getPrimaryEnable());
        confirm(reasons).performClick();
        waitFor(() -> pending.get("status_type").getAsInt() == 2);
        // The id saved for the chosen "Other" reason is expected to be r3.
        assertEquals("r3", pending.get("reason_id").getAsString());
        assertEquals("Travelling abroad", pending.get("reason").getAsString());
        // back on the list, now on the cancelled tab: the cancelled one without a cancel button
        waitFor(() -> shown((FragmentActivity) history, AppointmentFragment.class) != null
                && shows(root(history), "Dr Mei Lim") && !shows(root(history), "Dr Raj Kumar"));
        // A cancelled row hides its cancel button entirely (GONE, not merely disabled).
        assertEquals(View.GONE, row(shown((FragmentActivity) history, AppointmentFragment.class), R.id.rcv_history, "Dr Mei Lim")
                .findViewById(R.id.btn_cancel).getVisibility());
    }

    @Test
    public void reasonLongerThan140CharactersIsRefused() {
        CancellationAppointmentFragment reasons = chooseReason(openFromHome(), "Dr Mei Lim", "Other");
        // new char[141] is filled with NUL characters, each replaced by 'x', giving one character
        // over the 140 limit.
        type(reasons, new String(new char[141]).replace('\0', 'x'));
        confirm(reasons).performClick();
        idle();
        Dialog error = ShadowDialog.getLatestDialog();
        assertTrue(error.isShowing() && shows(error.getWindow().getDecorView(), "maximum length"));
        // The refusal happens locally; the record is still uncancelled.
        assertEquals(1, pending.get("status_type").getAsInt());
    }

    @Test
    public void confirmedAppointmentIsCancelledByCallingTheClinic() {
        Activity history = openFromHome();
        row(shown((FragmentActivity) history, AppointmentFragment.class), R.id.rcv_history, "Dr Raj Kumar").findViewById(R.id.btn_cancel).performClick();
        // A one-element array lets the lambda store the intent it finds, since lambdas capture
        // only effectively final locals.
        Intent[] dial = new Intent[1];
        // Takes started intents one by one until a dial intent appears, skipping any started
        // before it.
        waitFor(() -> (dial[0] = shadowOf(history).getNextStartedActivity()) != null && Intent.ACTION_DIAL.equals(dial[0].getAction()));
        assertEquals("tel:61234567", dial[0].getDataString());
        // A confirmed appointment never reaches the reasons screen.
        assertNull(shown((FragmentActivity) history, CancellationAppointmentFragment.class));
    }

    @Test
    public void refusedCancellationKeepsTheReasonScreen() {
        Activity history = openFromHome();
        CancellationAppointmentFragment reasons = chooseReason(history, "Dr Mei Lim", "I feel better now");
        pending.addProperty("status_type", 2); // meanwhile the clinic cancelled it
        confirm(reasons).performClick();
        // the refusal has arrived once its alert shows (posted to the main screen's subscriber)
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "could not be found"));
        // After the refusal the reasons fragment remains visible.
        assertTrue(reasons.isVisible());
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnce() {
        // 23 extra records plus the 2 seeded make 25. The first page is expected to show 20 of
        // them.
        for (int i = 0; i < 23; i++) appointment("Dr Extra " + i, 1);
        Activity history = openFromHome();
        RecyclerView list = shown((FragmentActivity) history, AppointmentFragment.class).getView().findViewById(R.id.rcv_history);
        assertEquals(20, list.getAdapter().getItemCount());
        for (int i = 0; i < 3; i++) { // reaching the end again appends nothing more
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            // Each scroll must settle before the next, so the end of the list is reached three
            // separate times.
            waitFor(() -> list.getScrollState() == RecyclerView.SCROLL_STATE_IDLE);
        }
        // 25 means the second page added exactly the remaining 5. Loading the same page again
        // would push the count past 25.
        waitFor(() -> list.getAdapter().getItemCount() == 25);
    }

    @Test
    public void navigatorOpensTheCancelledTab() {
        // Only the pending record is cancelled. The cancelled tab must show it, and show neither
        // the confirmed one nor any Pending label.
        pending.addProperty("status_type", 2);
        main = (MainActivity) startApp();
        // The navigator method is called directly, without a UI path, and the list activity it
        // starts is opened from the recorded intent.
        main.onGoAppointmentCancelled();
        Activity history = open(shadowOf(main).getNextStartedActivity());
        waitFor(() -> shows(root(history), "Dr Mei Lim"));
        assertFalse(shows(root(history), "Dr Raj Kumar"));
        assertFalse(shows(root(history), "Pending"));
    }

    @Test
    public void startNowOnAConfirmedOnlineAppointmentDueOpensItsWaitingRoom() {
        // With pending cancelled, confirmed is the next appointment. appointment_type 2, a doctor
        // id and a time of now at UTC+8 (matching the template's GMT+08:00 timezone) make it due,
        // and the home card then shows Start now.
        pending.addProperty("status_type", 2);
        confirmed.addProperty("appointment_type", 2);
        confirmed.addProperty("doctor_id", "d1");
        confirmed.addProperty("appointment_time", LocalDateTime.now(ZoneOffset.ofHours(8)).format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss")));
        main = (MainActivity) startApp();
        waitFor(() -> shows(main.getWindow().getDecorView(), main.getString(R.string.start_now)));
        main.findViewById(R.id.tv_appointment_status).performClick();
        waitFor(() -> shown(main, BookingStatusFragment.class) != null);
        assertTrue(shows(shown(main, BookingStatusFragment.class).getView(), "Please wait while the doctor prepares for your consultation."));
        // The active booking created for the waiting room carries the appointment's booking id.
        assertEquals(confirmed.get("booking_id").getAsString(), backend.store.activeBookings(account).get(0).getAsJsonObject().get("id").getAsString());
    }
}
