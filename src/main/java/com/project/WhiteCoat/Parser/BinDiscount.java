/*
 * Carries the card-BIN discount figures and their display labels for bill, consultation, service
 * and delivery, all kept as strings exactly as Gson reads them. The bill, consultation and
 * delivery values are public fields, while the service values are read through getters.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BinDiscount implements Serializable {

    public BinDiscount() {
    }

    @SerializedName("bin_bill_discount")
    public String billDiscount;
    @SerializedName("bin_bill_discount_label")
    public String billDiscountLabel;
    @SerializedName("bin_consultation_discount")
    public String consultationDiscount;
    @SerializedName("bin_consultation_discount_label")
    public String consultationDiscountLabel;
    /**
     * A string flag; nothing in this class parses it.
     */
    @SerializedName("bin_is_discount_off_service")
    private String binIsDiscountOffService;
    @SerializedName("bin_service_discount")
    private String binServiceDiscount;
    @SerializedName("bin_service_discount_label")
    private String binServiceDiscountLabel;
    @SerializedName("bin_delivery_discount")
    public String deliveryDiscount;
    @SerializedName("bin_delivery_discount_label")
    public String deliveryDiscountLabel;

    public String getBinIsDiscountOffService() {
        return binIsDiscountOffService;
    }

    public String getBinServiceDiscountLabel() {
        return binServiceDiscountLabel;
    }

    public String getBinServiceDiscount() {
        return binServiceDiscount;
    }
}
