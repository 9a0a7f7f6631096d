/*
 * Shows one doctor's profile fetched by id, with consult and appointment buttons. Each button's
 * visibility depends on both a listener being present and the doctor's status. The listener-taking
 * factory builds through the plain factory and then sets the field, so both paths store the id the
 * same way. onCreateView wires the clicks first and then subscribes to the doctor request. onNext
 * fills the photo and text views and shows each button only when its condition holds. onResume
 * sets the title through whichever host activity type is present.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import rx.Subscription;

/**
 * A doctor's profile, loaded by id. While a doctor is being chosen a listener is given, and the
 * screen offers to consult now (doctor online) or to make an appointment (doctor takes bookings);
 * opened from a running consultation it only shows the profile.
 */
public class DoctorDetailFragment2 extends BaseFragment {
    /**
     * The only argument stored; onCreateView reads it for the request.
     */
    private static final String ARG_DOCTOR_ID = "DOCTOR_ID";

    /**
     * Callback to the screen that opened the profile while a doctor is being chosen.
     */
    public interface OnDoctorDetailListener {
        void onConsult();

        void onMakeAppointment();
    }

    /**
     * Kept in a field, not in the arguments, so a screen rebuilt by the system shows the profile
     * without the two actions.
     */
    private OnDoctorDetailListener listener;
    /**
     * Set in each onCreateView and released in onDestroyView.
     */
    private Subscription subscription;

    public static DoctorDetailFragment2 newInstance(String doctorId, boolean isViewOnly) {
        Bundle args = new Bundle();
        args.putString(ARG_DOCTOR_ID, doctorId);
        DoctorDetailFragment2 fragment = new DoctorDetailFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    public static DoctorDetailFragment2 newInstance(boolean isParent, String childId, String doctorId, int consultType,
                                                    String specialisationId, OnDoctorDetailListener listener) {
        // Reuses the plain factory so the arguments Bundle holds the id exactly as on the
        // view-only path.
        DoctorDetailFragment2 fragment = newInstance(doctorId, false);
        // Set after construction and outside the arguments.
        fragment.listener = listener;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_doctor_detail, container, false);
        View btnConsult = view.findViewById(R.id.doctor_detail_btnConsult);
        View btnAppointment = view.findViewById(R.id.doctor_detail_btnAppointment);
        // Clicks call the listener directly. The buttons become visible only when onNext finds a
        // listener.
        btnConsult.setOnClickListener(v -> listener.onConsult());
        btnAppointment.setOnClickListener(v -> listener.onMakeAppointment());

        subscription = NetworkService.getDoctorDetail(getArguments().getString(ARG_DOCTOR_ID))
                .subscribe(new SubscriberImpl<DoctorInfo>() {
                    @Override
                    public void onNext(DoctorInfo doctor) {
                        Utility.loadImage(getContext(), doctor.getProfilePhoto(), (ImageView) view.findViewById(R.id.doctor_detail_ivPhoto));
                        ((TextView) view.findViewById(R.id.doctor_detail_tvName)).setText(doctor.getFullName());
                        ((TextView) view.findViewById(R.id.doctor_detail_tvType)).setText(doctor.getDoctorType());
                        ((TextView) view.findViewById(R.id.doctor_detail_tvClinic)).setText(doctor.getCompanyName());
                        ((TextView) view.findViewById(R.id.doctor_detail_tvLanguages)).setText(doctor.getLanguagesSpokenValues(", "));
                        // Example: with a listener and a doctor who is online but takes no
                        // bookings, consult is VISIBLE and appointment is GONE. Without a listener
                        // both are GONE, whatever the status.
                        btnConsult.setVisibility(listener != null && doctor.isOnlineStatus() ? View.VISIBLE : View.GONE);
                        btnAppointment.setVisibility(listener != null && doctor.isAllowBooking() ? View.VISIBLE : View.GONE);
                    }
                });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host may be a MainActivity or a BaseContainerActivity, and each sets its title in
        // its own way. Any other host gets no title.
        if (getActivity() instanceof MainActivity) {
            setMenuVisibility(true, 1, getString(R.string.doctor_profile), 0);
            setTabVisibility(false);
        } else if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).setToolbarTitle(getString(R.string.doctor_profile));
        }
    }

    @Override
    public void onDestroyView() {
        // The field is always assigned in onCreateView, so no null check is needed here.
        subscription.unsubscribe();
        super.onDestroyView();
    }
}
