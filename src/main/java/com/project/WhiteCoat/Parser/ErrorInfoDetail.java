package com.project.WhiteCoat.Parser;

/**
 * Details that come with a sign-in answer asking for an OTP check: the phone the code goes to, a
 * temporary access token and the message to show.
 */
public class ErrorInfoDetail {
    private String phone;
    private String accessToken;
    private String message;
    /**
     * Not a constructor argument: it reads 0 until setPhoneCountryId is called.
     */
    private int phoneCountryId;

    /**
     * The token here is the temporary one that comes with the OTP request, not a sign-in token.
     */
    public ErrorInfoDetail(String phone, String accessToken, String message) {
        this.phone = phone;
        this.accessToken = accessToken;
        this.message = message;
    }

    public String getPhone() {
        return phone;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMessage() {
        return message;
    }

    public int getPhoneCountryId() {
        return phoneCountryId;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }
}
