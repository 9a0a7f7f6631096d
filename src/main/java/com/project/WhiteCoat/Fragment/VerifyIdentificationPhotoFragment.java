/*
 * Runs the identity-document photo step. It sets up IdentificationView2 from the host activity's
 * profile, asks for camera and storage permission when that view needs them, and routes picked or
 * captured images back to the front or back slot. On continue it validates the NRIC and photos
 * before saving the profile. The save merges the view's photo fields and NRIC with contact, gender
 * and birth date from the profile, blanks the address and emergency fields, and sends it through
 * NetworkService.updateProfile. A non-null reply is logged to analytics and handed to the host's
 * onComplete, while the pending request lives in subscription and is cancelled in onDestroyView.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;

import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.IdentificationView2;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.VerifyIdentificationActivity;
import com.project.WhiteCoat.model.IdentificationModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class VerifyIdentificationPhotoFragment extends BaseFragmentNew{
  private CompositeSubscription subscription;

  @BindView(R.id.text_hint)
  TextView textHint;

  @BindView(R.id.btn_continue)
  PrimaryButton btnContinue;

  @BindView(R.id.identificationView)
  IdentificationView2 identificationView;



  /**
   * Takes no arguments; the fragment reads everything from its host activity, which must be a
   * VerifyIdentificationActivity for the casts in onViewCreated to succeed.
   */
  public static VerifyIdentificationPhotoFragment newInstance() {
    VerifyIdentificationPhotoFragment fragment = new VerifyIdentificationPhotoFragment();

    return fragment;
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.verify_identity;
  }

  public VerifyIdentificationPhotoFragment() {}

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.subscription = new CompositeSubscription();
    setUIOption();
    textHint.setText(((VerifyIdentificationActivity) getActivity()).isParent() ? R.string.require_identification_photo : R.string.require_identification_photo_parent);
    ProfileInfo2 profileInfo = ((VerifyIdentificationActivity) getActivity()).getProfileInfo();
    identificationView.setNRIC(profileInfo);
    btnContinue.setOnClickListener(view1 -> {
      // The NRIC is checked before the photos, so a bad NRIC stops here and the photo message is
      // not shown.
      if (!identificationView.checkIsValidNRIC(requireContext())) {
        return;
      }

      if (!validatePhoto()) return;
      // Starts from the per-document photo keys and then adds the profile fields; the NRIC comes
      // from the edited view, not from the profile.
      JSONObject resultJsonObj = getIdentificationPhotoInputData();
      try {
        resultJsonObj.put("nric_fin", identificationView.getNRIC().toString());
        resultJsonObj.put("gender", profileInfo.getGender());
        resultJsonObj.put("phone", profileInfo.getPhone());
        resultJsonObj.put("phone_country_id", profileInfo.getPhoneCountryId());
        resultJsonObj.put("email", profileInfo.getEmail());

        if (!TextUtils.isEmpty(profileInfo.getDateOfBirth())) {
          // The stored birth date is re-parsed and written as year/month/day, so 5 March 1990
          // becomes "1990/03/05"; with no stored date the key is left out.
          String dob = Utility.getDateFormat("yyyy/MM/dd", Utility.getDOBDate(profileInfo.getDateOfBirth()));
          resultJsonObj.put("date_of_birth", dob);
        }

        // The address and emergency contact keys are sent as empty strings on every save.
        resultJsonObj.put("home_address", "" );
        resultJsonObj.put("office_address", "");
        resultJsonObj.put("emergency_first_name", "");
        resultJsonObj.put("emergency_last_name", "");
        resultJsonObj.put("emergency_relationship","");
        resultJsonObj.put("emergency_phone", "");
        resultJsonObj.put("emergency_phone_country_id", "");
      } catch (Exception e) {
        e.printStackTrace();
      }
      // Loading is turned on at subscribe and off on completion, error or cancellation, so the
      // unsubscribe in onDestroyView also clears it.
      subscription.add(NetworkService.updateProfile(this.getActivity(), resultJsonObj)
          .doOnSubscribe(() -> toggleLoading(true))
          .doOnTerminate(() -> toggleLoading(false))
          .doOnUnsubscribe(() -> toggleLoading(false))
          .subscribe(new SubscriberImpl<ProfileInfo2>() {
            @Override
            public void onNext(ProfileInfo2 profileInfo) {
              // This profileInfo is the server's reply and hides the outer one; a null reply ends
              // the flow with no feedback.
              if (profileInfo != null) {
                // Logs event "006" with only the listed keys taken from the reply's tracking data.
                TrackingService.logAnalytics("006",
                    EventProperty.extractFrom(TrackingUtils.getTrackingDataFromProfile(profileInfo),
                        new String[]{"Patient ID", "Date of Birth", "Age", "Gender",
                        "Registration Source", "Registration Date", "Identification Document Type",
                        "Profile Type",
                        "Uploaded Front of NRIC", "Uploaded Back of NRIC",
                        "Uploaded Passport", "Uploaded Front of Driving License",
                        "Uploaded Back of Driving License", "Account Type", "Entered Date of Birth",
                        "Entered Gender"}));
                // The instanceof check means a host of any other type gets no completion call.
                if (getActivity() instanceof VerifyIdentificationActivity) {
                  ((VerifyIdentificationActivity) getActivity()).onComplete(profileInfo);
                }
              }
            }
          }));
    });
  }

  public void onDestroyView() {
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    super.onDestroyView();
  }

  private boolean validatePhoto() {
    // Any non-empty message from isValidPhoto means the photos are invalid; it becomes the dialog
    // body under a fixed title.
    String errMes = identificationView.isValidPhoto(getContext());
    if (Utility.isNotEmpty(errMes)) {
      showMessage(getString(R.string.please_add_image), errMes);
      return false;
    }

    return true;
  }

  private JSONObject getIdentificationPhotoInputData() {
    JSONObject jsonObject = new JSONObject();
    try {
      // The document kind is passed as a key to the front and back getters; birth certificate and
      // passport take only a front image, while NRIC and driving licence take both sides.
      jsonObject.put("type_id", identificationView.getTypeId());
      jsonObject.put("front_identification_card_photo", identificationView.getFrontIC("nric_fin"));
      jsonObject.put("back_identification_card_photo", identificationView.getBackIC("nric_fin"));
      jsonObject.put("birth_certificate_photo", identificationView.getFrontIC("birth_certificate"));
      jsonObject.put("passport_photo", identificationView.getFrontIC("passport"));
      jsonObject.put("front_of_driving_license_photo", identificationView.getFrontIC("driving_licence"));
      jsonObject.put("back_of_driving_license_photo", identificationView.getBackIC("driving_licence"));
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return jsonObject;
  }

  private boolean checkPermission() {
    int resultCamera = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
    int resultGallery = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE);
    int resultWriteFile = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
    // All three permissions must be granted; if any one is missing, the result is false.
    return resultCamera == PackageManager.PERMISSION_GRANTED &&
        resultGallery == PackageManager.PERMISSION_GRANTED &&
        resultWriteFile == PackageManager.PERMISSION_GRANTED;
  }

  private void requestPermission() {
    // If a rationale should be shown for any of the three, this shows a toast and opens the app's
    // settings page instead of asking again; otherwise it asks for all three at once with request
    // code 1.
    if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CAMERA)
        || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE)
        || ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
      Toast.makeText(getActivity(), "Please allow camera and storage permission to proceed next. ", Toast.LENGTH_LONG).show();
      Intent intent = new Intent();
      intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
      Uri uri = Uri.fromParts("package", getActivity().getPackageName(), null);
      intent.setData(uri);
      getActivity().startActivity(intent);
    } else {
      ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA,
              Manifest.permission.WRITE_EXTERNAL_STORAGE,
              Manifest.permission.READ_EXTERNAL_STORAGE},
          1);
    }
  }

  private void setUIOption() {
    ProfileInfo2 profileInfo = ((VerifyIdentificationActivity) getActivity()).getProfileInfo();
    identificationView.setHintAble(true);
    // Defaults to false and is only read from the host's getInvalidPhoto, then passed into the
    // model together with the profile.
    boolean isInvalid = false;
    if (getActivity() instanceof VerifyIdentificationActivity) {
      isInvalid = ((VerifyIdentificationActivity) getActivity()).getInvalidPhoto();
    }
    identificationView.onSetupIdentification(getActivity(), new IdentificationModel(profileInfo, true, isInvalid));

    identificationView.setListener(new IdentificationView2.OnIdentificationListener() {
      @Override
      public boolean onCheckPermission() {
        // Returns true only when all three permissions are already granted; otherwise it starts
        // the prompt or the settings page and returns false, so the user has to retry afterwards.
        if (!checkPermission()) {
          requestPermission();
          return false;
        } else {
          return true;
        }
      }

      // Both sources report back through callbackPopup and carry the layout token so the result
      // reaches the right card side; captured photos use the back camera.
      @Override
      public void onTakePhoto(int tokenForShowDialogAddLayout) {
        ((BaseActivityNew) getActivity()).takePicture(callbackPopup, tokenForShowDialogAddLayout, Constants.CameraFacing.BACK);
      }

      @Override
      public void onLoadGallery(int tokenForShowDialogAddLayout) {
        ((BaseActivityNew) getActivity()).openGallery(callbackPopup, tokenForShowDialogAddLayout);
      }
    });
  }

  // 2000/1000 mark the front side of the card, 2001/1001 the back side
  PopupCallback callbackPopup = new PopupCallback() {
    @Override
    public void callBackPopup(Object object, int token, int tokenForShowDialogAddLayout, Object objectIns) {
      // Two result shapes: with POPUP_SET_PHOTO1 the side is read from
      // tokenForShowDialogAddLayout, otherwise from token itself. For example, token
      // POPUP_SET_PHOTO1 with layout token 1001 sets the back image. A null object or any other
      // code changes nothing.
      if (token == APIConstants.POPUP_SET_PHOTO1) {
        if (object != null) {
          Uri uri = (Uri) object;
          switch (tokenForShowDialogAddLayout) {
            case 2000:
            case 1000:
              identificationView.onSetFront(uri);
              break;
            case 2001:
            case 1001:
              identificationView.onSetBack(uri);
              break;
          }
        }
        // Returns so that the token-based switch below is not also tried.
        return;
      }
      switch (token) {
        case 2000:
        case 1000:
          if (object != null) {
            Uri uri = (Uri) object;
            identificationView.onSetFront(uri);
          }
          break;
        case 2001:
        case 1001:
          if (object != null) {
            Uri uri = (Uri) object;
            identificationView.onSetBack(uri);
          }
          break;
      }
    }
  };

}
