/*
 * Runs the last step of adding a child account. A full-screen dialog shows the child's name and
 * NRIC from a ChildAccountRequest, collects identification photos through IdentificationView2, and
 * submits the request with NetworkService.addChild. Camera and gallery work is handed to the
 * hosting MainActivity or BaseActivityNew, which report back through this dialog's own
 * callBackPopup. There, request and result codes decide whether an image goes to the front or back
 * slot. On success the returned profile and access token are stored and analytics are logged. A
 * success DialogOK then routes its close back here, so the caller's PopupCallback receives
 * POPUP_REGISTERED_CHILD before this dialog dismisses.
 */
package com.project.WhiteCoat.Dialog;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.IdentificationView2;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.request.ChildAccountRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.model.IdentificationModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import org.json.JSONObject;

public class DialogChildRegister3 extends Dialog implements PopupCallback {

    /**
     * Reused by showMessage so at most one message dialog is visible; a new one is built only when
     * none exists or the previous one is no longer showing.
     */
    DialogOK dialogOK;
    /**
     * Same guard for the success dialog, so repeated onNext deliveries cannot stack several
     * success popups.
     */
    DialogOK successMsgDialog = null;
    private Context context;
    private JSONObject jsonObject;
    private RelativeLayout backLayout;
    private ImageView imgBack;
    private IdentificationView2 identificationView;
    private PrimaryButton lblContinue;
    private DialogProgressBar loadingDialog;

    private PopupCallback popupCallback;
    /**
     * Holds this dialog so that lambdas and the anonymous listener can pass it as the callback for
     * camera, gallery and the success dialog.
     */
    private PopupCallback thispopupCallback;
    private Handler handler;
    private boolean isBlueLayout;
    private ProfileInfo2 profileInfo;

    /**
     * Request code given to the success DialogOK; callBackPopup forwards to the caller only when
     * this value comes back equal to POPUP_REGISTERED_CHILD.
     */
    private int processIDFragment;

    /**
     * initUI reads the name and NRIC from this object, so it must be non-null when the constructor
     * runs.
     */
    private ChildAccountRequest accountRequest;

    public DialogChildRegister3(Context context, PopupCallback popupCallback, int processIDFragment,
                                ProfileInfo2 profileInfo, int pos, boolean isBlueLayout, ChildAccountRequest request) {
        super(context);
        this.context = context;
        this.isBlueLayout = isBlueLayout;
        this.popupCallback = popupCallback;
        this.processIDFragment = processIDFragment;
        thispopupCallback = this;
        this.handler = new Handler();
        this.profileInfo = profileInfo;
        this.accountRequest = request;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.child_register_3);
        // accountRequest, profileInfo and isBlueLayout are assigned above because initUI and
        // setUIOption read them.
        initUI();

        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        // Created after initUI; it is first used when processSignup subscribes, which can only
        // happen after construction.
        loadingDialog = new DialogProgressBar(getContext(), false);

    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    /**
     * Swaps in a new request and refreshes the name and NRIC shown; later photo and NRIC edits
     * write into this new object.
     */
    public void setAccountRequest(ChildAccountRequest request) {
        this.accountRequest = request;
        identificationView.setNRIC(request.getFullName(), request.getNricFin());
    }

