/*
 * Shows the user's saved delivery addresses and delivery time slots, lets them pick, add, edit or
 * delete an address, and then either moves on to the next step or, in change-only mode, posts the
 * new address for an existing booking. onCreateView reads the arguments written by one of the
 * newInstance factories. Each onResume rebuilds the address adapter, wires its listener, restarts
 * the countdown and requests the address list, which returns through callbackJson under the tag
 * ID_GET_ADDRESS_LIST. A Handler created in onCreateView ticks the countdown runnable for
 * Singapore users and posts the runnables that start the pharmacy-list and self-collect cost
 * requests, whose results also arrive in callbackJson by tag (10002, then 10003). EventBus
 * delivers location, proceed-without-medication and change-address-during-confirm events between
 * onViewCreated and onDestroyView.
 */
package com.project.WhiteCoat.Fragment;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.AddressAdapter2;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.Dialog.DialogNewAddress;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.Info;
import com.project.WhiteCoat.Parser.MedicineInfo;
import com.project.WhiteCoat.Parser.RefillMedicineInfo;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.TimeSlotInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.ContentUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.eventbus.ChangeDeliveryAddressDuringConfirmEvent;
import com.project.WhiteCoat.eventbus.ProceedWithoutMedicationEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.EasyPermissions;

import rx.subscriptions.CompositeSubscription;

public class DeliveryScheduleFragment extends BaseFragment implements DialogNewAddress.OnDialogNewAddressListener{

	
	/**
	 * Argument key; when true, the booking's current address is preselected, Next is relabelled
	 * and sends the change straight to the server, and the countdown label is never shown.
	 */
	public static final String EXTRA_CHANGE_ADDRESS_ONLY = "EXTRA_CHANGE_ADDRESS_ONLY";
	@BindView(R.id.tv_delivery_content)
	protected TextView tvDeliveryContent;
	@BindView(R.id.deliveryTimeLayout)
	protected LinearLayout deliveryTimeLayout;
	@BindView(R.id.deliveryScheduleLayout)
	protected RelativeLayout deliveryScheduleLayout;
	@BindView(R.id.lblCountDownTime)
	protected TextView lblCountDownTime;
	@BindView(R.id.lblNext)
	protected TextView lblNext;
	@BindView(R.id.countDownlayout)
	protected RelativeLayout countDownlayout;
	@BindView(R.id.addNewAddressLayout)
	protected RelativeLayout addNewAddressLayout;
	@BindView(R.id.rcv_address)
	protected RecyclerView rcvAddress;
	
	AddressAdapter2 addressAdapter2;
	/**
	 * Kept so that a later tick does not stack a second 3-minute reminder on top of one still
	 * showing.
	 */
	DialogOK reminder3MinLeftDialog;

	private List<TimeSlotInfo> timeSlotInfoList;
	/**
	 * Index into timeSlotInfoList of the highlighted slot; it starts at 0, so the first slot is
	 * preselected, and the refill cost result reads the slot at this index.
	 */
	private int selectedIndexTimeSlot = 0;

	/**
	 * The open add/edit dialog, or null; closeDialogAddress dismisses it and nulls it, so location
	 * results that arrive after that have no target.
	 */
	private DialogNewAddress dialogNewAddress;
	private String layerId;


	private Info info;
	private String typeBooking;
	private CardInfo cardInfo;
	private BookingInfo bookingInfo;
	/**
	 * Forwarded unchanged to the next fragment; it reads 0 when the factory did not put
	 * COLLECT_TYPE.
	 */
	private int collectionType;
	private List<AddressInfo> addressInfoList;
	private Handler handler;
	private JsonCallback jsonCallback;
	private ConnectionAsyncTask addressListAsynTask;
	private ConnectionAsyncTask pharmacyListAsyncTask;
	private Context context;
	private PopupCallback popupCallback;
	private AddressInfo selectedAddressInfo;
	private CompositeSubscription subscription;
	/**
	 * Promo code name taken from the sticky confirm event and forwarded to the time-schedule step
	 * as EXTRA_CHANGE_ADDRESS_DURING_CONFIRM.
	 */
	private String changeAddressDuringConfirm;
	private boolean changeAddressOnly;


	private ConnectionAsyncTask calculationViaSelfCollectAsyncTask;
	/**
	 * First entry of the pharmacy list response; its address id becomes pharmacy_id in the
	 * self-collect cost request, so that request must not run before the list arrives.
	 */
	private AddressInfo whiteCoatAddress;

	public DeliveryScheduleFragment() {
		super();
	}

	public static DeliveryScheduleFragment newInstance() {
		return new DeliveryScheduleFragment();
	}

	/**
	 * Factory for change-only mode; it puts neither COLLECT_TYPE nor CARD, so collectionType reads
	 * 0 and cardInfo stays null. A type of "Myself" maps to "my_self" and any other value to
	 * "a_child", which means getType() must not be null.
	 */
	public static DeliveryScheduleFragment newInstance(String layerId,
													   BookingInfo bookingInfo) {
		DeliveryScheduleFragment fragment = new DeliveryScheduleFragment();
		Bundle argument = new Bundle();
		argument.putString("LAYER_NAME", layerId);
		argument.putBoolean(EXTRA_CHANGE_ADDRESS_ONLY, true);
		argument.putSerializable("BOOKING_INFO", bookingInfo);
		argument.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
		fragment.setArguments(argument);
		return fragment;
	}

