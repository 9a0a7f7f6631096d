/*
 * Holds one page of notifications and two counts from the server, the total pages and the unread
 * total. Both counts read 0 when their key is missing.
 */
package com.project.WhiteCoat.Parser.response.notification;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of notifications and the unread count.
 */
public class NotificationResponse {
    @SerializedName("push_notifications")
    private List<PushNotification> pushNotifications;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("total_notifications_unread")
    private int totalNotificationsUnread;

    public List<PushNotification> getPushNotifications() {
        return pushNotifications;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public int getTotalNotificationsUnread() {
        return totalNotificationsUnread;
    }
}
