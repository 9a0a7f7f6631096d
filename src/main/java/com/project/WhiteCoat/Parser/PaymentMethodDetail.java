package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of a payment method offered for a third-party order: its name and the code sent to
 * choose it.
 */
public class PaymentMethodDetail {
    @SerializedName("name")
    public String name;
    /**
     * code, not name, is what is sent to choose the method.
     */
    @SerializedName("code")
    public String code;
}
