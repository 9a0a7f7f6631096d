/*
 * Drives the pre-consult booking flow through the app's own screens under Robolectric, then checks
 * what the backend store recorded: symptoms, medications, drug allergies with their reactions, the
 * chosen doctor and the specialisation. The shared steps at the bottom do the work. member()
 * creates and signs in an account with one pay-per-visit consult profile, and openPreConsult
 * starts the app and opens the question activity. pick, click, type and waitShows then act on
 * whichever fragment sits in the fragment container. Each action idles the main looper afterwards,
 * so posted work and network callbacks land before the next check. Results are read from
 * backend.store.activeBookings for the account rather than from the screen.
 */
package com.project.WhiteCoat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.network.NetworkService;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.time.Duration;
import java.util.Base64;

import javax.imageio.ImageIO;

import backend.BookingRoutes;
import backend.Store;

public class BookingTest extends AppTest {

    /**
     * Walks every question page in turn: the plan, one symptom, no medication, the see-a-doctor
     * route and a named doctor. It then checks the booking's contents and that the app later finds
     * it as active.
     */
    @Test
    public void booksAGpConsultationStepByStep() {
        Store.Account account = member();
        FragmentActivity pre = openPreConsult(1);
        // pick waits for the row showing the plan name and clicks the Select button inside that
        // row only.
        pick(pre, "Pay per visit", "Select");
        waitShows(pre, "Fever");
        click(page(pre), "Cough");
        click(page(pre), "Next");
        // The medication page is recognised by its inflated list layout, since it has no fixed
        // text to wait on.
        waitFor(() -> page(pre).findViewById(R.id.medicationListLayout) != null);
        click(page(pre), "Skip");
        waitShows(pre, "See the next available doctor");
        click(page(pre).findViewById(R.id.rl_see_a_doctor));
        // Starting the consult leads to the allergy and reaction page, the last one before the
        // booking is sent.
        pick(pre, "Maria Lim", pre.getString(R.string.start_a_consult));
        waitFor(() -> page(pre).findViewById(R.id.medicineReactionListLayout) != null);

        // a drug allergy without its reaction is asked for again, and nothing is booked
        type(page(pre).findViewById(R.id.medicineReactionAutoCompeteTextView), "Amox");
        // The reaction field is still empty, so the consult button raises a prompt instead of
        // booking, and the store still holds no booking for the account.
        click(page(pre).findViewById(R.id.btn_consult));
        assertTrue(dialogShows(pre.getString(R.string.fill_drug_allergy_reaction_prompt)));
        ShadowDialog.getLatestDialog().dismiss();
        assertEquals(0, backend.store.activeBookings(account).size());

        // the reactions offered as it is typed are the settings' ones; picked, it goes with the booking
        type(page(pre).findViewById(R.id.reactionAutoCompeteTextView), "Ra");
        click(page(pre).findViewById(R.id.btn_consult));
        // The activity finishes with RESULT_OK once the booking is made, and its caller acts on
        // that code.
        waitFor(pre::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(pre).getResultCode());
        JsonObject booking = backend.store.activeBookings(account).get(0).getAsJsonObject();
        assertEquals("d1", booking.getAsJsonObject("doctor").get("id").getAsString());
        // Only Cough is listed, because Fever was shown but never clicked; each symptom goes as an
        // object holding its name.
        assertEquals("[{\"name\":\"Cough\"}]", booking.get("symptoms").toString());
        assertTrue(booking.get("allergies").toString().contains("Amoxicillin"));
        assertTrue(booking.get("medication_reactions").toString().contains("Rash"));

        // the app then finds it as the member's active booking
        ActiveBookingServer[] active = new ActiveBookingServer[1];
        // A one-element array lets the lambda store the result, since captured locals must be
        // effectively final; the subscription fills it later, so waitFor polls until it is set.
        NetworkService.getActiveBooking().subscribe(found -> active[0] = found);
        waitFor(() -> active[0] != null);
        assertEquals(booking.get("id").getAsString(), active[0].getId());
    }

    /**
     * The doctor list is loaded while the doctor is online. The flag is then cleared on the shared
     * route data, so only the check made at booking time sees the doctor as offline.
     */
    @Test
    public void aDoctorGoneOfflineSinceTheListIsNotBooked() {
        member();
        FragmentActivity pre = openPreConsult(1);
        toDoctors(pre);
        // The first entry of the static doctor list, which the test takes to be the doctor picked
        // below.
        JsonObject maria = BookingRoutes.doctors.get(0).getAsJsonObject();
        maria.addProperty("online_status", false);
        try {
            pick(pre, "Maria Lim", pre.getString(R.string.start_a_consult));
            waitFor(() -> dialogShows(pre.getString(R.string.dialogs_doctor_offline, "Maria Lim")));
            // The doctor list is still the page on top: the flow stayed put after the refusal.
            assertTrue(page(pre).findViewById(R.id.rcv_doctors) != null);
        } finally {
            // BookingRoutes.doctors is static and shared with later tests, so the flag is restored
            // even when an assertion fails.
            maria.addProperty("online_status", true);
        }
    }

