/*
 * Holds the insurance and discount terms that Gson reads from JSON for a payment: a co-pay, four
 * flags that waive separate charges, a corporate discount name and value, a profile name, benefits
 * and excess, all kept as strings except the flags.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class InsurancePaymentInfo implements Serializable {
    @SerializedName("co_pay")
    public String coPay;
    @SerializedName("subscription_profile_name")
    public String subscriptionProfileName;
    @SerializedName("waive_consult_charge")
    public boolean isWaiveConsultCharge;
    @SerializedName("waive_delivery_charge")
    public boolean isWaiveDeliveryCharge;
    @SerializedName("waive_medication_charge")
    public boolean isWaiveMedicationCharge;
    @SerializedName("waive_practice_charge")
    public boolean isWaivePracticeCharge;
    @SerializedName("corporate_discount_name")
    public String corporateDiscountName;
    @SerializedName("corporate_discount_value")
    public String corporateDiscountValue;

    /**
     * The JSON key differs from the field name, so renaming either side alone breaks the mapping.
     */
    @SerializedName("aia_profile_name")
    public String profileScheme;

    @SerializedName("benefits")
    public String benefits;

    @SerializedName("excess")
    public String excess;
}
