package com.project.WhiteCoat.Parser;

import java.util.List;

/**
 * One place-search suggestion. The place id, types and full text come from the search; the
 * detail address, coordinates and the locale parts are filled in after the place is looked up.
 * A place id of "-1" marks an address typed by hand.
 */
public class AddressPredictionInfo {
    private String placeID;
    private List<Integer> placeTypes;
    private String addressString;
    private String detailAddress;
    /**
     * 0 until the setters run, so a point at 0, 0 cannot be told apart from one not yet looked up.
     */
    private double latitude;
    private double longtitude;

    /**
     * Null until the place is looked up and they are filled in.
     */
    public String countryCode;
    public String countryName;
    public String state;
    public String city;
    public String postalCode;
    public String featureAddress;
    public String subAddress;

    public AddressPredictionInfo(String placeID, List<Integer> placeTypes, String addressString) {
        this.placeID = placeID;
        // The list is stored as given, not copied; changes the caller makes to it show here.
        this.placeTypes = placeTypes;
        this.addressString = addressString;
    }

    public String getPlaceID() {
        return placeID;
    }

    public String getAddressString() {
        return addressString;
    }

    public String getDetailAddress() {
        return detailAddress;
    }

    public void setDetailAddress(String detailAddress) {
        this.detailAddress = detailAddress;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public void setLongtitude(double longtitude) {
        this.longtitude = longtitude;
    }
}
