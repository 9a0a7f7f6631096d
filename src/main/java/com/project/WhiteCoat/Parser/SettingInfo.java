/*
 * Carries the app's master data as one object that screens read through getters and public fields.
 * The constructor fills the fees, links, about and FAQ texts, the choice lists, the emergency
 * details, the hotline, the tax number and countries. familyRelationships, expressEnabled and the
 * two unit lists keep their defaults (null, false) until a caller assigns them. medicineInfos
 * stays null until setMedicineInfos runs, so code reading getMedicineInfos before that must handle
 * null. Getters return the stored references themselves, so a change made to a returned list or
 * table also shows in this object.
 */
package com.project.WhiteCoat.Parser;

import java.util.Hashtable;
import java.util.List;

/**
 * The app's master data: fees, legal pages, choice lists and notices. ParserHelper.parseMasterData
 * builds it; the medication list (name to MedicineInfo) is set later from its own request.
 */
public class SettingInfo {
    private AppVersion appVersion;
    private double deliveryFee;
    private double refillMedicationFee;
    private String privacyPolicyUrl;
    private String termOfUseUrl;
    private String about;
    private String faq;
    private List<MedicationUsagePeriodInfo> medicationUsagePeriodInfos;
    private List<CountryInfo> countryInfos;
    /**
     * Raw Hashtable: keys and values are untyped, so readers cast what they take out of it.
     */
    private Hashtable medicationReactionHashtable;
    private List<SymptomInfo> symptomInfos;
    private List<TimeSlotInfo> timeslotInfoList;
    private EmergencyInfo emergencyInfo;
    private double consultantFee;
    private String hotline;
    private String taxNumber;
    /**
     * Not passed to the constructor; null until setMedicineInfos is called.
     */
    private Hashtable medicineInfos;

    /**
     * Public and set by the constructor, while the four public fields below it are left for
     * callers to assign after construction.
     */
    public List<Country> countries;
    public List<FamilyRelationship> familyRelationships;
    public boolean expressEnabled;
    public List<UnitData> medicationDurationUnit;
    public List<UnitData> dosageUnit;

    public SettingInfo(AppVersion appVersion, double deliveryFee, double refillMedicationFee, String privacyPolicyUrl,
                       String termOfUseUrl, String about, String faq,
                       List<MedicationUsagePeriodInfo> medicationUsagePeriodInfos, List<CountryInfo> countryInfos,
                       Hashtable medicationReactionHashtable, List<SymptomInfo> symptomInfos,
                       List<TimeSlotInfo> timeslotInfoList, EmergencyInfo emergencyInfo, double consultantFee,
                       String hotline, String taxNumber, List<Country> countries) {
        this.appVersion = appVersion;
        this.deliveryFee = deliveryFee;
        this.refillMedicationFee = refillMedicationFee;
        this.privacyPolicyUrl = privacyPolicyUrl;
        this.termOfUseUrl = termOfUseUrl;
        this.about = about;
        this.faq = faq;
        this.medicationUsagePeriodInfos = medicationUsagePeriodInfos;
        this.countryInfos = countryInfos;
        this.medicationReactionHashtable = medicationReactionHashtable;
        this.symptomInfos = symptomInfos;
        this.timeslotInfoList = timeslotInfoList;
        this.emergencyInfo = emergencyInfo;
        this.consultantFee = consultantFee;
        this.hotline = hotline;
        this.taxNumber = taxNumber;
        this.countries = countries;
    }

    public AppVersion getAppVersion() {
        return appVersion;
    }

    /**
     * The method name spells it "Privacypolicy", unlike the field; callers must use this spelling.
     */
    public String getPrivacypolicyUrl() {
        return privacyPolicyUrl;
    }

    public String getTermOfUseUrl() {
        return termOfUseUrl;
    }

    public String getFaq() {
        return faq;
    }

    public List<MedicationUsagePeriodInfo> getMedicationUsagePeriodInfos() {
        return medicationUsagePeriodInfos;
    }

    public List<SymptomInfo> getSymptomInfos() {
        return symptomInfos;
    }

    public List<CountryInfo> getCountryInfos() {
        return countryInfos;
    }

    /**
     * Reaction name to com.project.WhiteCoat.Parser.response.profile.MedicineInfo.
     */
    public Hashtable getMedicationReactionHashtable() {
        return medicationReactionHashtable;
    }

    public List<TimeSlotInfo> getTimeslotInfoList() {
        return timeslotInfoList;
    }

    public String getHotline() {
        return hotline;
    }

    public EmergencyInfo getEmergencyInfo() {
        return emergencyInfo;
    }

    /**
     * Medicine name to com.project.WhiteCoat.Parser.response.profile.MedicineInfo.
     */
    public Hashtable getMedicineInfos() {
        return medicineInfos;
    }

    /**
     * Replaces the whole table and keeps the passed reference, so later changes to that table show
     * here too.
     */
    public void setMedicineInfos(Hashtable medicineInfos) {
        this.medicineInfos = medicineInfos;
    }
}
