/*
 * Follows live updates for one booking over a WebSocket and delivers each one to
 * OnSocketBookingListener on the main thread as a BookingInfo. onSubscribeBooking builds a
 * new-thread Observable that opens the socket and turns each text message into a booking, taken
 * from the message or from a booking-detail request. It also reports received actions back to the
 * server. A dropped or failed connection waits 5 s; then, if that round is still live,
 * unSubscription tears everything down and the booking is subscribed again. The two composites and
 * the cached booking are shared per round, and unSubscription ends them and resets the cache.
 */
package com.project.WhiteCoat.module;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.neovisionaries.ws.client.WebSocket;
import com.neovisionaries.ws.client.WebSocketAdapter;
import com.neovisionaries.ws.client.WebSocketException;
import com.neovisionaries.ws.client.WebSocketFactory;
import com.neovisionaries.ws.client.WebSocketFrame;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.response.booking.SocketDataBooking;

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;
import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableOnSubscribe;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.internal.schedulers.NewThreadScheduler;

import java.io.IOException;

import javax.net.ssl.SSLSocketFactory;

import rx.subscriptions.CompositeSubscription;

public class SocketManager {


    /**
     * RxJava 3 set holding the socket stream; it is replaced on each onSubscribeBooking because a
     * disposed composite disposes anything added to it.
     */
    private CompositeDisposable disposable;
    /**
     * RxJava 1 set for the commit requests. Both fields are null until onSubscribeBooking runs, so
     * unSubscription and commitRecivevedEvent must come after it.
     */
    private CompositeSubscription subscription;
    /**
     * Last full booking, merged with partial updates by checkParseTempBookingInfo.
     */
    private BookingInfo tempBookingInfo;

    public interface OnSocketBookingListener {
        void onBookingReceive(BookingInfo bookingInfo);
    }

    public void onSubscribeBooking(String bookingId, OnSocketBookingListener listener) {
        // Fresh composites for this round; the retry paths below capture the disposable so a round
        // disposed in the meantime does not restart.
        subscription = new CompositeSubscription();
        disposable = new CompositeDisposable();

        SocketListener socketListener = new SocketListener() {
            @Override
            public void onDisconnected(WebSocket websocket, WebSocketFrame serverCloseFrame, WebSocketFrame clientCloseFrame, boolean closedByServer) throws Exception {
                // Runs on the socket's callback thread and only acts while this round's disposable
                // is live.
                if (!disposable.isDisposed()) {
                    CompositeDisposable current = disposable;
                    Log.d("SocketDebug","Socket be disconnect from Unknow reason");

                    // The 5 s pause blocks this callback thread; the retry is posted to the main
                    // looper so teardown and resubscribe happen on the main thread.
                    Thread.sleep(5000);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        // If the captured round was disposed during the wait, for example by
                        // unSubscription, the retry is dropped.
                        if (current.isDisposed())
                            return;
                        unSubscription();
                        onSubscribeBooking(bookingId, listener);
                    });
                }
            }

