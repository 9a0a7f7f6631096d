package com.project.WhiteCoat.Fragment;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;

/**
 * Pieces shared by the consultation documents and other simple lists: the heading
 * (layout_document_header) and name/value rows (item_document_line).
 */
public final class DocumentViews {

    /**
     * This class holds only static helpers, and the private constructor keeps it from being
     * instantiated.
     */
    private DocumentViews() {
    }

    /**
     * Patient, doctor, consultation code and date of the booking.
     */
    static void showHeader(View root, BookingInfo bookingInfo) {
        // A child's consultation is issued under the child's name, any other under the member's.
        ProfileInfo2 patient = bookingInfo.getChildProfileInfo() != null
                ? bookingInfo.getChildProfileInfo() : MasterDataUtils.getInstance().getProfileInfo();
        ((TextView) root.findViewById(R.id.document_tvPatient)).setText(patient != null ? patient.getFullName() : "");
        ((TextView) root.findViewById(R.id.document_tvDoctor)).setText(
                bookingInfo.getDoctorInfo() != null ? bookingInfo.getDoctorInfo().getFullName() : "");
        ((TextView) root.findViewById(R.id.document_tvCode)).setText(bookingInfo.getCode());
        ((TextView) root.findViewById(R.id.document_tvDate)).setText(
                Utility.formatHistoryBookingDate(bookingInfo.getConsultEndDate()));
    }

    /**
     * Appends a row with the name on the left and the value on the right, and returns it.
     */
    public static View addLine(LinearLayout listLayout, String name, String value) {
        // The row is inflated with the list as parent but not attached, so it gets the list's
        // layout params. addView then attaches it once.
        View row = LayoutInflater.from(listLayout.getContext()).inflate(R.layout.item_document_line, listLayout, false);
        ((TextView) row.findViewById(R.id.document_line_tvName)).setText(name);
        ((TextView) row.findViewById(R.id.document_line_tvValue)).setText(value);
        // Rows are appended in call order, so the caller decides the order of the list.
        listLayout.addView(row);
        // The row is returned so a caller can still adjust it after it is added.
        return row;
    }
}
