/*
 * Holds a shipping-method response as read by Gson: a quote, consultation, merchant items, order
 * totals, customer addresses, warning text and insurance data, each returned by a plain getter.
 * Most fields carry @Expose, but consultation and aia_corporate do not, so a Gson built to honour
 * only exposed fields leaves those two null. The only derived values are the tax and the taxed
 * total, and both are computed from grand_total on each call.
 */
package com.project.WhiteCoat.Parser.response.shippingMethodResponse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Parser.InsurancePaymentInfo;

import java.util.List;

public class ShippingMethodServer {
	@Expose
	@SerializedName("quote")
	private String quote;

	@SerializedName("consultation")
	private Consultation consultation;

	@Expose
	@SerializedName("total_merchant")
	private int totalMerchant;

	@Expose
	@SerializedName("flag_bundle")
	private double flagBundle;

	@Expose
	@SerializedName("total_shipping_selected")
	private int totalShippingSelected;

	@Expose
	@SerializedName("warning_flag")
	private String warningFlag;

	@Expose
	@SerializedName("customer_address")
	private List<CustomerAddress> customerAddress = null;

	@Expose
	@SerializedName("warning_message")
	private String warningMessage;

	@Expose
	@SerializedName("items")
	private List<MerchantItem> items = null;

	@Expose
	@SerializedName("order_totals")
	private List<OrderTotal> orderTotals = null;

	@Expose
	@SerializedName("total_item")
	private int totalItem;

	@Expose
	@SerializedName("grand_total")
	private double grandTotal;

	@Expose
	@SerializedName("grand_total_payment")
	private double grandTotaPayment;

	@SerializedName("aia_corporate")
	private InsurancePaymentInfo insurancePaymentInfo;

	public List<CustomerAddress> getCustomerAddress() {
		return customerAddress;
	}

	public double getFlagBundle() {
		return flagBundle;
	}

	public double getGrandTotal() {
		return grandTotal;
	}

	public List<MerchantItem> getItems() {
		return items;
	}

	public List<OrderTotal> getOrderTotals() {
		return orderTotals;
	}

	public String getQuote() {
		return quote;
	}

	public int getTotalItem() {
		return totalItem;
	}

	public int getTotalMerchant() {
		return totalMerchant;
	}

	public int getTotalShippingSelected() {
		return totalShippingSelected;
	}

	public String getWarningFlag() {
		return warningFlag;
	}

	public String getWarningMessage() {
		return warningMessage;
	}

	public Consultation getConsultation() {
		return consultation;
	}

	/**
	 * Ten percent of grandTotal, recomputed on each call; for example, a grand total of 250000
	 * gives 25000.
	 */
	public double getIndoTax() {
		return grandTotal * 10 / 100;
	}

	/**
	 * Adds the tax to grandTotal, so 250000 becomes 275000; grandTotaPayment is a separate field
	 * and is not used here.
	 */
	public double getGrandTotalWithTax() {
		return grandTotal + getIndoTax();
	}

	public InsurancePaymentInfo getInsurancePaymentInfo() {
		return insurancePaymentInfo;
	}

	public double getGrandTotaPayment() {
		return grandTotaPayment;
	}

}
