package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a courier offered for a third-party order.
 */
public class ShippingMethod {
    @SerializedName("id")
    private int id;
    @SerializedName("name")
    private String name;
    /**
     * Read as a double; a missing price key leaves 0.
     */
    @SerializedName("price")
    private double price;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public double getPrice() {
        return price;
    }
}
