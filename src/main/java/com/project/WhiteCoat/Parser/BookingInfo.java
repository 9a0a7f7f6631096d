/*
 * Carries one booking across screens. Most of its state is private fields set by the long
 * constructor and later setters, while the public fields at the end are written directly by
 * callers. A pricing step returns a repriced booking that updateBookingInfo copies from, taking
 * only the price, payer and delivery fields, so the patient's choices in the prescription and
 * package lists stay untouched. The selection methods count those choices, check them, clear them
 * and turn them into request JSON. Other helpers compute the payment deadline, the service
 * subtotal, insurer labels and referral letters from stored fields and master data. Java
 * serialization writes every non-transient field, so any object stored here must itself be
 * serializable for Bundle passing to work.
 */
package com.project.WhiteCoat.Parser;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.project.WhiteCoat.Parser.response.ReferralLetterDocument;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.tracking.TrackingUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * A consultation booking with its doctor, patient, prescriptions, delivery and prices, as
 * ParserHelper.parseBookingInfo reads it. Passed between screens in Bundles; clone keeps a
 * snapshot of the prices (shallow: lists and nested objects are shared).
 */
public class BookingInfo implements Serializable, Cloneable {

    /**
     * How long after the consultation ends the prescribed medication may still be paid for.
     */
    private static final long PAYMENT_WINDOW_MILLIS = 15 * 60 * 1000L;

    /**
     * The parent booking's id; getSelectedMedsAndPackages sends it for every package and for each
     * medication without a child booking id.
     */
    private String bookingId;
    private String code;
    private String createdOn;
    private int age;
    private String status;
    private int statusValue;
    private String subStatus;
    private int subStatusValue;
    private String type;
    private String consultationType;
    private double totalCostConsulation;
    private double totalCostPrescription;
    private String consultantBeginDate;
    /**
     * Raw end time that isTimeUp parses as yyyy-MM-dd'T'HH:mm:ss; null or empty means the payment
     * window never closes.
     */
    private String consultantEndDate;
    private String medicalLetterCode;
    private String medicalLetterDetail;
    private String medicalCertificateCode;
    private String medicalCertificationBeginDate;
    private String medicalCertificationEndDate;
    private String diagnosis;
    private String flagPatientId;
    private String flagPatientNote;
    private String reason;
    private String presentingComplaint;
    private String management;
    private String instruction;
    private String twilioRoom;
    private ProfileInfo2 childProfileInfo;
    private int queueNo;
    private int totalConsulation;
    private String deliveryType;
    /**
     * Overwritten by updateBookingInfo with the repriced copy's address, unlike addressInfoTemp.
     */
    private AddressInfo addressInfo;
    /**
     * Not set by the constructor and not copied by updateBookingInfo; only setAddressInfoTemp
     * changes it.
     */
    private AddressInfo addressInfoTemp;
    private DoctorInfo doctorInfo;
    private List<String> symptoms;
    private List<String> symptomsPhoto;
    private List<MedicineInfo> medicines;
    private List<MedicineInfo> allergies;
    private List<MedicationReaction> medicationReactions;
    /**
     * Each item keeps its own selected flag; every selection method treats a null list as empty.
     */
    private List<PrescriptionInfo> prescriptionInfos;
    private boolean hasFeedback;
    private PaymentCorporateInfo paymentCorporateInfo;
    private double deliveryFee;
    private double grandTotal;
    private List<PaymentInfo> paymentInfoList;
    private TimeSlotInfo timeSlotInfo;
    private PaymentSubscription paymentSubscription;
    private DeliveryInfo deliveryInfo;
    private String QRCode;
    private String medicalCertificateNote;
    private boolean isWaiveConsultationFee;
    private double waiveConsultationFee;
    private String waiveConsultationReason;
    private double surchargeFee;
    private boolean isSurchargeFee;
    private double practiceFee;
    private String patientSignature;
    private boolean isG6PD;
    private boolean isPregnant;
    private Specialist specialist;
    private double grandTotalPayment;
    private TaxInfo taxInfo;
    private boolean needMedicalLetter;
    private boolean needMedicalCertification;
    private double grandTotalTaxFee;
    private List<DeliveryFeeInfo> deliveryFeeInfos;

