package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;

/**
 * Shows an identification photo already chosen (a local Uri, else the uploaded URL) and lets the
 * user replace it from the camera or the gallery. The new photo's Uri goes to popupCallback with
 * the caller's position (1000 front, 1001 back) as the id, and the dialog closes.
 */
public class DialogNRICPhotoReview extends Dialog {

    public DialogNRICPhotoReview(Context context, PopupCallback popupCallback, int position, Uri photoUri, String photoUrl) {
        super(context);
        AppDialog.setupWindow(this, R.layout.dialog_nric_photo_review);

        ImageView imgPhoto = findViewById(R.id.imgPhoto);
        // A local Uri takes precedence; the URL is loaded only when no Uri is given.
        if (photoUri != null) {
            imgPhoto.setImageURI(photoUri);
        } else {
            Glide.with(context).load(photoUrl).into(imgPhoto);
        }

        // The activity answers with the picked photo; anything but a Uri (a cancelled pick) keeps
        // the dialog open.
        PopupCallback photoCallback = (data, id, pos, extra) -> {
            if (data instanceof Uri) {
                // The caller's position is sent as the id, not the pick's own id, so the caller
                // can tell the front (1000) from the back (1001) photo.
                popupCallback.callBackPopup(data, position, 0, null);
                dismiss();
            }
        };

        // Each tap opens a new DialogUploadPhoto; this dialog stays open beneath it until a Uri
        // comes back.
        findViewById(R.id.lblChangePhoto).setOnClickListener(v ->
                new DialogUploadPhoto(context, (data, id, source, pos) -> {
                    // Camera and gallery are only reachable through the app's two activity bases.
                    if (source == DialogUploadPhoto.SOURCE_CAMERA) {
                        // With any other context type, the tap does nothing and the dialog stays
                        // as it is.
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).takePicture(photoCallback, position, Constants.CameraFacing.BACK);
                        } else if (context instanceof BaseActivityNew) {
                            ((BaseActivityNew) context).takePicture(photoCallback, position, Constants.CameraFacing.BACK);
                        }
                    } else {
                        // Every source other than SOURCE_CAMERA is taken as the gallery.
                        if (context instanceof MainActivity) {
                            ((MainActivity) context).openGallery(photoCallback, position);
                        } else if (context instanceof BaseActivityNew) {
                            ((BaseActivityNew) context).openGallery(photoCallback, position);
                        }
                    }
                }, APIConstants.POPUP_PHOTO, position).show());
        findViewById(R.id.lblCancel).setOnClickListener(v -> dismiss());
    }
}
