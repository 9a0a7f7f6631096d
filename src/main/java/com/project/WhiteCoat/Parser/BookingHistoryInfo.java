/*
 * Describes one entry in the booking history, with doctor, timing, cost, document flags and rebuy
 * data. Two entries are equal when their ids match, and hashCode follows the same id, so hashed
 * collections treat them consistently. totalPage is static and shared by every instance: each
 * constructor call overwrites it, so the value last passed in wins for all entries.
 */
package com.project.WhiteCoat.Parser;

import com.project.WhiteCoat.Parser.response.data.DoctorInfo;

import java.io.Serializable;
import java.util.List;

public class BookingHistoryInfo implements Serializable {
	private String id;
	private DoctorInfo doctorInfo;
	private String historyType;
	private String consultationBeginTime;
	private String consultationEndTime;
	private double totalCost;
	private boolean hasMedicalLetter, hasMedicalCertificate, hasMedication,hasVacination, hasReceipt;
	private String createdOn;
	/**
	 * Shared across instances and overwritten by the constructor and by setTotalPage.
	 */
	public static int totalPage;
	private int statusValue;
	private String type;
	public boolean showReceipt;
	private boolean showMemo;
	public boolean hasMedicalService;

    public String instructionsToPatient;
	public String diagnosis;
	public String rebuyExpirationDate;
	public boolean canRebuy;
	public int bookingDeliveryType;
	public List<PrescriptionInfo> prescriptions;

	/**
	 * statusValue, showMemo, showReceipt and the public rebuy and prescription fields are not set
	 * here and keep their defaults until assigned.
	 */
	public BookingHistoryInfo(int totalPage, String id, DoctorInfo doctorInfo, String type, String historyType,
							  double totalCost, String createdOn, boolean hasMedication,
							  boolean hasMedicalLetter, boolean hasMedicalCertificate,
							  boolean hasVacination,boolean hasReceipt,
							  String consultationBeginTime, String consultationEndTime) {
		this.id = id;
		// Writes the shared static value rather than a per-entry field.
		BookingHistoryInfo.totalPage = totalPage;
		this.doctorInfo = doctorInfo;
		this.historyType = historyType;
		this.consultationBeginTime = consultationBeginTime;
		this.consultationEndTime = consultationEndTime;
		this.totalCost = totalCost;
		this.type = type;
		this.hasMedicalLetter = hasMedicalLetter;
		this.hasMedicalCertificate = hasMedicalCertificate;
		this.hasMedication = hasMedication;
		this.createdOn = createdOn;
		this.hasVacination = hasVacination;
		this.hasReceipt = hasReceipt;
	}

	public boolean hasMedication() {
		return hasMedication;
	}

	public void setHasMedication(boolean hasMedication) {
		this.hasMedication = hasMedication;
	}

	public boolean hasMedicalLetter() {
		return hasMedicalLetter;
	}

	public void setHasMedicalLetter(boolean hasMedicalLetter) {
		this.hasMedicalLetter = hasMedicalLetter;
	}

	public boolean hasMedicalCertificate() {
		return hasMedicalCertificate;
	}

	public void setHasMedicalCertificate(boolean hasMedicalCertificate) {
		this.hasMedicalCertificate = hasMedicalCertificate;
	}

	public boolean hasVacination() {
		return hasVacination;
	}

	public void setHasVacination(boolean hasVacination) {
		this.hasVacination = hasVacination;
	}

	public boolean hasReceipt() {
		return hasReceipt;
	}

	public void setHasReceipt(boolean hasReceipt) {
		this.hasReceipt = hasReceipt;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getHistoryType() {
		return historyType;
	}

	public void setHistoryType(String historyType) {
		this.historyType = historyType;
	}

	public String getConsultationBeginTime() {
		return consultationBeginTime;
	}

	public void setConsultationBeginTime(String consultationBeginTime) {
		this.consultationBeginTime = consultationBeginTime;
	}

	public String getConsultationEndTime() {
		return consultationEndTime;
	}

	public void setConsultationEndTime(String consultationEndTime) {
		this.consultationEndTime = consultationEndTime;
	}

	public DoctorInfo getDoctorInfo() {
		return doctorInfo;
	}

	public void setDoctorInfo(DoctorInfo doctorInfo) {
		this.doctorInfo = doctorInfo;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public double getTotalCost() {
		return totalCost;
	}

	public void setTotalCost(double totalCost) {
		this.totalCost = totalCost;
	}
	
	public String getCreatedOn() {
		return createdOn;
	}

	public void setCreatedOn(String createdOn) {
		this.createdOn = createdOn;
	}

	public static int getTotalPage() {
		return totalPage;
	}

	public static void setTotalPage(int totalPage) {
		BookingHistoryInfo.totalPage = totalPage;
	}

	public boolean isShowMemo() {
		return showMemo;
	}

	public void setShowMemo(boolean showMemo) {
		this.showMemo = showMemo;
	}

	public int getStatusValue() {
		return statusValue;
	}

	public void setStatusValue(int statusValue) {
		this.statusValue = statusValue;
	}

	/**
	 * Two entries are equal when their ids match; a null id matches only another null id.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof BookingHistoryInfo) {
			String otherId = ((BookingHistoryInfo) obj).id;
			return this.id == null ? otherId == null : this.id.equals(otherId);
		}
		else
			return super.equals(obj);
	}

	@Override
	public int hashCode() {
		// Matches equals: equal ids give equal hashes, and a null id hashes to 0.
		return id != null ? id.hashCode() : 0;
	}

	/**
	 * Returns true for any non-null type other than "self", ignoring case; "Self" gives false,
	 * "child" gives true, and a null type gives false.
	 */
	public boolean isChildConsult() {
		boolean result = false;
		if (this.type != null) {
			result = !type.toLowerCase().equals("self");
		}
		return result;
	}
}
