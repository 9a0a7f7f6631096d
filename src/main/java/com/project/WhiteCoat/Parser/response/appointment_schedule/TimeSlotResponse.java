package com.project.WhiteCoat.Parser.response.appointment_schedule;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of a doctor's appointment times for one day, for online and for walk-in
 * consultations.
 */
public class TimeSlotResponse {
    /**
     * Either list stays null when its key is absent from the JSON, since Gson sets only the fields
     * it finds.
     */
    @SerializedName("online")
    private List<TimeBlock> online;
    @SerializedName("walkin")
    private List<TimeBlock> walkin;

    public List<TimeBlock> getOnline() {
        return online;
    }

    public List<TimeBlock> getWalkin() {
        return walkin;
    }
}
