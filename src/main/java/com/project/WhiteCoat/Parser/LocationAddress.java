/*
 * Carries an address with coordinates, postal code, floor, country name and detail line, built
 * empty, from a PlaceModel, from an AddressInfo or through setters, and read back through getters
 * that never return null. Coordinates are kept as strings, and the country is stored as a name
 * looked up through Utility from a code or an id; when the lookup yields nothing, the country
 * stays unset and reads as an empty string.
 */
package com.project.WhiteCoat.Parser;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.module.location.model.PlaceModel;

import java.io.Serializable;

public class LocationAddress implements Serializable {
    public LocationAddress() {

    }

    /**
     * Fills every field so the object is usable without a source; latitude and longitude become
     * "0", the same value their getters return for null.
     */
    public void iniEmpty() {
        locationAddress = "";
        locationFloorNumber = "";
        locationPostalCode = "";
        locationCountry = "";
        locationLatitude = "0";
        locationLongitude = "0";
        locationDetailAddress = "";
    }

    /**
     * Detail address and floor number are not touched here, so they stay null and read back as
     * empty strings.
     */
    public LocationAddress(Context context, PlaceModel place) {
        locationAddress = place.getAddress();
        locationLongitude = place.getLongitude();
        locationLatitude = place.getLatitude();
        locationPostalCode = place.getPostalCode();
        Country country = Utility.getCountryByCode(context, place.getCountryCode());
        if (country != null) {
            locationCountry = country.name;
        }
    }

    /**
     * Latitude and longitude become text through string concatenation, whatever type AddressInfo
     * returns them as; the country is resolved by id here rather than by code.
     */
    public LocationAddress(Context context, AddressInfo ao) {
        locationAddress = ao.getAddress();
        locationDetailAddress = ao.getDetailAddress();
        locationLatitude = "" + ao.getLatitude();
        locationLongitude = "" + ao.getLongitude();
        locationPostalCode = ao.getPostalCode();
        locationFloorNumber = ao.getFloorNumber();

        Country country = Utility.getCountryById(context, ao.getCountryId());

        if (country != null) {
            locationCountry = country.name;
        }
    }

    public void setLocationAddress(String place) {
        locationAddress = place;
    }

    public void setLocationFloorNumber(String location) {
        locationFloorNumber = location;
    }

    public void setLocationPostalCode(String place) {
        locationPostalCode = place;
    }

    public void setLocationCountry(String place) {
        locationCountry = place;
    }

    public void setLocationLatitude(String place) {
        locationLatitude = place;
    }

    public void setLocationLongitude(String place) {
        locationLongitude = place;
    }

    public void setLocationDetailAddress(String place) {
        locationDetailAddress = place;
    }

    /**
     * Text getters map null to an empty string, while the latitude and longitude getters below map
     * null to "0".
     */
    public String getLocationAddress() {
        return locationAddress == null ? "" : locationAddress;
    }

    public String getLocationFloorNumber() {
        return locationFloorNumber == null ? "" : locationFloorNumber;
    }

    public String getLocationPostalCode() {
        return locationPostalCode == null ? "" : locationPostalCode;
    }

    public String getLocationCountry() {
        return locationCountry == null ? "" : locationCountry;
    }

    public String getLocationLatitude() {
        return locationLatitude == null ? "0" : locationLatitude;
    }

    public String getLocationLongitude() {
        return locationLongitude == null ? "0" : locationLongitude;
    }

    public String getLocationDetailAddress() {
        return locationDetailAddress == null ? "" : locationDetailAddress;
    }

    /**
     * Fields are package-private and filled by Gson through the keys given here, so JSON input
     * bypasses the setters.
     */
    @SerializedName(value = "location_address")
    String locationAddress;

    @SerializedName(value = "location_detail_address")
    String locationDetailAddress;

    @SerializedName(value = "location_longitude")
    String locationLongitude;

    @SerializedName(value = "location_latitude")
    String locationLatitude;

    @SerializedName(value = "location_postal_code")
    String locationPostalCode;

    @SerializedName(value = "location_floor_number")
    String locationFloorNumber;

    @SerializedName(value = "location_country")
    String locationCountry;
}
