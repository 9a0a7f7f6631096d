/*
 * Fills the refill summary from the RefillMedicineInfo under "REFILL_MEDICATION_LIST": one text
 * row per medicine, then the address and the time range when each is present. What Done does is
 * fixed when the view is created, based on "FROM_SCREEN". From the history list it simply goes
 * back. Otherwise it clears the current layer, switches to the booking layer, clears that layer
 * too and shows it.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.R;

/**
 * Summary of a medicine refill order ("REFILL_MEDICATION_LIST"): the medicines, where and when
 * they are delivered. Done goes back to the history list when opened from it ("FROM_SCREEN"),
 * and to the booking tab after a purchase.
 */
public class RefillMedicationSummyFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_refill_summary, container, false);
        RefillMedicineInfo refillInfo = (RefillMedicineInfo) getArguments().getSerializable("REFILL_MEDICATION_LIST");
        // Only the exact string "Consultation History" counts; a missing or different value, null
        // included, takes the booking-tab path.
        boolean fromHistory = "Consultation History".equals(getArguments().getString("FROM_SCREEN"));

        LinearLayout listLayout = view.findViewById(R.id.refill_summary_list);
        if (refillInfo.getMedicineInfoList() != null) {
            for (MedicineInfo medicineInfo : refillInfo.getMedicineInfoList()) {
                // item_text_row must have a TextView as its root, or this cast throws.
                TextView row = (TextView) inflater.inflate(R.layout.item_text_row, listLayout, false);
                row.setText(medicineInfo.getName());
                listLayout.addView(row);
            }
        }
        if (refillInfo.getDeliveryAddress() != null) {
            ((TextView) view.findViewById(R.id.refill_summary_tvAddress)).setText(refillInfo.getDeliveryAddress().getDeliveryAddressDisplay());
        }
        // The start and end times go into the time_range string exactly as the slot returns them.
        if (refillInfo.getTimeSlotInfo() != null) {
            ((TextView) view.findViewById(R.id.refill_summary_tvTime)).setText(getString(R.string.time_range,
                    refillInfo.getTimeSlotInfo().getStartTime(), refillInfo.getTimeSlotInfo().getEndTime()));
        }

        view.findViewById(R.id.refill_summary_btnDone).setOnClickListener(v -> {
            if (fromHistory) {
                onBackPressed();
            } else {
                // The order matters: the first popupAllFragments clears the layer that is current
                // now, setCurrentLayer then switches, and the second call clears the booking layer
                // before setFragment shows it.
                popupAllFragments();
                setCurrentLayer("LAYER_BOOKING");
                popupAllFragments();
                setFragment("LAYER_BOOKING");
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.refill_medication), 0);
        setTabVisibility(false);
    }
}
