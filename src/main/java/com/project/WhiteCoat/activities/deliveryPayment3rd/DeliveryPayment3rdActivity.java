/*
 * Hosts the delivery and payment flow for one booking. getCallingIntent packs a CheckoutRequest, a
 * show type and a back-allowed flag into the intent. onCreate reads them, first fetching booking
 * details when no BookingInfo was given, and showFragment then picks the opening screen. Fragments
 * drive the activity through OnDeliveryPayment3rdContact: they update the address, control back
 * navigation, or start socket watches on the booking that push a cancellation, completion or
 * payment-detail screen. isAllowBack, bookingId and setPaymentServer are shared across these
 * callbacks, and network errors are shown as dialogs while the activity is started.
 */
package com.project.WhiteCoat.activities.deliveryPayment3rd;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.BookingCancellation;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.ConfirmOrder3rdFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.CourierFragment;
import com.project.WhiteCoat.Fragment.deliveryPayment3th.PaymentDetail3rdFragment;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import rx.subscriptions.CompositeSubscription;

public class DeliveryPayment3rdActivity extends BaseContainerActivity implements OnDeliveryPayment3rdContact {
    /**
     * When false, onBackPressed ignores the key; it is set from the intent and later changed by
     * onShowBack.
     */
    private boolean isAllowBack = true;

    private static final String ALOW_BACK_FLAG = "allow_back";
    private static final String CHECKOUT_REQUEST = "check_out";
    private static final String UPDATE_BOOKING_INFO_FROM_SERVER_FLAG = "update_booking_info";
    public static final int TYPE_SHOW_NORMAL = 0;
    public static final int TYPE_SHOW_CONFIRM_ORDER = 1;
    /**
     * getCallingIntent rewrites this value to 1 but keeps back allowed, so showFragment never sees
     * it.
     */
    public static final int TYPE_SHOW_CONFIRM_ORDER_2 = 2;
    public static final int TYPE_SHOW_PAYMENT_DETAIL = 3;
    private static final String EXTRA_TYPE_SHOW_FRAGMENT = "type_show_fragment";
    private static final String NAVIGATE_PAYMENT_DETAIL = "navigate_payment_detail";
    private static final String EXTRA_IS_FROM_MAIN = "is_from_main";

    private CheckoutRequest checkoutRequest;
    private String bookingId = "";
    public SocketManager socketManager;
    /**
     * Holds the booking-detail fetch. It is unsubscribed in onDestroy, and also when a socket
     * update reports a status above 4.
     */
    protected CompositeSubscription paymentSubscription = new CompositeSubscription();
    /**
     * Last payment response, taken from the intent in the payment-detail show type or from socket
     * updates, and exposed through getSetPaymentServer.
     */
    private SetPaymentServer setPaymentServer = null;

    private boolean isFromMainActivity = false;


    public static Intent getCallingIntent(Context context, BookingInfo bookingInfo, String bookingId, int typeShow) {
        return getCallingIntent(context, bookingInfo, bookingId, null, typeShow);
    }

    /**
     * Worked cases: type 2 becomes 1 with back allowed, types 1 and 3 keep their value with back
     * blocked, and type 0 keeps back allowed. A null bookingInfo yields a request holding only the
     * booking id and an empty list, and sets the flag to fetch details in onCreate.
     */
    public static Intent getCallingIntent(Context context, BookingInfo bookingInfo, String bookingId, SetPaymentServer setPaymentServer, int typeShow) {
        boolean isAllowBack = true;
        boolean updateBookingInfo = false;
        CheckoutRequest checkOutRequest;
        if (typeShow == TYPE_SHOW_CONFIRM_ORDER_2) {
            typeShow = 1;
        } else if (typeShow == TYPE_SHOW_CONFIRM_ORDER) {
            isAllowBack = false;
        } else if (typeShow == TYPE_SHOW_PAYMENT_DETAIL) {
            isAllowBack = false;
        }

        if (bookingInfo == null) {
            updateBookingInfo = true;
            checkOutRequest = new CheckoutRequest(bookingId, "", new ArrayList<>());
        } else {
            checkOutRequest = CheckoutRequest.getCheckOutByBooking(bookingInfo);
        }

        Intent i = new Intent(context, DeliveryPayment3rdActivity.class);
        i.putExtra(ALOW_BACK_FLAG, isAllowBack);
        i.putExtra(CHECKOUT_REQUEST, checkOutRequest);
        i.putExtra(EXTRA_TYPE_SHOW_FRAGMENT, typeShow);
        i.putExtra(UPDATE_BOOKING_INFO_FROM_SERVER_FLAG, updateBookingInfo);
        // Always true for intents built here; onBacktoSelectMeds uses it to return a result to the
        // caller.
        i.putExtra(EXTRA_IS_FROM_MAIN, true);
        if (setPaymentServer != null) {
            i.putExtra(NAVIGATE_PAYMENT_DETAIL, setPaymentServer);
        }
        return i;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle savedInstanceState) {

    }