	/**
	 * Factory for the normal booking flow; the card is derived from the booking instead of being
	 * passed in.
	 */
	public static DeliveryScheduleFragment newInstance(String layerId,
													   int collectionType, BookingInfo bookingInfo) {
		DeliveryScheduleFragment fragment = new DeliveryScheduleFragment();
		Bundle argument = new Bundle();
		argument.putString("LAYER_NAME", layerId);
		argument.putInt("COLLECT_TYPE", collectionType);
		argument.putSerializable("CARD", Utility.getCardInfo(bookingInfo));
		argument.putSerializable("BOOKING_INFO", bookingInfo);
		argument.putString("TYPE_BOOKING", bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
		fragment.setArguments(argument);
		return fragment;
	}

	/**
	 * Factory for refills; it puts no BOOKING_INFO and wraps the medicines in an Info under
	 * MEDICINE_INFOS, and the presence of that entry makes DataFromPreviousPage skip the booking
	 * branch.
	 */
	public static DeliveryScheduleFragment newInstance(String layerName, int collectType, CardInfo cardInfo, List<MedicineInfo> medicineInfos) {
		DeliveryScheduleFragment fragment = newInstance();
		Bundle bundle = new Bundle();
		bundle.putString("LAYER_NAME", layerName);
		bundle.putInt("COLLECT_TYPE", collectType);
		bundle.putString("TYPE_BOOKING", "refill_medication");
		bundle.putSerializable("CARD", cardInfo);
		Info info = new Info();
		info.setMedicineInfoList(medicineInfos);
		bundle.putSerializable("MEDICINE_INFOS", info);
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.delivery_schedule, null);
		ButterKnife.bind(this, view);
		context = getActivity();
		subscription = new CompositeSubscription();
		setFragmentActivity(getActivity());
		handler = new Handler();
		// The fragment itself receives network results through callbackJson and popup results
		// through callBackPopup.
		jsonCallback = this;
		popupCallback = this;
		// Arguments must be read before initUI, because initUI checks changeAddressOnly to relabel
		// Next; the views are already bound, so setTimeSlot can run inside.
		DataFromPreviousPage();
		initUI();
		callingGoogleAnalytic("Delivery Address");
		changeCountDownTimer();
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Registration happens here and unregistration in onDestroyView, so sticky events posted
		// before this fragment existed are delivered as soon as it registers.
		EventBus.getDefault().register(this);
	}

	/**
	 * Runs on every onResume and replaces the adapter with an empty one; the rows return only when
	 * the address response calls refreshUI, and onEventSetup must follow so the new adapter gets a
	 * listener.
	 */
	private void onUISetup() {
		if (MasterDataUtils.getInstance().isIndonesianUser()) {
			tvDeliveryContent.setText(R.string.select_your_delivery_address_);
		}
		addressAdapter2 = new AddressAdapter2(context, new ArrayList<>(), AddressAdapter2.SELECT_DELIVERY);
		rcvAddress.setAdapter(addressAdapter2);
	}

