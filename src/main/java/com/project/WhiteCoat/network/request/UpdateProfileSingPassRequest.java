/*
 * Gson request body that merges the uuid and nric from a MyInfoResponse with the email,
 * nationality, name, dob and gender of a CheckSignupSingPassRequest, plus the OTP code and mobile
 * number passed in.
 */
package com.project.WhiteCoat.network.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.Parser.request.CheckSignupSingPassRequest;

public class UpdateProfileSingPassRequest {


    /**
     * Expose matters only when the Gson instance excludes fields without it. Every field here
     * carries it, so all of them are written either way.
     */
    @SerializedName("uuid")
    @Expose
    private String uuid;

    @SerializedName("nric")
    @Expose
    private String nric;

    @SerializedName("email")
    @Expose
    private String email;

    @SerializedName("nationality")
    @Expose
    private String nationality;

    @SerializedName("name")
    @Expose
    private String name;

    @SerializedName("dob")
    @Expose
    private String dob;

    @SerializedName("gender")
    @Expose
    private String gender;

    @SerializedName("otp_code")
    @Expose
    private String otpCode;

    /**
     * The constructor never sets this field, so every request sends 203.
     */
    @SerializedName("country_id")
    @Expose
    private int countryId = 203;

    @SerializedName("mobileno")
    @Expose
    private String mobileno;


    public UpdateProfileSingPassRequest(MyInfoResponse myInfoResponse, CheckSignupSingPassRequest request, String otpCode,String mobileno) {
        this.uuid = myInfoResponse.getUuid();
        this.nric = myInfoResponse.getNric();
        this.email = request.getEmail();
        this.nationality = request.getNationality();
        this.name = request.getName();
        this.dob = request.getDob();
        this.gender = request.getGender();
        this.otpCode = otpCode;
        this.mobileno = mobileno;
    }
}
