/*
 * Holds one notification, built from a push message's data map, from a PushNotification, by Gson,
 * or by copying another instance. The map path parses string values into the type, child flag and
 * service type, while the PushNotification path takes typed values and prefers the lab id over the
 * booking id as the key. Selection and opened-by-user flags are plain state set through setters,
 * and fromNotificationInfo produces a separate instance by a Gson round trip.
 */
package com.project.WhiteCoat.Parser;

import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.Utils.ConvertUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.WCApp;

import java.io.Serializable;
import java.util.Map;

public class NotificationInfo implements Serializable {

    public NotificationInfo() {
    }

    /**
     * Every value read must be a String or the cast throws; a missing or non-numeric "type" makes
     * Integer.parseInt throw, while a missing "is_child" just parses to false.
     */
    public NotificationInfo(Map map) {
        super();
        sentTime = (String) map.get("google.sent_time");
        type = Integer.parseInt((String) map.get("type"));
        isChild = Boolean.parseBoolean((String) map.get("is_child"));
        timestamp = (String) map.get("timestamp");
        keyID = (String) map.get("key_id");
        message = (String) map.get("message");
        // The status field takes the message's collapse key.
        status = (String) map.get("collapse_key");
        pushId = (String) map.get("push_id");
        serviceType = ConvertUtils.getInstance().convertStringToInt((String) map.get("service_type"));
    }

    /**
     * This path leaves sentTime, timestamp, status and pushId null, so their getters return null
     * for such objects.
     */
    public NotificationInfo(PushNotification pushNotification) {
        super();
        this.message = pushNotification.getMessage();
        this.pushOn = pushNotification.getPushOn();
        this.keyID = pushNotification.getBookingId();
        this.type = pushNotification.getPushType();
        this.isChild = pushNotification.isChild();
        this.serviceType = pushNotification.getServiceType();
        // A non-empty lab id replaces the booking id just assigned, so keyID holds a lab id
        // whenever one is present.
        if (Utility.isNotEmpty(pushNotification.getLabId())) {
            this.keyID = pushNotification.getLabId();
        }
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getNotiID() {
        return notiID;
    }

    public void setNotiID(int notiID) {
        this.notiID = notiID;
    }

    public String getSentTime() {
        return sentTime;
    }

    public void setSentTime(String sentTime) {
        this.sentTime = sentTime;
    }

    public String getFromDeviceID() {
        return fromDeviceID;
    }

    public void setFromDeviceID(String fromDeviceID) {
        this.fromDeviceID = fromDeviceID;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getKeyID() {
        return keyID;
    }

    public void setKeyID(String keyID) {
        this.keyID = keyID;
    }

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }


    public String getPushOn() {
        return pushOn;
    }

    public int getTotalNew() {
        return totalNew;
    }

    public boolean isOpenByUser() {
        return isOpenByUser;
    }

    public void setOpenByUser(boolean openByUser) {
        isOpenByUser = openByUser;
    }

    public boolean isChild() {
        return isChild;
    }

    public void setChild(boolean child) {
        isChild = child;
    }

    /**
     * Neither constructor sets isSelected or isOpenByUser; they start false and change through
     * their setters or the Gson copy.
     */
    private boolean isSelected;

    private int type;

    private int notiID;

    private String message;

    private String fromDeviceID;

    private String sentTime;

    private String timestamp;

    private String keyID;

    private String status;

    private String pushOn;

    private boolean isOpenByUser;

    private boolean isChild;

    private String data;

    private int totalNew;

    private int serviceType;

    public int getServiceType() {
        return serviceType;
    }

    private String pushId;

    public String getPushId() {
        return this.pushId;
    }

    /**
     * Writes the source to JSON and reads it back with WCApp.GSON, giving a new object whose later
     * setter calls do not affect the source.
     */
    public static NotificationInfo fromNotificationInfo(NotificationInfo notificationInfo) {
        return WCApp.GSON.fromJson(WCApp.GSON.toJson(notificationInfo), NotificationInfo.class);
    }
    
}
