package com.project.WhiteCoat.Dialog;

import android.content.Context;

/**
 * DialogUploadPhoto with a listener of its own: the camera choice calls onTakePicture, the gallery
 * choice onLoadGallery.
 */
public class DialogUploadPhoto2 extends DialogUploadPhoto {

    public interface OnUploadPhotoListener {
        void onLoadGallery();

        void onTakePicture();
    }

    public DialogUploadPhoto2(Context context, OnUploadPhotoListener listener) {
        // processId and position are fixed at 0 and ignored here; any source other than the camera
        // counts as the gallery.
        super(context, (data, id, source, position) -> {
            if (source == SOURCE_CAMERA) {
                listener.onTakePicture();
            } else {
                listener.onLoadGallery();
            }
        }, 0, 0);
    }
}
