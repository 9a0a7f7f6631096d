/*
 * Contract between the appointments screen and its presenter: the presenter loads the first and
 * following pages of appointment history and the cancellation reasons for a booking, and the view
 * receives each list and controls the pull-to-refresh spinner.
 */
package com.project.WhiteCoat.Fragment.appointment;

import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryInfo;
import com.project.WhiteCoat.Parser.response.cancellation_reason.CancellationReason;
import com.project.WhiteCoat.base.BasePresenter;

import java.util.List;

public interface AppointmentContact {
    interface View {
        void onLoadedAppointment(List<AppointmentHistoryInfo> list);

        void onLoadedNextAppointment(List<AppointmentHistoryInfo> list);

        void onShowRefresh( boolean show);

        void onLoadedReasonCancellation(List<CancellationReason> list);

    }

    interface Presenter extends BasePresenter {
        void onLoadAppointment();

        void onLoadNextAppointment();

        void onGetReasonCancellation(String bookingId);
    }
}
