package com.project.WhiteCoat.Parser;

/**
 * Gson model of one taken or skipped dose in the reminder history; the app reads no field of it
 * yet.
 */
public class MedicationReminderHistory {
}
