/*
 * Shows a full-screen dialog that collects identification photos for a new child account and then
 * submits the account. Photo capture is handed to the hosting MainActivity or BaseActivityNew,
 * which report each picked image back through callBackPopup with a slot code that routes it to the
 * front or back side of identificationView. Pressing continue validates the photos, copies them
 * into the ChildAccountRequest and posts it with NetworkService.addChild behind a loading dialog.
 * On success the returned profile and token are stored, analytics are logged and a confirmation
 * dialog is shown; its result also returns through callBackPopup, which then notifies the outer
 * popupCallback and dismisses this dialog.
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
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.IdentificationView;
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

public class DialogChildRegister2 extends Dialog implements PopupCallback {
    private RelativeLayout backLayout;
    private ImageView imgBack;

    private PrimaryButton lblContinue;
    private Handler handler;

    private Context context;
    private IdentificationView identificationView;
    /**
     * Outer listener, called only from the POPUP_REGISTERED_CHILD branch of callBackPopup.
     */
    private PopupCallback popupCallback;

    private boolean isBlueLayout;
    /**
     * Refers to this dialog itself, so the anonymous listeners and lambdas below can pass it to
     * the activity and to DialogOK.
     */
    private PopupCallback thispopupCallback;

    /**
     * processSignup fills this with the photos and type ID before sending it. It must be non-null
     * by then, because a null request ends in the catch there and no call is made.
     */
    private ChildAccountRequest accountRequest;
    private ProfileInfo2 profileInfo;
    /**
     * Handed to the success DialogOK together with the relay callback.
     */
    private int processIDFragment;
    private int fromScreen;
    private DialogProgressBar loadingDialog;
    private JSONObject jsonObject;

    public DialogChildRegister2(Context context, PopupCallback popupCallback,int processIDFragment, ProfileInfo2 profileInfo,int fromScreen, boolean isBlueLayout, ChildAccountRequest accountRequest) {
        super(context);
        this.context = context;
        this.isBlueLayout = isBlueLayout;
        this.popupCallback = popupCallback;
        this.fromScreen=fromScreen;
        this.processIDFragment=processIDFragment;
        thispopupCallback = this;
        handler = new Handler();
        this.profileInfo = profileInfo;
        this.accountRequest = accountRequest;

        // The no-title feature has to be requested before setContentView, because Android throws
        // if a window feature is requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.child_register_2);

        // initUI and setUIOption read isBlueLayout and profileInfo, so those fields are assigned
        // above before this call; the views they look up exist only after setContentView.
        initUI();
        Window window = getWindow();
        // A fully transparent background plus MATCH_PARENT size lets the layout cover the whole
        // screen without the default dialog frame.
        window.setBackgroundDrawable(new ColorDrawable(0x00000000));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Created once and reused: processSignup shows it on subscribe and hides it when the
        // request ends or is unsubscribed.
        loadingDialog = new DialogProgressBar(getContext(), false);
    }

    /**
     * Replaces the request that processSignup will fill and send, taking effect on the next press
     * of continue.
     */
    public void setAccountRequest(ChildAccountRequest accountRequest) {
        this.accountRequest = accountRequest;
    }

    /**
     * Shows at most one message popup at a time, and a new message is dropped while one is still
     * showing. Only the no-internet text gets a DialogOK wired back to this dialog with
     * POPUP_ERROR_CONNECTION; other messages get a plain DialogOK.
     */
    public void showMessage(String title, String msg) {
        if (dialogOK == null || !dialogOK.isShowing()) {
            if (msg.equals(context.getString(R.string.no_internet_connection))) {
                dialogOK = new DialogOK(context, title, msg, this, APIConstants.POPUP_ERROR_CONNECTION);
                dialogOK.show();
            } else {
                dialogOK = new DialogOK(context, title, msg);
                dialogOK.show();
            }
        }
    }

    DialogOK dialogOK;

    /**
     * True only when camera, read storage and write storage are all granted, so a single missing
     * permission makes the whole check fail.
     */
    private boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
        int result2 = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE);
        int result3 = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        return result == PackageManager.PERMISSION_GRANTED
                && result2 == PackageManager.PERMISSION_GRANTED
                && result3 == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * context must be an Activity here or the casts throw. If the system says a rationale should
     * be shown for any of the three permissions, a toast appears and the app's settings page opens
     * after 200 ms. Otherwise all three are requested at once with request code 1, and the result
     * goes to the activity.
     */
    private void requestPermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.CAMERA)
                || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.READ_EXTERNAL_STORAGE)
                || ActivityCompat.shouldShowRequestPermissionRationale((Activity) context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Toast.makeText(context, "Please allow camera and storage permission to proceed next. ", Toast.LENGTH_LONG).show();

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
            ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    public void initUI() {

        backLayout = (RelativeLayout) findViewById(R.id.backLayout);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        lblContinue = (PrimaryButton) findViewById(R.id.lblContinue);
        identificationView = (IdentificationView) findViewById(R.id.identificationView);

        // Validation comes first: isValidPhoto returns a non-empty message when a required photo
        // is missing, and that message is shown instead of submitting.
        lblContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String message = identificationView.isValidPhoto(context);
                if(Utility.isNotEmpty(message)) {
                    showMessage(context.getString(R.string.please_add_image),message);
                } else {
                    processSignup();
                }
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setUIOption();

        if (isBlueLayout) {
            imgBack.setImageResource(R.drawable.icon_back);
            lblContinue.setColorTheme(false);
        } else {
            imgBack.setImageResource(R.drawable.icon_back_red);
            lblContinue.setColorTheme(true);
        }
    }

    /**
     * Each request field gets the photo for one identification type, keyed by the strings
     * nric_fin, birth_certificate and passport, along with the type ID currently chosen in the
     * view. Any exception while building or subscribing is only printed, and the dialog stays
     * open.
     */
    private void processSignup() {
        try {
            accountRequest.setFrontidentification(identificationView.getFrontIC("nric_fin"));
            accountRequest.setBackIdentification(identificationView.getBackIC("nric_fin"));
            accountRequest.setBirthCertificatePhoto(identificationView.getFrontIC("birth_certificate"));
            accountRequest.setPassportPhoto(identificationView.getFrontIC("passport"));
            accountRequest.setTypeId(identificationView.getTypeId());

            // The loading dialog is shown on subscribe and dismissed both on terminate, which
            // covers success and error, and on unsubscribe, so it does not stay up if the
            // subscription ends early.
            NetworkService.addChild(accountRequest).doOnSubscribe(() -> loadingDialog.show())
                    .doOnTerminate(() -> loadingDialog.dismiss())
                    .doOnUnsubscribe(() -> loadingDialog.dismiss())
                    .subscribe(new SubscriberImpl<ProfileInfo2>() {
                        @Override
                        public void onNext(ProfileInfo2 profile) {
                            // The returned profile replaces the shared profile and its access
                            // token is saved under CUSTOMER_TOKEN before the analytics run, so a
                            // tracking failure cannot skip either step.
                            MasterDataUtils.getInstance().setProfileInfo(profile);
                            SharePreferenceData.putResultData(context, "CUSTOMER_TOKEN", profile.getAccessToken());

                            try {
                                String firstName = accountRequest.getFirstName();
                                String lastName = accountRequest.getLastName();
                                String relationship = accountRequest.getRelationship();
                                String gender = accountRequest.getGender();
                                String patientID = null;
                                // The last entry of the returned child list is taken as the new
                                // child's ID. With no list or an empty one, patientID stays null
                                // and is logged as null.
                                if (profile.getChilds() != null && profile.getChilds().size() > 0) {
                                    patientID = profile.getChilds().get(profile.getChilds().size() - 1).getId();
                                }

                                TrackingService.logAnalytics("086", new EventProperty()
                                        .put("Adding New Family Member", true)
                                        .put("Added Child Profile", true)
                                        .put("First Name", firstName)
                                        .put("Last Name", lastName)
                                        .put("Gender", gender)
                                        .put("Relationship", relationship)
                                        .put("Patient ID (Child)", patientID));

                                TrackingService.logAnalytics("087", new EventProperty()
                                        .put("Adding New Family Member", true)
                                        .put("Patient ID (Child)", patientID));
                            } catch (Exception e) {
                                // Analytics errors are swallowed so that the success dialog below
                                // is still shown.
                                e.printStackTrace();
                            }

                            // Prevents stacking a second success dialog while one is already on
                            // screen.
                            if (successMsgDialog == null || !successMsgDialog.isShowing()) {

                                successMsgDialog = new DialogOK(context,
                                        context.getString(R.string.your_child_account),
                                        context.getString(R.string.you_have_successfully_created),
                                        (o, i, i1, o1) -> {
                                            thispopupCallback.callBackPopup(o, i, i1, o1);
                                        }, processIDFragment);

                                successMsgDialog.show();
                            }
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    DialogOK successMsgDialog = null;

    /**
     * Dispatches on mode. With POPUP_SET_PHOTO1 the Uri comes in object and type holds the slot
     * code: 1000 or 2000 sets the front image, 1001 or 2001 the back, and a null object is
     * ignored. The same codes can also arrive directly as mode. POPUP_PHOTO asks for a source:
     * type 2 opens the camera and any other type opens the gallery, with the slot code in object1.
     */
    @Override
    public void callBackPopup(Object object, int mode, int type, Object object1) {
        if (mode == APIConstants.POPUP_SET_PHOTO1) {
            if (object != null) {
                Uri pickedImage = (Uri) object;
                if (type == 2000 || type == 1000) {
                    identificationView.onSetFront(pickedImage);
                } else if (type == 2001 || type == 1001) {
                    identificationView.onSetBack(pickedImage);
                }
            }
        } else if (mode == 2000 || mode == 1000) {
            Uri pickedImage = (Uri) object;
            identificationView.onSetFront(pickedImage);
        } else if (mode == 2001 || mode == 1001) {
            Uri pickedImage = (Uri) object;
            identificationView.onSetBack(pickedImage);
        } else if (mode == APIConstants.POPUP_PHOTO) {
            if (type == 2) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(thispopupCallback, (Integer) object1, Constants.CameraFacing.BACK);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(thispopupCallback, (Integer) object1, Constants.CameraFacing.BACK);
                }
            } else {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openGallery(thispopupCallback, (Integer) object1);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).openGallery(thispopupCallback, (Integer) object1);
                }
            }
        } else if (mode == APIConstants.POPUP_REGISTERED_CHILD) {
            // The outer callback receives the profileInfo given to the constructor, not the
            // response profile, and this dialog closes afterwards.
            popupCallback.callBackPopup(profileInfo, mode, 0, null);
            dismiss();
        }
    }

    /**
     * Sets up identificationView from profileInfo and the colour flag, then handles its
     * permission, camera and gallery requests. onCheckPermission starts the permission request and
     * returns false when anything is missing. Camera and gallery go through whichever of
     * MainActivity or BaseActivityNew hosts the dialog, with this dialog as the result callback;
     * any other context gets no action.
     */
    private void setUIOption() {
        identificationView.setHintAble(true);
        identificationView.onSetupIdentification(context, new IdentificationModel(profileInfo, isBlueLayout, true, true));

        identificationView.setListener(new IdentificationView.OnIdentificationListener() {
            @Override
            public boolean onCheckPermission() {
                if (!checkPermission()) {
                    requestPermission();
                    return false;
                }

                return true;
            }

            @Override
            public void onTakePhoto(int position) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).takePicture(thispopupCallback, position, Constants.CameraFacing.BACK);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).takePicture(thispopupCallback, position, Constants.CameraFacing.BACK);
                }
            }

            @Override
            public void onLoadGallery(int position) {
                if (context instanceof MainActivity) {
                    ((MainActivity) context).openGallery(thispopupCallback, position);
                } else if (context instanceof BaseActivityNew) {
                    ((BaseActivityNew) context).openGallery(thispopupCallback, position);
                }
            }
        });
    }
}
