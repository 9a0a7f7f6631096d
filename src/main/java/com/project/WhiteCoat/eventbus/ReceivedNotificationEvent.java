package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.NotificationInfo;

/**
 * A push notification came in while the app is open.
 */
public class ReceivedNotificationEvent {
    /**
     * The received notification, passed to subscribers unchanged.
     */
    public NotificationInfo notificationInfo;

    public ReceivedNotificationEvent(NotificationInfo notificationInfo) {
        this.notificationInfo = notificationInfo;
    }
}