            @Override
            public void onError(WebSocket websocket, WebSocketException cause) throws Exception {
                super.onError(websocket, cause);
            }
        };

        /* Initial websocket*/
        ObservableOnSubscribe<BookingInfo> emitter = e -> {
            // Connection attempts time out after 5000 ms, and TLS uses the platform default SSL
            // socket factory.
            WebSocketFactory webSocketFactory = new WebSocketFactory().setConnectionTimeout(5000);
            SSLSocketFactory factory = (SSLSocketFactory) SSLSocketFactory.getDefault();
            webSocketFactory.setSSLSocketFactory(factory);

            try {
                // The booking id and the member_id stored in shared preferences go into the URL as
                // query parameters.
                WebSocket webSocket = webSocketFactory.createSocket(APIConstants.SOCKET_URL + "?booking_id=" + bookingId
                        + "&member_id=" + SharePreferenceData.getString("member_id"));

                webSocket.addListener(new WebSocketAdapter() {
                    @Override
                    public void onTextMessage(WebSocket websocket, String text) throws Exception {
                        // Messages that arrive after the stream is disposed are ignored.
                        if (!e.isDisposed()) {
                            SocketDataBooking socketDataBooking = new SocketDataBooking(text);
                            // A message with an action is logged and acknowledged to the server; a
                            // message without one is only logged as the connect notice.
                            if (Utility.isNotEmpty(socketDataBooking.getEventAction())) {
                                toastSocketEvent("Socket get action" + socketDataBooking.getEventAction());
                                Log.d(socketDataBooking.getEventAction(), text);
                                commitRecivevedEvent(bookingId, socketDataBooking.getEventAction());
                            }else {
                                toastSocketEvent("Socket Connect");
                            }
                            // Booking data in the message is emitted directly; otherwise the full
                            // booking is fetched, and it is emitted only if it is non-null.
                            if (socketDataBooking.getEventData() != null) {
                                e.onNext(checkParseTempBookingInfo(socketDataBooking.getEventData()));
                            }
                            else {
                                NetworkService.getBookingDetail(bookingId)
                                        .subscribe(new SubscriberImpl<BookingInfo>() {
                                            @Override
                                            public void onNext(BookingInfo bookingInfo) {
                                                if (bookingInfo != null)
                                                   e.onNext(checkParseTempBookingInfo(bookingInfo));
                                            }
                                        });
                            }
                        }
                    }
                });
                // Sends a ping every 60 s while the connection is open.
                webSocket.setPingInterval(60000L);
                webSocket.connect();
                // Disposing the stream removes the reconnect listener before disconnecting, so a
                // deliberate close never reaches onDisconnected's retry.
                e.setCancellable( () -> {
                    toastSocketEvent("Socket disconnect");
                    webSocket.removeListener(socketListener);
                    webSocket.disconnect();
                });
                // The reconnect listener is attached only after connect succeeds, so connection
                // failures are handled by the catch block instead.
                webSocket.addListener(socketListener);
            } catch (IOException | WebSocketException error) {
                // Retries only while this round is live. The stream is completed first, then the
                // subscribe thread sleeps 5 s and the retry is posted with the same captured-round
                // guard as a disconnect.
                if (!disposable.isDisposed()) {
                    CompositeDisposable current = disposable;
                    toastSocketEvent("Socket error " + error.toString());
                    error.printStackTrace();
                    e.onComplete();
                    Thread.sleep(5000);
                    new Handler(Looper.getMainLooper()).post(() -> {
                        if (current.isDisposed())
                            return;
                        unSubscription();
                        onSubscribeBooking(bookingId, listener);
                    });
                }
            }
        };

        // Each emitted booking is delivered on the main thread, and keeping the subscription in
        // disposable lets unSubscription stop it and fire the cancellable.
        disposable.add(Observable.create(emitter)
                .subscribeOn(new NewThreadScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(listener::onBookingReceive));
    }

    /**
     * Only writes to the debug log under the SocketDebug tag; nothing is shown on screen.
     */
    public void toastSocketEvent(String message) {
        Log.d("SocketDebug", message);
    }

    /**
     * Tells the server this action was received. The result and any error are ignored, and the
     * request is cancelled if unSubscription runs first.
     */
    public void commitRecivevedEvent(String bookingId, String socketAction) {
        subscription.add(NetworkService.commitRecivevedEvent(bookingId, socketAction).subscribe(date ->
        {

        }, e -> {

        }));
    }

    /**
     * Disposing cancels the socket stream, which disconnects it through the cancellable; clearing
     * the cache means the next round starts with no stored booking.
     */
    public void unSubscription() {
        Log.d("SocketDebug", "Socket unSubscription");
        if (!disposable.isDisposed())
            disposable.dispose();
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
        tempBookingInfo = null;
    }

    /**
     * If the booking id is empty, copies the status and doctor fields into the stored booking;
     * otherwise stores the given booking.
     *
     * @param bookingInfo booking received from the socket or the booking detail request
     * @return the stored booking
     */
    final BookingInfo checkParseTempBookingInfo(BookingInfo bookingInfo) {
        // Example: with booking "B1" cached, an update with an empty id and a new status copies
        // status, status value, deleted flag and queue number into B1. B1 itself is returned, so
        // the listener gets the same mutated object each time.
        if (Utility.isNotEmpty(bookingInfo.getBookingId()))
            tempBookingInfo = bookingInfo;
        else if (tempBookingInfo != null) {
                tempBookingInfo.setStatus(bookingInfo.getStatus());
                tempBookingInfo.setStatusValue(bookingInfo.getStatusValue());
                tempBookingInfo.setDeleted(bookingInfo.isDeleted());
                tempBookingInfo.setQueueNo(bookingInfo.getQueueNo());
                DoctorInfo doctorInfo = tempBookingInfo.getDoctorInfo();
                if (doctorInfo != null && bookingInfo.getDoctorInfo() != null) {
                    // Copied into the cached doctor info only when the partial update carries
                    // doctor info.
                    doctorInfo.setId(bookingInfo.getDoctorInfo().getId());
                    doctorInfo.setFirstName(bookingInfo.getDoctorInfo().getFirstName());
                    doctorInfo.setLastName(bookingInfo.getDoctorInfo().getLastName());
                    doctorInfo.setLicenseNo(bookingInfo.getDoctorInfo().getLicenseNo());
                    doctorInfo.setEstimatedTimeText(bookingInfo.getDoctorInfo().getEstimatedTimeText());
                    doctorInfo.setProfilePhoto(bookingInfo.getDoctorInfo().getProfilePhoto());
                    doctorInfo.setSignaturePhoto(bookingInfo.getDoctorInfo().getSignaturePhoto());
                    doctorInfo.setDoctorType(bookingInfo.getDoctorInfo().getDoctorType());
                    doctorInfo.setTimezone(bookingInfo.getDoctorInfo().getTimezone());
                }
                else if (doctorInfo == null)
                    tempBookingInfo.setDoctorInfo(bookingInfo.getDoctorInfo());
        }
        else
            tempBookingInfo = bookingInfo;

        return tempBookingInfo;
    }
}
