/*
 * Drives the history tab against bookings placed in a fresh member's store. `consultation` builds
 * a finished booking with a memo, a certificate and a receipt, and `openHistory` signs in, opens
 * tab 3 and waits until the list holds the expected row count. The tests then tap links in rows
 * through `tap`, refresh, page, and follow a notification, checking the screens and dialogs that
 * result and the analytics events the backend logged.
 */
package com.project.WhiteCoat.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.ReferralLetterDocumentActivity;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** The history tab (tab 3): finished consultations and their documents. */
public class HistoryTest extends AppTest {

    /**
     * Set anew before each test, so bookings never carry over between tests.
     */
    private Store.Account account;

    @Before
    public void newMember() {
        account = newAccount("secret1");
    }

    /** A finished consultation (status 5) with a memo, a certificate and a receipt. */
    private JsonObject consultation(String id, String createdOn) {
        // Status 5 marks a finished consultation, which the history list shows; the returned
        // object is the one the store holds, so tests can add fields to it afterwards.
        JsonObject booking = JsonParser.parseString("{\"id\":\"" + id + "\",\"code\":\"C-" + id + "\",\"status_value\":5,"
                + "\"created_on\":\"" + createdOn + "\",\"consultant_end_date\":\"" + createdOn + "\","
                + "\"doctor\":{\"first_name\":\"Mei\",\"last_name\":\"Lim\"},\"show_memo\":true,\"memo\":\"Rest and drink water\","
                + "\"medical_certification_begin_date\":\"2024-03-01\",\"medical_certification_end_date\":\"2024-03-02\","
                + "\"medical_certification_additional_note\":\"Fever\",\"total_cost_consulation\":20,\"grand_total_payment\":28}")
                .getAsJsonObject();
        account.bookings.add(booking);
        return booking;
    }

    /** Starts the app signed in and taps the history tab; returns MainActivity once rows are shown. */
    private Activity openHistory(int rows) {
        signIn(account);
        Activity main = startApp();
        main.findViewById(R.id.tab3Layout).performClick();
        // Waits until the list view exists and its adapter holds exactly `rows` items, so the
        // server's answer has been bound.
        waitFor(() -> list(main) != null && list(main).getAdapter().getItemCount() == rows);
        return main;
    }

    private static RecyclerView list(Activity main) {
        return main.findViewById(R.id.rcv_history);
    }

    private static void tap(Activity main, int row, int link) {
        // Scrolling first makes sure the row has a view holder, since
        // `findViewHolderForAdapterPosition` returns null for rows not laid out.
        list(main).scrollToPosition(row);
        idle();
        list(main).findViewHolderForAdapterPosition(row).itemView.findViewById(link).performClick();
    }

    /** Whether a dialog on screen shows the text. */
    static boolean dialogShows(String text) {
        // Only dialogs still showing count; dismissed ones remain in Robolectric's list.
        return ShadowDialog.getShownDialogs().stream().anyMatch(d -> d.isShowing() && shows(d.getWindow().getDecorView(), text));
    }

    private boolean logged(String event) {
        // The analytics list is read while holding the store's monitor, and an event counts only
        // when it has this name and this member's email.
        synchronized (backend.store) {
            return backend.store.analytics.stream().anyMatch(e -> event.equals(e.get("event_name").getAsString())
                    && account.email.equals(e.get("email").getAsString()));
        }
    }

    @Test
    public void historyTabListsFinishedConsultationsAndOpensTheirDocuments() {
        consultation("b1", "2024-03-01T10:00:00");
        // A booking with status 2 is left out, which is why one row is expected.
        account.bookings.add(JsonParser.parseString("{\"id\":\"b2\",\"status_value\":2,\"created_on\":\"2024-03-05T10:00:00\"}").getAsJsonObject());
        Activity main = openHistory(1);
        View root = main.getWindow().getDecorView();
        assertTrue(shows(root, "1 Mar 2024, 10:00 AM"));
        assertTrue(shows(root, "Mei Lim"));

        tap(main, 0, R.id.tv_history_memo);
        waitFor(() -> main.findViewById(R.id.memo_tvMemo) != null);
        assertTrue(shows(root, "Rest and drink water"));
        assertTrue(shows(root, "C-b1"));
        // Opening the memo logs analytics event "033" for this member.
        waitFor(() -> logged("033"));

        main.onBackPressed();
        // Back returns to the list; the wait also needs rows laid out again before the next tap.
        waitFor(() -> main.findViewById(R.id.memo_tvMemo) == null && list(main) != null && list(main).getChildCount() > 0);
        tap(main, 0, R.id.tv_history_certificate);
        waitFor(() -> main.findViewById(R.id.certificate_tvPeriod) != null);
        // The period counts both ends, so a begin and end one day apart show as 2 day(s).
        assertTrue(shows(root, "1 Mar 2024 to 2 Mar 2024 (2 day(s))"));
        assertTrue(shows(root, "Fever"));
    }

