/*
 * Wraps one page of delivery addresses read by Gson, together with the total_page count the server
 * sends.
 */
package com.project.WhiteCoat.Parser.response.address;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.AddressInfo;

import java.util.List;

public class AddressResponse {

    @SerializedName("delivery_address")
    @Expose
    private List<AddressInfo> deliveryAddress = null;
    @SerializedName("total_page")
    @Expose
    private int totalPage;

    /**
     * Boxes the primitive field, so the result is never null and is 0 when total_page was absent.
     */
    public Integer getTotalPage() {
        return totalPage;
    }

    public List<AddressInfo> getDeliveryAddress() {
        return deliveryAddress;
    }
}
