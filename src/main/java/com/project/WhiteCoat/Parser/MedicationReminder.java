package com.project.WhiteCoat.Parser;

/**
 * A reminder of the reminder list by date. The list has the same shape as a single reminder, so
 * this is a MedicineReminder.
 */
public class MedicationReminder extends MedicineReminder {
}
