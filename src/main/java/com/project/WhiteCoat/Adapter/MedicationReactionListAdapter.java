/*
 * Fills the shared drop-down with MedicineInfo reactions for one allergy row. The shorter
 * constructor delegates with sendViews false, so its picks carry only the trash layout. The row
 * position, trash layout and fields are fixed at construction and passed back unchanged with every
 * pick.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.widget.AutoCompleteTextView;
import android.widget.RelativeLayout;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;

import java.util.List;

/**
 * Reactions to a drug, for one allergy row; a pick is reported as
 * POPUP_SELECTED_MEDICINE_REACTION with the row's position. The last argument of the report is
 * the row's trash layout, or, when asked for views, the array {trash layout, reaction field,
 * drug field}.
 */
public class MedicationReactionListAdapter extends DropDownListAdapter<MedicineInfo> {
    private final PopupCallback popupCallback;
    private final int position;
    private final RelativeLayout trashLayout;
    private final boolean sendViews;
    /**
     * The drug field of the same row; it is read only when sendViews is true, so it may be null
     * otherwise.
     */
    private final AutoCompleteTextView medicineTextView;

    public MedicationReactionListAdapter(Context context, List<MedicineInfo> reactionInfos, String searchText,
                                         AutoCompleteTextView textView, PopupCallback popupCallback, int position,
                                         RelativeLayout trashLayout) {
        // Delegates with sendViews false and no drug field; the null is never read on this path.
        this(context, reactionInfos, searchText, textView, popupCallback, position, trashLayout, false, null);
    }

    public MedicationReactionListAdapter(Context context, List<MedicineInfo> reactionInfos, String searchText,
                                         AutoCompleteTextView textView, PopupCallback popupCallback, int position,
                                         RelativeLayout trashLayout, boolean sendViews, AutoCompleteTextView medicineTextView) {
        super(context, reactionInfos, searchText, textView);
        this.popupCallback = popupCallback;
        this.position = position;
        this.trashLayout = trashLayout;
        this.sendViews = sendViews;
        this.medicineTextView = medicineTextView;
    }

    @Override
    String getName(MedicineInfo item) {
        return item.getName();
    }

    @Override
    void onPicked(MedicineInfo item) {
        // textView is the reaction field held by DropDownListAdapter. The array is always in the
        // order trash layout, reaction field, drug field, so reordering it changes what each index
        // holds for the receiver.
        Object views = sendViews ? new Object[]{trashLayout, textView, medicineTextView} : trashLayout;
        // The base tap handler calls this after writing the reaction name into the field and
        // before closing the drop-down.
        popupCallback.callBackPopup(item, APIConstants.POPUP_SELECTED_MEDICINE_REACTION, position, views);
    }
}
