/*
 * Holds one booking's id, code, creation time, type, status text and number, and sub-status
 * number; only the constructor sets them.
 */
package com.project.WhiteCoat.Parser;

/**
 * One active booking as listed by ParserHelper.parseActiveBooking.
 */
public class BookingStatus {
    private String bookingId;
    private String code;
    private String createdOn;
    private String status;
    private int statusValue;
    private String type;
    private int subStatusValue;

    /**
     * Stores each argument as given, nulls included.
     */
    public BookingStatus(String bookingId, String code, String createdOn, String status, int statusValue,
                         String type, int subStatusValue) {
        this.bookingId = bookingId;
        this.code = code;
        this.createdOn = createdOn;
        this.status = status;
        this.statusValue = statusValue;
        this.type = type;
        this.subStatusValue = subStatusValue;
    }
}