    /**
     * A booking already in the account makes the new one refused. The pre-consult activity still
     * finishes, and the main screen, given its result code, explains why.
     */
    @Test
    public void aSecondBookingIsRefusedAndTheMainScreenSaysWhy() {
        Store.Account account = member();
        JsonObject waiting = new JsonObject();
        waiting.addProperty("id", "b0");
        waiting.addProperty("status_value", 1);
        // The seeded booking b0 is counted by activeBookings, which is why the count at the end is
        // 1 and not 0.
        account.bookings.add(waiting);
        Activity main = startApp();
        // Opened by hand rather than through openPreConsult so that the Intent is kept, and the
        // result can later be delivered for exactly that Intent.
        Navigator.showPreConsultScreen(main, 1, MasterDataUtils.getInstance().getProfileInfo());
        Intent started = shadowOf(main).getNextStartedActivity();
        FragmentActivity pre = (FragmentActivity) open(started);
        toDoctors(pre);
        click(page(pre).findViewById(R.id.btn_see_the_next));
        waitFor(() -> page(pre).findViewById(R.id.medicineReactionListLayout) != null);
        click(page(pre).findViewById(R.id.btn_consult));
        waitFor(pre::isFinishing);

        // The finished activity's result code is handed to the main activity as onActivityResult
        // would receive it, with no data Intent.
        shadowOf(main).receiveResult(started, shadowOf(pre).getResultCode(), null);
        idle();
        assertTrue(dialogShows("You already have a consultation in progress."));
        // Still one booking: the seeded one, with nothing added.
        assertEquals(1, backend.store.activeBookings(account).size());
    }

    /** A deleted medicine takes only its own row away: the others keep their dosage, and later ones are booked. */
    @Test
    public void aDeletedMedicineTakesOnlyItsOwnRowAway() {
        Store.Account account = member();
        FragmentActivity pre = openPreConsult(1);
        pick(pre, "Pay per visit", "Select");
        waitShows(pre, "Fever");
        click(page(pre), "Skip");
        waitFor(() -> page(pre).findViewById(R.id.medicationListLayout) != null);
        ViewGroup rows = page(pre).findViewById(R.id.medicationListLayout);
        // Rows go by position: 0 has Para with dosage 1, 1 has Ibu with an empty dosage, 2 has
        // Amox with dosage 3. Deleting row 0 must move Ibu to 0 with "" and Amox to 1 with "3". If
        // the rows shifted but kept the wrong dosages, "1" would show at 0.
        medicine(rows.getChildAt(0), "Para", "1");
        click(page(pre).findViewById(R.id.addMedicineLayout));
        medicine(rows.getChildAt(1), "Ibu", "");
        click(page(pre).findViewById(R.id.addMedicineLayout));
        medicine(rows.getChildAt(2), "Amox", "3");
        click(rows.getChildAt(0).findViewById(R.id.trashLayout));
        // The trash icon asks for confirmation first; lblOK confirms the delete.
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        idle();
        assertEquals("", ((TextView) rows.getChildAt(0).findViewById(R.id.txtDosage)).getText().toString());
        assertEquals("3", ((TextView) rows.getChildAt(1).findViewById(R.id.txtDosage)).getText().toString());
        // The row added after the delete is at index 2 again and must be booked together with the
        // two that remain.
        click(page(pre).findViewById(R.id.addMedicineLayout));
        medicine(rows.getChildAt(2), "Para", "2");
        click(page(pre).findViewById(R.id.btn_next));
        waitShows(pre, "See the next available doctor");
        click(page(pre).findViewById(R.id.rl_see_a_doctor));
        // The next-available-doctor button is used instead of picking a doctor by name.
        click(page(pre).findViewById(R.id.btn_see_the_next));
        waitFor(() -> page(pre).findViewById(R.id.medicineReactionListLayout) != null);
        click(page(pre).findViewById(R.id.btn_consult));
        waitFor(pre::isFinishing);
        // Medications are compared as JSON text; the message passes the whole array so a failure
        // shows what was sent.
        String medications = backend.store.activeBookings(account).get(0).getAsJsonObject().get("medications").toString();
        assertTrue(medications, medications.contains("Ibuprofen") && medications.contains("Amoxicillin") && medications.contains("Paracetamol"));
    }

    /**
     * Picks the first suggestion for the name prefix, then sets the dosage text directly; an empty
     * dosage leaves the field blank.
     */
    private static void medicine(View row, String name, String dosage) {
        type(row.findViewById(R.id.medicineAutoCompeteTextView), name);
        ((TextView) row.findViewById(R.id.txtDosage)).setText(dosage);
    }

