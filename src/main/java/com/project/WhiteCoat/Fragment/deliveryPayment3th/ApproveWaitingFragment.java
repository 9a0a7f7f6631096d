/*
 * Shows a waiting screen while a booking awaits approval, with a pulsing circle, a one-page
 * carousel and a progress percentage. onCheckPayment opens a SocketManager subscription for the
 * booking and starts a 10-second timer. Each tick parses the consultation end date in the doctor's
 * timezone and posts a percentage update to the view. When the socket reports approval, the timer
 * stops, 100% is shown and the dispensed-medicine screen is pushed on the same layer. onPause ends
 * both the timer and the socket, and onResume starts them again once the timer is unsubscribed.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SnapHelper;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.CircleLoading;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.approval.AdsAdapter;
import com.project.WhiteCoat.Fragment.approval.model.AdsModel;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.joda.time.DateTime;

import rx.Observable;
import rx.Subscription;
import rx.schedulers.TimeInterval;

public class ApproveWaitingFragment extends BaseFragmentNew {
    private static final String EXTRA_BOOKING_ID = "booking_id";

    @BindView(R.id.tv_percent)
    PrimaryText tvPercent;
    @BindView(R.id.circle_loading)
    CircleLoading circleLoading;
    @BindView(R.id.view_circle)
    View viewCircle;
    @BindView(R.id.rcv_ads)
    RecyclerView rcvAds;
    @BindView(R.id.rcv_indicator)
    RecyclerView rcvIndicator;
    BookingInfo bookingInfo;
    SocketManager socketManager;
    /**
     * Defaults to empty and is replaced from the LAYER_NAME argument in onViewCreated; it names
     * both the push layer and the start of the pushed title.
     */
    private String layerId = "";
    /**
     * Interval timer; null until onCheckPayment first runs, then unsubscribed on pause and on
     * approval.
     */
    private Subscription subscription;

    public ApproveWaitingFragment() {
        // Required empty public constructor
    }

    /**
     * layerName travels in the arguments Bundle, while bookingInfo is only a field on this
     * instance.
     */
    public static ApproveWaitingFragment newInstance(String layerName, BookingInfo bookingInfo) {
        ApproveWaitingFragment fragment = new ApproveWaitingFragment();
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerName);
        fragment.setArguments(args);
        fragment.bookingInfo = bookingInfo;
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }

        // Passing the current typeface with BOLD keeps its family and adds weight.
        tvPercent.setTypeface(tvPercent.getTypeface(), Typeface.BOLD);
        onSetupUI();

        // Starts the socket and the timer; on the first onResume the subscription is still live,
        // so they are not started twice.
        onCheckPayment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_aprove;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.doctor_approval), 0);
        // Socket and timer end on pause, so they are made again when resuming.
        if (subscription != null && subscription.isUnsubscribed())
            onCheckPayment();
        startAnima();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (subscription != null)
            subscription.unsubscribe();
        // Socket subscriptions end on pause and are made again in onResume.
        socketManager.unSubscription();
    }

    public void onCheckPayment() {
        // A fresh SocketManager is made on each call, so the one unsubscribed in onPause is
        // replaced on resume.
        socketManager = new SocketManager();
        Log.d("YongQuan", "Connect waiting approval");
        socketManager.onSubscribeBooking(bookingInfo.getBookingId(), info -> {
            if (info.isApproved()) {
                // Stopping the timer first keeps a later tick from overwriting 100% with a capped
                // value of 90% or less.
                subscription.unsubscribe();
                tvPercent.setHtmlText(getString(R.string.percentage, "100%"));
                showMessage(getString(R.string.your_order_is_), getString(R.string.please_follow_the_next));
                // The pushed screen reuses layerId as its layer, and its title is layerId followed
                // by " Medication(s) / Service(s)".
                DispensedMedicineFragment dispensedMedicineFragment = DispensedMedicineFragment.newInstance(layerId
                        , "",
                        info);
                pushFragment(
                        layerId,
                        dispensedMedicineFragment,
                        layerId + " Medication(s) / Service(s)",
                        0,
                        true, false);
            }
        });
        // interval emits first after 10 seconds, so the percentage text is not set until then; the
        // TimeInterval value is not used.
        subscription = Observable.interval(10, TimeUnit.SECONDS)
                .timeInterval()
                .subscribe(new SubscriberImpl<TimeInterval<Long>>() {
                    @Override
                    public void onNext(TimeInterval<Long> count) {
                        // The end date is parsed again on every tick; only the current time
                        // changes between ticks.
                        Date createDate = DateTimeUtils.getDateFromStringTimeZone(
                                bookingInfo.getConsultEndDate(),
                                bookingInfo.getDoctorInfo().getTimezone()
                        );
                        DateTime dateTime = new DateTime(createDate);
                        // post moves the update onto the view's UI thread, because interval emits
                        // on RxJava's computation scheduler by default.
                        tvPercent.post(() -> calculatePercent(dateTime));
                    }
                });
    }

    private void startAnima() {
        // The pulse scales the circle between 80% and 100% around its centre, one second each way,
        // reversing without end.
        circleLoading.start();
        Animation a = new ScaleAnimation(0.8f, 1f, 0.8f, 1f,
                Animation.RELATIVE_TO_SELF,
                0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        a.setFillAfter(false);
        a.setDuration(1000);
        a.setRepeatCount(Animation.INFINITE);
        a.setRepeatMode(Animation.REVERSE);

        viewCircle.startAnimation(a);
    }


    /**
     * Minutes are whole minutes since the consultation end, truncated: 3 min 50 s gives minutePass
     * 3 and shows 30%; 9 minutes already reaches 90%; 12 minutes falls to the else branch and also
     * shows 90%.
     */
    private void calculatePercent(DateTime dateTime) {
        DateTime dateTimeNow = new DateTime();
        long secondPass = (dateTimeNow.getMillis() - dateTime.getMillis()) / 1000;
        long minutePass = secondPass / 60;

        // 10% per elapsed minute, capped at 90% until approval arrives
        if (minutePass <= 9) {
            tvPercent.setHtmlText(getString(R.string.percentage, (minutePass * 10) + "%"));
        } else {
            tvPercent.setHtmlText(getString(R.string.percentage, "90%"));
        }
    }

    private void onSetupUI() {
        // A horizontal list with PagerSnapHelper settles each swipe on one full page; only one
        // page is added.
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        rcvAds.setLayoutManager(layoutManager);
        SnapHelper snapHelper = new PagerSnapHelper();
        snapHelper.attachToRecyclerView(rcvAds);
        List<AdsModel> adsModels = new ArrayList<>();
        adsModels.add(new AdsModel(0, getString(R.string.please_hold_on_white), getString(R.string.we_are_validating_)));
        AdsAdapter adapter = new AdsAdapter(getContext(), adsModels);
        rcvAds.setAdapter(adapter);
    }
}
