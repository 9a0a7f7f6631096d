/*
 * Shows a full-screen form for creating or editing a delivery address: the street is picked from a
 * search dialog, the unit number is kept prefixed with "#", and the postal code and a
 * country/state picker are filled from cached master data. The constructor finds the views through
 * init, then starts a once-a-second countdown when booking info is given, and dismisses the dialog
 * when time runs out. The add and edit buttons validate the form, check connectivity, build a
 * request and pass it to NewAddressPresenter. The presenter reports back through
 * onInsertAddressSuccess or onUpdateAddressSuccess, which forward to the listener with an insert
 * flag.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.google.android.libraries.places.compat.Place;
import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CountryStateView;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.new_address.NewAddressContact;
import com.project.WhiteCoat.Dialog.new_address.NewAddressPresenter;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.request.AddAddressRequest;
import com.project.WhiteCoat.Parser.request.UpdateAddressRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Acts as the PopupCallback for the search dialogs it opens, and as the presenter's view for
 * loading and result callbacks.
 */
public class DialogNewAddress extends Dialog implements PopupCallback, NewAddressContact.View {
	private RelativeLayout backLayout, countDownlayout, addressLayout;
	private LinearLayout layoutContent;
	private TextView lblCountDownTime, lblTitle, lblTextAddress, lblEditAddress, lblAddAddress,
		lblAddress;
	private CountryStateView countryStateView;
	private CustomEditView txtUnitNo, tvPostalCode;
	/**
	 * Self-reference handed to every DialogAddressSearchSing so picks come back to callBackPopup.
	 */
	private PopupCallback thisPopupCallback;
	private Context context;
	private boolean isNew;
	private DialogOK dialogOK;
	OnDialogNewAddressListener listener;
	/**
	 * Address being edited; null for a new one. processEditAddress dereferences it, so the edit
	 * path needs it non-null.
	 */
	private AddressInfo addressInfo;
	/**
	 * Last prediction picked in the search dialog; when set, its coordinates win over those of
	 * addressInfo.
	 */
	private AddressPredictionInfo addressPreditionInfo;
	private BookingInfo bookingInfo;
	/**
	 * Created on the constructing thread; every countdown tick is posted to it.
	 */
	private Handler handler;
	/**
	 * Keeps at most one search dialog open, because showDialogSearchAddress dismisses the previous
	 * one first.
	 */
	private DialogAddressSearchSing dialogAddressSearch = null;
	/**
	 * When true, countdown ticks neither update the label nor reschedule, so the countdown stops
	 * after its first tick unless time has already run out.
	 */
	private boolean changeAddressOnly;

	public DialogNewAddress(Context context, OnDialogNewAddressListener listener, boolean isNew,
		AddressInfo address, BookingInfo bookingInfo) {
		super(context);
		// Window features must be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		thisPopupCallback = this;
		this.listener = listener;
		this.context = context;
		this.isNew = isNew;
		this.bookingInfo = bookingInfo;
		this.addressInfo = address;
		this.handler = new Handler();
		// The content must be set before init, because init looks up every view with findViewById.
		this.setContentView(R.layout.new_address);
		this.setCancelable(true);
		init();
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		ButterKnife.bind(this);

		// Without booking info no countdown is scheduled and countDownlayout keeps its layout
		// visibility.
		if (bookingInfo != null) {
			changeCountDownTimer();
		}
		// Assigned last; the click handlers that call the presenter can only fire after
		// construction finishes.
		mPresenter = new NewAddressPresenter(this);
	}

	/**
	 * Takes effect even when called right after construction, since the first countdown tick runs
	 * one second later.
	 */
	public void setChangeAddressOnly(boolean changeAddressOnly) {
		this.changeAddressOnly = changeAddressOnly;
	}

