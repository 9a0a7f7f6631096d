/*
 * Describes one prescribed medication, built in one of two ways. The parser uses the full
 * constructor, which fills every private field except the view-state ones. A hand-made reminder
 * starts from the empty constructor and fills fields through setters. The public fields further
 * down are set by neither constructor; callers assign them directly after building. The class is
 * Serializable and nests a list of its own type, so a whole step-dose tree serializes together.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;
import java.util.List;

/**
 * One prescribed medication of a consultation, as ParserHelper.parsePrescriptionInfo reads it. A
 * reminder made by hand builds an empty one and sets the name, instruction, duration and dosage.
 */
public class PrescriptionInfo implements Serializable {
    private String id;
    private String name;
    /**
     * A float, so fractional quantities survive; UOMQuantity is a separate value with its own
     * setter.
     */
    private float quantity;
    private double price;
    private double amount;
    private String patientInstruction;
    private String pharmacistInstruction;
    /**
     * Kept as a String here, whereas MedicineInfo holds refill as an int.
     */
    private String refill;
    private int dosage;
    private String dosageText;
    private String unitDosage;
    private String refillExpiryDate;
    private String frequency;
    private String whatFor;
    private boolean isDrowsy;
    private String anyPrecautions;
    private int duration;
    private String recommendedDosage;
    private int recommendedFrequency;
    private int recommendedNoOfTablets;
    private String remarks;
    private double perTabletDosage;
    private String pharmacyId;
    private String pharmacyName;
    private String formulationName;
    private String routeDoctorName;
    private String routePatientName;
    /**
     * The capitalised field name is matched by getUOMQuantity and setUOMQuantity as written.
     */
    private float UOMQuantity;
    private boolean prn;
    private String prnReason;
    private int unit;
    private String unitName;
    private int durationUnit;
    private String durationUnitName;
    private String status;
    private int statusValue;
    /**
     * Filled by no constructor, so it stays 0 until setQuantityFulfilled runs; nothing in this
     * class reads it back.
     */
    private float quantityFulfilled;
    /**
     * Together with type, takeCompleteCourse and isShowDetail, this starts false or 0 and changes
     * only through its setter.
     */
    private boolean isSelected;
    private int type;
    private boolean takeCompleteCourse;
    private boolean isShowDetail;

    /**
     * Every public field from here on is null, false or 0 on a newly built instance until a caller
     * assigns it.
     */
    public String frequencyDescription;
    public String bookingChildId;
    public String bookingId;
    public boolean isInExclusionList;
    public boolean isPartner;
    public String stepDose;
    public boolean isReminded;
    public int prescriptionId;
    /**
     * Holds entries of this same class, which are therefore Serializable as well, so serializing a
     * parent writes each nested step-dose entry too.
     */
    public List<PrescriptionInfo> stepDoseMedications;
    public String thirdPartyProductId;

    /**
     * No setter exists for id, so getId returns null on an instance built this way, and
     * getStatusValue returns 0.
     */
    public PrescriptionInfo() {
    }

    /**
     * Assigns each argument to the field of the same name in order. Many neighbours share a type,
     * for example recommendedFrequency and recommendedNoOfTablets (both int) or pharmacyId and
     * pharmacyName (both String). Callers must therefore match positions exactly, since a swap
     * compiles.
     */
    public PrescriptionInfo(String id, String name, float quantity, double price, double amount,
                            String patientInstruction, String pharmacistInstruction, String refill, int dosage,
                            String dosageText, String unitDosage, String refillExpiryDate, String frequency,
                            String whatFor, boolean isDrowsy, String anyPrecautions, int duration,
                            String recommendedDosage, int recommendedFrequency, int recommendedNoOfTablets,
                            String remarks, double perTabletDosage, String pharmacyId, String pharmacyName,
                            String formulationName, String routeDoctorName, String routePatientName,
                            float UOMQuantity, boolean prn, String prnReason, int unit, String unitName,
                            int durationUnit, String durationUnitName, String status, int statusValue) {
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.amount = amount;
        this.patientInstruction = patientInstruction;
        this.pharmacistInstruction = pharmacistInstruction;
        this.refill = refill;
        this.dosage = dosage;
        this.dosageText = dosageText;
        this.unitDosage = unitDosage;
        this.refillExpiryDate = refillExpiryDate;
        this.frequency = frequency;
        this.whatFor = whatFor;
        this.isDrowsy = isDrowsy;
        this.anyPrecautions = anyPrecautions;
        this.duration = duration;
        this.recommendedDosage = recommendedDosage;
        this.recommendedFrequency = recommendedFrequency;
        this.recommendedNoOfTablets = recommendedNoOfTablets;
        this.remarks = remarks;
        this.perTabletDosage = perTabletDosage;
        this.pharmacyId = pharmacyId;
        this.pharmacyName = pharmacyName;
        this.formulationName = formulationName;
        this.routeDoctorName = routeDoctorName;
        this.routePatientName = routePatientName;
        this.UOMQuantity = UOMQuantity;
        this.prn = prn;
        this.prnReason = prnReason;
        this.unit = unit;
        this.unitName = unitName;
        this.durationUnit = durationUnit;
        this.durationUnitName = durationUnitName;
        this.status = status;
        this.statusValue = statusValue;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public float getQuantity() {
        return quantity;
    }

    public double getAmount() {
        return amount;
    }

    public String getPatientInstruction() {
        return patientInstruction;
    }

    public void setPatientInstruction(String patientInstruction) {
        this.patientInstruction = patientInstruction;
    }

    public String getWhatFor() {
        return whatFor;
    }

    public boolean isDrowsy() {
        return isDrowsy;
    }

    public String getAnyPrecautions() {
        return anyPrecautions;
    }

    /**
     * Read together with getDurationUnit; the number alone does not say which unit applies.
     */
    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getDurationUnit() {
        return durationUnit;
    }

    public void setDurationUnit(int durationUnit) {
        this.durationUnit = durationUnit;
    }

    public float getUOMQuantity() {
        return UOMQuantity;
    }

    public void setUOMQuantity(float UOMQuantity) {
        this.UOMQuantity = UOMQuantity;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setQuantityFulfilled(float quantityFulfilled) {
        this.quantityFulfilled = quantityFulfilled;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTakeCompleteCourse(boolean takeCompleteCourse) {
        this.takeCompleteCourse = takeCompleteCourse;
    }

    public boolean isShowDetail() {
        return isShowDetail;
    }

    public void setShowDetail(boolean showDetail) {
        isShowDetail = showDetail;
    }
}
