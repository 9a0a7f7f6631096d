package com.project.WhiteCoat.module.location.model;

/**
 * The place found for the device's location: address text, coordinates as text, postal code and
 * ISO country code (e.g. "SG").
 */
public class PlaceModel {
    private String address;
    /**
     * Coordinates are kept as text; parse them before doing arithmetic.
     */
    private String latitude;
    private String longitude;
    private String postalCode;
    /**
     * An ISO country code, e.g. "SG", stored as given without changing case.
     */
    private String countryCode;

    public PlaceModel(String address, String latitude, String longitude, String postalCode, String countryCode) {
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.postalCode = postalCode;
        this.countryCode = countryCode;
    }

    public String getAddress() {
        return address;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public String getPostalCode() {
        return postalCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
