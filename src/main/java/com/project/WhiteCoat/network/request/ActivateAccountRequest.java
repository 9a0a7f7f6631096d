/*
 * Gson request body holding the one-time password, phone number and phone country id, serialized
 * under the snake-case keys given by each SerializedName.
 */
package com.project.WhiteCoat.network.request;

import com.google.gson.annotations.SerializedName;

public class ActivateAccountRequest {

    @SerializedName("one_time_password")
    String oneTimePassword;
    @SerializedName("phone")
    String phone;
    @SerializedName("phone_country_id")
    int phoneCountryId;

    public ActivateAccountRequest(String oneTimePassword, String phone, int phoneCountryId) {
        this.oneTimePassword = oneTimePassword;
        this.phone = phone;
        this.phoneCountryId = phoneCountryId;
    }
}
