/*
 * Event object carrying a single NotificationInfo through a public, reassignable field.
 */
package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.NotificationInfo;

public class NotificationEvent {
    public NotificationInfo notificationInfo;
    public NotificationEvent(NotificationInfo notificationInfo){
        this.notificationInfo = notificationInfo;
    }
}
