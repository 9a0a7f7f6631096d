/*
 * Checkout screen for a consultation's medications or a medicine refill: it shows the bill, lets
 * the user pick a saved card or add one, applies or removes a promo code, and submits the order.
 * Arguments are read once into a cloned bookingInfo (or refillMedicineInfo), collectionType is
 * derived from them, and fillData redraws every price row from that state. User actions post
 * Runnables on the main-thread handler that create ConnectionAsyncTasks; results return to
 * callbackJson keyed by call ID, while newer flows use NetworkService observables. State shared
 * across these paths includes bookingInfo, originalBookingInfo, collectionType, whiteCoatAddress,
 * selectedCardInfo and cardInfoList. For collection type 0 the pharmacy lookup has to run first,
 * and its response chains into the completion, cost or promo request that needed it.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import at.blogc.android.views.ExpandableTextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.CardAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogProgressBar;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BinDiscount;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.DeliveryFeeInfo;
import com.project.WhiteCoat.Parser.InsurancePaymentInfo;
import com.project.WhiteCoat.Parser.MedicalService;
import com.project.WhiteCoat.Parser.MedicalServiceType;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.Parser.PackageMedicalService;
import com.project.WhiteCoat.Parser.PackagePrescription;
import com.project.WhiteCoat.Parser.PaymentCorporateInfo;
import com.project.WhiteCoat.Parser.PaymentSubscription;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.PromoCode;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.TimeSlotInfo;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.Utils.ViewUtil;
import com.project.WhiteCoat.eventbus.AddPaymentCardSuccessEvent;
import com.project.WhiteCoat.eventbus.ChangeDeliveryAddressDuringConfirmEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.security.MessageDigest;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

/**
 * Acts as its own JsonCallback and PopupCallback (onCreateView assigns this to both fields), so
 * every request started here reports back into callbackJson or callBackPopup of this same
 * instance.
 */
