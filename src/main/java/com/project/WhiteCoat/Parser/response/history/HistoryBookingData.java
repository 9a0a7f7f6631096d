/*
 * Pairs one page of history rows with the total page count. Both come straight from the JSON:
 * bookings is null and totalPage is 0 when a key is missing.
 */
package com.project.WhiteCoat.Parser.response.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of the consultation history.
 */
public class HistoryBookingData {
    @SerializedName("bookings")
    private List<HistoryBookingInfo> bookings;
    @SerializedName("total_page")
    private int totalPage;

    public List<HistoryBookingInfo> getBookings() {
        return bookings;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
