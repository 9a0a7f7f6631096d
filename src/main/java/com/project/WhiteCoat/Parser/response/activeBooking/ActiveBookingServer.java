/*
 * Holds one active booking as Gson reads it from JSON, mapping snake_case keys such as first_name
 * and status_value onto private fields that only getters expose. Status and sub-status each arrive
 * in two forms, an int value and a string, and both are kept as sent with nothing deriving one
 * from the other.
 */
package com.project.WhiteCoat.Parser.response.activeBooking;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ActiveBookingServer {
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("status_value")
    @Expose
    private int statusValue;
    @SerializedName("status")
    @Expose
    private String status;
    @SerializedName("sub_status_value")
    @Expose
    private int subStatusValue;
    @SerializedName("sub_status")
    @Expose
    private String subStatus;
    @SerializedName("created_on")
    @Expose
    private String createdOn;
    @SerializedName("code")
    @Expose
    private String code;

    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("type")
    @Expose
    private String type;

    public String getId() {
        return id;
    }

    public String getCode() {
        return code;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    public String getStatus() { return status; }

    public int getStatusValue() { return statusValue; }

    public String getSubStatus() { return subStatus; }

    public int getSubStatusValue() { return subStatusValue; }

    public String getType() { return type; }

    /**
     * Joins the two name parts with one space, so "Ann" and "Lee" give "Ann Lee"; a missing part
     * shows up as the text "null", since that is how Java string concatenation renders a null.
     */
    public String getFullName() {
        return firstName + " " + lastName;
    }

}
