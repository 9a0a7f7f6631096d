package com.project.WhiteCoat.delivery;

import static com.project.WhiteCoat.delivery.DeliveryTest.seedBooking;
import static com.project.WhiteCoat.delivery.DeliveryTest.toConfirmOrder;

import android.app.Activity;
import android.widget.TextView;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;

import org.junit.Test;

import backend.Store;

/** The order confirmation once the time to buy the medicines is up. */
public class TimeUpTest extends AppTest {

    @Test
    public void pastTheConsultationEndTheMedicinesAreDroppedAndOnlyTheConsultationIsCharged() {
        Store.Account account = newAccount("secret1");
        // Only the seedBooking argument differs from the delivery tests, which pass 5.
        seedBooking(account, -1);
        Activity main = toConfirmOrder(account);
        // consultation 20, no medicines, no delivery fee: repriced for self collection at the pharmacy
        TextView grandTotal = main.findViewById(R.id.lblGrandTotal);
        // Polled rather than asserted at once, as the total may change after the screen first
        // shows it.
        waitFor(() -> grandTotal.getText().toString().equals("$ 20.00"));
    }
}
