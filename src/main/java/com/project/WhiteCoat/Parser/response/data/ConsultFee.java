package com.project.WhiteCoat.Parser.response.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A pair of fees shown side by side on a doctor card (e.g. a video and a clinic rate), read by
 * Gson.
 */
public class ConsultFee implements Serializable {
    /**
     * The rates stay as the server's text and nothing here parses them into numbers. Any key
     * missing from the JSON leaves its field null.
     */
    @SerializedName("left_label")
    private String leftLabel;
    @SerializedName("left_rate")
    private String leftRate;
    @SerializedName("right_label")
    private String rightLabel;
    @SerializedName("right_rate")
    private String rightRate;

    public String getLeftLabel() {
        return leftLabel;
    }

    public String getLeftRate() {
        return leftRate;
    }

    public String getRightLabel() {
        return rightLabel;
    }

    public String getRightRate() {
        return rightRate;
    }
}
