package com.project.WhiteCoat.Parser;

/**
 * Gson model of the statistic of one reminder; the app reads no field of it yet.
 */
public class MedicationReminderStatistic {
}
