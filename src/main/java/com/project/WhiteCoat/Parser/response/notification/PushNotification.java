/*
 * Holds one notification row as Gson reads it. Only isRead can change after parsing, through
 * setRead, so code can mark an item read in memory. Strings are null and numbers or booleans are 0
 * or false when their key is absent.
 */
package com.project.WhiteCoat.Parser.response.notification;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a notification or news item. push_type says what it opens; booking_id or lab_id
 * name the item. A news item has a title, an HTML content and a photo.
 */
public class PushNotification {
    /**
     * Numeric, unlike bookingId and labId, which are kept as strings.
     */
    @SerializedName("id")
    private int id;
    @SerializedName("title")
    private String title;
    @SerializedName("message")
    private String message;
    @SerializedName("content")
    private String content;
    @SerializedName("photo")
    private String photo;
    @SerializedName("push_on")
    private String pushOn;
    @SerializedName("start_from")
    private String startFrom;
    /**
     * Null when the row has no booking; the same holds for labId.
     */
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("lab_id")
    private String labId;
    /**
     * Raw int from the JSON; this class attaches no meaning to any value.
     */
    @SerializedName("push_type")
    private int pushType;
    @SerializedName("service_type")
    private int serviceType;
    /**
     * All four boolean flags start false and stay false when their key is missing.
     */
    @SerializedName("is_child")
    private boolean isChild;
    @SerializedName("is_read")
    private boolean isRead;
    @SerializedName("is_show_content")
    private boolean isShowContent;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getContent() {
        return content;
    }

    public String getPhoto() {
        return photo;
    }

    public String getPushOn() {
        return pushOn;
    }

    public String getStartFrom() {
        return startFrom;
    }

    public String getBookingId() {
        return bookingId;
    }

    public String getLabId() {
        return labId;
    }

    public int getPushType() {
        return pushType;
    }

    public int getServiceType() {
        return serviceType;
    }

    public boolean isChild() {
        return isChild;
    }

    public boolean isRead() {
        return isRead;
    }

    /**
     * Updates only this object. The server's read state is not touched by this call.
     */
    public void setRead(boolean read) {
        isRead = read;
    }

    public boolean isShowContent() {
        return isShowContent;
    }
}
