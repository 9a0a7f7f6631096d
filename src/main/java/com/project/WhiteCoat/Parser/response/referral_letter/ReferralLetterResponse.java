package com.project.WhiteCoat.Parser.response.referral_letter;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the answer to a referral letter photo upload: where the server keeps the photo.
 */
public class ReferralLetterResponse {
    @SerializedName("path")
    private String path;

    public String getPath() {
        return path;
    }
}
