/*
 * Shows a consultation summary from a booking that is passed in or fetched by id, then routes the
 * Done button according to the host and the screen it was opened from. A fetched booking is
 * written back into the arguments, so a later onCreateView on the same fragment shows it without
 * fetching again. The request subscription lives only as long as the view.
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
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import rx.Subscription;

/**
 * Summary of a finished consultation: who saw whom, when, and the diagnosis. Given only a booking
 * id, it loads the booking first. Done closes the third-party payment screen, goes back to the
 * history list when opened from it, or else returns to the booking tab.
 */
public class CompleteConsultationFragment extends BaseFragment {
    private static final String ARG_LAYER = "LAYER_NAME";
    private static final String ARG_FROM = "FROM_SCREEN";
    private static final String ARG_BOOKING_INFO = "BOOKING_INFO";
    private static final String ARG_BOOKING_ID = "BOOKING_ID";

    /**
     * The pending booking request, if any. It is unsubscribed in onDestroyView.
     */
    private Subscription subscription;

    public static CompleteConsultationFragment newInstance(String layerId, String fromScreen, BookingInfo bookingInfo) {
        Bundle args = new Bundle();
        args.putString(ARG_LAYER, layerId);
        args.putString(ARG_FROM, fromScreen);
        args.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        CompleteConsultationFragment fragment = new CompleteConsultationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public static CompleteConsultationFragment newInstance(String layerId, String fromScreen, String bookingId) {
        // Builds with a null booking and then adds the id to the same arguments, which makes
        // onCreateView take the fetch path.
        CompleteConsultationFragment fragment = newInstance(layerId, fromScreen, (BookingInfo) null);
        fragment.getArguments().putString(ARG_BOOKING_ID, bookingId);
        return fragment;
    }

    public static CompleteConsultationFragment newInstance(String layerId, BookingInfo bookingInfo) {
        // An empty origin means Done never takes the history path.
        return newInstance(layerId, "", bookingInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_complete_consultation, container, false);
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable(ARG_BOOKING_INFO);
        if (bookingInfo != null) {
            showBooking(view, bookingInfo);
        } else {
            subscription = NetworkService.getBookingDetail(getArguments().getString(ARG_BOOKING_ID))
                    .subscribe(new SubscriberImpl<BookingInfo>() {
                        @Override
                        public void onNext(BookingInfo info) {
                            getArguments().putSerializable(ARG_BOOKING_INFO, info);
                            showBooking(view, info);
                        }
                    });
        }
        view.findViewById(R.id.complete_consultation_btnDone).setOnClickListener(v -> onDoneClick());
        return view;
    }

    private void showBooking(View view, BookingInfo bookingInfo) {
        DocumentViews.showHeader(view, bookingInfo);
        ((TextView) view.findViewById(R.id.complete_consultation_tvDiagnosis)).setText(bookingInfo.getDiagnosis());
    }

    private void onDoneClick() {
        // Checked first: when the host activity implements OnDeliveryPayment3rdContact, that
        // activity handles Done itself.
        if (getActivity() instanceof OnDeliveryPayment3rdContact) {
            ((OnDeliveryPayment3rdContact) getActivity()).onFinish();
        } else if ("Consultation History".equals(getArguments().getString(ARG_FROM))) {
            onBackPressed();
        } else {
            // Clears the current layer, switches to the booking layer, clears that layer as well
            // and then shows it.
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Outside MainActivity, main() would return null and the app-bar calls would throw, so
        // they are made only under that host.
        if (getActivity() instanceof MainActivity) {
            setMenuVisibility(true, 0, getString(R.string.consultation_summary), 0);
            setTabVisibility(false);
        }
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing stops onNext from writing into a view that no longer exists.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
