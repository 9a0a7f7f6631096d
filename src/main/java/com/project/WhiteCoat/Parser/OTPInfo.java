package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the OTP state: when the code expires, when a new code may be asked for and how
 * many wrong tries are left.
 */
public class OTPInfo {
    /**
     * Both dates stay as the server's strings; nothing here parses them.
     */
    @SerializedName("expiration_date")
    public String expirationDate;
    @SerializedName("retry_otp_date")
    public String retryOTPDate;
    /**
     * Tries left is maxFailAttempts minus failAttempts, e.g. 5 - 2 = 3.
     */
    @SerializedName("fail_attempts")
    public int failAttempts;
    @SerializedName("max_fail_attempts")
    public int maxFailAttempts;
}
