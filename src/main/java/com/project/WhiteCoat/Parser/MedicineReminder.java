/*
 * Describes one medication reminder read from JSON: drug name, instruction, dose, schedule,
 * duration, start date, timings and status. Two reminders are equal when their ids match, with
 * hashCode following the same id, and createPrescriptionInfo copies the name, instruction,
 * duration and dosage fields into a new PrescriptionInfo.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MedicineReminder implements Serializable {
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof MedicineReminder){
            // A null id matches only another null id, and hashCode is derived from the id.
            String otherId = ((MedicineReminder) obj).id;
            return this.id == null ? otherId == null : this.id.equals(otherId);
        }
        return super.equals(obj);
    }

    /**
     * Built from the id alone, so equal reminders hash alike; a null id hashes to 0.
     */
    @Override
    public int hashCode() {
        return id != null ? id.hashCode() : 0;
    }

    /**
     * Gson accepts either key when reading and writes only the value key.
     */
    @SerializedName(alternate = "id",value = "medication_reminder_id")
    public String id;

    @SerializedName(value = "medication_name")
    public String medicineName;

    @SerializedName(value = "instruction")
    public String instruction;

    @SerializedName(value = "utc_time_to_take_medication")
    public String timeToTakeMedication;

    @SerializedName(value = "status")
    public String status;

    @SerializedName(value = "schedule_quantity")
    public int scheduleQuantity;

    @SerializedName(value = "schedule_unit")
    public int scheduleUnit;

    @SerializedName(value = "duration_quantity")
    public int durationQuantity;

    @SerializedName(value = "duration_unit")
    public int durationUnit;

    @SerializedName(value = "start_date")
    public String startDate;

    @SerializedName(value = "timings")
     public String[] timings;

    @SerializedName(value = "dosage_quantity")
    public float dosageQuantity;

    @SerializedName(value = "dosage_unit")
    public int dosageUnit;

    @SerializedName(value = "dosage_unit_name")
    public String dosageUnitName;

    @SerializedName("is_child_consultation")
    public boolean  isChildConsultation;

    @SerializedName("selected")
    public boolean  selected;

    /**
     * Only name, instruction, duration and dosage carry over; schedule, start date, timings,
     * status and the flags are left out of the new PrescriptionInfo.
     */
    public PrescriptionInfo createPrescriptionInfo(){
        PrescriptionInfo info = new PrescriptionInfo();
        info.setName(medicineName);
        info.setPatientInstruction(instruction);
        info.setDuration(durationQuantity);
        info.setDurationUnit(durationUnit);
        info.setUOMQuantity(dosageQuantity);
        info.setUnit(dosageUnit);
        return info;
    }
}
