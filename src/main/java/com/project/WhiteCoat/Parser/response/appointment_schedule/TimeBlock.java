package com.project.WhiteCoat.Parser.response.appointment_schedule;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one appointment time of a doctor's day and whether it is taken.
 */
public class TimeBlock {
    @SerializedName("time")
    private String time;
    /**
     * A missing is_booked key leaves false, so the time reads as free.
     */
    @SerializedName("is_booked")
    private boolean isBooked;

    public String getTime() {
        return time;
    }

    public boolean isBooked() {
        return isBooked;
    }
}
