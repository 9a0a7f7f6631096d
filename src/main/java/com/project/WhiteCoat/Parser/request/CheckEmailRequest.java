package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the check-email call that asks whether an e-mail is already registered.
 */
public class CheckEmailRequest {
    @SerializedName("email")
    private String email;

    /**
     * The e-mail is sent as given, with no trimming or lowercasing.
     */
    public CheckEmailRequest(String email) {
        this.email = email;
    }
}
