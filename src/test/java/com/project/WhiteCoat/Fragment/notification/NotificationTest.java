/*
 * Checks the notification list through the main screen and through its presenter: the unread
 * badge, reading an item, the empty state, swipe-to-delete with confirmation and a refused delete,
 * and page loading. Notifications are seeded into the account's records before sign-in, and the
 * same JsonObjects are read back afterwards to see read flags and deletions. The paging test
 * drives NotificationPresenter directly with Recorder as its view, counting onLoading(true) calls
 * as requests.
 */
package com.project.WhiteCoat.Fragment.notification;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

public class NotificationTest extends AppTest {

    /** Adds a notification for the member on the stand-in, unread. */
    private static JsonObject notify(Store.Account account, int id, int type, String title) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("title", title);
        json.addProperty("message", "About " + title);
        json.addProperty("content", "<p>" + title + "</p>");
        json.addProperty("push_on", "01/02/2024 10:00");
        json.addProperty("start_from", "Posted 01/02/2024");
        json.addProperty("push_type", type);
        json.addProperty("is_read", false);
        json.addProperty("is_show_content", true);
        account.records("notifications").add(json);
        return json;
    }

    /** Signs in, starts the app and taps the push icon: the notification list, loaded. */
    private static MainActivity openNotifications(Store.Account account, String firstShown) {
        // Waits for a home-screen text before tapping the push icon, then waits until firstShown
        // appears in the list.
        signIn(account);
        MainActivity main = (MainActivity) startApp();
        waitFor(() -> shows(main.getWindow().getDecorView(), "Alex"));
        main.findViewById(R.id.pushLayout).performClick();
        waitFor(() -> shows(main.getWindow().getDecorView(), firstShown));
        return main;
    }

    @Test
    public void readingANewsItemOpensItAndLowersTheUnreadCount() {
        Store.Account account = newAccount("secret1");
        JsonObject news = notify(account, 1, 42, "Clinic hours");
        notify(account, 2, 0, "Welcome");
        signIn(account);
        MainActivity main = (MainActivity) startApp();
        View root = main.getWindow().getDecorView();
        TextView count = main.findViewById(R.id.lblNoOfPush);
        // The badge is a text view, so the count is compared as a string.
        waitFor(() -> count.getText().toString().equals("2"));
        main.findViewById(R.id.pushLayout).performClick();
        waitFor(() -> shows(root, "Clinic hours"));

        row(root, "Clinic hours").performClick();
        waitFor(() -> shows(root, "Posted 01/02/2024"));
        assertTrue(news.get("is_read").getAsBoolean());
        // The detail view shows only the opened item, not the other row's title.
        assertFalse(shows(root, "Welcome"));

        main.onBackPressed();
        waitFor(() -> row(root, "Clinic hours") != null && row(root, "Welcome") != null);
        assertEquals(View.INVISIBLE, row(root, "Clinic hours").findViewById(R.id.imv_circle).getVisibility());
        assertEquals(View.VISIBLE, row(root, "Welcome").findViewById(R.id.imv_circle).getVisibility());
        main.onBackPressed();
        waitFor(() -> count.getText().toString().equals("1"));
    }

    @Test
    public void anEmptyListSaysSo() {
        MainActivity main = openNotifications(newAccount("secret1"), "You have no notifications.");
        // The list view is GONE while the empty message shows.
        assertEquals(View.GONE, main.findViewById(R.id.rcv_notification).getVisibility());
    }

    @Test
    public void swipingARowAndConfirmingDeletesIt_aRefusedDeleteKeepsTheRowAndTellsWhy() {
        Store.Account account = newAccount("secret1");
        notify(account, 1, 0, "Welcome");
        JsonObject gone = notify(account, 2, 0, "Old news");
        MainActivity main = openNotifications(account, "Old news");
        View root = main.getWindow().getDecorView();
        // Removed from the store after the list has loaded, so the row still shows but the server
        // refuses its delete, which must keep the row and show why.
        account.records("notifications").remove(gone);

        deleteBySwipe(main, "Old news");
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "no longer available"));
        ShadowDialog.getLatestDialog().dismiss();
        assertTrue(shows(root, "Old news"));

        deleteBySwipe(main, "Welcome");
        waitFor(() -> !shows(root, "Welcome"));
        // Once Welcome is deleted as well, no notification is left in the store.
        assertTrue(account.records("notifications").isEmpty());
    }

    @Test
    public void pagesAreAppendedUntilTheLastOne() {
        Store.Account account = newAccount("secret1");
        // Twenty-five notes: the first load shows 20 and the next page 5. A third call must send
        // no request after the last page, and a fresh load replaces the list with the first 20
        // again.
        for (int i = 1; i <= 25; i++) notify(account, i, 0, "Note " + i);
        signIn(account);
        List<Integer> shown = new ArrayList<>();
        Recorder screen = new Recorder(shown);
        NotificationPresenter presenter = new NotificationPresenter(screen);
        presenter.onLoadNotification();
        waitFor(() -> shown.size() == 20);
        presenter.onGetNextNotification();
        waitFor(() -> shown.size() == 25);
        presenter.onGetNextNotification();
        // Two onLoading(true) calls: the first load and the second page; the third call loaded
        // nothing.
        assertEquals("no request past the last page", 2, screen.requests);
        presenter.onLoadNotification();
        waitFor(() -> shown.size() == 20);
        // Recorder clears on a first-page success, so after the reload the list starts again at
        // ids 1 and 2.
        assertEquals(List.of(1, 2), List.of(shown.get(0), shown.get(1)));
    }

    /** Swipes the row left to show its delete icon, taps it and confirms. */
    private static void deleteBySwipe(MainActivity main, String title) {
        View row = row(main.getWindow().getDecorView(), title);
        int[] at = new int[2];
        row.getLocationInWindow(at);
        // The vertical middle of the row; the drag starts 5 px inside its right edge.
        float y = at[1] + row.getHeight() / 2f;
        float right = at[0] + row.getWidth() - 5;
        touch(main, MotionEvent.ACTION_DOWN, right, y);
        // Four moves of 100 px each, then release 400 px left of the start, uncover the delete
        // icon behind the row.
        for (int step = 1; step <= 4; step++) touch(main, MotionEvent.ACTION_MOVE, right - step * 100, y);
        touch(main, MotionEvent.ACTION_UP, right - 400, y);
        // The icon is looked up in the row's parent because row() returns only the foreground
        // view.
        View delete = ((View) row.getParent()).findViewById(R.id.imv_delete);
        delete.getLocationInWindow(at);
        touch(main, MotionEvent.ACTION_DOWN, at[0] + delete.getWidth() / 2f, y);
        touch(main, MotionEvent.ACTION_UP, at[0] + delete.getWidth() / 2f, y);
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
    }

    private static void touch(MainActivity main, int action, float x, float y) {
        // Down time and event time are both now, with no meta keys; each event is followed by idle
        // so the swipe logic runs before the next one.
        long now = SystemClock.uptimeMillis();
        main.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
        idle();
    }

    /** The row (its foreground) that shows the title. */
    private static View row(View view, String title) {
        // Matches the view with id cns_notify that shows the title, depth-first.
        if (view.getId() == R.id.cns_notify && shows(view, title)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = row(((ViewGroup) view).getChildAt(i), title);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A list screen that keeps the ids it shows. */
    private static final class Recorder implements NotificationContact.View {
        private final List<Integer> shown;
        /**
         * Counts onLoading(true) calls, one per page requested.
         */
        int requests;

        Recorder(List<Integer> shown) {
            this.shown = shown;
        }

        @Override
        public void onLoadNotificationSuccess(List<PushNotification> notifications) {
            // A first-page result replaces the shown ids; later pages append to them.
            shown.clear();
            onLoadMoreNotificationSuccess(notifications);
        }

        @Override
        public void onLoadMoreNotificationSuccess(List<PushNotification> notifications) {
            for (PushNotification notification : notifications) shown.add(notification.getId());
        }

        @Override
        public void onShowRefresh(boolean isRefresh) {
        }

        @Override
        public void onLoading(boolean isLoading) {
            if (isLoading) requests++;
        }

        @Override
        public void onHandleItemClick(BookingInfo bookingInfo) {
        }
    }
}
