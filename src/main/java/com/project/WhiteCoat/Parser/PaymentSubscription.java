/*
 * Holds a subscription that covers booking costs. It is filled either by the full constructor from
 * a booking or by Gson through the annotated keys from a profile. Its getters expose the name, the
 * member id, the consults left and the consultation fee. It also exposes the consultation pay flag
 * inverted, so callers ask whether the patient pays rather than whether the subscription does.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A subscription that pays for a booking (read by hand from a booking) or that a profile holds
 * (read by Gson from the profile).
 */
public class PaymentSubscription implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    /**
     * The Java name memberId differs from the JSON key subscription_member_id; only the annotation
     * links them.
     */
    @SerializedName("subscription_member_id")
    private String memberId;
    @SerializedName("expiry_date")
    private String expiryDate;
    /**
     * Under Gson a missing key leaves 0.
     */
    @SerializedName("consult_left")
    private int consultLeft;
    @SerializedName("pay_for_consult_fee")
    private boolean payForConsultFee;
    @SerializedName("consult_fee")
    private double consultFee;
    @SerializedName("pay_for_medication_fee")
    private boolean payForMedicationFee;
    @SerializedName("medication_fee")
    private double medicationFee;
    @SerializedName("grand_total")
    private double grandTotal;
    @SerializedName("description")
    private String description;

    /**
     * Unlike PaymentCorporateInfo, each pay flag here is directly followed by its fee.
     * medicationFee and grandTotal are adjacent doubles, so swapping them compiles without error.
     */
    public PaymentSubscription(String id, String name, String memberId, String expiryDate, int consultLeft,
                               boolean payForConsultFee, double consultFee, boolean payForMedicationFee,
                               double medicationFee, double grandTotal, String description) {
        this.id = id;
        this.name = name;
        this.memberId = memberId;
        this.expiryDate = expiryDate;
        this.consultLeft = consultLeft;
        this.payForConsultFee = payForConsultFee;
        this.consultFee = consultFee;
        this.payForMedicationFee = payForMedicationFee;
        this.medicationFee = medicationFee;
        this.grandTotal = grandTotal;
        this.description = description;
    }

    public String getName() {
        return name;
    }

    public String getMemberId() {
        return memberId;
    }

    public int getConsultLeft1() {
        return consultLeft;
    }

    /**
     * True when the patient still pays the consultation fee, i.e. the subscription does not pay
     * it.
     */
    public boolean isNeedToPayForConsultFee1() {
        // Example: "pay_for_consult_fee": true gives false here. A profile without that key leaves
        // the field false, so this returns true.
        return !payForConsultFee;
    }

    public double getConsultFee() {
        return consultFee;
    }
}