    /** Allergies added after one is deleted go with the booking too. */
    @Test
    public void anAllergyAddedAfterADeleteIsBooked() {
        Store.Account account = member();
        FragmentActivity pre = openPreConsult(1);
        toDoctors(pre);
        click(page(pre).findViewById(R.id.btn_see_the_next));
        waitFor(() -> page(pre).findViewById(R.id.medicineReactionListLayout) != null);
        ViewGroup rows = page(pre).findViewById(R.id.medicineReactionListLayout);
        // Row 0 gets Amox with Ra, row 1 Ibu with Sw. Deleting row 0 moves Ibu to 0, so the added
        // row is index 1 again and gets Para with Br. The booking must then hold Ibuprofen and
        // Paracetamol and no Amoxicillin.
        allergy(rows.getChildAt(0), "Amox", "Ra");
        click(page(pre).findViewById(R.id.addMedicineReactionLayout));
        allergy(rows.getChildAt(1), "Ibu", "Sw");
        click(rows.getChildAt(0).findViewById(R.id.trashLayout));
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        idle();
        click(page(pre).findViewById(R.id.addMedicineReactionLayout));
        allergy(rows.getChildAt(1), "Para", "Br");
        click(page(pre).findViewById(R.id.btn_consult));
        waitFor(pre::isFinishing);
        String allergies = backend.store.activeBookings(account).get(0).getAsJsonObject().get("allergies").toString();
        assertTrue(allergies, allergies.contains("Ibuprofen") && allergies.contains("Paracetamol") && !allergies.contains("Amoxicillin"));
    }

    /**
     * Both fields autocomplete, so each prefix ends up as whatever suggestion comes first.
     */
    private static void allergy(View row, String drug, String reaction) {
        type(row.findViewById(R.id.medicineReactionAutoCompeteTextView), drug);
        type(row.findViewById(R.id.reactionAutoCompeteTextView), reaction);
    }

    /**
     * Gives the member and a child ID details and card photos, gives the child its own consult
     * profile and sets a consult address, then signs in again. Booking from the paediatrician tile
     * must then list only that specialisation's doctors and book without the doctor-choice page.
     */
    @Test
    public void aPaediatricianBookingFromTheHomeTileListsThatSpecialisationsDoctorsAndBooksAtOnce() throws Exception {
        Store.Account account = member();
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A blank 400 by 400 RGB image is encoded as JPEG and embedded as a base64 data URI, used
        // for both sides of the card.
        ImageIO.write(new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        String card = "data:image/jpeg;base64," + Base64.getEncoder().encodeToString(photo.toByteArray());
        JsonObject child = new JsonObject();
        // The same identity fields go on the member's profile and on the child.
        for (JsonObject who : new JsonObject[]{account.profile, child}) {
            who.addProperty("nric_fin", "T1234567J");
            who.addProperty("type_id", "nric_fin");
            who.addProperty("front_of_general_card_photo", card);
            who.addProperty("back_of_general_card_photo", card);
        }
        child.addProperty("id", "k1");
        child.addProperty("first_name", "Ben");
        child.addProperty("last_name", "Tan");
        child.addProperty("gender", "male");
        child.addProperty("is_child", true);
        account.records("children").add(child);
        // deepCopy leaves the member's cp1 unchanged while the copy becomes cp2, tied to child k1.
        JsonObject plan = account.records("consult_profiles").get(0).deepCopy();
        plan.addProperty("id", "cp2");
        plan.addProperty("child_id", "k1");
        account.records("consult_profiles").add(plan);
        account.profile.add("consult_address", JsonParser.parseString("{\"location_address\":\"10 Bayfront Avenue\",\"location_postal_code\":\"018956\"}"));
        account.profile.add("childs", new JsonArray());
        account.profile.getAsJsonArray("childs").add(child);
        // Signs in a second time, after member() already did, so the app loads the edited profile
        // and records.
        signIn(account);

        Activity main = startApp();
        click(main.findViewById(R.id.home_paediatrician));
        // the account dialog lists only the member's children
        waitFor(() -> {
            // Each poll moves the main looper clock on by 20 ms, so delayed posts run while the
            // dialog is being loaded.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ben Tan");
        });
        // The account dialog offers the children only, so a name shown elsewhere in the app must
        // be absent from it.
        assertFalse(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Alex Tan"));
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Ben Tan");
        Intent[] started = new Intent[1];
        // getNextStartedActivity pops the queue, so Intents without a component are passed over
        // until the activity Intent comes up.
        waitFor(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null && started[0].getComponent() != null);
        FragmentActivity pre = (FragmentActivity) open(started[0]);
        pastThePlanAndQuestions(pre);
        waitShows(pre, pre.getString(R.string.continue_without_referral_letter));
        click(page(pre), pre.getString(R.string.continue_without_referral_letter));
        waitShows(pre, "Paediatrics");
        click(page(pre), "Paediatrics");

        pick(pre, "Ravi Nair", pre.getString(R.string.start_consult));
        // A doctor listed in the general flow must not appear in this specialisation's list.
        assertFalse(shows(page(pre), "Maria Lim"));
        waitFor(pre::isFinishing);
        JsonObject booking = backend.store.activeBookings(account).get(0).getAsJsonObject();
        // The booking records specialisation 1 and doctor d4.
        assertEquals("1", booking.get("specialisation_id").getAsString());
        assertEquals("d4", booking.getAsJsonObject("doctor").get("id").getAsString());
    }

    // region steps

    /** From the profile page to the doctor list: the profile, no symptoms, no medication. */
    private static void toDoctors(FragmentActivity pre) {
        pastThePlanAndQuestions(pre);
        waitShows(pre, "See the next available doctor");
        click(page(pre).findViewById(R.id.rl_see_a_doctor));
    }

    /**
     * Creates an account with gender female and one consult profile, cp1 named Pay per visit with
     * profile type 1, which the plan page lists. It signs in and returns the account so a test can
     * add records and sign in again.
     */
    static Store.Account member() {
        Store.Account account = newAccount("secret1");
        account.profile.addProperty("gender", "female");
        JsonObject profile = new JsonObject();
        profile.addProperty("id", "cp1");
        profile.addProperty("name", "Pay per visit");
        profile.addProperty("profile_type_id", 1);
        account.records("consult_profiles").add(profile);
        signIn(account);
        return account;
    }

    /** The question pages as the booking home opens them, for a consult type. */
    static FragmentActivity openPreConsult(int consultType) {
        Activity main = startApp();
        Navigator.showPreConsultScreen(main, consultType, MasterDataUtils.getInstance().getProfileInfo());
        return (FragmentActivity) open(shadowOf(main).getNextStartedActivity());
    }

    /** The page on top. */
    static View page(FragmentActivity activity) {
        View top = null;
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment.getId() == R.id.fragment_container) top = fragment.getView();
        }
        return top;
    }

