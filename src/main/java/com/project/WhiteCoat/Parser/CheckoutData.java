package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the third-party checkout answer: the pharmacies (merchants) that fill the order,
 * the couriers that can ship it and the order's merchant and customer ids.
 */
public class CheckoutData {

    /**
     * The merchant and customer the order is placed with.
     */
    public static class OrderDetailPreCondition {
        /**
         * Gson leaves 0 when merchant_id is absent, so 0 cannot be told apart from a missing id.
         */
        @SerializedName("merchant_id")
        private int merchantId;
        @SerializedName("customer_id")
        private int customerId;

        public int getMerchantId() {
            return merchantId;
        }

        public int getCustomerId() {
            return customerId;
        }
    }

    /**
     * Null when the answer has no such key; check it before reading the ids.
     */
    @SerializedName("order_detail_pre_condition")
    private OrderDetailPreCondition orderDetailPreCondition;
    @SerializedName("merchants")
    private List<Merchant> merchants;
    @SerializedName("shipping_methods")
    private List<ShippingMethod> shippingMethods;

    public OrderDetailPreCondition getOrderDetailPreCondition() {
        return orderDetailPreCondition;
    }

    /**
     * The list is returned as stored, so a caller's changes show here too.
     */
    public List<Merchant> getMerchants() {
        return merchants;
    }

    public List<ShippingMethod> getShippingMethods() {
        return shippingMethods;
    }
}
