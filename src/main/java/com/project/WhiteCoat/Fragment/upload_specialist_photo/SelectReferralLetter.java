/*
 * Lets the user attach up to five referral-letter photos to a draft booking during
 * pre-consultation, then move to the next page. The host activity supplies, through the listener
 * cast in onAttach, the photo list, booking id, profile data and navigation. A picked or captured
 * image is named, uploaded, and added to the list only when the server returns a path. Deleting
 * works the other way round: the server call runs first, and the local entry goes only if the
 * server reports success. After every change the button label and the upload icon are recomputed
 * from the list size.
 */
package com.project.WhiteCoat.Fragment.upload_specialist_photo;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.FileItemAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogFileName;
import com.project.WhiteCoat.Dialog.DialogUploadPhoto2;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.pre_consult.PreConsultContact;
import com.project.WhiteCoat.interface_model.OnBaseActivityImpl;
import com.project.WhiteCoat.model.PhotoModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.List;

import rx.Subscriber;

public class SelectReferralLetter extends BaseFragmentNew implements FileItemAdapter.OnFileListener {
  @BindView(R.id.imv_upfile) ImageView imvUpFile;
  @BindView(R.id.rcv_file) RecyclerView rcvFile;
  @BindView(R.id.btn_next) Button btnNext;
  @BindView(R.id.view_line) View view;
  @BindView(R.id.tv_text_hint) PrimaryText tvTextHint;
  FileItemAdapter fileItemAdapter;
  List<PhotoModel> photoModels;
  /**
   * Set in onAttach; every photo, booking and profile lookup and every move to the next page goes
   * through it.
   */
  PreConsultContact.SymptomListener symptomListener;

  public static SelectReferralLetter newInstance() {
    return new SelectReferralLetter();
  }

  @Override
  public void onAttach(@NonNull Context context) {
    // The host context must implement SymptomListener, or this cast throws ClassCastException as
    // the fragment attaches.
    symptomListener = ((PreConsultContact.SymptomListener) context);
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // UI setup fills photoModels before the click listeners that read it are attached.
    onUISetup();
    onEventSetup();
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the toolbar is reset whenever this page comes back to the front.
    setToolbarTitle(getString(R.string.specialist_refferal));
    setButtonRightDrawable(R.drawable.icon_close);
  }

  /**
   * With at least one photo, the divider line shows and the button reads "next"; with none, the
   * button offers to continue without a letter.
   */
  private void onUISetup() {
    photoModels = symptomListener.getPhotos();
    fileItemAdapter = new FileItemAdapter(getContext(), photoModels);
    fileItemAdapter.setListener(this);
    rcvFile.setAdapter(fileItemAdapter);
    if (photoModels.size() > 0) {
      view.setVisibility(View.VISIBLE);
      btnNext.setText(getString(R.string.next));
    } else {
      btnNext.setText(getString(R.string.continue_without_referral_letter));
    }
    // Greys out the upload icon and hint when five photos are already present.
    checkDisableUpload();
  }

  private void onEventSetup() {
    btnNext.setOnClickListener(view -> {
      // The warning dialog appears only when no photo is attached, profileTypeId is 1, consult
      // type is 3 and the profile flag is true; any other case goes straight to the next page.
      if (photoModels.size() == 0 && symptomListener.getConsultProfile().profileTypeId == 1 &&
              symptomListener.getConsultType() == 3 && symptomListener.getProfile().showPrompAIAForChild()) {
        DialogVeritcal2Button2.DialogBuilder build = new DialogVeritcal2Button2.DialogBuilder(getActivity());
        build.setTitle(getString(R.string.your_corporate_entitlements));
        build.setContent(getString(R.string.please_note_that_if_you_));
        build.setTopButton(getString(R.string.upload_a_referral_letter));
        build.setBottomButton(getString(R.string.preceed_withou_a_referral_letter));
        build.setDialogListener(new DialogVeritcal2Button2.OnDialogVertical2ButtonListener2() {
          @Override
          public void onForceUpdate() {
          }

          // onLeftButton opens the upload flow and onRightButton continues without a letter;
          // onForceUpdate does nothing here.
          @Override
          public void onLeftButton() {
            onUpLoadReferralLetter();
          }

          @Override
          public void onRightButton() {
            symptomListener.onGoNextPage();
          }
        });
        build.show();
      } else {
        symptomListener.onGoNextPage();
      }
    });
    // The hint text and the upload icon start the same upload flow.
    tvTextHint.setOnClickListener(view -> {
      onUpLoadReferralLetter();
    });
    imvUpFile.setOnClickListener(view -> {
      onUpLoadReferralLetter();
    });
  }

