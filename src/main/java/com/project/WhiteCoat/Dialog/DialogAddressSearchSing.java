package com.project.WhiteCoat.Dialog;

import android.content.Context;

import com.project.WhiteCoat.Connection.PopupCallback;

/**
 * The address search of DialogAddressSearch under the name DialogNewAddress opens: the picked
 * address comes back through popupCallback as APIConstants.POPUP_GET_ADDRESS.
 */
public class DialogAddressSearchSing extends DialogAddressSearch {

    /**
     * All flags go through unchanged; the behaviour is DialogAddressSearch's.
     */
    public DialogAddressSearchSing(Context context, PopupCallback popupCallback, boolean isAllowedFreeText,
                                   boolean restrictedToSingaporeOnly) {
        super(context, popupCallback, isAllowedFreeText, restrictedToSingaporeOnly);
    }
}
