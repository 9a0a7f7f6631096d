package com.project.WhiteCoat.Parser.response;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Gson model of one referral letter of a booking: its name and where it can be read.
 */
public class ReferralLetterDocument implements Serializable {
    @SerializedName("name")
    public String name;
    /**
     * Null when the key is missing; check it before opening.
     */
    @SerializedName("url")
    public String url;
}
