/*
 * Gathers the body of the check. The identity fields are copied from a MyInfoResponse once, in the
 * constructor; the mobile number, phone country id and e-mail come from the caller. There are no
 * setters, so the body is fixed after construction. Getters expose only the e-mail, nationality,
 * name, date of birth and gender.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.MyInfoResponse;

/**
 * Body of the national sign-in sign-up check: the identity from the national sign-in service and
 * the phone and e-mail the user typed.
 */
public class CheckSignupSingPassRequest {
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("nric")
    private String nric;
    @SerializedName("name")
    private String name;
    @SerializedName("nationality")
    private String nationality;
    @SerializedName("dob")
    private String dob;
    @SerializedName("gender")
    private String gender;
    @SerializedName("email")
    private String email;
    @SerializedName("mobileno")
    private String mobileno;
    @SerializedName("phone_country_id")
    private int phoneCountryId;

    public CheckSignupSingPassRequest(MyInfoResponse myInfoResponse, String mobileno, int phoneCountryId,
                                      String email) {
        // myInfoResponse must not be null, since it is dereferenced at once.
        this.uuid = myInfoResponse.getUuid();
        this.nric = myInfoResponse.getNric();
        this.name = myInfoResponse.getName();
        this.nationality = myInfoResponse.getNationality();
        this.dob = myInfoResponse.getDob();
        // The source's sex value is sent under the key gender.
        this.gender = myInfoResponse.getSex();
        this.mobileno = mobileno;
        this.phoneCountryId = phoneCountryId;
        this.email = email;
    }

    public String getEmail() {
        return email;
    }

    public String getNationality() {
        return nationality;
    }

    public String getName() {
        return name;
    }

    public String getDob() {
        return dob;
    }

    public String getGender() {
        return gender;
    }
}
