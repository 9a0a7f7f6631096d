package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the draft booking the server opens before a consultation is booked.
 */
public class DraftBookingInfo {
    /**
     * Gson fills these public fields from the JSON keys named; no constructor sets them.
     */
    @SerializedName("booking_id")
    public String bookingId;
    @SerializedName("booking_code")
    public String bookingCode;

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingCode() {
        return bookingCode;
    }
}
