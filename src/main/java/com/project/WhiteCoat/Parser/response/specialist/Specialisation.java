package com.project.WhiteCoat.Parser.response.specialist;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a medical specialisation the patient can be booked with.
 */
public class Specialisation {
    /**
     * id is text, not a number. It is null when absent, and so is name.
     */
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