  /**
   * The activity cast is used only inside the picker callbacks, to open the gallery or camera.
   */
  private void onUpLoadReferralLetter() {
    OnBaseActivityImpl onBaseActivity = (OnBaseActivityImpl) getActivity();
    // When permission is missing, this only requests it and returns, so the user must tap again
    // after granting.
    if (!checkPermission()) {
      requestPermission();
    } else {
      // Returns silently at five photos, which is the limit that checkDisableUpload shows by
      // greying the icon.
      if (photoModels.size() >= 5) return;
      DialogUploadPhoto2 dialogUploadPhoto = new DialogUploadPhoto2(getContext(), new DialogUploadPhoto2.OnUploadPhotoListener() {
        @Override
        public void onLoadGallery() {
          // Gallery and camera results both end in insertNewPhoto with the chosen image's Uri.
          onBaseActivity.openGallery(uri17 -> insertNewPhoto(uri17));
        }

        @Override
        public void onTakePicture() {
          onBaseActivity.takePicture(Constants.CameraFacing.BACK, uri1 -> insertNewPhoto(uri1));
        }
      });
      dialogUploadPhoto.show();
    }
  }

  private void insertNewPhoto(Uri uri) {
    // Suggests a default name from the next index; with two photos attached it offers "File 3".
    DialogFileName dialogFileName = DialogFileName.newInstance("File " + (photoModels.size() + 1));
    dialogFileName.setListener(name -> {
      // Every model gets the ".JPG" extension and keeps the local Uri until the upload answers.
      PhotoModel photoModel = new PhotoModel(name, ".JPG", uri);
      // The upload targets the draft booking's id, and the spinner is hidden on both termination
      // and unsubscription, so it also clears if the subscription ends early.
      NetworkService.uploadSpecialistReferralLetterPhoto(photoModel, symptomListener.getDraftBookingInfo().getBookingId())
              .doOnSubscribe(() -> {
                toggleLoading(true);
              })
              .doOnTerminate(() -> {
                toggleLoading(false);
              })
              .doOnUnsubscribe(() -> {
                toggleLoading(false);
              })
              .subscribe(new Subscriber<String>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(String filePathResponse) {
                  // The server path replaces the local Uri before the model joins the shared list.
                  photoModel.setPath(filePathResponse);
                  photoModel.setUri(null);
                  photoModels.add(photoModel);
                  // The index is size - 1, the slot just appended.
                  fileItemAdapter.notifyItemChanged(photoModels.size() - 1);
                  // Only the first photo switches the divider and button label, because later
                  // additions find them already set.
                  if (photoModels.size() == 1) {
                    view.setVisibility(View.VISIBLE);
                    btnNext.setText(getString(R.string.next));
                  }
                  checkDisableUpload();
                }
              });
    });
    dialogFileName.show(getFragmentManager(), "123");
  }

  @Override
  public void onRemove(int position, PhotoModel photoModel) {
    // Deletes by booking id and photo name; the local list changes only if the server answers
    // true.
    NetworkService.deleteSpecialistReferralLetterPhoto(symptomListener.getDraftBookingInfo().getBookingId(), photoModel.getName())
            .doOnSubscribe(() -> {
              toggleLoading(true);
            })
            .doOnTerminate(() -> {
              toggleLoading(false);
            })
            .doOnUnsubscribe(() -> {
              toggleLoading(false);
            })
            .subscribe(new SubscriberImpl<Boolean>() {
              @Override
              public void onNext(Boolean status) {
                if (status) {
                  // The entry is removed at the same position from both the adapter and
                  // photoModels; once the list is empty, the button again offers to continue
                  // without a letter.
                  fileItemAdapter.removePhoto(position);
                  photoModels.remove(position);
                  if (photoModels.size() == 0) {
                    btnNext.setText(getString(R.string.continue_without_referral_letter));
                  }
                  checkDisableUpload();
                }
              }
            });
  }

  /**
   * Returns true only when camera, read-storage and write-storage permissions are all granted.
   */
  private boolean checkPermission() {
    Context context = getContext();
    int cameraPermissionResult = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
    // Read
    int readStoragePermitonResult = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
    // Write
    int writeStoragePermitonResult = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    return cameraPermissionResult == PackageManager.PERMISSION_GRANTED &&
            readStoragePermitonResult == PackageManager.PERMISSION_GRANTED &&
            writeStoragePermitonResult == PackageManager.PERMISSION_GRANTED;
  }

  private void requestPermission() {
    Activity activity = getActivity();
    // If the system says a rationale should be shown for any of the three permissions, a toast
    // appears and the app's settings page opens 200 ms later; otherwise all three are requested
    // with request code 1.
    if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.CAMERA)
            || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
            || ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      Toast.makeText(activity, "Please allow camera and storage permission to proceed next. ", Toast.LENGTH_LONG).show();
      new Handler().postDelayed(() -> {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", activity.getPackageName(), null);
        intent.setData(uri);
        activity.startActivity(intent);
      }, 200);
    } else {
      ActivityCompat.requestPermissions(activity,
              new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
    }
  }

  /**
   * Changes only the look of the upload icon and hint, grey at five or more photos and blue below;
   * the actual block is the size check in onUpLoadReferralLetter.
   */
  final void checkDisableUpload() {
    if (photoModels.size() >= 5) {
      imvUpFile.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_upload_gray));
      tvTextHint.setTextColor(getContext().getResources().getColor(R.color.gray7));
    } else {
      imvUpFile.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_upload));
      tvTextHint.setTextColor(getContext().getResources().getColor(R.color.blue));
    }

  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_upload_specialist;
  }
}
