package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * The tax of a booking: the rate in percent, the tax amount and the tax name.
 */
public class TaxInfo implements Serializable {
    private double amount;
    private double fee;
    private String type;

    public TaxInfo(double amount, double fee, String type) {
        this.amount = amount;
        this.fee = fee;
        this.type = type;
    }

    /**
     * The rate in percent, e.g. 7.0 for 7%, not a fraction.
     */
    public double getAmount() {
        return amount;
    }

    /**
     * The tax as money.
     */
    public double getFee() {
        return fee;
    }
}
