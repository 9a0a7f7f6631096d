/*
 * Receives a personal-profile response from JSON, with identity details, contact numbers, an
 * access token, a continue flag and a URL. Fields are private with getters only, so Gson fills
 * them by reflection and callers cannot change them afterwards.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MyInfoResponse {
    @Expose
    @SerializedName("uuid")
    private String uuid;
    @Expose
    @SerializedName("nric")
    private String nric;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("sex")
    private String sex;
    @Expose
    @SerializedName("country")
    private String country;
    @Expose
    @SerializedName("nationality")
    private String nationality;
    @Expose
    @SerializedName("dob")
    private String dob;
    @Expose
    @SerializedName("passportnumber")
    private String passportnumber;
    @Expose
    @SerializedName("mobileno")
    private String mobileno;
    @Expose
    @SerializedName("email")
    private String email;
    /**
     * Left false when the key is absent, as Gson keeps Java defaults for missing keys; the string
     * fields stay null in the same case.
     */
    @Expose
    @SerializedName("is_continue")
    private boolean isContinue;
    @Expose
    @SerializedName("access_token")
    private String accessToken;
    @Expose
    @SerializedName("myinfo_url")
    private String myinfoUrl;
    @Expose
    @SerializedName("areacode")
    private String areacode;
    @Expose
    @SerializedName("phone_country_id")
    private String phoneCountryId;
    @Expose
    @SerializedName("phone")
    private String phone;

    /**
     * Getters return fields as stored, with no null handling, unlike the defaults that
     * LocationAddress supplies.
     */
    public String getUuid() {
        return uuid;
    }

    public String getNric() {
        return nric;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public String getCountry() {
        return country;
    }

    public String getNationality() {
        return nationality;
    }

    public String getDob() {
        return dob;
    }

    public String getPassportnumber() {
        return passportnumber;
    }

    public String getMobileno() {
        return mobileno;
    }

    public String getEmail() {
        return email;
    }

    public boolean isContinue() {
        return isContinue;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public String getMyinfoUrl() {
        return myinfoUrl;
    }

    public String getAreacode() {
        return areacode;
    }

    public String getPhoneCountryId() {
        return phoneCountryId;
    }

    public String getPhone() {
        return phone;
    }
}
