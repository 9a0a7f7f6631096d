package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a medication package prescribed in a consultation. ParserHelper replaces
 * medications with fully parsed prescriptions after Gson has run.
 */
public class PackagePrescription implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("amount")
    public double amount;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("status_value")
    public int statusValue;
    /**
     * Maps the JSON key "selected"; false when it is absent.
     */
    @SerializedName("selected")
    public boolean isSelected;
    /**
     * Gson fills this first; ParserHelper then replaces it with fully parsed prescriptions, so
     * read it only after that step.
     */
    @SerializedName("medications")
    public List<PrescriptionInfo> medications;
}
