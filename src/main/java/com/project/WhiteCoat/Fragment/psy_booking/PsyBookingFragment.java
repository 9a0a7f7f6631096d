package com.project.WhiteCoat.Fragment.psy_booking;

import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import rx.subscriptions.CompositeSubscription;

/**
 * Asks for an appointment with a doctor who does not book through the app: the clinic is told to
 * call the patient back, and the consultation flow ends here.
 */
public class PsyBookingFragment extends BaseFragmentNew {
    private static final String ARG_BOOKING_ID = "BOOKING_ID";
    private static final String ARG_DOCTOR_ID = "DOCTOR_ID";

    public static PsyBookingFragment newInstance(String bookingId, String doctorId) {
        Bundle args = new Bundle();
        args.putString(ARG_BOOKING_ID, bookingId);
        args.putString(ARG_DOCTOR_ID, doctorId);
        PsyBookingFragment fragment = new PsyBookingFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_psy_booking;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();
        setToolbarTitle(getString(R.string.make_an_appointment));
        view.findViewById(R.id.psy_booking_btnRequest).setOnClickListener(v ->
                subscription.add(NetworkService.sendEmailCallPatientForAppointment(getArguments().getString(ARG_BOOKING_ID),
                        getArguments().getString(ARG_DOCTOR_ID))
                        .doOnSubscribe(() -> toggleLoading(true))
                        .doOnTerminate(() -> toggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse>() {
                            @Override
                            public void onNext(NetworkResponse response) {
                                if (response.errorCode == 0) {
                                    DialogOK2.showDialog(getContext(), getString(R.string.success),
                                            getString(R.string.appointment_request_sent), (dialog, which) -> getActivity().finish());
                                } else {
                                    DialogOK2.showError(getContext(), response.message);
                                }
                            }
                        })));
    }
}
