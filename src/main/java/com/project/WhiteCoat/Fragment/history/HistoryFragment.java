/*
 * Shows a patient's consultation history as a paged, pull-to-refresh list and opens the screen
 * that matches each tapped row. A HistoryPresenter loads the data and calls back onLoadedHistory,
 * onLoadedNextHistory and onShowRefresh. The adapter's listener stores the tapped row and target
 * page in historyTemp and goToPage. Refill rows then post a refill-detail request through the
 * handler; other rows ask the presenter for booking detail, which comes back through
 * onProcessNavigate. After a first-page load, a notification passed in the arguments is acted on
 * once, and every screen opened is pushed into the layer named by layerId.
 */
package com.project.WhiteCoat.Fragment.history;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.HistoryListAdapter2;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Fragment.BaseFragment;
import com.project.WhiteCoat.Fragment.CertificateDocumentFragment;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.DeliveryTrackingWrapperFragment;
import com.project.WhiteCoat.Fragment.DispensedMedicineFragment;
import com.project.WhiteCoat.Fragment.MedicalServicesFragment;
import com.project.WhiteCoat.Fragment.MemoDocumentFragment;
import com.project.WhiteCoat.Fragment.PrescriptionFragment;
import com.project.WhiteCoat.Fragment.ReceiptFragment;
import com.project.WhiteCoat.Fragment.ReferralDocumentFragment;
import com.project.WhiteCoat.Fragment.RefillMedicationSummyFragment;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.Specialist;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.ReferralLetterDocumentActivity;
import com.project.WhiteCoat.main_activity.MainPresenter;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class HistoryFragment extends BaseFragment implements HistoryContact.View {
    /**
     * Page codes the adapter passes with a tapped row and onProcessNavigate switches on; the
     * refill request also checks NAVIGATE_HISTORY_DETAIL and NAVIGATE_RECEIPT.
     */
    public static final int NAVIGATE_MEDICATION_DETAIL = 1;
    public static final int NAVIGATE_DELIVERY_STATUS = 2;
    public static final int NAVIGATE_MEDICAL_DOCUMENT = 3;
    public static final int NAVIGATE_MEDICAL_CERTIFICATE = 4;
    public static final int NAVIGATE_MEMO = 5;
    public static final int NAVIGATE_RECEIPT = 6;
    public static final int NAVIGATE_MEDICAL_SERVICE = 7;
    public static final int NAVIGATE_HISTORY_DETAIL = 8;
    public static final int NAVIGATE_REBUY_MED = 9;

    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;
    @BindView(R.id.rcv_history)
    protected RecyclerView rcvHistory;
    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;
    /**
     * Created in onInitData and told to dispose in onDestroyView.
     */
    HistoryPresenter mPresenter;
    private HistoryListAdapter2 historyListAdapter;
    private String layerId;
    private Context context;
    /**
     * Kept across onCreateView calls so that coming back to this fragment reuses the inflated list
     * instead of binding and loading again.
     */
    private View thisView;
    /**
     * Set the first time onPushNotificationAction runs with a notification, so later refreshes,
     * which also reach onLoadedHistory, do not act on it again.
     */
    private boolean isCheckedNotification = false;
    NotificationInfo pushNotiInfo;
    private Handler handler;
    /**
     * Held so that a new refill request can cancel the one still running.
     */
    private ConnectionAsyncTask refillMedicationDetailAsyncTask;
    /**
     * Page code of the last tapped row, read by runnableRefillMedication when it runs.
     */
    int goToPage;
    /**
     * Last tapped row, set by the adapter listener before the refill request or the booking-detail
     * load starts.
     */
    HistoryBookingInfo historyTemp;

    /**
     * Fetches refill detail for historyTemp and opens a screen chosen by goToPage. A null result
     * does nothing, and a page code other than the two checked below also does nothing.
     */
    Runnable runnableRefillMedication = new Runnable() {
        @Override
        public void run() {
            // The refill id is filled into the API path template with String.format.
            refillMedicationDetailAsyncTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_REFILL_MEDICATION_DETAIL, historyTemp.getId()), null,
                    new JsonCallback() {
                        @Override
                        public void callbackJson(Object obj, int errorCode, int requestCode, View viewError) {
                            if (obj != null) {
                                // A StatusInfo result only carries a message, which is shown as an
                                // alert instead of navigating.
                                if (obj instanceof StatusInfo) {
                                    StatusInfo info = (StatusInfo) obj;
                                    showMessage(getString(R.string.alert), info.getMessage());

                                } else {
                                    RefillMedicineInfo info = (RefillMedicineInfo) obj;
                                    // For example, tapping a refill row with page code 8 opens the
                                    // refill summary with the returned medicine list; code 6 opens
                                    // the receipt built from it.
                                    if (goToPage == NAVIGATE_HISTORY_DETAIL) {
                                        Bundle bundle = new Bundle();
                                        bundle.putString("LAYER_NAME", layerId);
                                        bundle.putString("FROM_SCREEN", "Consultation History");
                                        bundle.putSerializable("REFILL_MEDICATION_LIST", info);

                                        RefillMedicationSummyFragment fragment = new RefillMedicationSummyFragment();
                                        fragment.setArguments(bundle);

                                        pushFragment(layerId, fragment, layerId + " Refill Medication", 0, true, false);
                                    } else if (goToPage == NAVIGATE_RECEIPT) {
                                        ReceiptFragment fragment = new ReceiptFragment();
                                        Bundle bundle = new Bundle();
                                        bundle.putString("LAYER_NAME", layerId);
                                        bundle.putSerializable("REFILL_BOOKING_INFO", info);
                                        fragment.setArguments(bundle);

                                        pushFragment(layerId, fragment, layerId + " Feedback", 0, true, false);
                                    }
                                }
                            }
                        }

                        @Override
                        public void jsonError(String error, int requestCode) {

                        }
                    }, APIConstants.ID_REFILL_MEDICATION_DETAIL, false, 2);
        }
    };
    /**
     * Plain entry point that carries only the layer name.
     */
    public static HistoryFragment newInstance(String layerName) {
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerName);

        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    /**
     * Entry point from a notification; DataFromPreviousPage reads the notification back, and it is
     * acted on after the first list load.
     */
    public static HistoryFragment newInstance(String layerName, String fromScreen, NotificationInfo info) {
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerName);
        bundle.putString("FROM_SCREEN", fromScreen);
        bundle.putSerializable("PUSH", info);

        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The presenter is told to dispose each time the view is destroyed, even though thisView
        // itself is kept for reuse.
        mPresenter.onDispose();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Context, activity and handler are reassigned on every call, including when the cached
        // view is reused.
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();

        // Order matters here. onInitData must run before onUISetup and onEventSetup, which use the
        // adapter and presenter. DataFromPreviousPage must run before onLoadData so that layerId
        // and pushNotiInfo are set when onLoadedHistory fires.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.history_list2, null);

            ButterKnife.bind(this, thisView);
            onInitData();
            DataFromPreviousPage();
            onUISetup();
            onEventSetup();
            onLoadData();
            callingGoogleAnalytic("Consultation History");
        } else {
            // A reused view still attached to its old container has to be detached first; Android
            // throws IllegalStateException when a view that already has a parent is added again.
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        // The view takes focus so its key listener receives the back key.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener((v, keyCode, event) -> {
            // Only ACTION_UP is handled, so a back press, which delivers both down and up, calls
            // onBackPressed once.
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                onBackPressed();
                return true;
            }

            return false;
        });

        return thisView;
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            // A missing "PUSH" entry yields null; a value of another type makes the cast throw,
            // which is caught and leaves pushNotiInfo unchanged.
            try{
                pushNotiInfo = (NotificationInfo) getArguments().get("PUSH");
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    private void onInitData() {
        mPresenter = new HistoryPresenter(this);
        // Starts empty and is filled by onLoadedHistory.
        historyListAdapter = new HistoryListAdapter2(getContext(), new ArrayList<>());
    }

    private void onUISetup() {
        rcvHistory.setAdapter(historyListAdapter);
    }

    private void onLoadData() {
        mPresenter.onLoadHistory();
    }

    public void onEventSetup() {
        // Pulling reloads the first page. Offline, the spinner is stopped straight away and an
        // alert is shown.
        pullToRefreshView.setOnRefreshListener(() -> {
            if (Utility.isConnectionAvailable(context)) {
                mPresenter.onLoadHistory();
            } else {
                onShowRefresh(false);
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        });

        rcvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // canScrollVertically(1) is false once the list is at its bottom, so each
                // scroll-state change there asks for the next page again.
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.onLoadNextHistory();
                }
            }
        });

        //Action at history page
        historyListAdapter.setListener((historyTemp, goToPage) -> {
            // Refill rows fetch their detail directly, after a connection check. All other rows go
            // through the presenter, which later calls onProcessNavigate.
            if (historyTemp.getHistoryType().equals("Refill medication")) {
                if (Utility.isConnectionAvailable(context)) {
                    this.historyTemp = historyTemp;
                    this.goToPage = goToPage;
                    processRefillMedication();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            } else {
                this.historyTemp = historyTemp;
                this.goToPage = goToPage;
                // For example, goToPage 9 (NAVIGATE_REBUY_MED) passes 1, and any other page passes
                // 0.
                int isReplaceByConsultationID = goToPage == NAVIGATE_REBUY_MED ? 1 : 0;
                mPresenter.onLoadBookingDetail(historyTemp, goToPage, isReplaceByConsultationID);
            }
        });
    }

    @Override
    public void onProcessNavigate(final HistoryBookingInfo historyInfo, final BookingInfo consultationInfo, int page) {
        switch (page) {
            case NAVIGATE_MEDICATION_DETAIL: {
                // The prescribed count is the list size, and purchased counts entries whose status
                // value is 2 or 3. For example, statuses 1, 2 and 3 log 3 prescribed and 2
                // purchased; a null or empty list logs 0 and 0.
                int numberPrescription = 0;
                int numberPurchased = 0;
                if (consultationInfo.getPrescriptionInfos() != null && consultationInfo.getPrescriptionInfos().size() > 0) {
                    numberPrescription = consultationInfo.getPrescriptionInfos().size();
                    for (PrescriptionInfo prescriptionInfo : consultationInfo.getPrescriptionInfos()) {
                        if (prescriptionInfo.getStatusValue() == 2 || prescriptionInfo.getStatusValue() == 3) {
                            numberPurchased++;
                        }
                    }
                }
                logViewDocument("034", new EventProperty()
                                .put("Viewed Prescription", true)
                                .put("Number of Medications Prescribed", numberPrescription)
                                .put("Number of Medications Purchased", numberPurchased)
                        , consultationInfo
                );
                onGotoPrescription(consultationInfo);
                break;
            }

            case NAVIGATE_DELIVERY_STATUS: {
                logViewDocument("035", new EventProperty()
                                .put("Viewed Delivery Status", true)
                                .put("Current Delivery Status", consultationInfo.getDeliveryStatusDisplay())
                        , consultationInfo
                );
                DeliveryTrackingWrapperFragment fragment = DeliveryTrackingWrapperFragment.newInstance(consultationInfo.getBookingId());
                pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
                break;
            }

            case NAVIGATE_MEDICAL_DOCUMENT: {
                EventProperty eventProperty = new EventProperty()
                        .put("Viewed Referral Letter", true);
                // Specialist fields are added only when the booking has a specialist.
                Specialist specialist = consultationInfo.getSpecialist();
                if (specialist != null) {
                    eventProperty.put("Specialist Doctor - Name", specialist.getName());
                    eventProperty.put("Specialist Doctor - Clinic Name", specialist.getClinicName());
                    eventProperty.put("Specialist Doctor - Specialisation", specialist.getType());
                }
                logViewDocument("032", eventProperty, consultationInfo);
                // Exactly one referral opens that referral's document fragment; any other count,
                // including zero, opens the referral letter activity with the whole booking.
                if (consultationInfo.getReferrals().size() == 1) {
                    ReferralDocumentFragment fragment = ReferralDocumentFragment.newInstance(consultationInfo, consultationInfo.getReferrals().get(0));
                    pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
                } else {
                    Intent intent = ReferralLetterDocumentActivity.getCallingIntent(context, consultationInfo);
                    startActivity(intent);
                }

                break;
            }

            case NAVIGATE_MEDICAL_CERTIFICATE: {
                onGotoMedicalCertificate(consultationInfo);
                break;
            }

            case NAVIGATE_RECEIPT: {
                ReceiptFragment fragment = new ReceiptFragment();
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("BOOKING_INFO", consultationInfo);
                // Besides the booking, the receipt gets the consultation type taken from the
                // history row.
                bundle.putSerializable("booking_consultation_type", historyInfo.getBookingConsultationType());
                fragment.setArguments(bundle);

                pushFragment(layerId, fragment, layerId + " Feedback", 0, true, false);
                break;
            }

            case NAVIGATE_MEMO: {
                onGoToMemo(consultationInfo);
                break;
            }

            case NAVIGATE_MEDICAL_SERVICE: {
                MedicalServicesFragment fragment = new MedicalServicesFragment();
                Bundle bundle = new Bundle();
                bundle.putString("LAYER_NAME", layerId);
                bundle.putSerializable("BOOKING_INFO", consultationInfo);
                bundle.putInt("TYPE", 4);
                fragment.setArguments(bundle);

                pushFragment(layerId, fragment, layerId + " Other Services", 0, true, false);
                break;
            }

            case NAVIGATE_HISTORY_DETAIL: {
                CompleteConsultationFragment fragment = CompleteConsultationFragment.newInstance(layerId, "Consultation History", consultationInfo);
                pushFragment(layerId, fragment, layerId + " Summary", 0, true, false);
                break;
            }
            case NAVIGATE_REBUY_MED: {
                // Nothing happens unless the row allows rebuying and has an expiry date. The date
                // is parsed with milliseconds, and only a current time before it opens the
                // dispensed-medicine screen.
                if (historyInfo.isCanRebuy() && !TextUtils.isEmpty(historyInfo.getRebuyExpiredDate())) {
                    DateTime rebuyDate = Utility.parseDate(historyInfo.getRebuyExpiredDate(), "yyyy-MM-dd'T'HH:mm:ss.SSS", true);
                    if (DateTime.now().isBefore(rebuyDate)) {
                        TrackingService.logAnalytics("076", new EventProperty()
                                .put("Consultation ID", consultationInfo.getCode())
                                .put("Viewed Reactivated Purchase", true));
                        // The countdown start is stored before the dispensed-medicine screen
                        // opens.
                        Utility.setStartupCountDownDate(context, consultationInfo);
                        DispensedMedicineFragment fragment = DispensedMedicineFragment.newInstance(layerId, "", consultationInfo);
                        pushFragment(layerId, fragment, layerId + " Medication(s) / Service(s)", 0, true, false);
                    } else {
                        // When the expiry date has passed, a dialog shows the formatted date. On
                        // OK, the row is marked as not rebuyable and the list is redrawn, provided
                        // isInLayout() holds.
                        String expiredDate = Utility.formatHistoryBookingDate(historyInfo.getRebuyExpiredDate());
                        DialogOK dialog = new DialogOK(
                                context, getString(R.string.alert),
                                getString(R.string.rebuy_meds_expired_prompt, expiredDate),
                                false, false,
                                v -> {
                                    if (isInLayout()) {
                                        historyInfo.setCanRebuy(false);
                                        historyListAdapter.notifyDataSetChanged();
                                    }
                                });
                        dialog.show();
                    }
                }
                break;
            }

        }
    }

    private void onGoToMemo(BookingInfo consultationInfo) {
        logViewDocument("033", new EventProperty()
                .put("Viewed Memo", true), consultationInfo);
        MemoDocumentFragment fragment = new MemoDocumentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        bundle.putSerializable("BOOKING_INFO", consultationInfo);
        bundle.putInt("TYPE", 3);
        fragment.setArguments(bundle);

        pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
    }

    private void onGotoMedicalCertificate(BookingInfo consultationInfo) {
        // The number of days comes from Utility.getDifferentInDays over the certificate's begin
        // and end dates and is logged with the additional note.
        long days = Utility.getDifferentInDays(consultationInfo.getMedicalCertificationBeginDate(), consultationInfo.getMedicalCertificationEndDate());
        logViewDocument("031", new EventProperty()
                        .put("Viewed Medical Certicate", true)
                        .put("Number of Days", days)
                        .put("Additional Notes", consultationInfo.getMCAdditonalNote())
                , consultationInfo);
        CertificateDocumentFragment fragment = CertificateDocumentFragment.newInstance(consultationInfo);
        pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
    }

    private void onGotoPrescription(BookingInfo consultationInfo) {
        PrescriptionFragment fragment = new PrescriptionFragment();
        Bundle bundle = new Bundle();
        bundle.putString("LAYER_NAME", layerId);
        bundle.putSerializable("BOOKING_INFO", consultationInfo);
        fragment.setArguments(bundle);

        pushFragment(layerId, fragment, layerId + " Prescription", 0, true, false);
    }

    @Override
    public void onLoadedHistory(List<HistoryBookingInfo> listItem) {
        if (listItem != null && listItem.size() > 0) {
            historyListAdapter.setHistory(listItem);
            rcvHistory.setVisibility(View.VISIBLE);
            lblNoRecord.setVisibility(View.GONE);
        } else {
            rcvHistory.setVisibility(View.GONE);
            lblNoRecord.setVisibility(View.VISIBLE);
        }
        onPushNotificationAction();
    }

    @Override
    public void onLoadedNextHistory(List<HistoryBookingInfo> listItem) {
        // Appends a later page after the rows already shown.
        historyListAdapter.insertHistory(listItem);
    }

    @Override
    public void onShowRefresh(boolean refresh) {
        // Guarded because the bound view field can be null when the presenter reports back.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(refresh);
        }
    }

    /**
     * The running refill task is cancelled and any queued run removed before posting, so a burst
     * of taps leads to one request, for the latest historyTemp and goToPage.
     */
    public void processRefillMedication() {
        if (refillMedicationDetailAsyncTask != null) {
            refillMedicationDetailAsyncTask.cancel(true);
        }

        handler.removeCallbacks(runnableRefillMedication);
        handler.post(runnableRefillMedication);
    }

    @Override
    public void onResume() {
        // Each time the screen is shown, the title, menu and tabs are set and the unread
        // notification count is fetched again.
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.consultation_history), 4);
        setTabVisibility(true);
        getUnreadNotiNumber();
    }

    /**
     * Copies the caller's properties and adds the doctor, consultation code, profile address and
     * patient code. Without a profile, location and patient ID are logged as empty strings, and
     * the child ID is null when the booking has no child profile.
     */
    private void logViewDocument(String screenId, EventProperty eventProperty, BookingInfo consultationInfo) {
        ProfileInfo2 profileInfo = getProfileInfo2();
        String address = "";
        String patientId = "";
        if (profileInfo != null) {
            address = profileInfo.getHomeAddress();
            patientId = profileInfo.getCode();
        }
        TrackingService.logAnalytics(screenId, new EventProperty(eventProperty)
                .put("Doctor - Name", consultationInfo.getDoctorInfo().getFullName())
                .put("Consultation ID", consultationInfo.getCode())
                .put("Location", address)
                .put("Patient ID", patientId)
                .put("Patient ID (Child)", consultationInfo.getChildProfileInfo() != null ? consultationInfo.getChildProfileInfo().getId() : null)
        );
    }

    private void onPushNotificationAction() {
        // Acts at most once, and only for a notification that came in through the arguments; the
        // flag is set before the switch, so a type not listed below is also consumed with no
        // action.
        if (pushNotiInfo != null && !isCheckedNotification) {

            isCheckedNotification = true;
            switch (pushNotiInfo.getType()) {
                case -9:
                case -8:
                case -7:
                case -6:
                case 7:
                case 9:
                case 15:
                case 32:
                case 36:
                    // The listed types open delivery tracking straight from the notification's key
                    // id, without loading the booking.
                    DeliveryTrackingWrapperFragment fragment = DeliveryTrackingWrapperFragment.newInstance(pushNotiInfo.getKeyID());
                    pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
                    break;

                case 25:
                    // The remaining types first load the booking named by the key id, then open
                    // the prescription, summary, certificate or memo from it.
                    mPresenter.onGetBookingDetail(pushNotiInfo.getKeyID(), new MainPresenter.OnGetDataFromServerListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo consultationInfo) {
                            onGotoPrescription(consultationInfo);
                        }
                    });
                    break;

                case 4:
                    mPresenter.onGetBookingDetail(pushNotiInfo.getKeyID(), new MainPresenter.OnGetDataFromServerListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo consultationInfo) {
                            CompleteConsultationFragment fragment = CompleteConsultationFragment.newInstance(layerId, "Consultation History", consultationInfo);
                            pushFragment(layerId, fragment, layerId + " Summary", 0, true, false);
                        }
                    });
                    break;

                case 19:
                    mPresenter.onGetBookingDetail(pushNotiInfo.getKeyID(), new MainPresenter.OnGetDataFromServerListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo consultationInfo) {
                            onGotoMedicalCertificate(consultationInfo);
                        }
                    });
                    break;

                case 16:
                    mPresenter.onGetBookingDetail(pushNotiInfo.getKeyID(), new MainPresenter.OnGetDataFromServerListener() {
                        @Override
                        public void onGetBookingDetail(BookingInfo consultationInfo) {
                            onGoToMemo(consultationInfo);
                        }
                    });
                    break;
            }
        }
    }
}
