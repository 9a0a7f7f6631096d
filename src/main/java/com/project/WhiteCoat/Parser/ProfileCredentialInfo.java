/*
 * Stores the token fields of a sign-in answer as plain strings, expiresIn included, so no number
 * or date parsing happens here; only the access token is exposed.
 */
package com.project.WhiteCoat.Parser;

/**
 * The token answer of a successful sign-in.
 */
public class ProfileCredentialInfo {
    private String accessToken;
    private String tokenType;
    private String expiresIn;
    private String issued;
    private String expires;

    /**
     * All five parameters are Strings in field order, so swapped arguments compile unnoticed.
     */
    public ProfileCredentialInfo(String accessToken, String tokenType, String expiresIn, String issued,
                                 String expires) {
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.expiresIn = expiresIn;
        this.issued = issued;
        this.expires = expires;
    }

    public String getAccessToken() {
        return accessToken;
    }
}
