/*
 * Sends a cancel request over the network and tells the view when a response arrives. The
 * resulting subscription is handed to the shared RxDisposeManager instance rather than being kept
 * here.
 */
package com.project.WhiteCoat.Fragment.cancel_appointment.appointment;

import com.project.WhiteCoat.Parser.request.CancelAppointmentRequest;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

public class CancellationAppointmentPresenter implements CancellationAppointmentContact.Presenter{

    CancellationAppointmentContact.View mView;

    public CancellationAppointmentPresenter(CancellationAppointmentContact.View mView) {
        this.mView = mView;
    }

    @Override
    public void onCancellAppointment(CancelAppointmentRequest cancelAppointmentRequest) {
        // Only onNext is overridden; any error handling is left to SubscriberImpl.
        RxDisposeManager.instance.add(NetworkService.cancelAppointmentBooking(cancelAppointmentRequest)
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse networkResponse) {
                        // Every emitted NetworkResponse is treated as success, whatever its
                        // content.
                        mView.onCancelAppointmentSuccessFully();
                    }
                })
        );
    }
}
