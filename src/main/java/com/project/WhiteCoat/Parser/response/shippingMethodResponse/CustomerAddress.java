package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the address a third-party order ships to and its shipping charge.
 */
public class CustomerAddress {
    @SerializedName("street")
    private String street;
    /**
     * The charge as sent. A missing key reads as 0.0, the same as free shipping.
     */
    @SerializedName("shipping_amount")
    private double shippingAmount;

    public String getStreet() {
        return street;
    }

    public double getShippingAmount() {
        return shippingAmount;
    }
}
