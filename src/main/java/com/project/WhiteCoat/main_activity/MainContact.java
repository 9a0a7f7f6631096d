/*
 * Contract between MainPresenter and the main screen. View adds screen-state queries and tab and
 * fragment actions to the navigation targets in DirectManager and the dialogs in DialogManager.
 * The presenter first asks getCurrentLayout whether notifications may be handled at all. It then
 * calls exactly one of these methods per notification type, sometimes only after a network fetch
 * returns. onLoadNotiUI receives the unread total after every handled notification.
 */
package com.project.WhiteCoat.main_activity;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;

public interface MainContact {
    interface View extends DirectManager, DialogManager {
        void backToLoginPage();
        /**
         * MainPresenter calls equals on this result against "LAYER_CONSULTING_IN_PROGRESS" and
         * "CONSULTED_COMPLETE", so it must not return null.
         */
        String getCurrentLayout();
        void checkActiveAction();
        void onOpenSelectAccount();
        void onLoadNotiUI(int count);
        void onShowProfileTab();
        /**
         * MainPresenter calls this with a summary tag, animate 0, addStack true and includeStack
         * false.
         */
        void pushFragment(
                @NonNull Fragment fragment,
                @NonNull String tag,
                int animate,
                boolean addStack,
                boolean includeStack);
        void processBookingActive(ActiveBookingServer activeBookingServer);

        void onShowHistoryTab(NotificationInfo notificationInfo);

        void pushOutSide(NotificationInfo notificationInfo);

        void updateInConsult(NotificationInfo notification);

    }

    interface DirectManager {
        void onGoMemoDocumentFragment(BookingInfo bookingInfo);

        void onGoLabResultsScreen(NotificationInfo notificationInfo);

        void onGoPrescriptioinScreen(BookingInfo bookingInfo);

        void onGotoNotification();

        void onGoToNewMessage(PushNotification notification);

        void onGoReminder();

        void onGoAppointmentCancelled();
        void onGoDeliveryTrackingFragment(String orderId);
    }

    interface DialogManager {
        void onShowDialogOk(String title, String message);

        void onShowAIASpecialist();

        void onShowNetworkError();
    }
}
