/*
 * Holds a corporate payer's details and fee split. Instances come either from the full
 * constructor, when a booking is read by hand, or from Gson through the annotated keys, when a
 * profile is read. On the Gson path, keys absent from the JSON leave null, 0.0 or false. Only the
 * name, the member id and the consultation fee have getters; the other fields are stored but not
 * read back here.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A corporate account that pays for a booking (read by hand from a booking) or that a profile
 * belongs to (read by Gson from the profile).
 */
public class PaymentCorporateInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("name")
    private String name;
    @SerializedName("contact_person")
    private String contactPerson;
    @SerializedName("address")
    private String address;
    @SerializedName("email")
    private String email;
    @SerializedName("mobile")
    private String mobile;
    @SerializedName("minimum_co_payment_amount")
    private double minimumCoPaymentAmount;
    /**
     * Each pay flag is stored independently of its fee amount; this class never combines the two.
     */
    @SerializedName("pay_for_consult_fee")
    private boolean payForConsultFee;
    @SerializedName("pay_for_medication_fee")
    private boolean payForMedicationFee;
    @SerializedName("description")
    private String description;
    /**
     * The getter keeps the "ID" spelling, while the JSON key is corporate_member_id.
     */
    @SerializedName("corporate_member_id")
    private String corporateMemberID;
    @SerializedName("consult_fee")
    private double consultFee;
    @SerializedName("medication_fee")
    private double medicationFee;
    /**
     * Stored as given rather than computed from consultFee and medicationFee.
     */
    @SerializedName("grand_total")
    private double grandTotal;

    /**
     * Arguments are assigned to fields in order. Several neighbouring parameters share a type,
     * such as the run of Strings up to mobile and the three doubles at the end, so a swapped
     * argument still compiles and lands in the wrong field.
     */
    public PaymentCorporateInfo(String id, String name, String contactPerson, String address, String email,
                                String mobile, double minimumCoPaymentAmount, boolean payForConsultFee,
                                boolean payForMedicationFee, String description, String corporateMemberID,
                                double consultFee, double medicationFee, double grandTotal) {
        this.id = id;
        this.name = name;
        this.contactPerson = contactPerson;
        this.address = address;
        this.email = email;
        this.mobile = mobile;
        this.minimumCoPaymentAmount = minimumCoPaymentAmount;
        this.payForConsultFee = payForConsultFee;
        this.payForMedicationFee = payForMedicationFee;
        this.description = description;
        this.corporateMemberID = corporateMemberID;
        this.consultFee = consultFee;
        this.medicationFee = medicationFee;
        this.grandTotal = grandTotal;
    }

    public String getName() {
        return name;
    }

    public String getCorporateMemberID() {
        return corporateMemberID;
    }

    /**
     * Returns the stored amount whether or not payForConsultFee is set.
     */
    public double getConsultFee() {
        return consultFee;
    }
}
