package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

/**
 * Asks where a photo should come from. popupCallback gets processId with 2 for the camera or 1 for
 * the gallery, and the caller's position as an Integer; Cancel reports nothing.
 */
public class DialogUploadPhoto extends Dialog {

    /**
     * These are the values popupCallback receives as its third argument.
     */
    public static final int SOURCE_GALLERY = 1;
    public static final int SOURCE_CAMERA = 2;

    public DialogUploadPhoto(Context context, PopupCallback popupCallback, int processId, int position) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_upload_photo);
        findViewById(R.id.lblTakePhoto).setOnClickListener(v -> {
            // The dialog is closed before the callback runs, so the callback may open another
            // dialog or screen.
            dismiss();
            popupCallback.callBackPopup(null, processId, SOURCE_CAMERA, position);
        });
        findViewById(R.id.lblGallery).setOnClickListener(v -> {
            dismiss();
            popupCallback.callBackPopup(null, processId, SOURCE_GALLERY, position);
        });
        // Cancel only closes; popupCallback is never called.
        findViewById(R.id.lblCancel).setOnClickListener(v -> dismiss());
    }
}
