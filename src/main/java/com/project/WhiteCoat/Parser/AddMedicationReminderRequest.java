package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

/**
 * Body of the add and edit medication reminder calls. A reminder for a known prescription sends
 * prescriptionId; a manual one sends the typed name and instruction. The schedule, duration and
 * dosage fields are filled by the reminder form item.
 */
public class AddMedicationReminderRequest {
    /**
     * Gson leaves out null fields by default, so a request with no id sends no
     * medication_reminder_id.
     */
    @SerializedName("medication_reminder_id")
    public String reminderId;
    /**
     * An int, so it is always sent, as 0 when no prescription is set.
     */
    @SerializedName("prescription_id")
    public int prescriptionId;
    @SerializedName("medication_name")
    public String medicationName;
    @SerializedName("instruction")
    public String instruction;
    @SerializedName("start_date")
    public String startDate;
    @SerializedName("schedule_quantity")
    public int scheduleQuantity;
    @SerializedName("schedule_unit")
    public int scheduleUnit;
    @SerializedName("duration_quantity")
    public int durationQuantity;
    @SerializedName("duration_unit")
    public int durationUnit;
    /**
     * A float, so part doses such as 0.5 can be sent.
     */
    @SerializedName("dosage_quantity")
    public float dosageQuantity;
    @SerializedName("dosage_unit")
    public int dosageUnit;
    @SerializedName("timings")
    public String[] timings;
}
