package com.project.WhiteCoat.Parser.response.indo_available;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of whether a doctor can take an appointment now.
 */
public class IndoAvailable {
    /**
     * False both when the server says no and when the key is absent.
     */
    @SerializedName("is_available")
    private boolean isAvailable;

    public boolean isAvailable() {
        return isAvailable;
    }
}
