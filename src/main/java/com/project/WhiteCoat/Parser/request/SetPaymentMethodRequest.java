package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the set payment method call of a third-party order: the order's customer and the chosen
 * method's code.
 */
public class SetPaymentMethodRequest {
    @SerializedName("customer_id")
    private int customerId;
    @SerializedName("payment_method_code")
    private String paymentMethodCode;

    /**
     * Both values are sent as given; customerId is an int, so it is always in the body.
     */
    public SetPaymentMethodRequest(int customerId, String paymentMethodCode) {
        this.customerId = customerId;
        this.paymentMethodCode = paymentMethodCode;
    }
}
