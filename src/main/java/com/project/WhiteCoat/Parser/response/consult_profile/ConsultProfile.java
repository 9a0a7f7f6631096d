/*
 * Describes one consultation profile read by Gson, with fee and limit amounts kept as strings, a
 * dependant list and a verification status enum. Fields without @SerializedName are either set in
 * code or read under their Java names. isReachedMaxDependant parses maxDependant and compares it
 * with the count from getDependantCountValid, which skips dependants flagged as removed. The class
 * implements Serializable, so a whole profile with its dependants can go through Java
 * serialization as long as DependantItem is serializable too.
 */
package com.project.WhiteCoat.Parser.response.consult_profile;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Utils.ConvertUtils;
import com.project.WhiteCoat.model.DependantItem;

import java.util.List;

public class ConsultProfile implements java.io.Serializable {
    @SerializedName("id")
    public String id;
    @SerializedName("name")
    public String name;
    @SerializedName("consultation_fee")
    public String consultationFee;
    @SerializedName("max_dependant")
    public String maxDependant;
    @SerializedName("policy_end_date")
    public String policyEndDate;
    @SerializedName("consult_cap")
    public String consultCap;
    @SerializedName("annual_limit")
    public String annualLimit;
    @SerializedName("visit_balance")
    public String visitBalance;
    @SerializedName("claim_balance")
    public String claimBalance;
    @SerializedName("active_code")
    private String activeCode;
    @SerializedName("co_payment_amount_label")
    public String coPaymentAmountLabel;
    @SerializedName("co_payment_percent")
    public String coPaymentPercent;
    @SerializedName("co_payment")
    public String coPayment;
    @SerializedName("max_amount_visit_label")
    public String maxAmountVisitLabel;

    @SerializedName("benefits")
    public String otherBenefits;

    @SerializedName("is_subscription")
    public boolean isSubscription;
    // dependant
    @SerializedName("allow_add_dependant")
    public boolean allowAddDependant;
    @SerializedName("dependants")
    public List<DependantItem> dependants;
    @SerializedName("disable_editing_dependant")
    private boolean disableEditingDependant;

    public String description;
    public String instruction;
    public boolean disabled;
    /**
     * Defaults to UNKNOWN, which the enum maps from "-1"; the other two constants match "0" and
     * "1".
     */
    public ConsultProfileStatus status = ConsultProfileStatus.UNKNOWN;

    @SerializedName("surcharge_fee")
    public double surchargeFee;
    /**
     * -1 means no position has been assigned yet. The field is package-private, so only setIndex
     * or code in the same package can change it.
     */
    int index = -1;
    @SerializedName("is_main_subscriber")
    public boolean isMainSubscriber;

    @SerializedName("profile_type_id")
    public int profileTypeId;

    /**
     * Turns a missing active_code into an empty string, so callers never receive null.
     */
    public String getActiveCode() {
        return activeCode == null ? "" : activeCode;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    /**
     * Example: maxDependant "2" with two non-removed dependants gives 2 >= 2, which is true;
     * removed items do not count toward the limit.
     */
    public boolean isReachedMaxDependant() {
        int maxDependantInt = ConvertUtils.getInstance().convertStringToInt(maxDependant);
        return getDependantCountValid() >= maxDependantInt;
    }

    /**
     * Expects dependants to be non-null. Items whose isRemoved is true are skipped, and an empty
     * list gives 0.
     */
    public int getDependantCountValid() {
        int count = 0;

        for (DependantItem item : dependants) {
            if (!item.isRemoved()) {
                count++;
            }
        }

        return count;
    }

    public boolean getDisableEditingDependant() { return disableEditingDependant; }

    public enum ConsultProfileStatus {
        @SerializedName("-1")
        UNKNOWN,
        @SerializedName("0")
        PENDING_EMAIL_VERIFICATION,
        @SerializedName("1")
        VERIFIED
    }
}
