/*
 * Holds one doctor as Gson reads it from the server, plus the totalPage field, which the JSON does
 * not fill. Most fields are read-only after parsing. The id, names, photos, licence, type,
 * timezone and estimated time can also be set, or given through the four-argument constructor.
 * getFullName and getLanguagesSpokenValues turn nullable fields into display text without throwing
 * on missing data. The class implements Serializable, as ConsultFee does; any field type added
 * later must be serializable too, or Java serialization of a doctor fails.
 */
package com.project.WhiteCoat.Parser.response.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * Gson model of a doctor: the doctor of a booking, a doctor in the doctor list or the doctor
 * detail. totalPage is not in the JSON; the list parser copies the page total onto every doctor.
 */
public class DoctorInfo implements Serializable {
    @SerializedName("id")
    private String id;
    @SerializedName("first_name")
    private String firstName;
    @SerializedName("last_name")
    private String lastName;
    @SerializedName("profile_photo")
    private String profilePhoto;
    @SerializedName("signature_photo")
    private String signaturePhoto;
    @SerializedName("license_no")
    private String licenseNo;
    @SerializedName("doctor_type")
    private String doctorType;
    @SerializedName("timezone")
    private String timezone;
    @SerializedName("estimated_time_text")
    private String estimatedTimeText;
    @SerializedName("company_name")
    private String companyName;
    @SerializedName("languages_spoken")
    private List<String> languagesSpoken;
    /**
     * Gson leaves a boolean false when its key is absent, so a missing online_status reads as
     * offline.
     */
    @SerializedName("online_status")
    private boolean onlineStatus;
    @SerializedName("allow_booking")
    private boolean allowBooking;
    @SerializedName("on_consult_appointment")
    private boolean onConsultAppointment;
    @SerializedName("next_available")
    private String nextAvailable;
    @SerializedName("show_patient_in_queue")
    private boolean showPatientInQueue;
    /**
     * Stays 0 when est_no_of_patients is absent, which reads the same as a queue of zero.
     */
    @SerializedName("est_no_of_patients")
    private int estNoOfPatients;
    @SerializedName("utilise_wc_appt")
    private boolean utiliseWCAppt;
    /**
     * Null when the JSON has no consult_fee key, and also for a doctor built by the constructor.
     */
    @SerializedName("consult_fee")
    private List<ConsultFee> consultFee;

    /**
     * Carries no annotation and is public; it stays 0 until code assigns it.
     */
    public int totalPage;

    /**
     * Sets only these four fields. Every other field keeps its Java default of null, false or 0,
     * so getConsultFee and getNextAvailable return null on such an object.
     */
    public DoctorInfo(String id, String firstName, String lastName, String profilePhoto) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.profilePhoto = profilePhoto;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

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
        // Nulls become "" so the joined text never contains "null". trim drops the spare space:
        // first "Tan" with last null gives "Tan ", then "Tan".
        String first = firstName != null ? firstName : "";
        String last = lastName != null ? lastName : "";
        return (first + " " + last).trim();
    }

    public String getProfilePhoto() {
        return profilePhoto;
    }

    public void setProfilePhoto(String profilePhoto) {
        this.profilePhoto = profilePhoto;
    }

    public String getSignaturePhoto() {
        return signaturePhoto;
    }

    public void setSignaturePhoto(String signaturePhoto) {
        this.signaturePhoto = signaturePhoto;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getDoctorType() {
        return doctorType;
    }

    public void setDoctorType(String doctorType) {
        this.doctorType = doctorType;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getEstimatedTimeText() {
        return estimatedTimeText;
    }

    public void setEstimatedTimeText(String estimatedTimeText) {
        this.estimatedTimeText = estimatedTimeText;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * The spoken languages joined by separator, e.g. "English, Malay"; "" when none are given.
     */
    public String getLanguagesSpokenValues(String separator) {
        StringBuilder builder = new StringBuilder();
        // A null list falls straight through to the empty builder.
        if (languagesSpoken != null) {
            for (String language : languagesSpoken) {
                // A separator goes before every entry but the first, judged by whether the builder
                // is still empty. ["English","Tamil"] with "/" gives "English/Tamil". An empty
                // first entry leaves the builder empty, so the next entry gets no separator.
                if (builder.length() > 0) {
                    builder.append(separator);
                }
                builder.append(language);
            }
        }
        return builder.toString();
    }

    public boolean isOnlineStatus() {
        return onlineStatus;
    }

    public boolean isAllowBooking() {
        return allowBooking;
    }

    public boolean isOnConsultAppointment() {
        return onConsultAppointment;
    }

    public String getNextAvailable() {
        return nextAvailable;
    }

    public boolean isShowPatientInQueue() {
        return showPatientInQueue;
    }

    public int getEstNoOfPatients() {
        return estNoOfPatients;
    }

    public boolean isUtiliseWCAppt() {
        return utiliseWCAppt;
    }

    public List<ConsultFee> getConsultFee() {
        return consultFee;
    }
}
