/*
 * Builds a read-only list from the BookingInfo under "BOOKING_INFO": first the shared header, then
 * one inflated row for each prescription showing its name and patient instruction. Tapping a row
 * hands that prescription to the reminder screen, with null as the other extra. Each time the
 * screen resumes, onResume sets the menu bar and hides the tabs.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;

/**
 * The medicines prescribed in a consultation; tapping one sets a reminder for it.
 */
public class PrescriptionFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_prescription, container, false);
        // The bundle must hold a BookingInfo under this key; a missing entry leaves bookingInfo
        // null, and the getPrescriptionInfos call below fails on it.
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        DocumentViews.showHeader(view, bookingInfo);

        LinearLayout listLayout = view.findViewById(R.id.prescription_list);
        // A null list and an empty list both leave the section with no rows.
        if (bookingInfo.getPrescriptionInfos() != null) {
            for (PrescriptionInfo prescriptionInfo : bookingInfo.getPrescriptionInfos()) {
                // Passing the parent with attachToRoot false gives the row the list's layout
                // params but leaves attaching to the addView below, so each row is added once.
                View row = inflater.inflate(R.layout.item_prescription, listLayout, false);
                ((TextView) row.findViewById(R.id.prescription_tvName)).setText(prescriptionInfo.getName());
                ((TextView) row.findViewById(R.id.prescription_tvInstruction)).setText(prescriptionInfo.getPatientInstruction());
                // The lambda captures this iteration's prescriptionInfo, so each row opens the
                // reminder for its own medicine.
                row.setOnClickListener(v -> Navigator.showSetMedicationReminderScreen(getActivity(), null, prescriptionInfo));
                listLayout.addView(row);
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.prescription), 0);
        setTabVisibility(false);
    }
}
