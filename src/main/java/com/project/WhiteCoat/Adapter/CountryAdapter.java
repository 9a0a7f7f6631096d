/*
 * Feeds CountryInfo entries into the shared drop-down. DropDownListAdapter draws the rows and
 * handles taps, while this subclass labels each row with the country name and reports the chosen
 * country with the caller's position and no extra view.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.widget.AutoCompleteTextView;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.CountryInfo;

import java.util.List;

/**
 * Countries to choose from; a pick is reported as POPUP_SELECTED_COUNTRY.
 */
public class CountryAdapter extends DropDownListAdapter<CountryInfo> {
    private final PopupCallback popupCallback;
    private final int position;

    public CountryAdapter(Context context, List<CountryInfo> countryInfos, String searchText, AutoCompleteTextView textView,
                          PopupCallback popupCallback, int position) {
        super(context, countryInfos, searchText, textView);
        this.popupCallback = popupCallback;
        this.position = position;
    }

    @Override
    String getName(CountryInfo item) {
        // This name is both the row label, with the typed text in bold, and the text placed in the
        // field after a pick.
        return item.getName();
    }

    @Override
    void onPicked(CountryInfo item) {
        popupCallback.callBackPopup(item, APIConstants.POPUP_SELECTED_COUNTRY, position, null);
    }
}
