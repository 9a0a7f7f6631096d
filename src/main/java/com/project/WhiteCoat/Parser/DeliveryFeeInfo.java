package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * One leg of a booking's delivery fee; only legs marked as payment are charged.
 */
public class DeliveryFeeInfo implements Serializable {
    /**
     * ordering has no getter, so other classes can read only the fee and the payment flag.
     */
    private int ordering;
    private double deliveryFee;
    private boolean isPayment;

    public DeliveryFeeInfo(int ordering, double deliveryFee, boolean isPayment) {
        this.ordering = ordering;
        this.deliveryFee = deliveryFee;
        this.isPayment = isPayment;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    public boolean isPayment() {
        return isPayment;
    }
}