    /**
     * From here down the constructor sets nothing, so these fields start as null, 0 or false until
     * a setter, updateBookingInfo or a direct write fills them.
     */
    private PromoCode promoCode;
    private boolean isWaiveMedicationFee;
    private double waiveMedicationFee;
    private boolean isWaivePracticeFee;
    private boolean isWaiveDeliveryFee;
    private PartnerCompany partnerCompany;
    private boolean showMemo;
    private String memo;
    private String patientClinicName;
    private String patientLocation;
    private double totalConsultationCostAfterDiscount;
    private String doctorClinicLogo;
    private boolean isAIAIdentifierChecked;
    private String bookingIsDelivery;
    private String partnership;
    private String logTransactions;
    private String doctorClinicAddress;
    private boolean allowChangeTimeslotAddress;
    /**
     * Built by setIndoSetPaymentResponse from a JSONObject; null when cleared or never set.
     */
    private SetPaymentServer indoSetPaymentResponse;
    private boolean isApproved;
    private int patientCountryOfResident;
    private int doctorCountryOfResident;
    private boolean showAsterisk;
    private int reactivateConsult;
    private boolean isDeleted;
    private double serviceBinTotalDiscountAmount;
    private String patientReceiptLabel;
    private String paymentMethod;
    private int bookingConsultationType;
    /**
     * Raw JSON text of the referral letters; getReferrals parses it anew on every call.
     */
    private String referrals;

    /**
     * The public fields are set from outside; updateBookingInfo copies some of them (the sums,
     * subtotals, services waiver, discount and insurer fields) and leaves the rest as they are.
     */
    public String noteToDriver;
    public List<String> packedMedPhotos;
    public String authorisedPersonName;
    public String authorisedPersonIdentification;
    public String authorisedPersonPhone;
    public int authorisedPersonCountryId;
    public String pinCode;
    public DeeplinkInfo deeplinkInfo;
    public double sumGrandTotal;
    public double sumTaxFee;
    public double sumGrandTotalIncludedTax;
    /**
     * Nested bookings of the same type; a clone shares this list with the original.
     */
    public List<BookingInfo> bookingChild;
    public boolean isResetMedication;
    public String medicalLetterUrl;
    public InsurancePaymentInfo aiaCorporate;
    public List<MedicalService> medicalServices;
    public double waiveMedicalServicesFee;
    public double subTotalCostMedicalServices;
    public boolean isWaiveMedicalServices;
    public boolean allowPromoCode;
    public int profileTypeId;
    public String waitingTime;
    public BinDiscount binDiscount;
    /**
     * Each package's isSelected flag is read and written directly by the selection methods.
     */
    public List<PackagePrescription> packagePrescriptions;
    public List<PackageMedicalService> packageMedicalServices;
    public double subTotalCostPackagePrescriptions;
    public double subTotalCostPackageMedicalServices;
    public MedicalServiceType medicalServiceType;
    public ProfileInfo2 lockedPatientInfo;

