/*
 * Declares the callbacks a notification screen implements so its presenter can drive the refresh
 * spinner and loading state, deliver first and later pages of notifications, and route a booking
 * tap.
 */
package com.project.WhiteCoat.Fragment.notification;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;

import java.util.List;

public interface NotificationContact {
    interface View {
        void onShowRefresh(boolean isRefresh);

        void onLoading(boolean isLoading);

        void onLoadNotificationSuccess(List<PushNotification> notifications);

        void onLoadMoreNotificationSuccess(List<PushNotification> notifications);

        void onHandleItemClick(BookingInfo bookingInfo);
    }
}
