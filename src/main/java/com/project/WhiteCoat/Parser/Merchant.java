package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a pharmacy that fills a third-party order.
 */
public class Merchant {
    /**
     * Private field; Gson fills it by reflection from "merchant_name".
     */
    @SerializedName("merchant_name")
    private String merchantName;

    public String getMerchantName() {
        return merchantName;
    }
}