    public void showMessage(String p_title, String p_message) {

        if (dialogOK == null || !dialogOK.isShowing()) {
            // p_message must be non-null since equals is called on it. The no-internet text gets a
            // DialogOK wired to this dialog's callBackPopup with POPUP_ERROR_CONNECTION; any other
            // text gets a plain DialogOK.
            if (p_message.equals(context.getString(R.string.no_internet_connection))) {
                dialogOK = new DialogOK(context, p_title, p_message, this, APIConstants.POPUP_ERROR_CONNECTION);
                dialogOK.show();
            } else {
                dialogOK = new DialogOK(context, p_title, p_message);
                dialogOK.show();
            }
        }
    }


    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int result1 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result2 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // True only when camera, read-storage and write-storage are all granted; one missing
        // permission fails the whole check.
        return result == PackageManager.PERMISSION_GRANTED && result1 == PackageManager.PERMISSION_GRANTED && result2 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {
        // The context is cast to Activity, so this dialog must be built with an Activity or the
        // cast throws ClassCastException. If a rationale is due for any of the three, the user is
        // sent to this app's settings page instead of being asked again.
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA) ||
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE) ||
                ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {

            Toast.makeText(context, "Please allow camera and storage permission to proceed next. ", Toast.LENGTH_LONG).show();

            // Opens the system details screen for this package 200 ms after the toast is shown.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", context.getPackageName(), null);
                    intent.setData(uri);
                    context.startActivity(intent);
                }
            }, 200);

        } else {
            // Asks for all three at once with request code 1; the result goes to the Activity's
            // permission callback, not to this dialog.
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }


    public void initUI() {
        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        lblContinue = (PrimaryButton) findViewById(R.id.lblContinue);

        identificationView = (IdentificationView2) findViewById(R.id.identificationView);
        identificationView.setNRIC(accountRequest.getFullName(), accountRequest.getNricFin());

        lblContinue.setOnClickListener(view -> {
            // When checkIsValidNRIC is false the click does nothing further here. isValidPhoto
            // returns an error text, and an empty one means the photos pass and signup starts.
            if (identificationView.checkIsValidNRIC(context)) {
                String messageError = identificationView.isValidPhoto(context);
                if (Utility.isNotEmpty(messageError)) {
                    showMessage(context.getString(R.string.please_add_image), messageError);
                } else {
                    processSignup();
                }
            }
        });
        backLayout.setOnClickListener(view -> dismiss());

        setUIOption();
        // The button theme gets the inverse of isBlueLayout.
        lblContinue.setColorTheme(!isBlueLayout);
    }


    private void processSignup() {
        try {
            // Images for nric_fin, birth_certificate and passport are all copied, along with the
            // selected type id, so the request carries every document kind at once.
            accountRequest.setFrontidentification(identificationView.getFrontIC("nric_fin"));
            accountRequest.setBackIdentification(identificationView.getBackIC("nric_fin"));
            accountRequest.setBirthCertificatePhoto(identificationView.getFrontIC("birth_certificate"));
            accountRequest.setPassportPhoto(identificationView.getFrontIC("passport"));
            accountRequest.setTypeId(identificationView.getTypeId());

            // The loading dialog shows on subscribe and is dismissed on termination or
            // unsubscription, so it closes on success, error and cancellation alike. Only onNext
            // is overridden, so errors fall to SubscriberImpl's own handling.
            NetworkService.addChild(accountRequest)
                    .doOnSubscribe(() -> loadingDialog.show())
                    .doOnTerminate(() -> loadingDialog.dismiss())
                    .doOnUnsubscribe(() -> loadingDialog.dismiss())
                    .subscribe(new SubscriberImpl<ProfileInfo2>() {
                        @Override
                        public void onNext(ProfileInfo2 profileInfo) {
                            // This profileInfo parameter shadows the field; the response is stored
                            // here, while the field keeps the value given to the constructor.
                            MasterDataUtils.getInstance().setProfileInfo(profileInfo);

                            // Replaces the saved CUSTOMER_TOKEN with the token from the response.
                            SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", profileInfo.getAccessToken());

                            // Analytics failures are caught and printed so that they cannot stop
                            // the success dialog below from opening.
                            try {
                                String firstName = accountRequest.getFirstName();
                                String lastName = accountRequest.getLastName();
                                String relationShip = accountRequest.getRelationship();
                                String gender = accountRequest.getGender();
                                String userID = null;
                                // The last entry of getChilds supplies the child ID; for example,
                                // with three children the one at index 2 is used. A null or empty
                                // list logs the ID as null.
                                if (profileInfo.getChilds() != null && profileInfo.getChilds().size() > 0) {
                                    userID = profileInfo.getChilds().get(profileInfo.getChilds().size() - 1).getId();
                                }

                                TrackingService.logAnalytics("086", new EventProperty()
                                        .put("Adding New Family Member", true)
                                        .put("Added Child Profile", true)
                                        .put("First Name", firstName)
                                        .put("Last Name", lastName)
                                        .put("Gender", gender)
                                        .put("Relationship", relationShip)
                                        .put("Patient ID (Child)", userID));

                                TrackingService.logAnalytics("087", new EventProperty()
                                        .put("Adding New Family Member", true)
                                        .put("Patient ID (Child)", userID));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Its close is routed into this dialog's callBackPopup with
                            // processIDFragment as the request code.
                            if (successMsgDialog == null || !successMsgDialog.isShowing()) {
                                successMsgDialog = new DialogOK(context,
                                        context.getString(R.string.your_child_account),
                                        context.getString(R.string.you_have_successfully_created),
                                        (objData, requestCode, resultCode, e) ->
                                                thispopupCallback.callBackPopup(objData, requestCode, resultCode, e),
                                        processIDFragment
                                );
                                successMsgDialog.show();
                            }
                        }
                    });

        } catch (Exception e) {
            // Exceptions while building the request or subscribing are only printed; the user sees
            // no message.
            e.printStackTrace();
        }

    }

    @Override
    public void callBackPopup(Object objData, int requestCode, int resultCode, Object extraData) {
        // Photo results arrive in two shapes: POPUP_SET_PHOTO1 with the slot in resultCode, or the
        // slot code itself as requestCode. In both shapes 1000 and 2000 fill the front image, and
        // 1001 and 2001 fill the back.
        if (requestCode == APIConstants.POPUP_SET_PHOTO1) {
            // In this branch a null objData is ignored.
            if (objData != null) {
                Uri data = (Uri) objData;
                if (resultCode == 2000 || resultCode == 1000) {
                    identificationView.onSetFront(data);
                } else if (resultCode == 2001 || resultCode == 1001) {
                    identificationView.onSetBack(data);
                }
            }
        } else if (requestCode == 2000 || requestCode == 1000) {
            Uri data = (Uri) objData;
            identificationView.onSetFront(data);
        } else if (requestCode == 2001 || requestCode == 1001) {
            Uri data = (Uri) objData;
            identificationView.onSetBack(data);
        } else if (requestCode == APIConstants.POPUP_PHOTO) {
            //click item
            if (resultCode == 2) {
                // camera
                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(thispopupCallback, (int) extraData, Constants.CameraFacing.BACK);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(thispopupCallback, (int) extraData, Constants.CameraFacing.BACK);
                }
            } else {
                // Any resultCode other than 2 opens the gallery. extraData must be an Integer
                // holding the slot index, because the cast unboxes it.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openGallery(thispopupCallback, (int) extraData);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).openGallery(thispopupCallback, (int) extraData);
                }
            }
        } else if (requestCode == APIConstants.POPUP_REGISTERED_CHILD) {
            // Forwards the profileInfo field given to the constructor, not the signup response,
            // and then closes this dialog.
            popupCallback.callBackPopup(profileInfo, APIConstants.POPUP_REGISTERED_CHILD, 0, null);
            this.dismiss();
        }
    }

    private void setUIOption() {
        identificationView.setHintAble(true);
        identificationView.onSetupIdentification(context, new IdentificationModel(profileInfo, isBlueLayout, true, true));
        identificationView.setListener(new IdentificationView2.OnIdentificationListener() {
            @Override
            public boolean onCheckPermission() {
                // When any permission is missing, this starts requestPermission and reports false
                // to the view.
                if (!checkPermission()) {
                    requestPermission();
                    return false;
                }
                return true;
            }

            @Override
            public void onTakePhoto(int index) {
                // Camera and gallery both go through the host activity with this dialog as
                // callback plus the slot index, so results return to callBackPopup. A context of
                // any other type does nothing.
                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(thispopupCallback, index, Constants.CameraFacing.BACK);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(thispopupCallback, index, Constants.CameraFacing.BACK);
                }
            }

            @Override
            public void onLoadGallery(int index) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openGallery(thispopupCallback, index);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).openGallery(thispopupCallback, index);
                }
            }

            @Override
            public void onNRICChange(String nricFin) {
                // Keeps the request's NRIC in step with edits, so processSignup sends the latest
                // value.
                accountRequest.setNricFin(nricFin);
            }
        });
    }


}
