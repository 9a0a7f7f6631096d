package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Body of the third-party checkout call: the booking, the delivery address and the ids of the
 * medications to order. Passed between the delivery payment screens in Bundles.
 */
public class CheckoutRequest implements Serializable {
    /**
     * Kept in Bundles as Serializable, so medications must hold a serializable list such as the
     * ArrayList built below.
     */
    @SerializedName("booking_id")
    private String bookingId;
    @SerializedName("delivery_address_id")
    private String deliveryAddressId;
    @SerializedName("medications")
    private List<String> medications;

    public CheckoutRequest(String bookingId, String deliveryAddressId, List<String> medications) {
        this.bookingId = bookingId;
        this.deliveryAddressId = deliveryAddressId;
        this.medications = medications;
    }

    /**
     * The booking's id, the delivery address (the one picked for this delivery, else the
     * booking's own, else "") and the ids of its selected prescriptions.
     */
    public static CheckoutRequest getCheckOutByBooking(BookingInfo bookingInfo) {
        // With no prescriptions, or none selected, medications is an empty list, never null.
        List<String> medications = new ArrayList<>();
        if (bookingInfo.getPrescriptionInfos() != null) {
            for (PrescriptionInfo prescription : bookingInfo.getPrescriptionInfos()) {
                if (prescription.isSelected()) {
                    medications.add(prescription.getId());
                }
            }
        }
        String addressId = "";
        // Checked first: an address picked for this delivery wins over the booking's saved one.
        // The two use different id getters.
        if (bookingInfo.getAddressInfoTemp() != null) {
            addressId = bookingInfo.getAddressInfoTemp().getAddressID();
        } else if (bookingInfo.getAddressInfo() != null) {
            addressId = bookingInfo.getAddressInfo().getMemberDeliveryAddressId();
        }
        return new CheckoutRequest(bookingInfo.getBookingId(), addressId, medications);
    }

    public String getBookingId() {
        return bookingId;
    }

    public List<String> getMedications() {
        return medications;
    }

    /**
     * Lets a later screen change the address after the request is built.
     */
    public void setDeliveryAddressId(String deliveryAddressId) {
        this.deliveryAddressId = deliveryAddressId;
    }
}
