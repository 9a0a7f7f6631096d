package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import rx.Subscription;

/**
 * The call screen of a consultation ("BOOKING_INFO", or "BOOKING_ID" alone). No video device is
 * driven here: a plain view stands where the doctor's picture would be. The booking is followed
 * over the socket, and a push about it reloads it; once the doctor has dispensed medicines
 * (status 4) the patient moves on to them, and a finished booking (above 4) shows the summary.
 */
public class VideoFragment1 extends BaseFragment {
    /**
     * One socket manager per fragment instance; it is released in onBookingUpdated or
     * onDestroyView.
     */
    private final SocketManager socketManager = new SocketManager();
    private String layerId;
    private String bookingId;
    /**
     * Set once. The socket and a push can both report the same change, and this keeps the next
     * screen from being pushed twice.
     */
    private boolean movedOn;
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        layerId = getArguments().getString("LAYER_NAME");
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        // Taken from "BOOKING_INFO" when present, otherwise from "BOOKING_ID".
        bookingId = bookingInfo != null ? bookingInfo.getBookingId() : getArguments().getString("BOOKING_ID");
        if (bookingInfo != null && bookingInfo.getDoctorInfo() != null) {
            ((TextView) view.findViewById(R.id.video_tvDoctor)).setText(bookingInfo.getDoctorInfo().getFullName());
        }
        // Updates arrive until unSubscription is called on leaving the call or on destroying the
        // view.
        socketManager.onSubscribeBooking(bookingId, this::onBookingUpdated);
        return view;
    }

    /**
     * The notification's content is not read; the booking is fetched again by id. The field holds
     * only the latest request, which onDestroyView cancels.
     */
    public void callbackPushNoti(NotificationInfo notificationInfo) {
        subscription = NetworkService.getBookingDetail(bookingId).subscribe(new SubscriberImpl<BookingInfo>() {
            @Override
            public void onNext(BookingInfo bookingInfo) {
                onBookingUpdated(bookingInfo);
            }
        });
    }

    private void onBookingUpdated(BookingInfo bookingInfo) {
        // Status 3 stays on the call, 4 opens the dispensed medicines, and 5 or more opens the
        // summary. Nothing happens after moving on.
        if (movedOn || bookingInfo.getStatusValue() < 4) {
            return;
        }
        Fragment next;
        String name;
        if (bookingInfo.getStatusValue() == 4) {
            next = DispensedMedicineFragment.newInstance(layerId, bookingId, bookingInfo);
            name = layerId + " Medication(s) / Service(s)";
        } else {
            next = CompleteConsultationFragment.newInstance(layerId, "", bookingInfo);
            name = layerId + " Summary";
        }
        // The call screen is left for good, so it is taken off the stack first.
        movedOn = true;
        socketManager.unSubscription();
        popupAllFragments();
        pushFragment(layerId, next, name, 0, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // No menu bar and no tab bar during the call.
        setMenuVisibility(false, 0, "", 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // Stops both update sources so neither can push a screen after the view is gone.
        socketManager.unSubscription();
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
