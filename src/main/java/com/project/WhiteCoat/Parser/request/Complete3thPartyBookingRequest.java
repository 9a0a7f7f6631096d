package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the call that completes a third-party delivery booking that costs nothing.
 */
public class Complete3thPartyBookingRequest {
    @SerializedName("booking_id")
    private String bookingId;

    /**
     * Only the booking id is sent; no amount goes with it.
     */
    public Complete3thPartyBookingRequest(String bookingId) {
        this.bookingId = bookingId;
    }
}
