package com.project.WhiteCoat.interface_model;

import android.net.Uri;

import com.project.WhiteCoat.Constant.Constants;

/**
 * What a screen may ask of the container activity hosting it: the app bar's right button and
 * picking or taking a photo.
 */
public interface OnBaseActivityImpl {

    /**
     * drawableId: a drawable resource id for the right button.
     */
    void setButtonRightDrawable(int drawableId);

    /**
     * visibility: View.VISIBLE, View.INVISIBLE or View.GONE.
     */
    void showButtonRight(int visibility);

    void openGallery(OnPhotoListener listener);

    /**
     * The photo's Uri comes back through listener.onPhoto.
     */
    void takePicture(Constants.CameraFacing cameraFacing, OnPhotoListener listener);

    /**
     * Gets the Uri of the photo picked or taken.
     */
    interface OnPhotoListener {
        void onPhoto(Uri uri);
    }
}
