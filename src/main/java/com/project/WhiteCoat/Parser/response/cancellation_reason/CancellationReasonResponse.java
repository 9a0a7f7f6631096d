/*
 * Wraps the reasons array. getReasons returns null when the key is absent, because the field
 * starts null, and it returns the held list itself.
 */
package com.project.WhiteCoat.Parser.response.cancellation_reason;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CancellationReasonResponse {

    @SerializedName("reasons")
    @Expose
    private List<CancellationReason> reasons = null;

    public List<CancellationReason> getReasons() {
        return reasons;
    }
}
