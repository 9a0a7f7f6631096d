/*
 * Declares SymptomListener, the one contract between the pre-consultation pages and their host:
 * getters and setters for each answer, plus calls that move the flow on. In this program
 * PreConsultActivity implements it. It returns each list answer as the same list on every call and
 * loads its setting info only once.
 */
package com.project.WhiteCoat.activities.pre_consult;

import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Parser.response.specialist.Specialisation;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.model.SymptomModel;

import java.util.Hashtable;
import java.util.List;

/**
 * The pre-consultation pages (profile, symptoms, medication, referral letter, specialist, doctor,
 * drug allergies) keep their answers in the host activity through SymptomListener, so going back
 * and forth between pages keeps what was entered.
 */
public interface PreConsultContact {
    /**
     * Of these methods, onGoNextPage, onGoGPBookAppointment and onCreateBooking move the flow on;
     * the rest read or store answers or flags.
     */
    interface SymptomListener {
        ProfileInfo2 getProfile();

        int getConsultType();

        SettingInfo getSettingInfo();

        ConsultProfile getConsultProfile();

        void setConsultProfile(ConsultProfile consultProfile);

        DraftBookingInfo getDraftBookingInfo();

        void updateDraftBookingInfo(DraftBookingInfo draftBookingInfo);

        List<SymptomModel> getSymptomsModel();

        void setSymptomTimestamp(long timestamp);

        List<String> getDosageAmountList();

        List<MedicationUsagePeriodInfo> getMedicationPeriodResultList();

        List<MedicineInfo> getMedicineResultList();

        void setMedicationTimestamp(long timestamp);

        /**
         * A raw Hashtable, so callers cast its keys and values themselves.
         */
        Hashtable getAllMedicineReaction();

        List<MedicineInfo> getMedicineResultList2();

        List<MedicineInfo> getMedicationReactionResultList();

        boolean getG6PD();

        void setG6PD(boolean isG6PD);

        boolean getPreganant();

        void setPregnant(boolean isPregnant);

        List<PhotoModel> getPhotos();

        void setSpecialisation(Specialisation specialisation);

        /**
         * In PreConsultActivity this gives "" rather than null when no specialisation is chosen.
         */
        String getSpecialisationId();

        void setSpecialisationPsyId(String specialisationId);

        void setDoctor(DoctorInfo doctor);

        void setFinishThen(boolean finishThen);

        void updatePageChanged(boolean pageChanged);

        void onGoNextPage();

        void onGoGPBookAppointment();

        void onCreateBooking(int consultDirect);

        /**
         * An activity's own public onBackPressed satisfies this, so an implementing activity needs
         * no extra method.
         */
        void onBackPressed();
    }
}
