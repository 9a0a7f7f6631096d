/*
 * Covers the delivered-medicine checkout and supplies the static helpers that the package's other
 * tests import. seedBooking puts a consulted booking and one deliverable address into an account.
 * pickFirstAddress and toConfirmOrder walk from the app's start through the dispensed medicines,
 * the address and the time slot to order confirmation. Payment web pages are not rendered. follow
 * fetches a page's URL over HTTP and pulls out the next address, and the test passes that address
 * to the web view client's onPageStarted as a browser would. The "paid" and "addresses" records in
 * the account decide what the server answers.
 */
package com.project.WhiteCoat.delivery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import backend.Store;

public class DeliveryTest extends AppTest {

    /** A consulted booking (status 4) whose consultation ends minutesLeft from now (Singapore time). */
    static JsonObject seedBooking(Store.Account account, int minutesLeft) {
        // The end time is formatted as Singapore local time with no zone. For example, 10:00 plus
        // 5 minutes gives "T10:05:00", and a negative minutesLeft puts the end in the past.
        String end = ZonedDateTime.now(ZoneId.of("Asia/Singapore")).plusMinutes(minutesLeft)
                .format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"));
        // The id uses nanoTime so that every seeded booking differs. Of the two prescription lines
        // only p1 (amount 5) is selected, and the seeded totals are 20 + 12 = 32.
        JsonObject booking = JsonParser.parseString("{\"id\":\"b" + System.nanoTime() + "\",\"code\":\"BK0001\","
                + "\"status\":\"Consulted\",\"status_value\":4,\"type\":\"consultation\",\"consultant_end_date\":\"" + end + "\","
                + "\"total_cost_consulation\":20,\"total_cost_prescription\":12,\"grand_total\":32,\"grand_total_payment\":32,"
                + "\"delivery_type\":\"\",\"prescription\":["
                + "{\"id\":\"p1\",\"name\":\"Paracetamol 500mg\",\"quantity\":10,\"price\":0.5,\"amount\":5,\"selected\":true},"
                + "{\"id\":\"p2\",\"name\":\"Cough syrup\",\"quantity\":1,\"price\":7,\"amount\":7,\"selected\":false}]}").getAsJsonObject();
        account.bookings.add(booking);
        // One deliverable address, not marked default; pickFirstAddress later taps it as the first
        // row.
        account.records("addresses").add(JsonParser.parseString("{\"id\":\"a1\",\"mem_delivery_address_id\":\"a1\","
                + "\"address\":\"10 Orchard Road\",\"postal_code\":\"238826\",\"floor_number\":\"#05-01\",\"is_default\":false,"
                + "\"can_deliver\":1,\"country_id\":203}").getAsJsonObject());
        return booking;
    }

    /**
     * The scan goes from the end of the list, so the most recently added visible fragment wins. It
     * returns null when none is visible.
     */
    static Fragment top(Activity activity) {
        List<Fragment> fragments = ((FragmentActivity) activity).getSupportFragmentManager().getFragments();
        for (int i = fragments.size() - 1; i >= 0; i--) {
            if (fragments.get(i).isVisible()) return fragments.get(i);
        }
        return null;
    }

    static void waitForScreen(Activity activity, String fragment) {
        // Screens are matched by simple class name, so callers need not import the fragment
        // classes.
        waitFor(() -> top(activity) != null && top(activity).getClass().getSimpleName().equals(fragment));
    }

