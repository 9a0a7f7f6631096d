package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the consultation part of a third-party order: its fee, whether the fee is waived
 * and whether it took place in office hours.
 */
public class Consultation {
    /**
     * A missing fee reads as 0.0, just like a zero fee. The waived flag is a separate key and is
     * not derived from the amount.
     */
    @SerializedName("consult_fee")
    private double consultFee;
    @SerializedName("is_waived_consult_fee")
    private boolean waivedConsultFee;
    @SerializedName("is_office_hours")
    private boolean officeHours;

    public double getConsultFee() {
        return consultFee;
    }

    public boolean isWaivedConsultFee() {
        return waivedConsultFee;
    }

    public boolean isOfficeHours() {
        return officeHours;
    }
}
