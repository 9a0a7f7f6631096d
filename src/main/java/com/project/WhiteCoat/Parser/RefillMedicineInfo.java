/*
 * Each of the three constructors fills a different subset of fields, and fields a constructor does
 * not take stay null, 0 or false. The two-argument form holds only the refill fee and the allow
 * flag. The seven-argument form holds costs, delivery and medicines. The thirteen-argument form
 * chains to it and adds id, code, creation date, payment and status. The delivery address and time
 * slot can also be changed after construction through setters.
 */
package com.project.WhiteCoat.Parser;

import java.io.Serializable;
import java.util.List;

/**
 * A refill-medication order, its cost calculation, or the answer whether a refill is allowed,
 * depending on which ParserHelper method built it.
 */
public class RefillMedicineInfo implements Serializable {
    private String id;
    private String code;
    private String createdOn;
    private String status;
    private int statusValue;
    private double oneTimeActivationFee;
    private double deliveryFee;
    private String deliveryType;
    private double totalAmount;
    private double totalCostPrescription;
    private List<MedicineInfo> medicineInfoList;
    private PaymentInfo paymentInfo;
    private AddressInfo deliveryAddress;
    private TimeSlotInfo timeSlotInfo;
    private double refillMedicationFee;
    /**
     * refillAllow and refillMedicationFee are set only by the two-argument constructor and have no
     * getter in this class.
     */
    private boolean refillAllow;

    public RefillMedicineInfo(double refillMedicationFee, boolean refillAllow) {
        this.refillMedicationFee = refillMedicationFee;
        this.refillAllow = refillAllow;
    }

    /**
     * Both totals are stored as passed; no sum of fees is computed here.
     */
    public RefillMedicineInfo(double oneTimeActivationFee, double deliveryFee, double totalCostPrescription,
                              double totalAmount, String deliveryType, AddressInfo deliveryAddress,
                              List<MedicineInfo> medicineInfoList) {
        this.oneTimeActivationFee = oneTimeActivationFee;
        this.deliveryFee = deliveryFee;
        this.totalCostPrescription = totalCostPrescription;
        this.totalAmount = totalAmount;
        this.deliveryType = deliveryType;
        this.deliveryAddress = deliveryAddress;
        this.medicineInfoList = medicineInfoList;
    }

    public RefillMedicineInfo(String id, String code, String createdOn, double totalCostPrescription,
                              double totalAmount, List<MedicineInfo> medicineInfoList, PaymentInfo paymentInfo,
                              String status, int statusValue, double oneTimeActivationFee, double deliveryFee,
                              String deliveryType, AddressInfo deliveryAddress) {
        // Java requires the chained call first. It fills the cost, delivery and medicine fields
        // before the order's own identity and status fields are set.
        this(oneTimeActivationFee, deliveryFee, totalCostPrescription, totalAmount, deliveryType, deliveryAddress,
                medicineInfoList);
        this.id = id;
        this.code = code;
        this.createdOn = createdOn;
        this.paymentInfo = paymentInfo;
        this.status = status;
        this.statusValue = statusValue;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    /**
     * True for the delivery type "express" in any case.
     */
    public boolean isExpressDelivery() {
        // Calling equalsIgnoreCase on the literal avoids a NullPointerException when deliveryType
        // is null, which returns false. "EXPRESS" returns true.
        return "express".equalsIgnoreCase(deliveryType);
    }

    /**
     * Returns the stored list itself, which is null for an instance built by the two-argument
     * constructor.
     */
    public List<MedicineInfo> getMedicineInfoList() {
        return medicineInfoList;
    }

    public PaymentInfo getPaymentInfo() {
        return paymentInfo;
    }

    public double getOneTimeActivationFee() {
        return oneTimeActivationFee;
    }

    public AddressInfo getDeliveryAddress() {
        return deliveryAddress;
    }

    /**
     * Overwrites whatever address a constructor stored.
     */
    public void setDeliveryAddress(AddressInfo deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    /**
     * No constructor fills it, so this is null until setTimeSlotInfo runs.
     */
    public TimeSlotInfo getTimeSlotInfo() {
        return timeSlotInfo;
    }

    public void setTimeSlotInfo(TimeSlotInfo timeSlotInfo) {
        this.timeSlotInfo = timeSlotInfo;
    }
}
