package com.project.WhiteCoat.Parser.response.appointment_schedule;

/**
 * Gson model of a doctor's next free appointment date; the app reads no field of it yet.
 */
public class LatestAvailableDate {
}
