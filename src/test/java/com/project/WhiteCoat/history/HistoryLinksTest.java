/*
 * Covers where the history tab's rows and links lead, plus starting a consult from a lab result.
 * Each test gives a fresh account bookings or records as JSON. openHistory signs in, opens the
 * history tab and waits for an exact row count. ADDRESS and DOCTOR are JSON members spliced into
 * the booking literals. Letter links are followed through started intents into their activities,
 * and the address each web screen loads is fetched to check that it serves a PDF. The last test
 * also checks that the chosen tab survives the activity stopping and starting.
 */
package com.project.WhiteCoat.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.Fragment.booking.BookingFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.WebActivity;

import org.junit.Before;
import org.junit.Test;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Store;

/** What the history rows and documents lead on to: refill orders, delivery status, letters, lab results. */
public class HistoryLinksTest extends AppTest {

    /**
     * A bare JSON member, not an object, so it goes inside a booking literal's braces. The screens
     * show it as address, floor and postal code joined, with the slot as "09:00:00 - 12:00:00".
     */
    private static final String ADDRESS = "\"delivery_address\":[{\"mem_delivery_address_id\":\"a1\",\"address\":\"10 Orchard Road\","
            + "\"floor_number\":\"#05-01\",\"postal_code\":\"238826\",\"start_time\":\"09:00:00\",\"end_time\":\"12:00:00\"}]";

    /**
     * This ends with a comma, so it must come before another member inside the literal.
     */
    private static final String DOCTOR = "\"doctor\":{\"first_name\":\"Mei\",\"last_name\":\"Lim\"},";

    /**
     * A new account is made before every test.
     */
    private Store.Account account;

    @Before
    public void newMember() {
        account = newAccount("secret1");
    }

    /**
     * The same object is returned and kept in the account, so tests can read what the server later
     * writes into it.
     */
    private JsonObject booking(String json) {
        JsonObject booking = JsonParser.parseString(json).getAsJsonObject();
        account.bookings.add(booking);
        return booking;
    }

