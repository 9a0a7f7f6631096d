/*
 * Builds the body for editing a saved delivery address, either copied from an AddressInfo or
 * filled through setters on an empty object. Unlike the add request it also carries address_id and
 * is_default. Coordinates and the country id are turned into text in the AddressInfo constructor,
 * as in the add request.
 */
package com.project.WhiteCoat.Parser.request;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.AddressInfo;

/**
 * Body of the update delivery address call. Coordinates and the country id are sent as text.
 */
public class UpdateAddressRequest {
    @SerializedName("address_id")
    private String addressId;
    @SerializedName("address")
    private String address;
    @SerializedName("floor_number")
    private String floorNumber;
    @SerializedName("postal_code")
    private String postalCode;
    @SerializedName("latitude")
    private String latitude;
    @SerializedName("longitude")
    private String longitude;
    /**
     * A boolean, so it is always in the body: an object built empty that never calls setDefault
     * sends false.
     */
    @SerializedName("is_default")
    private boolean isDefault;
    @SerializedName("country_id")
    private String countryId;
    /**
     * state has only a setter and detailAddress only the AddressInfo constructor, so neither field
     * can be filled both ways.
     */
    @SerializedName("state")
    private String state;
    @SerializedName("detail_address")
    private String detailAddress;

    /**
     * Empty body for setter use; fields left unset stay null and, with Gson's default settings,
     * are left out.
     */
    public UpdateAddressRequest() {
    }

    public UpdateAddressRequest(AddressInfo addressInfo) {
        this.addressId = addressInfo.getAddressID();
        this.address = addressInfo.getAddress();
        this.floorNumber = addressInfo.getFloorNumber();
        this.postalCode = addressInfo.getPostalCode();
        // Numbers become text here, e.g. a longitude of 103.8 becomes "103.8".
        this.latitude = String.valueOf(addressInfo.getLatitude());
        this.longitude = String.valueOf(addressInfo.getLongitude());
        this.isDefault = addressInfo.isDefault();
        this.countryId = String.valueOf(addressInfo.getCountryId());
        this.detailAddress = addressInfo.getDetailAddress();
    }

    public void setAddressId(String addressId) {
        this.addressId = addressId;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setFloorNumber(String floorNumber) {
        this.floorNumber = floorNumber;
    }

    public void setPostalCode(String postalCode) {
        this.postalCode = postalCode;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public void setDefault(boolean isDefault) {
        this.isDefault = isDefault;
    }

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setState(String state) {
        this.state = state;
    }
}
