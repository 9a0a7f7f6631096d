/*
 * Builds a priced list of a booking's extra services from the BOOKING_INFO argument. The shared
 * document header is filled first. Then each service adds one row, with its name and provider
 * combined through a string resource and its price formatted as money. A null service list leaves
 * only the header.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.MedicalService;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

/**
 * The other medical services ordered in a consultation, with their providers and prices.
 */
public class MedicalServicesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medical_services, container, false);
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        DocumentViews.showHeader(view, bookingInfo);

        LinearLayout listLayout = view.findViewById(R.id.medical_services_list);
        if (bookingInfo.medicalServices != null) {
            for (MedicalService service : bookingInfo.medicalServices) {
                // service_with_provider receives nameDisplay first and providerName second. The
                // price goes through getMoneyFormatted into the value column.
                DocumentViews.addLine(listLayout, getString(R.string.service_with_provider, service.nameDisplay,
                        service.providerName), Utility.getMoneyFormatted(service.price));
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.other_services), 0);
        setTabVisibility(false);
    }
}
