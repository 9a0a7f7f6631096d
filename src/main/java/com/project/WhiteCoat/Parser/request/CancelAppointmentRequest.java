package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the cancel appointment call: the booking, the chosen reason and the typed reason text.
 */
public class CancelAppointmentRequest {
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("reason_id")
    private String reasonId;
    @SerializedName("reason")
    private String reason;

    /**
     * Nothing is checked; a null reason or reasonId is dropped from the body by Gson's default.
     */
    public CancelAppointmentRequest(String bookingId, String reasonId, String reason) {
        this.bookingId = bookingId;
        this.reasonId = reasonId;
        this.reason = reason;
    }
}
