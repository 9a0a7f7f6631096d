/*
 * Holds one cancellation choice. Four fields come from JSON through Gson, and two unannotated
 * fields hold local state that setters change after parsing.
 */
package com.project.WhiteCoat.Parser.response.cancellation_reason;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CancellationReason {

    @SerializedName("option_type")
    @Expose
    private int optionType;
    @SerializedName("reason_id")
    @Expose
    private String reasonId;
    @SerializedName("reason_text")
    @Expose
    private String reasonText;
    @SerializedName("description")
    @Expose
    private String description;
    /**
     * Starts false through its initializer and is changed only by setSelected, so the object keeps
     * its selection for as long as it stays in use.
     */
    private boolean isSelected = false;
    /**
     * Starts as an empty string rather than null, so getReasonCancel returns "" until
     * setReasonCancel replaces it.
     */
    private String reasonCancel = "";

    public String getReasonId() {
        return reasonId;
    }

    public String getReasonText() {
        return reasonText;
    }

    public String getDescription() {
        return description;
    }

    public int getOptionType() {
        return optionType;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setReasonCancel(String reasonCancel) {
        this.reasonCancel = reasonCancel;
    }

    public String getReasonCancel() {
        return reasonCancel;
    }
}
