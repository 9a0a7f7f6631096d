/*
 * Runs the main tabbed screen: a top menu bar, four bottom tabs and one fragment container, with
 * the container's contents tracked per named layer in a map of fragment stacks. setFragment,
 * pushFragment, popupFragment and the popupAll variants keep that map and the container in step.
 * mCurrentLayer chooses which stack every push and pop touches, so callers set the layer before
 * they push. Server state arrives through MainPresenter callbacks, Rx subscriptions and EventBus
 * events, which are received only between onStart and onStop. processBookingActive sends an active
 * booking to the screen that matches its status. Dialog results return through callBackPopup and
 * callbackJson, keyed by APIConstants codes, which chain the dependant-invitation prompts, data
 * reloads and forced logouts.
 */
package com.project.WhiteCoat;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.Dialog.DialogDependantConfirmation;
import com.project.WhiteCoat.Dialog.DialogDependantInvitation;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.Dialog.DialogToastMessage;
import com.project.WhiteCoat.Fragment.BookingStatusFragment;
import com.project.WhiteCoat.Fragment.ConfirmOrderFragment;
import com.project.WhiteCoat.Fragment.DeliveryTrackingWrapperFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.LogInFragment;
import com.project.WhiteCoat.Fragment.MaintenanceFragment;
import com.project.WhiteCoat.Fragment.MemoDocumentFragment;
import com.project.WhiteCoat.Fragment.OTPFragment;
import com.project.WhiteCoat.Fragment.PrescriptionFragment;
import com.project.WhiteCoat.Fragment.ProfileFragment;
import com.project.WhiteCoat.Fragment.SimpleSignUpFragment;
import com.project.WhiteCoat.Fragment.VideoFragment1;
import com.project.WhiteCoat.Fragment.booking.BookingFactory;
import com.project.WhiteCoat.Fragment.booking.BookingFragment;
import com.project.WhiteCoat.Fragment.history.HistoryFragment;
import com.project.WhiteCoat.Fragment.message.notification.NewsMassageFragment;
import com.project.WhiteCoat.Fragment.notification.NotificationFragment;
import com.project.WhiteCoat.Fragment.reminder.MedicineReminderFragment;
import com.project.WhiteCoat.Parser.ActiveAction;
import com.project.WhiteCoat.Parser.AppVersion;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Parser.DependantInvitation;
import com.project.WhiteCoat.Parser.GeneralErrorInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.ProfileReminderStatistic;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.PrefUtil;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.SharedManager;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.ConsultUtilis;
import com.project.WhiteCoat.eventbus.AddConsultProfileFromDeferredDeeplinkEvent;
import com.project.WhiteCoat.eventbus.ConsultDoctorLabResultEvent;
import com.project.WhiteCoat.eventbus.DraftAccountChangedEvent;
import com.project.WhiteCoat.eventbus.GetActiveRebuyMedsEvent;
import com.project.WhiteCoat.eventbus.GetActiveRemindersEvent;
import com.project.WhiteCoat.eventbus.NewChildEvent;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.eventbus.ProfileInfoUpdatedEvent;
import com.project.WhiteCoat.eventbus.ProfileUpdateEvent;
import com.project.WhiteCoat.eventbus.ReceivedNotificationEvent;
import com.project.WhiteCoat.eventbus.SaveDraftInfoEvent;
import com.project.WhiteCoat.eventbus.SelectAccountEvent;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.ShowOTPScreenEvent;
import com.project.WhiteCoat.eventbus.event.AccountInactiveEvent;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.DoctorOutOfWork;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.eventbus.event.NoDoctorsDuringOperationHoursEvent;
import com.project.WhiteCoat.eventbus.event.RefreshDoctorEvent;
import com.project.WhiteCoat.eventbus.event.ServerErrorEvent;
import com.project.WhiteCoat.main_activity.MainContact;
import com.project.WhiteCoat.main_activity.MainPresenter;
import com.project.WhiteCoat.module.ConnectionStateMonitor;
import com.project.WhiteCoat.module.DeeplinkManager;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Stack;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import retrofit2.HttpException;

import rx.Observable;

/**
 * Implements the permission callbacks for the location request made in onCreate and the
 * presenter's view contract; onClick, callBackPopup and callbackJson override superclass handlers
 * and pass unmatched cases up with super.
 */
public class MainActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks, MainContact.View {
    /**
     * Boolean extra read into startWithSignUp both when the activity is created
     * (DataFromPreviousPage) and when it is reused (onNewIntent).
     */
    public static final String EXTRA_START_WITH_SIGN_UP ="EXTRA_START_WITH_SIGN_UP";
    /**
     * Request code whose successful result posts a sticky ProfileUpdateEvent; being sticky, it
     * still reaches subscribers that register after the post.
     */
    public static final int UPDATE_PROFILE_USER = 998;
    /**
     * Request code whose successful result posts a sticky NewChildEvent so screens listing
     * accounts can refresh.
     */
    public static final int ADD_NEW_ACCOUNT_REQUEST_CODE = 999;
    /**
     * Country picker codes; onActivityResult handles both in one case and passes the request code
     * inside SelectedCountryEvent so each subscriber can tell which picker answered.
     */
    public static final int SELECT_COUNTRY_REQUEST_CODE = 5;
    public static final int SELECT_COUNTRY_EMERGENCY_REQUEST_CODE = 6;
    /**
     * Shares the value 6 with the emergency code, so a result for this code is handled by the same
     * country case in onActivityResult.
     */
    public static final int SELECT_COUNTRY_AUTHORISED_REQUEST_CODE = 6;
    /**
     * Gallery and camera results are both sent on to the cropper, and only the crop result reaches
     * the stored PopupCallback.
     */
    public static final int REQUEST_CODE_GALLERY = 0x1;
    public static final int REQUEST_CODE_TAKE_PICTURE = 0x2;

    /**
     * Static so the camera output Uri is still reachable from onActivityResult when the activity
     * instance that started the camera has been replaced within the same process.
     */
    private static Uri takenPhoto;
    /**
     * ButterKnife fills every view field below in onCreate, after setContentView; until then they
     * are null, so no method that touches them may run earlier.
     */
    @BindView(R.id.back1Layout)
    protected RelativeLayout back1Layout;
    @BindView(R.id.backLayout)
    protected RelativeLayout backLayout;
    @BindView(R.id.close2Layout)
    protected RelativeLayout close2Layout;
    @BindView(R.id.closeVerifyOTPLayout)
    protected RelativeLayout closeVerifyOTPLayout;
    @BindView(R.id.closeLayout)
    protected RelativeLayout closeLayout;
    @BindView(R.id.closePaymentTypeLayout)
    protected RelativeLayout closePaymentTypeLayout;
    /**
     * Unread-notification badge shown by onLoadNotiUI only when the count is above zero.
     */
    @BindView(R.id.noOfPushLayout)
    protected RelativeLayout noOfPushLayout;
    @BindView(R.id.pushLayout)
    protected RelativeLayout pushLayout;
    /**
     * Exposed through getFilterLayout so fragments can attach their own click handling to the
     * filter button.
     */
    @BindView(R.id.filterLayout)
    protected RelativeLayout filterLayout;
    @BindView(R.id.close1Layout)
    protected RelativeLayout close1Layout;
    @BindView(R.id.tab1Layout)
    protected RelativeLayout tab1Layout;
    @BindView(R.id.tab2Layout)
    protected RelativeLayout tab2Layout;
    @BindView(R.id.tab3Layout)
    protected RelativeLayout tab3Layout;
    @BindView(R.id.tab4Layout)
    protected RelativeLayout tab4Layout;
    @BindView(R.id.addAddressLayout)
    protected RelativeLayout addAddressLayout;
    @BindView(R.id.lblTitle)
    protected TextView lblTitle;
    @BindView(R.id.lblNoOfPush)
    protected TextView lblNoOfPush;
    @BindView(R.id.lblTab1Title)
    protected TextView lblTab1Title;
    @BindView(R.id.lblTab2Title)
    protected TextView lblTab2Title;
    @BindView(R.id.lblTab3Title)
    protected TextView lblTab3Title;
    @BindView(R.id.lblTab4Title)
    protected TextView lblTab4Title;
    /**
     * Bottom tab bar, shown or hidden as a whole by setTabVisibility.
     */
    @BindView(R.id.tabLayout)
    protected LinearLayout tabLayout;
    @BindView(R.id.mainFragment)
    protected FrameLayout mainFragment;
    @BindView(R.id.menuBarlayout)
    protected RelativeLayout menuBarlayout;
    @BindView(R.id.imgtab1)
    protected ImageView imgtab1;
    @BindView(R.id.imgtab2)
    protected ImageView imgtab2;
    @BindView(R.id.imgtab3)
    protected ImageView imgtab3;
    @BindView(R.id.imgtab4)
    protected ImageView imgtab4;
    /**
     * Badge for active medicine reminders, filled from a profile update or from a fresh reminder
     * statistic request.
     */
    @BindView(R.id.lblActiveReminder)
    protected TextView lblActiveReminder;
    /**
     * Badge for pending rebuy-medicine items; hidden whenever the count is zero or below.
     */
    @BindView(R.id.lblActiveRebuyMeds)
    protected TextView lblActiveRebuyMeds;
    @BindView(R.id.addMedicationReminderLayout)
    protected RelativeLayout addMedicationReminderLayout;
    /**
     * Tab indicator that setSelected slides horizontally between the four tab positions.
     */
    @BindView(R.id.view1)
    protected View view1;
    MainPresenter mainPresenter;
    /**
     * Set to this activity in onCreate; dialogs, network tasks and the cast in showGeneralError
     * rely on it being the live MainActivity.
     */
    Context context;
    private JsonCallback jsonCallback;
    /**
     * Main-thread handler created in onCreate; processUpdateDependant posts the dependant update
     * runnable through it.
     */
    private Handler handler;
    /**
     * Selected tab from 1 to 4; it starts at 0, so the first navigateToTab call for any tab always
     * switches.
     */
    private int currentTab;
    /**
     * Created on the first LoadingEvent and reused, so show and hide requests always act on the
     * same progress dialog.
     */
    private DialogProgressBar loadingDialog;
    /**
     * One Stack per layer name, built in initializeFragment. The top of the current layer's stack
     * mirrors the fragment shown in mainFragment.
     */
    private HashMap<String, Stack<Fragment>> mStacks;
    private boolean startWithSignUp;
    /**
     * One shared alert; the showMessage methods build a new one only when this is null or no
     * longer showing, so messages that arrive while it is visible are dropped.
     */
    private DialogOK dialogOK;
    /**
     * Last push payload, taken from launch extras, onNewIntent or a ReceivedNotificationEvent;
     * onShowProfileTab, updateInConsult and the specialist dialog read it.
     */
    private NotificationInfo notiInfo;
    /**
     * Key into mStacks for every push and pop. It must name one of the layers created in
     * initializeFragment, because pushFragment dereferences the looked-up stack without a null
     * check.
     */
    private String mCurrentLayer = "LAYER_BOOKING";
    /**
     * Receiver of the cropped photo Uri; openGallery and takePicture set it, together with
     * indexPhotoCallback, before they launch their picker.
     */
    public PopupCallback photoCallback1;

    private int indexPhotoCallback;
    /**
     * Lazily parsed cache of the stored medication list, filled by the first getMedicationList
     * call and then reused for this activity instance.
     */
    private Hashtable medicineInfoHashtable;
    private SettingInfo settingInfo;
    /**
     * Popup size derived in onCreate from the display size; fragments read it through
     * getPopupWindowWidth and getPopupWindowHeight.
     */
    private int popupWindowWidth;
    private int popupWindowHeight;
    /**
     * Latch set on the first onResume that has a token, so checkActiveAction runs from onResume
     * only once per activity instance; nothing in this class resets it.
     */
    boolean isCallActiveAction = false;
    /**
     * Keeps the last file built by getFile, which returns it again when external storage is not
     * mounted.
     */
    private File mFileTemp;

