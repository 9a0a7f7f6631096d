package com.project.WhiteCoat.Parser.response.setPaymentMethod;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of a third-party payment: its status (7 is cancelled) and the payment method code
 * the payment detail screen shows.
 */
public class SetPaymentServer implements Serializable {
    /**
     * A missing status_value reads as 0, the same as a sent 0.
     */
    @SerializedName("status_value")
    private int statusValue;
    @SerializedName("payment_method_code")
    private String paymentMethodCode;

    public int getStatusValue() {
        return statusValue;
    }

    public String getPaymentMethodCode() {
        return paymentMethodCode;
    }
}