    /** Waits for the page on top to show text; frames pass meanwhile, so lists get laid out. */
    static void waitShows(FragmentActivity activity, String text) {
        // On timeout the AssertionError is replaced by one listing every text in the window, so a
        // failure shows what the screen held.
        try {
            waitFor(() -> {
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
                return shows(page(activity), text);
            });
        } catch (AssertionError e) {
            throw new AssertionError("no " + text + " in " + texts(activity.getWindow().getDecorView()));
        }
    }

    /** Pay per visit picked, then the symptoms and medication pages skipped. */
    static void pastThePlanAndQuestions(FragmentActivity pre) {
        pick(pre, "Pay per visit", "Select");
        waitShows(pre, "Fever");
        click(page(pre), "Skip");
        waitFor(() -> page(pre).findViewById(R.id.medicationListLayout) != null);
        click(page(pre), "Skip");
    }

    /** Waits for a row of a list to show text and clicks its button labelled button. */
    static void pick(FragmentActivity activity, String text, String button) {
        waitShows(activity, text);
        // find returns the matching TextView; the loop climbs to the direct child of the
        // RecyclerView, so the button is looked up within that row only.
        View row = find(page(activity), text);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        click(row, button);
    }

    /** Whether a dialog shown since the test began (a toast may have gone again) shows text. */
    static boolean dialogShows(String text) {
        // getShownDialogs keeps dialogs that have already been dismissed, so a prompt closed
        // before the check still counts.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (shows(dialog.getWindow().getDecorView(), text)) return true;
        }
        return false;
    }

    /** Types into a field with suggestions and picks the first one offered. */
    static void type(AutoCompleteTextView field, String text) {
        // Focus, then setText and idle, let the suggestion filter run before the adapter is read.
        field.requestFocus();
        field.setText(text);
        idle();
        // Builds the adapter's view for position 0 with no recycled view and clicks it; an empty
        // suggestion list makes this fail.
        field.getAdapter().getView(0, null, (ViewGroup) field.getParent()).performClick();
        idle();
    }

    static void click(View root, String text) {
        View view = find(root, text);
        // Fails with every text under root when no visible view shows exactly this text.
        assertTrue("no " + text + " in " + texts(root), view != null);
        click(view);
    }

    /** Clicks the view, or the nearest view around it that takes clicks. */
    static void click(View view) {
        while (!view.hasOnClickListeners()) view = (View) view.getParent();
        view.performClick();
        idle();
    }

    /**
     * Depth-first search, in child order, for a TextView whose text equals the given text exactly.
     * An INVISIBLE or GONE view is skipped along with its whole subtree, and the first match wins.
     */
    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    // endregion
}
