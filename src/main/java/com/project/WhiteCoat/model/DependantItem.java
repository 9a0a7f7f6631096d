/*
 * Holds one dependant read from JSON through Gson's SerializedName keys, plus a removed flag that
 * callers can change after it is built.
 */
package com.project.WhiteCoat.model;

import com.google.gson.annotations.SerializedName;

public class DependantItem implements java.io.Serializable {
    @SerializedName("dependant_id")
    String dependantId;
    @SerializedName("dependant_name")
    String dependantName;
    /**
     * The visit count stays the raw JSON string, so callers must parse it themselves if they need
     * a number.
     */
    @SerializedName("visit_count")
    String visitCount;
    @SerializedName("is_removed")
    boolean isRemoved;

    /**
     * isRemoved is not set here, so it starts false unless Gson reads is_removed or setRemoved
     * changes it.
     */
    public DependantItem(String dependantId, String dependantName, String visitCount) {
        this.dependantId = dependantId;
        this.dependantName = dependantName;
        this.visitCount = visitCount;
    }

    public String getDependantId() {
        return dependantId;
    }

    public String getDependantName() {
        return dependantName;
    }

    public String getVisitCount() {
        return visitCount;
    }

    public boolean isRemoved() {
        return isRemoved;
    }

    public void setRemoved(boolean removed) {
        isRemoved = removed;
    }
}
