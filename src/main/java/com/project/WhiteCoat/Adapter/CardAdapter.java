/*
 * Feeds saved cards into the shared drop-down. DropDownListAdapter draws each row and handles the
 * tap, while this subclass supplies the masked label and forwards the chosen CardInfo, with the
 * caller's position and no extra view, to the popup callback.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.CardInfo;

import java.util.List;

/**
 * The saved cards to pay with, shown masked; a pick is reported as POPUP_SELECTED_CARD.
 */
public class CardAdapter extends DropDownListAdapter<CardInfo> {
    private final PopupCallback popupCallback;
    private final int position;

    public CardAdapter(Context context, List<CardInfo> cardInfos, String searchText, AutoCompleteTextView textView,
                       PopupCallback popupCallback, int position) {
        super(context, cardInfos, searchText, textView);
        this.popupCallback = popupCallback;
        this.position = position;
    }

    @Override
    String getName(CardInfo item) {
        // Only the last four digits appear: a card whose getLast4Digit returns 1234 reads "****
        // **** **** 1234", and that same text is written into the field on a pick.
        return "**** **** **** " + item.getLast4Digit();
    }

    @Override
    void onPicked(CardInfo item) {
        popupCallback.callBackPopup(item, APIConstants.POPUP_SELECTED_CARD, position, null);
    }
}