    int typeShow = TYPE_SHOW_NORMAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isAllowBack = getIntent().getBooleanExtra(ALOW_BACK_FLAG, true);

        // The intent must carry a CheckoutRequest because it is used on the next line;
        // getCallingIntent always puts one.
        checkoutRequest = (CheckoutRequest) getIntent().getSerializableExtra(CHECKOUT_REQUEST);

        bookingId = checkoutRequest.getBookingId();
        socketManager = new SocketManager();
        boolean shouldUpdateBookingInfo = getIntent().getBooleanExtra(UPDATE_BOOKING_INFO_FROM_SERVER_FLAG, false);
        isFromMainActivity = getIntent().getBooleanExtra(EXTRA_IS_FROM_MAIN, false);

        // The first fragment waits until the details arrive, so it gets a request built from the
        // full booking; the loader is shown here and hidden in onCompleted.
        if (shouldUpdateBookingInfo) {
            toggleLoading(true);
            paymentSubscription.add(NetworkService.getBookingDetail(checkoutRequest.getBookingId()).subscribe(new SubscriberImpl<BookingInfo>() {
                @Override
                public void onNext(BookingInfo bookingInfo) {
                    checkoutRequest = CheckoutRequest.getCheckOutByBooking(bookingInfo);
                    showFragment();
                }

                @Override
                public void onCompleted() {
                    toggleLoading(false);
                }
            }));
        } else {
            showFragment();
        }


