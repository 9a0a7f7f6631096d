package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a dosage or duration unit from the master data.
 */
public class UnitData {
    /**
     * Filled by Gson; a missing id key leaves 0 and a missing name null.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
