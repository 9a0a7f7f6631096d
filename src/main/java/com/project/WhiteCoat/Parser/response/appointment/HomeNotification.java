/*
 * Carries one notification record read by Gson: text at several lengths (title, message, short
 * description, content), read and child flags, a linked booking id, an optional photo, and push
 * time, push type and service type kept as raw string and int values.
 */
package com.project.WhiteCoat.Parser.response.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class HomeNotification {

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("title")
    @Expose
    private String title;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("short_description")
    @Expose
    private String shortDescription;
    @SerializedName("content")
    @Expose
    private String content;
    @SerializedName("is_read")
    @Expose
    private boolean isRead;
    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    /**
     * The push time stays as the server's text and is not parsed here.
     */
    @SerializedName("push_on")
    @Expose
    private String pushOn;
    /**
     * Push type and service type are int codes that default to 0 when their keys are missing.
     */
    @SerializedName("push_type")
    @Expose
    private int pushType;
    @SerializedName("service_type")
    @Expose
    private int serviceType;
    @SerializedName("is_child")
    @Expose
    private boolean isChild;
    @SerializedName("photo")
    @Expose
    private String photo;

    public String getPhoto() {
        return photo;
    }

    public String getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public String getPushOn() {
        return pushOn;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getBookingId() {
        return bookingId;
    }

    public int getPushType() {
        return pushType;
    }

    public boolean isChild() {
        return isChild;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getTitle() {
        return title;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public String getContent() { return content; }
}
