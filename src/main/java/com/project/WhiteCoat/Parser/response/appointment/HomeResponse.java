/*
 * Top-level payload holding at most one appointment, one notification and one boolean flag, each
 * with its getter declared just above its field. Each object field is null when its key is absent.
 */
package com.project.WhiteCoat.Parser.response.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;

public class HomeResponse {

    public AppointmentInfo getAppointment() {
        return appointment;
    }

    @SerializedName("appointment")
    @Expose
    private AppointmentInfo appointment;


    public PushNotification getHomeNotification() {
        return homeNotification;
    }

    /**
     * The home_notification key is read as a PushNotification from the notification package, not
     * as the HomeNotification type declared in this package.
     */
    @SerializedName("home_notification")
    @Expose
    private PushNotification homeNotification;

    public boolean isSingtelIsActive() {
        return singtelIsActive;
    }

    @SerializedName("singtel_is_active")
    @Expose
    private boolean singtelIsActive;
}