    @Test
    public void pullToRefreshWithoutConnectionSaysSoAndStopsTheSpinner() throws Exception {
        consultation("b1", "2024-03-01T10:00:00");
        Activity main = openHistory(1);
        // With no active network, the refresh is refused on the device, without a request.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SwipeRefreshLayout refresh = main.findViewById(R.id.pullToRefreshView);
        refresh.setRefreshing(true);
        // the swipe's listener, as SwipeRefreshLayout calls it when the user pulls
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(refresh)).onRefresh();
        idle();
        // The spinner must be stopped even though no request was made.
        assertFalse(refresh.isRefreshing());
        assertTrue(dialogShows(main.getString(R.string.no_internet_connection)));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageOnceAndStopsAtTheLast() {
        // Adds 25 finished consultations (i from 10 to 34), with day `i / 2` and hour `i % 2 +
        // 10`; i = 10 gives day 05 at 10:00, the earliest.
        for (int i = 10; i < 35; i++) consultation("b" + i, String.format("2024-03-%02dT%d:00:00", i / 2, i % 2 + 10));
        // The first page holds 20 of the 25.
        Activity main = openHistory(20);
        scrollToEnd(list(main));
        // Reaching the end loads the second page, adding the remaining 5.
        waitFor(() -> list(main).getAdapter().getItemCount() == 25);
        scrollToEnd(list(main));
        idle();
        // A second scroll to the end after the last page adds nothing and repeats no request.
        assertEquals(25, list(main).getAdapter().getItemCount());
        // The earliest consultation is among the rows shown after the second page.
        assertTrue(shows(main.getWindow().getDecorView(), "5 Mar 2024, 10:00 AM"));
    }

    /** A fling to the bottom of the list; the scroll ends there (idle), as a user's would. */
    static void scrollToEnd(RecyclerView list) {
        // Far more distance than the list has, so the scroll stops at its end.
        list.smoothScrollBy(0, 100_000);
        // At most 100 steps of 50 ms, so 5 s of looper time, waiting for the scroll state to go
        // idle, which is when scroll listeners that load more see the end.
        for (int i = 0; i < 100 && list.getScrollState() != RecyclerView.SCROLL_STATE_IDLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void noFinishedConsultationShowsTheNoRecordLabel() {
        // A count of 0 already holds before the answer, so the wait below is what checks the
        // server's empty reply.
        Activity main = openHistory(0);
        // the label shows from the start: the list goes once the server's empty answer is in
        waitFor(() -> main.findViewById(R.id.lblNoRecord).getVisibility() == View.VISIBLE && list(main).getVisibility() == View.GONE);
    }

    @Test
    public void aConsultationTheServerNoLongerHasShowsItsErrorAndOpensNothing() {
        consultation("b1", "2024-03-01T10:00:00");
        Activity main = openHistory(1);
        // Cleared after the list is shown, so the receipt request finds no booking.
        account.bookings.clear();
        tap(main, 0, R.id.tv_history_receipt);
        waitFor(() -> dialogShows("The booking was not found."));
        // No receipt screen is opened when the server reports the booking missing.
        assertNull(main.findViewById(R.id.receipt_list));
    }

    @Test
    public void oneReferralLetterOpensDirectlyAndSeveralOpenTheirList() {
        // The list is sorted so the booking created later sits in row 0.
        consultation("b1", "2024-03-01T10:00:00").add("referrals",
                JsonParser.parseString("[{\"name\":\"Letter to cardiology\",\"url\":\"\"}]"));
        consultation("b2", "2024-02-01T10:00:00").add("referrals",
                JsonParser.parseString("[{\"name\":\"Letter A\",\"url\":\"\"},{\"name\":\"Letter B\",\"url\":\"\"}]"));
        Activity main = openHistory(2);
        tap(main, 0, R.id.tv_history_referral);
        // A single letter opens inside MainActivity, showing its name.
        waitFor(() -> main.findViewById(R.id.referral_tvName) != null);
        assertTrue(shows(main.getWindow().getDecorView(), "Letter to cardiology"));

        main.onBackPressed();
        waitFor(() -> list(main) != null && list(main).getChildCount() > 0);
        tap(main, 1, R.id.tv_history_referral);
        Intent[] next = new Intent[1];
        String letterScreen = ReferralLetterDocumentActivity.class.getName();
        // Other intents may be started first; the wait skips them until the letter list activity
        // is started.
        waitFor(() -> (next[0] = shadowOf(main).getNextStartedActivity()) != null && next[0].getComponent() != null
                && next[0].getComponent().getClassName().equals(letterScreen));
        Activity letters = open(next[0]);
        assertTrue(shows(letters.getWindow().getDecorView(), "Letter A"));
        assertTrue(shows(letters.getWindow().getDecorView(), "Letter B"));
    }

    @Test
    public void rebuyingAfterTheExpiryDateIsRefusedWithTheDate() {
        JsonObject booking = consultation("b1", "2024-03-01T10:00:00");
        booking.addProperty("can_rebuy", true);
        // The expiry date is in the past, so rebuying is refused with that date in the message.
        booking.addProperty("rebuy_expired_date", "2024-03-08T10:00:00.000");
        Activity main = openHistory(1);
        tap(main, 0, R.id.tv_history_rebuy);
        waitFor(() -> dialogShows("expired on 8 Mar 2024"));
    }

    @Test
    public void aTappedCertificateNotificationOpensTheHistoryTabAndThenTheCertificate() {
        consultation("b1", "2024-03-01T10:00:00");
        signIn(account);
        Activity main = startApp();
        NotificationInfo push = new NotificationInfo();
        // Push type 19 with this booking's id as key leads, as the wait below checks, to the
        // certificate of that booking.
        push.setType(19);
        push.setKeyID("b1");
        Intent tapped = new Intent(main, main.getClass()).putExtra("Push", push);
        // Delivers the intent through onNewIntent, as when a notification is tapped while
        // MainActivity is running.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, tapped);
        waitFor(() -> main.findViewById(R.id.certificate_tvPeriod) != null);
        assertTrue(shows(main.getWindow().getDecorView(), "Fever"));
    }
}
