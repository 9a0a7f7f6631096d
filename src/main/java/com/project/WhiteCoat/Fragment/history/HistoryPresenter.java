/*
 * Loads the booking history page by page from NetworkService, passes it to a HistoryContact.View,
 * and fetches single booking details for navigation. onLoadHistory resets to page 1 and stores the
 * response, and onLoadNextHistory builds on that stored data by requesting the following page and
 * appending its bookings. The two loads share the page counter and the isQuering flag. Each
 * request posts LoadingEvent(true) on subscribe and LoadingEvent(false) on terminate or
 * unsubscribe, and is registered with RxDisposeManager.
 */
package com.project.WhiteCoat.Fragment.history;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingData;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.main_activity.MainPresenter;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

public class HistoryPresenter implements HistoryContact.Presenter {

    /**
     * Holds the result of the first-page load, and its bookings list grows as later pages are
     * appended. While it is null no first page has arrived, so onLoadNextHistory does nothing.
     */
    HistoryBookingData historyBookingData;
    /**
     * Holds the last page requested, counted from 1. It is stepped back by one when a next-page
     * request fails.
     */
    int page = 1;
    /**
     * Stays true while a next-page request is in flight, so repeated scroll triggers cannot start
     * a second one. It is cleared in onNext, onError and onCompleted.
     */
    boolean isQuering = false;
    HistoryContact.View historyView;

    public HistoryPresenter(HistoryContact.View historyView){
        this.historyView = historyView;
    }

    @Override
    public void onLoadHistory() {
         // A fresh load starts over from page 1, and the stored data is replaced when the response
         // arrives.
         page = 1;

         RxDisposeManager.instance.add(NetworkService.getBookingHistory(page).doOnSubscribe(() -> {
             EventBus.getDefault().post(new LoadingEvent(true));
         }).doOnTerminate(() -> {
                     EventBus.getDefault().post(new LoadingEvent(false));
         }).doOnUnsubscribe(() -> {
                     EventBus.getDefault().post(new LoadingEvent(false));
         }).subscribe(new SubscriberImpl<HistoryBookingData>() {
            @Override
            public void onNext(HistoryBookingData historyBookingData) {

                if(historyBookingData != null){
                    HistoryPresenter.this.historyBookingData = historyBookingData;
                    historyView.onLoadedHistory(historyBookingData.getBookings());
                }
            }

            @Override
            public void onError(Throwable e) {
                // Both failure and completion end the view's refresh indicator.
                historyView.onShowRefresh(false);
            }

            @Override
            public void onCompleted() {
                historyView.onShowRefresh(false);
            }
        }));
    }

    @Override
    public void onLoadNextHistory() {

        if(historyBookingData == null){
            return;
        }

        if(isQuering){
            return;
        }

        // The page is advanced before the bounds check. With page 1 and a total of 3, the request
        // goes to page 2. With a total of 1, page becomes 2 and the method returns.
        page ++;

        if(page > historyBookingData.getTotalPage()){
            return ;
        }

        // An empty first page leaves nothing to continue from.
        if(historyBookingData.getBookings().size() == 0){
            return ;
        }

        isQuering = true;

        RxDisposeManager.instance.add(NetworkService.getBookingHistory(page).doOnSubscribe(() -> {
            EventBus.getDefault().post(new LoadingEvent(true));
        }).doOnTerminate(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));
        }).doOnUnsubscribe(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));
        }).subscribe(new SubscriberImpl<HistoryBookingData>() {
            @Override
            public void onNext(HistoryBookingData historyBookingData) {

                isQuering = false;
                if(historyBookingData == null){
                    return;
                }
                // New bookings are appended to the stored list, while the view receives only this
                // page's bookings.
                HistoryPresenter.this.historyBookingData.getBookings().addAll(historyBookingData.getBookings());
                historyView.onLoadedNextHistory(historyBookingData.getBookings());
            }

            @Override
            public void onError(Throwable e) {
                isQuering = false;
                // Rolls the counter back so the next attempt requests the same page again.
                page --;
                historyView.onShowRefresh(false);
            }

            @Override
            public void onCompleted() {
                isQuering = false;
                historyView.onShowRefresh(false);
            }
        }));
    }

    /**
     * Fetches one booking by id and hands it to the caller's listener instead of the view. onError
     * is not overridden here, so failures go to SubscriberImpl.
     */
    public void onGetBookingDetail(String bookingId,MainPresenter.OnGetDataFromServerListener listener){

        RxDisposeManager.instance.add(NetworkService.getBookingDetail(bookingId).doOnSubscribe(() -> {
            EventBus.getDefault().post(new LoadingEvent(true));
        }).doOnTerminate(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));
        }).doOnUnsubscribe(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));
        }).subscribe(new SubscriberImpl<BookingInfo>() {
            @Override
            public void onNext(BookingInfo bookingInfo) {
                listener.onGetBookingDetail(bookingInfo);

            }
        }));

    }

    @Override
    public void onLoadBookingDetail(HistoryBookingInfo historyInfo, int type, int callDoctorType) {
        RxDisposeManager.instance.add(NetworkService.getBookingDetail(historyInfo.getId(), callDoctorType).doOnSubscribe(() -> {
            EventBus.getDefault().post(new LoadingEvent(true));
        }).doOnTerminate(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));
        }).doOnUnsubscribe(() -> {
            EventBus.getDefault().post(new LoadingEvent(false));
        }).subscribe(new SubscriberImpl<BookingInfo>() {
            @Override
            public void onNext(BookingInfo bookingInfo) {

                // Navigation happens only when details arrived, and type is passed through to the
                // view unchanged.
                if(bookingInfo != null){
                    historyView.onProcessNavigate(historyInfo, bookingInfo, type);
                }

                super.onNext(bookingInfo);
            }
        }));
    }
}
