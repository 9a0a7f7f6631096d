/*
 * Lists a consultation's dispensed medicines as check boxes and routes Next to either the delivery
 * schedule or the order confirmation. onCreateView uses the booking passed in the arguments when
 * there is one. Otherwise it fetches the booking by id and writes the result back into the
 * arguments, so a later rebuild of the view uses the stored booking without another request.
 * Ticking a box sets the flag on the PrescriptionInfo held by that booking, and onNext reads those
 * flags through isChosenAtLeastOne. A subscription exists only on the fetch path.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.TrackingUtils;

import rx.Subscription;

/**
 * The medicines the doctor dispensed after a consultation; the patient ticks the ones to buy.
 * Next goes on to the delivery address when something is ticked (always for Indonesian members,
 * whose address leads on to the courier flow), and straight to the order confirmation otherwise. Given only a booking id, the
 * booking is loaded first.
 */
public class DispensedMedicineFragment extends BaseFragment {
    /**
     * Layer on which onNext pushes the next screen.
     */
    private static final String ARG_LAYER = "LAYER_NAME";
    private static final String ARG_BOOKING_ID = "BOOKING_ID";
    private static final String ARG_BOOKING_INFO = "BOOKING_INFO";

    /**
     * Stays null when the booking came in the arguments, because no request is made then.
     */
    private Subscription subscription;

    public static DispensedMedicineFragment newInstance(String layerId, String bookingId, BookingInfo bookingInfo) {
        Bundle args = new Bundle();
        args.putString(ARG_LAYER, layerId);
        args.putString(ARG_BOOKING_ID, bookingId);
        args.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        DispensedMedicineFragment fragment = new DispensedMedicineFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dispensed_medicine, container, false);
        // A booking given to newInstance skips the network request entirely.
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable(ARG_BOOKING_INFO);
        if (bookingInfo != null) {
            showBooking(view, inflater, bookingInfo);
        } else {
            subscription = NetworkService.getBookingDetail(getArguments().getString(ARG_BOOKING_ID))
                    .subscribe(new SubscriberImpl<BookingInfo>() {
                        @Override
                        public void onNext(BookingInfo info) {
                            // Stored in the arguments so that the next onCreateView takes the
                            // first branch and shows this booking, with its current ticks, instead
                            // of requesting it again.
                            getArguments().putSerializable(ARG_BOOKING_INFO, info);
                            showBooking(view, inflater, info);
                        }
                    });
        }
        return view;
    }

    private void showBooking(View view, LayoutInflater inflater, BookingInfo bookingInfo) {
        LinearLayout listLayout = view.findViewById(R.id.dispensed_medicine_list);
        // Cleared first so that a second call does not append a duplicate set of rows.
        listLayout.removeAllViews();
        if (bookingInfo.getPrescriptionInfos() != null) {
            for (PrescriptionInfo prescriptionInfo : bookingInfo.getPrescriptionInfos()) {
                CheckBox checkBox = (CheckBox) inflater.inflate(R.layout.item_dispensed_medicine, listLayout, false);
                checkBox.setText(prescriptionInfo.getName());
                // The initial tick comes from the model, so choices already made on this booking
                // are restored.
                checkBox.setChecked(prescriptionInfo.isSelected());
                // Writes straight into the prescription, so the booking itself carries the
                // patient's choice to the next screen.
                checkBox.setOnCheckedChangeListener((button, checked) -> prescriptionInfo.setSelected(checked));
                listLayout.addView(checkBox);
            }
        }
        view.findViewById(R.id.dispensed_medicine_btnNext).setOnClickListener(v -> onNext(bookingInfo));
    }

    private void onNext(BookingInfo bookingInfo) {
        String layerId = getArguments().getString(ARG_LAYER);
        // Tracked before branching, so both routes report the same cost from
        // getTotalCostPrescription.
        TrackingUtils.trackingDispensedMedicine(bookingInfo, bookingInfo.getTotalCostPrescription());
        // Example: a non-Indonesian member with no box ticked goes to confirmation with
        // COLLECT_TYPE 0. An Indonesian member goes to the delivery screen even with nothing
        // ticked.
        if (MasterDataUtils.getInstance().isIndonesianUser() || bookingInfo.isChosenAtLeastOne()) {
            // 2 is home delivery; the delivery screen may still switch to express.
            pushFragment(layerId, DeliveryScheduleFragment.newInstance(layerId, 2, bookingInfo),
                    layerId + " Delivery Address", 0, true, false);
        } else {
            // These arguments are built by hand with literal keys, so the keys must match the
            // names ConfirmOrderFragment reads.
            Bundle args = new Bundle();
            args.putString("LAYER_NAME", layerId);
            args.putInt("COLLECT_TYPE", 0);
            args.putSerializable("ALLOW_GO_BACK", true);
            args.putString("TYPE_BOOKING", bookingInfo.getType());
            args.putSerializable("BOOKING_INFO", bookingInfo);
            ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
            confirmOrderFragment.setArguments(args);
            pushFragment(layerId, confirmOrderFragment, layerId + " Payment Details", 0, true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // Null when the booking came from the arguments and no request was made.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