	/**
	 * Posts one tick after 1000 ms, and each live tick calls this method again, so the chain runs
	 * until time expires, changeAddressOnly is set, or the end date is empty. Calling it a second
	 * time starts a parallel chain. The non-4 branch casts context to MainActivity, so that branch
	 * needs a MainActivity context.
	 */
	public void changeCountDownTimer() {
		handler.postDelayed(() -> {
			// An empty consult end date skips the tick without rescheduling, which ends the
			// countdown silently.
			if (bookingInfo != null && !bookingInfo.getConsultEndDate().equals("")) {
				if (bookingInfo.getStatusValue() == 4) {
					Date end = Utility.getDateFromRaw("yyyy-MM-dd'T'HH:mm:ss",
						bookingInfo.getConsultEndDate());
					Calendar cal = Calendar.getInstance();
					cal.setTime(end);
					// The deadline is the consult end plus 15 minutes; for example, an end of
					// 10:00:00 gives a deadline of 10:15:00.
					cal.add(Calendar.MINUTE, 15);
					end = cal.getTime();
					// add 15min and check
					Date currentDate = Utility.getCurrentDateSG();
					if (end.getTime() > currentDate.getTime()) {
						// show ui count down
						long diff = (end.getTime() - currentDate.getTime()) / 1000;
						long min = diff / 60;
						long sec = diff % 60;
						String txtCountDown = String.format("%s:%s", Utility.getTimeFormat("ss",
							String.valueOf(min)), Utility.getTimeFormat("ss", String.valueOf(sec)));
						if (!changeAddressOnly) {
							lblCountDownTime.setText(context.getString(R.string
								.please_complete_your_transaction_in) + " " + txtCountDown);
							countDownlayout.setVisibility(View.VISIBLE);
							changeCountDownTimer();
						}
					}
					else {
						// dissmiss count down
						countDownlayout.setVisibility(View.GONE);
						// At or past the deadline the layout is hidden and the dialog dismissed,
						// with no further tick.
						dismiss();
					}
				}
				else {
					long millis = ((MainActivity) context).getCountDownMin(Utility
						.getStartupCountDownDate(context, bookingInfo));
					if (millis > 0) {
						// The value is split by 60; for example, 125 gives min 2 and sec 5.
						long min = millis / 60;
						long sec = millis % 60;
						String txtCountDown = String.format("%s:%s", Utility.getTimeFormat("ss",
							String.valueOf(min)), Utility.getTimeFormat("ss", String.valueOf(sec)));
						if (!changeAddressOnly) {
							lblCountDownTime.setText(context.getString(R.string
								.please_complete_your_transaction_in) + " " + txtCountDown);
							countDownlayout.setVisibility(View.VISIBLE);
							changeCountDownTimer();
						}

					}
					else
					// dissmiss count down
					{
						countDownlayout.setVisibility(View.GONE);
						dismiss();
					}
				}
			}
		}, 1000);
	}


	/**
	 * A unit field holding only "#" (after trimming) is sent as empty; any other text is sent
	 * untrimmed. Coordinates go as strings built from doubles, so a missing location is sent as
	 * "0.0".
	 */
	public void processAddAddress() {
		AddAddressRequest request = new AddAddressRequest();
		request.setAddress(lblAddress.getText().toString());
		request.setFloorNumber(txtUnitNo.getText().toString().trim().equals("#") ? "" : txtUnitNo
			.getText().toString());
		request.setPostalCode(tvPostalCode.getText().toString());
		request.setLatitude("" + getAddressLatitude());
		request.setLongitude("" + getAddressLongtitude());
		int idex = countryStateView.getSelectedCountry();
		// An index of -1 means no country is selected, so countryId is left unset. Otherwise the
		// picker index is used directly as an index into the master-data countries list, so both
		// must share the same order.
		if (idex != -1) {
			int countryId = SharePreferenceData.getMasterData(context).countries.get(idex).id;
			request.setCountryId("" + countryId);
		}
		request.setState(countryStateView.getState());

		mPresenter.onInsertNewAddress(request);
	}

	/**
	 * A BaseActivityNew context toggles the loader directly, a MainActivity context broadcasts a
	 * LoadingEvent, and any other context gets no loading indicator.
	 */
	@Override
	public void onToggleLoading(boolean on) {
		if (context instanceof BaseActivityNew) {
			((BaseActivityNew) context).toggleLoading(on);
		}
		else if (context instanceof MainActivity) {
			EventBus.getDefault().post(new LoadingEvent(on));
		}
	}

	/**
	 * Precedence is the last search pick, then the edited address, then 0.
	 */
	public double getAddressLatitude() {
		if (addressPreditionInfo != null) {
			return addressPreditionInfo.getLatitude();
		}
		else if (addressInfo != null) {
			return addressInfo.getLatitude();
		}
		else {
			return 0;
		}
	}

	public double getAddressLongtitude() {
		if (addressPreditionInfo != null) {
			return addressPreditionInfo.getLongtitude();
		}
		else if (addressInfo != null) {
			return addressInfo.getLongitude();
		}
		else {
			return 0;
		}
	}

