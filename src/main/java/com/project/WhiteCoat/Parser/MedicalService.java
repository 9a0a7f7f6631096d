/*
 * Gson fills each field from the JSON key in its annotation. Because the class is Serializable,
 * any field added to it must be serializable too.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a medical service (test, vaccination) ordered in a consultation.
 */
public class MedicalService implements Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name_display")
    public String nameDisplay;
    @SerializedName("provider_name")
    public String providerName;
    /**
     * A missing "price" key leaves 0.0, the primitive default.
     */
    @SerializedName("price")
    public double price;
    @SerializedName("quantity")
    public int quantity;
    @SerializedName("discount_name")
    public String discountName;
    /**
     * Arrives as a string, unlike the numeric price.
     */
    @SerializedName("discount_value")
    public String discountValue;
    @SerializedName("status_value")
    public int statusValue;
    /**
     * The annotation, not the field name, fixes the key "selected", so renaming the field keeps
     * parsing intact.
     */
    @SerializedName("selected")
    public boolean isSelected;
}
