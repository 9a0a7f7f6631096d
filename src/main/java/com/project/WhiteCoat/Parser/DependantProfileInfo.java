/*
 * A dependant profile whose verification status is read from the JSON strings "-1", "0" and "1" as
 * REJECTED, PENDING and VERIFIED. As with the booking history entries, equality and hash code
 * depend only on the id.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

public class DependantProfileInfo {
    public String id;
    public String name;
    public String email;
    public int relationship;
    @SerializedName("status_name")
    public String statusName;

    public enum DependantVerificationStatus {
        @SerializedName("-1") REJECTED,
        @SerializedName("0") PENDING,
        @SerializedName("1") VERIFIED
    }
    @SerializedName("status_value")
    public DependantVerificationStatus statusValue = DependantVerificationStatus.PENDING;

    @Override
    public boolean equals(Object obj) {
        // A null id matches only another null id, and any other type compares false.
        if(obj instanceof DependantProfileInfo) {
            String otherId = ((DependantProfileInfo) obj).id;
            return this.id == null ? otherId == null : this.id.equals(otherId);
        }
        else
            return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }
}
