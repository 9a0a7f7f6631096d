package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of lab results.
 */
public class LabResultResponse {
    /**
     * Null when the page has no "laboratories" key, since Gson leaves it unset.
     */
    @SerializedName("laboratories")
    public List<LabResult> laboratories;
}
