package com.project.WhiteCoat.Parser.response.appointment_start;

/**
 * Gson model of the answer to starting an appointment booking; the app reads no field of it yet.
 */
public class AppointmentStart {
}
