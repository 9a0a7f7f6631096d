/*
 * Builds the body Gson sends for a new delivery address, in one of three ways: copied from a saved
 * AddressInfo, taken from a device-located LocationAddress, or filled field by field through
 * setters on an empty object. Gson writes each field under its @SerializedName key. state can only
 * be filled through setState, and detailAddress only by the AddressInfo constructor.
 */
package com.project.WhiteCoat.Parser.request;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Utils.Utility;

/**
 * Body of the add delivery address call. Coordinates and the country id are sent as text.
 */
public class AddAddressRequest {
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
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("state")
    private String state;
    @SerializedName("detail_address")
    private String detailAddress;

    /**
     * Empty body for callers that fill it with setters. Fields left unset stay null and, with
     * Gson's default settings, are left out of the JSON.
     */
    public AddAddressRequest() {
    }

    public AddAddressRequest(AddressInfo addressInfo) {
        this.address = addressInfo.getAddress();
        this.floorNumber = addressInfo.getFloorNumber();
        this.postalCode = addressInfo.getPostalCode();
        // String.valueOf turns the numeric coordinate into text, e.g. 1.3521 becomes "1.3521".
        this.latitude = String.valueOf(addressInfo.getLatitude());
        this.longitude = String.valueOf(addressInfo.getLongitude());
        // The numeric country id becomes text the same way, e.g. 7 becomes "7".
        this.countryId = String.valueOf(addressInfo.getCountryId());
        this.detailAddress = addressInfo.getDetailAddress();
    }

    /**
     * From a device-located address; the country id is looked up by the country name and left out
     * when the name matches no known country.
     */
    public AddAddressRequest(Context context, LocationAddress locationAddress) {
        // Unlike the AddressInfo constructor, this one fills neither detailAddress nor state.
        this.address = locationAddress.getLocationAddress();
        this.floorNumber = locationAddress.getLocationFloorNumber();
        this.postalCode = locationAddress.getLocationPostalCode();
        // The location already holds its coordinates as text, so they are copied without
        // conversion.
        this.latitude = locationAddress.getLocationLatitude();
        this.longitude = locationAddress.getLocationLongitude();
        Country country = Utility.getCountryByName(context, locationAddress.getLocationCountry());
        if (country != null) {
            this.countryId = String.valueOf(country.id);
        }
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

    public void setCountryId(String countryId) {
        this.countryId = countryId;
    }

    public void setState(String state) {
        this.state = state;
    }
}
