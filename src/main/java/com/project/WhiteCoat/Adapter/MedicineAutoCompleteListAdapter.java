package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;

import java.util.List;

/**
 * Drugs matching what was typed, for one medication or allergy row; a pick is reported with the
 * given type and the row's position. The last argument of the report is the row's trash layout,
 * or, when asked for views, the array {trash layout, drug field, cover layout}.
 */
public class MedicineAutoCompleteListAdapter extends DropDownListAdapter<MedicineInfo> {
    private final PopupCallback popupCallback;
    private final int position;
    private final RelativeLayout trashLayout;
    private final RelativeLayout coverLayout;
    /**
     * The type is passed through unchanged as the report's code, so this one adapter serves both
     * medication rows and allergy rows.
     */
    private final int type;
    private final boolean sendViews;

    public MedicineAutoCompleteListAdapter(Context context, List<MedicineInfo> medicineInfos, String searchText,
                                           AutoCompleteTextView textView, PopupCallback popupCallback, int position,
                                           RelativeLayout trashLayout, RelativeLayout coverLayout, int type) {
        // The short form sends only the trash layout, without the cover layout.
        this(context, medicineInfos, searchText, textView, popupCallback, position, trashLayout, coverLayout, type, false);
    }

    public MedicineAutoCompleteListAdapter(Context context, List<MedicineInfo> medicineInfos, String searchText,
                                           AutoCompleteTextView textView, PopupCallback popupCallback, int position,
                                           RelativeLayout trashLayout, RelativeLayout coverLayout, int type, boolean sendViews) {
        super(context, medicineInfos, searchText, textView);
        this.popupCallback = popupCallback;
        this.position = position;
        this.trashLayout = trashLayout;
        this.coverLayout = coverLayout;
        this.type = type;
        this.sendViews = sendViews;
    }

    @Override
    String getName(MedicineInfo item) {
        return item.getName();
    }

    @Override
    void onPicked(MedicineInfo item) {
        // The array order is fixed: 0 is the trash layout, 1 is this drug field and 2 is the cover
        // layout. Element 1 here is the drug field, while in MedicationReactionListAdapter it is
        // the reaction field.
        Object views = sendViews ? new Object[]{trashLayout, textView, coverLayout} : trashLayout;
        popupCallback.callBackPopup(item, type, position, views);
    }
}
