/*
 * Gson fills the page's appointment list and the total page count from the answer. If a key is
 * missing, appointments stays null and totalPage stays 0.
 */
package com.project.WhiteCoat.Parser.response.appointment_history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of one page of appointments.
 */
public class AppointmentHistoryData {
    @SerializedName("appointments")
    private List<AppointmentHistoryInfo> appointments;
    @SerializedName("total_page")
    private int totalPage;

    public List<AppointmentHistoryInfo> getAppointments() {
        return appointments;
    }

    public int getTotalPage() {
        return totalPage;
    }
}
