/*
 * Holds one page of doctors with the total page count and two fee texts from the server.
 * insertMoreDoctors lets one instance grow as later pages are parsed.
 */
package com.project.WhiteCoat.Parser.response.doctor;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;

import java.util.List;

/**
 * Gson model of one page of the doctor list.
 */
public class DoctorInfoResponse {
    @SerializedName("doctors")
    private List<DoctorInfo> doctors;
    @SerializedName("total_page")
    private int totalPage;
    @SerializedName("consult_fee_doctor_singapore")
    private String consultFeeDoctorSingapore;
    @SerializedName("consult_fee_doctor_indonesia")
    private String consultFeeDoctorIndonesia;

    public List<DoctorInfo> getDoctors() {
        return doctors;
    }

    public int getTotalPage() {
        return totalPage;
    }

    public String getConsultFeeDoctorSingapore() {
        return consultFeeDoctorSingapore;
    }

    public String getConsultFeeDoctorIndonesia() {
        return consultFeeDoctorIndonesia;
    }

    /**
     * Appends a later page to this page's list.
     */
    public void insertMoreDoctors(List<DoctorInfo> moreDoctors) {
        // Needs doctors to be non-null, so this page must have had a doctors key, and needs
        // moreDoctors to be non-null. addAll keeps order, placing the new page after the entries
        // already held; duplicates are not filtered.
        doctors.addAll(moreDoctors);
    }
}
