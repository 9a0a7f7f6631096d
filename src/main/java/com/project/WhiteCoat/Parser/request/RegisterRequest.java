/*
 * Holds the sign-up form as a mutable object. Callers fill it through setters, and Gson writes
 * each field under its @SerializedName key. isNewsLetter is the only getter. phoneCountryId and
 * countryOfResidence are ints and newsLetter a boolean, so when never set they are still sent, as
 * 0 and false. String fields that are never set stay null and, with Gson's default settings, are
 * left out.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the sign-up call. mem_id links a draft account; singpass_uuid links the national
 * sign-in identity.
 */
public class RegisterRequest {
    @SerializedName("email")
    private String email;
    @SerializedName("password")
    private String password;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("phone")
    private String phone;
    /**
     * Numeric id of the phone's country, kept apart from countryOfResidence below; the class does
     * not require the two to match.
     */
    @SerializedName("phone_country_id")
    private int phoneCountryId;
    @SerializedName("country_of_residence")
    private int countryOfResidence;
    @SerializedName("nationality")
    private String nationality;
    @SerializedName("language_code")
    private String languageCode;
    /**
     * Defaults to false, so a form that never calls setNewsLetter sends false.
     */
    @SerializedName("news_letter")
    private boolean newsLetter;
    @SerializedName("gender")
    private String gender;
    @SerializedName("nric")
    private String nric;
    /**
     * This class enforces no rule between memId and singpassUuid; either, both or neither may be
     * set.
     */
    @SerializedName("mem_id")
    private String memId;
    @SerializedName("singpass_uuid")
    private String singpassUuid;

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhoneCountryId(int phoneCountryId) {
        this.phoneCountryId = phoneCountryId;
    }

    public void setCountryOfResidence(int countryOfResidence) {
        this.countryOfResidence = countryOfResidence;
    }

    public void setNationality(String nationality) {
        this.nationality = nationality;
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public boolean isNewsLetter() {
        return newsLetter;
    }

    public void setNewsLetter(boolean newsLetter) {
        this.newsLetter = newsLetter;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setNric(String nric) {
        this.nric = nric;
    }

    public void setMemId(String memId) {
        this.memId = memId;
    }

    public void setSingpassUuid(String singpassUuid) {
        this.singpassUuid = singpassUuid;
    }
}