	/**
	 * Final and assigned once, at the end of the constructor.
	 */
	private final NewAddressPresenter mPresenter;

	public void processEditAddress() {
		UpdateAddressRequest request = new UpdateAddressRequest();
		request.setAddressId(addressInfo.getAddressID());
		request.setPostalCode(tvPostalCode.getText().toString());
		request.setAddress(lblAddress.getText().toString());
		request.setFloorNumber(txtUnitNo.getText().toString().trim().equals("#") ? "" : txtUnitNo
			.getText().toString());
		request.setLatitude("" + getAddressLatitude());
		request.setLongitude("" + getAddressLongtitude());
		// Keeps the default flag of the existing address; the form offers no way to change it.
		request.setDefault(addressInfo.isDefault());
		int idex = countryStateView.getSelectedCountry();
		if (idex != -1) {
			int countryId = SharePreferenceData.getMasterData(context).countries.get(idex).id;
			request.setCountryId("" + countryId);
		}
		request.setState(countryStateView.getState());
		mPresenter.onUpdateAddress(request);
	}

	public void hideKeyboard() {
		// Guarded because init may not have found the unit field yet.
		if (txtUnitNo != null) {
			InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(txtUnitNo.getWindowToken(), 0);
		}
	}

	public void showKeyboard() {
		// The soft-input mode is set before the show request so the window allows the keyboard to
		// appear.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
		InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(txtUnitNo, InputMethodManager.SHOW_IMPLICIT);
		txtUnitNo.requestFocus();
	}

	/**
	 * Runs once from the constructor; it wires the listeners, picks the add or edit button and
	 * title, and seeds the fields and country picker from addressInfo.
	 */
	public void init() {
		backLayout = (RelativeLayout) findViewById(R.id.backLayout);
		countDownlayout = (RelativeLayout) findViewById(R.id.countDownlayout);
		layoutContent = (LinearLayout) findViewById(R.id.layoutContent);
		lblCountDownTime = (TextView) findViewById(R.id.lblCountDownTime);
		lblTitle = (TextView) findViewById(R.id.lblTitle);
		lblTextAddress = (TextView) findViewById(R.id.lblTextAddress);
		addressLayout = (RelativeLayout) findViewById(R.id.addressLayout);
		lblEditAddress = (TextView) findViewById(R.id.lblEditAddress);
		lblAddress = (TextView) findViewById(R.id.lblAddress);
		txtUnitNo = (CustomEditView) findViewById(R.id.txtUnitNo);
		tvPostalCode = (CustomEditView) findViewById(R.id.tv_postal_code);
		lblAddAddress = (TextView) findViewById(R.id.lblAddAddress);
		lblAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType
			.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);

		backLayout.setOnClickListener(v -> dismiss());

