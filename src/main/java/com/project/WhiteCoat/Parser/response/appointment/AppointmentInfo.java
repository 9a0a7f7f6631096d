/*
 * Describes one upcoming appointment as Gson fills it from JSON: booking and doctor identifiers,
 * the appointment time, numeric codes for consult type, appointment type, status and service type,
 * and clinic and child details. Nothing is parsed or converted here, so times stay strings and
 * codes stay ints, and any formatting or lookup happens in callers. Several fields, such as
 * booking code, doctor id, clinic address and clinic phone, have no getter and are only filled by
 * Gson.
 */
package com.project.WhiteCoat.Parser.response.appointment;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppointmentInfo {

    @SerializedName("booking_id")
    @Expose
    private String bookingId;
    @SerializedName("booking_code")
    @Expose
    private String bookingCode;
    @SerializedName("doctor_id")
    @Expose
    private String doctorId;
    @SerializedName("doctor_name")
    @Expose
    private String doctorName;
    /**
     * The time text and its timezone arrive under separate keys and are not combined here.
     */
    @SerializedName("appointment_time")
    @Expose
    private String appointmentTime;
    /**
     * Type and status fields are bare int codes; an absent key leaves 0, which cannot be told
     * apart from a 0 the server sent.
     */
    @SerializedName("consult_type")
    @Expose
    private int consultType;
    @SerializedName("appointment_type")
    @Expose
    private int appointmentType;
    @SerializedName("timezone")
    @Expose
    private String timezone;
    @SerializedName("appointment_status")
    @Expose
    private int appointmentStatus;

    /**
     * This getter sits above its field, and that placement has no effect on how
     * specialisation_name is mapped.
     */
    public String getSpecialisationName() {
        return specialisationName;
    }

    @SerializedName("specialisation_name")
    @Expose
    private String specialisationName;

    @SerializedName("child_name")
    @Expose
    private String childName;

    @SerializedName("service_type")
    @Expose
    private int serviceType;

    @SerializedName("clinic_name")
    @Expose
    private String clinicName;

    @SerializedName("clinic_address")
    @Expose
    private String clinicAddress;

    @SerializedName("clinic_phone")
    @Expose
    private String clinicPhone;

    /**
     * Null rather than empty when documents_required is missing, because the field has no
     * initializer.
     */
    @SerializedName("documents_required")
    @Expose
    private ArrayList<String> documentsRequired;

    public String getBookingId() {
        return bookingId;
    }


    public String getAppointmentTime() {
        return appointmentTime;
    }



    public int getConsultType() {
        return consultType;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public String getChildName() {
        return childName;
    }

    public int getServiceType() {
        return serviceType;
    }

    public String getClinicName() {
        return clinicName;
    }

    public ArrayList<String> getDocumentsRequired() {
        return documentsRequired;
    }
}
