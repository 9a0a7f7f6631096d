/*
 * Loads a paged notification list and handles actions on single notifications by running network
 * observables and passing results to a view or a listener. onLoadNotification starts again at page
 * 1 and replaces the list, while onGetNextNotification appends the next page. The two share
 * offset, isLoading and the last page response, whose total page count stops further paging. Each
 * other method sends one request (or two chained ones) to mark as read, delete, or fetch booking,
 * lab result, news or active booking details. Every subscription is registered with
 * RxDisposeManager.instance, and most post a LoadingEvent on the EventBus while they run.
 */
package com.project.WhiteCoat.Fragment.notification;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.notification.NotificationResponse;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.main_activity.MainPresenter;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class NotificationPresenter implements BasePresenter {
    /**
     * View that receives list results and loading and refresh state; it is set once in the
     * constructor and used from subscriber callbacks.
     */
    NotificationContact.View mView;
    /**
     * Last page response received; its total page count bounds onGetNextNotification, and
     * onLoadNotification stores it even when it is null, which lifts that bound.
     */
    private  NotificationResponse notificationResponse;
    /**
     * 1-based page number last requested, 0 until the first load; a next-page call made before any
     * load skips the bound check and asks for page 1.
     */
    int offset = 0;
    /**
     * Shared by both list methods so only one page request runs at a time; it is cleared only in
     * onNext and onError.
     */
    boolean isLoading = false;
    public NotificationPresenter(NotificationContact.View mView) {
        this.mView = mView;
    }

    public void onLoadNotification(){
        // A refresh that arrives while any page request is running is dropped, not queued.
        if (isLoading) return;
        isLoading = true;
        // Paging restarts at the first page, with 20 items per page here and in
        // onGetNextNotification.
        offset = 1;
        RxDisposeManager.instance.add(NetworkService.getPushNotification(offset,20)
                .doOnSubscribe(() -> {
                    mView.onLoading(true);
                }).doOnTerminate(() -> {
                    // The spinner is hidden both on terminate and on unsubscribe, so it is cleared
                    // whether the request finishes, fails or is disposed.
                    mView.onLoading(false);
                }).doOnUnsubscribe(() -> {
                    mView.onLoading(false);
                }).subscribe(new SubscriberImpl<NotificationResponse>() {
                    @Override
                    public void onNext(NotificationResponse notificationResponse) {
                        NotificationPresenter.this.notificationResponse = notificationResponse;
                        NotificationPresenter.this.isLoading = false;
                        // A null response still replaces the shown list with an empty one, so old
                        // items do not stay on screen after a refresh.
                        if (notificationResponse == null) {
                            NotificationPresenter.this.mView.onLoadNotificationSuccess(new ArrayList<>());
                        }else {
                            NotificationPresenter.this.mView.onLoadNotificationSuccess(notificationResponse.getPushNotifications());
                        }
                        // Any pull-to-refresh indicator is hidden after the list has been handed
                        // to the view.
                        NotificationPresenter.this.mView.onShowRefresh(false);
                        super.onNext(notificationResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        NotificationPresenter.this.isLoading = false;
                        NotificationPresenter.this.mView.onShowRefresh(false);
                        super.onError(e);
                    }
                }));
    }

    public void onGetNextNotification(){
        // Stops when the last requested page has reached the server's total; for example, with
        // totalPage 3 and offset 3 the call returns without a request. With no stored response the
        // bound is not checked.
        if (notificationResponse != null && notificationResponse.getTotalPage() <= offset) return;
        if (isLoading) return;
        isLoading = true;
        // The offset is advanced before the request and is rolled back on error, so a failed
        // page is requested again on the next call.
        offset++;
        RxDisposeManager.instance.add(NetworkService.getPushNotification(offset,20)
                .doOnSubscribe(() -> {
                    mView.onLoading(true);
                }).doOnTerminate(() -> {
                    mView.onLoading(false);
                }).doOnUnsubscribe(() -> {
                    mView.onLoading(false);
                }).subscribe(new SubscriberImpl<NotificationResponse>() {
                    @Override
                    public void onNext(NotificationResponse notificationResponse) {
                        // A null page only clears the loading flag: the list, the stored response
                        // and the offset stay as they are.
                        if (notificationResponse == null) {
                            NotificationPresenter.this.isLoading = false;
                            return;
                        }
                        // The new response replaces the stored one, so its total page count
                        // governs the next call.
                        NotificationPresenter.this.notificationResponse = notificationResponse;
                        NotificationPresenter.this.isLoading = false;
                            // Items are appended through onLoadMoreNotificationSuccess instead of
                            // replacing the list.
                            NotificationPresenter.this.mView.onLoadMoreNotificationSuccess(notificationResponse.getPushNotifications());
                        NotificationPresenter.this.mView.onShowRefresh(false);
                        super.onNext(notificationResponse);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // For example, offset goes from 2 to 3, page 3 fails, and offset returns
                        // to 2, so the next call asks for page 3 again.
                        NotificationPresenter.this.offset--;
                        NotificationPresenter.this.isLoading = false;
                        NotificationPresenter.this.mView.onShowRefresh(false);
                        super.onError(e);
                    }
                }));
    }

    /**
     * An already read notification skips the request and calls the listener at once; otherwise the
     * listener is called only from onNext, after the server call succeeds.
     */
    public void onMarkAsReadNotification(PushNotification info, MainPresenter.OnGetDataFromServerListener listener){
        if (info.isRead()) {
            listener.onMarkAsReadNotification();
        } else{
            RxDisposeManager.instance.add(NetworkService.markAsReadNotification(info.getId(), null)
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<NetworkResponse>() {
                        @Override
                        public void onNext(NetworkResponse networkResponse) {
                            // The local flag is set only after the server confirms, so a failed
                            // request leaves the item unread and a later call tries again.
                            info.setRead(true);
                            super.onNext(networkResponse);
                            listener.onMarkAsReadNotification();
                        }
                    }));
        }
    }
    /**
     * An unread notification is first marked as read, then flatMap fetches the booking detail; a
     * read one goes straight to onGetBookingDetail. The loading hooks sit before flatMap, so they
     * follow the mark-as-read call and not the detail fetch.
     */
    public void markAsReadAndGetBookingDetail(PushNotification info, MainPresenter.OnGetDataFromServerListener listener) {
        if (info.isRead()) onGetBookingDetail(info.getBookingId(), listener);
        else {
            RxDisposeManager.instance.add(NetworkService.markAsReadNotification(info.getId(), null)
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .flatMap(networkResponse -> NetworkService.getBookingDetail(info.getBookingId()))
                    .subscribe(new SubscriberImpl<BookingInfo>() {
                        @Override
                        public void onNext(BookingInfo bookingInfo) {
                            // The item is marked read locally only once the booking detail has
                            // arrived, so if the detail fetch fails it stays unread here.
                            info.setRead(true);
                            super.onNext(bookingInfo);
                            listener.onGetBookingDetail(bookingInfo);
                        }

                        @Override
                        public void onError(Throwable e) {
                            super.onError(e);
                        }
                    }));
        }
    }

    /**
     * The booking detail goes to the view, not a listener, and a null detail is not passed on.
     */
    public void onHandleItemClick(String bookingID) {
        RxDisposeManager.instance.add(NetworkService.getBookingDetail(bookingID)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>(){
            @Override
            public void onNext(BookingInfo bookingInfo) {
                if (bookingInfo != null) {
                    NotificationPresenter.this.mView.onHandleItemClick(bookingInfo);
                }
                super.onNext(bookingInfo);
            }
        }));
    }

    /**
     * The listener gets true only when the response's errorCode is 0; a request error reports
     * false, so the caller gets an answer on either path.
     */
    public void onDeleteNotification(int id,MainPresenter.OnGetDataFromServerListener listener) {
        RxDisposeManager.instance.add(NetworkService.deleteNotification(id)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
            @Override
            public void onNext(NetworkResponse networkResponse) {
                listener.onDeleteNotification(networkResponse.errorCode == 0);
                super.onNext(networkResponse);
            }

            @Override
            public void onError(Throwable e) {
                listener.onDeleteNotification(false);
                super.onError(e);
            }
        }));
    }

    /**
     * Also used by markAsReadAndGetBookingDetail for notifications that are already read; the
     * detail is passed to the listener as received.
     */
    public void onGetBookingDetail(String bookingID, MainPresenter.OnGetDataFromServerListener listener) {
        RxDisposeManager.instance.add(NetworkService.getBookingDetail(bookingID)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>(){
            @Override
            public void onNext(BookingInfo bookingInfo) {
                listener.onGetBookingDetail(bookingInfo);
            }
        }));
    }

    /**
     * The lab result is looked up by notification id, not by booking id.
     */
    public void getLabResultDetail(String notificationId, MainPresenter.OnGetDataFromServerListener listener) {
        RxDisposeManager.instance.add(NetworkService.getLabResultDetail(notificationId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<LabResult>() {
                    @Override
                    public void onNext(LabResult s) {
                        listener.onGetLabResultSuccess(s);
                        super.onNext(s);
                    }
                }));
    }

    /**
     * The news detail comes back as a PushNotification and goes to the listener unchanged.
     */
    public void getNewsDetail(String notiId, MainPresenter.OnGetDataFromServerListener listener) {
        RxDisposeManager.instance.add(NetworkService.getNewsDetail(notiId)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<PushNotification>(){
                    @Override
                    public void onNext(PushNotification news) {
                        listener.onGetNewsDetail(news);
                    }
                }));
    }

    /**
     * Runs without posting any LoadingEvent, so no loading indicator is shown for this request.
     */
    public void onGetActivateBookingServer(MainPresenter.OnGetDataFromServerListener listener) {
        RxDisposeManager.instance.add(NetworkService.getActiveBooking()
                .subscribe(new SubscriberImpl<ActiveBookingServer>(){
                    @Override
                    public void onNext(ActiveBookingServer activeBookingServer) {
                        listener.onGetActivateSuccess(activeBookingServer);
                    }
                }));
    }

    /**
     * Starts the appointment, drops its response, then fetches the booking detail; if the start
     * call fails, the detail is not fetched and the listener is not called.
     */
    public void onStartConsult(String bookingID, MainPresenter.OnGetDataFromServerListener listener) {
        RxDisposeManager.instance.add(NetworkService.startAppointment(bookingID)
                .flatMap(appointmentStart -> NetworkService.getBookingDetail(bookingID))
                .subscribe(new SubscriberImpl<BookingInfo>(){
                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        listener.onStartConsult(bookingInfo);
                        super.onNext(bookingInfo);
                    }
                }));
    }
}
