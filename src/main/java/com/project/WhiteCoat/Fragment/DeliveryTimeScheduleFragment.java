/*
 * Runs the delivery-time step. onCreateView lists the time slots from the main screen's settings
 * as radio buttons. Next sends the booking, address, chosen slot and delivery type to the
 * cost-calculation API under request id 10003, and callbackJson receives the answer. A priced
 * booking is merged into the booking from the arguments and handed to ConfirmOrderFragment along
 * with the other checkout arguments. Any other answer is shown as an alert.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.TimeSlotInfo;
import com.project.WhiteCoat.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Second step of the delivery choice: the delivery address chosen before ("ADDRESS") is shown
 * and a delivery time slot is picked; Next has the server price the delivery and opens the order
 * confirmation with the priced booking.
 */
public class DeliveryTimeScheduleFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_delivery_time_schedule, container, false);
        Bundle args = getArguments();
        BookingInfo bookingInfo = (BookingInfo) args.getSerializable("BOOKING_INFO");
        // BOOKING_INFO and ADDRESS must be in the arguments, because the address is dereferenced
        // right away.
        AddressInfo addressInfo = (AddressInfo) args.getSerializable("ADDRESS");
        ((TextView) view.findViewById(R.id.delivery_time_tvAddress)).setText(addressInfo.getDeliveryAddressDisplay());

        List<TimeSlotInfo> timeSlots = getSettingInfo().getTimeslotInfoList();
        RadioGroup rgTimeSlots = view.findViewById(R.id.delivery_time_rgSlots);
        if (timeSlots != null) {
            for (int i = 0; i < timeSlots.size(); i++) {
                RadioButton radioButton = new RadioButton(getContext());
                // Ids start at 1 and map back to list positions as checkedId - 1. For example, the
                // third slot gets id 3 and is read from index 2, while View.NO_ID (-1) means
                // nothing is picked.
                radioButton.setId(i + 1);
                radioButton.setText(getString(R.string.time_range, timeSlots.get(i).getStartTime(), timeSlots.get(i).getEndTime()));
                rgTimeSlots.addView(radioButton);
            }
        }

        view.findViewById(R.id.delivery_time_btnNext).setOnClickListener(v -> {
            int checkedId = rgTimeSlots.getCheckedRadioButtonId();
            if (checkedId == View.NO_ID) {
                showMessage(getString(R.string.delivery_time), getString(R.string.select_delivery_time_prompt));
                return;
            }
            // The delivery is priced by the server first (as the self-collect path does); the
            // priced booking carries the delivery type, address and time slot.
            JSONObject params = new JSONObject();
            // If a JSONException is thrown, params keeps only the keys put before it, and the
            // request is still sent.
            try {
                params.put("booking_id", bookingInfo.getBookingId());
                params.put("medications", bookingInfo.getSelectedMedsAndPackages());
                // Sent empty on this delivery path.
                params.put("pharmacy_id", "");
                params.put("delivery_address_id", addressInfo.getMemberDeliveryAddressId());
                params.put("delivery_timeslot_id", timeSlots.get(checkedId - 1).getId());
                // COLLECT_TYPE 3 is sent as "express". Every other value, including a missing key
                // (read as 0), is sent as "deliver".
                params.put("delivery_type", args.getInt("COLLECT_TYPE") == 3 ? "express" : "deliver");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request id 10003 ties the answer to its branch in callbackJson, and this fragment is
            // the callback.
            new ConnectionAsyncTask(getContext(), 1, APIConstants.API_CALCULATION_COST, params, this, 10003, true, 2);
        });
        return view;
    }

    @Override
    public void callbackJson(Object object, int id, int type, View view) {
        // Answers to any other request id go to the empty default in BaseFragment.
        if (id != 10003) {
            super.callbackJson(object, id, type, view);
        } else if (!(object instanceof BookingInfo)) {
            // A StatusInfo carries the server's own message. Anything else that is not a
            // BookingInfo gets the generic parsing-error text.
            showMessage(getString(R.string.alert), object instanceof StatusInfo ? ((StatusInfo) object).getMessage()
                    : getString(R.string.error_in_parsing_json));
        } else {
            Bundle args = getArguments();
            BookingInfo bookingInfo = (BookingInfo) args.getSerializable("BOOKING_INFO");
            // The server's priced booking is merged via updateBookingInfo into the booking from
            // the arguments. That merged booking is what ConfirmOrderFragment receives.
            bookingInfo.updateBookingInfo((BookingInfo) object);
            Bundle confirmArgs = new Bundle();
            String layerId = args.getString("LAYER_NAME");
            confirmArgs.putString("LAYER_NAME", layerId);
            // The remaining checkout arguments are copied across unchanged, and ALLOW_GO_BACK is
            // always true from this step.
            confirmArgs.putInt("COLLECT_TYPE", args.getInt("COLLECT_TYPE"));
            confirmArgs.putSerializable("ALLOW_GO_BACK", true);
            confirmArgs.putSerializable("CARD", args.getSerializable("CARD"));
            confirmArgs.putString("TYPE_BOOKING", args.getString("TYPE_BOOKING"));
            confirmArgs.putSerializable("BOOKING_INFO", bookingInfo);
            confirmArgs.putString(ConfirmOrderFragment.EXTRA_CHANGE_ADDRESS_DURING_CONFIRM,
                    args.getString(ConfirmOrderFragment.EXTRA_CHANGE_ADDRESS_DURING_CONFIRM));
            ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
            confirmOrderFragment.setArguments(confirmArgs);
            pushFragment(layerId, confirmOrderFragment, layerId + " Payment Details", 0, true, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Type 1 and backtype 0 configure the app bar as MainActivity.setMenuVisibility defines.
        // The tab bar stays hidden on this screen.
        setMenuVisibility(true, 1, getString(R.string.delivery_time), 0);
        setTabVisibility(false);
    }
}
