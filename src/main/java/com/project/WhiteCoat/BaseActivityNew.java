package com.project.WhiteCoat;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.interface_model.OnBaseActivityImpl;

import java.io.File;
import java.io.IOException;

/**
 * Base of the screens that show one fragment at a time in R.id.fragment_container: reads the
 * intent's extras first (receivedDataFromIntent), binds views when the layout is set, keeps the
 * fragments on the back stack, shows the loading dialog and picks or takes photos.
 */
public abstract class BaseActivityNew extends AppCompatActivity implements OnBaseActivityImpl {
    /**
     * The request codes tell a gallery result from a camera result in onActivityResult.
     */
    private static final int REQUEST_CODE_GALLERY = 601;
    private static final int REQUEST_CODE_TAKE_PICTURE = 602;

    private DialogProgressBar loadingDialog;

    private PopupCallback photoCallback;
    private int photoPosition;
    private OnPhotoListener photoListener;
    /**
     * The camera writes to the Uri given in EXTRA_OUTPUT. Its result is read from this field, not
     * from the returned intent.
     */
    private Uri takenPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // An empty Bundle stands in when there are no extras, so subclasses need no null check.
        Bundle extras = intent != null && intent.getExtras() != null ? intent.getExtras() : new Bundle();
        // This runs inside super.onCreate, so a subclass has its input before its own onCreate
        // code after the super call.
        receivedDataFromIntent(intent, extras);
    }

    /**
     * Reads the screen's input; called from onCreate before the subclass's own onCreate code.
     * extras is never null (empty without extras).
     */
    protected abstract void receivedDataFromIntent(Intent intent, Bundle extras);

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Views are bound right after inflation, so every subclass gets its bound fields just by
        // calling setContentView.
        ButterKnife.bind(this);
    }

    // region fragments

    public void pushFragment(Fragment fragment) {
        pushFragment(fragment, Constants.TransitionType.NONE);
    }

    /**
     * Shows the fragment in place of the current one and puts it on the back stack.
     */
    public void pushFragment(Fragment fragment, Constants.TransitionType transitionType) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (transitionType == Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT) {
            // These are the enter and exit animations, then the pair played in reverse when the
            // fragment is popped.
            transaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left,
                    R.anim.slide_in_left, R.anim.slide_out_right);
        }
        // The simple class name is both the tag and the back-stack name, so two fragments of one
        // class share a tag.
        transaction.replace(R.id.fragment_container, fragment, fragment.getClass().getSimpleName());
        transaction.addToBackStack(fragment.getClass().getSimpleName());
        // The commit does not throw after the state is saved, but the transaction can then be lost
        // on restore.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Goes back to the index-th fragment of the back stack (0 = the first), dropping it too when
     * inclusive.
     */
    public void popToFragment(int index, boolean inclusive) {
        FragmentManager fm = getSupportFragmentManager();
        // An index past the end of the stack does nothing.
        if (index < fm.getBackStackEntryCount()) {
            // This pop is asynchronous. Without the inclusive flag, the entry at index stays on
            // top.
            fm.popBackStack(fm.getBackStackEntryAt(index).getId(), inclusive ? FragmentManager.POP_BACK_STACK_INCLUSIVE : 0);
        }
    }

    /**
     * Empties the back stack.
     */
    public void removeAllFagment() {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 0) {
            // Popping the first entry inclusively clears the whole stack. It runs at once, so a
            // fragment pushed right after starts on an empty stack.
            fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    // endregion

    // region app bar (containers with an app bar override these)

    @Override
    public void setButtonRightDrawable(int drawableId) {
    }

    @Override
    public void showButtonRight(int visibility) {
    }

    // endregion

    // region messages

    public void toggleLoading(boolean show) {
        // No dialog is shown or dismissed on a finishing activity.
        if (isFinishing()) {
            return;
        }
        if (loadingDialog == null) {
            // The dialog is created once and reused for every call.
            loadingDialog = new DialogProgressBar(this, false);
        }
        // Show and dismiss run only when the state changes, so repeated calls are harmless.
        if (show && !loadingDialog.isShowing()) {
            loadingDialog.show();
        } else if (!show && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showMessage(String title, String message) {
        if (!isFinishing()) {
            new DialogOK(this, title, message).show();
        }
    }

    public void showMessageOnUIThread(String title, String message) {
        // Can be called from any thread. The dialog is always shown on the UI thread.
        runOnUiThread(() -> showMessage(title, message));
    }

    // endregion

    // region photos

    /**
     * Lets the user pick a picture; its Uri goes to call.callBackPopup(uri, POPUP_SET_PHOTO1, pos,
     * null).
     */
    public void openGallery(PopupCallback call, int pos) {
        photoCallback = call;
        photoPosition = pos;
        // The other receiver is cleared, so each result goes to exactly one receiver.
        photoListener = null;
        startGallery();
    }

    /**
     * Takes a picture with the camera; its Uri goes to call like openGallery's.
     */
    public void takePicture(PopupCallback call, int pos, Constants.CameraFacing cameraFacing) {
        photoCallback = call;
        photoPosition = pos;
        photoListener = null;
        startCamera(cameraFacing);
    }

    @Override
    public void openGallery(OnPhotoListener listener) {
        photoCallback = null;
        photoListener = listener;
        startGallery();
    }

    @Override
    public void takePicture(Constants.CameraFacing cameraFacing, OnPhotoListener listener) {
        photoCallback = null;
        photoListener = listener;
        startCamera(cameraFacing);
    }

    private void startGallery() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "Choose"), REQUEST_CODE_GALLERY);
    }

    /**
     * The picture goes to a file in the app's pictures folder, shared through the FileProvider
     * authority "com.project.WhiteCoat.android.provider".
     */
    private void startCamera(Constants.CameraFacing cameraFacing) {
        try {
            // The file gets a unique name. If it cannot be created, the error is printed, no
            // camera opens and no result is delivered.
            File file = File.createTempFile("photo_", ".jpg", getExternalFilesDir(Environment.DIRECTORY_PICTURES));
            // The authority must match the FileProvider declared in the manifest, or the Uri
            // cannot be made.
            takenPhoto = FileProvider.getUriForFile(this, "com.project.WhiteCoat.android.provider", file);
            Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, takenPhoto);
            // The enum's ordinal is sent, so reordering CameraFacing changes the value sent.
            // Camera apps may ignore this extra.
            camera.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing.ordinal());
            startActivityForResult(camera, REQUEST_CODE_TAKE_PICTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture delivers nothing to the caller.
        if (resultCode != RESULT_OK) {
            return;
        }
        Uri uri = null;
        if (requestCode == REQUEST_CODE_GALLERY && data != null) {
            uri = data.getData();
        } else if (requestCode == REQUEST_CODE_TAKE_PICTURE) {
            uri = takenPhoto;
        }
        if (uri == null) {
            return;
        }
        // The listener is used when set, otherwise the callback. Only one of them is ever set per
        // request.
        if (photoListener != null) {
            photoListener.onPhoto(uri);
        } else if (photoCallback != null) {
            // pos is passed back unchanged, so the caller knows which photo slot the picture is
            // for.
            photoCallback.callBackPopup(uri, APIConstants.POPUP_SET_PHOTO1, photoPosition, null);
        }
    }

    // endregion
}