    static View screen(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    /** The texts of the dialog on top, which is then closed. */
    static List<String> dialog() {
        // Only a showing dialog with an OK button counts. Dismissing it afterwards means the next
        // call waits for a new dialog rather than matching this one again.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.lblOK) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        List<String> texts = texts(dialog.getWindow().getDecorView());
        dialog.dismiss();
        return texts;
    }

    /** Opens the page the web view was sent to, as a browser would, and returns the page it moves on to. */
    static String follow(String url, String token) throws Exception {
        // With a token, the request carries the member's session as a Bearer header; without one
        // it is sent anonymously.
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (token != null) connection.setRequestProperty("Authorization", "Bearer " + token);
        try (InputStream in = connection.getInputStream()) {
            // Returns the text after the first "url=" up to the next double quote, or null when
            // the page has none.
            Matcher next = Pattern.compile("url=([^\"]+)").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            return next.find() ? next.group(1) : null;
        }
    }

    /** From the app's start, the dispensed medicines' Next, then the first delivery address picked. */
    static Activity pickFirstAddress(Store.Account account) {
        // The caller must already have seeded a booking; the medicine name is awaited so that Next
        // is tapped on a loaded list.
        signIn(account);
        Activity main = startApp();
        waitForScreen(main, "DispensedMedicineFragment");
        waitFor(() -> shows(screen(main), "Paracetamol 500mg"));
        main.findViewById(R.id.dispensed_medicine_btnNext).performClick();
        waitForScreen(main, "DeliveryScheduleFragment");
        RecyclerView addresses = main.findViewById(R.id.rcv_address);
        waitFor(() -> addresses.getChildCount() > 0);
        // The tap goes on the row's inner address layout, the view that takes the selection.
        addresses.getChildAt(0).findViewById(R.id.addressLayoutLayout).performClick();
        return main;
    }

    /** Dispensed medicines, the delivery address, the delivery time: on to the order confirmation. */
    static Activity toConfirmOrder(Store.Account account) {
        Activity main = pickFirstAddress(account);
        // This Next belongs to the address screen and leads to the time-slot screen.
        main.findViewById(R.id.lblNext).performClick();
        waitForScreen(main, "DeliveryTimeScheduleFragment");
        ((RadioGroup) main.findViewById(R.id.delivery_time_rgSlots)).check(2);
        main.findViewById(R.id.delivery_time_btnNext).performClick();
        waitForScreen(main, "ConfirmOrderFragment");
        return main;
    }

    @Test
    public void orderIsDeliveredAtTheChosenTimeAndStaysUnpaidUntilTheBillingSaysPaid() throws Exception {
        Store.Account account = newAccount("secret1");
        JsonObject booking = seedBooking(account, 5);
        Activity main = toConfirmOrder(account);
        waitFor(() -> shows(screen(main), "10 Orchard Road #05-01, 238826"));
        assertTrue(shows(screen(main), "2:00 pm - 6:00 pm") && shows(screen(main), "$ 33.00"));

        ((TextView) main.findViewById(R.id.txtCorporateIdentifier)).setText("SAVE5");
        main.findViewById(R.id.btnApply).performClick();
        waitFor(() -> shows(screen(main), "$ 28.00"));

        // no card yet: paying opens the billing service's card page
        main.findViewById(R.id.lblPayNow).performClick();
        waitForScreen(main, "AddCardWebViewFragment");
        WebView cardPage = main.findViewById(R.id.webView);
        // The card page is loaded as HTML data, not a URL, so its form's action address is read
        // from that data.
        Matcher form = Pattern.compile("action=\"([^\"]+)\"").matcher(shadowOf(cardPage).getLastLoadData().data);
        assertTrue(form.find());
        // Appending the card fields to the action URL stands in for submitting the form. The page
        // it leads to is then reported to the web view client as a navigation start.
        String outcome = follow(form.group(1) + "&card_number=4111111111111111&expiry_date=12%2F30", null);
        shadowOf(cardPage).getWebViewClient().onPageStarted(cardPage, outcome, null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lblOK) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        waitForScreen(main, "ConfirmOrderFragment");
        // Back on the confirmation screen, the saved card appears with only its last four digits.
        waitFor(() -> shows(screen(main), "**** **** **** 1111"));

        main.findViewById(R.id.lblPayNow).performClick();
        waitForScreen(main, "PaymentWebViewFragment");
        WebView payPage = main.findViewById(R.id.web_view_webView);
        String payUrl = shadowOf(payPage).getLastLoadedUrl();
        // The payment page needs the member's session, so follow sends a token opened for this
        // account.
        String token = backend.store.openSession(account);
        shadowOf(payPage).getWebViewClient().onPageStarted(payPage, follow(payUrl, token), null);
        // With no "paid" record the first visit reports failure, yet the booking already holds the
        // delivery type, the address and slot, the promo and the 28 total. Its status stays 4.
        assertTrue(dialog().toString().contains("The payment did not go through. Please try again."));
        assertEquals("Deliver", booking.get("delivery_type").getAsString());
        JsonObject address = booking.getAsJsonArray("delivery_address").get(0).getAsJsonObject();
        // The address id and timeslot id are joined with a space, so one assertion checks both.
        assertEquals("a1 ts2", address.get("mem_delivery_address_id").getAsString() + " " + address.get("timeslot_id").getAsString());
        assertEquals("SAVE5", booking.getAsJsonObject("promo_code").get("name").getAsString());
        assertEquals(28, booking.get("grand_total_payment").getAsDouble(), 0.001);
        assertEquals(4, booking.get("status_value").getAsInt());

        // the billing service reports the payment: the receipt, and the booking is paid
        account.records("paid").add(JsonParser.parseString("{\"booking_id\":\"" + booking.get("id").getAsString() + "\"}").getAsJsonObject());
        // The same payment URL is visited again after the paid record is added; this time it leads
        // to completion and status 5.
        shadowOf(payPage).getWebViewClient().onPageStarted(payPage, follow(payUrl, token), null);
        waitForScreen(main, "CompleteConsultationFragment");
        assertEquals(5, booking.get("status_value").getAsInt());
    }

    @Test
    public void nextWithoutADeliveryAddressAsksForOne() {
        Store.Account account = newAccount("secret1");
        seedBooking(account, 5);
        signIn(account);
        Activity main = startApp();
        waitForScreen(main, "DispensedMedicineFragment");
        waitFor(() -> shows(screen(main), "Paracetamol 500mg"));
        main.findViewById(R.id.dispensed_medicine_btnNext).performClick();
        waitForScreen(main, "DeliveryScheduleFragment");
        waitFor(() -> shows(screen(main), "10 Orchard Road"));
        main.findViewById(R.id.lblNext).performClick();
        assertTrue(dialog().contains(main.getString(R.string.delivery_address)));
        assertEquals("DeliveryScheduleFragment", top(main).getClass().getSimpleName());
    }

    @Test
    public void anUnknownPromoCodeIsRefusedAndTheTotalStays() {
        Store.Account account = newAccount("secret1");
        JsonObject booking = seedBooking(account, 5);
        Activity main = toConfirmOrder(account);
        waitFor(() -> shows(screen(main), "$ 33.00"));
        ((TextView) main.findViewById(R.id.txtCorporateIdentifier)).setText("NOSUCHCODE");
        main.findViewById(R.id.btnApply).performClick();
        assertTrue(dialog().contains("This promo code is not valid."));
        assertTrue(shows(screen(main), "$ 33.00") && !booking.has("promo_code"));
    }
}
