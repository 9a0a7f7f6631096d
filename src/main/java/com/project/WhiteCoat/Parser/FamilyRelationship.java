package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a family relationship choice from the master data.
 */
public class FamilyRelationship {
    /**
     * Gson leaves id at 0 when the key is missing.
     */
    @SerializedName("id")
    public int id;
    @SerializedName("name")
    public String name;
}