    /**
     * Invitation handled by the callBackPopup dialog chain; the runnable reads its id and accept
     * flag when it runs, not when it is posted, and callbackJson clears it after a successful
     * update.
     */
    private DependantInvitation dependantInvitation;
    private ConnectionAsyncTask updateDependantTask;
    /**
     * Kept so showDependantConfirmation can refuse to open a second copy and so a successful
     * update can dismiss it.
     */
    private DialogDependantConfirmation dialogDependantConfirmation;

    /**
     * Builds the dependant update request from dependantInvitation at run time.
     * processUpdateDependant reposts it after cancelling any earlier task, so only the latest
     * accept or decline is sent.
     */
    private Runnable updateDependantRunnable = new Runnable() {
        @Override
        public void run() {
            JSONObject json = new JSONObject();
            try {
                json.put("mem_id", dependantInvitation.id);
                // accept is 1 for accept and 0 for decline, set by the confirmation branch of
                // callBackPopup.
                json.put("status", dependantInvitation.accept);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This activity is passed as the callback with ID_UPDATE_DEPENDANT, which callbackJson
            // matches to show the accepted or declined dialog.
            updateDependantTask = new ConnectionAsyncTask(context, 1, APIConstants.API_UPDATE_DEPENDANT, json,
                    MainActivity.this, APIConstants.ID_UPDATE_DEPENDANT, true, 2);
        }
    };

    /*
        Animation
     */
    Animation aniShake = null;
    /**
     * Offline dialog built once per connectivity loss and reused; the connection monitor in
     * onCreate resets it to null once the network is back.
     */
    DialogOK2.DialogBuilder dialogInternet = null;

    public void setProfileInfo2(ProfileInfo2 profileInfo2) {
        // Stores the profile through the presenter; loadDataFromServer calls this with each
        // freshly fetched profile.
        mainPresenter.setProfileInfo2(profileInfo2);
    }

    /**
     * Returns the seconds left until 15 minutes after the given arrival time, measured against
     * Utility.getCurrentDateSG, and 0 once that point has passed. For example, arrival at 10:00
     * with the clock at 10:05 gives a due time of 10:15 and a result of 600. A null arrival counts
     * from now, which gives about 900.
     */
    public long getCountDownMin(Date eConsultArrivedAtDoctor) {
        if (eConsultArrivedAtDoctor == null) {
            eConsultArrivedAtDoctor = new Date();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(eConsultArrivedAtDoctor);
        cal.add(Calendar.MINUTE, 15);

        Date dueDate = cal.getTime();
        Date currentDateTimeSG = Utility.getCurrentDateSG();
        long countDown = 0;
        if (dueDate.getTime() > currentDateTimeSG.getTime()) {
            countDown = (dueDate.getTime() - currentDateTimeSG.getTime()) / 1000;
        }
        return countDown;
    }

    public void callPhone(String phone) {
        // ACTION_DIAL only opens the dialer with the number filled in; the user still places the
        // call, so no call permission is involved.
        Intent intent = new Intent(Intent.ACTION_DIAL,
                Uri.fromParts("tel", phone, null));
        startActivity(intent);
    }

    public RelativeLayout getFilterLayout() {
        return filterLayout;
    }

    public ProfileInfo2 getProfileInfo2() {
        // Reads the shared MasterDataUtils profile rather than a copy held by this activity, so
        // every caller sees the latest profile set there.
        return MasterDataUtils.getInstance().getProfileInfo();
    }

    /**
     * Configures the top bar. type chooses the left back button (1 shows backLayout, 5 shows
     * back1Layout, anything else hides both). backtype chooses at most one right-hand button: 10
     * OTP close, 5 filter, 3 close, 9 add address, 8 close payment type, 6 close1, 4
     * notifications, 7 close2, 11 add medication reminder; any other value hides them all. When
     * show is false, only the bar itself is hidden and its children keep their last state.
     */
    public void setMenuVisibility(boolean show, int type, String title, int backtype) {
        if (show) {
            menuBarlayout.setVisibility(View.VISIBLE);
            // A null or empty title clears the text and the icon; a non-empty one gets link
            // handling so spans in it can be clicked.
            if (title != null && !title.equals("")) {
                lblTitle.setText("" + title);
                lblTitle.setMovementMethod(LinkMovementMethod.getInstance());
                // Only a title exactly equal to this literal gets the small logo drawn to its
                // left; every other title has its icons cleared so a logo from an earlier screen
                // does not stay.
                if (title.equals("WhiteCoat")) {
                    lblTitle.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_logo_small, 0, 0, 0);
                    lblTitle.setCompoundDrawablePadding((int) getResources().getDimension(R.dimen.dp_4));
                } else {
                    lblTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    lblTitle.setCompoundDrawablePadding(0);
                }
            } else {
                lblTitle.setText("");
                lblTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                lblTitle.setCompoundDrawablePadding(0);
            }
            if (type == 1) {
                backLayout.setVisibility(View.VISIBLE);
                back1Layout.setVisibility(View.GONE);
            } else if (type == 5) {
                back1Layout.setVisibility(View.VISIBLE);
                backLayout.setVisibility(View.GONE);
            } else {
                backLayout.setVisibility(View.GONE);
                back1Layout.setVisibility(View.GONE);
            }
            // Hidden on every call before the backtype branches, so only backtype 11 leaves the
            // reminder button visible.
            addMedicationReminderLayout.setVisibility(View.GONE);
            if (backtype == 10) {
                closeVerifyOTPLayout.setVisibility(View.VISIBLE);
                filterLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
            } else if (backtype == 5) {
                closeVerifyOTPLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.VISIBLE);
                close2Layout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
            } else if (backtype == 3) {
                closeVerifyOTPLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.VISIBLE);
                pushLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
            } else if (backtype == 9) {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.VISIBLE);
            } else if (backtype == 8) {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.VISIBLE);
            } else if (backtype == 6) {
                close2Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.VISIBLE);
                pushLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
            } else if (backtype == 4) {
                close2Layout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.VISIBLE);
                close1Layout.setVisibility(View.GONE);
            } else if (backtype == 7) {
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.VISIBLE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
            } else if (backtype == 11) {
                closeLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                close2Layout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
                addMedicationReminderLayout.setVisibility(View.VISIBLE);
            } else {
                close2Layout.setVisibility(View.GONE);
                closeVerifyOTPLayout.setVisibility(View.GONE);
                pushLayout.setVisibility(View.GONE);
                filterLayout.setVisibility(View.GONE);
                addAddressLayout.setVisibility(View.GONE);
                closeLayout.setVisibility(View.GONE);
                closePaymentTypeLayout.setVisibility(View.GONE);
                close1Layout.setVisibility(View.GONE);
            }
        } else {
            menuBarlayout.setVisibility(View.GONE);
        }
    }

    public RelativeLayout getCloseOTPScreen() {
        return closeVerifyOTPLayout;
    }

    public RelativeLayout getAddAddressButton() {
        return addAddressLayout;
    }

    public RelativeLayout getClosePaymentTypeLayout() {
        return closePaymentTypeLayout;
    }

    public void setTabVisibility(boolean show) {
        if (show) {
            tabLayout.setVisibility(View.VISIBLE);
        } else
            tabLayout.setVisibility(View.GONE);
    }

    /**
     * Sends the server logout without waiting for its result, with the bearer token read before
     * the local session is cleared. The intent extras are then replaced with an empty bundle so a
     * later getIntent does not replay a sign-up flag or push payload, and the login screen
     * replaces this activity.
     */
    public void logoutAccount() {
        NetworkService.logout(PrefUtil.getBearerToken()).subscribe(new SubscriberImpl<>());

        SharedManager.getInstance().logout();
        getIntent().replaceExtras(new Bundle());
        Navigator.showLoginScreen(this);
        finish();
    }

    public void showNoDoctorsDuringOperationHours(String message) {
        showMessage(getString(R.string.sorry), message);
    }

    public SettingInfo getSettingInfo() {
        // Parsed once from the stored "PROJECT_INFO" preference and cached; the medication list is
        // attached on that first parse, and later calls return the cached object even if the
        // stored data changes.
        if (settingInfo == null) {
            String jsonMasterData = SharePreferenceData.getResultData(this, "PROJECT_INFO");
            settingInfo = (SettingInfo) new ParserHelper().parseMasterData(jsonMasterData);
            settingInfo.setMedicineInfos(getMedicationList());
        }

        return settingInfo;
    }

    @SuppressWarnings("UnusedReturnValue")
    public Hashtable getMedicationList() {
        if (medicineInfoHashtable == null) {
            // Parsed from the "MEDICATION_INFO" preference on first use only.
            String jsonMedicationList = SharePreferenceData.getResultData(this, "MEDICATION_INFO");
            medicineInfoHashtable = (Hashtable) new ParserHelper().parseMedicationList(jsonMedicationList);
        }

        return medicineInfoHashtable;
    }

    /**
     * Records the photo receiver and slot index, then opens a system chooser for any image. The
     * picked Uri comes back under REQUEST_CODE_GALLERY and is sent to the cropper.
     */
    public void openGallery(PopupCallback call, int pos) {
        photoCallback1 = call;
        indexPhotoCallback = pos;
        // photo from gallery
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Choose"), REQUEST_CODE_GALLERY);


    }

    //Permission
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which calls onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every case below, including the crop result, is handled only for RESULT_OK; cancelled or
        // failed results are dropped here.
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1111:
                // The consult flow leaves its outcome in ConsultUtilis. Only a direct consult
                // (getConsultDirect 1) is acted on: code 0 clears the current stack and opens the
                // booking status in the consulting layer, 415 shows a toast and loads the active
                // booking from the server, and any other code shows an alert. The stored status is
                // cleared afterwards in every case so it is not handled twice.
                if (ConsultUtilis.getInstance().getStatusInfo() != null) {
                    StatusInfo statusInfo = ConsultUtilis.getInstance().getStatusInfo();
                    if (ConsultUtilis.getInstance().getConsultDirect() == 1) {
                        if (statusInfo.getErrorCode() == 0) {
                            popupAllFragments();
                            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                            navigateBookingStatus((BookingInfo) statusInfo.getObject());
                        } else if (statusInfo.getErrorCode() == 415) {
                            showToast(statusInfo.getMessage(), APIConstants.POPUP_BOOKING_IN_PROGRESS);
                            mainPresenter.onGetActivateBookingServer(new MainPresenter.OnGetDataFromServerListener() {
                                @Override
                                public void onGetActivateSuccess(ActiveBookingServer bookingServer) {
                                    processBookingActive(bookingServer);
                                }
                            });

                        } else {
                            new DialogOK(this, getString(R.string.alert), statusInfo.getMessage()).show();
                        }

                    }
                    ConsultUtilis.getInstance().setStatusInfo(null, 0);
                }
                break;
            case REQUEST_CODE_GALLERY:
                scropImage(data.getData());
                break;
            case REQUEST_CODE_TAKE_PICTURE:
                scropImage(takenPhoto);
                break;
            case 515:
                // A result that carries back_select_med true reopens the dispensed-medicine screen
                // for the returned booking id; any other result clears the current stack and goes
                // back to the booking layer.
                if (data != null
                        && data.hasExtra("back_select_med")
                        && data.getBooleanExtra("back_select_med", false)) {

                    pushFragment(DispensedMedicineFragment.newInstance(
                            "LAYER_CONSULTING_IN_PROGRESS",
                            data.getStringExtra("booking_id"),
                            null), "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);

                } else {
                    popupAllFragments();
                    setFragment("LAYER_BOOKING");
                }
                break;
            case UPDATE_PROFILE_USER:
                EventBus.getDefault().postSticky(new ProfileUpdateEvent());
                break;
            case ADD_NEW_ACCOUNT_REQUEST_CODE:
                EventBus.getDefault().postSticky(new NewChildEvent());
                break;

            // The cropper returns here after a gallery or camera pick; the cropped Uri goes to
            // photoCallback1 with the slot index recorded when the picker was opened.
            case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    Uri resultUri = result.getUri();
                    photoCallback1.callBackPopup(resultUri, APIConstants.POPUP_SET_PHOTO1, indexPhotoCallback, null);

                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    Exception error = result.getError();
                    error.printStackTrace();
                }
                break;

            case SELECT_COUNTRY_REQUEST_CODE:
            case SELECT_COUNTRY_EMERGENCY_REQUEST_CODE:
                Gson gson = new Gson();
                // The picker returns the country as JSON in the "country" extra, which is turned
                // back into a Country and broadcast together with the request code.
                Country country = gson.fromJson(data.getStringExtra("country"), Country.class);
                EventBus.getDefault().post(new SelectedCountryEvent(requestCode, country));
                break;
        }
    }

    /**
     * Starts the cropper on the picked image and writes a JPEG at quality 50, no larger than 3264
     * by 3264 pixels; the result returns under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void scropImage(Uri uri) {
        CropImage.activity(uri)
                .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                .setOutputCompressQuality(50)
                .setRequestedSize(3264, 3264)
                .start(this);
    }

    public void showGeneralError(GeneralErrorInfo generalErrorInfo) {

        // context is this activity, so the cast cannot fail; the method gives up while the
        // activity finishes or when no error is supplied.
        if (((MainActivity) context).isFinishing() || generalErrorInfo == null) {
            return;
        }
        switch (generalErrorInfo.getErrorCode()) {
            // Codes 401, 404, 405, 406, 407 and 409 all show a non-cancellable alert whose button
            // sends POPUP_FORCE_LOG_OUT back to callBackPopup, which logs out. Any other code
            // shows nothing.
            case 409:
            case 406:
            case 407:
            case 401:
            case 405:
            case 404:
                DialogOK dialog = new DialogOK(this, getString(R.string.alert), generalErrorInfo.getMessage(), this, APIConstants.POPUP_FORCE_LOG_OUT, false);

                dialog.show();
                break;
        }
    }


    /**
     * Creates a temporary JPEG in the app-specific pictures directory and passes its FileProvider
     * Uri to the camera as the output target. The camera-facing hint is the ordinal of the given
     * enum value. If the file cannot be created, the error is only logged and no camera is opened.
     */
    public void takePicture(PopupCallback call, int pos, Constants.CameraFacing cameraFacing) {
        photoCallback1 = call;
        indexPhotoCallback = pos;
        // from camera
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        try {
            File tmpFile = File.createTempFile(
                    "whitecoat_img",
                    ".jpg",
                    getExternalFilesDir(Environment.DIRECTORY_PICTURES)
            );

            // The authority string must match the provider declared for the app, or getUriForFile
            // throws.
            takenPhoto = FileProvider.getUriForFile(this, "com.project.WhiteCoat.android.provider", tmpFile);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, takenPhoto);
            camera.putExtra("android.intent.extras.CAMERA_FACING", cameraFacing.ordinal());
            startActivityForResult(camera, REQUEST_CODE_TAKE_PICTURE);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a file in the external storage root named with the current time in yyyyMMdd_HHmmss
     * form plus ".jpg". When storage is not mounted it returns the previous mFileTemp, which is
     * null on the first call.
     */
    public File getFile() {
        String status = Environment.getExternalStorageState();
        SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String filename = timeStampFormat.format(new Date()) + ".jpg";
        if (Environment.MEDIA_MOUNTED.equals(status)) {
            mFileTemp = new File(Environment.getExternalStorageDirectory(), filename);
        }
        return mFileTemp;
    }

    /**
     * setSelected runs before currentTab is updated because it compares the old tab with the new
     * one to choose the slide animation. The icon and label-colour blocks then highlight only the
     * chosen tab; a value outside 1 to 4 still becomes currentTab but changes no icon or colour.
     */
    public void setTab(int tab) {
        setSelected(tab);
        currentTab = tab;
        if (currentTab == 1) {
            imgtab1.setImageResource(R.drawable.icon_tab1_selected);
            imgtab2.setImageResource(R.drawable.icon_tab2);
            imgtab3.setImageResource(R.drawable.icon_tab3);
            imgtab4.setImageResource(R.drawable.ic_more);
        } else if (currentTab == 2) {
            imgtab1.setImageResource(R.drawable.icon_tab1);
            imgtab2.setImageResource(R.drawable.icon_tab2_selected);
            imgtab3.setImageResource(R.drawable.icon_tab3);
            imgtab4.setImageResource(R.drawable.ic_more);
        } else if (currentTab == 3) {
            imgtab1.setImageResource(R.drawable.icon_tab1);
            imgtab2.setImageResource(R.drawable.icon_tab2);
            imgtab3.setImageResource(R.drawable.icon_tab3_selected);
            imgtab4.setImageResource(R.drawable.ic_more);
        } else if (currentTab == 4) {
            imgtab1.setImageResource(R.drawable.icon_tab1);
            imgtab2.setImageResource(R.drawable.icon_tab2);
            imgtab3.setImageResource(R.drawable.icon_tab3);
            imgtab4.setImageResource(R.drawable.ic_more_active);
        }

        if (currentTab == 1) {
            lblTab1Title.setTextColor(getResources().getColor(R.color.blue));
            lblTab2Title.setTextColor(getResources().getColor(R.color.black));
            lblTab3Title.setTextColor(getResources().getColor(R.color.black));
            lblTab4Title.setTextColor(getResources().getColor(R.color.black));
        } else if (currentTab == 2) {

            lblTab1Title.setTextColor(getResources().getColor(R.color.black));
            lblTab2Title.setTextColor(getResources().getColor(R.color.blue));
            lblTab3Title.setTextColor(getResources().getColor(R.color.black));
            lblTab4Title.setTextColor(getResources().getColor(R.color.black));
        } else if (currentTab == 3) {
            lblTab1Title.setTextColor(getResources().getColor(R.color.black));
            lblTab2Title.setTextColor(getResources().getColor(R.color.black));
            lblTab3Title.setTextColor(getResources().getColor(R.color.blue));
            lblTab4Title.setTextColor(getResources().getColor(R.color.black));
        } else if (currentTab == 4) {
            lblTab1Title.setTextColor(getResources().getColor(R.color.black));
            lblTab2Title.setTextColor(getResources().getColor(R.color.black));
            lblTab3Title.setTextColor(getResources().getColor(R.color.black));
            lblTab4Title.setTextColor(getResources().getColor(R.color.blue));
        }

    }

    @Override
    public void onBackPressed() {
        // With one fragment or fewer in the current layer, back leaves the activity instead of
        // popping; with more, popupFragment shows the one below.
        if (mStacks.get(mCurrentLayer).size() <= 1) {
            Fragment fragment = null;
            Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
            // An empty stack leaves fragment null, so back does nothing at all in that case.
            if (fragments != null && fragments.size() > 0) {
                fragment = fragments.lastElement();
            }

            // the OTP layer and the dispensed medicine screen ignore the back event
            if (!mCurrentLayer.equals("OTP") && fragment != null && !(fragment instanceof DispensedMedicineFragment)) {
                // A fragment implementing BackPressInterceptor can consume the event and keep the
                // activity open.
                if (fragment instanceof BackPressInterceptor && ((BackPressInterceptor) fragment).onBackPressedIntercept()) {
                    return;
                }
                finish();
            }

        } else {
            popupFragment();
        }
    }

    /**
     * Central handler for dialog and toast callbacks, keyed by the function code each dialog was
     * given; any code not listed here goes to the superclass.
     */
    @Override
    public void callBackPopup(Object caller, int function, int position, Object object) {
        if (function == APIConstants.POPUP_EXIT) {
            finish();
        } else if (function == APIConstants.POPUP_UPDATE_APP) {
            // The update dialog reports its cancel button as the caller string "CANCEL"; any other
            // caller opens the store listing, and when the update is forced the activity also
            // finishes so the old version cannot keep running.
            if (!caller.toString().equals("CANCEL")) {
                Intent appStore = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.project.WhiteCoat"));
                startActivity(appStore);
                if (getSettingInfo().getAppVersion().getForceUpdate()) {
                    finish();
                }
            }
        } else if (function == APIConstants.POPUP_ERROR_CONNECTION
                || function == APIConstants.POPUP_BOOKING_IN_PROGRESS) {
            // Retry for a connection error or a booking already in progress: reload the profile
            // and active booking if online, otherwise show the no-internet dialog again, whose own
            // button leads back here.
            if (Utility.isConnectionAvailable(this)) {
                loadDataFromServer();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else if (function == APIConstants.POPUP_FORCE_LOG_OUT) {
            logoutAccount();
        } else if (function == APIConstants.POPUP_CLOSE_PAGE) {
            popupFragment();
        } else if (function == APIConstants.POPUP_CLOSE_PAGE2) {
            // Closes two pages, for example a form together with the screen that opened it; each
            // pop can still be vetoed by a BackPressInterceptor on top.
            popupFragment();
            popupFragment();
        } else if (function == APIConstants.POPUP_DEPENDANT_PROMPT) {
            if (dependantInvitation == null) {
                return;
            }
            DialogDependantInvitation invitation = new DialogDependantInvitation(context, this,
                    APIConstants.POPUP_DEPENDANT_INVITATION,
                    dependantInvitation.fullName, dependantInvitation.gender, false);
            invitation.show();
        } else if (function == APIConstants.POPUP_DEPENDANT_INVITATION) {
            if (dependantInvitation == null) {
                return;
            }
            DialogDependantConfirmation confirmation = new DialogDependantConfirmation(context, this,
                    APIConstants.POPUP_DEPENDANT_CONFIRMATION,
                    dependantInvitation.fullName, dependantInvitation.gender);
            confirmation.show();
        } else if (function == APIConstants.POPUP_DEPENDANT_CONFIRMATION) {
            if (dependantInvitation == null) {
                return;
            }

            switch (position) {
                case 0:
                    dependantInvitation.accept = 1;
                    processUpdateDependant();
                    break;
                case 1:
                    dependantInvitation.accept = 0;
                    processUpdateDependant();
                    break;
            }
        } else if (function == APIConstants.POPUP_ANOTHER_USER_LOGIN) {
            logoutAccount();
        } else if (function == APIConstants.ID_UPDATE_BOOKING_STATUS1) {
            // Posted sticky so doctor screens pick up the refresh request even if they register
            // after this post.
            EventBus.getDefault().postSticky(new RefreshDoctorEvent(true));
        } else {
            super.callBackPopup(caller, function, position, object);
        }
    }

    /**
     * Cancels any update still in flight and removes a queued runnable before posting a new one,
     * so repeated taps send a single request that carries the latest accept value.
     */
    private void processUpdateDependant() {
        if (updateDependantTask != null) {
            updateDependantTask.cancel(true);
        }

        handler.removeCallbacks(updateDependantRunnable);
        handler.post(updateDependantRunnable);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The locale is applied before setContentView so the inflated layout and getString calls
        // use the profile's language.
        super.onCreate(savedInstanceState);
        onCheckValidLanguage();

        // Order matters below: the views must be bound before initUI, and initUI builds the layer
        // stacks and shows the first layer, which needs mainFragment and the settings loaded by
        // getSettingInfo.
        mainPresenter = new MainPresenter(this, this);
        context = this;
        setContentView(R.layout.activity_main);
        ButterKnife.bind(this);
        handler = new Handler();
        jsonCallback = this;
        // initialize
        DataFromPreviousPage();
        getSettingInfo();
        mCurrentLayer = "LAYER_BOOKING";
        // Online, fetch any active booking to resume it and ask for fine location; offline, show
        // the no-internet dialog, whose retry goes through callBackPopup.
        if (Utility.isConnectionAvailable(this)) {
            mainPresenter.onGetActivateBookingServer(new MainPresenter.OnGetDataFromServerListener() {
                @Override
                public void onGetActivateSuccess(ActiveBookingServer bookingServer) {
                    processBookingActive(bookingServer);
                }
            });

            // request the location permission
            EasyPermissions.requestPermissions(this, null, RequestCode.REQUEST_LOCATION_ACCESS, Manifest.permission.ACCESS_FINE_LOCATION);

        } else {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        int screenHeight = dm.heightPixels;
        // For a 1080 by 1920 display the popup is 972 pixels wide (90 percent) and 672 pixels high
        // (35 percent).
        popupWindowWidth = (int) (screenWidth * 0.9D);
        popupWindowHeight = (int) (screenHeight * 0.35D);

        initUI();

        // Runs after initUI; a forced update finishes this activity and opens the emergency screen
        // in its place.
        checkVersion();

        // Each connectivity loss shows the offline dialog. Its button shows it again while there
        // is still no connection and drops the reference once the network is back, so the next
        // loss builds a fresh dialog.
        new ConnectionStateMonitor(this).observe(this, isWifiEnabled -> {
            if (!isWifiEnabled) {
                if (dialogInternet == null) {
                    dialogInternet = new DialogOK2.DialogBuilder(this);
                    dialogInternet.setTitle(getString(R.string.internet_connection));
                    dialogInternet.setContent(getString(R.string.no_internet_connection));
                    dialogInternet.setDialogListener(() -> {
                        if (!Utility.isConnectionAvailable(this)) {
                            dialogInternet.show();
                        } else {
                            dialogInternet = null;
                        }
                    });
                }

                dialogInternet.show();
            }
        });
    }

    /**
     * Applies the stored profile language when a profile exists; otherwise the system locale stays
     * in effect.
     */
    private void onCheckValidLanguage() {
        ProfileInfo2 profileInfo2 = MasterDataUtils.getInstance().getProfileInfo();
        if (profileInfo2 != null) {
            Utility.setApplicationLocale(this, profileInfo2.getLanguageCode());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The new intent replaces the stored one so later getIntent calls, such as the extras
        // reset in logoutAccount, see the latest extras.
        this.setIntent(intent);
        startWithSignUp = intent.getBooleanExtra(EXTRA_START_WITH_SIGN_UP, false);
        // A new deeplink id recreates the whole activity so onCreate and onResume reprocess it;
        // otherwise only a push payload in the "Push" extra is handed to the presenter.
        if (intent.getBooleanExtra("EXTRA_NEW_DEEPLINK_ID", false)) {
            this.recreate();
        } else {
            Bundle extras = this.getIntent().getExtras();
            notiInfo  = extras != null ? (NotificationInfo) extras.get("Push") : null;
            if (notiInfo != null) {
                mainPresenter.onNotificatonHandle(notiInfo);
            }
        }
    }

    @Override
    protected void onStart() {
        // Registration happens here, so sticky events posted while the activity was stopped are
        // delivered now; unregistering in onStop means non-sticky events posted while stopped are
        // missed.
        EventBus.getDefault().register(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Sends queued analytics events and disposes the Rx subscriptions collected in
        // RxDisposeManager, such as loadDataFromServer's chain, so no callback reaches this
        // destroyed activity.
        WCApp.MIXPANEL_API.flush();
        RxDisposeManager.instance.onDispose();
        super.onDestroy();
    }

    public Animation getAniShake() {
        // Loaded once and reused, so every caller gets the same shake animation object.
        if (aniShake == null) {
            aniShake = AnimationUtils.loadAnimation(this, R.anim.ani_shake);
        }
        return aniShake;
    }

    /**
     * Compares the installed version code with the one in the master data; either value falls back
     * to 1 when it cannot be read. The emergency screen with isForceUpdate opens only when the
     * installed code is lower and the update is forced. For example, 120 installed against 125
     * forced redirects, while 125 not forced does not.
     */
    public void checkVersion() {
        int currentVersionCode;
        try {
            PackageInfo pInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            currentVersionCode = pInfo.versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            currentVersionCode = 1;
        }
        AppVersion appVersion = getSettingInfo().getAppVersion();
        int latestVersionCode;
        try {
            latestVersionCode = appVersion.getVersionCode();
        } catch (Exception e) {
            e.printStackTrace();
            latestVersionCode = 1;
        }
        if (currentVersionCode < latestVersionCode && appVersion.getForceUpdate()) {
            Bundle data = new Bundle();
            // Uses the settingInfo field, which getSettingInfo filled just above.
            data.putSerializable("emergency", settingInfo.getEmergencyInfo());
            data.putBoolean("isForceUpdate", true);
            Intent emergencyIntent = new Intent(this, EmergencyActivity.class);
            emergencyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            emergencyIntent.putExtras(data);
            startActivity(emergencyIntent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    public int getPopupWindowWidth() {
        return popupWindowWidth;
    }

    public int getPopupWindowHeight() {
        return popupWindowHeight;
    }

    /**
     * Reads the sign-up flag and the push payload from the launch extras; a payload of the wrong
     * type throws inside the try and is ignored, leaving the earlier values in place.
     */
    public void DataFromPreviousPage() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    startWithSignUp = intent.getBooleanExtra(EXTRA_START_WITH_SIGN_UP, false);
                    notiInfo = (NotificationInfo) getIntent().getExtras().get("Push");
                } catch (Exception ignored) {
                }
            }
        }
    }

    public void initUI() {
        lblTitle.setOnClickListener(this);
        pushLayout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        tab1Layout.setOnClickListener(this);
        tab2Layout.setOnClickListener(this);
        tab3Layout.setOnClickListener(this);
        tab4Layout.setOnClickListener(this);
        backLayout.setOnClickListener(this);
        back1Layout.setOnClickListener(this);
        close1Layout.setOnClickListener(this);
        closeLayout.setOnClickListener(this);
        // close2 does not pop one page: it clears the current stack and reloads the booking layer.
        close2Layout.setOnClickListener(v -> {
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        });
        addMedicationReminderLayout.setOnClickListener(this);
        // Called last because it shows the first layer, which needs mainFragment already bound.
        initializeFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Both checks may start another screen; checkEmergency also finishes this activity when
        // the emergency page is required.
        checkEmergency();
        checkAccountInActived();

        // Deeplink checks run on every resume with a token, while checkActiveAction runs only on
        // the first such resume because of the isCallActiveAction latch.
        if (SharedManager.getInstance().tokenNotEmpty()) {
            checkDirectCorporateDeeplinkInfo();
            checkInsertProfileByDeeplink();

            if (isCallActiveAction) {
                return;
            } else {
                isCallActiveAction = true;
            }
            checkActiveAction();
        }
    }

    private void checkInsertProfileByDeeplink() {
        // When the deeplink call returns profile data, the first entry becomes the preselected
        // consult profile and the activation code is saved with it. The congratulations dialog is
        // shown with the response message in every callback, even when no data came back.
        DeeplinkManager.getInstance().addProfileByDeeplink(context, (response, activeCode) -> {
            if (Utility.isNotEmpty((List) response.data)) {
                SharedManager.getInstance().putString("preselected_consult_profile", (String) ((List) response.data).get(0));
                SharedManager.getInstance().putString("consult_profile_active_code", activeCode);
            }
            DialogOK2.showDialog(MainActivity.this, getString(R.string.text_congratulations), response.message);
        });
    }

    @Override
    public void checkActiveAction() {
        // Without a bearer token the request would be unauthenticated, so nothing is asked.
        if (TextUtils.isEmpty(PrefUtil.getBearerToken())) {
            return;
        }

        NetworkService.getActiveAction().subscribe(new SubscriberImpl<ActiveAction>() {
            @Override
            public void onNext(ActiveAction activeAction) {
                // Only one pending item is handled per call, in fixed priority: dependant
                // invitations, then share-child invitations, then subscription invitations, then
                // the email-activated notice. Finishing an invitation calls checkActiveAction
                // again, so further items are shown one after another.
                if (activeAction != null) {
                    if (Utility.isNotEmpty(activeAction.dependantInvitations)) {
                        DependantInvitation invitation = activeAction.dependantInvitations.get(0);
                        showDependantInvitationPrompt(invitation, false);
                    } else if (Utility.isNotEmpty(activeAction.shareChildInvitations)) {
                        DependantInvitation invitation = activeAction.shareChildInvitations.get(0);
                        showDependantInvitationPrompt(invitation, true);
                    } else if (Utility.isNotEmpty(activeAction.subscriptionInvitations)) {
                        updateDependantInvitationSubscription(activeAction.subscriptionInvitations.get(0));
                    } else if (activeAction.profileEmailActivated) {
                        new DialogOK(MainActivity.this, getString(R.string.add_consult_profile_success_title), activeAction.profileEmailActivatedMessage)
                                .show();
                    }
                }
            }
        });

    }

    @Override
    public void onOpenSelectAccount() {
        // On another tab this only switches to tab 1; on tab 1 it posts a sticky
        // SelectAccountEvent so the booking screen can open its account picker.
        if (currentTab != 1) {
            navigateToTab1();
        } else {
            EventBus.getDefault().postSticky(new SelectAccountEvent());
        }
    }

    /**
     * process to show dependant invitation.
     *
     * @param invitation DependantInvitation
     */
    private void showDependantInvitationPrompt(DependantInvitation invitation, boolean shareChild) {
        // Gender 0 gives "his" and any other value "her"; the pronoun is used only in the
        // share-child message.
        String patient = (invitation.gender == 0) ? "his" : "her";
        String message = shareChild ? getString(R.string.dependant_invitation_share_child_dialog_prompt,
                invitation.fullName,
                patient)
                : getString(R.string.dependant_invitation_dialog_prompt, invitation.fullName);
        String title = shareChild ? getString(R.string.dependant_invitation_share_child_dialog_title,
                invitation.fullName)
                : getString(R.string.dependant_invitation_dialog_title);
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
        builder.setTitle(title);
        builder.setContent(message);
        // Closing the prompt moves on to the welcome dialog, which in turn leads to the
        // confirmation dialog.
        builder.setDialogListener(() -> showDependantWelcome(invitation, shareChild));
        builder.show();
    }

    private void showDependantWelcome(DependantInvitation invitation, boolean shareChild) {
        // Whatever the welcome dialog reports, the flow continues to the confirmation step.
        DialogDependantInvitation dlg = new DialogDependantInvitation(context, (caller, function, position, object) -> {
            showDependantConfirmation(invitation, shareChild);
        }, APIConstants.POPUP_DEPENDANT_INVITATION, invitation.fullName, invitation.gender, shareChild);
        dlg.show();
    }

    private void showDependantConfirmation(DependantInvitation invitation, boolean shareChild) {
        // Guards against a second confirmation dialog on top of one already showing.
        if (dialogDependantConfirmation != null && dialogDependantConfirmation.isShowing()) {
            return;
        }

        dialogDependantConfirmation = new DialogDependantConfirmation(context, (caller, function, which, object) -> {
            // -1 is the close button: go back to the welcome dialog
            if (which == -1) {
                showDependantWelcome(invitation, shareChild);
                return;
            }
            DependantInvitation.Action action = null;
            // 0 accepts and 1 declines, choosing the dependant or share-child action; any other
            // value leaves action null and does nothing.
            switch (which) {
                case 0:
                    action = shareChild ? DependantInvitation.Action.ACCEPT_SHARE_CHILD
                            : DependantInvitation.Action.ACCEPT_DEPENDANT;
                    break;
                case 1:
                    action = shareChild ? DependantInvitation.Action.DECLINE_SHARE_CHILD
                            : DependantInvitation.Action.DECLINE_DEPENDANT;
                    break;
            }

            if (action == null) {
                return;
            }

            updateDependantInvitation(invitation, action, which, shareChild);
        }, APIConstants.POPUP_DEPENDANT_CONFIRMATION, invitation.fullName, invitation.gender);
        dialogDependantConfirmation.show();
    }

    private void updateDependantInvitation(DependantInvitation invitation, DependantInvitation.Action action,
                                           int index, boolean shareChild) {
        // On success the confirmation dialog is dismissed and a result dialog shown. index 0 is an
        // accept: a subscription invitation gets the enhanced-eligibility message, others the
        // accepted text for dependant or shared child. Any other index is a decline. Closing the
        // result dialog runs checkActiveAction for the next pending item.
        NetworkService.updateDependantInvitation(invitation.id, action, null)
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        if (dialogDependantConfirmation != null) {
                            dialogDependantConfirmation.dismiss();
                        }

                        String title;
                        String message;
                        if (index == 0) {
                            if (invitation.isSubscription) {
                                title = getString(R.string.text_congratulations);
                                message = getString(R.string.you_are_eligible_for_enhanced_, invitation.profileName);
                            } else {
                                title = shareChild ? getString(R.string.invitation_accepted)
                                        : getString(R.string.text_congratulations);
                                message = shareChild ? getString(R.string.invitation_accepted_share_child_prompt,
                                        invitation.childName)
                                        : getString(R.string.invitation_accepted_prompt, invitation.fullName);
                            }
                        } else {
                            String patient = (invitation.gender == 0) ? "his" : "her";
                            title = getString(R.string.invitation_declined);
                            message = shareChild ? getString(R.string.invitation_declined_share_child_prompt,
                                    invitation.fullName, patient)
                                    : getString(R.string.invitation_declined_prompt, invitation.fullName);
                        }

                        new DialogOK(MainActivity.this, title, message, false, false, v -> {
                            checkActiveAction();
                        }).show();
                    }
                });
    }

    /**
     * Subscription invitations are accepted straight away without asking the user, passing the
     * invitation's profile id; the congratulations dialog then chains to the next pending action.
     */
    private void updateDependantInvitationSubscription(DependantInvitation invitation) {
        NetworkService.updateDependantInvitation(invitation.id,
                DependantInvitation.Action.ACCEPT_SUBSCRIPTION,
                invitation.profileId)
                .subscribe(new SubscriberImpl<StatusInfo>() {
                    @Override
                    public void onNext(StatusInfo statusInfo) {
                        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(MainActivity.this);
                        builder.setTitle(getString(R.string.text_congratulations));
                        builder.setContent(getString(R.string.you_are_eligible_for_enhanced_, invitation.profileName));
                        builder.setDialogListener(() -> {
                            checkActiveAction();
                        });
                        builder.show();
                    }
                });
    }

    private void checkDirectCorporateDeeplinkInfo() {
        // Runs only while direct-corporate deeplink data is stored; a success dialog appears only
        // for error code 0 and only while the activity is still available.
        if (SharePreferenceData.getDeeplinkInfo(context, "direct_corporate_deeplink_info") != null) {
            NetworkService.addConsultProfileByDeeplink(context).subscribe(new SubscriberImpl<StatusInfo>() {
                @Override
                public void onNext(StatusInfo statusInfo) {
                    if (statusInfo != null) {
                        if (statusInfo.getErrorCode() == 0) {
                            if (isActivityAvailable()) {
                                DialogOK dlg = new DialogOK(context,
                                        getString(R.string.add_consult_profile_success_title),
                                        statusInfo.getMessage());
                                dlg.show();
                            }
                        }
                    }
                }
            });
        }
    }

    private void checkAddSingtelProfile() {
        DeeplinkInfo deeplinkInfo = SharePreferenceData.getDeeplinkInfo(context, "aia_deeplink_info");
        if (deeplinkInfo != null) {
            Utility.isNotEmpty(deeplinkInfo.getActiveCode());
        }
    }

    public void getUnreadNotiNumber() {
        // Requests the unread count only when logged in and online, so offline calls fail silently
        // instead of raising an error.
        if (SharedManager.getInstance().tokenNotEmpty() && Utility.isConnectionAvailable(this)) {
            mainPresenter.onGetNotification();
        }
    }

    public void checkEmergency() {
        // Parses the stored master data again instead of using the cached settingInfo, so an
        // emergency flag saved since the last check takes effect on this resume.
        String jsonMasterData = SharePreferenceData.getResultData(this, "PROJECT_INFO");
        SettingInfo settingInfos = (SettingInfo) new ParserHelper().parseMasterData(jsonMasterData);

        // When the emergency page is required, this activity is replaced by the emergency screen
        // without a transition animation.
        if (settingInfos.getEmergencyInfo() != null && settingInfos.getEmergencyInfo().isNeedToShowEmergencyPage()) {
            Bundle data = new Bundle();
            data.putSerializable("emergency", settingInfos.getEmergencyInfo());
            Intent emergencyIntent = new Intent(this, EmergencyActivity.class);
            emergencyIntent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            emergencyIntent.putExtras(data);
            startActivity(emergencyIntent);
            overridePendingTransition(0, 0);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        if (closeLayout.getId() == v.getId()) {
            onBackPressed();
        } else if (back1Layout.getId() == v.getId()) {
            Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
            // Pops only when the current layer's top entry is non-null, so a missing top fragment
            // leaves the screen as it is.
            if (fragments != null && fragments.get(fragments.size() - 1) != null) {
                popupFragment();
            }
        } else if (pushLayout.getId() == v.getId()) {
            onGotoNotification();
        } else if (close1Layout.getId() == v.getId()) {
            Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
            if (fragments != null && fragments.get(fragments.size() - 1) != null) {
                Fragment frgCurrent = fragments.get(fragments.size() - 1);
                popupFragment();
            }

        } else if (backLayout.getId() == v.getId()) {
            onBackPressed();
        } else if (back1Layout.getId() == v.getId()) {
            onBackPressed();
        } else if (tab1Layout.getId() == v.getId()) {
            navigateToTab1();
        } else if (tab2Layout.getId() == v.getId()) {
            navigateToTab2();
        } else if (tab3Layout.getId() == v.getId()) {
            // Tabs 3 and 4 log their analytics event and rebuild their layer only when they are
            // not already selected, so tapping the active tab keeps its stack.
            if (currentTab != 3) {
                TrackingService.logAnalytics("052", new EventProperty().put("Navigation Bar - History", true));
                setTab(3);
                mCurrentLayer = "LAYER_HISTORY";
                setFragment("LAYER_HISTORY");
            }
        } else if (tab4Layout.getId() == v.getId()) {
            if (currentTab != 4) {
                TrackingService.logAnalytics("053", new EventProperty().put("Navigation Bar - More", true));
                setTab(4);
                mCurrentLayer = "LAYER_PROFILE";
                setFragment("LAYER_PROFILE");
            }
        } else if (addMedicationReminderLayout.getId() == v.getId()) {
            Navigator.showAddMedicineReminderScreen(this);
        } else {
            super.onClick(v);
        }
    }

    /**
     * Switches to the LAYER_ABOUT layer, whose root is the medicine reminder screen; onGoReminder
     * also routes here.
     */
    private void navigateToTab2() {
        if (currentTab != 2) {
            TrackingService.logAnalytics("051", new EventProperty().put("Navigation Bar - About", true));
            setTab(2);
            mCurrentLayer = "LAYER_ABOUT";
            setFragment("LAYER_ABOUT");
        }
    }

    public void navigateToTab1() {
        if (currentTab != 1) {
            TrackingService.logAnalytics("050", new EventProperty().put("Navigation Bar - Consult", true));
            setTab(1);
            mCurrentLayer = "LAYER_BOOKING";
            setFragment("LAYER_BOOKING");
        }
    }

    /**
     * Slides view1 from the old tab's offset to the new one. setTab calls this before assigning
     * currentTab, and runOnUiThread runs the block at once on the main thread, so currentTab still
     * holds the old tab inside it. The block then stores the new tab.
     */
    public void setSelected(int tag) {

        final Handler handle = new Handler();

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (currentTab != tag) {
                    DisplayMetrics dm = new DisplayMetrics();
                    getWindowManager().getDefaultDisplay().getMetrics(dm);
                    int screenHeight = dm.heightPixels;
                    int screenWidth = dm.widthPixels;
                    // With a 1080-pixel width: a quarter is 270, moveX is 21, the left edges plus
                    // moveX are 21, 291, 561 and 831, and minus moveX they are -21, 249 and 519.
                    // Going from tab 1 to tab 2 slides 21 to 291 over 300 ms, then 291 to 270 over
                    // 500 ms.
                    int screenWidth1 = screenWidth / 4;
                    moveX = (int) (screenWidth * 0.02D);

                    Log.e("moveX", moveX + "");
                    final int moveXcurrent = 0 + moveX;
                    final int moveXchange = (screenWidth1) + moveX;
                    final int moveXnew = (screenWidth1) * 2 + moveX;
                    final int moveXsale = (screenWidth1) * 3 + moveX;

                    final int moveXcurrent1 = 0 - moveX;
                    final int moveXchange1 = (screenWidth1) - moveX;
                    final int moveXnew1 = (screenWidth1) * 2 - moveX;
                    // Each case runs a 300 ms slide, then, after a 300 ms delay, a 500 ms settle
                    // of moveX. Both animations keep their end position because fillAfter is set.
                    if (tag == 1) {
                        if (currentTab == 2) {
                            TranslateAnimation animation = new TranslateAnimation(moveXchange, moveXcurrent1, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                        } else if (currentTab == 3) {
                            TranslateAnimation animation = new TranslateAnimation(moveXnew, moveXcurrent1, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                        } else if (currentTab == 4) {
                            TranslateAnimation animation = new TranslateAnimation(moveXsale, moveXcurrent1, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                        }
                        handle.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                TranslateAnimation animation1 = new TranslateAnimation(moveXcurrent1, moveXcurrent1 + moveX, 0, 0);
                                animation1.setDuration(500);
                                animation1.setFillAfter(true);
                                view1.startAnimation(animation1);
                            }
                        }, 300);

                    } else if (tag == 2) {
                        if (currentTab == 1) {
                            TranslateAnimation animation = new TranslateAnimation(moveXcurrent, moveXchange, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation animation1 = new TranslateAnimation(moveXchange, moveXchange - moveX, 0, 0);
                                    animation1.setDuration(500);
                                    animation1.setFillAfter(true);
                                    view1.startAnimation(animation1);
                                }
                            }, 300);
                        } else if (currentTab == 3) {
                            TranslateAnimation animation = new TranslateAnimation(moveXnew, moveXchange1, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation animation1 = new TranslateAnimation(moveXchange1, moveXchange1 + moveX, 0, 0);
                                    animation1.setDuration(500);
                                    animation1.setFillAfter(true);
                                    view1.startAnimation(animation1);
                                }
                            }, 300);
                        } else if (currentTab == 4) {
                            TranslateAnimation animation = new TranslateAnimation(moveXsale, moveXchange1, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation animation1 = new TranslateAnimation(moveXchange1, moveXchange1 + moveX, 0, 0);
                                    animation1.setDuration(500);
                                    animation1.setFillAfter(true);
                                    view1.startAnimation(animation1);
                                }
                            }, 300);
                        }
                    } else if (tag == 3) {
                        if (currentTab == 1) {

                            TranslateAnimation animation = new TranslateAnimation(moveXcurrent, moveXnew, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation animation1 = new TranslateAnimation(moveXnew, moveXnew - moveX, 0, 0);
                                    animation1.setDuration(500);
                                    animation1.setFillAfter(true);
                                    view1.startAnimation(animation1);
                                }
                            }, 300);
                        } else if (currentTab == 2) {
                            TranslateAnimation animation = new TranslateAnimation(moveXchange, moveXnew, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation animation1 = new TranslateAnimation(moveXnew, moveXnew - moveX, 0, 0);
                                    animation1.setDuration(500);
                                    animation1.setFillAfter(true);
                                    view1.startAnimation(animation1);
                                }
                            }, 300);
                        } else if (currentTab == 4) {
                            TranslateAnimation animation = new TranslateAnimation(moveXsale, moveXnew1, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation animation1 = new TranslateAnimation(moveXnew1, moveXnew1 + moveX, 0, 0);
                                    animation1.setDuration(500);
                                    animation1.setFillAfter(true);
                                    view1.startAnimation(animation1);
                                }
                            }, 300);
                        }
                    } else if (tag == 4) {
                        if (currentTab == 1) {
                            TranslateAnimation animation = new TranslateAnimation(moveXcurrent, moveXsale, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation animation1 = new TranslateAnimation(moveXsale, moveXsale - moveX, 0, 0);
                                    animation1.setDuration(500);
                                    animation1.setFillAfter(true);
                                    view1.startAnimation(animation1);
                                }
                            }, 300);
                        } else if (currentTab == 2) {
                            TranslateAnimation animation = new TranslateAnimation(moveXchange, moveXsale, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation animation1 = new TranslateAnimation(moveXsale, moveXsale - moveX, 0, 0);
                                    animation1.setDuration(500);
                                    animation1.setFillAfter(true);
                                    view1.startAnimation(animation1);
                                }
                            }, 300);
                        } else if (currentTab == 3) {
                            TranslateAnimation animation = new TranslateAnimation(moveXnew, moveXsale, 0, 0);
                            animation.setDuration(300);
                            animation.setFillAfter(true);
                            view1.startAnimation(animation);
                            handle.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    TranslateAnimation animation1 = new TranslateAnimation(moveXsale, moveXsale - moveX, 0, 0);
                                    animation1.setDuration(500);
                                    animation1.setFillAfter(true);
                                    view1.startAnimation(animation1);
                                }
                            }, 300);
                        }
                    }
                }
                currentTab = tag;
            }
        });

    }

    /**
     * Only a starting value; setSelected overwrites it with 2 percent of the screen width before
     * any animation uses it.
     */
    private int moveX = 20;

    /**
     * Shows a dialog whose button reports the code i to call; like the other showMessage, it does
     * nothing while another message dialog is visible.
     */
    public void showMessage(String title, String content, int i, PopupCallback call) {
        if (isActivityAvailable()) {
            try {
                if (dialogOK == null || !dialogOK.isShowing()) {
                    dialogOK = new DialogOK(this, title, content, call, i);
                    dialogOK.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showMessage(String title, String content) {
        if (isActivityAvailable()) {
            try {
                if (dialogOK == null || !dialogOK.isShowing()) {
                    // The no-internet text gets a retry dialog whose code triggers a data reload
                    // in callBackPopup. The exact server-error sentence gets the server-error
                    // title, the literal "HTTP STATUS 500" is shown to nobody, and anything else
                    // appears with the given title. A null content throws inside the try and is
                    // only logged.
                    if (content.equals(getString(R.string.no_internet_connection))) {
                        dialogOK = new DialogOK(this, getString(R.string.internet_connection), content,
                                this, APIConstants.POPUP_ERROR_CONNECTION);
                        dialogOK.show();
                    } else if (content.equals("Apologies for the inconvenience caused, there is an error with our server. Please try again later. ")) {
                        dialogOK = new DialogOK(this, getString(R.string.server_error), content);
                        dialogOK.show();
                    } else if (!content.equals("HTTP STATUS 500")) {
                        dialogOK = new DialogOK(this, title, content);
                        dialogOK.show();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showMessageErrorInJsonParseing() {
        // Skipped once the activity is destroyed, because a dialog cannot be shown from a dead
        // window.
        if (!isDestroyed()) {
            if (dialogOK == null || !dialogOK.isShowing()) {
                dialogOK = new DialogOK(this, getString(R.string.alert), getString(R.string.error_in_parsing_json));
                dialogOK.show();
            }
        }
    }


    public void showToast(String message) {
        if (!isDestroyed()) {
            DialogToastMessage dlg = new DialogToastMessage(this, message);
            dlg.show();
        }
    }

    public void showToast(String message, String sender) {
        if (!isDestroyed()) {
            DialogToastMessage dlg = new DialogToastMessage(this, message, sender);
            dlg.show();
        }
    }

    public void showToast(String message, int position) {
        if (!isDestroyed()) {
            // This activity is passed in as the callback along with the code, so the toast can
            // report back through callBackPopup.
            DialogToastMessage dlg = new DialogToastMessage(this, message, this, position);
            dlg.show();
        }
    }


    @Override
    public void jsonError(String error, int function) {
        // A null error is ignored; anything else goes through showMessage and its
        // one-dialog-at-a-time rule.
        if (error != null) {
            showMessage(getString(R.string.alert), error);
        }

    }

    @SuppressWarnings({"WeakerAccess", "PointlessBooleanExpression"})
    public void initializeFragment() {
        // One empty stack for each of the ten layer names. setFragment, setCurrentLayer and the
        // layer strings used elsewhere must be one of these keys, or pushFragment fails on a
        // missing stack.
        mStacks = new HashMap<>();
        mStacks.put("LAYER_AUTH", new Stack<>());
        mStacks.put("LAYER_LOG_IN", new Stack<>());
        mStacks.put("LAYER_BOOKING", new Stack<>());
        mStacks.put("LAYER_ABOUT", new Stack<>());
        mStacks.put("LAYER_HISTORY", new Stack<>());
        mStacks.put("LAYER_PROFILE", new Stack<>());
        mStacks.put("LAYER_CONSULTING_IN_PROGRESS", new Stack<>());
        mStacks.put("CONSULTED_COMPLETE", new Stack<>());
        mStacks.put("OTP", new Stack<>());
        mStacks.put("MAINTENANCE", new Stack<>());

        // Shows the starting layer, which is LAYER_BOOKING unless mCurrentLayer was changed before
        // this runs.
        setSelectedLayer(mCurrentLayer);
    }


    public void setSelectedLayer(String layer) {
        mCurrentLayer = layer;
        setFragment(mCurrentLayer);
    }

    /**
     * Same as the one-argument form; with callBooking it also fetches the active booking so a
     * consultation in progress takes over, or shows the offline dialog.
     */
    public void setSelectedLayer(String layer, boolean callBooking) {
        mCurrentLayer = layer;
        setFragment(mCurrentLayer);
        if (callBooking) {
            if (Utility.isConnectionAvailable(this)) {
                mainPresenter.onGetActivateBookingServer(new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onGetActivateSuccess(ActiveBookingServer bookingServer) {
                        processBookingActive(bookingServer);
                    }
                });
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        }
    }

    /**
     * Only changes which stack later pushes and pops use; the container is not touched.
     * processBookingActive relies on this to push into the consulting layer after clearing the old
     * one.
     */
    public void setCurrentLayer(String layer) {
        mCurrentLayer = layer;
    }

    /**
     * mCurrentLayer is set first, so each branch's popupAllFragments clears the target layer's
     * stack and not the one being left. Each branch then pushes that layer's root fragment. A
     * layer without a branch here, such as LAYER_CONSULTING_IN_PROGRESS, only changes
     * mCurrentLayer.
     */
    public void setFragment(String layer) {
        mCurrentLayer = layer;
        if (mCurrentLayer.equals("LAYER_AUTH")) {
            popupAllFragments();
            Bundle param = new Bundle();
            param.putString("LAYER_NAME", layer);
            SimpleSignUpFragment simpleSignUp = new SimpleSignUpFragment();
            simpleSignUp.setArguments(param);
            pushFragment(simpleSignUp, layer + "_SIGN_UP", 0, true, false);
        } else if (mCurrentLayer.equals("LAYER_LOG_IN")) {
            popupAllFragments();
            Bundle param = new Bundle();
            param.putString("LAYER_NAME", layer);
            LogInFragment loginFragment = new LogInFragment();
            loginFragment.setArguments(param);
            pushFragment(loginFragment, layer + "_Log In", 0, true, false);
        } else if (mCurrentLayer.equals("MAINTENANCE")) {
            popupAllFragments();
            Bundle param = new Bundle();
            // The maintenance screen is told it belongs to LAYER_BOOKING, not to MAINTENANCE.
            param.putString("LAYER_NAME", "LAYER_BOOKING");
            MaintenanceFragment maintenanceScreen = new MaintenanceFragment();
            maintenanceScreen.setArguments(param);
            pushFragment(maintenanceScreen, layer + "_Maintenance_screen", 0, true, false);
        } else if (mCurrentLayer.equals("LAYER_BOOKING")) {
            // Load main booking fragment
            onLoadBookingFragment(layer);
        } else if (mCurrentLayer.equals("LAYER_ABOUT")) {
            popupAllFragments();
            Bundle data = new Bundle();
            data.putString("LAYER_NAME", "LAYER_ABOUT");
            MedicineReminderFragment aboutFragment = new MedicineReminderFragment();
            aboutFragment.setArguments(data);

            pushFragment(aboutFragment, layer + "_" + MedicineReminderFragment.class.getSimpleName(), 0, true, false);
        } else if (mCurrentLayer.equals("LAYER_HISTORY")) {
            // Also selects tab 3, so a history layer opened from code highlights the history tab.
            setTab(3);
            popupAllFragments();
            HistoryFragment historyFragment = HistoryFragment.newInstance("LAYER_HISTORY");
            pushFragment(historyFragment, layer + "_Consultation History", 0, true, false);
        } else if (mCurrentLayer.equals("LAYER_PROFILE")) {
            popupAllFragments();

            Bundle param = new Bundle();
            param.putString("LAYER_NAME", "LAYER_PROFILE");
            param.putInt("PUSH_TYPE", 0);
            ProfileFragment accountFragment = new ProfileFragment();
            accountFragment.setArguments(param);
            pushFragment(accountFragment, layer + "_com.project.WhiteCoat.Parser.response.consult_profile.Profile", 0, true, false);

        }
    }

    public void popupAllFragments() {
        // The booking layer keeps its root fragment and only loses what was pushed above it; every
        // other layer is emptied completely.
        if (mCurrentLayer.equals("LAYER_BOOKING")) {
            popupAllFragmentsExceptFirst();
        } else {
            Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
            if (fragments != null && fragments.size() > 0) {
                Fragment fm = fragments.lastElement();
                if (fragments != null && fragments.size() > 0) {
                    // Pops the fragment manager's back stack once per tracked fragment, then
                    // empties the tracked stack. The manager's back stack only gains entries
                    // through addFragment, so these pops undo those overlays.
                    for (int i = 0; i < fragments.size(); i++) {
                        Fragment f = fragments.get(i);
                        getSupportFragmentManager().popBackStackImmediate();
                    }
                    fragments.removeAllElements();
                }
            }
        }
    }

    /**
     * Like popupAllFragments but empties the current layer in every case, including the booking
     * layer's root; onLoadBookingFragment uses it before building a new booking root.
     */
    public void popupAllFragmentsIncludeMain() {
        Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
        if (fragments != null && fragments.size() > 0) {
            if (fragments != null && fragments.size() > 0) {
                for (int i = 0; i < fragments.size(); i++) {

                    getSupportFragmentManager().popBackStackImmediate();
                }
                fragments.removeAllElements();
            }
        }
    }

    /**
     * Removes the top fragment of the current layer and shows the one beneath it. If nothing
     * remains the activity finishes, and an empty stack does nothing. A BackPressInterceptor on
     * top can veto the pop before anything changes.
     */
    public void popupFragment() {
        Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
        if (fragments != null && fragments.size() > 0) {
            Fragment fm = fragments.lastElement();

            if (fm instanceof BackPressInterceptor) {
                if (((BackPressInterceptor) fm).onBackPressedIntercept()) {
                    return;
                }
            }

            fragments.remove(fragments.size() - 1);

            if (fragments != null && fragments.size() > 0) {
                Fragment top = fragments.lastElement();
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // Drops any overlay added through addFragment before the new top replaces the
                // container contents.
                getSupportFragmentManager().popBackStack();
                fragmentTransaction.replace(mainFragment.getId(), top);
                fragmentTransaction.commitAllowingStateLoss();
            } else {
                finish();
            }
        }
    }

    /**
     * Removes the given fragment from the current layer's tracking stack only; what the container
     * shows does not change.
     */
    public void popupFragment(Fragment f) {
        Stack<Fragment> mStack = mStacks.get(mCurrentLayer);
        if (mStack != null && mStack.size() > 0) {
            Fragment fm = mStack.lastElement();
            mStack.remove(f);
        }
    }

    @Override
    public void pushFragment(Fragment f, String name, int animation, boolean press, boolean allowBack) {
        // press decides whether the fragment is also tracked on the current layer's stack. An
        // untracked fragment is shown but is skipped by back navigation, which returns to the
        // tracked top below it.
        if (press) {
            mStacks.get(mCurrentLayer).push(f);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The container content is replaced, not added to the back stack, and committed with state
        // loss allowed, so a push after onSaveInstanceState does not throw; that transaction may
        // then be missing after a restore.
        fragmentTransaction.replace(mainFragment.getId(), f, name);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Adds on top of the current content and onto the manager's back stack without touching
     * mStacks. commit throws if it is called after the state has been saved.
     */
    public void addFragment(Fragment f, String name) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(mainFragment.getId(), f, name);
        fragmentTransaction.addToBackStack(name);
        fragmentTransaction.commit();

    }

    public void pushFragment(Fragment f, String name, boolean press) {
        if (press) {
            mStacks.get(mCurrentLayer).push(f);
        }
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(mainFragment.getId(), f, name);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Same as pushFragment but tracks the fragment on the named layer's stack instead of the
     * current one; the container still shows it whatever layer is current.
     */
    public void pushFragment(String mcurrentLayer, Fragment f, String name, int animation, boolean press, boolean allowBack, int isSetTab) {

        if (press) {
            mStacks.get(mcurrentLayer).push(f);
        }

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(mainFragment.getId(), f, name);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * For a stack [root, A, B], pops the manager's back stack twice, rebuilds the stack as [root]
     * and shows root again in the container. Any exception, such as a layer with no stack, is
     * ignored and leaves the screen unchanged.
     */
    public void popupAllFragmentsExceptFirst() {
        try {
            Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
            if (fragments != null) {
                if (fragments.size() > 0) {
                    Fragment fm = fragments.firstElement();
                    if (fragments != null && fragments.size() > 0) {
                        for (int i = 1; i < fragments.size(); i++) {
                            Fragment f = fragments.get(i);
                            getSupportFragmentManager().popBackStackImmediate();
                        }
                        fragments.removeAllElements();
                        fragments.add(0, fm);
                        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        fragmentTransaction.replace(mainFragment.getId(), fm, "");
                        fragmentTransaction.commitAllowingStateLoss();
                    }
                }
            }
        } catch (Exception ignored) {

        }
    }

    /**
     * Builds the body {"bookingID": bookingId} for booking requests; a failure to add the key
     * leaves an empty object.
     */
    public JSONObject getJsonBooking(String bookingId) {
        JSONObject param = new JSONObject();
        try {
            param.put("bookingID", bookingId);
        } catch (Exception ignored) {

        }
        return param;
    }

    @Override
    public void onLoadNotiUI(int totalItem) {
        // A positive count shows the badge with the number; zero or less hides it and clears the
        // text.
        if (totalItem > 0) {
            noOfPushLayout.setVisibility(View.VISIBLE);
            lblNoOfPush.setText(totalItem + "");
        } else {
            lblNoOfPush.setText("");
            noOfPushLayout.setVisibility(View.GONE);
        }

    }


    @Override
    public void callbackJson(Object caller, int id, int function, View v) {
        // Handles the dependant update started by the runnable. On error code 0 it shows the
        // accepted or declined dialog according to the accept flag and clears the invitation, so
        // later dependant popups return early. Other request ids go to the superclass.
        if (id == APIConstants.ID_UPDATE_DEPENDANT) {
            if (caller instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) caller;
                if (statusInfo.getErrorCode() == 0) {
                    String title;
                    String message;
                    if (dependantInvitation.accept == 1) {
                        title = getString(R.string.invitation_accepted);
                        message = getString(R.string.invitation_accepted_prompt, dependantInvitation.fullName);
                    } else {
                        title = getString(R.string.invitation_declined);
                        message = getString(R.string.invitation_declined_prompt, dependantInvitation.fullName);
                    }
                    new DialogOK(context, title, message).show();
                    dependantInvitation = null;
                }
            }
        } else {
            super.callbackJson(caller, id, function, v);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceivedNotificationEvent(ReceivedNotificationEvent event) {
        // Each received push refreshes the unread count and becomes the stored notiInfo that later
        // handlers read; type 21 also opens the specialist dialog.
        mainPresenter.onGetNotification();
        notiInfo = event.notificationInfo;
        if (event.notificationInfo.getType() == 21) {
            onShowAIASpecialist();
        }
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onProfileInfoUpdatedEvent(ProfileInfoUpdatedEvent profileInfoUpdatedEvent) {
        // The sticky copy is removed first so it is not delivered again the next time onStart
        // registers. A null profile hides the reminder badge and counts as zero rebuys.
        EventBus.getDefault().removeStickyEvent(ProfileInfoUpdatedEvent.class);
        updateActiveReminder(profileInfoUpdatedEvent.profileInfo);
        int rebuyCount = (profileInfoUpdatedEvent.profileInfo != null) ? profileInfoUpdatedEvent.profileInfo.getRebuyCount() : 0;
        updateActiveRebuyMeds(rebuyCount);
    }

    @Subscribe(sticky = true)
    public void onConsultDoctorLabResultEvent(ConsultDoctorLabResultEvent event) {
        // Removed once handled so the reset to the booking layer does not repeat on the next
        // registration.
        EventBus.getDefault().removeStickyEvent(event);
        setFragment("LAYER_BOOKING");
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetActiveRemindersEvent(GetActiveRemindersEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        // Asks the server for reminder statistics and shows the active count, or hides the badge
        // when there is no statistic or the count is zero.
        NetworkService.getProfileReminderInfo().subscribe(new SubscriberImpl<ProfileReminderStatistic>() {
            @Override
            public void onNext(ProfileReminderStatistic statistic) {
                if (statistic != null && statistic.activeCard > 0) {
                    lblActiveReminder.setVisibility(View.VISIBLE);
                    lblActiveReminder.setText(String.valueOf(statistic.activeCard));
                } else {
                    lblActiveReminder.setVisibility(View.GONE);
                }
            }
        });
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onGetActiveRebuyMedsEvent(GetActiveRebuyMedsEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        NetworkService.getRebuyCount().subscribe(new SubscriberImpl<Integer>() {
            @Override
            public void onNext(Integer countRebuy) {
                updateActiveRebuyMeds(countRebuy);
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onAccountInactive(AccountInactiveEvent event) {
        // The server reports this account as inactive, so the current stack is cleared and the
        // login screen replaces this activity.
        backToLoginPage();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDoctorAlert(DoctorOutOfWork work) {
        // Only shown while the activity is showing, so background events do not open dialogs over
        // another screen.
        if (isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
            builder.setTitle(getString(R.string.sorry));
            builder.setContent(getString(R.string.out_of_operation_hours_pattern, work.getMessageHour()));
            builder.show();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onServerError(ServerErrorEvent event) {
        if (isShowing()) {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(this);
            builder.setTitle(getString(R.string.server_error));
            builder.setContent(getString(R.string.apologies_for_the_inconvenience));
            builder.show();
        }
    }

    private void updateActiveReminder(ProfileInfo2 info) {
        if (info != null && info.getReminder() != null && info.getReminder().getNumberOfActiveCardValue() > 0) {
            lblActiveReminder.setVisibility(View.VISIBLE);
            lblActiveReminder.setText(String.valueOf(info.getReminder().getNumberOfActiveCardValue()));
        } else {
            lblActiveReminder.setVisibility(View.GONE);
        }
    }

    private void updateActiveRebuyMeds(int activeRebuys) {
        if (activeRebuys > 0) {
            lblActiveRebuyMeds.setVisibility(View.VISIBLE);
            lblActiveRebuyMeds.setText(String.valueOf(activeRebuys));
        } else {
            lblActiveRebuyMeds.setVisibility(View.GONE);
        }
    }

    @SuppressWarnings("WeakerAccess")
    @Override
    public void updateInConsult(NotificationInfo notificationInfo) {
        // Forwards the stored notiInfo to the top fragment of the current layer when it is the
        // booking status or video screen; other fragments receive nothing.
        Stack<Fragment> fragments = mStacks.get(mCurrentLayer);
        if (fragments != null && fragments.size() > 0) {
            Fragment fm = fragments.lastElement();
            if (fm instanceof BookingStatusFragment) {
                ((BookingStatusFragment) fm).callbackPushNoti(notiInfo);
            } else if (fm instanceof VideoFragment1) {
                ((VideoFragment1) fm).callbackPushNoti(notiInfo);
            }

        }
    }

    @Override
    public String getCurrentLayout() {
        return mCurrentLayer;
    }

    @SuppressWarnings("SameParameterValue")
    private void getBookingDetail(String keyId, JsonCallback jsonCallback) {
        // Request 10001 is a GET of the booking detail, and its result goes to the given callback.
        new ConnectionAsyncTask(context, 0,
                String.format(APIConstants.API_BOOKING_DETAIL, keyId),
                null, jsonCallback,
                10001, false, 2);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onNoDoctorsDuringOpenrationHoursEvent(NoDoctorsDuringOperationHoursEvent event) {
        if (isShowing()) {
            showMessage(getString(R.string.sorry), event.message);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCommonNetworkErrorEvent(CommonNetworkErrorEvent event) {
        if (isActivityAvailable()) {
            // Code 448 shows a dialog whose button posts a sticky RefreshDoctorEvent through
            // callBackPopup; code 423 is shown to nobody; any other code shows its message, under
            // the default alert title when no title is supplied.
            if (event.code == 448) {
                showMessage(getString(R.string.sorry),
                        event.message,
                        APIConstants.ID_UPDATE_BOOKING_STATUS1,
                        this);
            } else if (event.code != 423) {
                showMessage(TextUtils.isEmpty(event.title) ? getString(R.string.alert) : event.title, event.message);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoadingEvent(LoadingEvent event) {
        if (isActivityAvailable()) {
            // One shared progress dialog with no counter: repeated true events keep one dialog
            // visible, and the first false event hides it even if other work is still running.
            if (loadingDialog == null) {
                loadingDialog = new DialogProgressBar(this, false);
            }

            if (event.visible) {
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            } else {
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    @Subscribe
    public void onSaveDraftInfoEvent(SaveDraftInfoEvent event) {
        // Sends the draft using the stored draft member id, ignores a null reply, and stores the
        // returned member id so the next save updates the same draft. Subscribers are then told
        // through DraftAccountChangedEvent.
        if (isActivityAvailable() && event.data != null) {
            NetworkService.updateDraftAccount(SharePreferenceData.getDraftAccountMemId(this), event.data)
                    .filter(profileInfo2 -> profileInfo2 != null)
                    .subscribe(new SubscriberImpl<ProfileInfo2>() {
                        @Override
                        public void onNext(ProfileInfo2 profileInfo2) {
                            SharePreferenceData.setDraftAccountMemId(MainActivity.this, profileInfo2.getMemId());
                            EventBus.getDefault().post(new DraftAccountChangedEvent(profileInfo2));
                        }
                    });
        }
    }

    @Subscribe
    public void onAddConsultProfileFromDeferredDeeplinkEvent(AddConsultProfileFromDeferredDeeplinkEvent event) {
        // Reruns both deeplink checks when a deferred deeplink arrives after this activity has
        // started.
        EventBus.getDefault().removeStickyEvent(event);
        checkDirectCorporateDeeplinkInfo();
        checkInsertProfileByDeeplink();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowOTPScreenEvent(ShowOTPScreenEvent event) {
        // Opens OTP verification within the current layer, passing the profile's token, phone and
        // the profile itself; UPDATE_PHONE is false for this path.
        ProfileInfo2 profileInfo2 = event.profileInfo;
        Bundle bundle = new Bundle();
        bundle.putString("ACCESS_TOKEN", profileInfo2.getAccessToken());
        bundle.putString("LAYER_NAME", mCurrentLayer);
        bundle.putString("PHONE", profileInfo2.getPhone());
        bundle.putSerializable("PROFILE", profileInfo2);
        bundle.putBoolean("UPDATE_PHONE", false);

        OTPFragment otpFragment = new OTPFragment();
        otpFragment.setArguments(bundle);
        pushFragment(otpFragment, mCurrentLayer + " OTP Verification", 0, true, false);
    }

    private boolean isActivityAvailable() {
        // Returns true unless the activity is both finishing and destroyed.
        return !isFinishing() || !isDestroyed();
    }

    public String getmCurrentLayer() {
        return mCurrentLayer;
    }

    @Override
    public void backToLoginPage() {
        popupAllFragments();
        Navigator.showLoginScreen(this);
        finish();
    }

    @Override
    public void onShowHistoryTab(NotificationInfo notificationInfo) {
        // Clears the current layer and pushes the history screen for the notification into
        // LAYER_HISTORY, with tab 3 selected.
        popupAllFragments();
        mCurrentLayer = "LAYER_HISTORY";
        setTab(3);
        setCurrentLayer("LAYER_HISTORY");
        HistoryFragment historyFragment = HistoryFragment.newInstance("LAYER_HISTORY", "Consultation History", notificationInfo);
        pushFragment(historyFragment, "LAYER_HISTORY Consultation History", 0, true, false);
    }

    @Override
    public void onShowProfileTab() {
        popupAllFragments();
        setTab(4);
        setCurrentLayer("LAYER_PROFILE");
        Bundle data = new Bundle();
        data.putString("LAYER_NAME", "LAYER_PROFILE");
        // PUSH_TYPE comes from the stored notiInfo, so this needs a received push before it is
        // called.
        data.putInt("PUSH_TYPE", notiInfo.getType());
        ProfileFragment accountFragment = new ProfileFragment();
        accountFragment.setArguments(data);
        pushFragment(accountFragment, "LAYER_PROFILE_com.project.WhiteCoat.Parser.response.consult_profile.Profile", 0, true, false);
    }

    @Override
    public void onGoLabResultsScreen(NotificationInfo notificationInfo) {
        Navigator.showLabResultsScreen(this, notificationInfo);
    }

    @Override
    public void onGoPrescriptioinScreen(BookingInfo bookingInfo) {
        // Pushes into whatever layer is current and tells the prescription screen that layer name.
        PrescriptionFragment prescriptionFragment = new PrescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", mCurrentLayer);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);

        prescriptionFragment.setArguments(bundle);
        pushFragment(prescriptionFragment, mCurrentLayer + " Prescription", 0, true, false);
    }

    @Override
    public void onGoMemoDocumentFragment(BookingInfo bookingInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        MemoDocumentFragment memoFragment = new MemoDocumentFragment();
        memoFragment.setArguments(bundle);
        pushFragment(memoFragment, "LAYER_HISTORY Memo", 0, true, false);
    }

    @Override
    public void onGoAppointmentCancelled() {
        Navigator.showAppointmentHistory(this, 1);
    }

    @Override
    public void onGoDeliveryTrackingFragment(String url) {
        // The delivery tracking screen and the news message screen below both use the tag "123".
        pushFragment(DeliveryTrackingWrapperFragment.newInstance(url), "123", 0, true, false);
    }

    @Override
    public void onGoReminder() {
        navigateToTab2();
    }

    @Override
    public void onGoToNewMessage(PushNotification pushNotification) {
        pushFragment(NewsMassageFragment.newInstance(pushNotification), "123", 0, true, false);
    }

    @Override
    public void pushOutSide(NotificationInfo notiInfo) {
    }

    @Override
    public void onGotoNotification() {
        Bundle data = new Bundle();
        data.putString("LAYER_NAME", mCurrentLayer);
        NotificationFragment notificationFragment = new NotificationFragment();
        notificationFragment.setArguments(data);
        pushFragment(notificationFragment, mCurrentLayer + "_Notifications", 0, true, false);
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String perm) {
        // Reports false for every permission, replacing the platform answer for this activity.
        return false;
    }


    @Override
    public void onShowAIASpecialist() {
        // Full-screen dialog with a transparent background and no title bar.
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_aia_specialist);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        TextView btnAgreeRefer = dialog.findViewById(R.id.tvForwardToAIA);
        btnAgreeRefer.setOnClickListener(v -> {
            EventBus.getDefault().post(new LoadingEvent(true));
            // Loads the booking named by the stored notiInfo and the user profile in parallel and
            // joins them into one list; the dialog closes only when both succeed. Loading events
            // frame the request.
            Observable.zip(NetworkService.getBookingDetail(notiInfo.getKeyID()),
                    NetworkService.getUserProfile2(), (bookingInfo, profileInfo2) -> {
                        List results = new ArrayList<>();
                        results.add(bookingInfo);
                        results.add(profileInfo2);
                        return results;
                    })
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<List>() {
                        @Override
                        public void onNext(List results) {
                            dialog.dismiss();
                        }
                    });
        });

        TextView btnNotRequire = dialog.findViewById(R.id.tvNotRequire);
        btnNotRequire.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    public void onHandeNotification() {
    }

    @Override
    public void onShowNetworkError() {
        // Shown only when the device is really offline, so other network errors produce no dialog
        // here.
        if (!Utility.isConnectionAvailable(context)) {
            onShowDialogOk(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
    }

    @Override
    public void onShowDialogOk(String title, String message) {
        DialogOK2.showDialog(context, title, message);
    }

    @Override
    public void onPermissionsGranted(int action, List<String> perm) {
        // 518: location permission requested in onCreate
        if (action == RequestCode.REQUEST_LOCATION_ACCESS) {
            // The current location is broadcast as a LocationEvent for screens that need it.
            LocationManager.getInstance(this).getCurrentLocation(place -> {
                EventBus.getDefault().post(new LocationEvent(place));
            });
        }
    }

    @Override
    public void onPermissionsDenied(int action, List<String> perm) {
    }

    public void navigateBookingStatus(BookingInfo bookingInfo) {
        // Opens the booking status in LAYER_CONSULTING_IN_PROGRESS; callers set that layer first
        // so the push lands in that layer's stack.
        BookingStatusFragment fragment = BookingStatusFragment.newInstance("LAYER_CONSULTING_IN_PROGRESS",
                bookingInfo, true);
        pushFragment(fragment, "LAYER_CONSULTING_IN_PROGRESS Payment Method Added", 0, true, false);
    }

    /**
     * Fetches the profile, stores it and posts a sticky ProfileBookingEvent, then fetches the
     * active booking and resumes it. A 401 at any step returns to the login page. The subscription
     * is registered with RxDisposeManager so onDestroy disposes it.
     */
    private void loadDataFromServer() {
        RxDisposeManager.instance.add(NetworkService.getUserProfile2()
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .flatMap(profileInfo2 -> {
                    setProfileInfo2(profileInfo2);
                    EventBus.getDefault().postSticky(new ProfileBookingEvent());
                    return NetworkService.getActiveBooking();
                }).subscribe(new SubscriberImpl<ActiveBookingServer>() {
                    @Override
                    public void onNext(ActiveBookingServer bookingServer) {
                        if (bookingServer != null) {
                            processBookingActive(bookingServer);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (e instanceof HttpException) {
                            HttpException exception = (HttpException) e;
                            if (exception.code() == 401) {
                                backToLoginPage();
                            }
                        }
                        super.onError(e);
                    }
                }));
    }

    private void checkAccountInActived() {
        ProfileInfo2 profile = MasterDataUtils.getInstance().getProfileInfo();
        String memberId = SharedManager.getInstance().getString("show_inactived_account");
        // Runs when the stored member id matches the current profile, ignoring case. The
        // verification screen opens once and the flag is cleared so later resumes do not open it
        // again. It assumes a profile is loaded whenever the flag is set.
        if (Utility.isNotEmpty(memberId) && memberId.equalsIgnoreCase(profile.getMemberId())) {
            Navigator.showVerifyIdentificationScreen(this, profile, false);
            SharedManager.getInstance().putString("show_inactived_account", "");
        }
    }

    /**
     * @param bookingServer container booking info.
     */
    @Override
    public void processBookingActive(ActiveBookingServer bookingServer) {
        // Resets the two per-booking preference flags to empty, then picks the screen by status. 1
        // or 2 opens the booking status and 3 the video call. 4 opens the medicine or delivery
        // flow and 99 the order confirmation or delivery payment. In each branch the old layer is
        // cleared before the layer changes to LAYER_CONSULTING_IN_PROGRESS, so the new screen
        // starts that layer's stack. Any other status changes nothing.
        if (bookingServer == null) {
            return;
        }
        SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingServer.getId(), "");
        SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingServer.getId(), "");
        if (bookingServer.getStatusValue() == 1 || bookingServer.getStatusValue() == 2) {
            popupAllFragments();
            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
            pushFragment(BookingStatusFragment.newInstance(bookingServer.getId()), "LAYER_BOOKING_BOOKING", 0, true, false);

        } else if (bookingServer.getStatusValue() == 3) {
            // start call Video screen
            popupAllFragments();
            setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
            Bundle data = new Bundle();
            data.putString("BOOKING_ID", bookingServer.getId());
            data.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
            VideoFragment1 videoFragment1 = new VideoFragment1();
            videoFragment1.setArguments(data);
            pushFragment(videoFragment1, "LAYER_CONSULTING_IN_PROGRESS Video chat", 0, true, false);
        } else if (bookingServer.getStatusValue() == 4) {
            // Indonesian users need the booking detail first. reactivateConsult 2 goes straight to
            // dispensed medicine; otherwise a stored payment response opens delivery payment, zero
            // medicines and packages opens delivery payment with an empty id and mode 1, and
            // anything else opens dispensed medicine.
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                mainPresenter.onGetBookingDetail(bookingServer.getId(), new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        popupAllFragments();
                        setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                        if (bookingInfo.getReactivateConsult() == 2) {
                            DispensedMedicineFragment dispensedMedicineFragment = DispensedMedicineFragment.newInstance(
                                    "LAYER_CONSULTING_IN_PROGRESS",
                                    bookingServer.getId(),
                                    null);
                            pushFragment(dispensedMedicineFragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                            return;
                        }
                        if (bookingInfo.getIndoSetPaymentResponse() != null && bookingInfo.getReactivateConsult() != 2) {
                            Navigator.showDeliveryPayment(MainActivity.this, bookingInfo);
                        } else if (bookingInfo.getNumberOfMedsAndPackages() == 0) {
                            Navigator.showDeliveryPayment(MainActivity.this, bookingInfo, "", 1);
                        } else {
                            DispensedMedicineFragment dispensedMedicineFragment = DispensedMedicineFragment.newInstance(
                                    "LAYER_CONSULTING_IN_PROGRESS",
                                    bookingServer.getId(),
                                    null);
                            pushFragment(dispensedMedicineFragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
                        }
                    }
                });

            } else {
                popupAllFragments();
                setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                DispensedMedicineFragment dispensedMedicineFragment = DispensedMedicineFragment.newInstance(
                        "LAYER_CONSULTING_IN_PROGRESS",
                        bookingServer.getId(),
                        null);
                pushFragment(dispensedMedicineFragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
            }

        } else if (bookingServer.getStatusValue() == 99) {
            // Status 99 sends Indonesian users to delivery payment by booking id. Others get the
            // confirm-order screen with no booking info and ALLOW_GO_BACK false, so that screen
            // can refuse back navigation.
            if (MasterDataUtils.getInstance().isIndonesianUser()) {
                popupAllFragments();
                setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");
                Navigator.showDeliveryPayment(MainActivity.this, null,
                        bookingServer.getId(), 1);

            } else {
                popupAllFragments();
                setCurrentLayer("LAYER_CONSULTING_IN_PROGRESS");

                Bundle data = new Bundle();
                data.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
                data.putString("BOOKING_ID", bookingServer.getId());
                data.putSerializable("BOOKING_INFO", null);
                data.putSerializable("ALLOW_GO_BACK", false);

                ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
                confirmOrderFragment.setArguments(data);
                pushFragment(confirmOrderFragment, "LAYER_CONSULTING_IN_PROGRESS_BOOKING", 0, true, false);
            }

        }

    }

    /**
     * Empties the current layer completely and builds a new booking root from BookingFactory. The
     * fragment is tracked only when the LAYER_BOOKING stack is empty, which is the case when
     * called from setFragment because that call just emptied it. The push itself goes to the
     * current layer's stack.
     */
    public void onLoadBookingFragment(String layer) {
        popupAllFragmentsIncludeMain();
        Bundle param = new Bundle();
        param.putString("LAYER_NAME", "LAYER_BOOKING");
        BookingFragment fragment = BookingFactory.getFragment();
        fragment.setArguments(param);

        Stack<Fragment> backStacks = mStacks.get("LAYER_BOOKING");
        boolean addToBackStack = backStacks.size() == 0;
        pushFragment(fragment, layer + "_BOOKING", 0, addToBackStack, false);
    }
}