    /**
     * Stores each argument as given, without copies or null checks, so the caller's lists become
     * this booking's lists.
     */
    public BookingInfo(String bookingId, String code, String createdOn, int age, String status, int statusValue,
                       String subStatus, int subStatusValue, String type, String consultationType,
                       double totalCostConsulation, double totalCostPrescription, String consultantBeginDate,
                       String consultantEndDate, String medicalLetterCode, String medicalLetterDetail,
                       String medicalCertificateCode, String medicalCertificationBeginDate,
                       String medicalCertificationEndDate, String diagnosis, String flagPatientId,
                       String flagPatientNote, String reason, String presentingComplaint, String management,
                       String instruction, String twilioRoom, ProfileInfo2 childProfileInfo, int queueNo,
                       int totalConsulation, String deliveryType, AddressInfo addressInfo, DoctorInfo doctorInfo,
                       List<String> symptoms, List<String> symptomsPhoto, List<MedicineInfo> medicines,
                       List<MedicineInfo> allergies, List<MedicationReaction> medicationReactions,
                       List<PrescriptionInfo> prescriptionInfos, boolean hasFeedback,
                       PaymentCorporateInfo paymentCorporateInfo, double deliveryFee, double grandTotal,
                       List<PaymentInfo> paymentInfoList, TimeSlotInfo timeSlotInfo,
                       PaymentSubscription paymentSubscription, DeliveryInfo deliveryInfo, String QRCode,
                       String medicalCertificateNote, boolean isWaiveConsultationFee, double waiveConsultationFee,
                       String waiveConsultationReason, double surchargeFee, boolean isSurchargeFee,
                       double practiceFee, String patientSignature, boolean isG6PD, boolean isPregnant,
                       Specialist specialist, double grandTotalPayment, TaxInfo taxInfo, boolean needMedicalLetter,
                       boolean needMedicalCertification, double grandTotalTaxFee,
                       List<DeliveryFeeInfo> deliveryFeeInfos) {
        this.bookingId = bookingId;
        this.code = code;
        this.createdOn = createdOn;
        this.age = age;
        this.status = status;
        this.statusValue = statusValue;
        this.subStatus = subStatus;
        this.subStatusValue = subStatusValue;
        this.type = type;
        this.consultationType = consultationType;
        this.totalCostConsulation = totalCostConsulation;
        this.totalCostPrescription = totalCostPrescription;
        this.consultantBeginDate = consultantBeginDate;
        this.consultantEndDate = consultantEndDate;
        this.medicalLetterCode = medicalLetterCode;
        this.medicalLetterDetail = medicalLetterDetail;
        this.medicalCertificateCode = medicalCertificateCode;
        this.medicalCertificationBeginDate = medicalCertificationBeginDate;
        this.medicalCertificationEndDate = medicalCertificationEndDate;
        this.diagnosis = diagnosis;
        this.flagPatientId = flagPatientId;
        this.flagPatientNote = flagPatientNote;
        this.reason = reason;
        this.presentingComplaint = presentingComplaint;
        this.management = management;
        this.instruction = instruction;
        this.twilioRoom = twilioRoom;
        this.childProfileInfo = childProfileInfo;
        this.queueNo = queueNo;
        this.totalConsulation = totalConsulation;
        this.deliveryType = deliveryType;
        this.addressInfo = addressInfo;
        this.doctorInfo = doctorInfo;
        this.symptoms = symptoms;
        this.symptomsPhoto = symptomsPhoto;
        this.medicines = medicines;
        this.allergies = allergies;
        this.medicationReactions = medicationReactions;
        this.prescriptionInfos = prescriptionInfos;
        this.hasFeedback = hasFeedback;
        this.paymentCorporateInfo = paymentCorporateInfo;
        this.deliveryFee = deliveryFee;
        this.grandTotal = grandTotal;
        this.paymentInfoList = paymentInfoList;
        this.timeSlotInfo = timeSlotInfo;
        this.paymentSubscription = paymentSubscription;
        this.deliveryInfo = deliveryInfo;
        this.QRCode = QRCode;
        this.medicalCertificateNote = medicalCertificateNote;
        this.isWaiveConsultationFee = isWaiveConsultationFee;
        this.waiveConsultationFee = waiveConsultationFee;
        this.waiveConsultationReason = waiveConsultationReason;
        this.surchargeFee = surchargeFee;
        this.isSurchargeFee = isSurchargeFee;
        this.practiceFee = practiceFee;
        this.patientSignature = patientSignature;
        this.isG6PD = isG6PD;
        this.isPregnant = isPregnant;
        this.specialist = specialist;
        this.grandTotalPayment = grandTotalPayment;
        this.taxInfo = taxInfo;
        this.needMedicalLetter = needMedicalLetter;
        this.needMedicalCertification = needMedicalCertification;
        this.grandTotalTaxFee = grandTotalTaxFee;
        this.deliveryFeeInfos = deliveryFeeInfos;
    }

