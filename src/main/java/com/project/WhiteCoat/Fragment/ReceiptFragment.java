/*
 * Builds a receipt as label-and-amount lines in one list, and picks its source by which argument
 * is present. A BookingInfo under "BOOKING_INFO" fills the header and four money lines. Without
 * it, the header is hidden and each medicine of the refill under "REFILL_BOOKING_INFO" becomes a
 * line with no amount.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

/**
 * The receipt of a consultation ("BOOKING_INFO": fees and total) or of a medicine refill
 * ("REFILL_BOOKING_INFO": the medicines bought).
 */
public class ReceiptFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_receipt, container, false);
        LinearLayout listLayout = view.findViewById(R.id.receipt_list);
        View header = view.findViewById(R.id.receipt_header);

        // The booking takes precedence whenever it is present; the refill key is read only when it
        // is absent.
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        if (bookingInfo != null) {
            DocumentViews.showHeader(header, bookingInfo);
            // Every amount goes through Utility.getMoneyFormatted, and lines appear in call order,
            // so the grand total stays last.
            DocumentViews.addLine(listLayout, getString(R.string.consultation_fees), Utility.getMoneyFormatted(bookingInfo.getTotalCostConsulation()));
            DocumentViews.addLine(listLayout, getString(R.string.medication), Utility.getMoneyFormatted(bookingInfo.getTotalCostPrescription()));
            DocumentViews.addLine(listLayout, getString(R.string.delivery_charge), Utility.getMoneyFormatted(bookingInfo.getDeliveryFee()));
            DocumentViews.addLine(listLayout, getString(R.string.grand_total2), Utility.getMoneyFormatted(bookingInfo.getGrandTotalPayment()));
        } else {
            header.setVisibility(View.GONE);
            // This branch needs the refill entry and its medicine list to be non-null, because
            // both are used without checks.
            RefillMedicineInfo refillInfo = (RefillMedicineInfo) getArguments().getSerializable("REFILL_BOOKING_INFO");
            for (MedicineInfo medicineInfo : refillInfo.getMedicineInfoList()) {
                // Refill lines carry no price, so the amount column gets an empty string.
                DocumentViews.addLine(listLayout, medicineInfo.getName(), "");
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.receipt), 0);
        setTabVisibility(false);
    }
}