    /**
     * The wait needs exactly rows children, so a list with more or fewer rows never satisfies it.
     */
    private Activity openHistory(int rows) {
        signIn(account);
        Activity main = startApp();
        main.findViewById(R.id.tab3Layout).performClick();
        waitFor(() -> list(main) != null && list(main).getChildCount() == rows);
        return main;
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.rcv_history);
    }

    private static View row(Activity main, int row) {
        // This works only for a laid-out row; otherwise the holder lookup gives null and this
        // throws.
        return list(main).findViewHolderForAdapterPosition(row).itemView;
    }

    @Test
    public void aRefillOrderRowOpensItsSummaryAndItsReceiptListsTheMedicines() {
        booking("{\"id\":\"r1\",\"code\":\"R-1\",\"type\":\"Refill medication\",\"status_value\":5,\"created_on\":\"2024-03-02T10:00:00\","
                + "\"medications\":[{\"id\":\"m1\",\"name\":\"Paracetamol 500mg\",\"quantity\":2},{\"id\":\"m2\",\"name\":\"Cetirizine 10mg\",\"quantity\":1}],"
                + ADDRESS + "}");
        Activity main = openHistory(1);
        assertTrue(shows(main.getWindow().getDecorView(), "Refill medication"));
        row(main, 0).performClick();
        // Tapping a refill row opens its summary with the medicines, the address and the slot.
        waitFor(() -> main.findViewById(R.id.refill_summary_list) != null);
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "Paracetamol 500mg"));
        assertTrue(shows(root, "Cetirizine 10mg"));
        assertTrue(shows(root, "10 Orchard Road #05-01, 238826"));
        assertTrue(shows(root, "09:00:00 - 12:00:00"));

        main.findViewById(R.id.refill_summary_btnDone).performClick();
        // Done must remove the summary and bring back the one-row list before the receipt link is
        // tapped.
        waitFor(() -> main.findViewById(R.id.refill_summary_list) == null && list(main) != null && list(main).getChildCount() == 1);
        row(main, 0).findViewById(R.id.tv_history_receipt).performClick();
        waitFor(() -> main.findViewById(R.id.receipt_list) != null);
        assertTrue(shows(main.findViewById(R.id.receipt_list), "Cetirizine 10mg"));
    }

    @Test
    public void aRefillOrderTheServerNoLongerHasShowsItsErrorAndOpensNothing() {
        booking("{\"id\":\"r1\",\"type\":\"Refill medication\",\"status_value\":5,\"created_on\":\"2024-03-02T10:00:00\"}");
        Activity main = openHistory(1);
        // The server's bookings are cleared after the list loaded, so the row's fetch finds
        // nothing.
        account.bookings.clear();
        row(main, 0).performClick();
        waitFor(() -> HistoryTest.dialogShows("The refill order was not found."));
        assertNull(main.findViewById(R.id.refill_summary_list));
    }

    @Test
    public void theDeliveryLinkShowsTheBookingsDeliveryStatusAddressAndTimeAndChangesTheAddress() {
        JsonObject booking = booking("{\"id\":\"b1\",\"code\":\"C-b1\",\"status_value\":5,\"created_on\":\"2024-03-01T10:00:00\","
                + DOCTOR + "\"sub_status\":\"Out for delivery\",\"delivery_type\":\"Deliver\"," + ADDRESS + "}");
        Activity main = openHistory(1);
        row(main, 0).findViewById(R.id.tv_history_delivery).performClick();
        waitFor(() -> main.findViewById(R.id.delivery_tracking_tvStatus) != null && shows(main.getWindow().getDecorView(), "Out for delivery"));
        assertTrue(shows(main.getWindow().getDecorView(), "10 Orchard Road #05-01, 238826"));
        assertTrue(shows(main.getWindow().getDecorView(), "09:00:00 - 12:00:00"));

        // another of the member's addresses takes its place; the time stays
        account.records("addresses").add(JsonParser.parseString("{\"id\":\"a2\",\"mem_delivery_address_id\":\"a2\","
                + "\"address\":\"2 Office Park\",\"postal_code\":\"123456\",\"is_default\":false,\"can_deliver\":1,\"country_id\":203}").getAsJsonObject());
        // The new address is added before Change opens the address list, so it shows there.
        main.findViewById(R.id.delivery_tracking_btnChangeAddress).performClick();
        waitFor(() -> main.findViewById(R.id.rcv_address) != null && ((RecyclerView) main.findViewById(R.id.rcv_address)).getChildCount() > 0);
        RecyclerView addresses = main.findViewById(R.id.rcv_address);
        // Only the row showing the new address is tapped.
        for (int i = 0; i < addresses.getChildCount(); i++) {
            if (shows(addresses.getChildAt(i), "2 Office Park")) addresses.getChildAt(i).findViewById(R.id.addressLayoutLayout).performClick();
        }
        main.findViewById(R.id.lblNext).performClick();
        waitFor(() -> HistoryTest.dialogShows(main.getString(R.string.delivery_updated)));
        JsonObject address = booking.getAsJsonArray("delivery_address").get(0).getAsJsonObject();
        // The booking's address now has id a2 while keeping the old start time.
        assertEquals("a2 09:00:00", address.get("id").getAsString() + " " + address.get("start_time").getAsString());
    }

    @Test
    public void aReferralLetterOpensItsOwnPageOrElseTheConsultationsLetter() {
        // Both letter addresses are built from the backend.url system property.
        String own = System.getProperty("backend.url") + "Documents/letter-a.pdf";
        String consultation = System.getProperty("backend.url") + "Documents/medical-letter.pdf";
        booking("{\"id\":\"b1\",\"code\":\"C-b1\",\"status_value\":5,\"created_on\":\"2024-03-01T10:00:00\"," + DOCTOR + "\"medical_letter_url\":\""
                + consultation + "\"}").add("referrals", JsonParser.parseString("[{\"name\":\"Letter A\",\"url\":\"" + own
                + "\"},{\"name\":\"Letter B\",\"url\":\"\"}]"));
        Activity main = openHistory(1);
        row(main, 0).findViewById(R.id.tv_history_referral).performClick();
        Intent[] next = new Intent[1];
        // The array lets the lambda keep the intent it took.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null);
        Activity letters = open(next[0]);
        assertEquals(own, openLetter(letters, "Letter A"));
        // Back, then idle(), returns to the letter list before the second letter is opened.
        letters.onBackPressed();
        idle();
        assertEquals(consultation, openLetter(letters, "Letter B"));
    }

    /** Taps the letter in the list, then Open; returns the address that the web screen loads. */
    private static String openLetter(Activity letters, String name) {
        ViewGroup list = letters.findViewById(R.id.referral_letters_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View letter = list.getChildAt(i);
            if (shows(letter, name)) letter.performClick();
        }
        // The Open button appears only after a letter is tapped.
        waitFor(() -> letters.findViewById(R.id.referral_btnOpen) != null);
        letters.findViewById(R.id.referral_btnOpen).performClick();
        Intent web = shadowOf(letters).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        Activity page = open(web);
        assertTrue(shows(page.getWindow().getDecorView(), name));
        String url = shadowOf((WebView) page.findViewById(R.id.web_webView)).getLastLoadedUrl();
        // the stand-in serves the letter there
        try (InputStream in = new URL(url).openStream()) {
            // A body starting with the PDF header shows that the letter is actually served at that
            // address.
            assertTrue(new String(in.readAllBytes(), StandardCharsets.US_ASCII).startsWith("%PDF"));
        } catch (IOException e) {
            throw new AssertionError(e);
        }
        return url;
    }

    @Test
    public void startConsultOnALabResultClosesItAndOpensTheBookingTab() {
        JsonObject result = JsonParser.parseString("{\"LabId\":\"L1\",\"LabName\":\"Full blood count\",\"Vendor\":\"City Lab\","
                + "\"LabScreeningDate\":\"2024-03-01\",\"type\":\"self\"}").getAsJsonObject();
        account.records("lab_results").add(result);
        signIn(account);
        MainActivity main = (MainActivity) startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        waitFor(() -> main.findViewById(R.id.profile_rowLabResults) != null);
        main.findViewById(R.id.profile_rowLabResults).performClick();
        Activity labs = open(shadowOf(main).getNextStartedActivity());
        RecyclerView results = labs.findViewById(R.id.lab_result_rvLabResults);
        waitFor(() -> results.getChildCount() > 0);
        results.getChildAt(0).performClick();
        waitFor(() -> labs.findViewById(R.id.lab_result_details_btnConsult) != null);
        // Starting a consult must finish the lab result screen and switch the main activity to the
        // booking tab.
        labs.findViewById(R.id.lab_result_details_btnConsult).performClick();
        idle();
        assertTrue(labs.isFinishing());
        assertEquals("LAYER_BOOKING", main.getmCurrentLayer());
        assertTrue(((FragmentActivity) main).getSupportFragmentManager().getFragments().stream()
                .anyMatch(f -> f instanceof BookingFragment && f.isAdded()));

        // once there, leaving the app and coming back keeps the tab the member went to next
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        String profile = main.getmCurrentLayer();
        // Instrumentation calls onStop and onStart directly, as leaving and returning to the app
        // would.
        Instrumentation lifecycle = new Instrumentation();
        lifecycle.callActivityOnStop(main);
        lifecycle.callActivityOnStart(main);
        idle();
        assertEquals(profile, main.getmCurrentLayer());
    }
}