public class ConfirmOrderFragment extends BaseFragment {
    /**
     * Argument key whose text, when non-empty, is put into the promo field by DataFromPreviousPage
     * and immediately re-checked through the pharmacy lookup and promo check chain.
     */
    public static final String EXTRA_CHANGE_ADDRESS_DURING_CONFIRM = "EXTRA_CHANGE_ADDRESS_DURING_CONFIRM";
    /**
     * Argument key; when true the countdown is neither started nor shown, unless the booking is
     * flagged isResetMedication (see checkAndShowCountDownIfNeeded).
     */
    public static final String EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES = "EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES";
    /**
     * Rotation of the prescription row arrow when its detail is collapsed; ROTATED_POSITION (180)
     * flips it when expanded.
     */
    private static final float INITIAL_POSITION = 0.0f;
    private static final float ROTATED_POSITION = 180f;
    /**
     * Compared against totalItemSelected in getMedicineDescriptionView; only a count equal to this
     * value shows the description text.
     */
    public int SELECTED_ALL = 1;
    /**
     * Holds the active-booking subscriptions from callBackPopup and checkBookingValid so onDestroy
     * can unsubscribe them together.
     */
    CompositeSubscription subscription = new CompositeSubscription();
    /**
     * One countdown tick. It does not post itself; it calls checkAndShowCountDownIfNeeded, which
     * reposts it one second later through changeCountDownTimer, so ticking stops as soon as a
     * branch skips that call (the time-up branches).
     */
    Runnable countDownTimeupRunnable = new Runnable() {
        @Override
        public void run() {
            // Nothing happens without a booking or with an empty consult end date, and no further
            // tick is scheduled from here in that case.
            if (bookingInfo != null && !bookingInfo.getConsultEndDate().equals("")) {
                if (bookingInfo.getStatusValue() == 4) {
                    // For status value 4 the deadline is the consult end time plus 15 minutes,
                    // e.g. an end of 10:00:00 gives a deadline of 10:15:00.
                    Date expiryTime = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultEndDate());
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTime(expiryTime);
                    calendar.add(Calendar.MINUTE, 15);
                    expiryTime = calendar.getTime();
                    Date currentTime = Utility.getCurrentDateSG();
                    // Remaining time is shown only before the deadline and only when there are
                    // prescribed meds or packages; otherwise control drops to the time-up branch.
                    if (expiryTime.getTime() > currentTime.getTime() && !noPrescribedMedsOrPackages) {
                        // Milliseconds become whole seconds and then minutes and seconds: 200
                        // seconds left gives tmpMin 3 and tmpSec 20, each part formatted by
                        // Utility.getTimeFormat before joining with a colon.
                        long timeExpired = (expiryTime.getTime() - currentTime.getTime()) / 1000;
                        long tmpMin = timeExpired / 60;
                        long tmpSec = timeExpired % 60;
                        String strTime = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(tmpMin)), Utility.getTimeFormat("ss", String.valueOf(tmpSec)));
                        lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + strTime);
                        countDownlayout.setVisibility(View.VISIBLE);
                        // Re-arms the next tick, because this runnable never reposts itself
                        // directly.
                        checkAndShowCountDownIfNeeded();
                        // The three-minute warning appears once per booking: the "3MIN_ALERT_"
                        // preference key is written before the dialog shows, so later ticks and
                        // later visits to this screen skip it.
                        if (timeExpired <= 180 && SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId()).equals("")) {
                            SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
                            // Keeps a second copy of the warning from stacking on one that is
                            // still open.
                            if (reminder3MinLeftDialog == null || !reminder3MinLeftDialog.isShowing()) {
                                reminder3MinLeftDialog = new DialogOK(context, context.getString(R.string.buy_medicine_title), context.getString(R.string.confirm_medication_time_remaining_prompt));
                                reminder3MinLeftDialog.show();
                            }
                        }
                    } else {
                        // Time is up: the countdown hides and no further tick is scheduled. The
                        // first time per booking a dialog is shown whose OK reaches callBackPopup;
                        // after that the same callback is invoked directly, as if OK had been
                        // pressed.
                        countDownlayout.setVisibility(View.GONE);
                        if (SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId()).equals("")) {
                            SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
                            // Closes a still-open three-minute warning so it does not remain over
                            // the time-up dialog.
                            if (reminder3MinLeftDialog != null && reminder3MinLeftDialog.isShowing()) {
                                reminder3MinLeftDialog.dismiss();
                            }
                            new DialogOK(context, context.getString(R.string.buy_medicine_timeup_title), getString(R.string.confirm_medication_timeup_prompt),
                                    popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1).show();
                        } else {
                            callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
                        }
                    }
                } else {
                    // Other statuses take their deadline from Utility.getStartupCountDownDate; the
                    // returned value is treated as seconds, split into minutes and seconds exactly
                    // as above.
                    long timeExpired = getCountDownMin(Utility.getStartupCountDownDate(context, bookingInfo));
                    if (timeExpired > 0) {
                        long tmpMin = timeExpired / 60;
                        long tmpSec = timeExpired % 60;
                        String strTime = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(tmpMin)), Utility.getTimeFormat("ss", String.valueOf(tmpSec)));
                        lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + strTime);
                        countDownlayout.setVisibility(View.VISIBLE);
                        checkAndShowCountDownIfNeeded();
                        if (timeExpired <= 180 && SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId()).equals("")) {
                            SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
                            // This branch uses showMessage rather than reminder3MinLeftDialog, so
                            // its time-up branch has no dialog to dismiss.
                            showMessage(context.getString(R.string.buy_medicine_title), context.getString(R.string.confirm_medication_time_remaining_prompt));
                        }
                    } else {
                        countDownlayout.setVisibility(View.GONE);
                        if (SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId()).equals("")) {
                            SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
                            // Same once-per-booking time-up handling as status 4, but with the
                            // rebuy time-up prompt.
                            new DialogOK(context, context.getString(R.string.buy_medicine_timeup_title), getString(R.string.confirm_medication_rebuy_timeup_prompt),
                                    popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1).show();
                        } else {
                            callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
                        }
                    }
                }
            }
        }
    };
    /**
     * Requests the booking detail for the loaded booking, or for the bookingID argument when none
     * is loaded yet; the reply arrives in callbackJson under ID 10001. The second argument is 0
     * for requests without a body here and 1 for those that send JSON.
     */
    Runnable runnableBookingDetail = new Runnable() {
        @Override
        public void run() {
            bookingDetailAsyncTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_BOOKING_DETAIL, bookingInfo != null ? bookingInfo.getBookingId() : bookingID),
                    null, jsonCallback, 10001, true, 2);
        }
    };
    /**
     * Fetches the saved card list; handled in callbackJson under ID 10005.
     */
    Runnable runnableCardList = new Runnable() {
        @Override
        public void run() {
            cardListAsyncTask = new ConnectionAsyncTask(context, 0,
                    APIConstants.API_CARD_LIST, null, jsonCallback, 10005, true, 2);
        }
    };
    /**
     * Requests the add-card page; callbackJson ID 10004 passes the result to
     * AddCardWebViewFragment.
     */
    Runnable runnableAddCard = new Runnable() {
        @Override
        public void run() {
            addCardAsyncTask = new ConnectionAsyncTask(context, 0,
                    APIConstants.API_ADD_CARD, null, jsonCallback, 10004, true, 2);
        }
    };
    /**
     * The three pharmacy runnables call the same URL with empty filters and differ only in call
     * ID, which selects the follow-up: 10002 continues to completion or refill creation,
     * ID_PHARMACY_1 to cost recalculation, ID_PHARMACY_2 to the promo check.
     */
    Runnable runnablePharmacyList = new Runnable() {
        @Override
        public void run() {
            pharmacyListAsyncTask = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_PHARMACY, "", "", ""), null, jsonCallback, 10002, true, 2);
        }
    };
    Runnable runnablePharmacyList2 = new Runnable() {
        @Override
        public void run() {
            pharmacyListAsyncTask2 = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_PHARMACY, "", "", ""), null, jsonCallback, APIConstants.ID_PHARMACY_1, true, 2);
        }
    };
    Runnable runnablePharmacyList3 = new Runnable() {
        @Override
        public void run() {
            pharmacyListAsyncTask3 = new ConnectionAsyncTask(context, 0,
                    String.format(APIConstants.API_PHARMACY, "", "", ""), null, jsonCallback, APIConstants.ID_PHARMACY_2, true, 2);
        }
    };
    /**
     * Builds the refill booking request from refillMedicineInfo and the current collectionType;
     * the reply is handled under ID_CREATE_REFILL_MEDICATION_BOOKING.
     */
    Runnable runnableCreateRefillBooking = new Runnable() {
        @Override
        public void run() {
            JSONObject postParams = null;
            try {
                postParams = new JSONObject();
                if (selectedCardInfo != null) {
                    postParams.put("card_id", selectedCardInfo.getId());
                }
                // Types 2 and 3 send "deliver" and "express" with the refill's address and time
                // slot IDs, using empty strings when either is missing.
                if (collectionType == 2 || collectionType == 3) {
                    postParams.put("delivery_type", collectionType == 2 ? "deliver" : "express");
                    String delivery_address_id = refillMedicineInfo.getDeliveryAddress() != null ? refillMedicineInfo.getDeliveryAddress().getMemberDeliveryAddressId() : "";
                    String delivery_timeslot_id = refillMedicineInfo.getTimeSlotInfo() != null ? refillMedicineInfo.getTimeSlotInfo().getId() : "";
                    postParams.put("delivery_address_id", delivery_address_id);
                    postParams.put("delivery_timeslot_id", delivery_timeslot_id);
                } else if (collectionType == 1) {
                    // self collection sends no delivery details
                } else {
                    // Type 0 needs a pharmacy. Without a cached whiteCoatAddress it starts the
                    // pharmacy lookup, whose 10002 response calls processCreateRefillBooking again
                    // once a pharmacy is known.
                    if (whiteCoatAddress != null) {
                        postParams.put("pharmacy_id", whiteCoatAddress.getAddressID());
                        postParams.put("delivery_address_id", "");
                        postParams.put("delivery_timeslot_id", "");
                        postParams.put("delivery_type", "self_collect");
                    } else {
                        processPharmacyList();
                    }
                }
                // getRefillMedicationResult marks every refill medicine as selected while building
                // this array, which also changes what fillData later lists.
                postParams.put("medications", getRefillMedicationResult());
            } catch (JSONException ex) {
            }
            createRefillMedicationBookingAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_CREATE_REFILL_MEDICATION_BOOKING1, postParams, jsonCallback, APIConstants.ID_CREATE_REFILL_MEDICATION_BOOKING,
                    true, 2);
        }
    };
    /**
     * Sends the typed promo code with the booking's selected meds, card and delivery choice; the
     * reply is handled under ID_CHECK_PROMO_CODE. bookingInfo must be loaded before this runs.
     */
    Runnable runnableCheckPromoCode = new Runnable() {
        @Override
        public void run() {
            JSONObject postParams = null;
            try {
                postParams = new JSONObject();
                postParams.put("booking_id", bookingInfo.getBookingId());
                postParams.put("medications", bookingInfo.getSelectedMedsAndPackages());
                postParams.put("promo_code", txtCorporateIdentifier.getText().toString());
                if (selectedCardInfo != null) {
                    postParams.put("card_id", selectedCardInfo.getId());
                }
                if (collectionType == 2 || collectionType == 3) {
                    postParams.put("delivery_type", collectionType == 2 ? "deliver" : "express");
                    String delivery_address_id = bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getMemberDeliveryAddressId() : "";
                    String delivery_timeslot_id = bookingInfo.getTimeSlotInfo() != null ? bookingInfo.getTimeSlotInfo().getId() : "";
                    postParams.put("delivery_address_id", delivery_address_id);
                    postParams.put("delivery_timeslot_id", delivery_timeslot_id);
                } else if (collectionType == 1) {
                    // Self collection prefers the booking's own address ID and falls back to the
                    // cached pharmacy.
                    String pharmacy_id = bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getAddressID() : whiteCoatAddress.getAddressID();
                    postParams.put("delivery_type", "self_collect");
                    postParams.put("delivery_address_id", "");
                    postParams.put("delivery_timeslot_id", "");
                    postParams.put("pharmacy_id", pharmacy_id);
                } else if (collectionType == 0) {
                    // Without a cached pharmacy the request is postponed: processPharmacyList3
                    // fetches one, and its ID_PHARMACY_2 response posts this runnable again with
                    // whiteCoatAddress set.
                    if (whiteCoatAddress == null) {
                        processPharmacyList3();
                        return;
                    }
                    postParams.put("delivery_type", "self_collect");
                    postParams.put("delivery_address_id", "");
                    postParams.put("delivery_timeslot_id", "");
                    postParams.put("pharmacy_id", whiteCoatAddress.getAddressID());
                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
            checkPromoCodeTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_CHECK_PROMO_CODE, postParams, jsonCallback, APIConstants.ID_CHECK_PROMO_CODE, true, 2);
        }
    };
    /**
     * The hosting activity, assigned in onCreateView; setTitleBar casts it to MainActivity.
     */
    private Context context;
    /**
     * Main-thread handler created in onCreateView; it queues every request runnable and the
     * countdown tick.
     */
    private Handler handler;
    @BindView(R.id.practiceChargeLayout)
    protected RelativeLayout practiceChargeLayout;
    @BindView(R.id.consultationDiscountLayout)
    protected RelativeLayout consultationDiscountLayout;

    /**
     * Present only in the refill flow, from the "MEDICINE_INFOS" argument or the refill creation
     * reply.
     */
    private RefillMedicineInfo refillMedicineInfo;
    @BindView(R.id.lblTextOfficeHrConsultation)
    protected TextView lblTextOfficeHrConsultation;
    @BindView(R.id.lblDone)
    protected TextView lblDone;
    @BindView(R.id.lblDiscountTitle)
    protected TextView lblDiscountTitle;
    @BindView(R.id.lblDiscountAmount)
    protected TextView lblDiscountAmount;
    @BindView(R.id.lblConsultationDiscountTitle)
    protected TextView lblConsultationDiscountTitle;
    @BindView(R.id.lblConsultationDiscountValue)
    protected TextView lblConsultationDiscountValue;
    @BindView(R.id.discountLayout)
    protected View discountLayout;
    @BindView(R.id.viewLine)
    protected View viewLine;
    @BindView(R.id.discountLayoutSeparator)
    protected View discountLayoutSeparator;
    @BindView(R.id.medicineDetailLayout)
    protected LinearLayout medicineDetailLayout;
    @BindView(R.id.medicineLayout)
    protected LinearLayout medicineLayout;
    @BindView(R.id.reminderForSelfCollectedPharmacyLayout)
    protected LinearLayout reminderForSelfCollectedPharmacyLayout;
    /**
     * The three-minute warning dialog for status 4, kept so it can be checked before showing again
     * and dismissed at time-up.
     */
    DialogOK reminder3MinLeftDialog;
    @BindView(R.id.imgCard)
    protected ImageView imgCard;
    /**
     * Rebuilt on each open of either card dropdown with the current card list and field text.
     */
    private CardAdapter cardAdapter;
    /**
     * Card the payment is made with. It starts from the "CARD" argument, is replaced by the Done
     * button or a default card, and is cleared when the server returns no cards.
     */
    private CardInfo selectedCardInfo;
    private List<MedicineInfo> medicineInfos;
    private List<PrescriptionInfo> prescriptionInfos;
    /**
     * Latest card list from the 10005 reply; null until that reply arrives.
     */
    private List<CardInfo> cardInfoList;
    private String layerId, bookingID;
    /**
     * hasSelectedMedicine is recomputed by showMedicicationDetail on each redraw; allowToGoBack
     * decides whether the back key and title bar allow leaving.
     */
    private boolean hasSelectedMedicine, allowToGoBack;
    private String typeBooking;
    /**
     * Booking returned by a successful completion; goToPaymentViaConsultation prefers it over
     * bookingInfo.
     */
    private BookingInfo bookingInfoComplete;
    /**
     * Types 2 and 3 are sent as delivery_type "deliver" and "express"; types 0 and 1 both as
     * "self_collect", with 0 using the cached pharmacy and 1 the booking's address.
     */
    private int collectionType; // 0 - none  1 - Self Collection  2 - OneHour  3 - Express
    /**
     * bookingInfo is what the screen edits and shows. originalBookingInfo is the snapshot restored
     * when a promo code is removed: it is refreshed before each promo check and after each cost
     * recalculation.
     */
    private BookingInfo bookingInfo, originalBookingInfo;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * First entry of the server's pharmacy list, cached after any pharmacy reply and reused by
     * every later request that needs a pharmacy ID.
     */
    private AddressInfo whiteCoatAddress;
    private ConnectionAsyncTask bookingDetailAsyncTask;
    private ConnectionAsyncTask cardListAsyncTask, addCardAsyncTask, pharmacyListAsyncTask, pharmacyListAsyncTask2;
    private ConnectionAsyncTask pharmacyListAsyncTask3, createRefillMedicationBookingAsyncTask, calculationAsyncTask;
    private String changeAddressDuringConfirm;
    private boolean noPrescribedMedsOrPackages;
    /**
     * Kept across view re-creation so onCreateView reuses the inflated, already populated layout
     * instead of rebuilding it.
     */
    private View thisView;
    /**
     * Progress dialog shown by showDialog; hideDialog dismisses it and clears the reference.
     */
    private DialogProgressBar dialogProgressBar;
    @BindView(R.id.btnApply)
    protected TextView btnApply;
    /**
     * Post the code of promo, to check with code
     */
    private ConnectionAsyncTask checkPromoCodeTask;
    @BindView(R.id.txtCorporateIdentifier)
    protected CustomEditView txtCorporateIdentifier;
    @BindView(R.id.groupPromoCode)
    protected View groupPromoCode;

    /**
     * Recalculation cost with self collection at the pharmacy.
     */
    Runnable runnableCalculationCost = new Runnable() {
        @Override
        public void run() {
            JSONObject postParams = null;
            try {
                postParams = new JSONObject();
                postParams.put("booking_id", bookingInfo.getBookingId());
                postParams.put("medications", bookingInfo.getSelectedMedsAndPackages());
                // whiteCoatAddress must be set before this runs; it is posted only from the
                // ID_PHARMACY_1 reply right after the pharmacy is cached. The reply comes back
                // under ID 10003.
                postParams.put("pharmacy_id", whiteCoatAddress.getAddressID());
                postParams.put("delivery_address_id", "");
                postParams.put("delivery_timeslot_id", "");
                postParams.put("delivery_type", "self_collect");
            } catch (JSONException e) {
            }
            calculationAsyncTask = new ConnectionAsyncTask(context, 1, APIConstants.API_CALCULATION_COST,
                    postParams, jsonCallback, 10003, true, 2);
        }
    };
    @BindView(R.id.tv_bin_discount_service_info)
    TextView tvBinDiscountServiceInfo;
    @BindView(R.id.tv_bin_discount_service_value)
    TextView tvBinDiscountValue;
    @BindView(R.id.rl_bin_server_discount_info)
    ViewGroup rlBinServiceDisountInfo;
    @BindView(R.id.groupNoteToDriver)
    View groupNoteToDriver;
    @BindView(R.id.etNote)
    protected CustomEditView etNote;
    @BindView(R.id.tvNoteCounter)
    protected TextView tvNoteCounter;
    @BindView(R.id.lblBinDiscountDesc)
    TextView lblBinDiscountDesc;
    @BindView(R.id.insurance_payment_groupTotalIncl)
    RelativeLayout rlInsurancePaymentGroup;
    @BindView(R.id.insurance_payment_tvTotalIncl)
    TextView tvTotalIncl;
    @BindView(R.id.totalChargeLayout)
    RelativeLayout rlChargeLayout;
    @BindView(R.id.gstLayout)
    RelativeLayout rlGstLayout;
    @BindView(R.id.groupInsuranceScheme)
    View groupInsuranceScheme;
    @BindView(R.id.lblInsuranceScheme)
    TextView lblInsuranceScheme;

    @BindView(R.id.groupInsurancePaymentInfo)
    View groupInsurancePaymentInfo;
    @BindView(R.id.insurance_payment_groupBenefit)
    View groupInsuranceBenefit;
    @BindView(R.id.insurance_payment_tvBenefitTitle)
    TextView tvInsuranceBenefitTitle;
    @BindView(R.id.insurance_payment_tvBenefit)
    TextView tvInsuranceBenefit;

    @BindView(R.id.insurance_payment_groupCoPay)
    View groupInsuranceCoPay;
    @BindView(R.id.insurance_payment_tvCoPayTitle)
    TextView tvInsuranceCoPayTitle;
    @BindView(R.id.insurance_payment_tvCoPay)
    TextView tvInsuranceCoPay;
    @BindView(R.id.insurance_payment_groupExcess)
    View groupInsuranceExcess;
    @BindView(R.id.insurance_payment_tvExcessTitle)
    TextView tvInsuranceExcessTitle;
    @BindView(R.id.insurance_payment_tvExcess)
    TextView tvInsuranceExcess;
    @BindView(R.id.insurance_payment_groupDiscount)
    View groupInsuranceDiscount;
    @BindView(R.id.insurance_payment_tvDiscountValue)
    TextView tvInsuranceDiscountValue;
    @BindView(R.id.insurance_payment_tvDiscountName)
    TextView tvInsuranceDiscountName;

    @BindView(R.id.groupMedicalServices)
    View groupMedicalServices;
    @BindView(R.id.medicalServicesLayout)
    ViewGroup medicalServicesLayout;
    @BindView(R.id.waivedMedicalServicesLayout)
    View waivedMedicalServicesLayout;
    @BindView(R.id.lblWaiveMedicalServicesFee)
    TextView lblWaiveMedicalServicesFee;
    @BindView(R.id.lblMedicalServicesSubTotal)
    TextView lblMedicalServicesSubTotal;

    /**
     * bookingInfo must be non-null because its type is read here. No "BOOKING_ID" is passed, so
     * DataFromPreviousPage uses the passed booking rather than fetching one, and the initial card
     * is derived from the booking by Utility.getCardInfo.
     */
    public static ConfirmOrderFragment getInstance(boolean allowToGoBack, String layerId, int collectionType,
                                                   BookingInfo bookingInfo) {
        ConfirmOrderFragment confirmOrderFragment = new ConfirmOrderFragment();
        Bundle args = new Bundle();
        args.putSerializable("ALLOW_GO_BACK", allowToGoBack);
        args.putString("LAYER_NAME", layerId);
        args.putInt("COLLECT_TYPE", collectionType);
        args.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
        args.putString("TYPE_BOOKING", bookingInfo.getType());
        args.putSerializable("BOOKING_INFO", bookingInfo);
        args.putSerializable("ADDRESS", null);
        confirmOrderFragment.setArguments(args);
        return confirmOrderFragment;
    }

    /**
     * On first creation the layout is inflated, bound, filled from arguments and given listeners,
     * in that order, so fillData inside DataFromPreviousPage already finds bound views.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // A re-created fragment reuses the cached view; it is detached from its previous parent
        // first because a View can belong to only one parent.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.confirm_order, null);
            ButterKnife.bind(this, thisView);
            // Kept hidden until fillData has content to show, which it makes visible.
            mainLayout.setVisibility(View.GONE);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Payment Details");
        } else {
            if (thisView.getParent() != null) {
                ((ViewGroup) thisView.getParent()).removeView(thisView);
            }
        }

        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        // The back key is consumed on key-up whether or not it navigates, so the activity never
        // handles it while this view has focus; navigation happens only when allowToGoBack is
        // true.
        thisView.setOnKeyListener((v, keyCode, event) -> {
            if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                if (allowToGoBack) {
                    onBackPressed();
                }
                return true;
            }
            return false;
        });

        checkAndShowCountDownIfNeeded();
        return thisView;
    }

    /**
     * Starts ticking when the booking exists and the screen is not in the no-meds state
     * (noPrescribedMedsOrPackages true with isResetMedication false skips everything). Before the
     * consult end it ticks; past it, status 5 still ticks on its own deadline and any other status
     * goes straight to time-up handling.
     */
    private void checkAndShowCountDownIfNeeded() {
        if (bookingInfo != null && !(noPrescribedMedsOrPackages && !bookingInfo.isResetMedication)) {
            if (Utility.getTimeExpired(bookingInfo.getConsultEndDate()) > 0) {
                changeCountDownTimer();
            } else {
                if (bookingInfo.getStatusValue() == 5) {
                    changeCountDownTimer();
                } else {
                    goTimeup();
                }
            }
        }
    }

    /**
     * False on the first onResume so the active-booking check runs only on later resumes.
     */
    private boolean isCheckActiveBooking = false;

    /**
     * Removing first keeps at most one pending tick, since this is called on every tick and from
     * several lifecycle paths. Ticks are scheduled only when MasterDataUtils reports
     * isSingaporean; otherwise no countdown runs.
     */
    public void changeCountDownTimer() {
        handler.removeCallbacks(countDownTimeupRunnable);
        if (MasterDataUtils.getInstance().isSingaporean()) {
            handler.postDelayed(countDownTimeupRunnable, 1000);
        }
    }

    /**
     * For status 4, all meds and packages are unselected, collectionType is recomputed (with
     * nothing selected and no delivery type this gives 0 and clears the address), and the pharmacy
     * lookup chains into a self-collect cost recalculation. Any other status pops every fragment.
     */
    public void processTimeup() {
        if (bookingInfo.getStatusValue() == 4) {
            bookingInfo.unselectAllMedsAndPackages();
            getDeliveryType();
            processPharmacyList2();
        } else {
            popupAllFragments();
        }
    }

    public void goTimeup() {
        processTimeup();
    }

    /**
     * Chooses collectionType from the booking, or from the refill info when no booking is loaded:
     * express gives 3, delivery type "deliver" gives 2, otherwise 1 if any item is selected, else
     * 0. The booking compares "deliver" ignoring case; the refill comparison is exact.
     */
    public void getDeliveryType() {
        //check booking info
        if (bookingInfo != null) {
            if (bookingInfo.isExpressDelivery()) {
                collectionType = 3;
            } else if (bookingInfo.getDeliveryType().equalsIgnoreCase("deliver")) {
                collectionType = 2;
            } else {
                boolean hasPrescriptionSelected = false;
                if (bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
                    int i = 0;
                    // Stops at the first selected prescription; e.g. with [unselected, selected,
                    // selected] the loop ends after index 1 and the type becomes 1.
                    do {
                        if (bookingInfo.getPrescriptionInfos().get(i).isSelected()) {
                            hasPrescriptionSelected = true;
                        }
                        i++;
                    } while (i < bookingInfo.getPrescriptionInfos().size() && !hasPrescriptionSelected);
                }
                if (hasPrescriptionSelected) {
                    collectionType = 1;
                } else {
                    // Clearing the address for type 0 makes setAddressInfo hide the pickup block
                    // and lets cost requests use the cached pharmacy instead.
                    bookingInfo.setAddressInfo(null);
                    collectionType = 0;
                }
            }
        } else //check refill medicine info
        if (refillMedicineInfo != null) {
            if (refillMedicineInfo.isExpressDelivery()) {
                collectionType = 3;
            } else if (refillMedicineInfo.getDeliveryType().equals("deliver")) {
                collectionType = 2;
            } else {
                boolean hasMedicineSelected = false;
                if (refillMedicineInfo.getMedicineInfoList() != null && refillMedicineInfo.getMedicineInfoList().size() > 0) {
                    int i = 0;
                    do {
                        if (refillMedicineInfo.getMedicineInfoList().get(i).isSelected()) {
                            hasMedicineSelected = true;
                        }
                        i++;
                    } while (i < refillMedicineInfo.getMedicineInfoList().size() && !hasMedicineSelected);
                }
                if (hasMedicineSelected) {
                    collectionType = 1;
                } else {
                    if (bookingInfo != null) {
                        bookingInfo.setAddressInfo(null);
                    }
                    collectionType = 0;
                }
            }
        }
    }

    /**
     * Every process* method follows this pattern: cancel the task in flight, drop any queued copy
     * of its runnable, then post it once, so repeated taps produce a single request.
     */
    public void processBookingDetail() {
        if (bookingDetailAsyncTask != null) {
            bookingDetailAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableBookingDetail);
        handler.post(runnableBookingDetail);
    }

    /**
     * With a "BOOKING_ID" argument only the title is set and the booking is fetched later by
     * onResume. Otherwise the card, delivery type and bill are filled at once from the passed
     * refill or booking data.
     */
    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
            collectionType = getArguments().getInt("COLLECT_TYPE");
            typeBooking = getArguments().getString("TYPE_BOOKING");
            // getInstance always supplies this flag; it is unboxed directly into the boolean
            // field.
            allowToGoBack = (Boolean) getArguments().get("ALLOW_GO_BACK");
            bookingID = (String) getArguments().get("BOOKING_ID");
            changeAddressDuringConfirm = getArguments().getString(EXTRA_CHANGE_ADDRESS_DURING_CONFIRM);
            noPrescribedMedsOrPackages = getArguments().getBoolean(EXTRA_NO_PRESCRIBED_MEDS_OR_PACKAGES);
            if (bookingID != null && !bookingID.equals("")) {
                setTitleBar();
            } else {
                try {
                    selectedCardInfo = (CardInfo) getArguments().getSerializable("CARD");
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                if (typeBooking.equals("refill_medication")) {
                    refillMedicineInfo = (RefillMedicineInfo) getArguments().get("MEDICINE_INFOS");
                    getDeliveryType();
                    fillData();
                } else {
                    originalBookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
                    // The screen edits the value returned by clone() and keeps the argument object
                    // as originalBookingInfo, so removing a promo can start again from it.
                    bookingInfo = originalBookingInfo.clone();
                    getDeliveryType();
                    if (bookingInfo != null) {
                        // With nothing to pay, the Complete button replaces the card and promo
                        // section; otherwise the chosen card is shown.
                        if (bookingInfo.getGrandTotalPayment() <= 0) {
                            lblComplete.setVisibility(View.VISIBLE);
                            paymentMethodLayout.setVisibility(View.GONE);
                            cardInfoLayout.setVisibility(View.GONE);
                            lblBinDiscountDesc.setVisibility(View.GONE);
                            groupPromoCode.setVisibility(View.GONE);
                        } else {
                            fillupSelectedCardInfo();
                        }
                        bookingID = bookingInfo.getBookingId();
                        fillData();
                        checkAndShowCountDownIfNeeded();
                    }
                    // Puts the passed text into the promo field and runs the pharmacy lookup,
                    // whose ID_PHARMACY_2 reply triggers the promo check.
                    if (!TextUtils.isEmpty(changeAddressDuringConfirm)) {
                        txtCorporateIdentifier.setText(changeAddressDuringConfirm);
                        processPharmacyList3();
                    }
                }
            }
        }
    }

    public void initUI() {
        lblDone.setOnClickListener(this);
        selectCardUILayout.setOnClickListener(this);
        imgCard.setOnClickListener(this);
        lblCardInfo.setOnClickListener(this);
        // The card-selection sheet starts hidden; the card area's click handler in onClick opens
        // it.
        selectCardUILayout.setVisibility(View.GONE);
        setTitleBar();
        closePaymentLayout.setOnClickListener(this);
        createNewCardLayout.setOnClickListener(this);
        lblChangeAddress.setOnClickListener(this);
        //set event show red line for payment option
        selectPaymentLayout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Underlines the payment field in red while focused and gray otherwise, closing
                // its dropdown on focus loss. API 23 and later use the theme-aware getColor
                // overload.
                if (hasFocus) {
                    if (Build.VERSION.SDK_INT >= 23) {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1, context.getTheme()));
                    } else {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.red1));
                    }
                } else {
                    lblSelectCardAutoComplete.dismissDropDown();
                    if (Build.VERSION.SDK_INT >= 23) {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2, context.getTheme()));
                    } else {
                        viewLine.setBackgroundColor(context.getResources().getColor(R.color.gray2));
                    }
                }
            }
        });
        // The dropdown spans the screen width minus 18 dp.
        lblSelectCardAutoComplete.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(18));
        selectPaymentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With cards available, a fresh adapter is bound and the dropdown opened
                // (threshold 1); without cards the user is asked to add one instead.
                if (cardInfoList != null && cardInfoList.size() > 0) {
                    cardAdapter = new CardAdapter(context, cardInfoList, lblSelectCardAutoComplete.getText().toString(), lblSelectCardAutoComplete, popupCallback, 0);
                    lblSelectCardAutoComplete.setThreshold(1);
                    lblSelectCardAutoComplete.setAdapter(cardAdapter);
                    lblSelectCardAutoComplete.showDropDown();
                } else {
                    showMessage(getString(R.string.alert), getString(R.string.add_card_prompt));
                }
            }
        });
        coverCardLayout.setOnClickListener(this);
        lblPayNow.setOnClickListener(this);
        lblComplete.setOnClickListener(this);
        cardInfoLayout.setOnClickListener(this);
        btnApply.setOnClickListener(this);
        // The note to the driver is capped at 160 characters, and the counter reads e.g. "12 /
        // 160" after 12 characters.
        etNote.setFilters(new InputFilter[]{new InputFilter.LengthFilter(160)});
        etNote.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tvNoteCounter.setText(String.format("%d / %d", etNote.getText().length(), 160));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @BindView(R.id.scrollView)
    protected ScrollView scrollView;
    @BindView(R.id.refillMedicationLayout)
    protected RelativeLayout refillMedicationLayout;
    @BindView(R.id.mainLayout)
    protected RelativeLayout mainLayout;
    @BindView(R.id.layout_payment_method)
    protected LinearLayout paymentMethodLayout;
    @BindView(R.id.lblPayNow)
    protected TextView lblPayNow;
    @BindView(R.id.lblComplete)
    protected TextView lblComplete;
    @BindView(R.id.lblTextConsultationFee)
    protected TextView lblTextConsultationFee;
    @BindView(R.id.lblConsultationFee)
    protected TextView lblConsultationFee;
    @BindView(R.id.lblSubTotalConsultation)
    protected TextView lblSubTotalConsultation;
    @BindView(R.id.lblTotalCharge)
    protected TextView lblTotalCharge;
    @BindView(R.id.lblTextPracticeCharge)
    protected TextView lblTextPracticeCharge;
    @BindView(R.id.lblDeliveryCharge)
    protected TextView lblDeliveryCharge;
    @BindView(R.id.lblPracticeCharge)
    protected TextView lblPracticeCharge;
    @BindView(R.id.lblSubTotal)
    protected TextView lblSubTotal;
    @BindView(R.id.consultationFeeLayout)
    protected LinearLayout consultationFeeLayout;
    @BindView(R.id.deliveryTimeLayout)
    protected LinearLayout deliveryTimeLayout;
    @BindView(R.id.subTotalLayout)
    protected RelativeLayout subTotalLayout;
    @BindView(R.id.subtotalConsultationLayout)
    protected RelativeLayout subtotalConsultationLayout;
    @BindView(R.id.countDownlayout)
    protected RelativeLayout countDownlayout;
    @BindView(R.id.lblCountDownTime)
    protected TextView lblCountDownTime;
    @BindView(R.id.lblTextWaiveConsultationFee)
    protected TextView lblTextWaiveConsultationFee;
    @BindView(R.id.lblTextWaiveMedicationFee)
    protected TextView lblTextWaiveMedicationFee;
    @BindView(R.id.waivedConsultationLayout)
    protected RelativeLayout waivedConsultationLayout;
    @BindView(R.id.lblWaiveConsultationFee)
    protected TextView lblWaiveConsultationFee;
    @BindView(R.id.lblWaiveMedicationFee)
    protected TextView lblWaiveMedicationFee;
    @BindView(R.id.waivedMedicationLayout)
    protected RelativeLayout waivedMedicationLayout;
    @BindView(R.id.imgCardImg)
    protected ImageView imgCardImg;
    @BindView(R.id.lblCardInfo)
    protected AutoCompleteTextView lblCardInfo;
    @BindView(R.id.cardInfoLayout)
    protected RelativeLayout cardInfoLayout;
    @BindView(R.id.lblPickupAddress)
    protected TextView lblPickupAddress;
    @BindView(R.id.lblDeliveryTime)
    protected TextView lblDeliveryTime;
    @BindView(R.id.pickupLayout)
    protected LinearLayout pickupLayout;
    @BindView(R.id.lblChangeAddress)
    protected TextView lblChangeAddress;
    @BindView(R.id.lblSelectCardTitle)
    protected TextView lblSelectCardTitle;
    @BindView(R.id.lblSelectCardDescription)
    protected TextView lblSelectCardDescription;
    @BindView(R.id.lblAccountType)
    protected TextView lblAccountType;
    @BindView(R.id.lblAccountID)
    protected TextView lblAccountID;
    @BindView(R.id.accountLayout)
    protected LinearLayout accountLayout;
    @BindView(R.id.selectPaymentLayout)
    protected RelativeLayout selectPaymentLayout;
    @BindView(R.id.lblSelectCardAutoComplete)
    protected AutoCompleteTextView lblSelectCardAutoComplete;
    @BindView(R.id.selectCardUILayout)
    protected RelativeLayout selectCardUILayout;
    @BindView(R.id.closePaymentLayout)
    protected RelativeLayout closePaymentLayout;
    @BindView(R.id.coverCardLayout)
    protected RelativeLayout coverCardLayout;
    @BindView(R.id.createNewCardLayout)
    protected LinearLayout createNewCardLayout;
    @BindView(R.id.lblGrandTotal)
    protected TextView lblGrandTotal;
    @BindView(R.id.lblTextGrandTotal)
    protected TextView lblTextGrandTotal;
    @BindView(R.id.lblGST)
    protected TextView lblGST;
    @BindView(R.id.lblTextGST)
    protected TextView lblTextGST;
    @BindView(R.id.lblTextTotalCharge)
    protected TextView lblTextTotalCharge;
    @BindView(R.id.deliveryChargeLayout)
    protected RelativeLayout deliveryChargeLayout;
    @BindView(R.id.lblRefillMedicationCharge)
    protected TextView lblRefillMedicationCharge;
    @BindView(R.id.lblTextPickup)
    protected TextView lblTextPickup;
    @BindView(R.id.promoCodeLine)
    protected View promoCodeLine;

    /**
     * Runs on the UI thread through MainActivity because it may be called from request callbacks.
     * A reset-medication booking forces allowToGoBack to true. The menu's visibility flag is false
     * while the card sheet is open, and the second argument is 5 when going back is allowed and 0
     * otherwise.
     */
    public void setTitleBar() {
        ((MainActivity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (bookingInfo != null && bookingInfo.isResetMedication) {
                    allowToGoBack = true;
                }
                if (allowToGoBack) {
                    if (selectCardUILayout.getVisibility() == View.VISIBLE) {
                        setMenuVisibility(false, 5, getString(R.string.confirm_medication_delivery_details), 0);
                    } else {
                        setMenuVisibility(true, 5, getString(R.string.confirm_medication_delivery_details), 0);
                    }
                } else {
                    if (selectCardUILayout.getVisibility() == View.VISIBLE) {
                        setMenuVisibility(false, 0, getString(R.string.confirm_medication_delivery_details), 0);
                    } else {
                        setMenuVisibility(true, 0, getString(R.string.confirm_medication_delivery_details), 0);
                    }
                }
            }
        });
    }

    /**
     * Dispatches dialog and adapter callbacks by ID; unknown IDs go to the base class.
     */
    public void callBackPopup(Object object, int callId, int position, Object anotherWay) {
        if (callId == APIConstants.POPUP_DIRECT_TO_UOB) {
            goToPaymentViaConsultation();
        } else if (callId == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE2) {
            popupAllFragmentsExceptFirst();
        } else if (callId == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1) {
            // On time-up OK the active booking is re-fetched. For a status 4 booking the screen
            // stays unchanged only when time is not up and a pay URL already exists; otherwise
            // goTimeup runs. With no active booking, or another status, the stack is cleared back
            // to LAYER_BOOKING.
            subscription.add(NetworkService
                    .getActiveBooking()
                    .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                        @Override
                        public void onNext(ActiveBookingServer data) {
                            if (data != null && bookingInfo.getStatusValue() == 4) {
                                if (!bookingInfo.isTimeUp()) {
                                    if (bookingInfo != null && Utility.getPaymentInfo(bookingInfo) != null && !Utility.getPayUrl(bookingInfo).equals("")) {

                                    } else {
                                        goTimeup();
                                    }
                                } else {
                                    goTimeup();
                                }
                            } else {
                                popupAllFragments();
                                setCurrentLayer("LAYER_BOOKING");
                                setFragment("LAYER_BOOKING");
                            }
                        }
                    }));
        } else if (callId == APIConstants.POPUP_SELECTED_CARD) {
            // A card picked in the dropdown is held on lblDone's tag as a pending choice until
            // Done is pressed, and its recalculated costs are fetched in advance without being
            // applied.
            CardInfo cardInfo = (CardInfo) object;
            lblDone.setTag(cardInfo);
            fillupCardInfo(cardInfo);
            onCardSelected(cardInfo, false, false);
        } else {
            super.callBackPopup(object, callId, position, anotherWay);
        }
    }

    /**
     * Recalculates costs for a card. With both flags false the result is only stashed on
     * paymentMethodLayout's tag for the Done button; otherwise it is merged into bookingInfo and
     * redrawn at once. It does nothing while a promo code is attached to the booking.
     */
    private void onCardSelected(CardInfo cardInfo, boolean isAddCardCompleted, boolean isUpdateBookingInfo) {
        // Skip recalculation while a promo code is in use
        if (bookingInfo != null && bookingInfo.getPromoCode() != null) {
            return;
        }
        // After time-up on a non-reset booking with no pay URL the request is sent as type 0, so
        // the cost is priced as a pharmacy self collection.
        int type = collectionType;
        if (bookingInfo != null && !bookingInfo.isResetMedication && bookingInfo.isTimeUp()) {
            if (Utility.getPaymentInfo(bookingInfo) == null || Utility.getPayUrl(bookingInfo).equals("")) {
                type = 0;
            }
        }
        final int selectedType = type;
        // Types 0 and 1 fetch pharmacies first and cache the first one so getRecalculationCostData
        // has a pharmacy ID; other types go straight to recalculation.
        Observable.just(selectedType == 0 || selectedType == 1)
                .flatMap(shouldFindWhiteCoatAddress -> {
                    if (shouldFindWhiteCoatAddress) {
                        return NetworkService.getPharmacies().map(addressInfos -> {
                            if (addressInfos != null && addressInfos.size() > 0) {
                                whiteCoatAddress = addressInfos.get(0);
                            }
                            return true;
                        });
                    } else {
                        return Observable.just(true);
                    }
                })
                .flatMap(next -> {
                    JSONObject postParams = getRecalculationCostData(cardInfo.getId(), selectedType);
                    return NetworkService.recalculationCost(postParams);
                })
                .doOnSubscribe(() -> {
                    // The loading indicator is turned on when subscribed and turned off both on
                    // termination and on unsubscribe, so it is cleared even if the stream is
                    // disposed early.
                    EventBus.getDefault().post(new LoadingEvent(true));
                })
                .doOnTerminate(() -> {
                    EventBus.getDefault().post(new LoadingEvent(false));
                })
                .doOnUnsubscribe(() -> {
                    EventBus.getDefault().post(new LoadingEvent(false));
                })
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfoResult) {
                        if (bookingInfoResult != null) {
                            // Only a card pick from the dropdown defers the result; a newly added
                            // card applies it immediately.
                            if (!isUpdateBookingInfo && !isAddCardCompleted) {
                                paymentMethodLayout.setTag(bookingInfoResult);
                            } else {
                                bookingInfo.updateBookingInfo(bookingInfoResult);
                                fillData();
                            }
                        }
                    }
                });
    }

    /**
     * Builds the recalculation body. The card is the given ID, else the first default card in
     * cardInfoList, else omitted; delivery fields follow the type as in processCompleteBooking,
     * and promo_code_id is 0 when no promo is attached.
     */
    private JSONObject getRecalculationCostData(String cardId, int type) {
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();
            postParams.put("booking_id", bookingInfo.getBookingId());
            postParams.put("medications", bookingInfo.getSelectedMedsAndPackages());
            if (cardId != null) {
                postParams.put("card_id", cardId);
            } else if (cardInfoList != null && cardInfoList.size() > 0) {
                for (final CardInfo dataItem : cardInfoList) {
                    if (dataItem.isDefault()) {
                        postParams.put("card_id", dataItem.getId());
                        break;
                    }
                }
            }
            postParams.put("booking_id", bookingInfo.getBookingId());
            if (type == 2 || type == 3) {
                postParams.put("delivery_type", type == 2 ? "deliver" : "express");
                String delivery_address_id = bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getMemberDeliveryAddressId() : "";
                String delivery_timeslot_id = bookingInfo.getTimeSlotInfo() != null ? bookingInfo.getTimeSlotInfo().getId() : "";
                postParams.put("delivery_address_id", delivery_address_id);
                postParams.put("delivery_timeslot_id", delivery_timeslot_id);
                postParams.put("pharmacy_id", "");
            } else if (type == 1) {
                postParams.put("delivery_address_id", "");
                postParams.put("delivery_timeslot_id", "");
                // For type 1 the pharmacy ID falls back to the cached pharmacy; if both are
                // missing the value is null, and org.json's put with a null value removes the key,
                // so pharmacy_id is not sent.
                String pharmacy_id = bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getAddressID() : whiteCoatAddress != null ? whiteCoatAddress.getAddressID() : null;
                postParams.put("pharmacy_id", pharmacy_id);
                postParams.put("delivery_type", "self_collect");
            } else if (type == 0) {
                postParams.put("delivery_address_id", "");
                postParams.put("delivery_timeslot_id", "");
                postParams.put("delivery_type", "self_collect");
                // Type 0 omits pharmacy_id entirely when no pharmacy is cached.
                if (whiteCoatAddress != null) {
                    postParams.put("pharmacy_id", whiteCoatAddress.getAddressID());
                }
            }
            // Add promo code if needed.
            if (bookingInfo.getPromoCode() != null) {
                postParams.put("promo_code_id", bookingInfo.getPromoCode().id);
            } else {
                postParams.put("promo_code_id", 0);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return postParams;
    }

    /**
     * A failed pharmacy lookup for completion (ID 10002) re-enables the pay buttons that
     * processCompleteBooking disabled.
     */
    public void jsonError(String nameAsyntask, int statusCode) {
        if (statusCode == 10002) {
            lblPayNow.setEnabled(true);
            lblComplete.setEnabled(true);
        }
        super.jsonError(nameAsyntask, statusCode);
    }

    /**
     * Routes each reply by call ID to the step that requested it; IDs not listed go to the base
     * class.
     */
    public void callbackJson(Object object, int callId, int position, View v) {
        if (callId == APIConstants.ID_COMPLETE_BOOKING1) {
            // completion result is handled by completeBooking
        } else if (callId == 10001) {
            // The fetched booking replaces bookingInfo, and the delivery type, card and bill are
            // refreshed from it.
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    bookingInfo = (BookingInfo) statusInfo.getObject();

                    typeBooking = bookingInfo.getType();
                    getDeliveryType();
                    if (selectedCardInfo == null) {
                        selectedCardInfo = Utility.getCardInfo(bookingInfo);
                    }
                    if (bookingInfo != null) {
                        bookingID = bookingInfo.getBookingId();
                        fillData();
                    }
                    // Going back is allowed only when the booking has prescriptions and no pay URL
                    // exists yet.
                    boolean isConsulted = true;
                    if (bookingInfo.getPrescriptionInfos() == null || bookingInfo.getPrescriptionInfos().size() <= 0
                            || (Utility.getPaymentInfo(bookingInfo) != null && !Utility.getPayUrl(bookingInfo).equals(""))) {
                        isConsulted = false;
                    }
                    allowToGoBack = isConsulted;
                    checkAllowingTogoBack();
                    // The no-meds flag can only be switched on here, when the booking has zero
                    // meds and packages, and is never switched back off.
                    if (!noPrescribedMedsOrPackages) {
                        noPrescribedMedsOrPackages = bookingInfo.getNumberOfMedsAndPackages() == 0;
                    }
                    checkAndShowCountDownIfNeeded();
                } else {
                    showMessage(getString(R.string.payment_method), statusInfo.getMessage());
                }
            }
        } else if (callId == 10002) {
            // The first pharmacy from the list is cached and the interrupted submission resumes:
            // refill creation when in the refill flow, otherwise booking completion. An empty list
            // or an error re-enables the pay buttons instead.
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    Hashtable<String, List<AddressInfo>> hashMap = (Hashtable<String, List<AddressInfo>>) statusInfo.getObject();
                    List<AddressInfo> addressInfoList = hashMap.get("whitecoat_pharmacy");
                    if (addressInfoList != null && addressInfoList.size() > 0) {
                        whiteCoatAddress = addressInfoList.get(0);
                        if (refillMedicineInfo != null) {
                            processCreateRefillBooking();
                        } else if (bookingInfo != null) {
                            processCompleteBooking();
                        }
                    } else {
                        lblPayNow.setEnabled(true);
                        lblComplete.setEnabled(true);
                    }
                } else {
                    lblPayNow.setEnabled(true);
                    lblComplete.setEnabled(true);
                    showMessage(getString(R.string.payment_method), statusInfo.getMessage());
                }
            }
        } else if (callId == APIConstants.ID_PHARMACY_1) {
            // Used by the time-up path: once the pharmacy is cached, costs are recalculated as a
            // self collection.
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    Hashtable<String, List<AddressInfo>> hashMap = (Hashtable<String, List<AddressInfo>>) statusInfo.getObject();
                    List<AddressInfo> addressInfoList = hashMap.get("whitecoat_pharmacy");
                    if (addressInfoList != null && addressInfoList.size() > 0) {
                        whiteCoatAddress = addressInfoList.get(0);
                        processCalculationCost();
                    }
                } else {
                    showMessage(getString(R.string.payment_method), statusInfo.getMessage());
                }
            }
        } else if (callId == APIConstants.ID_PHARMACY_2) {
            // Used by the promo Apply path: once the pharmacy is cached, the promo check runs.
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    Hashtable<String, List<AddressInfo>> hashMap = (Hashtable<String, List<AddressInfo>>) statusInfo.getObject();
                    List<AddressInfo> addressInfoList = hashMap.get("whitecoat_pharmacy");
                    if (addressInfoList != null && addressInfoList.size() > 0) {
                        whiteCoatAddress = addressInfoList.get(0);
                        processCheckPromoCode();
                    }
                } else {
                    showMessage(getString(R.string.payment_method), statusInfo.getMessage());
                }
            }
        } else if (callId == 10003) {
            // A StatusInfo reply here carries an error message; a BookingInfo reply is merged, the
            // card sheet closes, and originalBookingInfo is refreshed so a later promo removal
            // returns to these figures.
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    selectCardUILayout.setVisibility(View.GONE);
                    BookingInfo bookingInfoResult = (BookingInfo) object;
                    bookingInfo.updateBookingInfo(bookingInfoResult);
                    originalBookingInfo = bookingInfo.clone();
                    fillData();
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else if (callId == 10005) {
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    if (statusInfo.getErrorCode() == 0) {
                        // An empty list clears the selected card so the pay button falls back to
                        // the add-card flow.
                        cardInfoList = (List<CardInfo>) statusInfo.getObject();
                        if (Utility.isEmpty(cardInfoList)) {
                            selectedCardInfo = null;
                        }
                        // The sticky add-card success event is consumed once: it clears the
                        // current choice so fillupCardInfo picks the default card, and its costs
                        // are then recalculated and applied immediately.
                        AddPaymentCardSuccessEvent event = EventBus.getDefault().getStickyEvent(AddPaymentCardSuccessEvent.class);
                        boolean isAddCardSuccess = false;
                        if (event != null) {
                            isAddCardSuccess = true;
                            EventBus.getDefault().removeStickyEvent(event);
                            selectedCardInfo = null;
                        }
                        selectedCardInfo = fillupCardInfo(selectedCardInfo);
                        fillupSelectedCardInfo();
                        if (isAddCardSuccess && selectedCardInfo != null) {
                            onCardSelected(selectedCardInfo, true, false);
                        }
                    } else {
                        showMessage(getString(R.string.payment_method), statusInfo.getMessage());
                    }
                }
            } else {
                showMessageErrorInJsonParseing();
            }
        } else if (callId == 10004) {
            // The reply's text becomes the add-card page's input, together with the current card
            // count (0 before any list has loaded).
            AddCardWebViewFragment addCardFragment = AddCardWebViewFragment.newInstance(layerId, object.toString(), cardInfoList != null ? cardInfoList.size() : 0);
            pushFragment(layerId, addCardFragment, layerId + " Settings", 0, true, false);
        } else if (callId == APIConstants.ID_CREATE_REFILL_MEDICATION_BOOKING) {
            // For a refill reply, going back is blocked while payment info exists. Without a
            // loaded booking the summary screen opens only when the refill carries no payment
            // info; with a booking it opens only when the grand total is zero.
            if (object != null) {
                if (object instanceof StatusInfo) {
                    StatusInfo statusInfo = (StatusInfo) object;
                    showMessage(getString(R.string.alert), statusInfo.getMessage());
                } else {
                    if (object instanceof RefillMedicineInfo) {
                        RefillMedicineInfo refillMedicineInfoResult = (RefillMedicineInfo) object;
                        refillMedicineInfo = refillMedicineInfoResult;
                        if (refillMedicineInfo.getPaymentInfo() != null) {
                            allowToGoBack = false;
                        } else {
                            allowToGoBack = true;
                        }
                        checkAllowingTogoBack();
                        if (bookingInfo == null ? refillMedicineInfo.getPaymentInfo() == null : bookingInfo.getGrandTotalPayment() == 0) {
                            popupAllFragments();
                            setCurrentLayer("CONSULTED_COMPLETE");
                            this.refillMedicineInfo = refillMedicineInfoResult;
                            Bundle args = new Bundle();
                            args.putString("LAYER_NAME", layerId);
                            args.putSerializable("REFILL_MEDICATION_LIST", this.refillMedicineInfo);
                            RefillMedicationSummyFragment refillMedicationSummyFragment = new RefillMedicationSummyFragment();
                            refillMedicationSummyFragment.setArguments(args);
                            pushFragment(layerId, refillMedicationSummyFragment, layerId + " Refill Medication", 0, true, false);
                        }
                    }
                }
            }
        } else if (callId == APIConstants.ID_CHECK_PROMO_CODE) { // Check the promo code
            if (object != null && object instanceof StatusInfo) {
                StatusInfo statusInfo = (StatusInfo) object;
                if (statusInfo.getErrorCode() == 0) {
                    // The pre-promo state is snapshotted before merging the result, which is what
                    // the Remove action restores later.
                    originalBookingInfo = bookingInfo.clone();
                    BookingInfo result = (BookingInfo) statusInfo.getObject();
                    bookingInfo.updateBookingInfo(result);
                    fillData();
                    PromoCode promoCode = result.getPromoCode();
                    // An applied code scrolls to the top, where the discount rows are shown.
                    if (promoCode != null && promoCode.isApplied) {
                        scrollView.smoothScrollTo(0, 0);
                    }
                } else {
                    String message = statusInfo.getMessage();
                    // The dialog title depends on an exact match of the server's message text; any
                    // other message gets the generic alert title.
                    boolean isInvalidCode = message != null && message.length() > 0 && message.equals("This corporate identifier code cannot be used with this account.");
                    showMessage(isInvalidCode ? getString(R.string.invalid_identifier) : getString(R.string.alert), message);
                }
            }
        } else {
            super.callbackJson(object, callId, position, v);
        }
    }

    /**
     * Click dispatcher; views not listed here fall through to the base class.
     */
    public void onClick(View v) {
        boolean isHandle = true;
        if (lblPayNow.getId() == v.getId()) {
            // Pay Now follows the button title set by updatePayNowButtonTitle: with money due and
            // no card it starts adding a card, for a booking it completes the order, and for a
            // refill it opens payment when payment info exists or creates the refill booking
            // otherwise.
            if (selectedCardInfo == null && bookingInfo != null && bookingInfo.getGrandTotalPayment() > 0) {
                processAddCard();
            } else if (bookingInfo != null) {
                if (Utility.isConnectionAvailable(context)) {
                    processCompleteBooking();
                } else {
                    showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                }
            } else if (refillMedicineInfo != null) {
                if (refillMedicineInfo.getPaymentInfo() != null) {
                    goToPaymentViaRefill();
                } else {
                    if (Utility.isConnectionAvailable(context)) {
                        processCreateRefillBooking();
                    } else {
                        showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
                    }
                }
            }
        } else if (lblComplete.getId() == v.getId()) {
            processCompleteBooking();
        } else if (lblChangeAddress.getId() == v.getId()) {
            // Changing the address is allowed only with prescriptions and before a pay URL exists.
            // Any promo code is posted as a sticky event for the earlier screen, and two back
            // presses return past this screen and the one before it.
            if (bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0
                    && (Utility.getPaymentInfo(bookingInfo) == null || Utility.getPayUrl(bookingInfo).equals(""))) {
                if (bookingInfo.getPromoCode() != null) {
                    EventBus.getDefault().postSticky(new ChangeDeliveryAddressDuringConfirmEvent(bookingInfo.getPromoCode()));
                }
                getActivity().onBackPressed();
                getActivity().onBackPressed();
            }
        } else if (closePaymentLayout.getId() == v.getId()) {
            // Closing the sheet discards the pending dropdown choice kept on lblDone's tag.
            lblDone.setTag(null);
            setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
            selectCardUILayout.setVisibility(View.GONE);
            setTitleBar();
        } else if (lblDone.getId() == v.getId()) {
            // Done commits the pending choice, or keeps the current card, and applies the costs
            // that onCardSelected stashed on paymentMethodLayout's tag, then clears that tag so
            // they are applied only once.
            CardInfo autoSelectedCardInfo = (CardInfo) lblDone.getTag();
            if (autoSelectedCardInfo != null) {
                selectedCardInfo = autoSelectedCardInfo;
            }
            if (selectedCardInfo != null) {
                setMenuVisibility(true, 0, getString(R.string.medication_service), 0);
                selectCardUILayout.setVisibility(View.GONE);
                setTitleBar();
                fillupSelectedCardInfo();
                BookingInfo selectedBookingInfo = (BookingInfo) paymentMethodLayout.getTag();
                if (selectedBookingInfo != null) {
                    bookingInfo.updateBookingInfo(selectedBookingInfo);
                    fillData();
                    paymentMethodLayout.setTag(null);
                }
            } else {
                showMessage(getString(R.string.payment_method), getString(R.string.select_card_prompt));
            }
        } else if (createNewCardLayout.getId() == v.getId()) {
            if (Utility.isConnectionAvailable(context)) {
                processAddCard();
            } else {
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        } else if (cardInfoLayout.getId() == v.getId()
                || imgCard.getId() == v.getId()
                || lblCardInfo.getId() == v.getId()
                || coverCardLayout.getId() == v.getId()) {
            // Opens the card sheet with a bottom-to-top animation and refreshes the card list;
            // nothing happens before a booking is loaded.
            if (bookingInfo != null) {
                {
                    setMenuVisibility(false, 0, getString(R.string.medication_service), 0);
                    selectCardUILayout.setVisibility(View.VISIBLE);
                    Animation animation = AnimationUtils.loadAnimation(context, R.anim.ani_bottom_to_top);
                    selectCardUILayout.startAnimation(animation);
                    setTitleBar();
                    processGetCardList();
                }
            }
        } else if (btnApply.getId() == v.getId()) {
            // An enabled field means Apply: the pharmacy lookup runs first and chains into the
            // promo check. A disabled field means a code is applied, so the button acts as Remove,
            // restoring the pre-promo snapshot. An empty field does nothing.
            if (txtCorporateIdentifier.getText().toString().length() > 0) {
                if (txtCorporateIdentifier.isEnabled()) {
                    processPharmacyList3();
                } else {
                    // Remove the applied promo code
                    bookingInfo = originalBookingInfo.clone();
                    // The restored snapshot can still carry a promo object, so it is cleared
                    // explicitly before redrawing.
                    bookingInfo.setPromoCode(null);
                    fillData();
                }
            }
        } else {
            isHandle = false;
        }
        if (!isHandle) {
            super.onClick(v);
        }
    }

    public void processGetCardList() {
        if (cardListAsyncTask != null) {
            cardListAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCardList);
        handler.post(runnableCardList);
    }

    public void processAddCard() {
        if (addCardAsyncTask != null) {
            addCardAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableAddCard);
        handler.post(runnableAddCard);
    }

    /**
     * Returns one {id, booking_id} object per non-null refill medicine, e.g. two medicines give an
     * array of two, and marks each as selected. An empty or missing list returns null, which put
     * then leaves out of the request.
     */
    public JSONArray getRefillMedicationResult() {
        JSONArray jsonArray = null;
        try {
            List<MedicineInfo> medicineInfoListResult = refillMedicineInfo.getMedicineInfoList();
            if (medicineInfoListResult != null && medicineInfoListResult.size() > 0) {
                int total = medicineInfoListResult.size();
                for (int i = 0; i < total; i++) {
                    MedicineInfo medicineInfoResult = medicineInfoListResult.get(i);
                    if (medicineInfoResult != null) {
                        medicineInfoResult.setSelected(true);
                        if (jsonArray == null) {
                            jsonArray = new JSONArray();
                        }
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("id", medicineInfoResult.getId());
                        jsonObject.put("booking_id", medicineInfoResult.getBookingID());
                        jsonArray.put(jsonObject);
                    }
                }
            }
        } catch (Exception e) {
        }

        return jsonArray;
    }

    /**
     * Starts the lookup that resumes completion or refill creation (ID 10002).
     */
    public void processPharmacyList() {
        if (pharmacyListAsyncTask != null) {
            pharmacyListAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnablePharmacyList);
        handler.post(runnablePharmacyList);
    }

    /**
     * Starts the lookup that leads to the time-up cost recalculation (ID_PHARMACY_1).
     */
    public void processPharmacyList2() {
        if (pharmacyListAsyncTask2 != null) {
            pharmacyListAsyncTask2.cancel(true);
        }
        handler.removeCallbacks(runnablePharmacyList2);
        handler.post(runnablePharmacyList2);
    }

    /**
     * Starts the lookup that leads to the promo check (ID_PHARMACY_2).
     */
    public void processPharmacyList3() {
        if (pharmacyListAsyncTask3 != null) {
            pharmacyListAsyncTask3.cancel(true);
        }
        handler.removeCallbacks(runnablePharmacyList3);
        handler.post(runnablePharmacyList3);
    }

    /**
     * Both pay buttons are disabled until the request ends, which blocks double
     * submission. The early return for a missing pharmacy leaves them disabled while the lookup
     * runs.
     */
    public void processCompleteBooking() {
        lblPayNow.setEnabled(false);
        lblComplete.setEnabled(false);
        JSONObject postParams = null;
        try {
            postParams = new JSONObject();
            postParams.put("booking_id", bookingInfo.getBookingId());
            postParams.put("medications", bookingInfo.getSelectedMedsAndPackages());
            // The card is the selected one, else the first default card in the list, else none; a
            // zero-total order can be sent without a card.
            if (selectedCardInfo != null) {
                postParams.put("card_id", selectedCardInfo.getId());
            } else if (Utility.isNotEmpty(cardInfoList)) {
                for (final CardInfo dataItem : cardInfoList) {
                    // chose default card
                    if (dataItem.isDefault()) {
                        postParams.put("card_id", dataItem.getId());
                        break;
                    }
                }
            }
            // Types 2 and 3 send the member address and time slot IDs with an empty pharmacy_id;
            // missing address or slot become empty strings.
            if (collectionType == 2 || collectionType == 3) { // one hour or express delivery
                postParams.put("delivery_type", collectionType == 2 ? "deliver" : "express");
                String delivery_address_id = bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getMemberDeliveryAddressId() : "";
                String delivery_timeslot_id = bookingInfo.getTimeSlotInfo() != null ? bookingInfo.getTimeSlotInfo().getId() : "";
                postParams.put("delivery_address_id", delivery_address_id);
                postParams.put("delivery_timeslot_id", delivery_timeslot_id);
                postParams.put("pharmacy_id", "");
            } else if (collectionType == 1) { // pickup Self Collection
                postParams.put("delivery_address_id", "");
                postParams.put("delivery_timeslot_id", "");
                // Unlike the recalculation body, type 1 here sends an empty pharmacy_id when the
                // booking has no address rather than falling back to the cached pharmacy.
                String pharmacy_id = bookingInfo.getAddressInfo() != null ? bookingInfo.getAddressInfo().getAddressID() : "";
                postParams.put("pharmacy_id", pharmacy_id);
                postParams.put("delivery_type", "self_collect");
            } else if (collectionType == 0) {
                // Without a cached pharmacy the submission stops here and the 10002 lookup calls
                // this method again; the buttons stay disabled meanwhile and are re-enabled if
                // that lookup fails.
                if (whiteCoatAddress == null) {
                    processPharmacyList();
                    return;
                }
                postParams.put("delivery_address_id", "");
                postParams.put("delivery_timeslot_id", "");
                postParams.put("pharmacy_id", whiteCoatAddress.getAddressID());
                postParams.put("delivery_type", "self_collect");
            }
            // Add the promo code if needed
            if (bookingInfo.getPromoCode() != null) {
                // 0 tells the server that no promo code is used.
                postParams.put("promo_code_id", bookingInfo.getPromoCode().id);
            } else {
                postParams.put("promo_code_id", 0);
            }
            //add note to driver
            String noteToDriver = etNote.getText().toString();
            // An empty note is sent as an empty string so the field is always present.
            if (!TextUtils.isEmpty(noteToDriver)) {
                postParams.put("note_to_driver", noteToDriver);
            } else {
                postParams.put("note_to_driver", "");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The subscription is kept by RxDisposeManager. Termination hides loading and re-enables
        // both buttons through the handler, so the UI updates on the main thread; the reply itself
        // goes to completeBooking.
        RxDisposeManager.instance.add(NetworkService.completeBooking(postParams)
                .doOnSubscribe(() -> {
                    EventBus.getDefault().post(new LoadingEvent(true));
                })
                .doOnTerminate(() -> {
                    EventBus.getDefault().post(new LoadingEvent(false));
                    handler.post(() -> {
                        lblPayNow.setEnabled(true);
                        lblComplete.setEnabled(true);
                    });
                })
                .doOnUnsubscribe(() -> {
                    EventBus.getDefault().post(new LoadingEvent(false));
                })
                .subscribe(new SubscriberImpl<NetworkResponse<BookingInfo>>() {
                    @Override
                    public void onNext(NetworkResponse<BookingInfo> data) {
                        completeBooking(data);
                        super.onNext(data);
                    }
                }));
    }

    public void processCreateRefillBooking() {
        if (createRefillMedicationBookingAsyncTask != null) {
            createRefillMedicationBookingAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCreateRefillBooking);
        handler.post(runnableCreateRefillBooking);
    }

    @Override
    public void onDestroy() {
        // Stops the countdown and unsubscribes the active-booking checks so neither touches this
        // fragment after it is destroyed.
        handler.removeCallbacks(countDownTimeupRunnable);
        if (!subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroy();
    }

    public void onResume() {
        super.onResume();
        setTabVisibility(false);
        // If the card sheet is still open on resume, a progress dialog shows and the card list is
        // refreshed two seconds later, which also hides the dialog.
        if (selectCardUILayout.getVisibility() == View.VISIBLE) {
            showDialog();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshCardList();
                }
            }, 2000);
        }
        checkAllowingTogoBack();
        // Fetches the booking when only its ID was passed.
        if (bookingInfo == null && bookingID != null && !bookingID.equals("")) {
            processBookingDetail();
        }
        checkAndShowCountDownIfNeeded();
        processGetCardList();
        // Every resume after the first checks whether the booking is still active.
        if (isCheckActiveBooking) {
            checkBookingValid();
        } else {
            isCheckActiveBooking = true;
        }
    }

    private void checkBookingValid() {
        subscription.add(NetworkService
                .getActiveBooking()
                .subscribe(new SubscriberImpl<ActiveBookingServer>() {
                    @Override
                    public void onNext(ActiveBookingServer data) {
                        // No active booking means this checkout no longer applies; after 500 ms
                        // the app switches to the LAYER_BOOKING layer.
                        if (data == null) {
                            handler.postDelayed(() -> {
                                setSelectedLayer("LAYER_BOOKING");
                            }, 500);
                        }
                    }
                }));
    }

    public void showDialog() {
        dialogProgressBar = new DialogProgressBar(context, false);
        dialogProgressBar.show();
    }

    public void hideDialog() {
        if (dialogProgressBar != null) {
            dialogProgressBar.dismiss();
            dialogProgressBar = null;
        }
    }

    /**
     * The dialog is hidden whether or not the device is online.
     */
    public void refreshCardList() {
        if (Utility.isConnectionAvailable(context)) {
            processGetCardList();
        } else {
            showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
        }
        hideDialog();
    }

    /**
     * Returns the SHA-256 digest of the UTF-8 bytes as 64 lowercase hex characters; any failure is
     * rethrown unchecked.
     */
    public static String sha256(String s) {

        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] hash = md.digest(s.getBytes("UTF-8"));
            StringBuffer hexString = new StringBuffer();

            for (int i = 0; i < hash.length; i++) {
                // Masking gives the unsigned byte value, and single-digit results are zero-padded,
                // e.g. a byte of 10 becomes "0a" rather than "a", keeping two characters per byte.
                String hex = Integer.toHexString(0xff & hash[i]);
                if (hex.length() == 1)
                    hexString.append('0');
                hexString.append(hex);
            }

            return hexString.toString();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Opens the payment web page for a consultation booking, passing the stored customer token and
     * the booking, preferring the one returned by completion.
     */
    public void goToPaymentViaConsultation() {
        Bundle args = new Bundle();
        args.putString("BEARER", SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN"));
        args.putString("TYPE_BOOKING", typeBooking);
        args.putString("LAYER_NAME", layerId);
        args.putString("Alert", layerId);
        args.putSerializable("BOOKING_INFO", bookingInfoComplete != null ? bookingInfoComplete : bookingInfo);
        PaymentWebViewFragment webView = new PaymentWebViewFragment();
        webView.setArguments(args);
        pushFragment(layerId, webView, layerId + " Settings", 0, true, false);
    }

    /**
     * Same payment page for a refill, passing the refill info instead of a booking.
     */
    public void goToPaymentViaRefill() {
        Bundle args = new Bundle();
        args.putString("BEARER", SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN"));
        args.putString("TYPE_BOOKING", typeBooking);
        args.putString("LAYER_NAME", layerId);
        args.putString("Alert", layerId);
        args.putSerializable("REFILL_MEDICATION_LIST", refillMedicineInfo);
        PaymentWebViewFragment webView = new PaymentWebViewFragment();
        webView.setArguments(args);
        pushFragment(layerId, webView, layerId + " Settings", 0, true, false);
    }

    /**
     * Both names refresh the title bar (which reads allowToGoBack) and the card section; call
     * after changing allowToGoBack.
     */
    public void checkAllowingTogoBack() {
        setAllowingTogoBack();
    }

    public void setAllowingTogoBack() {
        setTitleBar();
        fillupSelectedCardInfo();
    }

    /**
     * Handle the result of the completing booking
     */
    private void completeBooking(NetworkResponse<BookingInfo> data) {
        // Also re-enabled in doOnTerminate; here they are restored as soon as the reply is
        // handled.
        lblPayNow.setEnabled(true);
        lblComplete.setEnabled(true);
        // Error code 0 is success; 417 also opens the payment page; 460 shows a prescription
        // dialog; any other code shows the server message.
        switch (data.errorCode) {
            case 0:
                // With money due the payment page opens only when payment info entries exist. A
                // zero total is logged as tracking event "024" and leads to the completion screen.
                bookingInfoComplete = data.data;
                // Goto payment page.
                if (bookingInfoComplete != null && bookingInfoComplete.getGrandTotalPayment() > 0) {
                    if (Utility.isNotEmpty(bookingInfoComplete.getPaymentInfoList())) {
                        callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
                    }
                } else { // Don't need to switch to payment page.
                    // The tracked delivery slot is "Express" for express orders, otherwise the
                    // time slot text currently shown on screen.
                    String deliveryType = "";
                    if (bookingInfo.isExpressDelivery()) {
                        deliveryType = "Express";
                    } else {
                        deliveryType = lblDeliveryTime.getText().toString();
                    }
                    EventProperty eventProperty = new EventProperty().put("Confirm", true)
                            .put("Consultation ID", bookingInfo.getCode())
                            .put("Delivery Address", lblPickupAddress.getText().toString())
                            .put("Delivery Time Slot", deliveryType)
                            .put("Pay Now", false)
                            .put("Profile Type", bookingInfo.getProfileType())
                            .put("Total Amount Paid (w/GST)", bookingInfo.getGrandTotalPayment())
                            .put("Waived Consultation Fees", bookingInfo.isWaiveConsultationFee())
                            .put("Waived Medication Fees", bookingInfo.isWaiveMedicationFee())
                            .put("Waived Practice Fees", bookingInfo.isWaivePracticeFee());
                    TrackingService.logAnalytics("024", eventProperty);
                    // Stops the countdown before leaving so no tick fires after the order is
                    // complete.
                    handler.removeCallbacks(countDownTimeupRunnable);
                    popupAllFragments();
                    setCurrentLayer("CONSULTED_COMPLETE");
                    pushFragment("CONSULTED_COMPLETE", CompleteConsultationFragment.newInstance(layerId, bookingInfo), "CONSULTED_COMPLETE" + " Payment Complete", 0, true, false);
                }
                // After success, going back is allowed only while the consult end time has not
                // passed, and a non-reset booking gets its countdown start date reset.
                allowToGoBack = Utility.getTimeExpired(bookingInfo.getConsultEndDate()) > 0 ? true : false;
                checkAllowingTogoBack();
                //set again count down for booking
                if (!bookingInfo.isResetMedication) {
                    Utility.resetCountDownDate(context, bookingInfo);
                }
                break;
            case 417:
                callBackPopup("OK", APIConstants.POPUP_DIRECT_TO_UOB, 0, null);
                break;
            case 460:
                DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
                builder.setTitle(getString(R.string.prescription));
                builder.setContent(getString(R.string.selft_collection_activate_error));
                builder.show();
                break;
            default:
                showMessage(getString(R.string.alert), data.message);
                break;
        }
    }

    public void processCalculationCost() {
        if (calculationAsyncTask != null) {
            calculationAsyncTask.cancel(true);
        }
        handler.removeCallbacks(runnableCalculationCost);
        handler.post(runnableCalculationCost);
    }

    public void processCheckPromoCode() {
        if (checkPromoCodeTask != null) {
            checkPromoCodeTask.cancel(true);
        }
        handler.removeCallbacks(runnableCheckPromoCode);
        handler.post(runnableCheckPromoCode);
    }

    /**
     * Shows a card in the sheet's field only when the Complete button is hidden, i.e. when money
     * is due. A null argument picks the first default card, e.g. [A, B (default), C] gives B; the
     * chosen or given card is returned.
     */
    public CardInfo fillupCardInfo(CardInfo cardInfo) {
        if (lblComplete.getVisibility() == View.GONE) {
            lblSelectCardTitle.setText(context.getText(R.string.select_card));
            lblSelectCardDescription.setText(context.getText(R.string.delivery_charge_));
            if (cardInfo == null) {
                if (cardInfoList != null && cardInfoList.size() > 0) {
                    int i = 0;
                    boolean hasDefaultCard = false;
                    do {
                        if (cardInfoList.get(i).isDefault()) {
                            cardInfo = cardInfoList.get(i);
                            lblSelectCardAutoComplete.setText("**** **** **** " + cardInfo.getLast4Digit());
                            // Any type other than "Visa" gets the other card icon.
                            if (cardInfo.getType().equals("Visa")) {
                                imgCard.setImageResource(R.drawable.icon_card_visa);
                            } else {
                                imgCard.setImageResource(R.drawable.icon_card_master);
                            }
                            imgCard.setVisibility(View.VISIBLE);
                            hasDefaultCard = true;
                        }
                        i++;
                    } while (i < cardInfoList.size() && !hasDefaultCard);
                }
            } else {
                lblSelectCardAutoComplete.setText("**** **** **** " + cardInfo.getLast4Digit());
                if (cardInfo.getType().equals("Visa")) {
                    imgCard.setImageResource(R.drawable.icon_card_visa);
                } else {
                    imgCard.setImageResource(R.drawable.icon_card_master);
                }
                imgCard.setVisibility(View.VISIBLE);
            }
        }
        return cardInfo;
    }

    /**
     * True as soon as one prescription is selected; the loop stops there.
     */
    public boolean hasPrescription() {
        boolean hasPrescriptionSelected = false;
        if (bookingInfo != null && bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
            int i = 0;
            do {
                if (bookingInfo.getPrescriptionInfos().get(i).isSelected()) {
                    hasPrescriptionSelected = true;
                }
                i++;
            } while (i < bookingInfo.getPrescriptionInfos().size() && !hasPrescriptionSelected);
        }
        return hasPrescriptionSelected;
    }

    /**
     * Uses the booking's address, or the refill's when no booking is loaded; one of the two must
     * be non-null.
     */
    public void setAddressInfo() {
        AddressInfo addressInfo = bookingInfo != null ? bookingInfo.getAddressInfo() : refillMedicineInfo.getDeliveryAddress();
        if (addressInfo != null) {
            // Parts are joined as "%s %s%s", e.g. address A, floor F and postal P give "A F, P",
            // and an empty floor gives "A , P".
            String address = addressInfo.getAddress() != null && !addressInfo.getAddress().equals("") ? addressInfo.getAddress() : "";
            String floorNumber = addressInfo.getFloorNumber() != null && !addressInfo.getFloorNumber().equals("") ? addressInfo.getFloorNumber() : "";
            String postalCode = addressInfo.getPostalCode() != null && !addressInfo.getPostalCode().equals("") ? ", " + addressInfo.getPostalCode() : "";
            lblPickupAddress.setText(String.format("%s %s%s", address, floorNumber, postalCode));
            pickupLayout.setVisibility(View.VISIBLE);
            reminderForSelfCollectedPharmacyLayout.setVisibility(View.GONE);
            // Delivery (type 2) shows the slot converted from "HH:mm:ss" to "h:mm aa" in lower
            // case, e.g. 09:00:00 to 11:00:00 gives "9:00 am - 11:00 am"; the row hides when there
            // is no slot.
            if (collectionType == 2) {
                lblTextPickup.setText(getString(R.string.delivery_address));
                TimeSlotInfo timeSlotInfo = bookingInfo != null ? bookingInfo.getTimeSlotInfo() : refillMedicineInfo.getTimeSlotInfo();
                if (timeSlotInfo != null) {
                    String timeSlot = (Utility.getDateFormat("HH:mm:ss", "h:mm aa", timeSlotInfo.getStartTime()) + " - "
                            + Utility.getDateFormat("HH:mm:ss", "h:mm aa", timeSlotInfo.getEndTime()))
                            .replaceAll("AM", "am").replaceAll("PM", "pm");
                    lblDeliveryTime.setText(timeSlot);
                    deliveryTimeLayout.setVisibility(View.VISIBLE);
                } else {
                    deliveryTimeLayout.setVisibility(View.GONE);
                }
                pickupLayout.setVisibility(View.VISIBLE);
            } else if (collectionType == 3) {
                // Express delivery shows the address without a time slot.
                deliveryTimeLayout.setVisibility(View.GONE);
                pickupLayout.setVisibility(View.VISIBLE);
            } else {
                // Other types hide the address block.
                pickupLayout.setVisibility(View.GONE);
                lblTextPickup.setText(getString(R.string.self_collect_at));
                deliveryTimeLayout.setVisibility(View.GONE);
            }
        } else {
            pickupLayout.setVisibility(View.GONE);
            reminderForSelfCollectedPharmacyLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a loaded booking.
     */
    public double getDeliveryFee() {
        return bookingInfo.getDeliveryFee();
    }

    /**
     * Sums only entries marked isPayment, e.g. fees 5 (paid), 3 (not paid) and 2 (paid) total 7;
     * with no booking or no entries it returns 0.
     */
    public double getSumAllDeliveryfee() {
        double total = 0;
        if (bookingInfo != null && bookingInfo.getDeliveryFeeInfos() != null && bookingInfo.getDeliveryFeeInfos().size() > 0) {
            for (int i = 0; i < bookingInfo.getDeliveryFeeInfos().size(); i++) {
                DeliveryFeeInfo deliveryFeeInfo = bookingInfo.getDeliveryFeeInfos().get(i);
                if (deliveryFeeInfo.isPayment()) {
                    total += deliveryFeeInfo.getDeliveryFee();
                }
            }
        }
        return total;
    }

    /**
     * The factor equals 1/1.07, e.g. a grand total of 107.00 gives 100.00.
     */
    public double getTaxCalculation() {
        // grand total without the 7% GST
        return bookingInfo.getGrandTotalPayment() * 0.9345794392523364;
    }

    /**
     * Hides the total charge, GST and insurance total rows together and relabels the grand total.
     */
    private void hideGST() {
        rlChargeLayout.setVisibility(View.GONE);
        rlGstLayout.setVisibility(View.GONE);
        rlInsurancePaymentGroup.setVisibility(View.GONE);
        lblTextGrandTotal.setText(getString(R.string.grand_total2));
    }

    public void fillData() {
        // page not added, not filllupdata
        if (getActivity() == null || !isAdded()) return;
        // Every row container is cleared first because medicine rows and, later, package rows are
        // appended on each redraw; without clearing, rows would duplicate.
        medicineDetailLayout.removeAllViews();
        setAddressInfo();
        mainLayout.setVisibility(View.VISIBLE);
        // A corporate account is shown only for the main profile (no child profile); otherwise a
        // subscription is shown if present.
        if (bookingInfo != null) {
            PaymentCorporateInfo paymentCorporateInfo = bookingInfo.getPaymentCorporateInfo();
            PaymentSubscription paymentSubscription = bookingInfo.getPaymentSubscription();
            if (paymentCorporateInfo != null && bookingInfo.getChildProfileInfo() == null) {
                accountLayout.setVisibility(View.VISIBLE);
                lblAccountType.setText(getString(R.string.corporate_account));
                lblAccountID.setText(paymentCorporateInfo.getName());
            } else {
                if (paymentSubscription != null) {
                    accountLayout.setVisibility(View.VISIBLE);
                    lblAccountType.setText(getString(R.string.subscription_account2));
                    lblAccountID.setText(paymentSubscription.getName());
                } else {
                    accountLayout.setVisibility(View.GONE);
                }
            }
        } else {
            accountLayout.setVisibility(View.GONE);
        }
        // show the GST or hide it when no GST is charged
        if (bookingInfo.getTaxInfo() != null) {
            // A GST percent of 0, or no tax info at all, hides the GST rows; the label drops
            // decimals, e.g. 7.0 becomes "GST (7%)".
            if (bookingInfo.getTaxInfo().getAmount() == 0.0) {
                hideGST();
            } else {
                lblGST.setText(String.format("$ %.2f", bookingInfo.getTaxInfo().getFee()));
                lblTextGST.setText("GST (" + (int) bookingInfo.getTaxInfo().getAmount() + "%)");
            }
        } else {
            hideGST();
        }
        lblTotalCharge.setText(String.format("$ %.2f", bookingInfo.getGrandTotalCreditCard()));
        // The refill flow lists only selected medicines and shows the one-time activation fee row
        // when it is not zero.
        if ("refill_medication".equals(typeBooking)) { // refill medication
            consultationFeeLayout.setVisibility(View.GONE);
            subtotalConsultationLayout.setVisibility(View.GONE);
            medicineInfos = refillMedicineInfo.getMedicineInfoList();
            int position = 0;
            if (medicineInfos != null && medicineInfos.size() > 0) {
                int total = medicineInfos.size();
                for (int i = 0; i < total; i++) {
                    MedicineInfo medicine = medicineInfos.get(i);
                    if (medicine.isSelected()) {
                        medicineDetailLayout.addView(getMedicineGroupView(position, null, medicine));
                        position++;
                    }
                }
                medicineLayout.setVisibility(View.VISIBLE);
                medicineDetailLayout.setVisibility(View.VISIBLE);
                lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
            } else {
                medicineLayout.setVisibility(View.GONE);
                medicineDetailLayout.setVisibility(View.GONE);
                subTotalLayout.setVisibility(View.GONE);
                groupNoteToDriver.setVisibility(View.GONE);
            }
            if (refillMedicineInfo.getOneTimeActivationFee() != 0) {
                lblRefillMedicationCharge.setText(String.format("$ %.2f", refillMedicineInfo.getOneTimeActivationFee()));
                refillMedicationLayout.setVisibility(View.VISIBLE);
            } else {
                refillMedicationLayout.setVisibility(View.GONE);
            }
        } else {
            if (bookingInfo.getPrescriptionInfos() != null && bookingInfo.getPrescriptionInfos().size() > 0) {
                // Prices are shown except for payment types 4 and 5, where each prescription row
                // reads $ 0.00.
                int paymentType = Utility.getPaymentType(getProfileInfo2(), bookingInfo.getChildProfileInfo() != null);
                showMedicicationDetail(paymentType != 4 && paymentType != 5);
                if (hasSelectedMedicine) {
                    medicineLayout.setVisibility(View.VISIBLE);
                } else {
                    medicineLayout.setVisibility(View.GONE);
                    groupNoteToDriver.setVisibility(View.GONE);
                }
            } else {
                medicineLayout.setVisibility(View.GONE);
                groupNoteToDriver.setVisibility(View.GONE);
            }
            showDetailPaymentInfo();
            showDeliveryLayout();
            fillupChooseCardInfo();
            // Bookings outside status 4 (or status 5 with reset medication) hide every
            // consultation-related row.
            if (!isConsultedOrRebuyMeds()) {
                consultationFeeLayout.setVisibility(View.GONE);
                subtotalConsultationLayout.setVisibility(View.GONE);
                waivedConsultationLayout.setVisibility(View.GONE);
                practiceChargeLayout.setVisibility(View.GONE);
                refillMedicationLayout.setVisibility(View.GONE);
                lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
            } else {
                // Reset-medication rebuys hide the consultation fee rows but still show practice
                // charge and medication subtotal.
                if (bookingInfo.getStatusValue() == 5 && bookingInfo.isResetMedication) {
                    consultationFeeLayout.setVisibility(View.GONE);
                    subtotalConsultationLayout.setVisibility(View.GONE);
                } else {
                    consultationFeeLayout.setVisibility(View.VISIBLE);
                    subtotalConsultationLayout.setVisibility(View.VISIBLE);
                    setConsultationFee();
                    setWaivedConsultationLayout();
                    setAfterOfficeHrChargeLayout();
                }
                refillMedicationLayout.setVisibility(View.GONE);
                setPracticeChargeLayout();
                lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
                setWaivedMedicationLayout();
            }
        }
        lblGrandTotal.setText(String.format("$ %.2f", bookingInfo.getGrandTotalPayment()));
        updatePayNowButtonTitle();
        checkAndTogglePromoCodeLayout();
        // An applied promo turns the field into a label with the code's name and the button into a
        // bold red "Remove" text link; onClick tells the two states apart through the field's
        // enabled flag set in togglePromoCodeLayout.
        if (bookingInfo != null && bookingInfo.getPromoCode() != null && bookingInfo.getPromoCode().isApplied) {
            PromoCode promoCode = bookingInfo.getPromoCode();
            txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(R.color.gray1));
            txtCorporateIdentifier.setHint("");
            txtCorporateIdentifier.setText(promoCode.name);
            // update apply button
            btnApply.setBackgroundResource(0);
            btnApply.setTextColor(context.getResources().getColor(R.color.red1));
            btnApply.setTypeface(Typeface.DEFAULT_BOLD);
            btnApply.setAllCaps(false);
            btnApply.setText(R.string.remove);
            btnApply.setGravity(Gravity.BOTTOM);

            // Delivery and total-charge promos show the general discount row, with no separator
            // for free delivery; consultation promos show the consultation discount row instead.
            switch (promoCode.type) {
                case FREE_DELIVERY:
                case DISCOUNT_TOTAL_CHARGE_FIXED:
                case DISCOUNT_TOTAL_CHARGE_PERCENT:
                    consultationDiscountLayout.setVisibility(View.GONE);

                    discountLayout.setVisibility(View.VISIBLE);
                    discountLayoutSeparator.setVisibility(promoCode.type == PromoCode.PromoCodeType.FREE_DELIVERY ? View.GONE : View.VISIBLE);

                    lblDiscountTitle.setText(promoCode.title);
                    lblDiscountAmount.setText(promoCode.value);
                    break;
                case DISCOUNT_CONSULTATION_CHARGE_FIXED:
                case DISCOUNT_CONSULTATION_CHARGE_PERCENT:
                    discountLayout.setVisibility(View.GONE);
                    discountLayoutSeparator.setVisibility(View.GONE);

                    consultationDiscountLayout.setVisibility(View.VISIBLE);

                    lblConsultationDiscountTitle.setText(promoCode.title);
                    lblConsultationDiscountValue.setText(promoCode.value);
                    break;
                default:
                    break;
            }

        } else {
            // Without an applied promo, card-BIN discounts are shown instead. Delivery and bill
            // discounts share one row, so when both exist the bill discount's label and amount are
            // the ones that remain.
            lblDiscountTitle.setText("");
            lblDiscountAmount.setText("");
            discountLayout.setVisibility(View.GONE);
            consultationDiscountLayout.setVisibility(View.GONE);
            discountLayoutSeparator.setVisibility(View.GONE);
            if (bookingInfo != null && bookingInfo.binDiscount != null) {
                BinDiscount binDiscount = bookingInfo.binDiscount;
                if (!TextUtils.isEmpty(binDiscount.deliveryDiscount)) {
                    discountLayout.setVisibility(View.VISIBLE);
                    lblDiscountTitle.setText(binDiscount.deliveryDiscountLabel);
                    lblDiscountAmount.setText(binDiscount.deliveryDiscount);
                }
                if (!TextUtils.isEmpty(binDiscount.billDiscount)) {
                    discountLayout.setVisibility(View.VISIBLE);
                    discountLayoutSeparator.setVisibility(View.VISIBLE);
                    lblDiscountTitle.setText(binDiscount.billDiscountLabel);
                    lblDiscountAmount.setText(binDiscount.billDiscount);
                }
                if (!TextUtils.isEmpty(binDiscount.consultationDiscount)) {
                    consultationDiscountLayout.setVisibility(View.VISIBLE);
                    lblConsultationDiscountTitle.setText(binDiscount.consultationDiscountLabel);
                    lblConsultationDiscountValue.setText(binDiscount.consultationDiscount);
                }
                if (Utility.isNotEmpty(binDiscount.getBinServiceDiscountLabel())) {
                    rlBinServiceDisountInfo.setVisibility(View.VISIBLE);
                    tvBinDiscountServiceInfo.setText(binDiscount.getBinServiceDiscountLabel());
                    tvBinDiscountValue.setText(binDiscount.getBinServiceDiscount());
                }
            }
            btnApply.setBackgroundResource(R.drawable.rounded_corner_red5);
            btnApply.setTextColor(context.getResources().getColor(R.color.white));
            btnApply.setTypeface(Typeface.DEFAULT);
            btnApply.setAllCaps(true);
            btnApply.setText(R.string.apply);
            btnApply.setGravity(Gravity.CENTER);
            int colorResource = R.color.gray1;
            int stringResource = R.string.corporate_identifier_hint;
            // update input field
            if (bookingInfo.getPromoCode() != null) {
                // A promo attached but not applied keeps the typed text and shows a red wrong-code
                // hint; with no promo the field is cleared and shows the normal hint.
                colorResource = R.color.red_color;
                stringResource = R.string.wrong_promo_code;
            } else {
                txtCorporateIdentifier.setText("");
            }
            txtCorporateIdentifier.setHintTextColor(context.getResources().getColor(colorResource));
            txtCorporateIdentifier.setHint(stringResource);
        }
        // An empty server note never wipes what the user has typed.
        if (!TextUtils.isEmpty(bookingInfo.noteToDriver)) {
            etNote.setText(bookingInfo.noteToDriver);
        }
        // Bookings with child bookings show the summed grand total plus summed tax; otherwise the
        // credit-card total plus the tax fee, e.g. 50.00 and 3.50 give "$ 53.50".
        if (bookingInfo.bookingChild != null && bookingInfo.bookingChild.size() > 0) {
            tvTotalIncl.setText(String.format("$ %.2f", bookingInfo.sumGrandTotal + bookingInfo.sumTaxFee));
        } else {
            double totalInclTax = bookingInfo.getGrandTotalCreditCard();
            if (bookingInfo.getTaxInfo() != null) {
                totalInclTax += bookingInfo.getTaxInfo().getFee();
            }
            tvTotalIncl.setText(String.format("$ %.2f", totalInclTax));
        }
        // aiaCorporate shows the scheme name and the benefit, co-pay, excess and discount rows,
        // and relabels the waived fee rows with the profile name when those charges are waived.
        InsurancePaymentInfo aiaCorporate = bookingInfo.aiaCorporate;
        if (aiaCorporate != null) {
            groupInsuranceScheme.setVisibility(View.VISIBLE);
            groupInsurancePaymentInfo.setVisibility(View.VISIBLE);
            lblInsuranceScheme.setText(aiaCorporate.profileScheme);
            if (aiaCorporate.isWaiveConsultCharge) {
                lblTextWaiveConsultationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
            } else {
                lblTextWaiveConsultationFee.setText(R.string.waive_consultation);
            }

            if (aiaCorporate.isWaiveMedicationCharge) {
                lblTextWaiveMedicationFee.setText(bookingInfo.getProfileNameForWaive(getContext()));
            } else {
                lblTextWaiveMedicationFee.setText(R.string.waive_medication);
            }

            // The counter starts at 1, a benefit sets it to 0, and each missing co-pay, excess or
            // discount adds 1, so it reaches 4 only when all four are empty; e.g. co-pay only
            // gives 1+0+1+1 = 3 and the group stays visible.
            int neverShowGroupPayment = 1; // 1 is benefit, and 1 is to check all field is null
            if (!TextUtils.isEmpty(aiaCorporate.benefits)) {
                neverShowGroupPayment = 0;
                groupInsuranceBenefit.setVisibility(View.VISIBLE);
                if (Utility.isNotEmpty(aiaCorporate.subscriptionProfileName)) {
                    tvInsuranceBenefitTitle.setText(aiaCorporate.subscriptionProfileName);
                } else {
                    tvInsuranceBenefitTitle.setText(bookingInfo.getProfileName(getContext()));
                }
                tvInsuranceBenefit.setText(aiaCorporate.benefits);
            } else {
                groupInsuranceBenefit.setVisibility(View.GONE);
            }
            if (!TextUtils.isEmpty(aiaCorporate.coPay)) {
                groupInsuranceCoPay.setVisibility(View.VISIBLE);
                tvInsuranceCoPay.setText(aiaCorporate.coPay);
            } else {
                neverShowGroupPayment++;
                groupInsuranceCoPay.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(aiaCorporate.excess)) {
                groupInsuranceExcess.setVisibility(View.VISIBLE);
                tvInsuranceExcess.setText(aiaCorporate.excess);
            } else {
                neverShowGroupPayment++;
                groupInsuranceExcess.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(aiaCorporate.corporateDiscountName) && !TextUtils.isEmpty(aiaCorporate.corporateDiscountValue)) {
                groupInsuranceDiscount.setVisibility(View.VISIBLE);
                tvInsuranceDiscountName.setText(aiaCorporate.corporateDiscountName);
                tvInsuranceDiscountValue.setText(aiaCorporate.corporateDiscountValue);
            } else {
                neverShowGroupPayment++;
                groupInsuranceDiscount.setVisibility(View.GONE);
            }

            if (neverShowGroupPayment == 4) {
                groupInsurancePaymentInfo.setVisibility(View.GONE);
            }
        } else {
            groupInsuranceScheme.setVisibility(View.GONE);
            groupInsurancePaymentInfo.setVisibility(View.GONE);
            lblTextWaiveConsultationFee.setText(R.string.waive_consultation);
            lblTextWaiveMedicationFee.setText(R.string.waive_medication);
        }
        // Package and medical service rows are appended after the medicine rows, into the
        // containers cleared at the start.
        updatePackagePrescriptions();
        updateMedicalServices();
    }

    /**
     * Adds only packages with status value 0 or 1, after any medicine rows, and shows the medicine
     * section if at least one was added.
     */
    private void updatePackagePrescriptions() {
        if (bookingInfo != null && bookingInfo.packagePrescriptions != null && bookingInfo.packagePrescriptions.size() > 0) {
            int count = 0;
            for (PackagePrescription item : bookingInfo.packagePrescriptions) {
                if (item.statusValue == 0 || item.statusValue == 1) {
                    medicineDetailLayout.addView(getPackagePrescriptionView(item, medicineDetailLayout));
                    count++;
                }
            }
            if (count > 0) {
                medicineLayout.setVisibility(View.VISIBLE);
                medicineDetailLayout.setVisibility(View.VISIBLE);
                lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
            }
        }
    }

    private View getPackagePrescriptionView(PackagePrescription packagePrescription, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_package_item, viewGroup, false);
        TextView tvName = view.findViewById(R.id.tvPackageName);
        TextView tvPrice = view.findViewById(R.id.tvPackagePrice);
        ViewGroup contentView = view.findViewById(R.id.contentView);
        tvName.setText(packagePrescription.name);
        tvPrice.setVisibility(View.VISIBLE);
        tvPrice.setText(Utility.getMoneyFormatted(packagePrescription.amount));
        if (packagePrescription.medications != null && packagePrescription.medications.size() > 0) {
            int margin = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
            for (PrescriptionInfo data : packagePrescription.medications) {
                // Each row reads the medicine name, then the quantity label with the formatted
                // quantity on a second line.
                View itemView = createInlineTextItem(String.format("%s\n%s %s", data.getName(), context.getString(R.string.text_quantity), Utility.getDecimalFormatted(data.getQuantity())));
                // The margin is set after addView because the row is inflated without a parent and
                // only receives its LinearLayout params when added; the cast needs contentView to
                // be a LinearLayout.
                contentView.addView(itemView);
                ((LinearLayout.LayoutParams) itemView.getLayoutParams()).topMargin = margin;
            }
        }
        return view;
    }

    private void updateMedicalServices() {
        // Cleared on each redraw because rows are appended below.
        medicalServicesLayout.removeAllViews();
        if (bookingInfo != null) {
            // Prices of services and packages appear only when the booking's service type is set
            // to show in the bill.
            boolean showInBillMedicalServiceType = bookingInfo.medicalServiceType != null && bookingInfo.medicalServiceType.showInBill;

            if (bookingInfo.medicalServices != null && bookingInfo.medicalServices.size() > 0) {
                int count = 0;
                for (MedicalService item : bookingInfo.medicalServices) {
                    // Only services with status value 0 or 1 are listed.
                    if (item.statusValue == 0 || item.statusValue == 1) {
                        medicalServicesLayout.addView(getMedicalServiceView(item, medicalServicesLayout, showInBillMedicalServiceType));
                        count++;
                    }
                }
                if (count > 0) {
                    groupMedicalServices.setVisibility(View.VISIBLE);
                }
                if (bookingInfo.isWaiveMedicalServices) {
                    waivedMedicalServicesLayout.setVisibility(View.VISIBLE);
                    lblWaiveMedicalServicesFee.setText(Utility.getWaivedMoneyFormatted(bookingInfo.waiveMedicalServicesFee));
                } else {
                    waivedMedicalServicesLayout.setVisibility(View.GONE);
                }
            } else {
                groupMedicalServices.setVisibility(View.GONE);
            }

            if (bookingInfo.packageMedicalServices != null && bookingInfo.packageMedicalServices.size() > 0) {
                int count = 0;
                for (PackageMedicalService item : bookingInfo.packageMedicalServices) {
                    if (item.statusValue == 0 || item.statusValue == 1) {
                        medicalServicesLayout.addView(getPackageMedicalServiceView(item, medicalServicesLayout, showInBillMedicalServiceType));
                        count++;
                    }
                }
                if (count > 0) {
                    groupMedicalServices.setVisibility(View.VISIBLE);
                }
            }
            // The subtotal comes from the booking's own service calculation, not from the rows
            // drawn here.
            lblMedicalServicesSubTotal.setText(Utility.getMoneyFormatted(bookingInfo.calculateServiceSubTotal()));
            // The service type itself is added as the last row only when shown in the bill and
            // priced above zero.
            if (showInBillMedicalServiceType && bookingInfo.medicalServiceType.price > 0) {
                View view = getMedicalServiceTypeView(bookingInfo.medicalServiceType, medicalServicesLayout);
                medicalServicesLayout.addView(view);
            }
        }
    }

    private View getMedicalServiceView(MedicalService service, ViewGroup viewGroup, boolean showInBill) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_medical_service_info, viewGroup, false);
        TextView tvCategory = view.findViewById(R.id.tvCategoryName);
        TextView tvName = view.findViewById(R.id.tvDisplayName);
        TextView tvProvider = view.findViewById(R.id.tvProviderName);
        TextView tvDiscountName = view.findViewById(R.id.tvDiscountName);
        TextView tvDiscountValue = view.findViewById(R.id.tvDiscountValue);
        ExpandableTextView tvDescription = view.findViewById(R.id.tvLongDescription);
        TextView tvPrice = view.findViewById(R.id.tvPrice);
        // Category and long description are hidden in this bill view, and the discount row appears
        // only when a discount name exists.
        tvCategory.setVisibility(View.GONE);
        tvDescription.setVisibility(View.GONE);
        tvName.setText(service.nameDisplay);
        tvProvider.setText(service.providerName);
        if (showInBill) {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(Utility.getMoneyFormatted(service.price));
        } else {
            tvPrice.setVisibility(View.GONE);
        }
        // The regular font is loaded from assets each time a row is built, using the path in a
        // string resource.
        Typeface typeface = Typeface.createFromAsset(context.getAssets(), context.getResources().getString(R.string.font_regular));
        tvName.setTypeface(typeface);
        if (TextUtils.isEmpty(service.discountName)) {
            tvDiscountName.setVisibility(View.GONE);
            tvDiscountValue.setVisibility(View.GONE);
        } else {
            tvDiscountName.setVisibility(View.VISIBLE);
            tvDiscountValue.setVisibility(View.VISIBLE);
            tvDiscountName.setText(service.discountName);
            tvDiscountValue.setText(service.discountValue);
        }

        return view;
    }

    private View getPackageMedicalServiceView(PackageMedicalService packageService, ViewGroup viewGroup, boolean showInBill) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_package_item, viewGroup, false);
        TextView tvName = view.findViewById(R.id.tvPackageName);
        TextView tvPrice = view.findViewById(R.id.tvPackagePrice);
        ViewGroup contentView = view.findViewById(R.id.contentView);
        tvName.setText(packageService.name);
        if (showInBill) {
            tvPrice.setVisibility(View.VISIBLE);
            tvPrice.setText(Utility.getMoneyFormatted(packageService.amount));
        } else {
            tvPrice.setVisibility(View.GONE);
        }

        // A package description takes precedence; only without one are the package's services
        // listed by name.
        if (Utility.isNotEmpty(packageService.getDescription())) {
            int margin = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
            TextView textView = ViewUtil.createNormalTextView(context, packageService.getDescription());
            contentView.addView(textView);
            ((LinearLayout.LayoutParams) textView.getLayoutParams()).topMargin = margin;
        } else if (packageService.medicalServices != null && packageService.medicalServices.size() > 0) {
            int margin = (int) context.getResources().getDimension(R.dimen.padding_xsmall);
            for (MedicalService data : packageService.medicalServices) {
                View itemView = createInlineTextItem(data.nameDisplay);
                contentView.addView(itemView);
                ((LinearLayout.LayoutParams) itemView.getLayoutParams()).topMargin = margin;
            }
        }

        return view;
    }

    private View createInlineTextItem(String text) {
        // Inflated without a parent, so callers set margins after adding it to a LinearLayout.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_text_inline, null);
        TextView tvTitle = view.findViewById(R.id.tvTextInlineTitle);
        tvTitle.setText(text);
        return view;
    }

    private View getMedicalServiceTypeView(MedicalServiceType packageService, ViewGroup viewGroup) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_package_item, viewGroup, false);
        TextView tvName = view.findViewById(R.id.tvPackageName);
        TextView tvPrice = view.findViewById(R.id.tvPackagePrice);
        tvName.setText(packageService.name != null ? packageService.name : "");
        tvPrice.setVisibility(View.VISIBLE);
        tvPrice.setText(Utility.getMoneyFormatted(packageService.price));
        return view;
    }

    /**
     * The title matches the branches of the Pay Now click: a zero total gives Confirm, a chosen
     * card gives Pay Now, otherwise the add-card prompt.
     */
    private void updatePayNowButtonTitle() {
        if (bookingInfo != null) {
            if (bookingInfo.getGrandTotalPayment() == 0) {
                lblPayNow.setText(R.string.label_confirm);
            } else if (selectedCardInfo != null) {
                lblPayNow.setText(R.string.pay_now);
            } else {
                lblPayNow.setText(R.string.proceed_add_card);
            }
        }
    }

    /**
     * True for status value 4, or for status value 5 on a reset-medication booking; decides
     * whether consultation rows are drawn.
     */
    private boolean isConsultedOrRebuyMeds() {
        return (bookingInfo.getStatusValue() == 4 || (bookingInfo.getStatusValue() == 5 && bookingInfo.isResetMedication));
    }

    public void setConsultationFee() {
        // A corporate main profile shows the corporate consult fee, labelled as co-payment when it
        // is non-zero.
        if (bookingInfo.getPaymentCorporateInfo() != null && bookingInfo.getChildProfileInfo() == null) {
            lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
            lblConsultationFee.setText(String.format("$ %.2f", bookingInfo.getPaymentCorporateInfo().getConsultFee()));
            lblSubTotalConsultation.setText(String.format("$ %.2f", bookingInfo.getTotalConsultationCostAfterDiscount()));
            if (bookingInfo.getPaymentCorporateInfo().getConsultFee() != 0) {
                lblTextConsultationFee.setText(getString(R.string.consultation_fees_co_payment));
            } else {
                lblTextConsultationFee.setText(getString(R.string.consultation_fees));
            }
        } else if (bookingInfo.getPaymentSubscription() != null && !bookingInfo.getPaymentSubscription().isNeedToPayForConsultFee1() && bookingInfo.getPaymentSubscription().getConsultLeft1() > 0) {
            // A subscription with consultations left that does not require paying the fee shows
            // the subscription's fee.
            lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
            lblSubTotalConsultation.setText(String.format("$ %.2f", bookingInfo.getTotalConsultationCostAfterDiscount()));
            lblConsultationFee.setText(String.format("$ %.2f", bookingInfo.getPaymentSubscription().getConsultFee()));
            consultationFeeLayout.setVisibility(View.VISIBLE);
        } else {
            lblSubTotalConsultation.setText(String.format("$ %.2f", bookingInfo.getTotalConsultationCostAfterDiscount()));
            // Otherwise the fee shown is cost plus waived amount plus surcharge, e.g. 30 + 10 + 5
            // gives "$ 45.00", while the subtotal row shows the cost after discount.
            lblConsultationFee.setText(String.format("$ %.2f", bookingInfo.getTotalCostConsulation() + bookingInfo.getWaiveConsultationFee() + bookingInfo.getSurchargeFee()));
            consultationFeeLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showDeliveryLayout() {
        double deliveryFee = getDeliveryFee();
        // For status 4 a waived fee hides the row; a free-delivery promo keeps it visible even at
        // $ 0.00. Other statuses show it only for fees above zero.
        if (bookingInfo.getStatusValue() == 4) {
            if (bookingInfo.isWaiveDeliveryFee()) {
                deliveryChargeLayout.setVisibility(View.GONE);
            } else if (deliveryFee != 0 || (bookingInfo != null && bookingInfo.getPromoCode() != null && bookingInfo.getPromoCode().type == PromoCode.PromoCodeType.FREE_DELIVERY)) {
                lblDeliveryCharge.setText(String.format("$ %.2f", deliveryFee));
                deliveryChargeLayout.setVisibility(View.VISIBLE);
            } else {
                deliveryChargeLayout.setVisibility(View.GONE);
            }
        } else {
            if (deliveryFee > 0) {
                lblDeliveryCharge.setText(String.format("$ %.2f", deliveryFee));
                deliveryChargeLayout.setVisibility(View.VISIBLE);
            } else {
                deliveryChargeLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Hidden when waived or zero; shown with its amount otherwise.
     */
    public void setPracticeChargeLayout() {
        if (bookingInfo.isWaivePracticeFee()) {
            practiceChargeLayout.setVisibility(View.GONE);
        } else {
            if (bookingInfo.getPracticeFee() != 0) {
                lblPracticeCharge.setText(String.format("$ %.2f", bookingInfo.getPracticeFee()));
                practiceChargeLayout.setVisibility(View.VISIBLE);
            } else {
                practiceChargeLayout.setVisibility(View.GONE);
            }
        }
    }

    public void setAfterOfficeHrChargeLayout() {
        // If have the label from server => show
        // If not but booking has surcharge fee => show with old text as "After Office Hours Consultation Fees"
        // Otherwise show the office hours consultation text
        if (Utility.isNotEmpty(bookingInfo.getPatientReceiptLabel())) {
            lblTextOfficeHrConsultation.setText(bookingInfo.getPatientReceiptLabel());
            lblTextOfficeHrConsultation.setVisibility(View.VISIBLE);
        } else if (bookingInfo.isSurchargeFee()) {
            lblTextOfficeHrConsultation.setText(getString(R.string.after_office_hours));
            lblTextOfficeHrConsultation.setVisibility(View.VISIBLE);
        } else {
            lblTextOfficeHrConsultation.setText(getString(R.string.office_hours_consultation));
            lblTextOfficeHrConsultation.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A non-zero waiver is shown in parentheses, e.g. 10 gives "($ 10.00)".
     */
    public void setWaivedConsultationLayout() {
        if (bookingInfo.getWaiveConsultationFee() != 0) {
            lblWaiveConsultationFee.setText(String.format("($ %.2f)", bookingInfo.getWaiveConsultationFee()));
            waivedConsultationLayout.setVisibility(View.VISIBLE);
        } else {
            waivedConsultationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the waived medication fee when the booking waives it.
     */
    private void setWaivedMedicationLayout() {
        if (bookingInfo.isWaiveMedicationFee()) {
            waivedMedicationLayout.setVisibility(View.VISIBLE);
            // Locale.ENGLISH keeps a dot as the decimal separator; the other amounts here use the
            // device's default locale.
            lblWaiveMedicationFee.setText(String.format(Locale.ENGLISH, "($ %.2f)", bookingInfo.getWaiveMedicationFee()));
            // Update the sub total with the waived fee.
            lblSubTotal.setText(String.format("$ %.2f", calculateMedicationSubTotal()));
        } else {
            waivedMedicationLayout.setVisibility(View.GONE);
        }
    }

    private double calculateMedicationSubTotal() {
        // Prescription cost minus any waived medication fee plus package prescriptions, floored at
        // zero, e.g. 40 - 50 + 5 = -5 becomes 0.
        double total = bookingInfo.getTotalCostPrescription()
                - (bookingInfo.isWaiveMedicationFee() ? bookingInfo.getWaiveMedicationFee() : 0)
                + bookingInfo.subTotalCostPackagePrescriptions;
        if (total < 0) {
            total = 0;
        }
        return total;
    }

    /**
     * isShow controls whether the section exists; isVisible enables the field and shows the
     * underline. The Apply button stays visible either way, and its click reads the enabled state.
     */
    private void togglePromoCodeLayout(boolean isShow, boolean isVisible) {
        if (isShow) {
            groupPromoCode.setVisibility(View.VISIBLE);
            groupPromoCode.setEnabled(isVisible);
            txtCorporateIdentifier.setEnabled(isVisible);
            promoCodeLine.setVisibility(isVisible ? View.VISIBLE : View.GONE);
            btnApply.setVisibility(View.VISIBLE);
        } else {
            groupPromoCode.setVisibility(View.GONE);
        }
    }

    /**
     * Only show if allowed; the input is disabled while a promo code is applied.
     */
    private void checkAndTogglePromoCodeLayout() {
        // The first matching rule hides the section: identifier already checked, an insurance
        // scheme, a deep link that forbids promos, or a booking that forbids them. Otherwise it
        // shows, editable only while no promo is applied.
        if (bookingInfo != null) {
            if (bookingInfo.isAIAIdentifierChecked()) {
                togglePromoCodeLayout(false, false);
            } else if (bookingInfo.aiaCorporate != null) {
                togglePromoCodeLayout(false, false);
            } else if (bookingInfo.deeplinkInfo != null && !bookingInfo.deeplinkInfo.allowPromoCode) {
                togglePromoCodeLayout(false, false);
            } else if (!bookingInfo.allowPromoCode) {
                togglePromoCodeLayout(false, false);
            } else {
                togglePromoCodeLayout(true, bookingInfo.getPromoCode() == null || !bookingInfo.getPromoCode().isApplied);
            }
        } else if (refillMedicineInfo != null && refillMedicineInfo.getPaymentInfo() != null) {
            // A refill with payment info gets an editable promo section.
            togglePromoCodeLayout(true, true);
        } else {
            togglePromoCodeLayout(false, false);
        }
    }

    /**
     * Refreshes the card row and the change-address link; without a booking or refill it only
     * hides the link and re-evaluates the promo section.
     */
    public void showDetailPaymentInfo() {
        if (bookingInfo != null) {
            ProfileInfo2 profileInfo = new ProfileInfo2();
            profileInfo.setSubscription(bookingInfo.getPaymentSubscription());
            profileInfo.setCorporate(bookingInfo.getPaymentCorporateInfo());
            fillupSelectedCardInfo();
            lblChangeAddress.setVisibility(View.VISIBLE);
        } else if (refillMedicineInfo != null) {
            fillupSelectedCardInfo();
            lblChangeAddress.setVisibility(refillMedicineInfo.getPaymentInfo() != null ? View.VISIBLE : View.GONE);
        } else {
            lblChangeAddress.setVisibility(View.GONE);
            checkAndTogglePromoCodeLayout();
        }
    }

    public void fillupSelectedCardInfo() {
        // Without a booking the card row is always hidden, so the refill flow shows no card here.
        if (selectedCardInfo != null && bookingInfo != null && bookingInfo.getGrandTotalPayment() > 0) { // show the chosen card only when there is something to pay
            lblCardInfo.setText("**** **** **** " + selectedCardInfo.getLast4Digit());
            if (selectedCardInfo.getType().equals("Visa")) {
                imgCardImg.setImageResource(R.drawable.icon_card_visa);
            } else {
                imgCardImg.setImageResource(R.drawable.icon_card_master);
            }
            imgCardImg.setVisibility(View.VISIBLE);
            paymentMethodLayout.setVisibility(View.VISIBLE);
            cardInfoLayout.setVisibility(View.VISIBLE);
            // update paynow button
            updatePayNowButtonTitle();
            // show bin discount
            if (bookingInfo != null && bookingInfo.binDiscount != null) {
                // The BIN discount note appears whenever the booking carries a BIN discount
                // object, even an empty one.
                lblBinDiscountDesc.setVisibility(View.VISIBLE);
            } else {
                lblBinDiscountDesc.setVisibility(View.GONE);
            }
        } else {
            updatePayNowButtonTitle();
            paymentMethodLayout.setVisibility(View.GONE);
            cardInfoLayout.setVisibility(View.GONE);
            lblBinDiscountDesc.setVisibility(View.GONE);
        }
        // This overrides the link visibility set by callers such as showDetailPaymentInfo.
        lblChangeAddress.setVisibility(bookingInfo != null || (refillMedicineInfo != null && refillMedicineInfo.getPaymentInfo() != null) ? View.VISIBLE : View.GONE);

        checkAndTogglePromoCodeLayout();
    }

    /**
     * True when any of the four BIN discount fields has text; false for a missing object.
     */
    private boolean isShowBinDescription(BookingInfo bookingInfo) {
        if (bookingInfo.binDiscount == null) {
            return false;
        }
        if (!TextUtils.isEmpty(bookingInfo.binDiscount.deliveryDiscount)) {
            return true;
        }
        if (!TextUtils.isEmpty(bookingInfo.binDiscount.billDiscount)) {
            return true;
        }
        if (!TextUtils.isEmpty(bookingInfo.binDiscount.consultationDiscount)) {
            return true;
        }
        if (Utility.isNotEmpty(bookingInfo.binDiscount.getBinServiceDiscountLabel())) {
            return true;
        }
        return false;
    }

    public void fillupChooseCardInfo() {
        // Shows the pending dropdown choice first, then the selected card, then the first default
        // card; it only fills the sheet's field and icon and does not change selectedCardInfo.
        CardInfo cardInfoResult = lblDone.getTag() != null ? (CardInfo) lblDone.getTag() : selectedCardInfo;
        lblCardInfo.setDropDownWidth(context.getResources().getDisplayMetrics().widthPixels - Utility.dpToPx(18));
        if (cardInfoList != null && cardInfoList.size() > 0) {
            // Threshold 0 lets the dropdown open with no typed text.
            cardAdapter = new CardAdapter(context, cardInfoList, lblCardInfo.getText().toString(), lblCardInfo, popupCallback, 0);
            lblCardInfo.setThreshold(0);
            lblCardInfo.setAdapter(cardAdapter);
        }

        if (cardInfoResult == null) {
            if (cardInfoList != null && cardInfoList.size() > 0) {
                int i = 0;
                boolean hasDefaultCard = false;
                do {
                    if (cardInfoList.get(i).isDefault()) {
                        cardInfoResult = cardInfoList.get(i);
                        lblSelectCardAutoComplete.setText("**** **** **** " + cardInfoResult.getLast4Digit());
                        if (cardInfoResult.getType().equals("Visa")) {
                            imgCard.setImageResource(R.drawable.icon_card_visa);
                        } else {
                            imgCard.setImageResource(R.drawable.icon_card_master);
                        }
                        imgCard.setVisibility(View.VISIBLE);
                        hasDefaultCard = true;
                    }
                    i++;
                } while (i < cardInfoList.size() && !hasDefaultCard);
            }
        } else {
            lblSelectCardAutoComplete.setText("**** **** **** " + cardInfoResult.getLast4Digit());
            if (cardInfoResult.getType().equals("Visa")) {
                imgCard.setImageResource(R.drawable.icon_card_visa);
            } else {
                imgCard.setImageResource(R.drawable.icon_card_master);
            }
            imgCard.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Appends a row for each prescription with status value 0 or 1; hasSelectedMedicine is true
     * when at least one row was added.
     */
    public void showMedicicationDetail(boolean isNeedDisplayPrice) {
        hasSelectedMedicine = false;
        int position = 0;
        prescriptionInfos = bookingInfo.getPrescriptionInfos();
        if (prescriptionInfos != null && prescriptionInfos.size() > 0) {
            int total = prescriptionInfos.size();
            for (int i = 0; i < total; i++) {
                if (prescriptionInfos.get(i).getStatusValue() == 0 || prescriptionInfos.get(i).getStatusValue() == 1) {
                    medicineDetailLayout.addView(getPrescriptionGroupView(position, null, prescriptionInfos.get(i), isNeedDisplayPrice));
                    position++;
                }
            }
        }
        hasSelectedMedicine = position > 0 ? true : false;
    }

    public View getMedicineGroupView(int index, View view, MedicineInfo data) {
        LayoutInflater inflater;
        // A new row is inflated only when no view is passed in for reuse.
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.medicine_info_2, null);
        }

        TextView lblBillPrice = (TextView) view.findViewById(R.id.lblToalBillPrice);
        RelativeLayout borderLayout = (RelativeLayout) view.findViewById(R.id.borderLayout);
        TextView lblMedicineName = (TextView) view.findViewById(R.id.lblMedicineName);
        RelativeLayout dropDownLayout = (RelativeLayout) view.findViewById(R.id.dropDownLayout);
        LinearLayout detailInfoLayout = (LinearLayout) view.findViewById(R.id.detailInfoLayout);

        TextView lblDescription = (TextView) view.findViewById(R.id.lblDescription);
        dropDownLayout.setVisibility(View.GONE);
        detailInfoLayout.setVisibility(View.GONE);

        Typeface face = Typeface.createFromAsset(context.getAssets(), "fonts/SF-UI-Text-Light.otf");// use this to load font from assets
        lblMedicineName.setTypeface(face);
        if (data != null) {
            lblDescription.setVisibility(View.GONE);
            lblMedicineName.setText(data.getName());
            // Overwrites the name set just above, e.g. name N and quantity 2 give "N\nQuantity: 2
            // ".
            lblMedicineName.setText(String.format("%s\nQuantity: %s ", data.getName(), "" + data.getQuantity()));
            lblBillPrice.setText(String.format("$ %.2f", data.getAmount()));
        }

        return view;
    }

    public View getPrescriptionGroupView(int index, View view, PrescriptionInfo data, boolean isNeedDisplayPrice) {
        LayoutInflater inflater;
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.medicine_info_2, null);
        }

        TextView lblBillPrice = (TextView) view.findViewById(R.id.lblToalBillPrice);
        RelativeLayout borderLayout = (RelativeLayout) view.findViewById(R.id.borderLayout);
        TextView lblMedicineName = (TextView) view.findViewById(R.id.lblMedicineName);
        RelativeLayout dropDownLayout = (RelativeLayout) view.findViewById(R.id.dropDownLayout);
        ImageView imgArrowDropDown = (ImageView) view.findViewById(R.id.imgArrowDropDown);
        LinearLayout detailInfoLayout = (LinearLayout) view.findViewById(R.id.detailInfoLayout);

        TextView lblDescription = (TextView) view.findViewById(R.id.lblDescription);
        imgArrowDropDown.setImageResource(R.drawable.icon_arrow_red_down);
        dropDownLayout.setVisibility(View.GONE);
        detailInfoLayout.setVisibility(View.GONE);

        // Rows whose prescription has no precautions text are returned with the layout's default
        // text.
        if (data != null && data.getAnyPrecautions() != null) {
            lblDescription.setVisibility(View.GONE);
            lblMedicineName.setText(String.format("%s\nQuantity: %s ", data.getName(), Utility.getDecimalFormatted(data.getQuantity())));
            if (isNeedDisplayPrice) {
                // The amount goes through its string form and is parsed back to a double before
                // formatting, giving two decimals.
                lblBillPrice.setText(String.format(Locale.ENGLISH, "$ %.2f", Double.parseDouble(data.getAmount() + "")));
            } else {
                lblBillPrice.setText(String.format(Locale.ENGLISH, "$ %.2f", (double) 0));
            }
            // The arrow is rotated 180 degrees and the detail section shown when the row is
            // expanded.
            if (data.isShowDetail()) {
                imgArrowDropDown.setRotation(ROTATED_POSITION);
                detailInfoLayout.setVisibility(View.VISIBLE);
            } else {
                imgArrowDropDown.setRotation(INITIAL_POSITION);
                detailInfoLayout.setVisibility(View.GONE);
            }
        }

        return view;
    }

    public View getMedicineDescriptionView(int index, View view, final PrescriptionInfo data, int position, int totalItemSelected) {
        LayoutInflater inflater;
        if (view == null) {
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.medicine_detail_info, null);
        }
        TextView lblDescription = (TextView) view.findViewById(R.id.lblDescription);

        if (data != null) {
            // The text is precautions, then what the medicine is for, plus a drowsiness line when
            // flagged.
            String isDrowsy = data.isDrowsy() ? "\nMay cause drowsiness" : "";

            lblDescription.setText(data.getAnyPrecautions() + "\n" + data.getWhatFor() + "" + isDrowsy);
        }

        // The text is visible only when totalItemSelected equals SELECTED_ALL (1).
        if (totalItemSelected == SELECTED_ALL) {
            lblDescription.setVisibility(View.VISIBLE);
        } else {
            lblDescription.setVisibility(View.GONE);
        }

        return view;
    }
}
