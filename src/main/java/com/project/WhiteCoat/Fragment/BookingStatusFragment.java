/*
 * Shows the waiting screen for an online doctor consultation and moves the patient on as the
 * booking status changes. Booking data comes from the argument bundle, a socket subscription, a
 * one-shot consult-ready request and on-demand booking-detail requests. Each of these replaces
 * bookingInfo and calls fillData, which maps status 1, 2, 3, 4 and -1 or deleted onto views,
 * sounds, vibration and navigation. HTTP calls are Runnables posted on a single Handler, and their
 * replies come back through callbackJson, chosen by request id. A doctor-ready detail reply leads
 * to a Twilio token request, and a successful token opens the video fragment; dialog choices
 * return through callBackPopup.
 */
package com.project.WhiteCoat.Fragment;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.LazyHeaders;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.ShimmerFrameLayout;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel;
import com.project.WhiteCoat.Parser.AdvertiseInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.SocketManager;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own JsonCallback, PopupCallback and click listener. Its Handler carries both
 * the network Runnables and the repeating vibration and advertisement loops.
 */
public class BookingStatusFragment extends BaseFragment {
    @BindView(R.id.animationView)
    protected LottieAnimationView animationView;
    @BindView(R.id.drAnimationView)
    protected LottieAnimationView drAnimationView;

