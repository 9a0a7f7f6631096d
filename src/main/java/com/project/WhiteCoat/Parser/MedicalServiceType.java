package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the medical service type of a booking; its own line shows on the bill when
 * showInBill is set and the price is above 0.
 */
public class MedicalServiceType implements Serializable {
    @SerializedName("name")
    public String name;
    @SerializedName("price")
    public double price;
    /**
     * The bill line needs both this flag and a price above 0; the flag alone is not enough.
     */
    @SerializedName("show_in_bill")
    public boolean showInBill;
}
