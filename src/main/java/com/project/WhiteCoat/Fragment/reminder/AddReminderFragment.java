package com.project.WhiteCoat.Fragment.reminder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

/**
 * Starts a new reminder: either for one of the medicines prescribed in past consultations, or for
 * a medicine typed in by hand. Both go on to the set-reminder form.
 */
public class AddReminderFragment extends BaseFragmentNew {
    private static final int PAGE_SIZE = 20;

    public static AddReminderFragment newInstance() {
        return new AddReminderFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_add_reminder;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();
        setToolbarTitle(getString(R.string.add_reminder));
        view.findViewById(R.id.add_reminder_btnManual).setOnClickListener(v ->
                pushFragment(SetReminderFragment.newInstance((PrescriptionInfo) null), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT));

        LinearLayout listLayout = view.findViewById(R.id.add_reminder_list);
        subscription.add(NetworkService.getMedicationReminderBookingHistory(1, PAGE_SIZE)
                .subscribe(new SubscriberImpl<JsonElement>() {
                    @Override
                    public void onNext(JsonElement data) {
                        listLayout.removeAllViews();
                        if (data == null || !data.isJsonArray()) {
                            return;
                        }
                        JsonArray prescriptions = data.getAsJsonArray();
                        for (JsonElement element : prescriptions) {
                            try {
                                addPrescription(listLayout, ParserHelper.parsePrescriptionInfo(new JSONObject(element.toString())));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }));
    }

    private void addPrescription(LinearLayout listLayout, PrescriptionInfo prescriptionInfo) {
        if (prescriptionInfo == null) {
            return;
        }
        View row = LayoutInflater.from(getContext()).inflate(R.layout.item_prescription, listLayout, false);
        ((TextView) row.findViewById(R.id.prescription_tvName)).setText(prescriptionInfo.getName());
        ((TextView) row.findViewById(R.id.prescription_tvInstruction)).setText(prescriptionInfo.getPatientInstruction());
        row.setOnClickListener(v ->
                pushFragment(SetReminderFragment.newInstance(prescriptionInfo), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT));
        listLayout.addView(row);
    }
}
