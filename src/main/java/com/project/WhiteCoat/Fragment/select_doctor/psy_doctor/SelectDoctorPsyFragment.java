/*
 * Shows a doctor list split into two tabs, mapping tab 0 to specialisation id "3" and tab 1 to
 * "2". The choice is stored both in the symptom listener and in the shared select model before the
 * presenter reloads. lastPosition remembers the tab, so onLoadData and a rebuilt view start on the
 * same specialisation. When a doctor is picked, checkAllowSelectDoctor chooses between opening a
 * separate booking page, warning about a missing referral letter, or letting the listener
 * continue.
 */
package com.project.WhiteCoat.Fragment.select_doctor.psy_doctor;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button2;
import com.project.WhiteCoat.Fragment.psy_booking.PsyBookingFragment;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorContact;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;

public class SelectDoctorPsyFragment extends SelectDoctorFragment implements SelectDoctorContact.View {

    private static String[] TAB_TITLES;
    int lastPosition = 0;
    @BindView(R.id.segment_control)
    SegmentControl segmentControl;

    public static SelectDoctorPsyFragment newInstance() {
        return new SelectDoctorPsyFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_select_doctor_psy;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Titles come from string resources, so they are built here once the fragment has a
        // context, before the base view is created.
        TAB_TITLES = new String[]{getString(R.string.psychologist2), getString(R.string.psychiatrist)};
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        // The presenter's subscriptions are disposed before the base class tears down the views.
        mPresenter.dispose();
        super.onDestroyView();
    }

    @Override
    protected void onLoadData() {
        // Example: after the user picks tab 1, lastPosition is 1 and the load requests
        // specialisation "2".
        selectModel.setSpecialisationId(lastPosition == 0 ? "3" : "2");
        super.onLoadData();
    }

    @Override
    protected void onUISetup() {
        setToolbarTitle(getString(R.string.make_your_selection));
        segmentControl.setRedUI(false);
        segmentControl.setTitles(TAB_TITLES);
        segmentControl.setSegmentControlListener((position, title) -> {
            lastPosition = position;
            if (position == 0) {
                symptomListener.setSpecialisationPsyId("3");
                selectModel.setSpecialisationId("3");
            } else {
                symptomListener.setSpecialisationPsyId("2");
                selectModel.setSpecialisationId("2");
            }
            mPresenter.onLoadDoctor(true);
        });
        super.onUISetup();
        // Re-applies the remembered tab after base setup so the control shows the same
        // specialisation that onLoadData requested.
        segmentControl.selectSegmentAtPosition(lastPosition, false);
    }

    @Override
    public String getSpecialisationId() {
        return selectModel.getSpecialisationId();
    }

    @Override
    public void checkAllowSelectDoctor(DoctorInfo doctor, boolean hasProcessWCAPPT, OnCheckDoctorListener listener) {
        // Checks run in order. The redirect applies only to specialisation "2" when
        // hasProcessWCAPPT is set and the doctor does not use in-app appointments. Otherwise, a
        // type 1 profile with no photos on specialisation "2" gets the referral dialog. Every
        // other case continues through listener.onNext.
        if (selectModel.getSpecialisationId().equals("2") && hasProcessWCAPPT && !doctor.isUtiliseWCAppt()) {
            // the doctor doesn't take in-app appointments, go to the psy booking page instead
            symptomListener.updatePageChanged(false);
            // The listener is not called on this path; control passes to PsyBookingFragment with
            // the draft booking id and the doctor id.
            pushFragment(PsyBookingFragment.newInstance(symptomListener.getDraftBookingInfo().getBookingId(), doctor.getId()), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        } else if (selectModel.getSpecialisationId().equals("2") &&
                symptomListener.getConsultProfile().profileTypeId == 1
                && symptomListener.getPhotos().size() == 0) {
            DialogVeritcal2Button2.DialogBuilder builder = new DialogVeritcal2Button2.DialogBuilder(getActivity());
            builder.setTitle(getString(R.string.your_corporate_entitlements));
            builder.setContent(getString(R.string.please_note_that_if_you_));
            builder.setTopButton(getString(R.string.upload_a_referral_letter));
            builder.setBottomButton(getString(R.string.preceed_withou_a_referral_letter));
            builder.setDialogListener(new DialogVeritcal2Button2.OnDialogListener() {
                @Override
                public void onTopClick() {
                    // Invokes the listener's back action twice and never calls listener.onNext, so
                    // the selection is not completed.
                    symptomListener.onBackPressed();
                    symptomListener.onBackPressed();
                }

                @Override
                public void onBottomClick() {
                    listener.onNext();
                }
            });
            builder.show();
        } else {
            listener.onNext();
        }
    }
}
