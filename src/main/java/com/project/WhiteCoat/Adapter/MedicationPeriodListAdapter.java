package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Parser.MedicationUsagePeriodInfo;

import java.util.List;

/**
 * How long a medication has been taken, for one medication row. The pick is reported with the
 * row's position and its trash layout; the type is 0, since the row's callback needs none.
 */
public class MedicationPeriodListAdapter extends DropDownListAdapter<MedicationUsagePeriodInfo> {
    private final PopupCallback popupCallback;
    private final int position;
    /**
     * The trash layout and position are passed back unchanged, so the callback can reach the row
     * that opened this list.
     */
    private final RelativeLayout trashLayout;

    public MedicationPeriodListAdapter(Context context, List<MedicationUsagePeriodInfo> periodInfos, String searchText,
                                       AutoCompleteTextView textView, PopupCallback popupCallback, int position,
                                       RelativeLayout trashLayout) {
        super(context, periodInfos, searchText, textView);
        this.popupCallback = popupCallback;
        this.position = position;
        this.trashLayout = trashLayout;
    }

    @Override
    String getName(MedicationUsagePeriodInfo item) {
        // The name is both the row label and the text written into the field on a pick.
        return item.getName();
    }

    @Override
    void onPicked(MedicationUsagePeriodInfo item) {
        // The type is 0 for every period pick, so this row's report is told apart only by what
        // goes with it, not by the type.
        popupCallback.callBackPopup(item, 0, position, trashLayout);
    }
}
