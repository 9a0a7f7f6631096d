/*
 * Holds one history row as Gson reads it. Every field is read-only except canRebuy, which code can
 * change after parsing.
 */
package com.project.WhiteCoat.Parser.response.history;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one row of the consultation history. history_type "Refill medication" marks a
 * refill order.
 */
public class HistoryBookingInfo {
    @SerializedName("id")
    private String id;
    @SerializedName("history_type")
    private String historyType;
    @SerializedName("created_on")
    private String createdOn;
    @SerializedName("doctor_name")
    private String doctorName;
    /**
     * Kept as the raw int from the JSON; this class gives its values no meaning.
     */
    @SerializedName("booking_consultation_type")
    private int bookingConsultationType;
    @SerializedName("can_rebuy")
    private boolean canRebuy;
    /**
     * Kept as the server's date text; nothing here parses or compares it.
     */
    @SerializedName("rebuy_expired_date")
    private String rebuyExpiredDate;

    public String getId() {
        return id;
    }

    public String getHistoryType() {
        return historyType;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public int getBookingConsultationType() {
        return bookingConsultationType;
    }

    public boolean isCanRebuy() {
        return canRebuy;
    }

    /**
     * Changes only this in-memory object; nothing in this class sends the value back to the
     * server.
     */
    public void setCanRebuy(boolean canRebuy) {
        this.canRebuy = canRebuy;
    }

    public String getRebuyExpiredDate() {
        return rebuyExpiredDate;
    }
}
