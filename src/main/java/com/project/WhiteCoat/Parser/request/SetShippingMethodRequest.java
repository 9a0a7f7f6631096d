package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * Body of the set shipping method call. Shipping id 0 means no courier and merchant id 0 no
 * pharmacy. Passed to the order confirmation screen in a Bundle.
 */
public class SetShippingMethodRequest implements Serializable {
    @SerializedName("booking_id")
    private String bookingId;
    /**
     * 0 is also the default, so skipping setShippingId sends "no courier".
     */
    @SerializedName("shipping_id")
    private int shippingId;
    /**
     * Likewise, skipping setMerchantId sends 0, meaning no pharmacy; customerId also goes out as 0
     * when never set.
     */
    @SerializedName("merchant_id")
    private int merchantId;
    @SerializedName("customer_id")
    private int customerId;

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public void setShippingId(int shippingId) {
        this.shippingId = shippingId;
    }

    public void setMerchantId(int merchantId) {
        this.merchantId = merchantId;
    }

    public int getCustomerId() {
        return customerId;
    }

    public void setCustomerId(int customerId) {
        this.customerId = customerId;
    }
}
