package com.project.WhiteCoat.Connection;

/**
 * Answer of a dialog or picker to the screen that opened it; id is the POPUP_ (or request) id the
 * screen gave the dialog, so one screen can tell its dialogs apart.
 */
public interface PopupCallback {
    /**
     * position and data are whatever the dialog passes; what they mean depends on the id.
     */
    void callBackPopup(Object object, int id, int position, Object data);
}
