/*
 * Covers paying a courier order with a billing payment method, and what happens when the payment
 * ends. toPaymentDetail goes from the courier through the order confirmation to the method list,
 * picks the e-wallet and waits until the booking socket receives pushes. notify plays the billing
 * service calling the backend over HTTP with the member's session and returns the server's answer.
 * Whether that answer is PAID depends on a matching "paid" record, not on the status sent. The
 * tests then follow the socket to completion, to cancellation and reactivation, or to a
 * cancellation found at the app's start.
 */
package com.project.WhiteCoat.delivery;

import static com.project.WhiteCoat.delivery.DeliveryTest.screen;
import static com.project.WhiteCoat.delivery.DeliveryTest.seedBooking;
import static com.project.WhiteCoat.delivery.DeliveryTest.top;
import static com.project.WhiteCoat.delivery.DeliveryTest.waitForScreen;
import static com.project.WhiteCoat.delivery.ThirdPartyDeliveryTest.clickFirst;
import static com.project.WhiteCoat.delivery.ThirdPartyDeliveryTest.toCourier;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;

import org.junit.Test;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import backend.Store;

/** Paying a partner pharmacy's order with a payment method of the billing service, and its cancellation. */
public class ThirdPartyPaymentTest extends AppTest {

    /** The billing service reports the booking's payment to the backend; returns its answer. */
    static String notify(Store.Account account, JsonObject booking, String status) throws Exception {
        // The status, booking id and session token all travel as query parameters on the notify
        // address.
        String url = backend.baseUrl() + "Billing/Notify?status=" + status + "&booking_id=" + booking.get("id").getAsString()
                + "&token=" + backend.store.openSession(account);
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /** Courier, order confirmed, a payment method chosen: the payment detail screen, following the booking. */
    static Activity toPaymentDetail(Store.Account account, JsonObject booking) {
        Activity delivery = toCourier(account);
        clickFirst(delivery, R.id.rcv_courier, 0);
        waitForScreen(delivery, "ConfirmOrder3rdFragment");
        clickFirst(delivery, R.id.rcv_content, R.id.btn_next);
        waitForScreen(delivery, "PaymentMethod3rdFragment");
        ListView methods = delivery.findViewById(R.id.payment_method_list);
        waitFor(() -> shows(methods, "Bank transfer") && shows(methods, "E-wallet"));
        // Position 1 is the list's second row; the test below expects its code to be "ewallet".
        methods.performItemClick(methods.getChildAt(1), 1, 1);
        waitForScreen(delivery, "PaymentDetail3rdFragment");
        // the booking socket is open once a push reaches it
        waitFor(() -> backend.pushBooking(booking.get("id").getAsString(), "booking_updated", null) > 0);
        return delivery;
    }

    @Test
    public void theOrderStaysUnpaidUntilTheBillingReportsItPaidThenTheSocketMovesOn() throws Exception {
        Store.Account account = newAccount("secret1");
        JsonObject booking = seedBooking(account, 5);
        account.records("addresses").get(0).addProperty("is_default", true);
        Activity delivery = toPaymentDetail(account, booking);
        assertTrue(shows(screen(delivery), "ewallet"));
        assertEquals("ewallet", booking.getAsJsonObject("indo_set_payment_response").get("payment_method_code").getAsString());

        // Reporting "paid" is not enough. Without a paid record the server answers UNPAID and the
        // booking stays at status 4.
        assertEquals("UNPAID", notify(account, booking, "paid"));
        assertEquals(4, booking.get("status_value").getAsInt());

        account.records("paid").add(JsonParser.parseString("{\"booking_id\":\"" + booking.get("id").getAsString() + "\"}").getAsJsonObject());
        assertEquals("PAID", notify(account, booking, "paid"));
        // After the PAID answer the app moves to completion without any tap.
        waitForScreen(delivery, "CompleteConsultationFragment");
        assertEquals(5, booking.get("status_value").getAsInt());
    }

    @Test
    public void anExpiredPaymentCancelsTheOrderAndAReactivationLeadsBackToTheMedicines() throws Exception {
        Store.Account account = newAccount("secret1");
        JsonObject booking = seedBooking(account, 5);
        account.records("addresses").get(0).addProperty("is_default", true);
        Activity delivery = toPaymentDetail(account, booking);

        // An expired report cancels the order, and the app shows the cancellation screen.
        assertEquals("EXPIRED", notify(account, booking, "expired"));
        waitForScreen(delivery, "BookingCancellation");
        assertTrue(shows(screen(delivery), delivery.getString(R.string.layout_text_booking_cancelled)));
        // Back does not leave the cancellation screen.
        delivery.onBackPressed();
        assertEquals("BookingCancellation", top(delivery).getClass().getSimpleName());

        // the doctor reactivates the consultation for another choice of medicines
        waitFor(() -> backend.pushBooking(booking.get("id").getAsString(), "booking_updated", null) > 0);
        // reactivate_consult is set on the stored booking and sent with the push.
        booking.addProperty("reactivate_consult", 2);
        backend.pushBooking(booking.get("id").getAsString(), "reactivate_consult", booking);
        waitFor(delivery::isFinishing);
        // On reactivation the activity finishes with a result that asks to go back to medicine
        // selection for this booking id.
        Intent result = shadowOf(delivery).getResultIntent();
        assertTrue(result.getBooleanExtra("back_select_med", false));
        assertEquals(booking.get("id").getAsString(), result.getStringExtra("booking_id"));
    }

    @Test
    public void aCancelledPaymentOpensTheCancellationFromTheAppsStart() {
        Store.Account account = newAccount("secret1");
        account.profile.addProperty("country_id", 106);
        JsonObject booking = seedBooking(account, 5);
        // A stored payment response with status_value 7 is what sends the app to cancellation from
        // its start.
        booking.add("indo_set_payment_response", JsonParser.parseString("{\"status_value\":7,\"payment_method_code\":\"ewallet\"}"));
        signIn(account);
        Activity main = startApp();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent. Started intents that do not
        // target the delivery activity are taken and skipped.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(DeliveryPayment3rdActivity.class.getName()));
        Activity delivery = open(next[0]);
        waitForScreen(delivery, "BookingCancellation");
        // Reached this way, the cancellation screen shows no back button.
        assertFalse(delivery.findViewById(R.id.appBar_btnBack).getVisibility() == View.VISIBLE);
    }
}
