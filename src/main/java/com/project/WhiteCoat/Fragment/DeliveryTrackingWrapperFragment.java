/*
 * Shows the delivery state of one booking. newInstance stores the booking id in the arguments.
 * onCreateView inflates the layout and subscribes to the booking-detail request. The result fills
 * the status, address and time-slot views and wires the change-address button. The subscription
 * lives in a field from onCreateView until onDestroyView unsubscribes it. The change-address
 * button pushes the delivery schedule screen, with the loaded booking, onto the activity's current
 * layer.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import rx.Subscription;

/**
 * Where the medicines of a booking are: the delivery status, address and time slot, loaded by
 * booking id. The address can still be changed from here.
 */
public class DeliveryTrackingWrapperFragment extends BaseFragment {
    /**
     * Key under which newInstance stores the booking id and onCreateView reads it back.
     */
    private static final String ARG_BOOKING_ID = "BOOKING_ID";

    /**
     * Assigned on every onCreateView and released in onDestroyView.
     */
    private Subscription subscription;

    public static DeliveryTrackingWrapperFragment newInstance(String bookingId) {
        Bundle args = new Bundle();
        args.putString(ARG_BOOKING_ID, bookingId);
        DeliveryTrackingWrapperFragment fragment = new DeliveryTrackingWrapperFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_tracking, container, false);
        // Reads the id written by newInstance. The response is handled in onNext, which captures
        // the view inflated by this call, so it writes into this view hierarchy only.
        subscription = NetworkService.getBookingDetail(getArguments().getString(ARG_BOOKING_ID))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        ((TextView) view.findViewById(R.id.delivery_tracking_tvStatus)).setText(bookingInfo.getDeliveryStatusDisplay());
                        // Address and time slot may be absent. Their text views then keep whatever
                        // the layout shows.
                        if (bookingInfo.getAddressInfo() != null) {
                            ((TextView) view.findViewById(R.id.delivery_tracking_tvAddress)).setText(
                                    bookingInfo.getAddressInfo().getDeliveryAddressDisplay());
                        }
                        // time_range receives the start time as its first argument and the end
                        // time as its second.
                        if (bookingInfo.getTimeSlotInfo() != null) {
                            ((TextView) view.findViewById(R.id.delivery_tracking_tvTime)).setText(getString(R.string.time_range,
                                    bookingInfo.getTimeSlotInfo().getStartTime(), bookingInfo.getTimeSlotInfo().getEndTime()));
                        }
                        // The click listener is set only after the booking arrives, because the
                        // next screen needs bookingInfo. Until then a tap on the button does
                        // nothing here.
                        view.findViewById(R.id.delivery_tracking_btnChangeAddress).setOnClickListener(v -> {
                            // The layer is read from MainActivity at click time, so the host must
                            // be a MainActivity. The pushed screen is tagged with the layer id
                            // followed by " Delivery Address".
                            String layerId = ((MainActivity) getActivity()).getmCurrentLayer();
                            pushFragment(layerId, DeliveryScheduleFragment.newInstance(layerId, bookingInfo),
                                    layerId + " Delivery Address", 0, true, false);
                        });
                    }
                });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.delivery_status), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // The field is always set in onCreateView, so no null check is needed. Unsubscribing stops
        // a late onNext from touching views that are already gone.
        subscription.unsubscribe();
        super.onDestroyView();
    }
}
