/*
 * Opens the More tab, then the profile's transactions row, and checks the name filter on the list.
 * A new account's list holds five transactions. A filter that matches nothing hides the list and
 * shows the no-record label, and "doc" matches all five again.
 */
package com.project.WhiteCoat.delivery;

import static com.project.WhiteCoat.delivery.DeliveryTest.screen;
import static com.project.WhiteCoat.delivery.DeliveryTest.waitForScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;

import org.junit.Test;

/** The transaction list under the More tab, filtered by name. */
public class TransactionTest extends AppTest {

    @Test
    public void transactionsAreFilteredByNameAndNoMatchShowsNoRecord() {
        signIn(newAccount("secret1"));
        Activity main = startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        waitForScreen(main, "ProfileFragment");
        main.findViewById(R.id.profile_rowTransactions).performClick();
        waitForScreen(main, "TransactionFragment");
        ListView list = main.findViewById(R.id.listView);
        // Waiting for this text ensures the list has loaded before its count is checked.
        waitFor(() -> shows(screen(main), "30 mins of consulation"));
        assertEquals(5, list.getAdapter().getCount());

        EditText search = main.findViewById(R.id.txtSearch);
        search.setText("NOBODY");
        // idle() lets the filter run before visibility is checked.
        idle();
        assertEquals(View.GONE, list.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.lblNoRecord).getVisibility());

        search.setText("doc");
        idle();
        assertEquals(View.VISIBLE, list.getVisibility());
        assertTrue(list.getAdapter().getCount() == 5 && main.findViewById(R.id.lblNoRecord).getVisibility() == View.GONE);
    }
}
