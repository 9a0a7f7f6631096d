/*
 * Builds the ordered list of steps for the consult type, then shows them one fragment at a time,
 * each later page pushed with a slide-in. Pages reach the activity through SymptomListener to read
 * and store answers, to move on with onGoNextPage, and finally to call onCreateBooking. The
 * current position is worked out from which page fragments the fragment manager still holds, so
 * back presses need no tracking here. onCreateBooking turns the stored answers into one JSON
 * request, and a non-null reply closes the screen.
 */
package com.project.WhiteCoat.activities.pre_consult;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.psy_booking.PsyBookingFragment;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFactory;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment;
import com.project.WhiteCoat.Fragment.select_doctor_indo.SelectDoctorIndoFragment;
import com.project.WhiteCoat.Fragment.select_drug_allergies.SelectDrugAllergies;
import com.project.WhiteCoat.Fragment.select_medication.SelectMedication;
import com.project.WhiteCoat.Fragment.select_profile.SelectProfile;
import com.project.WhiteCoat.Fragment.select_specialist.SelectSpecialist;
import com.project.WhiteCoat.Fragment.select_symptoms.SelectSymptoms;
import com.project.WhiteCoat.Fragment.upload_specialist_photo.SelectReferralLetter;
import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.SymptomInfo;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.specialist.Specialisation;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.model.SymptomModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Walks the user through the questions asked before a consultation, one page per step, and keeps
 * every answer until the booking is made. The answer of the booking is parked in ConsultUtilis
 * and the screen closes with RESULT_OK (the caller waits on request code 1111).
 */
public class PreConsultActivity extends BaseContainerActivity implements PreConsultContact.SymptomListener {
    /**
     * Extra keys written by getCallingIntent and read back in receivedDataFromIntent.
     */
    private static final String EXTRA_CONSULT_TYPE = "EXTRA_CONSULT_TYPE";
    private static final String EXTRA_PROFILE = "EXTRA_PROFILE";

    /**
     * Step ids; they are the values held in steps and select the fragment in createPage.
     */
    private static final int STEP_PROFILE = 0;
    private static final int STEP_SYMPTOMS = 1;
    private static final int STEP_MEDICATION = 2;
    private static final int STEP_REFERRAL_LETTER = 3;
    private static final int STEP_SPECIALIST = 4;
    private static final int STEP_DOCTOR = 5;
    private static final int STEP_DRUG_ALLERGIES = 6;

    /**
     * Falls back to 1 when the extra is missing. A value of 3 adds the referral and specialist
     * steps, and any value other than 1 turns the right button into the doctor filter.
     */
    private int consultType;
    private ProfileInfo2 profile;
    private SettingInfo settingInfo;
    private ConsultProfile consultProfile;
    private DraftBookingInfo draftBookingInfo;
    private List<SymptomModel> symptoms;
    /**
     * The answer lists are created once and handed out by reference. What a page adds to them
     * stays when the page is replaced, and onCreateBooking sends it.
     */
    private final List<String> dosageAmountList = new ArrayList<>();
    private final List<MedicationUsagePeriodInfo> medicationPeriodResultList = new ArrayList<>();
    private final List<MedicineInfo> medicineResultList = new ArrayList<>();
    private final List<MedicineInfo> medicineResultList2 = new ArrayList<>();
    private final List<MedicineInfo> medicationReactionResultList = new ArrayList<>();
    private final List<PhotoModel> photos = new ArrayList<>();
    private boolean isG6PD;
    private boolean isPregnant;
    private Specialisation specialisation;
    private String specialisationPsyId;
    private DoctorInfo doctor;

    /**
     * The step ids for this consult, fixed in onCreate; an index into this list is a page
     * position.
     */
    private final List<Integer> steps = new ArrayList<>();
    /**
     * The fragment shown for each step reached so far; index i belongs to steps.get(i).
     */
    private final List<Fragment> pages = new ArrayList<>();