		// A tap on an empty unit field seeds the "#" prefix.
		txtUnitNo.setOnClickListener(v -> {
			if (txtUnitNo.getText().toString().equals("")) {
				txtUnitNo.setText("#");
			}
		});
		txtUnitNo.setOnFocusChangeListener((v, hasFocus) -> {
			if (hasFocus && txtUnitNo.getText().toString().equals("")) {
				txtUnitNo.setText("#");
				txtUnitNo.setSelection(txtUnitNo.getText().length());
			}
		});
		// Calling setText here re-enters the watcher, but the second pass sees text starting with
		// "#" and changes nothing, so there is no loop. Typing "5" into an empty field yields
		// "#5", and clearing the field restores "#"; the cursor is moved to the end after each
		// rewrite.
		txtUnitNo.addTextChangedListener(new TextWatcher() {

			public void afterTextChanged(Editable s) {
				if (s.toString().equals("")) {
					txtUnitNo.setText("#");
					txtUnitNo.setSelection(txtUnitNo.getText().length());
				}
				else if (!s.toString().startsWith("#")) {
					txtUnitNo.setText("#" + s.toString());
					txtUnitNo.setSelection(txtUnitNo.getText().length());
				}
				if (txtUnitNo.getText().toString().length() > 0) {
					txtUnitNo.setHintTextColor(context.getResources().getColor(R.color.gray1));
					txtUnitNo.setHint("#01-01");
				}
			}

			public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
				int count) {

			}

		});

		addressLayout.setOnClickListener(v -> showDialogSearchAddress());
		// Tapping the address resets the red "required" hint that hasErrorInForm may have set.
		lblAddress.setOnClickListener(v -> {
			lblAddress.setHintTextColor(context.getResources().getColor(R.color.gray1));
			lblAddress.setHint("");
			showDialogSearchAddress();
		});
		lblTextAddress.setOnClickListener(v -> showDialogSearchAddress());
		lblEditAddress.setOnClickListener(v -> {
			int length = tvPostalCode.getText().toString().trim().length();
			// The trimmed postal code must be 4 to 10 characters inclusive; "123" fails and
			// "123456" passes, and on failure the form check never runs.
			if (length < 4 || length > 10) {
				tvPostalCode.setError(context.getString(R.string.must_be_at_least_4_chracters));
			}
			else if (!hasErrorInForm()) {
				if (Utility.isConnectionAvailable(context)) {
					processEditAddress();
				}
				else {
					showMessage("Internet Connection", "No internet connection detected. Please reconnect " +
						"to your Wi-Fi and try again.");
				}
			}
		});

		if (isNew) {
			lblAddAddress.setVisibility(View.VISIBLE);
			lblEditAddress.setVisibility(View.GONE);
		}
		else {
			lblAddAddress.setVisibility(View.GONE);
			lblEditAddress.setVisibility(View.VISIBLE);
		}
		// Runs after the isNew block and overrides its button choice; for example, isNew true with
		// a non-null address still shows the edit button.
		if (addressInfo != null) {
			tvPostalCode.setText(addressInfo.getPostalCode());
			txtUnitNo.setText(addressInfo.getFloorNumber());
			lblAddress.setText(addressInfo.getAddress());
			lblAddress.setError(null);
			lblEditAddress.setVisibility(View.VISIBLE);
			lblAddAddress.setVisibility(View.GONE);
			lblTitle.setText(context.getString(R.string.edit_delivery_address));
		}
		else {
			lblEditAddress.setVisibility(View.GONE);
			lblAddAddress.setVisibility(View.VISIBLE);
			lblTitle.setText(context.getString(R.string.new_delivery_address));
		}

		lblAddAddress.setOnClickListener(v -> {
			int length = tvPostalCode.getText().toString().trim().length();
			if (length < 4 || length > 10) {
				tvPostalCode.setError(context.getString(R.string.must_be_at_least_4_chracters));
			}
			else if (!hasErrorInForm()) {
				if (Utility.isConnectionAvailable(context)) {
					TrackingService.logAnalytics("066", new EventProperty()
						.put("Added New Address", true)
						.put("Delivery Address", lblAddress.getText().toString()));
					processAddAddress();
				}
				else {
					showMessage("Internet Connection", "No internet connection detected. Please " +
						"reconnect to your Wi-Fi and try again.");
				}

			}
		});
		layoutContent.setOnClickListener(v -> hideKeyboard());
		countryStateView = (CountryStateView) findViewById(R.id.countryStateView);
		countryStateView.setDisabledStateForCountry("Singapore", "SG");
		List<String> countryNames = SharePreferenceData.getCountryNames(context);
		// The country list is filled only when cached names exist; the second argument is false
		// exactly when this is a new address and a booking is present.
		if (countryNames != null && countryNames.size() > 0) {
			boolean disabled = isNew && bookingInfo != null;
			countryStateView.setCountries(countryNames, !disabled);
			if (addressInfo != null) {
				List<Country> countries = SharePreferenceData.getMasterData(context).countries;
				// Matches the stored country id against master data; when nothing matches, the
				// picker selection stays as it was.
				for (int i = 0; i < countries.size(); i++) {
					if (countries.get(i).id == addressInfo.getCountryId()) {
						countryStateView.selectCountryAtIndex(i);
						break;
					}
				}
			}
		}
		// The state is applied even when no country list was loaded.
		if (addressInfo != null) {
			countryStateView.setState(addressInfo.getState());
		}
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	private void showDialogSearchAddress() {
		if (dialogAddressSearch != null) {
			dialogAddressSearch.dismiss();
			dialogAddressSearch = null;
		}
		// Uses the same rule as the country picker, so a new address made during a booking opens
		// the search in its restricted mode.
		boolean disabled = isNew && bookingInfo != null;
		dialogAddressSearch = new DialogAddressSearchSing(context, thisPopupCallback, true, disabled);
		dialogAddressSearch.show();
	}


	/**
	 * Handles only POPUP_GET_ADDRESS with non-null data. A prediction fills the address and postal
	 * code and selects the country whose ISO code matches case-insensitively. Any other data sets
	 * only the text, so the coordinates still come from the previous prediction or addressInfo.
	 */
	@Override
	public void callBackPopup(Object data, int id, int position, Object data_extend) {
		if (id == APIConstants.POPUP_GET_ADDRESS) {
			if (data != null) {
				if (data instanceof AddressPredictionInfo) {
					addressPreditionInfo = (AddressPredictionInfo) data;
					lblAddress.setText(addressPreditionInfo.getDetailAddress());
					lblAddress.setError(null);
					tvPostalCode.setText(addressPreditionInfo.postalCode);
					if (addressPreditionInfo.countryCode != null) {
						List<Country> countries = SharePreferenceData.getMasterData(getContext
							()).countries;
						for (int i = 0; i < countries.size(); i++) {
							if (countries.get(i).iso.equalsIgnoreCase(addressPreditionInfo
								.countryCode)) {
								countryStateView.selectCountryAtIndex(i);
								break;
							}
						}
					}
				}
				else {
					lblAddress.setText(data.toString());
					lblAddress.setError(null);
				}
			}
		}
	}

	/**
	 * Sets only the text; the coordinates and postal code are untouched, and a null place is
	 * ignored.
	 */
	public void setAddress(Place testPlace) {
		if (testPlace != null) {
			lblAddress.setText(testPlace.getAddress());
			lblAddress.setError(null);
		}
	}

	private boolean hasErrorInForm() {
		boolean hasError = false;
		// New addresses are blocked only when the picker holds exactly one country and the address
		// is blank. Edits are blocked only when no country is selected. The shake animation plays
		// only when the context is a MainActivity.
		if (isNew) {
			if (countryStateView.getCountries().size() == 1 && lblAddress.getText().toString()
				.trim().equals("")) {
				hasError = true;
				if (context instanceof MainActivity) {
					lblAddress.startAnimation(((MainActivity) context).getAniShake());
				}
				// The red "required" hint stays until the address label is tapped again.
				lblAddress.setHintTextColor(context.getResources().getColor(R.color.red_color));
				lblAddress.setHint(context.getResources().getString(R.string.required));
				lblAddress.requestFocus();
			}
		}
		else if (countryStateView.getSelectedCountry() == -1) {
			hasError = true;
			countryStateView.setCountryError();
		}
		return hasError;
	}

	/**
	 * Only one DialogOK is shown at a time; a message that arrives while one is showing is
	 * dropped.
	 */
	public void showMessage(String title, String message) {
		if (dialogOK == null || !dialogOK.isShowing()) {
			dialogOK = new DialogOK(context, title, message);
			dialogOK.show();
		}

	}

	/**
	 * Uses the same single-dialog rule as showMessage, but builds the DialogOK with a red color.
	 */
	public void showMessageRed(String title, String message) {
		if (dialogOK == null || !dialogOK.isShowing()) {
			dialogOK = new DialogOK(context, title, message, Color.RED);
			dialogOK.show();
		}

	}


	/**
	 * Fills the postal code, text and country without touching addressPreditionInfo, so the
	 * coordinates stay as they were. The country returned for countryCode is dereferenced, so the
	 * code must resolve to a known country.
	 */
	public void setLocationDetailContent(String detailAddress, String postalCode, String
		countryCode) {
		tvPostalCode.setText(postalCode);
		lblAddress.setText(detailAddress);
		// update country
		List<Country> countries = SharePreferenceData.getMasterData(context).countries;
		Country currentCountry = Utility.getCountryByCode(context, countryCode);
		for (int i = 0; i < countries.size(); i++) {
			if (countries.get(i).id == currentCountry.id) {
				countryStateView.selectCountryAtIndex(i);
				break;
			}
		}
	}

	@Override
	public void onInsertAddressSuccess(NetworkResponse<Boolean> resp) {
		// The second argument tells the listener whether this was an insert.
		listener.onInsertUpdateSuccess(resp, true);
	}

	@Override
	public void onUpdateAddressSuccess(NetworkResponse<Boolean> resp) {
		listener.onInsertUpdateSuccess(resp, false);
	}

	/**
	 * A single callback serves both outcomes, with isInsert telling them apart.
	 */
	public interface OnDialogNewAddressListener {
		void onInsertUpdateSuccess(NetworkResponse<Boolean> resp, boolean isInsert);
	}

}
