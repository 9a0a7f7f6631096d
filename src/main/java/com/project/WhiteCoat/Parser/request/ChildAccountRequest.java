/*
 * Collects a child's details and identification photo strings in a mutable object that callers
 * fill through setters before Gson writes it under the snake_case keys. This class requires no
 * field; any field never set stays null. dateOfBirth, typeId and the four photo fields have
 * setters only, so they are written for the request and never read back here. getFullName builds a
 * display name from the two name parts without changing the stored fields.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the add child call: the child's details from the family screens and the
 * identification document photos from the registration dialog.
 */
public class ChildAccountRequest {
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("relationship")
    private String relationship;
    @SerializedName("gender")
    private String gender;
    @SerializedName("date_of_birth")
    private String dateOfBirth;
    @SerializedName("nric_fin")
    private String nricFin;
    @SerializedName("type_id")
    private String typeId;
    /**
     * The photo fields hold whatever strings the caller passes; this class neither reads nor
     * checks their contents.
     */
    @SerializedName("front_identification")
    private String frontIdentification;
    @SerializedName("back_identification")
    private String backIdentification;
    @SerializedName("birth_certificate_photo")
    private String birthCertificatePhoto;
    @SerializedName("passport_photo")
    private String passportPhoto;

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    /**
     * First and last name joined by a space; a missing part is left out.
     */
    public String getFullName() {
        // A null part becomes empty, so the joined text never contains "null".
        String first = firstName != null ? firstName : "";
        String last = lastName != null ? lastName : "";
        // trim drops the joining space when one part is empty: first "Ann" with last null gives
        // "Ann " and then "Ann"; both null give "". It also strips any spaces at the outer ends of
        // the names themselves.
        return (first + " " + last).trim();
    }

    public String getRelationship() {
        return relationship;
    }

    public void setRelationship(String relationship) {
        this.relationship = relationship;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public String getNricFin() {
        return nricFin;
    }

    public void setNricFin(String nricFin) {
        this.nricFin = nricFin;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * The setter is spelled with a lower-case "i" in "identification"; callers must use it as
     * written.
     */
    public void setFrontidentification(String frontIdentification) {
        this.frontIdentification = frontIdentification;
    }

    public void setBackIdentification(String backIdentification) {
        this.backIdentification = backIdentification;
    }

    public void setBirthCertificatePhoto(String birthCertificatePhoto) {
        this.birthCertificatePhoto = birthCertificatePhoto;
    }

    public void setPassportPhoto(String passportPhoto) {
        this.passportPhoto = passportPhoto;
    }
}