    /**
     * Serialises the profile to JSON so it travels as a plain string extra.
     */
    public static Intent getCallingIntent(Context context, int consultType, ProfileInfo2 profileInfo) {
        Intent intent = new Intent(context, PreConsultActivity.class);
        intent.putExtra(EXTRA_CONSULT_TYPE, consultType);
        intent.putExtra(EXTRA_PROFILE, WCApp.GSON.toJson(profileInfo));
        return intent;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {
        consultType = extras.getInt(EXTRA_CONSULT_TYPE, 1);
        profile = WCApp.GSON.fromJson(extras.getString(EXTRA_PROFILE), ProfileInfo2.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Specialist consults (type 3) ask for a referral letter and a specialisation before the
        // doctor; the drug allergies page comes last and starts the consultation.
        steps.add(STEP_PROFILE);
        steps.add(STEP_SYMPTOMS);
        steps.add(STEP_MEDICATION);
        // Type 3 gives seven steps (0 to 6). Any other type gives five: profile, symptoms,
        // medication, doctor and drug allergies.
        if (consultType == 3) {
            steps.add(STEP_REFERRAL_LETTER);
            steps.add(STEP_SPECIALIST);
        }
        steps.add(STEP_DOCTOR);
        steps.add(STEP_DRUG_ALLERGIES);

        // The close icon leaves the whole flow; on the doctor list of a non-GP consult the same
        // button shows the list icon and opens the filter.
        setOnButtonRightClickListener(v -> {
            int current = getCurrentPage();
            // With no page held, current is -1 and the button simply closes the screen.
            Fragment page = current >= 0 ? pages.get(current) : null;
            if (page instanceof SelectDoctorFragment && consultType != 1) {
                ((SelectDoctorFragment) page).onShowFilter();
            } else {
                finish();
            }
        });

        // Index 0 is pushed without animation.
        showPage(0);
    }

    /**
     * The furthest page still held by the fragment manager (shown, or under a detail screen);
     * pages taken off by back presses no longer count. Each page's tag is its class name.
     */
    private int getCurrentPage() {
        // Scans from the last page backwards so the deepest page still present wins. For example,
        // with three pages and the third popped by Back, index 1 is returned.
        for (int i = pages.size() - 1; i >= 0; i--) {
            Fragment page = pages.get(i);
            // Comparing the found fragment by identity, not just by tag, means an old page object
            // is not counted when a newer page of the same class holds that tag.
            if (getSupportFragmentManager().findFragmentByTag(page.getClass().getSimpleName()) == page) {
                return i;
            }
        }
        return -1;
    }

    private void showPage(int index) {
        // Pages at or after index are dropped first, keeping pages.get(i) paired with
        // steps.get(i). For example, four pages and index 2 removes entries 3 and 2 before the new
        // page is added at 2.
        while (pages.size() > index) {
            pages.remove(pages.size() - 1);
        }
        // A fresh fragment is made on every visit, so anything a page keeps only in itself is gone
        // when the page is shown again.
        Fragment page = createPage(steps.get(index));
        pages.add(page);
        pushFragment(page, index == 0 ? Constants.TransitionType.NONE : Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    private Fragment createPage(int step) {
        switch (step) {
            case STEP_PROFILE:
                return SelectProfile.newInstance();
            case STEP_SYMPTOMS:
                return SelectSymptoms.newInstance();
            case STEP_MEDICATION:
                return SelectMedication.newInstance();
            case STEP_REFERRAL_LETTER:
                return SelectReferralLetter.newInstance();
            case STEP_SPECIALIST:
                return SelectSpecialist.newInstance();
            case STEP_DOCTOR:
                // Indonesian users get their own doctor list whatever the consult type; others get
                // the fragment SelectDoctorFactory picks for consultType.
                return MasterDataUtils.getInstance().isIndonesianUser()
                        ? SelectDoctorIndoFragment.newInstance() : SelectDoctorFactory.getFragment(consultType);
            // Of the defined steps, only STEP_DRUG_ALLERGIES reaches this branch.
            default:
                return SelectDrugAllergies.newInstance();
        }
    }

    @Override
    public void onGoNextPage() {
        // The step after the deepest held page. On the last step, next equals steps.size() (for
        // example 5 for type 1), and nothing happens.
        int next = getCurrentPage() + 1;
        if (next < steps.size()) {
            showPage(next);
        }
    }

    /**
     * An appointment with the chosen doctor is asked for on the booking request page.
     */
    @Override
    public void onGoGPBookAppointment() {
        // Needs both a draft booking and a chosen doctor to be set first, since their ids are read
        // without null checks. This page is pushed outside pages, so getCurrentPage still reports
        // the doctor page.
        pushFragment(PsyBookingFragment.newInstance(draftBookingInfo.getBookingId(), doctor.getId()),
                Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    @Override
    public void onCreateBooking(int consultDirect) {
        // Missing answers go out as defaults: "" for the booking, consult profile, doctor and
        // specialisation ids, and 0 for the profile type.
        JSONObject params = new JSONObject();
        // A JSONException stops filling at the failing key, and the request is still sent with
        // what was put so far.
        try {
            params.put("booking_id", draftBookingInfo != null ? draftBookingInfo.getBookingId() : "");
            params.put("child_id", profile.getChildId());
            params.put("consult_type", consultType);
            params.put("consult_profile_id", consultProfile != null ? consultProfile.id : "");
            params.put("profile_type_id", consultProfile != null ? consultProfile.profileTypeId : 0);
            params.put("specialisation_id", getSpecialisationId());
            params.put("doctor_id", doctor != null ? doctor.getId() : "");
            params.put("G6PD", isG6PD);
            params.put("pregnant", isPregnant);
            // Lists go as the booking keeps them: the ticked symptoms by name, and the rows that
            // were filled in.
            JSONArray ticked = new JSONArray();
            // Builds the symptom list on first use if no page has asked for it yet.
            for (SymptomModel symptom : getSymptomsModel()) {
                if (symptom.isSelected()) ticked.put(new JSONObject().put("name", symptom.getName()));
            }
            params.put("symptoms", ticked);
            // medicineResultList2 goes out as allergies and medicationReactionResultList as
            // medication reactions.
            params.put("medications", filled(medicineResultList));
            params.put("medication_periods", filled(medicationPeriodResultList));
            params.put("dosage_amounts", filled(dosageAmountList));
            params.put("allergies", filled(medicineResultList2));
            params.put("medication_reactions", filled(medicationReactionResultList));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Every answer, success or not, goes back to the caller, which opens the booking status
        // or shows the server's message.
        NetworkService.updateBooking(params)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        // A null reply leaves the screen open and stores nothing in ConsultUtilis.
                        if (statusInfo != null) {
                            // consultDirect is passed on unchanged from the page that called
                            // onCreateBooking, so the caller can read it with the status.
                            ConsultUtilis.getInstance().setStatusInfo(statusInfo, consultDirect);
                            setResult(RESULT_OK);
                            finish();
                        }
                    }
                });
    }

    /**
     * Drops null rows and, in string lists, empty strings, then round-trips through Gson so model
     * objects become JSON objects. For example, ["2 tabs", "", null] becomes ["2 tabs"].
     */
    private static JSONArray filled(List<?> rows) throws JSONException {
        List<Object> kept = new ArrayList<>();
        for (Object row : rows) {
            if (row != null && !"".equals(row)) kept.add(row);
        }
        return new JSONArray(WCApp.GSON.toJson(kept));
    }

    @Override
    public ProfileInfo2 getProfile() {
        return profile;
    }

    @Override
    public int getConsultType() {
        return consultType;
    }

    @Override
    public SettingInfo getSettingInfo() {
        // Loaded once per activity: the master data is read from preferences and given the
        // medication list parsed from the stored MEDICATION_INFO result. Later calls reuse it.
        if (settingInfo == null) {
            settingInfo = SharePreferenceData.getMasterData(this);
            settingInfo.setMedicineInfos((Hashtable) new ParserHelper().parseMedicationList(
                    SharePreferenceData.getResultData(this, "MEDICATION_INFO")));
        }
        return settingInfo;
    }

    @Override
    public ConsultProfile getConsultProfile() {
        return consultProfile;
    }

    @Override
    public void setConsultProfile(ConsultProfile consultProfile) {
        this.consultProfile = consultProfile;
    }

    @Override
    public DraftBookingInfo getDraftBookingInfo() {
        return draftBookingInfo;
    }

    @Override
    public void updateDraftBookingInfo(DraftBookingInfo draftBookingInfo) {
        this.draftBookingInfo = draftBookingInfo;
    }

    @Override
    public List<SymptomModel> getSymptomsModel() {
        // The symptoms offered are the master data's, in its order.
        if (symptoms == null) {
            // Built once and cached, so selection flags set on these models last across page
            // visits. A null master list gives an empty list.
            symptoms = new ArrayList<>();
            List<SymptomInfo> infos = getSettingInfo().getSymptomInfos();
            for (int i = 0; infos != null && i < infos.size(); i++) {
                symptoms.add(new SymptomModel(infos.get(i).getName()));
            }
        }
        return symptoms;
    }

    /**
     * The time each page was opened is not sent anywhere.
     */
    @Override
    public void setSymptomTimestamp(long timestamp) {
    }

    @Override
    public List<String> getDosageAmountList() {
        return dosageAmountList;
    }

    @Override
    public List<MedicationUsagePeriodInfo> getMedicationPeriodResultList() {
        return medicationPeriodResultList;
    }

    @Override
    public List<MedicineInfo> getMedicineResultList() {
        return medicineResultList;
    }

    @Override
    public void setMedicationTimestamp(long timestamp) {
    }

    @Override
    public Hashtable getAllMedicineReaction() {
        // Read from the cached setting info, so the first call also loads the master data.
        return getSettingInfo().getMedicationReactionHashtable();
    }

    @Override
    public List<MedicineInfo> getMedicineResultList2() {
        return medicineResultList2;
    }

    @Override
    public List<MedicineInfo> getMedicationReactionResultList() {
        return medicationReactionResultList;
    }

    @Override
    public boolean getG6PD() {
        return isG6PD;
    }

    @Override
    public void setG6PD(boolean isG6PD) {
        this.isG6PD = isG6PD;
    }

    @Override
    public boolean getPreganant() {
        return isPregnant;
    }

    @Override
    public void setPregnant(boolean isPregnant) {
        this.isPregnant = isPregnant;
    }

    @Override
    public List<PhotoModel> getPhotos() {
        return photos;
    }

    @Override
    public void setSpecialisation(Specialisation specialisation) {
        this.specialisation = specialisation;
    }

    /**
     * The psychology tab's choice wins over the specialisation page's; neither gives "".
     */
    @Override
    public String getSpecialisationId() {
        if (specialisationPsyId != null) {
            return specialisationPsyId;
        }
        return specialisation != null ? specialisation.getId() : "";
    }

    @Override
    public void setSpecialisationPsyId(String specialisationId) {
        this.specialisationPsyId = specialisationId;
    }

    @Override
    public void setDoctor(DoctorInfo doctor) {
        // Sent as doctor_id, and its id is read by onGoGPBookAppointment.
        this.doctor = doctor;
    }

    /**
     * Nothing here waits for the doctor check that sets this.
     */
    @Override
    public void setFinishThen(boolean finishThen) {
    }

    /**
     * Page positions are read from the screen itself, so a detail screen pushed on top needs no
     * bookkeeping.
     */
    @Override
    public void updatePageChanged(boolean pageChanged) {
    }
}