        setButtonLeftDrawable(R.drawable.icon_back_red);
    }

    private void showFragment() {
        // The show type is read from the intent again, not from the field's default.
        typeShow = getIntent().getIntExtra(EXTRA_TYPE_SHOW_FRAGMENT, TYPE_SHOW_NORMAL);
        if (typeShow != TYPE_SHOW_NORMAL) {
            if (typeShow == TYPE_SHOW_CONFIRM_ORDER) {
                pushFragment(ConfirmOrder3rdFragment.newInstance(checkoutRequest), Constants.TransitionType.NONE);
            } else if (typeShow == TYPE_SHOW_PAYMENT_DETAIL) {
                setPaymentServer = (SetPaymentServer) getIntent().getSerializableExtra(NAVIGATE_PAYMENT_DETAIL);
                // A status value of 7 routes to BookingCancellation; any other value opens the
                // payment detail for the stored method code.
                if (setPaymentServer.getStatusValue() == 7) {
                    pushFragment(BookingCancellation.newInstance(), Constants.TransitionType.NONE);
                } else {
                    pushFragment(PaymentDetail3rdFragment.newInstance(setPaymentServer.getPaymentMethodCode()), Constants.TransitionType.NONE);
                }
            }
        } else {
            pushFragment(CourierFragment.newInstance(checkoutRequest), Constants.TransitionType.NONE);
        }
    }


    @Override
    public void onBackPressed() {
        if (!isAllowBack) return;
        super.onBackPressed();
    }


    /**
     * Priority 1 delivers the event here before default-priority subscribers, and cancelling it
     * stops them from handling the same error; an empty title falls back to the generic alert
     * string.
     */
    @Subscribe(priority = 1)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent event) {
        EventBus.getDefault().cancelEventDelivery(event);
        String title = TextUtils.isEmpty(event.title) ? getString(R.string.alert) : event.title;
        showMessageOnUIThread(title, event.message);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration lasts only from onStart to onStop, so errors are shown only while the
        // activity is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        paymentSubscription.unsubscribe();
        super.onDestroy();
    }

    @Override
    public void onUpdateAddress(AddressInfo addressInfo) {
        // The back stack is cleared first, so only the courier screen built with the new delivery
        // address id remains.
        removeAllFagment();
        checkoutRequest.setDeliveryAddressId(addressInfo.getAddressID());
        pushFragment(CourierFragment.newInstance(checkoutRequest), Constants.TransitionType.NONE);
    }

    @Override
    public void onStartCheckPayment() {
        // Each socket update stores its payment response. A response with status 7 and reactivate
        // flag 0 shows the cancellation; otherwise a booking status above 4 (for example 5)
        // unsubscribes paymentSubscription and shows completion.
        socketManager.onSubscribeBooking(bookingId, bookingInfo -> {
            setPaymentServer = bookingInfo.getIndoSetPaymentResponse();
            if (bookingInfo.getIndoSetPaymentResponse() != null && bookingInfo.getIndoSetPaymentResponse().getStatusValue() == 7
                    && bookingInfo.getReactivateConsult() == 0) {
                pushFragment(BookingCancellation.newInstance(), Constants.TransitionType.NONE);
            } else if (bookingInfo.getStatusValue() > 4) {
                // Once a CompositeSubscription is unsubscribed, RxJava unsubscribes any
                // subscription later added to it straight away.
                paymentSubscription.unsubscribe();
                pushFragment(CompleteConsultationFragment.newInstance("LAYER_BOOKING", "3thPayment", bookingId), Constants.TransitionType.NONE);
            }
        });
    }

    @Override
    public void onStopCheckReactive() {
        socketManager.unSubscription();
    }

    @Override
    public void onStopCheckPayment() {
        socketManager.unSubscription();
    }

    @Override
    public void onStartCheckReactive() {
        // The booking status is checked first: above 4 shows completion. Otherwise reactivate flag
        // 1 with a payment response opens payment detail, and flag 2 returns to medicine
        // selection.
        socketManager.onSubscribeBooking(bookingId, bookingInfo -> {
            setPaymentServer = bookingInfo.getIndoSetPaymentResponse();

            if (bookingInfo.getStatusValue() > 4) {
                paymentSubscription.unsubscribe();
                pushFragment(CompleteConsultationFragment.newInstance("LAYER_BOOKING", "3thPayment", bookingId), Constants.TransitionType.NONE);
            } else if (bookingInfo.getReactivateConsult() == 1 && bookingInfo.getIndoSetPaymentResponse() != null) {
                pushFragment(PaymentDetail3rdFragment.newInstance(bookingInfo.getIndoSetPaymentResponse().getPaymentMethodCode()), Constants.TransitionType.NONE);

            } else if (bookingInfo.getReactivateConsult() == 2) {
                onBacktoSelectMeds(bookingInfo.getBookingId());
            }
        });
    }

    @Override
    public void onBacktoSelectMeds(String bookingId) {
        // A null id falls back to the booking id this activity was opened with.
        if (bookingId == null) {
            bookingId = this.bookingId;
        }

        // When opened through getCallingIntent, the caller gets RESULT_OK with back_select_med and
        // booking_id; otherwise the screen only closes.
        if (isFromMainActivity) {
            Intent i = new Intent();
            i.putExtra("back_select_med", true);
            i.putExtra("booking_id", bookingId);
            setResult(RESULT_OK, i);
            finish();
        } else finish();

    }

    @Override
    public void onShowBack(boolean isAllowBack) {
        // The toolbar button and the hardware back key are set together, so both follow the same
        // flag.
        btnBack.setVisibility(isAllowBack ? View.VISIBLE : View.GONE);
        this.isAllowBack = isAllowBack;
    }

    @Override
    public void onFinish() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public String getBookingId() {
        return bookingId;
    }

    @Override
    public SetPaymentServer getSetPaymentServer() {
        return setPaymentServer;
    }

    @Override
    public void checkShowBackMenu() {
        // Re-applies the current flag to the toolbar back button.
        onShowBack(isAllowBack);
    }
}