    /**
     * Overridden to be public with a BookingInfo return type, so callers need no cast. super.clone
     * copies every field value, so setting a price on one object afterwards leaves the other's
     * value unchanged.
     */
    @Override
    public BookingInfo clone() {
        try {
            // The class implements Cloneable, so Object.clone cannot throw here; the
            // AssertionError marks that case as impossible.
            return (BookingInfo) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Takes over the prices, waivers, promo code, payer, payments and delivery choice of a
     * repriced copy of this booking (a cost calculation or promo code check). The prescriptions
     * and packages with the patient's selection stay as they are.
     */
    public void updateBookingInfo(BookingInfo priced) {
        // priced must not be null. The assignments copy references, so both objects share the
        // address, time slot, promo code and payment and fee lists afterwards. Anything not copied
        // here keeps this booking's value, such as the id, status, doctor, patient details and
        // medical service items. A price field added to the class must also be added here, or it
        // stays stale after repricing.
        totalCostConsulation = priced.totalCostConsulation;
        totalCostPrescription = priced.totalCostPrescription;
        totalConsultationCostAfterDiscount = priced.totalConsultationCostAfterDiscount;
        deliveryType = priced.deliveryType;
        addressInfo = priced.addressInfo;
        timeSlotInfo = priced.timeSlotInfo;
        deliveryFee = priced.deliveryFee;
        deliveryFeeInfos = priced.deliveryFeeInfos;
        surchargeFee = priced.surchargeFee;
        isSurchargeFee = priced.isSurchargeFee;
        practiceFee = priced.practiceFee;
        grandTotal = priced.grandTotal;
        grandTotalPayment = priced.grandTotalPayment;
        grandTotalTaxFee = priced.grandTotalTaxFee;
        taxInfo = priced.taxInfo;
        promoCode = priced.promoCode;
        isWaiveConsultationFee = priced.isWaiveConsultationFee;
        waiveConsultationFee = priced.waiveConsultationFee;
        waiveConsultationReason = priced.waiveConsultationReason;
        isWaiveMedicationFee = priced.isWaiveMedicationFee;
        waiveMedicationFee = priced.waiveMedicationFee;
        isWaivePracticeFee = priced.isWaivePracticeFee;
        isWaiveDeliveryFee = priced.isWaiveDeliveryFee;
        paymentCorporateInfo = priced.paymentCorporateInfo;
        paymentSubscription = priced.paymentSubscription;
        paymentInfoList = priced.paymentInfoList;
        serviceBinTotalDiscountAmount = priced.serviceBinTotalDiscountAmount;
        binDiscount = priced.binDiscount;
        aiaCorporate = priced.aiaCorporate;
        sumGrandTotal = priced.sumGrandTotal;
        sumTaxFee = priced.sumTaxFee;
        sumGrandTotalIncludedTax = priced.sumGrandTotalIncludedTax;
        subTotalCostPackagePrescriptions = priced.subTotalCostPackagePrescriptions;
        subTotalCostPackageMedicalServices = priced.subTotalCostPackageMedicalServices;
        subTotalCostMedicalServices = priced.subTotalCostMedicalServices;
        waiveMedicalServicesFee = priced.waiveMedicalServicesFee;
        isWaiveMedicalServices = priced.isWaiveMedicalServices;
    }

    // region selection of prescriptions and packages

    /**
     * How many medications and medication packages were prescribed.
     */
    public int getNumberOfMedsAndPackages() {
        // Counts everything prescribed, selected or not, and a null list counts as none: for
        // example, 2 medications and a null package list give 2.
        int count = 0;
        if (prescriptionInfos != null) {
            count += prescriptionInfos.size();
        }
        if (packagePrescriptions != null) {
            count += packagePrescriptions.size();
        }
        return count;
    }

    /**
     * True when the patient chose at least one medication or package.
     */
    public boolean isChosenAtLeastOne() {
        // Returns on the first selected item, checking medications before packages; both lists
        // null or nothing selected gives false.
        if (prescriptionInfos != null) {
            for (PrescriptionInfo prescription : prescriptionInfos) {
                if (prescription.isSelected()) {
                    return true;
                }
            }
        }
        if (packagePrescriptions != null) {
            for (PackagePrescription item : packagePrescriptions) {
                if (item.isSelected) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Clears the flags on the items in place, so a clone holding the same lists sees them cleared
     * too.
     */
    public void unselectAllMedsAndPackages() {
        if (prescriptionInfos != null) {
            for (PrescriptionInfo prescription : prescriptionInfos) {
                prescription.setSelected(false);
            }
        }
        if (packagePrescriptions != null) {
            for (PackagePrescription item : packagePrescriptions) {
                item.isSelected = false;
            }
        }
    }

    /**
     * The chosen medications and packages for a cost calculation or order, e.g.
     * [{"id":"12","booking_id":"B1"},{"id":"3","booking_id":"B1","is_package":true}]. An item of a
     * child booking carries that booking's id.
     */
    public JSONArray getSelectedMedsAndPackages() {
        // Never null: with nothing selected the result is an empty array.
        JSONArray selected = new JSONArray();
        try {
            if (prescriptionInfos != null) {
                for (PrescriptionInfo prescription : prescriptionInfos) {
                    if (prescription.isSelected()) {
                        // A missing or empty child booking id falls back to this booking's id.
                        selected.put(new JSONObject()
                                .put("id", prescription.getId())
                                .put("booking_id", TextUtils.isEmpty(prescription.bookingChildId)
                                        ? bookingId : prescription.bookingChildId));
                    }
                }
            }
            if (packagePrescriptions != null) {
                for (PackagePrescription item : packagePrescriptions) {
                    // Packages always carry this booking's id and the is_package flag, which
                    // medications leave out.
                    if (item.isSelected) {
                        selected.put(new JSONObject()
                                .put("id", item.id)
                                .put("booking_id", bookingId)
                                .put("is_package", true));
                    }
                }
            }
        } catch (JSONException e) {
            // The exception is only logged; items added before it are still returned.
            e.printStackTrace();
        }
        return selected;
    }

    // endregion

    /**
     * True once the payment window after the consultation (its end plus 15 minutes) has passed.
     * A booking without an end date is never timed up.
     */
    public boolean isTimeUp() {
        // Checked first so a null end date never reaches the parser.
        if (TextUtils.isEmpty(consultantEndDate)) {
            return false;
        }
        // An end date that cannot be parsed gives null, which also counts as not timed up.
        Date end = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", consultantEndDate);
        // Both sides are epoch milliseconds and the comparison is strict. With an end of 10:00:00,
        // the result is false at 10:14 and true at 10:16; it turns true only after 10:15:00.000.
        return end != null && Utility.getCurrentDateSG().getTime() > end.getTime() + PAYMENT_WINDOW_MILLIS;
    }

    /**
     * The medical services' subtotal after the services waiver; never below 0.
     */
    public double calculateServiceSubTotal() {
        // For example, services 30 plus packages 20 with a waiver of 60 gives -10, which is
        // returned as 0. With isWaiveMedicalServices false the waiver is ignored and the result is
        // 50.
        double total = subTotalCostMedicalServices + subTotalCostPackageMedicalServices
                - (isWaiveMedicalServices ? waiveMedicalServicesFee : 0);
        return total < 0 ? 0 : total;
    }

    /**
     * The amount charged to the card before tax.
     */
    public double getGrandTotalCreditCard() {
        // Returns grandTotal as stored, neither grandTotalPayment nor a sum with grandTotalTaxFee.
        return grandTotal;
    }

    /**
     * The consult profile type as tracked, e.g. "AIA Corporate Insurance".
     */
    public String getProfileType() {
        // The mapping from profileTypeId to its text is done by TrackingUtils.
        return TrackingUtils.getProfileTypeValue(profileTypeId);
    }

    /**
     * The insurance scheme's name, or the profile type when the booking has none.
     */
    public String getProfileName(Context context) {
        // The scheme is used only when the insurer object exists and its scheme is non-empty.
        if (aiaCorporate != null && !TextUtils.isEmpty(aiaCorporate.profileScheme)) {
            return aiaCorporate.profileScheme;
        }
        return getProfileType();
    }

    /**
     * The label of a fee the insurance waives, e.g. "Waived by AIA Corporate Insurance".
     */
    public String getProfileNameForWaive(Context context) {
        // The resource string takes one argument, filled with the result of getProfileName.
        return context.getString(R.string.models_waived_by, getProfileName(context));
    }

    /**
     * The number to call when the clinic could not reach the patient: the hotline of the master
     * data, "" before the master data has loaded.
     */
    public String getClinicContactNo() {
        // Read from the shared master data on every call, so the booking itself stores no contact
        // number.
        SettingInfo settingInfo = MasterDataUtils.getInstance().getSettingInfo();
        return settingInfo != null && settingInfo.getHotline() != null ? settingInfo.getHotline() : "";
    }

    /**
     * The delivery's state as the server words it (the booking's sub status).
     */
    public String getDeliveryStatusDisplay() {
        return subStatus;
    }

    public boolean isExpressDelivery() {
        // Called on the literal, so a null deliveryType gives false instead of throwing; the match
        // ignores case.
        return "express".equalsIgnoreCase(deliveryType);
    }

    /**
     * The referral letters, read from the JSON kept by setReferrals; empty when there are none.
     */
    public List<ReferralLetterDocument> getReferrals() {
        if (TextUtils.isEmpty(referrals)) {
            return new ArrayList<>();
        }
        // The TypeToken subclass keeps the List element type for Gson, and malformed JSON makes
        // fromJson throw. Each call returns a new list, so changes made to it are not kept.
        return new Gson().fromJson(referrals, new TypeToken<List<ReferralLetterDocument>>() {
        }.getType());
    }

    /**
     * Keeps the text as given; parsing waits until getReferrals, so bad JSON only fails there.
     */
    public void setReferrals(String referrals) {
        this.referrals = referrals;
    }

    /**
     * Keeps the third-party payment state of the booking; null clears it.
     */
    public void setIndoSetPaymentResponse(JSONObject response) {
        // The JSONObject is turned into text and read back with Gson, so its keys must match
        // SetPaymentServer's field names or serialized names.
        indoSetPaymentResponse = response != null
                ? new Gson().fromJson(response.toString(), SetPaymentServer.class) : null;
    }

    public SetPaymentServer getIndoSetPaymentResponse() {
        return indoSetPaymentResponse;
    }

    // region plain getters and setters

    public String getBookingId() {
        return bookingId;
    }

    public void setBookingId(String bookingId) {
        this.bookingId = bookingId;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getStatusValue() {
        return statusValue;
    }

    public void setStatusValue(int statusValue) {
        this.statusValue = statusValue;
    }

    public String getType() {
        return type;
    }

    /**
     * Replaced by the repriced value whenever updateBookingInfo runs.
     */
    public double getTotalCostConsulation() {
        return totalCostConsulation;
    }

    public double getTotalCostPrescription() {
        return totalCostPrescription;
    }

    /**
     * The raw string that isTimeUp parses, not a Date.
     */
    public String getConsultEndDate() {
        return consultantEndDate;
    }

    public String getMedicalCertificationBeginDate() {
        return medicalCertificationBeginDate;
    }

    public String getMedicalCertificationEndDate() {
        return medicalCertificationEndDate;
    }

    public String getMCAdditonalNote() {
        return medicalCertificateNote;
    }

    public String getDiagnosis() {
        return diagnosis;
    }

    public String getTwilioRoom() {
        return twilioRoom;
    }

    public ProfileInfo2 getChildProfileInfo() {
        return childProfileInfo;
    }

    public int getQueueNo() {
        return queueNo;
    }

    public void setQueueNo(int queueNo) {
        this.queueNo = queueNo;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public AddressInfo getAddressInfo() {
        return addressInfo;
    }

    public void setAddressInfo(AddressInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    /**
     * The address picked for a third-party delivery, kept apart from the booking's own address.
     */
    public AddressInfo getAddressInfoTemp() {
        return addressInfoTemp;
    }

    public void setAddressInfoTemp(AddressInfo addressInfoTemp) {
        this.addressInfoTemp = addressInfoTemp;
    }

    public DoctorInfo getDoctorInfo() {
        return doctorInfo;
    }

    public void setDoctorInfo(DoctorInfo doctorInfo) {
        this.doctorInfo = doctorInfo;
    }

    public List<MedicineInfo> getAllergies() {
        return allergies;
    }

    public List<PrescriptionInfo> getPrescriptionInfos() {
        return prescriptionInfos;
    }

    public PaymentCorporateInfo getPaymentCorporateInfo() {
        return paymentCorporateInfo;
    }

    public double getDeliveryFee() {
        return deliveryFee;
    }

    /**
     * May be null, since the constructor stores its argument as given; updateBookingInfo replaces
     * it with the repriced copy's list.
     */
    public List<PaymentInfo> getPaymentInfoList() {
        return paymentInfoList;
    }

    public TimeSlotInfo getTimeSlotInfo() {
        return timeSlotInfo;
    }

    public void setTimeSlotInfo(TimeSlotInfo timeSlotInfo) {
        this.timeSlotInfo = timeSlotInfo;
    }

    public PaymentSubscription getPaymentSubscription() {
        return paymentSubscription;
    }

    /**
     * The flag and the amount are separate fields: getWaiveConsultationFee returns the amount
     * whatever this flag says.
     */
    public boolean isWaiveConsultationFee() {
        return isWaiveConsultationFee;
    }

    public double getWaiveConsultationFee() {
        return waiveConsultationFee;
    }

    public double getSurchargeFee() {
        return surchargeFee;
    }

    public boolean isSurchargeFee() {
        return isSurchargeFee;
    }

    public double getPracticeFee() {
        return practiceFee;
    }

    public boolean isG6PD() {
        return isG6PD;
    }

    public boolean isPregnant() {
        return isPregnant;
    }

    public Specialist getSpecialist() {
        return specialist;
    }

    /**
     * Kept apart from grandTotal; updateBookingInfo overwrites both together.
     */
    public double getGrandTotalPayment() {
        return grandTotalPayment;
    }

    public TaxInfo getTaxInfo() {
        return taxInfo;
    }

    /**
     * May be null; replaced along with deliveryFee by updateBookingInfo.
     */
    public List<DeliveryFeeInfo> getDeliveryFeeInfos() {
        return deliveryFeeInfos;
    }

    /**
     * Null until set or copied by updateBookingInfo, because the constructor leaves it unset.
     */
    public PromoCode getPromoCode() {
        return promoCode;
    }

    public void setPromoCode(PromoCode promoCode) {
        this.promoCode = promoCode;
    }

    public boolean isWaiveMedicationFee() {
        return isWaiveMedicationFee;
    }

    /**
     * Overloaded by parameter type: a boolean sets the flag and a number sets the amount, so
     * setWaiveMedicationFee(0) calls the double version.
     */
    public void setWaiveMedicationFee(boolean waiveMedicationFee) {
        isWaiveMedicationFee = waiveMedicationFee;
    }

    public double getWaiveMedicationFee() {
        return waiveMedicationFee;
    }

    public void setWaiveMedicationFee(double waiveMedicationFee) {
        this.waiveMedicationFee = waiveMedicationFee;
    }

    public boolean isWaivePracticeFee() {
        return isWaivePracticeFee;
    }

    public void setWaivePracticeFee(boolean waivePracticeFee) {
        isWaivePracticeFee = waivePracticeFee;
    }

    public boolean isWaiveDeliveryFee() {
        return isWaiveDeliveryFee;
    }

    public void setWaiveDeliveryFee(boolean waiveDeliveryFee) {
        isWaiveDeliveryFee = waiveDeliveryFee;
    }

    public void setPartnerCompany(PartnerCompany partnerCompany) {
        this.partnerCompany = partnerCompany;
    }

    public void setShowMemo(boolean showMemo) {
        this.showMemo = showMemo;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setPatientClinicName(String patientClinicName) {
        this.patientClinicName = patientClinicName;
    }

    public void setPatientLocation(String patientLocation) {
        this.patientLocation = patientLocation;
    }

    /**
     * Starts at 0; only this class's setter or updateBookingInfo changes it.
     */
    public double getTotalConsultationCostAfterDiscount() {
        return totalConsultationCostAfterDiscount;
    }

    public void setTotalConsultationCostAfterDiscount(double totalConsultationCostAfterDiscount) {
        this.totalConsultationCostAfterDiscount = totalConsultationCostAfterDiscount;
    }

    public void setDoctorClinicLogo(String doctorClinicLogo) {
        this.doctorClinicLogo = doctorClinicLogo;
    }

    public boolean isAIAIdentifierChecked() {
        return isAIAIdentifierChecked;
    }

    public void setAIAIdentifierChecked(boolean AIAIdentifierChecked) {
        isAIAIdentifierChecked = AIAIdentifierChecked;
    }

    public void setBookingIsDelivery(String bookingIsDelivery) {
        this.bookingIsDelivery = bookingIsDelivery;
    }

    public void setPartnership(String partnership) {
        this.partnership = partnership;
    }

    public void setLogTransactions(String logTransactions) {
        this.logTransactions = logTransactions;
    }

    public void setDoctorClinicAddress(String doctorClinicAddress) {
        this.doctorClinicAddress = doctorClinicAddress;
    }

    public void setAllowChangeTimeslotAddress(boolean allowChangeTimeslotAddress) {
        this.allowChangeTimeslotAddress = allowChangeTimeslotAddress;
    }

    public boolean isApproved() {
        return isApproved;
    }

    public void setApproved(boolean approved) {
        isApproved = approved;
    }

    public void setPatientCountryOfResident(int patientCountryOfResident) {
        this.patientCountryOfResident = patientCountryOfResident;
    }

    public void setDoctorCountryOfResident(int doctorCountryOfResident) {
        this.doctorCountryOfResident = doctorCountryOfResident;
    }

    public void setShowAsterisk(boolean showAsterisk) {
        this.showAsterisk = showAsterisk;
    }

    public int getReactivateConsult() {
        return reactivateConsult;
    }

    public void setReactivateConsult(int reactivateConsult) {
        this.reactivateConsult = reactivateConsult;
    }

    public boolean isDeleted() {
        return isDeleted;
    }

    public void setDeleted(boolean deleted) {
        isDeleted = deleted;
    }

    public void setServiceBinTotalDiscountAmount(double serviceBinTotalDiscountAmount) {
        this.serviceBinTotalDiscountAmount = serviceBinTotalDiscountAmount;
    }

    public String getPatientReceiptLabel() {
        return patientReceiptLabel;
    }

    public void setPatientReceiptLabel(String patientReceiptLabel) {
        this.patientReceiptLabel = patientReceiptLabel;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setBookingConsultationType(int bookingConsultationType) {
        this.bookingConsultationType = bookingConsultationType;
    }

    // endregion
}
