/*
 * Holds one address record mapped from JSON by Gson and passed between screens as a Serializable.
 * Several getters normalise what they return: a null id or postal code becomes "", a floor of null
 * or "#" becomes "", and the address loses its newlines. Two routes fill an instance beyond its
 * setters: copying from a location address, or building one from a place prediction, and both
 * resolve country ids through Utility. getDeliveryAddressDisplay joins the normalised parts into a
 * one-line label.
 */
package com.project.WhiteCoat.Parser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Utils.Utility;

import java.io.Serializable;

public class AddressInfo implements Serializable {
	@SerializedName("id")
	@Expose
	private String addressID;
	@SerializedName("postal_code")
	@Expose
	private String postalCode;
	@SerializedName("address")
	@Expose
	private String address;
	@SerializedName("floor_number")
	@Expose
	private String floorNumber;
	@SerializedName("is_default")
	@Expose
	private boolean isDefault;
	@SerializedName("created_on")
	@Expose
	private String  createdOn;
	@SerializedName("latitude")
	@Expose
	private double latitude;
	@SerializedName("longitude")
	@Expose
	private double longitude;
	@Expose
	@SerializedName("state")
	private String state;
	@Expose
	@SerializedName("mem_delivery_address_id")
	private String memberDeliveryAddressId;

	@Expose
	@SerializedName("detail_address")
	private String detailAddress;

	/**
	 * featureAddress and subAddress are filled only by fromPredictionInfo in this class.
	 */
	public String featureAddress;
	public String subAddress;

	@Expose
	@SerializedName("can_deliver")
	private int canDeliver;

	public void setCanDeliver(int canDeliver) {
		this.canDeliver = canDeliver;
	}

	public void setDetailAddress(String detailAddress) {
		this.detailAddress = detailAddress;
	}

	public String getDetailAddress() {
		return detailAddress;
	}

	public int getCanDeliver() {
		return canDeliver;
	}

	public void setState(String state) {
		this.state = state;
	}

	public AddressInfo() {
	}

	/**
	 * Leaves state, detailAddress, memberDeliveryAddressId, canDeliver and countryId at their
	 * defaults.
	 */
	public AddressInfo(String addressID, String postalCode, String address, String floorNumber, boolean isDefault, String createdOn, double latitude, double longitude) {
		this.addressID = addressID;
		this.postalCode = postalCode;
		this.address = address;
		this.floorNumber = floorNumber;
		this.latitude = latitude;
		this.longitude = longitude;
		this.isDefault = isDefault;
		this.createdOn = createdOn;
	}

	/**
	 * Latitude and longitude are left unchanged, and countryId changes only when the country name
	 * resolves; otherwise the previous id stays.
	 */
	public void updateFromLocalAddress(Context context, LocationAddress locationAddress) {
		this.address = locationAddress.getLocationAddress();
		this.postalCode = locationAddress.getLocationPostalCode();
		this.detailAddress = locationAddress.getLocationDetailAddress();
		this.floorNumber = locationAddress.getLocationFloorNumber();
		Country country = Utility.getCountryByName(context,locationAddress.getLocationCountry());
		if (country != null) {
			this.countryId = country.id;
		}
	}

	public double getLatitude() {
		return latitude;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public String getAddressID() {
		return this.addressID == null ? "" : this.addressID;
	}

	public void setAddressID(String addressID) {
		this.addressID = addressID;
	}

	public String getPostalCode() {
		return this.postalCode == null ? "" : this.postalCode;
	}

	public void setPostalCode(String postalCode) {
		this.postalCode = postalCode;
	}

	/**
	 * Strips newlines from the stored field itself, so the first read changes the object. This
	 * returns null if address is null.
	 */
	public String getAddress() {
		if (address != null && address.contains("\n")) {
			address = address.replaceAll("\n", "");
		}
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getFloorNumber() {
		// A lone "#" counts as no floor, while a value such as "#02-01" is returned as is.
		return (this.floorNumber != null && !this.floorNumber.equals("#")) ? this.floorNumber : "";
	}

	public void setFloorNumber(String floorNumber) {
		this.floorNumber = floorNumber;
	}

	public boolean isDefault() {
		return isDefault;
	}

	public void setDefault(boolean aDefault) {
		isDefault = aDefault;
	}

	public String getMemberDeliveryAddressId() {
		return memberDeliveryAddressId;
	}

	public void setMemberDeliveryAddressId(String memberDeliveryAddressId) {
		this.memberDeliveryAddressId = memberDeliveryAddressId;
	}

	public String getDeliveryAddressDisplay() {
		// Calling getAddress here also strips newlines from the stored field. Example: "1 Main
		// Rd", "#02-01" and "123456" give "1 Main Rd #02-01, 123456". The space after the address
		// is always present, so an address with no floor or postal code ends in a space.
		return String.format("%s %s%s",
				getAddress() != null && !getAddress().equals("") ? getAddress() : "",
				getFloorNumber() != null && !getFloorNumber().equals("") ? getFloorNumber() : "",
				getPostalCode() != null && !getPostalCode().equals("") ? ", " + getPostalCode() : "");
	}

	/**
	 * countryId is set only when the prediction has a non-empty country code; otherwise it stays
	 * 0.
	 */
	public static AddressInfo fromPredictionInfo(Context context, AddressPredictionInfo addressPredictionInfo) {
		AddressInfo addressInfo = new AddressInfo();
		addressInfo.setLatitude(addressPredictionInfo.getLatitude());
		addressInfo.setLongitude(addressPredictionInfo.getLongtitude());
		addressInfo.setAddress(addressPredictionInfo.getAddressString());
		addressInfo.featureAddress = addressPredictionInfo.featureAddress;
		addressInfo.subAddress = addressPredictionInfo.subAddress;
		addressInfo.postalCode = addressPredictionInfo.postalCode;
		if (!TextUtils.isEmpty(addressPredictionInfo.countryCode)) {
			addressInfo.countryId = Utility.getCountryIdFromCode(context,addressPredictionInfo.countryCode);
		}
		return addressInfo;
	}

	/**
	 * Stays 0 until set from JSON, a setter or one of the country lookups above.
	 */
	@Expose
	@SerializedName("country_id")
	private int countryId;

	public int getCountryId() {
		return countryId;
	}

	public void setCountryId(int countryId) {
		this.countryId = countryId;
	}

	public String getState() {
		return state;
	}
}
