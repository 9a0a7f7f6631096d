/*
 * Lets the user pick a reason for cancelling one appointment and sends the cancel request through
 * the presenter. The reasons, the appointment and the listener are handed in by newInstance as
 * plain fields. onViewCreated builds the presenter and an empty adapter, wires the confirm button
 * and the adapter callbacks, then loads the reasons. The adapter reports the chosen reason and any
 * edits, and checkCancelAble turns the confirm button on or off from that state. On success the
 * listener is told and the fragment pops itself.
 */
package com.project.WhiteCoat.Fragment.cancel_appointment.appointment;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.CancellationReasonAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Parser.request.CancelAppointmentRequest;
import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryInfo;
import com.project.WhiteCoat.Parser.response.cancellation_reason.CancellationReason;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class CancellationAppointmentFragment extends BaseFragmentNew implements CancellationAppointmentContact.View {

    @BindView(R.id.btn_confirm)
    PrimaryButton btnConfirm;
    @BindView(R.id.rcv_reason)
    RecyclerView rcvReason;
    CancellationReasonAdapter mAdapter;

    CancellationAppointmentPresenter mPresenter;
    List<CancellationReason> reasons;
    CancellationReason cancellationReason;
    @BindView(R.id.tv_clinic_description)
    PrimaryText tvClinicDescription;

    AppointmentHistoryInfo appointmentInfo;
    OnCancellationListner listner;

    /**
     * The values are stored in fields rather than in an arguments Bundle, so they exist only on
     * this instance.
     */
    public static CancellationAppointmentFragment newInstance(AppointmentHistoryInfo appointmentInfo, List<CancellationReason> reasons, OnCancellationListner listner) {
        CancellationAppointmentFragment fragment = new CancellationAppointmentFragment();
        fragment.reasons = reasons;
        fragment.appointmentInfo = appointmentInfo;
        fragment.listner = listner;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: onInitData creates mAdapter and mPresenter, which the later steps use,
        // and onLoadData runs last so checkCancelAble can re-evaluate the button that onUISetup
        // disabled.
        onInitData();
        onUISetup();
        onEventSetup();
        onLoadData();
    }

    private void onInitData() {
        mPresenter = new CancellationAppointmentPresenter(this);
        mAdapter = new CancellationReasonAdapter(getContext(), new ArrayList<CancellationReason>());
        rcvReason.setAdapter(mAdapter);
    }

    private void onUISetup() {
        btnConfirm.setOnClickListener(v -> {
            // The button is enabled only by checkCancelAble, which requires a non-null, selected
            // reason before enabling.
            if (btnConfirm.getPrimaryEnable()) {
                // Text over 140 characters shows an error dialog instead of sending; for example,
                // 141 characters is rejected and 140 goes through.
                if(cancellationReason.getReasonCancel().length() > 140)
                {
                    DialogOK2.showError(getContext(),getString(R.string.reason_does_not_exceed));
                } else {
                    // The request carries the booking id together with the chosen reason's id and
                    // its free text.
                    CancelAppointmentRequest cancelAppointmentRequest = new CancelAppointmentRequest(appointmentInfo.getBookingId(),
                            cancellationReason.getReasonId(), cancellationReason.getReasonCancel());
                    mPresenter.onCancellAppointment(cancelAppointmentRequest);
                }
            }
        });

        // Without a clinic name, the description keeps the text from the layout.
        if (Utility.isNotEmpty(appointmentInfo.getClinicName())) {
            tvClinicDescription.setText(getString(R.string.would_appreciate_if_you_share_ , appointmentInfo.getClinicName()));
        }
        // The button starts disabled; onLoadData re-evaluates it right after this.
        btnConfirm.setEnable(false);
    }

    public void onEventSetup() {
        mAdapter.setListener(new CancellationReasonAdapter.OnCancellationReasonListener() {
            @Override
            public void onSelect(CancellationReason reason) {
                // Only records the choice; the button state changes when onCancelUpdate calls
                // checkCancelAble.
                cancellationReason = reason;
            }

            @Override
            public void onCallClinic() {
                // With no clinic phone number, the call request is ignored.
                if (Utility.isNotEmpty(appointmentInfo.getClinicPhone())) {
                    Utility.makePhoneCall(getContext(),appointmentInfo.getClinicPhone());
                }
            }

            @Override
            public void onCancelUpdate() {
                checkCancelAble();
            }
        });
    }

    public void onLoadData() {
        // Before any selection cancellationReason is null, so this check leaves the button
        // disabled.
        mAdapter.setItems(reasons);
        checkCancelAble();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_cancellation_fragment;
    }

    @Override
    public void onCancelAppointmentSuccessFully() {
        // The listener is optional; the fragment pops either way.
        if (listner != null) listner.onCancelled();
        popupFragment();
    }

    private void checkCancelAble() {
        // Example: a selected type-2 reason with empty text stays disabled; the same reason with
        // any text is enabled, as is a selected reason of another type; an unselected or null
        // reason is disabled.
        if (cancellationReason != null && cancellationReason.isSelected()) {
            // option type 2 requires a free-text reason before the button can be enabled
            if (cancellationReason.getOptionType() == 2 &&
                    Utility.isEmpty(cancellationReason.getReasonCancel())) {
                btnConfirm.setEnable(false);
            }else {
                btnConfirm.setEnable(true);
            }
        }else {
            btnConfirm.setEnable(false);
        }
    }

    /**
     * Callback that the caller passes to newInstance so it learns the booking was cancelled.
     */
    public interface OnCancellationListner {
        void onCancelled();
    }
}
