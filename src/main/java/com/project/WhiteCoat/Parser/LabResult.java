/*
 * Maps one lab screening record from JSON and turns its vital signs into display items. Identity
 * rests on the lab id alone, and getBPPulseItem reads the three numeric readings to build zero,
 * one or two BPPulseItem entries, blood pressure first, then heart rate, each tagged with the
 * caller's isFirstItem flag.
 */
package com.project.WhiteCoat.Parser;

import android.content.Context;

import com.google.gson.annotations.SerializedName;
import com.project.WhiteCoat.Adapter.item.BPPulseItem;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class LabResult {
    @SerializedName("Vendor")
    public String vendor;
    @SerializedName("LabRefNumber")
    public String labRefNumber;
    @SerializedName("PatientName")
    public String patientName;
    @SerializedName("LabBloodPressureTopValue")
    public double labBloodPressureTopValue;
    @SerializedName("LabBloodPressureBottomValue")
    public double labBloodPressureBottomValue;
    @SerializedName("LabHeartRate")
    public double labHeartRate;
    @SerializedName("LabId")
    public String labId;
    @SerializedName("LabScreeningDate")
    public String labScreeningDate;
    @SerializedName("LabScreeningTime")
    public String labScreeningTime;
    @SerializedName("LabName")
    public String labName;
    @SerializedName("LabResultPDF")
    public String labResultPDF;


    /**
     * Two results are equal when the other's labId is non-null and equal to this one's, so a
     * result with a null labId equals no LabResult, itself included; other types fall back to
     * identity.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LabResult) {
            String id = ((LabResult) obj).labId;
            return id != null && id.equals(this.labId);
        }
        return super.equals(obj);

    }

    public List<BPPulseItem> getBPPulseItem(Context context, boolean isFirstItem) {

        List<BPPulseItem> items = new ArrayList<>();
        // A reading of zero, as when the key is absent and Gson leaves the default, counts as
        // missing; either side being positive is enough, so top 120 with bottom 0 still yields a
        // blood pressure item.
        boolean hasBPModel = labBloodPressureBottomValue > 0 || labBloodPressureTopValue > 0;
        if (hasBPModel) {
            // The top value comes first, then the bottom, joined by a slash, each passed through
            // Utility.removeDecimal.
            String s = Utility.removeDecimal(labBloodPressureTopValue) + "/" + Utility.removeDecimal(labBloodPressureBottomValue);
            BPPulseItem.BPPulseModel model = new BPPulseItem.BPPulseModel();
            model.setTitle(R.string.blood_pressure);
            model.setValue(s);
            model.setUnit(R.string.mmHg);
            model.setImageId(R.drawable.ic_blood_drop);
            model.setImageIdBlue(R.drawable.ic_blood_drop_blue);
            items.add(new BPPulseItem(model, isFirstItem));
        }

        // Heart rate gets its own item only when positive, independent of the blood pressure check
        // above.
        boolean hasPulseRate = labHeartRate > 0;
        if (hasPulseRate) {
            BPPulseItem.BPPulseModel model = new BPPulseItem.BPPulseModel();
            model.setTitle(R.string.heart_rate);
            model.setValue(Utility.removeDecimal(labHeartRate));
            model.setUnit(R.string.BPM);
            model.setImageId(R.drawable.ic_heart);
            model.setImageIdBlue(R.drawable.ic_heart_blue);
            items.add(new BPPulseItem(model, isFirstItem));
        }


        return items;
    }


}
