package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the user's reminder summary: how many reminder cards are active. It is also the
 * "reminder" part of the profile.
 */
public class ProfileReminderStatistic implements Serializable {
    @SerializedName("active_card")
    public int activeCard;

    /**
     * Returns activeCard, which Gson fills from "active_card" and leaves at 0 when it is absent.
     */
    public int getNumberOfActiveCardValue() {
        return activeCard;
    }
}
