package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the medications one merchant supplies for a third-party order.
 */
public class MerchantItem {
    @SerializedName("otc")
    private List<Otc> otc;
    /**
     * The subtotal as the server sends it. Nothing here sums the otc row totals to check it.
     */
    @SerializedName("subtotal_amount")
    private double subtotalAmount;

    public List<Otc> getOtc() {
        return otc;
    }

    public double getSubtotalAmount() {
        return subtotalAmount;
    }
}
