/*
 * Shows a booking's medical certificate. The booking travels in the arguments as a Serializable,
 * DocumentViews.showHeader fills the shared document header, and the period line is built from the
 * certificate's begin and end dates.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

/**
 * The medical certificate of a consultation: its period and the doctor's note.
 */
public class CertificateDocumentFragment extends BaseFragment {
    private static final String ARG_BOOKING_INFO = "BOOKING_INFO";

    public static CertificateDocumentFragment newInstance(BookingInfo bookingInfo) {
        Bundle args = new Bundle();
        // newInstance is the only path in this class that sets the arguments read in onCreateView.
        args.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        CertificateDocumentFragment fragment = new CertificateDocumentFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_certificate_document, container, false);
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable(ARG_BOOKING_INFO);
        DocumentViews.showHeader(view, bookingInfo);

        // Both dates are expected as yyyy-MM-dd and are each reformatted to d MMM yyyy. The day
        // count from Utility.getDifferentInDays fills the third placeholder of certificate_period
        // as a string.
        String begin = bookingInfo.getMedicalCertificationBeginDate();
        String end = bookingInfo.getMedicalCertificationEndDate();
        ((TextView) view.findViewById(R.id.certificate_tvPeriod)).setText(getString(R.string.certificate_period,
                Utility.getDateFormat("yyyy-MM-dd", "d MMM yyyy", begin), Utility.getDateFormat("yyyy-MM-dd", "d MMM yyyy", end),
                String.valueOf(Utility.getDifferentInDays(begin, end))));
        ((TextView) view.findViewById(R.id.certificate_tvNote)).setText(bookingInfo.getMCAdditonalNote());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reapplied on each resume so the app bar and the hidden tab bar are restored after a
        // screen pushed on top changes them.
        setMenuVisibility(true, 1, getString(R.string.medical_certificate), 0);
        setTabVisibility(false);
    }
}
