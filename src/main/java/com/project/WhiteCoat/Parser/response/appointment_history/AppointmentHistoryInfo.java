/*
 * Describes one appointment history entry as Gson reads it, using the same keys as AppointmentInfo
 * except that it has no specialisation_name and adds status_type. Unlike that class, every field
 * here has a getter. A key that the server renames has to be changed in both classes, because each
 * maps the same names on its own.
 */
package com.project.WhiteCoat.Parser.response.appointment_history;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class AppointmentHistoryInfo {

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
     * Kept as raw text, with the timezone in a separate key, exactly as sent.
     */
    @SerializedName("appointment_time")
    @Expose
    private String appointmentTime;
    /**
     * Consult, appointment and service types are int codes that default to 0 when absent.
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
    @SerializedName("service_type")
    @Expose
    private int serviceType;

    /**
     * A second int code alongside appointment_status; the two are read separately and nothing here
     * ties one to the other.
     */
    @SerializedName("status_type")
    @Expose
    private int statusType;

    @SerializedName("clinic_name")
    @Expose
    private String clinicName;

    @SerializedName("clinic_address")
    @Expose
    private String clinicAddress;

    @SerializedName("clinic_phone")
    @Expose
    private String clinicPhone;

    @SerializedName("child_name")
    @Expose
    private String childName;

    /**
     * Null rather than empty when documents_required is missing, since the field has no
     * initializer.
     */
    @SerializedName("documents_required")
    @Expose
    private ArrayList<String> documentsRequired;

    public String getBookingId() {
        return bookingId;
    }

    public String getBookingCode() {
        return bookingCode;
    }

    public int getConsultType() {
        return consultType;
    }

    public int getAppointmentType() {
        return appointmentType;
    }

    public String getDoctorId() {
        return doctorId;
    }

    public String getDoctorName() {
        return doctorName;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public String getTimezone() {
        return timezone;
    }

    public int getServiceType() {
        return serviceType;
    }

    public int getAppointmentStatus() {
        return appointmentStatus;
    }

    public int getStatusType() {
        return statusType;
    }

    public String getClinicName() {
        return clinicName;
    }

    public String getClinicAddress() {
        return clinicAddress;
    }

    public String getClinicPhone() {
        return clinicPhone;
    }

    public String getChildName() {
        return childName;
    }

    public ArrayList<String> getDocumentsRequired() {
        return documentsRequired;
    }
}
