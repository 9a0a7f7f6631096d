/*
 * Covers delivery by courier, the route the app takes when the member's profile has country_id
 * 106. toCourier sets that country, reuses pickFirstAddress, runs an optional hook, taps Next,
 * checks that the next intent targets DeliveryPayment3rdActivity and opens it. clickFirst taps a
 * row, or a button found after scrolling a list to its end. ThirdPartyPaymentTest reuses both
 * helpers to reach its screens.
 */
package com.project.WhiteCoat.delivery;

import static com.project.WhiteCoat.delivery.DeliveryTest.dialog;
import static com.project.WhiteCoat.delivery.DeliveryTest.pickFirstAddress;
import static com.project.WhiteCoat.delivery.DeliveryTest.screen;
import static com.project.WhiteCoat.delivery.DeliveryTest.seedBooking;
import static com.project.WhiteCoat.delivery.DeliveryTest.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;

import org.junit.Test;

import backend.Store;

/** Delivery by a partner pharmacy's courier, for members in Indonesia. */
public class ThirdPartyDeliveryTest extends AppTest {

    static Activity toCourier(Store.Account account) {
        // Same walk with a hook that does nothing.
        return toCourier(account, () -> { });
    }

    /**
     * From the app's start through the dispensed medicines and the delivery addresses (the first one
     * picked, then beforeNext run) to the courier screen (through Navigator).
     */
    static Activity toCourier(Store.Account account, Runnable beforeNext) {
        // The country is set before pickFirstAddress signs in and starts the app.
        account.profile.addProperty("country_id", 106);
        Activity main = pickFirstAddress(account);
        beforeNext.run();
        main.findViewById(R.id.lblNext).performClick();
        // Robolectric only records the started intent; open(next) brings up that activity so the
        // test can go on in it.
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(DeliveryPayment3rdActivity.class.getName(), next.getComponent().getClassName());
        return open(next);
    }

    /**
     * A view of 0 means tap the first row itself; any other id is looked up across the whole
     * activity once the list is scrolled.
     */
    static void clickFirst(Activity activity, int list, int view) {
        RecyclerView rows = activity.findViewById(list);
        waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0);
        // Scrolling to the last item, then idle() to run the layout, makes a button in the list's
        // last row exist before it is looked up.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        idle();
        waitFor(() -> view == 0 || activity.findViewById(view) != null);
        (view == 0 ? rows.getChildAt(0) : activity.findViewById(view)).performClick();
    }

    @Test
    public void courierChosenIsPricedAndStoredThenPaymentFollows() {
        Store.Account account = newAccount("secret1");
        JsonObject booking = seedBooking(account, 5);
        // A second, default address is added, but the first row picked is still a1, as the
        // checkout assertion below shows.
        account.records("addresses").add(JsonParser.parseString("{\"id\":\"a2\",\"mem_delivery_address_id\":\"a2\","
                + "\"address\":\"Jalan Sudirman 5\",\"postal_code\":\"10220\",\"is_default\":true,\"can_deliver\":1}").getAsJsonObject());
        Activity delivery = toCourier(account);
        waitForScreen(delivery, "CourierFragment");
        waitFor(() -> shows(screen(delivery), "Same-day courier") && shows(screen(delivery), "1. Partner Pharmacy"));
        // The empty-list Next button is hidden when couriers are listed.
        assertFalse(delivery.findViewById(R.id.btn_courier_empty_next).isShown());

        clickFirst(delivery, R.id.rcv_courier, 0);
        waitForScreen(delivery, "ConfirmOrder3rdFragment");
        // The confirmation lists only the selected medicine, at its amount of 5.
        waitFor(() -> shows(screen(delivery), "Paracetamol 500mg") && shows(screen(delivery), "$ 5.00"));
        assertEquals("a1", booking.getAsJsonObject("checkout_address").get("mem_delivery_address_id").getAsString());
        assertEquals(1, booking.getAsJsonObject("shipping").get("shipping_id").getAsInt());
        // Choosing the first courier stores the address, the shipping id 1 and a new total of 40
        // on the booking.
        assertEquals(40, booking.get("grand_total_payment").getAsDouble(), 0.001);

        clickFirst(delivery, R.id.rcv_content, R.id.btn_next);
        waitForScreen(delivery, "PaymentMethod3rdFragment");
        assertTrue(shows(screen(delivery), "$ 40.00"));
    }

    @Test
    public void anAddressRemovedMeanwhileGetsTheServerRefusal() {
        Store.Account account = newAccount("secret1");
        JsonObject booking = seedBooking(account, 5);
        // The hook empties the server's addresses after one was picked but before Next, so the
        // server refuses the checkout and none is stored.
        toCourier(account, () -> account.records("addresses").clear());
        assertTrue(dialog().contains("Please add a delivery address first."));
        assertTrue(!booking.has("checkout"));
    }
}
