/*
 * Pairs the cancellation screen's view, which is told when a cancel request succeeds, with the
 * presenter that sends that request.
 */
package com.project.WhiteCoat.Fragment.cancel_appointment.appointment;

import com.project.WhiteCoat.Parser.request.CancelAppointmentRequest;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;

public interface CancellationAppointmentContact {
    interface View extends BaseView {
        void onCancelAppointmentSuccessFully();
    }

    interface Presenter extends BasePresenter {
        void onCancellAppointment(CancelAppointmentRequest request);
    }
}
