/*
 * Gson-mapped settings for a deep-link entry, such as disclaimer, fee, session timeout and prompt
 * texts. Alongside them sit a partner id, identifier and start time that are passed through the
 * constructor rather than read from JSON.
 */
package com.project.WhiteCoat.Parser;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DeeplinkInfo implements Serializable {
	@SerializedName("disclaimer")
	public String disclaimer;
	@SerializedName("deeplink_identifier")
	public String deeplinkIdentifier;
	@SerializedName("deeplink_id")
	public String deeplinkId;
	@SerializedName("deeplink_name")
	public String deeplinkName;
	@SerializedName("display_fee")
	public double displayFee;
	@SerializedName("session_timeout")
	public int sessionTimeout;
	@SerializedName("prompt_description")
	public String promptDescription;

	public String partnerId;
	public String identifier;
	public long startTime;
	/**
	 * Sets only the three unannotated fields; the mapped fields keep their defaults until
	 * assigned.
	 */
	public DeeplinkInfo(String partnerId, String identifier, long startTime) {
		this.partnerId = partnerId;
		this.identifier = identifier;
		this.startTime = startTime;
	}

	@SerializedName("timeout_warning")
	public String timeoutWarning;
	@SerializedName("allow_promo_code")
	public boolean allowPromoCode;
	private String activeCode;

	public String getActiveCode() {
		// A null activeCode is returned as "".
		return this.activeCode == null ? "" : this.activeCode;
	}

	public void setActiveCode(String activeCode) {
		this.activeCode = activeCode;
	}
}
