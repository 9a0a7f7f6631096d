/*
 * Carries a delivery driver's identity, contact details, photo and assigned begin and end times as
 * strings, all set once by the constructor.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * The driver assigned to deliver a booking's medication and the assigned time window.
 */
public class DeliveryInfo implements Serializable {
    private String id;
    private String firstName;
    private String lastName;
    private String email;
    private String nricFin;
    private String phone;
    private String profilePhoto;
    private String assignBeginTime;
    private String assignEndTime;

    /**
     * Copies the nine arguments in order without checking them, so nulls stay as passed and the
     * two assign times keep whatever text format the caller gives.
     */
    public DeliveryInfo(String id, String firstName, String lastName, String email, String nricFin, String phone,
                        String profilePhoto, String assignBeginTime, String assignEndTime) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.nricFin = nricFin;
        this.phone = phone;
        this.profilePhoto = profilePhoto;
        this.assignBeginTime = assignBeginTime;
        this.assignEndTime = assignEndTime;
    }
}
