package com.project.WhiteCoat.Parser.response;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the national sign-in sign-up check. result "1" means the account can be created
 * now, "2" and "3" that an OTP check comes first, "4" that the identity is already registered.
 */
public class CheckSignUpSingPassResponse {
    @SerializedName("access_token")
    private String accessToken;
    /**
     * Kept as a string, so compare with "1", not 1; values outside "1" to "4" have no meaning
     * given here.
     */
    @SerializedName("result")
    private String result;

    public String getAccessToken() {
        return accessToken;
    }

    public String getResult() {
        return result;
    }
}