    @BindView(R.id.lblDoctorName)
    protected TextView lblDoctorName;
    @BindView(R.id.lblWaitingTimeNote)
    protected TextView lblWaitingTimeNote;
    @BindView(R.id.imgDoctor)
    protected ImageView imgDoctor;

    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.connectDrLayout)
    protected LinearLayout connectDrLayout;

    @BindView(R.id.waitingProgressBarLayout)
    protected RelativeLayout waitingProgressBarLayout;
    @BindView(R.id.imgAdvertisement)
    protected ImageView imgAdvertisement;
    @BindView(R.id.lblPatientNote)
    protected TextView lblPatientNote;
    @BindView(R.id.lblCancelConsult)
    protected TextView lblCancelConsult;

    @BindView(R.id.shimmerFrameLayout)
    protected ShimmerFrameLayout shimmerFrameLayout;
    /**
     * Assigned to this in onCreateView and passed to every ConnectionAsyncTask, so replies land in
     * callbackJson.
     */
    private JsonCallback jsonCallback;

    /**
     * Kept so a second tap on cancel can dismiss the earlier confirmation before showing a new
     * one.
     */
    private DialogOKCancel cancelConsultDialog;
    /**
     * Checked before showing a not-found dialog, so repeated status pushes or replies show only
     * one at a time.
     */
    DialogOK dialogBookingNotFound;

    /**
     * Each task is held so its process method can cancel an unfinished earlier request before
     * posting a new one.
     */
    private ConnectionAsyncTask bookingDetailAsyncTask1;
    private ConnectionAsyncTask cancelBookingAsyncTask;
    private ConnectionAsyncTask twilioTokenAsyncTask;
    private ConnectionAsyncTask advertiseAsyncTask;

    private Context context;
    /**
     * Cached across onCreateView calls, so a fragment returning from the back stack reuses its
     * view and skips the initial fetch.
     */
    private View thisView;
    private Handler handler;

    private String layerId;
    private BookingInfo bookingInfo;
    private String bookingID;
    private SocketManager socketManager;
    /**
     * Defaults to true, but DataFromPreviousPage overwrites it with getBoolean, which gives false
     * when the key is absent.
     */
    private boolean isSelectedDoctor = true;

    /**
     * Set to 2 when the booking has no child profile and 1 when it has one; it feeds the account
     * type in analytics events.
     */
    private int patientType;
    /**
     * Cleared on the first status-2 render, so the confirm sound plays only once per fragment
     * instance.
     */
    private boolean shouldTriggerRingTone = true;

    /**
     * Null means the list has not loaded yet; the socket and booking-detail paths request it only
     * in that case.
     */
    private List<AdvertiseInfo> advertiseInfoList;
    private PopupCallback popupCallback;
    /// For google analytic
    private long startWaitingConsultTime;
    /**
     * Guards trackAnalyticsEvent, so event "020" is logged once even though the socket can deliver
     * many updates.
     */
    private boolean eventTracked;

    /**
     * The first argument is stored as the layer name that later pushFragment calls use, and the
     * booking is passed whole. DataFromPreviousPage then takes the booking id from that object.
     */
    public static BookingStatusFragment newInstance(String _selectTab, BookingInfo bookingInfo, boolean isSelectDoctor) {
        BookingStatusFragment fragment = new BookingStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", _selectTab);
        bundle.putSerializable("BOOKING_INFO", bookingInfo);
        bundle.putSerializable("TEXT_SELECTED_DOCTOR", isSelectDoctor);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Starts from an id alone in LAYER_BOOKING; bookingInfo stays null until the socket or
     * consult-ready call supplies it.
     */
    public static BookingStatusFragment newInstance(String bookingId) {
        BookingStatusFragment fragment = new BookingStatusFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", "LAYER_BOOKING");
        bundle.putString("BOOKING_ID", bookingId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceStateBundle) {
        // Context and both callbacks are refreshed on every view creation, even when a cached view
        // is reused.
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;


        // Only the first creation inflates, binds views and starts data loading. A reused view is
        // detached from its old parent first, because Android throws if a view with a parent is
        // added to another.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.booking_status_connect_doctor, null);
            ButterKnife.bind(this, thisView);

            getBookingDetail();

            callingGoogleAnalytic("Connect to Doctor");
        } else if (thisView.getParent() != null) {
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }

        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        // Returns true only on the back key's release, which consumes that event while this view
        // has focus.
        thisView.setOnKeyListener((v, keyCode, event) -> event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK);

        startWaitingConsultTime = System.currentTimeMillis();
        return thisView;
    }

    private void getBookingDetail() {
        // Order matters: arguments must be read first so bookingID is known for the socket and the
        // consult-ready call. initUI must run before any callback touches the views.
        DataFromPreviousPage();
        initUI();
        socketManager = new SocketManager();
        // Every socket push replaces bookingInfo and re-renders. Advertisements are requested only
        // until the first list arrives.
        socketManager.onSubscribeBooking(bookingID, bookingInfo -> {
            this.bookingInfo = bookingInfo;

            if (bookingInfo.getChildProfileInfo() == null) {
                patientType = 2;
            } else {
                patientType = 1;
            }
            trackAnalyticsEvent(bookingInfo);
            if (advertiseInfoList == null) {
                processAdvertise();
            }
            fillData();
        });

        // One-shot check posts loading events on subscribe and again on terminate or unsubscribe,
        // so the spinner clears on completion, error or disposal. A null result is ignored;
        // otherwise the booking is replaced and advertisements are always re-requested.
        RxDisposeManager.instance.add(NetworkService.checkConsultReady(bookingID)
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo newBookingInfo) {
                        if (newBookingInfo == null) return;
                        bookingInfo = newBookingInfo;
                        processAdvertise();
                        fillData();
                    }
                }));

    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Stops socket updates once the fragment leaves its activity, so later pushes cannot reach
        // the detached views.
        socketManager.unSubscription();
    }

    public void initUI() {
        // Both views loop the same on-hold animation. mainLayout stays hidden until fillData first
        // runs to its end.
        animationView.setAnimation("onhold.json");
        animationView.loop(true);
        animationView.playAnimation();

        drAnimationView.setAnimation("onhold.json");
        drAnimationView.loop(true);
        drAnimationView.playAnimation();
        mainLayout.setVisibility(View.GONE);

        connectDrLayout.setOnClickListener(this);
        imgDoctor.setOnClickListener(this);
        lblDoctorName.setOnClickListener(this);
        lblCancelConsult.setOnClickListener(this);

        // Shimmer restarts every 3000 ms instead of reversing.
        shimmerFrameLayout.setDuration(3000);
        shimmerFrameLayout.setRepeatMode(ValueAnimator.RESTART);
        shimmerFrameLayout.startShimmerAnimation();
    }

    /**
     * Does nothing while no doctor is assigned, for example for an auto-selected doctor before
     * matching.
     */
    public void viewDoctorDetail() {
        if (bookingInfo != null && bookingInfo.getDoctorInfo() != null) {
            DoctorDetailFragment2 doctorDetailFragment = DoctorDetailFragment2.newInstance(bookingInfo.getDoctorInfo().getId(), true);
            pushFragment(layerId, doctorDetailFragment, layerId + " Doctor detail", 0, true, false);
        }
    }

    @Override
    public void callBackPopup(Object customData, int actionType, int alertType, Object value) {
        // Both "not found" and "cancelled" dialogs unwind to the booking tab. Fragments are popped
        // before and after switching the current layer to LAYER_BOOKING, then that layer is shown.
        if (actionType == APIConstants.POPUP_BOOKING_NOT_FOUND || actionType == APIConstants.POPUP_SUCCESS_CANCELLED){
            popupAllFragments();
            setCurrentLayer("LAYER_BOOKING");
            popupAllFragments();
            setFragment("LAYER_BOOKING");
        }else if(actionType == APIConstants.POPUP_CANCEL_CONSULT){
            // Confirming the cancel dialog sends the cancel request only when a connection is
            // available; otherwise the no-internet message is shown.
            if(Utility.isConnectionAvailable(context)){
                processCancelBooking();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else {
            super.callBackPopup(customData, actionType, alertType, value);
        }
    }

    @Override
    public void jsonError(String functionName, int id) {
        super.jsonError(functionName, id);

    }

    @Override
    public void onClick(View view) {


        // A tap on connect logs event "022" and then re-fetches booking detail rather than
        // connecting at once. Its reply decides whether to fetch a Twilio token or re-render.
        // Example: a view created 95,400 ms earlier logs 95 seconds, because integer division
        // drops the remainder.
        if (view.getId() == connectDrLayout.getId()) {
            if (bookingInfo != null) {
                long  waitingTimeInSecond  = (System.currentTimeMillis() - startWaitingConsultTime) / 1000;
                String doctorName;
                if(bookingInfo.getDoctorInfo() != null){
                    doctorName = bookingInfo.getDoctorInfo().getFullName();
                } else {
                    // Literal label logged when no doctor is attached to the booking.
                    doctorName = "Missing (Auto select doctor)";
                }
                TrackingService.logAnalytics("022", new EventProperty()
                        .put("Account Type", TrackingUtils.getAccountTypeValue(patientType))
                        .put("Platform Type", "Online")
                        .put("Doctor - Name", doctorName)
                        .put("Connect to doctor", true)
                        .put("Actual Waiting Time (seconds)", waitingTimeInSecond)
                        .put("Selected Doctor", isSelectedDoctor)
                        .put("Consultation ID", bookingInfo.getCode()));
            }

            if (bookingInfo != null) {
                if (Utility.isConnectionAvailable(context)) {
                    processBookingDetail1();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            }
        } else if (view.getId() == lblDoctorName.getId() || view.getId() == imgDoctor.getId()) {
            viewDoctorDetail();

        } else if (lblCancelConsult.getId() == view.getId()) {

            if (bookingInfo != null) {
                long  waitingTimeInSecond  = (System.currentTimeMillis() - startWaitingConsultTime) / 1000;
                String doctorName;
                if(bookingInfo.getDoctorInfo() != null){
                    doctorName = bookingInfo.getDoctorInfo().getFullName();
                } else {
                    doctorName = "Missing (Auto select doctor)";
                }
                TrackingService.logAnalytics("021", new EventProperty()
                        .put("Account Type", TrackingUtils.getAccountTypeValue(patientType))
                        .put("Platform Type", "Online")
                        .put("Doctor - Name", doctorName)
                        .put("Cancel Consult", true)
                        .put("Actual Waiting Time (seconds)", waitingTimeInSecond)
                        .put("Selected Doctor", isSelectedDoctor)
                        .put("Consultation ID", bookingInfo.getCode()));
            }

            if(cancelConsultDialog != null){
                cancelConsultDialog.dismiss();
                cancelConsultDialog = null;
            }
            cancelConsultDialog = new DialogOKCancel(context, getString(R.string.are_you_sure),getString(R.string.cancel_consultation_prompt), popupCallback, APIConstants.POPUP_CANCEL_CONSULT);
            cancelConsultDialog.show();

        }
    }

    @Override
    public void onDestroy() {
        // Removing the vibration Runnable stops its 15-second self-reposting loop from outliving
        // the fragment.
        if (handler != null) {
            handler.removeCallbacks(runnableVibratetoConnectToDoctor);
        }
        super.onDestroy();
    }

    // handle data from previous page
    public void DataFromPreviousPage() {
        // Without arguments every field keeps its current value. getInt gives 0 for a missing
        // patient type, and neither factory puts that key.
        if (getArguments() == null) return;
        layerId = (String) getArguments().get("LAYER_NAME");
        patientType = getArguments().getInt("LAYER_PATIENT_TYPE");
        bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
        bookingID = (String) getArguments().get("BOOKING_ID");
        isSelectedDoctor = getArguments().getBoolean("TEXT_SELECTED_DOCTOR");

        // A passed booking object wins over any BOOKING_ID argument for the id used by the socket
        // and the requests.
        if (bookingInfo != null) {
            bookingID = bookingInfo.getBookingId();
        }
    }


    /**
     * Builds the task inside the Runnable so the id is read when the Runnable runs. The live
     * bookingInfo id is preferred over the argument id, and the seventh argument is true only
     * while mainLayout is still hidden.
     */
    Runnable runnableBookingDetail1 = new Runnable() {
        @Override
        public void run() {
            bookingDetailAsyncTask1 = new ConnectionAsyncTask(context,
                    0,
                    String.format(APIConstants.API_BOOKING_DETAIL, bookingInfo != null ? bookingInfo.getBookingId() : bookingID),
                    null,
                    jsonCallback,
                    APIConstants.ID_BOOKING_DETAIL1,
                    mainLayout.getVisibility() != View.VISIBLE,
                    2
            );
        }
    };

    /**
     * Cancels the earlier task and drops any queued Runnable, so at most one booking-detail
     * request is pending.
     */
    public void processBookingDetail1() {
        if (bookingDetailAsyncTask1 != null) {
            bookingDetailAsyncTask1.cancel(true);
        }
        handler.removeCallbacks(runnableBookingDetail1);
        handler.post(runnableBookingDetail1);
    }


    /**
     * Same pattern as booking detail, with no id; the reply is handled under ID_ADVERTISE.
     */
    Runnable runnableAdvertise = new Runnable() {
        @Override
        public void run() {
            advertiseAsyncTask = new ConnectionAsyncTask(context,
                    0,
                    APIConstants.API_ADVERTISE,
                    null,
                    jsonCallback,
                    APIConstants.ID_ADVERTISE,
                    mainLayout.getVisibility() != View.VISIBLE,
                    2
            );
        }
    };

    /**
     * Called from the socket path, the consult-ready reply and the booking-detail reply, so
     * earlier advertisement requests are cancelled before re-posting.
     */
    public void processAdvertise() {
        if (advertiseAsyncTask != null) {
            advertiseAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableAdvertise);
        handler.post(runnableAdvertise);
    }

    Runnable runnableCancelBooking = new Runnable() {
        @Override
        public void run() {
            // The booking id goes both into the JSON body and, through String.format, into the
            // URL. Here the body reads bookingInfo directly, while the URL falls back to
            // bookingID.
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject();
                jsonObject.put("booking_id", bookingInfo.getBookingId());
            } catch (JSONException e) {
                e.printStackTrace();
            }

            cancelBookingAsyncTask = new ConnectionAsyncTask(context,
                    1,
                    String.format(APIConstants.API_BOOKING_CANCEL, bookingInfo != null ? bookingInfo.getBookingId() : bookingID),
                    jsonObject,
                    jsonCallback,
                    APIConstants.ID_BOOKING_CANCEL,
                    true,
                    2
            );
        }
    };

    public void processCancelBooking() {
        if (cancelBookingAsyncTask != null) {
            cancelBookingAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCancelBooking);
        handler.post(runnableCancelBooking);
    }

    Runnable runnableGetTwilioToken = new Runnable() {
        @Override
        public void run() {

            // Uses the Twilio room of the current booking; it is posted only from the
            // booking-detail reply, after bookingInfo has been replaced.
            twilioTokenAsyncTask = new ConnectionAsyncTask(context,
                    0,
                    String.format(APIConstants.API_TWILIO_TOKEN, bookingInfo.getTwilioRoom()),
                    null,
                    jsonCallback,
                    APIConstants.ID_TWILIO_TOKEN,
                    true,
                    2
            );
        }
    };

    Runnable runnableVibratetoConnectToDoctor = new Runnable() {
        @Override
        public void run() {
            // Vibrates for one second and reposts itself every 15 s while status stays 2. Example:
            // a doctor ready at 0 s vibrates at 0, 15 and 30 s until the status changes or the
            // callbacks are removed.
            if (bookingInfo != null && bookingInfo.getStatusValue() == 2) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                v.vibrate(1000);
                handler.postDelayed(runnableVibratetoConnectToDoctor, 15000);
            }
        }
    };

    /**
     * Cancels any unfinished token request and queued Runnable before posting, so one token reply
     * at most opens the video screen.
     */
    public void processGetTwilioToken() {
        if (twilioTokenAsyncTask != null) {
            twilioTokenAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableGetTwilioToken);
        handler.post(runnableGetTwilioToken);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Each time the screen resumes, the menu title is set to "connect to doctor" and the tab
        // bar is hidden.
        setMenuVisibility(true, 0, getString(R.string.connect_to_doctor), 0);
        setTabVisibility(false);
    }

    public void fillData() {
        // Returns early on a null booking or a fragment no longer attached, since the views and
        // getString need a live fragment.
        if (bookingInfo == null || isDetached() || !isAdded()) {
            return;
        }

        // Doctor photos are loaded through Glide with the user's credential as an Authorization
        // header. A missing photo URL uses the empty-profile icon, while a missing doctor uses the
        // generic avatar.
        if(bookingInfo.getDoctorInfo() != null) {
            lblDoctorName.setText(bookingInfo.getDoctorInfo().getFullName());
            if (!TextUtils.isEmpty(bookingInfo.getDoctorInfo().getProfilePhoto())) {
                GlideUrl glideUrl = new GlideUrl(bookingInfo.getDoctorInfo().getProfilePhoto(), new LazyHeaders.Builder()
                        .addHeader("Authorization", Utility.getUserCredential(context))
                        .build());
                Glide.with(this)
                        .load(glideUrl)
                        .into(imgDoctor);
            } else {
                imgDoctor.setImageResource(R.drawable.icon_empty_profile);
            }
        } else {
            lblDoctorName.setText("");
            imgDoctor.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.wc_avatar));
        }

        imgDoctor.setVisibility(View.VISIBLE);

         /* On-hold (Pulsing Dr Pic & Health Icon, & Note for waiting time) - 1
         On-call (Banner Image, Dr Pic & Name, Message & Icon on next level) - 2
          Consultation in progress (Banner Image, Dr Pic & Name) - 3
          */


        if (bookingInfo.getStatusValue() == -1 || bookingInfo.isDeleted()) {
            // A booking that is not found stops the vibration loop and queues the dialog on the
            // handler. Indonesian users get a message without the clinic contact number.
            suspendOnCheckingBookingInfo();
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                        String messageShow = getString(R.string.we_have_been_unable_to_reach_, bookingInfo.getClinicContactNo());
                        if (MasterDataUtils.getInstance().isIndonesianUser()) {
                            messageShow = getString(R.string.we_have_been_unable_to_reach__indo);
                        }
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.try_again_title), messageShow,
                                popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                }
            });
        } else {
            // The patient's own slot is excluded from the queue count. Example: queueNo 3 gives 2
            // ahead and the waiting note; queueNo 1 gives 0 and a note that depends on whether a
            // doctor is assigned.
            if (bookingInfo.getStatusValue() == 1) {
                int aheadQueueValue = bookingInfo.getQueueNo() - 1;
                if (aheadQueueValue > 0) {
                    lblPatientNote.setVisibility(View.GONE);
                    setupUIWaitingConnect(aheadQueueValue);
                } else {
                    if (bookingInfo.getDoctorInfo() != null) {
                        lblPatientNote.setVisibility(View.VISIBLE);
                        lblPatientNote.setText(getString(R.string.please_wait_while_the_doctor_prepares_for_your_consultation, bookingInfo.getDoctorInfo().getDoctorType()));
                        lblWaitingTimeNote.setVisibility(View.GONE);
                    } else {
                        String doctor = getString(R.string.doctor);
                        if (bookingInfo.getDoctorInfo() != null) {
                            doctor = bookingInfo.getDoctorInfo().getDoctorType();
                        }
                        lblWaitingTimeNote.setText(getString(R.string.message_wait_time_note2, doctor));
                        lblWaitingTimeNote.setVisibility(View.VISIBLE);
                        lblPatientNote.setVisibility(View.GONE);
                    }
                }
                waitingProgressBarLayout.setVisibility(View.GONE);
                lblCancelConsult.setTextColor(ContextCompat.getColor(context, R.color.gray1));
            } else if (bookingInfo.getStatusValue() == 2) {
                lblCancelConsult.setTextColor(ContextCompat.getColor(context, R.color.gray1));
                lblPatientNote.setVisibility(View.VISIBLE);
                if (bookingInfo.getDoctorInfo() != null) {
                    lblPatientNote.setText(getString(R.string.message_patientNote, bookingInfo.getDoctorInfo().getDoctorType()));
                }
                lblWaitingTimeNote.setVisibility(View.GONE);

            } else if (bookingInfo.getStatusValue() == 4) {
                // Status 4 opens the dispensed-medicine screen in the same layer and does not
                // reach setChangeUI below.
                DispensedMedicineFragment dispensedMedicineFragment = DispensedMedicineFragment.newInstance(layerId, "", bookingInfo);
                pushFragment(layerId, dispensedMedicineFragment, layerId + " Medication(s) / Service(s)", 0, true, false);
            }
        }

        // Statuses 1 to 3 adjust the connect button. For status 2, the sound is played through the
        // application context and the vibration loop is restarted from scratch.
        if (bookingInfo.getStatusValue() == 1) {
            setChangeUI();
        } else if (bookingInfo.getStatusValue() == 2) {
            setChangeUI();
            if (shouldTriggerRingTone) {
                shouldTriggerRingTone = false;
                MediaPlayer.create(context.getApplicationContext(), R.raw.confirm).start();
                handler.removeCallbacks(runnableVibratetoConnectToDoctor);
                handler.post(runnableVibratetoConnectToDoctor);
            }
            waitingProgressBarLayout.setVisibility(View.GONE);
        } else if (bookingInfo.getStatusValue() == 3) {
            setChangeUI();

        }

        // Reached on every non-returning path, including the not-found case; from then on, new
        // tasks get false for their seventh argument.
        mainLayout.setVisibility(View.VISIBLE);
    }

    /**
     * The connect button is hidden only while the booking is at status 1, the waiting state.
     */
    public void setChangeUI() {
        if (bookingInfo.getStatusValue() == 1) {
            connectDrLayout.setVisibility(View.GONE);
        } else {
            connectDrLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds a singular or plural phrase, e.g. 1 gives "is 1 patient" and 3 gives "are 3
     * patients". The phrase and the doctor type fill the two slots of the format string.
     */
    private void setupUIWaitingConnect(int all) {
        String aheadQueueValuePure = all + "";
        String doctor = getString(R.string.doctor);
        String aheadQueueValue = "is " + all + " patient";
        if (all > 1) {
            aheadQueueValue = "are " + all + " patients";
        }

        String waitingTime = bookingInfo.waitingTime;

        if (bookingInfo.getDoctorInfo() != null) {
            doctor = bookingInfo.getDoctorInfo().getDoctorType();
        }

        String messageFormatString = getString(R.string.message_wait_time_note);
        lblWaitingTimeNote.setText(String.format(messageFormatString, aheadQueueValue, doctor));
        // The movement method must be set before the cast, because setting it makes the TextView
        // hold its text as a Spannable.
        lblWaitingTimeNote.setMovementMethod(LinkMovementMethod.getInstance());
        Spannable spans = (Spannable) lblWaitingTimeNote.getText();
        // highlight the number of patients ahead and the waiting time
        int aheadQueueBegin = lblWaitingTimeNote.getText().toString().indexOf(aheadQueueValuePure);
        if (aheadQueueBegin != -1) {
            spans.setSpan(new StyleSpan(Typeface.BOLD), aheadQueueBegin, aheadQueueBegin + aheadQueueValuePure.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spans.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), aheadQueueBegin, aheadQueueBegin + aheadQueueValuePure.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // waitingTime is not a format argument, so it is highlighted only if the formatted text
        // already contains it.
        int arrivalTimeBegin = lblWaitingTimeNote.getText().toString().indexOf(waitingTime);
        if (arrivalTimeBegin != -1) {
            spans.setSpan(new StyleSpan(Typeface.BOLD), arrivalTimeBegin, arrivalTimeBegin + waitingTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            spans.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), arrivalTimeBegin, arrivalTimeBegin + waitingTime.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        }

        lblWaitingTimeNote.setVisibility(View.VISIBLE);
    }

    /**
     * Starts at -1 so the first showAdvertisement call moves to index 0.
     */
    private int selectedAdvertiseIndex = -1;

    /**
     * Rotates advertisements every 3000 ms while status is 1, wrapping to the start. Example: with
     * 3 items, the index runs 0, 1, 2, 0. Once status leaves 1, the image is hidden and the loop
     * is not rescheduled.
     */
    public void showAdvertisement() {
        if (bookingInfo != null && bookingInfo.getStatusValue() == 1) {
            if (advertiseInfoList != null && advertiseInfoList.size() > 0) {
                if (selectedAdvertiseIndex + 1 < advertiseInfoList.size()) {
                    selectedAdvertiseIndex++;
                } else {
                    selectedAdvertiseIndex = 0;
                }

                String urlPhoto = advertiseInfoList.get(selectedAdvertiseIndex).getPhoto();
                GlideUrl glideUrl = new GlideUrl(urlPhoto, new LazyHeaders.Builder()
                        .addHeader("Authorization", Utility.getUserCredential(context))
                        .build());
                Glide.with(context)
                        .load(glideUrl)
                        .into(imgAdvertisement);

                imgAdvertisement.setVisibility(View.VISIBLE);
            }
            // The repeat runs only while the fragment still has a context, so the loop ends after
            // detachment.
            handler.postDelayed(() -> {
                if(getContext() != null) {
                    showAdvertisement();
                }
            }, 3000);
        } else {
            imgAdvertisement.setVisibility(View.GONE);
        }
    }

    @Override
    public void callbackJson(Object callbackJsonObject, int callBackJsonObjectId, int alertType, View view) {
        // Replies are routed by request id. Ids handled here are advertisements, booking detail,
        // cancel and Twilio token; all others go to the base class.
        if (callBackJsonObjectId == APIConstants.ID_ADVERTISE) {
            if (callbackJsonObject != null && callbackJsonObject instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) callbackJsonObject;
                if (statusInfo.getErrorCode() == 0) {
                    // A successful list replaces the current one and immediately shows the next
                    // advertisement.
                    advertiseInfoList = (List<AdvertiseInfo>) statusInfo.getObject();
                    showAdvertisement();
                }
            }
        } else if (callBackJsonObjectId == APIConstants.ID_BOOKING_DETAIL1) {
            if (callbackJsonObject != null && callbackJsonObject instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) callbackJsonObject;

                if (statusInfo.getErrorCode() == 0) {
                    this.bookingInfo = (BookingInfo) statusInfo.getObject();
                    if (advertiseInfoList == null) {
                        processAdvertise();
                    }
                    // Status 2 means the doctor is ready, so a token is fetched instead of
                    // re-rendering. Any other status re-renders, and status 1 also warns that the
                    // consult returned to the queue.
                    if (bookingInfo.getStatusValue() == 2) {

                        if(Utility.isConnectionAvailable(context)) {
                            processGetTwilioToken();
                        } else{
                            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                        }

                    } else {
                        if (bookingInfo.getStatusValue() == 1) {
                            showMessage(getString(R.string.alert), getString(R.string.your_consultation_is_back_on_queue));
                        }
                        fillData();
                    }
                } else if (statusInfo.getErrorCode() == 400) {
                    suspendOnCheckingBookingInfo();
                    if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), statusInfo.getMessage(),
                                popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());

                }
            }
        } else if (callBackJsonObjectId == APIConstants.ID_BOOKING_CANCEL) {
            if (callbackJsonObject != null && callbackJsonObject instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) callbackJsonObject;
                // After a successful cancel, socket updates stop so a later push cannot re-render
                // this screen. The dialog's POPUP_SUCCESS_CANCELLED action then returns to the
                // booking tab.
                if (statusInfo.getErrorCode() == 0) {
                    suspendOnCheckingBookingInfo();
                    socketManager.unSubscription();

                    new DialogOK(context, getString(R.string.consult_cancelled), getString(R.string.your_consultation_has_been_cancelled),
                            popupCallback, APIConstants.POPUP_SUCCESS_CANCELLED, false).show();


                } else if (statusInfo.getErrorCode() == 400) {
                    suspendOnCheckingBookingInfo();
                    if (dialogBookingNotFound == null || !dialogBookingNotFound.isShowing()) {
                        dialogBookingNotFound = new DialogOK(context, getString(R.string.alert), statusInfo.getMessage(),
                                popupCallback, APIConstants.POPUP_BOOKING_NOT_FOUND, false);
                        dialogBookingNotFound.show();
                    }
                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());

                }
            }
        } else if (callBackJsonObjectId == APIConstants.ID_TWILIO_TOKEN) {
            if (callbackJsonObject != null && callbackJsonObject instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) callbackJsonObject;
                if (statusInfo.getErrorCode() == 0) {

                    // Connectivity is checked again before leaving. Vibration is stopped, then the
                    // video fragment gets the room, the booking and the token under the layer name
                    // LAYER_CONSULTING_IN_PROGRESS.
                    if(Utility.isConnectionAvailable(context)) {
                        suspendOnCheckingBookingInfo();
                        handler.removeCallbacks(runnableVibratetoConnectToDoctor);
                        Bundle argument = new Bundle();
                        argument.putString("RoomName", bookingInfo.getTwilioRoom());
                        argument.putString("LAYER_NAME", "LAYER_CONSULTING_IN_PROGRESS");
                        argument.putSerializable("BOOKING_INFO", bookingInfo);
                        argument.putSerializable("TWILIO_TOKEN", statusInfo.getToken());

                        VideoFragment1 videoFragment = new VideoFragment1();
                        videoFragment.setArguments(argument);
                        pushFragment(layerId, videoFragment, layerId + " Video chat", 0, true, false);
                    }else{
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                } else if (statusInfo.getErrorCode() == 435) {
                    suspendOnCheckingBookingInfo();
                    new DialogOK(context, getString(R.string.something_went_wrong), statusInfo.getMessage(), (customData, actionType, alertType1, value) -> {
                        popupAllFragments();
                        setCurrentLayer("LAYER_BOOKING");
                        popupAllFragments();
                        setFragment("LAYER_BOOKING");

                    }, 0).show();

                } else {
                    showMessage(getString(R.string.alert), statusInfo.getMessage());

                }
            }
        } else {
            super.callbackJson(callbackJsonObject, callBackJsonObjectId, alertType, view);
        }
    }


    /**
     * Logs event "020" once per fragment with the patient type in force at that moment. The first
     * socket update sets patientType just before this call.
     */
    private void trackAnalyticsEvent(BookingInfo bookingInfo) {
        if (!eventTracked && bookingInfo != null) {
            eventTracked = true;
            String doctorName;
            if(bookingInfo.getDoctorInfo() != null){
                doctorName = bookingInfo.getDoctorInfo().getFullName();
            } else {
                doctorName = "Missing (Auto select doctor)";
            }
            TrackingService.logAnalytics("020", new EventProperty()
                    .put("Account Type", TrackingUtils.getAccountTypeValue(patientType))
                    .put("Platform Type", "Online")
                    .put("Doctor - Name", doctorName)
                    .put("Selected Doctor", isSelectedDoctor)
                    .put("Consultation ID", bookingInfo.getCode()));
        }
    }

    /**
     * Only the vibration loop is removed; the advertisement loop and queued network Runnables keep
     * running.
     */
    public void suspendOnCheckingBookingInfo() {
        handler.removeCallbacks(runnableVibratetoConnectToDoctor);
    }

    public void callbackPushNoti(NotificationInfo notificationInfo) {
        if (notificationInfo.getType() != 1 &&
                notificationInfo.getType() != 2 &&
                notificationInfo.getType() != 3) {
            notificationInfo.getType();
        }
    }
}
