/*
 * Loads appointment history one page at a time for the current status type and passes it to the
 * view. onLoadAppointment starts again at page 1 and replaces the cached historyBookingData.
 * onLoadNextAppointment fetches the following pages, appends them to that cache and sends only the
 * new rows to the view. page, isQuering and historyBookingData are shared by both flows. The
 * loading indicator is driven by LoadingEvent posts on the default EventBus, not by the view.
 */
package com.project.WhiteCoat.Fragment.appointment;

import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryData;
import com.project.WhiteCoat.Parser.response.cancellation_reason.CancellationReason;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.subscriptions.CompositeSubscription;

public class AppointmentPresenter implements AppointmentContact.Presenter {

    private CompositeSubscription subscription;
    AppointmentContact.View mView;
    AppointmentHistoryData historyBookingData;
    /**
     * The page number starts at 1; a full load resets it, and each next-page attempt increments
     * it.
     */
    int page = 1;
    /**
     * True while a next-page request is in flight. It is cleared on null data, on success, on
     * error and when page passes the last page.
     */
    boolean isQuering = false;

    int statusType = 1; // 1 : Scheduled, 2 : Cancelled

    public AppointmentPresenter(AppointmentContact.View view) {
        mView = view;
    }

    @Override
    public void onInit() {
        subscription = new CompositeSubscription();
    }


    @Override
    public void onLoadAppointment() {
        // The reset comes before the request, so a later next-page call continues from page 2 of
        // this load.
        page = 1;
        RxDisposeManager.instance.add(NetworkService.getAppointmentHistories(page, statusType)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<AppointmentHistoryData>() {
                    @Override
                    public void onNext(AppointmentHistoryData appointmentHistoryData) {
                        // A null result keeps the previous cache and list; onCompleted still stops
                        // the spinner.
                        if (appointmentHistoryData == null) {
                            return;
                        }
                        // Replacing the cache makes later next-page appends go into the current
                        // status type's list.
                        historyBookingData = appointmentHistoryData;
                        mView.onLoadedAppointment(appointmentHistoryData.getAppointments());
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onShowRefresh(false);
                        // Clears rows that may belong to another status type, which also stops paging.
                        if (historyBookingData != null) {
                            historyBookingData.getAppointments().clear();
                            mView.onLoadedAppointment(historyBookingData.getAppointments());
                        }
                    }

                    @Override
                    public void onCompleted() {
                        mView.onShowRefresh(false);
                    }
                }));
    }

    @Override
    public void onLoadNextAppointment() {
        // Paging only starts after a first load that returned rows.
        if (historyBookingData == null || historyBookingData.getAppointments().size() == 0) return;

        if (isQuering) return;

        isQuering = true;

        page++;

        // For example, with totalPage 3 and page 3, page becomes 4, which is greater than 3, so
        // the flag is cleared and nothing is fetched. Later scrolls keep raising page, and it
        // stays past the last page until onLoadAppointment resets it.
        if (page > historyBookingData.getTotalPage()) {
            isQuering = false;
            return;
        }

        RxDisposeManager.instance.add(NetworkService.getAppointmentHistories(page, statusType)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<AppointmentHistoryData>() {
                    @Override
                    public void onNext(AppointmentHistoryData appointmentHistoryData) {
                        if (appointmentHistoryData == null) {
                            isQuering = false;
                            return;
                        }
                        // Rows are appended to the cache so that the emptiness check and the
                        // error-path clear cover every loaded page.
                        historyBookingData.getAppointments().addAll(appointmentHistoryData.getAppointments());
                        mView.onLoadedNextAppointment(appointmentHistoryData.getAppointments());
                        isQuering = false;
                    }

                    @Override
                    public void onError(Throwable e) {
                        mView.onShowRefresh(false);
                        // The flag is reset and page is stepped back on error so the next scroll
                        // retries the failed page.
                        page--;
                        isQuering = false;
                    }

                    @Override
                    public void onCompleted() {
                        mView.onShowRefresh(false);
                    }
                }));
    }

    @Override
    public void onGetReasonCancellation(String bookingId) {
        // The reason list goes to the view unchanged, even when empty; the view decides between
        // cancelling and calling.
        RxDisposeManager.instance.add(NetworkService.getAppointmentCancellationReasons(bookingId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<List<CancellationReason>>() {
                    @Override
                    public void onNext(List<CancellationReason> reasonList) {
                        mView.onLoadedReasonCancellation(reasonList);
                        super.onNext(reasonList);
                    }
                }));
    }

    /**
     * Only stores the value, which applies from the next request; the fragment calls
     * onLoadAppointment right after setting it.
     */
    public void setStatusType(int statusType) {
        this.statusType = statusType;
    }
}
