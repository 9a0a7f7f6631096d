package com.project.WhiteCoat.Parser;

import java.io.Serializable;

/**
 * A medicine as ParserHelper reads it in several places: the medications and allergies a patient
 * gave for a booking, and the medicines of a refill order or of the refill list.
 */
public class MedicineInfo implements Serializable {
    private String id;
    private String name;
    private String usagePeriod;
    private int index;
    private int quantity;
    private double price;
    private double amount;
    private String prescriptionId;
    private int refill;
    private int refillLeft;
    private String refillExpiryDate;
    private double totalCost;
    private String bookingID;
    /**
     * No constructor sets isSelected, so every medicine starts unselected.
     */
    private boolean isSelected;

    /**
     * A medication the patient takes, with how long it has been taken.
     */
    public MedicineInfo(String name, String usagePeriod) {
        // Only name and usagePeriod are set; every other field keeps its default (null, 0 or
        // false).
        this.name = name;
        this.usagePeriod = usagePeriod;
    }

    /**
     * A drug allergy at position index; the first argument is not used.
     */
    public MedicineInfo(int unused, String id, String name, int index) {
        // index is the allergy's position and must match the position of its reaction.
        this.id = id;
        this.name = name;
        this.index = index;
    }

    /**
     * A medicine of a refill order.
     */
    public MedicineInfo(String id, String name, int quantity, double price, double amount, String prescriptionId,
                        int refill, int refillLeft, String refillExpiryDate, String bookingID) {
        // Delegates to the six-argument priced constructor, then adds the refill fields. Here
        // refill comes before refillLeft.
        this(id, name, quantity, price, amount, bookingID);
        this.prescriptionId = prescriptionId;
        this.refill = refill;
        this.refillLeft = refillLeft;
        this.refillExpiryDate = refillExpiryDate;
    }

    /**
     * A medicine of the refill list.
     */
    public MedicineInfo(String id, String name, int refillLeft, int refill, String refillExpiryDate, double totalCost,
                        String bookingID) {
        // Note the argument order refillLeft, then refill: the reverse of the refill-order
        // constructor. Both are int, so swapping them still compiles.
        this.id = id;
        this.name = name;
        this.refillLeft = refillLeft;
        this.refill = refill;
        this.refillExpiryDate = refillExpiryDate;
        this.totalCost = totalCost;
        this.bookingID = bookingID;
    }

    /**
     * A priced medicine of a refill cost calculation.
     */
    public MedicineInfo(String id, String name, int quantity, double price, double amount, String bookingID) {
        // totalCost and the refill fields stay at their defaults here; amount is stored as given,
        // not computed from quantity times price.
        this.id = id;
        this.name = name;
        this.quantity = quantity;
        this.price = price;
        this.amount = amount;
        this.bookingID = bookingID;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getQuantity() {
        return quantity;
    }

    public double getAmount() {
        return amount;
    }

    public String getBookingID() {
        return bookingID;
    }

    public boolean isSelected() {
        return isSelected;
    }

    public void setSelected(boolean selected) {
        isSelected = selected;
    }
}