	/**
	 * Indonesian users edit on a separate screen and everyone else in a dialog; delete asks for
	 * confirmation first; selecting only stores the address, and Next acts on it later.
	 */
	private void onEventSetup() {
		addressAdapter2.setListener(new AddressAdapter2.OnAddressListener() {
			@Override
			public void onEdit(AddressInfo addressInfo) {
				if (MasterDataUtils.getInstance().isIndonesianUser()) {
					Navigator.showAddAddressScreen(getActivity(), addressInfo);
				} else {
					// Any open dialog is closed first, so dialogNewAddress always refers to the
					// single dialog on screen.
					closeDialogAddress();
					dialogNewAddress = new DialogNewAddress(context, DeliveryScheduleFragment.this, false, addressInfo, null);
					dialogNewAddress.show();
				}
			}

			@Override
			public void onDelete(AddressInfo addressInfo) {
				DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
				builder.setTitle(getString(R.string.are_you_sure));
				builder.setContent(getString(R.string.delete_address_prompt));
				builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
					@Override
					public void onRightClick() {
						// The removal is logged when the user confirms, before the delete request
						// is sent.
						TrackingService.logAnalytics("065", new EventProperty().put("Removed Address", true)
								.put("Delivery Address", addressInfo.getAddress()));

						onDeleteAddress(addressInfo);
					}
				});
				builder.show();


			}

			@Override
			public void onSelectAddress(AddressInfo addressInfo) {
				selectedAddressInfo = addressInfo;
			}
		});
	}

	/**
	 * Called back by the address dialog with isInsert true for a new address. On success both
	 * paths reload the list; an insert also shows the server message in a popup tagged
	 * POPUP_ADDED_ADDRESS. A non-zero errorCode does nothing here, so the dialog stays open.
	 */
	@Override
	public void onInsertUpdateSuccess(NetworkResponse<Boolean> response, boolean isInsert) {
		if (!isInsert) {
			if (response.errorCode == 0) {
				closeDialogAddress();
				if (Utility.isConnectionAvailable(context)) {
					processGetAddressList();
				} else {
					showMessage(getString(R.string.internet_connection),
							getString(R.string.no_internet_connection));
				}
			}
		} else {
			if (response.errorCode == 0) {
				if (Utility.isConnectionAvailable(context)) {
					processGetAddressList();
				} else {
					showMessage(getString(R.string.internet_connection),
							getString(R.string.no_internet_connection));
				}
				closeDialogAddress();
				new DialogOK(context,
						getString(R.string.alert),
						response.message,
						popupCallback,
						APIConstants.POPUP_ADDED_ADDRESS).show();
			}
		}
	}

	private void onDeleteAddress(AddressInfo addressInfo) {
		// The loading indicator is turned off both on terminate and on unsubscribe, so it also
		// clears when onDestroy cancels the composite subscription mid-request.
		subscription.add(NetworkService.deleteDeliveryAddress(addressInfo)
				.doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
				.doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
				.doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
				.subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
					@Override
					public void onNext(NetworkResponse<Boolean> response) {
						// The list is reloaded for any response, whatever its data value.
						processGetAddressList();
						super.onNext(response);
					}
				}));
	}

	@Override
	public void onDestroyView() {
		EventBus.getDefault().unregister(this);
		super.onDestroyView();
	}

	/**
	 * The sticky event is removed so a later registration does not receive it again; a null promo
	 * code leaves the earlier value in place.
	 */
	@Subscribe(sticky = true)
	public void onChangeDeliveryAddressDuringConfirmEvent(ChangeDeliveryAddressDuringConfirmEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
		if (event.promoCode != null) {
			changeAddressDuringConfirm = event.promoCode.name;
		}
	}

	/**
	 * Fills the address dialog that onClick created before it asked for the location; a location
	 * that arrives after the dialog was saved, or with none open, has nothing to fill.
	 */
	@Subscribe
    public void onLocationEventReceived(LocationEvent event) {
		PlaceModel place = event.getPlaceModel();
		if (dialogNewAddress != null) {
			dialogNewAddress.setLocationDetailContent(place.getAddress(), place.getPostalCode(), place.getCountryCode());
		}
	}

	/**
	 * Starts the chain in which the pharmacy list leads to the self-collect cost request and then
	 * to the order confirmation screen.
	 */
	@Subscribe(sticky = true)
	public void onProceedWithoutMedicationEvent(ProceedWithoutMedicationEvent event) {
		EventBus.getDefault().removeStickyEvent(event);
		processPharmacyList();
	}

	/**
	 * Only Singapore users get a countdown. While time remains and the mode is not change-only,
	 * the runnable calls this again, so it ticks about once a second. Removing the pending tick
	 * first keeps a single tick queued, even though onCreateView, onResume and the runnable all
	 * call this.
	 */
	public void changeCountDownTimer() {
		if (MasterDataUtils.getInstance().isSingaporean()) {
			handler.removeCallbacks(changeCountDownTimerRunnable);
			handler.postDelayed(changeCountDownTimerRunnable, 1000);
		}
	}

	public void processPharmacyList() {
		// Cancels the previous request and any post not yet run, so only the newest pharmacy
		// request reports back.
		if (pharmacyListAsyncTask != null) {
			pharmacyListAsyncTask.cancel(true);
		}
		handler.removeCallbacks(runnablePharmacyList);
        handler.post(runnablePharmacyList);
	}

	/**
	 * In the refill case BOOKING_INFO is never read, so bookingInfo stays null and the countdown
	 * runnable does nothing. A CARD value of the wrong type is caught and leaves cardInfo null.
	 */
	public void DataFromPreviousPage() {
		if (getArguments() != null) {
			layerId = (String) getArguments().get("LAYER_NAME");
			collectionType = getArguments().getInt("COLLECT_TYPE");
			typeBooking = getArguments().getString("TYPE_BOOKING");
			info = (Info) getArguments().get("MEDICINE_INFOS");
			changeAddressOnly = getArguments().getBoolean(EXTRA_CHANGE_ADDRESS_ONLY);

			try {
				cardInfo = (CardInfo) getArguments().getSerializable(
						"CARD");
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (info != null) {
				setTimeSlot();
			} else {
                bookingInfo = (BookingInfo) getArguments().get("BOOKING_INFO");
    			if (bookingInfo != null) {
					setTimeSlot();
					// Each prescription in the booking is set to start collapsed.
					if (bookingInfo.getPrescriptionInfos() != null) {
						int size = bookingInfo.getPrescriptionInfos().size();
						for (int i = 0; i < size; i++) {
							bookingInfo.getPrescriptionInfos().get(i).setShowDetail(false);
						}
					}

					// This preselection survives the address-list refresh, because callbackJson
					// clears the selection only outside change-only mode.
					if (changeAddressOnly) {
						selectedAddressInfo = bookingInfo.getAddressInfo();
					}
    			}
			}
		}
	}

	/**
	 * Both click targets are routed to onClick below.
	 */
	public void initUI() {
		addNewAddressLayout.setOnClickListener(this);
		lblNext.setOnClickListener(this);
		setTimeSlot();
		if (changeAddressOnly) {
			lblNext.setText(R.string.change_delivery_address);
		}
	}

	public void processGetAddressList() {
		if (addressListAsynTask != null) {
			addressListAsynTask.cancel(true);
		}
		handler.removeCallbacks(runnableAddressList);
        handler.post(runnableAddressList);
	}

	/**
	 * Returns early without touching the views when there is no setting info. Otherwise it
	 * rebuilds the container from scratch, one row per slot, and leaves it empty for a null or
	 * empty list. The container is set to GONE before the rebuild.
	 */
	public void setTimeSlot() {
		if (getSettingInfo() == null) {
			return;
		}
		deliveryTimeLayout.setVisibility(View.GONE);
		timeSlotInfoList = getSettingInfo().getTimeslotInfoList();

		deliveryTimeLayout.removeAllViews();
		if (timeSlotInfoList != null && timeSlotInfoList.size() > 0) {
			int draweeTimeSlotInfoSize = timeSlotInfoList.size();
			View view;
			for (int i = 0; i < draweeTimeSlotInfoSize; i++) {
				view = getDeliveryTimeSlot(i, null, timeSlotInfoList.get(i));
				deliveryTimeLayout.addView(view);
			}

		}
	}

	/**
	 * The adapter must already exist, which holds because the list request is only made from
	 * onResume after onUISetup, or later.
	 */
	public void refreshUI() {
		addressAdapter2.setAddressInfos(addressInfoList);
	}

	/**
	 * This file always passes a null view, so a fresh row is inflated each time. The HH:mm:ss
	 * start and end are reformatted with the pattern haa and AM/PM is lowercased; for example,
	 * slot 09:00:00 to 12:00:00 becomes "9AM-12PM" and then "9am-12pm".
	 */
	public View getDeliveryTimeSlot(final int position, View view,
			TimeSlotInfo timeSlotInfo) {

		if (view == null) {
			view = ((LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
					.inflate(R.layout.delivery_time_info, null);
		}

		TextView lblTimeSlot = (TextView) view.findViewById(R.id.lblTimeSlot);

		RelativeLayout borderLayout = (RelativeLayout) view
				.findViewById(R.id.borderLayout);
		RelativeLayout tickLayout = (RelativeLayout) view
				.findViewById(R.id.tickLayout);
		ImageView imgTick = (ImageView) view.findViewById(R.id.imgTick);

		if (timeSlotInfo != null) {
			String startTime = Utility.getDateFormat("HH:mm:ss", "haa", timeSlotInfo.getStartTime());
			String endTime = Utility.getDateFormat("HH:mm:ss", "haa", timeSlotInfo.getEndTime());
			String text = (startTime + "-" + endTime).replaceAll("AM","am").replaceAll("PM","pm");
			lblTimeSlot.setText(text);

			if (selectedIndexTimeSlot == position) {
				imgTick.setBackgroundResource(R.drawable.icon_tick_red);
				borderLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
			} else {
				imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
				borderLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
			}

			// A tap stores the index and rebuilds every row, so only the tapped row shows the red
			// tick and border.
			borderLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					selectedIndexTimeSlot = position;
					setTimeSlot();
				}
			});
		}

		return view;
	}

	/**
	 * Countdown tick. It runs only when there is a booking with a non-empty consult end date,
	 * which must not be null. A status value of 4 measures time from the consult end; any other
	 * status uses the startup countdown date.
	 */
	Runnable changeCountDownTimerRunnable = new Runnable() {
		@Override
		public void run() {
			if (bookingInfo != null && !bookingInfo.getConsultEndDate().equals("")) {
				if (bookingInfo.getStatusValue() == 4) {
					// The deadline is the consult end plus 15 minutes, compared with the current
					// Singapore time. For example, an end of 10:00:00 checked at 10:12:30 leaves
					// 150000 ms, which is 150 s, shown as minute 2 and second 30; because 150 is
					// at most 180, this tick also raises the 3-minute reminder.
					Date date = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss", bookingInfo.getConsultEndDate());
					Calendar c = Calendar.getInstance();
					c.setTime(date);
					int minute = 15;
					c.add(Calendar.MINUTE, minute);
					date = c.getTime();

					Date curDate = Utility.getCurrentDateSG();
					if (date.getTime() > curDate.getTime()) {
						long secondLeft = date.getTime() - curDate.getTime();
						secondLeft = secondLeft / 1000;
						long minCountDown = secondLeft / 60;
						long secCountDown = secondLeft % 60;
						String stringTimeLeft;
						stringTimeLeft = String.format("%s:%s", Utility.getTimeFormat("ss", String.valueOf(minCountDown)),
								Utility.getTimeFormat("ss", String.valueOf(secCountDown)));

						if (!changeAddressOnly) {
							lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + stringTimeLeft);
							countDownlayout.setVisibility(View.VISIBLE);
							// The next tick is scheduled only from here, so ticking stops after
							// one tick in change-only mode, and also once time runs out.
							changeCountDownTimer();
						}

						//if under 3 mins
						if (secondLeft <= 180) {
							// The reminder appears once per booking: a flag keyed by the booking
							// id is stored before the dialog shows, so later ticks see it set and
							// skip.
							String numberTimes = SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId());
							if (numberTimes.equals("")) {
								SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
								if (reminder3MinLeftDialog == null || !reminder3MinLeftDialog.isShowing()) {
									reminder3MinLeftDialog = new DialogOK(context,
											context.getString(R.string.buy_medicine_title),
											context.getString(R.string.confirm_medication_time_remaining_prompt));
									reminder3MinLeftDialog.show();
								}
							}

						}
					} else {
						// On the first timeout a popup tagged POPUP_TIME_UP_BUYGING_MEDICINE1 is
						// shown and its OK returns through callBackPopup; when the flag is already
						// stored, the same callback runs at once, as if OK had been pressed.
						countDownlayout.setVisibility(View.GONE);
						String numberTimes = SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId());
						if (numberTimes.equals("")) {
							SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
							new DialogOK(context,
									context.getString(R.string.buy_medicine_timeup_title),
									getString(R.string.confirm_medication_timeup_prompt),
									popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1)
									.show();
						} else {
							callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
						}
					}
				} else {
					// The value from getCountDownMin is treated as seconds left; zero or less
					// counts as time up.
					long secondLeft = getCountDownMin(Utility.getStartupCountDownDate(context, bookingInfo));
					if (secondLeft > 0) {
						long minCountDown = secondLeft / 60;
						long secCountDown = secondLeft % 60;
						String stringTimeLeft;
						stringTimeLeft = String.format("%s:%s", Utility.getTimeFormat("ss",String.valueOf(minCountDown)),
								Utility.getTimeFormat("ss",String.valueOf(secCountDown)));

						if (!changeAddressOnly) {
							lblCountDownTime.setText(getString(R.string.please_complete_your_transaction_in) + " " + stringTimeLeft);
							countDownlayout.setVisibility(View.VISIBLE);
							changeCountDownTimer();
						}

						//if under 3 mins
						if (secondLeft <= 180) {
							String numberTimes = SharePreferenceData.getResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId());
							if (numberTimes.equals("")) {
								SharePreferenceData.putResultData(context, "3MIN_ALERT_" + bookingInfo.getBookingId(), "1");
								// This branch shows the reminder through showMessage, with no
								// check for a dialog already on screen; the stored flag alone
								// limits it to once per booking.
								showMessage(context.getString(R.string.buy_medicine_title),
										context.getString(R.string.confirm_medication_time_remaining_prompt));
							}
						}
					} else {
						countDownlayout.setVisibility(View.GONE);
						String numberTimes = SharePreferenceData.getResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId());
						if (numberTimes.equals("")) {
							SharePreferenceData.putResultData(context, "TIME_UP_BUY_MEDICINE" + bookingInfo.getBookingId(), "1");
							new DialogOK(context,
									context.getString(R.string.buy_medicine_timeup_title),
									getString(R.string.confirm_medication_rebuy_timeup_prompt),
									popupCallback, APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1)
									.show();
						} else {
							callBackPopup("OK", APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1, 0, null);
						}
					}
				}
			}
		}
	};

	/**
	 * Routes popup results by code. POPUP_TIME_UP_BUYGING_MEDICINE1 needs bookingInfo, which holds
	 * because only the countdown raises it. Codes not handled here go to the base class.
	 */
	@Override
	public void callBackPopup(Object data, int callbackCode, int errorCode, Object object) {
		if (callbackCode == APIConstants.POPUP_ADDED_ADDRESS) {
			closeDialogAddress();
		} else if (callbackCode == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE2) {
			popupAllFragmentsExceptFirst();
		} else if (callbackCode == APIConstants.POPUP_TIME_UP_BUYGING_MEDICINE1) {
			// Bookings whose medication was reset return to the booking screen instead of going on
			// to the order.
			if (bookingInfo.isResetMedication) {
				backToBookingScreen();
				return;
			}

			// All medicines and packages are unselected before moving to the order confirmation.
			// Going back is disabled, no address is passed, and TYPE_BOOKING is the raw booking
			// type rather than the mapped value.
			bookingInfo.unselectAllMedsAndPackages();
			ConfirmOrderFragment pdFragment = new ConfirmOrderFragment();
			Bundle bundles = new Bundle();
			bundles.putSerializable("ALLOW_GO_BACK", false);
			bundles.putString("LAYER_NAME", layerId);
			bundles.putInt("COLLECT_TYPE", collectionType);
			bundles.putSerializable("CARD",
					Utility.getCardInfo(bookingInfo));
			bundles.putString("TYPE_BOOKING", bookingInfo.getType());
			bundles.putSerializable(
					"BOOKING_INFO", bookingInfo);
			bundles.putSerializable("ADDRESS", null);
			pdFragment.setArguments(bundles);
			pushFragment(layerId, pdFragment, layerId + " Payment Details", 0, true, false);
		} else if (callbackCode == APIConstants.POPUP_BOOKING_NOT_FOUND) {
			backToBookingScreen();
		} else if (callbackCode == APIConstants.POPUP_UPDATE_ADDRESS) {
			if (MasterDataUtils.getInstance().isIndonesianUser()) {
				Navigator.showAddAddressScreen(getActivity(), null);
			} else {
				closeDialogAddress();
				dialogNewAddress = new DialogNewAddress(context, this, false, selectedAddressInfo, null);
				dialogNewAddress.show();
			}
		} else {
			super.callBackPopup(data, callbackCode, errorCode, object);
		}
	}

	/**
	 * Fragment transactions are skipped once state is saved, because committing after that throws.
	 * The current layer is emptied, the current layer is switched to LAYER_BOOKING, that layer is
	 * emptied too, and then it is shown.
	 */
	private void backToBookingScreen() {
		if (isAdded() && !isStateSaved()) {
			if (!isDetached()) {
				popupAllFragments();
				setCurrentLayer("LAYER_BOOKING");
				popupAllFragments();
				setFragment("LAYER_BOOKING");
			}
		}
	}

	@Override
	public void jsonError(String strError, int callbackCode) {
		// When the address list fails, the layout is still shown so the user can add an address.
		if (callbackCode == APIConstants.ID_GET_ADDRESS_LIST) {
			deliveryScheduleLayout.setVisibility(View.VISIBLE);
		}
		super.jsonError(strError, callbackCode);
	}

	@Override
	public void onClick(View view) {
		if (addNewAddressLayout.getId() == view.getId()) {
			if (MasterDataUtils.getInstance().isIndonesianUser()) {
				Navigator.showAddAddressScreen(getActivity(), null);
			} else {
				// The dialog is created before the location request, so onLocationEventReceived
				// has a target when the place arrives. Without fine-location permission,
				// permission is requested instead and the dialog opens unfilled.
				closeDialogAddress();
				dialogNewAddress = new DialogNewAddress(context, this, true, null, bookingInfo);
				dialogNewAddress.setChangeAddressOnly(changeAddressOnly);
				if (EasyPermissions.hasPermissions(getContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LocationManager.getInstance(getActivity()).getCurrentLocation(new LocationManager.OnLocationListener() {
                        @Override
                        public void onPlaceDetail(PlaceModel model) {
                        	onLocationEventReceived(new LocationEvent(model));
                        }
                    });
                } else {
                    EasyPermissions.requestPermissions(getActivity(), null, RequestCode.REQUEST_LOCATION_ACCESS, Manifest.permission.ACCESS_FINE_LOCATION);
                }
				dialogNewAddress.show();
			}
		} else if (lblNext.getId() == view.getId()) {
			// Outside change-only mode, Next proceeds only when the add-address row is visible and
			// an address is selected. When the row is hidden, it prompts only if nothing is
			// selected.
			if (!changeAddressOnly) {
				if (addNewAddressLayout.getVisibility() == View.VISIBLE) {
					if (selectedAddressInfo != null) {
						if (MasterDataUtils.getInstance().isIndonesianUser()) {
							// Inside the delivery-payment activity the address is handed to that
							// activity, which must implement OnDeliveryPayment3rdContact;
							// elsewhere it is stored on the booking as a temporary address and the
							// delivery payment screen opens.
							if (getActivity() instanceof DeliveryPayment3rdActivity) {
								((OnDeliveryPayment3rdContact)getActivity()).onUpdateAddress(selectedAddressInfo);
							} else {
								bookingInfo.setAddressInfoTemp(selectedAddressInfo);
								Navigator.showDeliveryPayment(getActivity(), bookingInfo, bookingInfo.getBookingId(), 0);
							}

						} else {
							DeliveryTimeScheduleFragment deliveryTimeScheduleFragment = new DeliveryTimeScheduleFragment();
							Bundle bundles = new Bundle();
							bundles.putString("LAYER_NAME", layerId);
							bundles.putInt("COLLECT_TYPE", collectionType);
							bundles.putSerializable("CARD",cardInfo);
							bundles.putSerializable("MEDICINE_INFOS",info);
							bundles.putSerializable("BOOKING_INFO", bookingInfo);
							bundles.putSerializable("ADDRESS", selectedAddressInfo);
							// Refills have no bookingInfo, so the type from the arguments is
							// passed on; bookings map "Myself" to "my_self" and other types to
							// "a_child".
							bundles.putString("TYPE_BOOKING", bookingInfo == null ? typeBooking : (bookingInfo.getType().equals("Myself") ? "my_self" : "a_child"));
							bundles.putString("EXTRA_CHANGE_ADDRESS_DURING_CONFIRM", changeAddressDuringConfirm);
							deliveryTimeScheduleFragment.setArguments(bundles);
							pushFragment(layerId, deliveryTimeScheduleFragment, layerId + " Delivery Address", 0, true, false);
						}
					} else {
						showMessage(getString(R.string.delivery_address), ContentUtils.getInstance().getDeliveryAddressPrompt(getContext()));
					}
				} else {
					if (selectedAddressInfo == null) {
						showMessage(getString(R.string.delivery_address), ContentUtils.getInstance().getDeliveryAddressPrompt(getContext()));
					}
				}
			} else {
				// Change-only mode logs the edit and then posts the selected address for this
				// booking; selectedAddressInfo comes from the booking or from the user's tap.
				TrackingService.logAnalytics("043", new EventProperty().put("Edited Delivery Address", true)
				.put("Current Delivery Status", bookingInfo.getDeliveryStatusDisplay())
				.put("Current Delivery Address", bookingInfo.getAddressInfo().getDeliveryAddressDisplay())
				.put("New Delivery Address", selectedAddressInfo.getDeliveryAddressDisplay())
				.merge(TrackingUtils.getTrackingDataFromBooking(bookingInfo)));

				NetworkService.changeDeliveryAddress(bookingInfo.getBookingId(), selectedAddressInfo.getAddressID())
						.doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
						.doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
						.doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
						.subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
							@Override
							public void onNext(NetworkResponse<Boolean> response) {
								// The confirmation appears only when the response data is true,
								// but the screen goes back in every case that reaches onNext.
								if (response != null && response.data) {
									new DialogOK(context, getString(R.string.delivery_updated), response.message).show();
								}
								onBackPressed();
							}
						});
			}
		}
		else {
			super.onClick(view);
		}

	}

	@Override
	public void onDestroy() {
		// Stops the countdown ticking and cancels pending Rx requests held in the composite
		// subscription.
		handler.removeCallbacks(changeCountDownTimerRunnable);
		subscription.unsubscribe();
		super.onDestroy();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// The adapter and listener are rebuilt, the countdown restarts and the list reloads on
		// every resume, which also picks up addresses added on the separate Indonesian screen.
		onUISetup();
		onEventSetup();
		if (getActivity() instanceof BaseContainerActivity) {
			((BaseContainerActivity)getActivity()).setToolbarTitle(getString(R.string.delivery_address));
		} else {
			setMenuVisibility(true, 5, getString(R.string.delivery_address), 0);
		}
		setTabVisibility(false);
		changeCountDownTimer();
		if (Utility.isConnectionAvailable(context)) {
			processGetAddressList();
		} else {
			showMessage(getString(R.string.internet_connection),
					getString(R.string.no_internet_connection));
		}
	}

	public void processCalculationCostWithSelfCollect() {
		// Same pattern as the other request starters: cancel the old task, drop the pending post,
		// then post afresh.
		if (calculationViaSelfCollectAsyncTask != null) {
			calculationViaSelfCollectAsyncTask.cancel(true);
		}
		handler.removeCallbacks(runnableCalculationCostViaSelfCollect);
		handler.post(runnableCalculationCostViaSelfCollect);
	}

	/**
	 * Network results arrive here and are told apart by their tag.
	 */
	@Override
	public void callbackJson(Object data, int returnTag, int errorCode, View view) {
		if (returnTag == APIConstants.ID_GET_ADDRESS_LIST) {
			if (data != null) {
				if (data instanceof StatusInfo) {
					StatusInfo status = (StatusInfo) data;
					showMessage(getString(R.string.alert), status.getMessage());
				} else {
					// A fresh list clears the user's pick, except in change-only mode, where the
					// booking's address stays selected.
					if (!changeAddressOnly) {
						selectedAddressInfo = null;
					}

					if (addressInfoList == null) {
						addressInfoList = new ArrayList<>();
					} else {
						addressInfoList.clear();
					}
					for (AddressInfo addressInfo : (List<AddressInfo>)data) {
						// Only entries with a non-empty address and a country id above 0 are kept;
						// for example, an entry with country id 0 is dropped.
						if (!TextUtils.isEmpty(addressInfo.getAddress()) && addressInfo.getCountryId() > 0) {
							addressInfoList.add(addressInfo);
						}
					}

					refreshUI();
				}
			} else {
				// A null response shows an empty list, and the layout is made visible in every
				// branch.
				addressInfoList = new ArrayList<>();
				refreshUI();
			}
			deliveryScheduleLayout.setVisibility(View.VISIBLE);
		} else if (returnTag == 10002) {
			if (data != null) {
				if (data instanceof StatusInfo) {
					StatusInfo status = (StatusInfo) data;
					if (status.getErrorCode() == 0) {
						// On success the first "whitecoat_pharmacy" entry becomes the self-collect
						// pharmacy and the cost request follows; an empty list stops the chain
						// there.
						Hashtable object = (Hashtable)status.getObject();
						List<AddressInfo> pharmacyList = (List<AddressInfo>) object.get("whitecoat_pharmacy");
						if (pharmacyList != null && pharmacyList.size() > 0) {
							whiteCoatAddress = pharmacyList.get(0);
							processCalculationCostWithSelfCollect();
						}
					} else {
						showMessage(getString(R.string.alert), status.getMessage());
					}
				}
			}
		} else if (returnTag == 10003) {
			if (data != null) {
				if (data instanceof StatusInfo) {
					StatusInfo status = (StatusInfo) data;
					showMessage(getString(R.string.alert), status.getMessage());
				} else {
					BookingInfo bookingInfo = (BookingInfo) data;
					// The returned booking is merged into the existing one, which is then passed
					// on. Going back is allowed only while the countdown label is visible.
					this.bookingInfo.updateBookingInfo(bookingInfo);
					ConfirmOrderFragment pdFragment = new ConfirmOrderFragment();
					Bundle bundles = new Bundle();
					bundles.putString("LAYER_NAME", layerId);
					bundles.putInt("COLLECT_TYPE", 0);
					bundles.putSerializable("ALLOW_GO_BACK", countDownlayout.getVisibility() == View.VISIBLE);
					bundles.putSerializable("CARD", Utility.getCardInfo(this.bookingInfo));
					bundles.putString("TYPE_BOOKING", this.bookingInfo.getType().equals("Myself") ? "my_self" : "a_child");
					bundles.putSerializable("BOOKING_INFO", this.bookingInfo);
					bundles.putSerializable("ADDRESS", null);
					pdFragment.setArguments(bundles);
					pushFragment(layerId, pdFragment, layerId + " Payment Details", 0, true, false);
				}
			} else {
				showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
			}
		} else if (returnTag == APIConstants.ID_REFILL_CALCULATION_COST) {
			if (data != null) {
				StatusInfo status = (StatusInfo)data;
				if (status.getErrorCode() == 0) {
					// The refill result gets the chosen address and the slot at
					// selectedIndexTimeSlot, so the slot list must be loaded and hold that index.
					RefillMedicineInfo refillMedicineInfo = (RefillMedicineInfo)status.getObject();
					refillMedicineInfo.setDeliveryAddress(selectedAddressInfo);
					refillMedicineInfo.setTimeSlotInfo(timeSlotInfoList.get(selectedIndexTimeSlot));

					ConfirmOrderFragment pdFragment = new ConfirmOrderFragment();
					Bundle bundles = new Bundle();
					bundles.putString("LAYER_NAME", layerId);
					bundles.putInt("COLLECT_TYPE", collectionType);
					bundles.putString("TYPE_BOOKING",typeBooking);
					bundles.putSerializable("CARD",cardInfo);
					bundles.putSerializable("MEDICINE_INFOS", refillMedicineInfo);
					bundles.putSerializable("ALLOW_GO_BACK", true);
					pdFragment.setArguments(bundles);
					pushFragment(layerId, pdFragment, layerId + " Payment Details", 0, true, false);
				} else {
					showMessage(getString(R.string.alert), status.getMessage());
				}
			}
		} else {
			super.callbackJson(data, returnTag, errorCode, view);
		}
	}

	/**
	 * Nulling the field is what makes location events that arrive later skip the dialog.
	 */
	private void closeDialogAddress() {
		if (dialogNewAddress != null) {
			dialogNewAddress.dismiss();
			dialogNewAddress = null;
		}
	}

	Runnable runnablePharmacyList = new Runnable() {

		@Override
		public void run() {
			String url = String.format(APIConstants.API_PHARMACY, "", "", "");
			// The response returns to callbackJson under tag 10002.
			pharmacyListAsyncTask = new ConnectionAsyncTask(context,
					0, url, null, jsonCallback, 10002, true, 2);
		}
	};

	Runnable runnableAddressList = new Runnable() {

		@Override
		public void run() {
			String url = String.format(APIConstants.API_GET_ADDRESS_LIST, "1", "50");
			// The response returns to callbackJson under tag ID_GET_ADDRESS_LIST.
			addressListAsynTask = new ConnectionAsyncTask(context,
					0, url, null, jsonCallback, APIConstants.ID_GET_ADDRESS_LIST, true, 2);
		}
	};

	Runnable runnableCalculationCostViaSelfCollect = new Runnable() {
		@Override
		public void run() {
			// Builds the self-collect body from the booking's selected medicines and the pharmacy
			// from the list response, with empty address and slot ids. A JSONException is only
			// printed, and the request still goes out with the fields put so far; the result
			// returns under tag 10003.
			JSONObject jsonObject = null;
			try {
				jsonObject = new JSONObject();
				jsonObject.put("booking_id", bookingInfo.getBookingId());
				jsonObject.put("medications", bookingInfo.getSelectedMedsAndPackages());
				jsonObject.put("pharmacy_id", whiteCoatAddress.getAddressID());
				jsonObject.put("delivery_address_id", "");
				jsonObject.put("delivery_timeslot_id", "");
				jsonObject.put("delivery_type", "self_collect");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			String url = APIConstants.API_CALCULATION_COST;
			calculationViaSelfCollectAsyncTask = new ConnectionAsyncTask(context,
					1, url, jsonObject, jsonCallback, 10003, true, 2);
		}
	};

}
