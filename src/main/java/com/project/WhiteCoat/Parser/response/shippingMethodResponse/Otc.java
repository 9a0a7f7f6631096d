/*
 * Holds one medication line as Gson reads it. Quantity and row total are doubles, so fractional
 * values parse, and a missing key reads 0.
 */
package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of one medication line of a third-party order.
 */
public class Otc {
    @SerializedName("product_name")
    private String productName;
    @SerializedName("product_qty")
    private double productQty;
    @SerializedName("product_row_total")
    private double productRowTotal;

    public String getProductName() {
        return productName;
    }

    public double getProductQty() {
        return productQty;
    }

    public double getProductRowTotal() {
        return productRowTotal;
    }
}
