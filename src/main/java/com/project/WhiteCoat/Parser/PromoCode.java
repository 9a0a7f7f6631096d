package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of the promo code applied to a booking.
 */
public class PromoCode implements Serializable {

    /**
     * What the code takes off. Gson maps the JSON type numbers "1" to "5" to these values.
     */
    public enum PromoCodeType {
        /**
         * The JSON type must be one of these strings; for any other value Gson sets type to null.
         */
        @SerializedName("1") FREE_DELIVERY,
        @SerializedName("2") DISCOUNT_TOTAL_CHARGE_FIXED,
        @SerializedName("3") DISCOUNT_TOTAL_CHARGE_PERCENT,
        @SerializedName("4") DISCOUNT_CONSULTATION_CHARGE_FIXED,
        @SerializedName("5") DISCOUNT_CONSULTATION_CHARGE_PERCENT
    }

    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("type")
    public PromoCodeType type;
    @SerializedName("title")
    public String title;
    /**
     * A string whose meaning depends on type: a fixed amount for the FIXED kinds, a percentage for
     * the PERCENT kinds.
     */
    @SerializedName("value")
    public String value;
    @SerializedName("is_applied")
    public boolean isApplied;
}
