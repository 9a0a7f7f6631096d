/*
 * Lets the user confirm or enter the address for a consultation and hands the result to
 * OnPreConsultAddressListener.onDone. Opened without an address, the dialog works in insert mode.
 * It fills itself from the device location, or from the backend's default address if location is
 * denied, and on Next asks PreConsultAddressPresenter to save the location and add a delivery
 * address. Opened with an address, it saves through MasterDataUtils and closes at once. The
 * country view's positions are treated as positions in the master data country list.
 */
package com.project.WhiteCoat.Fragment.preconsult_address;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.CustomView.CountryPostalCode;
import com.project.WhiteCoat.CustomView.CustomInputText;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogAddressSearchSing2;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.VerifyIdentificationActivity;
import com.project.WhiteCoat.base.FullDialogFragment;
import com.project.WhiteCoat.base.WCTextWatcher;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class PreConsultAddressDialog extends FullDialogFragment implements PreConsultAddressContact.View {

    /**
     * ================================================================================
     * UI Bindings
     * ================================================================================
     */
    @BindView(R.id.tv_address_title)
    PrimaryText tvAddressTitle;
    @BindView(R.id.tv_address)
    PrimaryText tvAddress;
    @BindView(R.id.edt_unit_number)
    CustomInputText edtUnitNumber;
    @BindView(R.id.btn_next)
    PrimaryButton btnNext;
    @BindView(R.id.country_state)
    CountryPostalCode countryStateView;
    @BindView(R.id.imv_back)
    ImageView imvBack;

    /**
     * ================================================================================
     * Variables
     * ================================================================================
     */

    LocationAddress locationAddress;
    OnPreConsultAddressListener mListener;
    PreConsultAddressPresenter mPresenter;
    /**
     * Set only by onGetDefaultAddressSuccess; while it is null the insert request is built from
     * the location alone.
     */
    AddressInfo addressInfo;
    /**
     * True when the dialog was opened without an address; decides whether Next saves through the
     * presenter or locally.
     */
    boolean isInsertNewAddress = false;
    /**
     * ================================================================================
     * Call Back
     * ================================================================================
     */

    public interface OnPreConsultAddressListener {
        /**
         * Receives the final address, which is an empty LocationAddress when the user leaves the
         * address blank in insert mode.
         */
        public void onDone(LocationAddress locationAddress);
    }

    /**
     * ================================================================================
     * Contructor
     * ================================================================================
     */

    /**
     * To show case when locationAddress is null
     */
    public static PreConsultAddressDialog newInstance(OnPreConsultAddressListener onPreConsultAddressListener) {
        return newInstance(null,onPreConsultAddressListener);
    }

    /**
     * locationAddress is stored on this instance only; a null value selects insert mode in
     * onCreateView.
     */
    public static PreConsultAddressDialog newInstance(LocationAddress locationAddress,OnPreConsultAddressListener onPreConsultAddressListener) {
        PreConsultAddressDialog preConsultAddressDialog = new PreConsultAddressDialog();
        preConsultAddressDialog.locationAddress = locationAddress;
        preConsultAddressDialog.mListener = onPreConsultAddressListener;
        return preConsultAddressDialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before binding so that the onDenied callback below can use it.
        mPresenter = new PreConsultAddressPresenter(requireContext(),this);
        View view = inflater.inflate(R.layout.dialog_location_address, container, false);
        ButterKnife.bind(this, view);
        // Insert mode: the answer arrives later, either through onPlaceDetail or through onDenied,
        // which falls back to the backend's default address via onGetDefaultAddressSuccess.
        if(this.locationAddress == null) {
            this.isInsertNewAddress = true;
            LocationManager.getInstance(getActivity()).getCurrentLocation(new LocationManager.OnLocationListener() {
                @Override
                public void onPlaceDetail(PlaceModel model) {
                    // This callback may arrive after onViewCreated, so the UI is filled again
                    // here, or after the dialog was closed, when there is nothing to fill.
                    if (!isAdded()) return;
                    locationAddress = new LocationAddress(requireContext(),model);
                    onFillUI();
                }

                @Override
                public void onDenied() {
                    //Get from backend
                    mPresenter.onGetAddressDefault();
                }
            });
        }
        return view;
    }

    @Override
    public void onGetDefaultAddressSuccess(AddressInfo addressInfo) {
        // The answer may arrive after the dialog was closed.
        if (!isAdded()) return;
        this.addressInfo = addressInfo;
        // Replaces any location set earlier; the stored addressInfo is reused when Next builds the
        // insert request.
        locationAddress = new LocationAddress(requireContext(),addressInfo);
        onFillUI();
    }

    /**
     * ================================================================================
     * Override Dialog
     * ================================================================================
     */

    @Override
    public void onStart() {
        super.onStart();
        // Done in onStart, when the dialog and its window exist, so the default window background
        // is replaced by a transparent one.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters. The country list must be loaded before onFillUI selects a country by
        // index. Listeners are attached first so the unit-number prefix rule also applies when
        // onFillUI sets that field.
        onSetupUI();
        onSetupEvent();
        onFillUI();

    }


    /**
     * ================================================================================
     * Override Callback
     * ================================================================================
     */
    @Override
    public void onShowDialogOK(String title, String message) {
        DialogOK2.showDialog(requireContext(), title, message);
    }

    @Override
    public void onToggleLoading(boolean isLoading) {
        // Routes the loading state by host: BaseActivityNew shows it directly, MainActivity gets a
        // LoadingEvent on the default EventBus, and any other host shows nothing.
        FragmentActivity activity = getActivity();
        if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).toggleLoading(isLoading);
        } else if (activity instanceof MainActivity) {
            EventBus.getDefault().post(new LoadingEvent(isLoading));
        }
    }

    /**
     * ================================================================================
     * UI Setup
     * ================================================================================
     */

    private void onSetupUI() {
        countryStateView.setDisabledStateForCountry("Singapore", "");
        List<String> countryNames = SharePreferenceData.getCountryNames(requireContext());
        if(countryNames != null && countryNames.size() > 0){
            countryStateView.setCountries(countryNames);
        }
    }

    /**
     * Copies locationAddress into the form and does nothing while it is null, which is the case on
     * first display in insert mode.
     */
    public void onFillUI() {
        if (locationAddress != null) {
            tvAddress.setText(locationAddress.getLocationAddress());
            // This setText passes through the unit-number watcher, so a stored 05-12 shows as
            // #05-12 and an empty value shows as #.
            edtUnitNumber.setText(locationAddress.getLocationFloorNumber());

            countryStateView.sedtPostalCode(locationAddress.getLocationPostalCode());
            if (locationAddress.getLocationCountry() != null) {
                // The country is matched by name, ignoring case, and its position in the master
                // data list is used as the view's index; with no match the selection stays as it
                // was.
                List<Country> countries = SharePreferenceData.getMasterData(getContext()).countries;
                for (int i = 0; i < countries.size(); i++) {
                    if (countries.get(i).name.equalsIgnoreCase(locationAddress.getLocationCountry())) {
                        countryStateView.selectCountryAtIndex(i);
                        break;
                    }
                }
            }
        }

    }

    private void onSetupEvent() {

        btnNext.setOnClickListener(view -> {
            // An empty address line skips validation. In insert mode an empty location is still
            // sent to the backend before closing; otherwise the address passed in is returned
            // unchanged.
            if(Utility.isEmpty(tvAddress.getText().toString())) {
                if(isInsertNewAddress) {
                    locationAddress = new LocationAddress();
                    locationAddress.iniEmpty();
                    //Just continue
                    mPresenter.onUpdateLocationOnly(locationAddress);
                }else {
                    onUpdateSuccess(locationAddress);
                }
            }else{
                // Validation covers only the country and postal code; the address line is known to
                // be non-empty here.
                if (!hasErrorInForm()) {
                    if(locationAddress == null) {
                        locationAddress = new LocationAddress();
                    }
                    locationAddress.setLocationAddress(tvAddress.getText().toString());
                    locationAddress.setLocationCountry(countryStateView.getCountry());
                    locationAddress.setLocationPostalCode(countryStateView.getPostalCode());
                    // A unit number that is just the # prefix after trimming is stored as empty: #
                    // gives an empty string, while #05-12 is kept exactly as typed, untrimmed.
                    locationAddress.setLocationFloorNumber(edtUnitNumber.getText().toString().trim().equals("#") ? "" : edtUnitNumber.getText().toString());
                    int selectedCountryPos = countryStateView.getSelectedCountry();
                    // hasErrorInForm has already rejected -1, so this branch runs on every pass
                    // and the master data name replaces the country text read just above.
                    if (selectedCountryPos != -1) {
                        SettingInfo settingInfo = SharePreferenceData.getMasterData(requireContext());
                        locationAddress.setLocationCountry(settingInfo.countries.get(selectedCountryPos).name);
                    }

                    if(isInsertNewAddress) {
                        // addressInfo is null unless the default address was loaded; in that case
                        // the presenter builds the insert request from the location alone.
                        mPresenter.onUpdateLocationAndInsertAddress(addressInfo, locationAddress);
                    }else {
                        //Save update
                        MasterDataUtils.getInstance().setLocationAddress(locationAddress);
                        onUpdateSuccess(locationAddress);
                    }
                }
            }
        });

        tvAddress.setOnClickListener(view -> {
            showDialogSearchAddress();
        });

        imvBack.setOnClickListener(view -> {
            // Inside VerifyIdentificationActivity the back button closes the whole activity, not
            // only the dialog.
            if (getActivity() instanceof VerifyIdentificationActivity) {
                getActivity().finish();
            } else {
                dismiss();
            }
        });

        edtUnitNumber.setOnFocusChangeListener((view, state) -> {
            if (state) {
                // Focusing an empty field pre-fills the # prefix and moves the cursor after it.
                if (edtUnitNumber.getText().toString().equals("")) {
                    edtUnitNumber.setText("#");
                    edtUnitNumber.setSelection(edtUnitNumber.getText().length());
                }

            }
        });
        edtUnitNumber.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                // Keeps the text starting with #: clearing it gives #, and typing 05 gives #05.
                // The setText call fires this watcher again, which then finds the prefix and
                // stops.
                if (s.toString().equals("")) {
                    edtUnitNumber.setText("#");
                    edtUnitNumber.setSelection(edtUnitNumber.getText().length());

                } else {
                    if (!s.toString().startsWith("#")) {
                        edtUnitNumber.setText("#" + s);
                        edtUnitNumber.setSelection(edtUnitNumber.getText().length());

                    }
                }
            }
        });
    }

    private void showDialogSearchAddress() {
        // Only one search dialog is kept, so an open one is closed before a new one is made.
        if (dialogAddressSearch != null) {
            dialogAddressSearch.dismiss();
            dialogAddressSearch = null;
        }

        dialogAddressSearch = new DialogAddressSearchSing2(requireContext(), new DialogAddressSearchSing2.OnSearchAddressListener() {
            @Override
            public void onSelect(AddressPredictionInfo addressInfo) {
                // Coordinates are written into locationAddress right away, while the address text,
                // postal code and country are copied into it only when Next is pressed.
                if (locationAddress == null) {
                    locationAddress = new LocationAddress();
                }
                locationAddress.setLocationLongitude(addressInfo.getLongtitude() + "");
                locationAddress.setLocationLatitude(addressInfo.getLatitude() + "");
                tvAddressTitle.setVisibility(View.VISIBLE);
                tvAddress.setText(addressInfo.getDetailAddress());
                tvAddress.setError(null);
                countryStateView.sedtPostalCode(addressInfo.postalCode);
                // Here the country is matched by ISO code, where onFillUI matches by name; the
                // index again refers to the master data list.
                if (addressInfo.countryCode != null) {
                    List<Country> countries = SharePreferenceData.getMasterData(getContext()).countries;
                    for (int i = 0; i < countries.size(); i++) {
                        if (countries.get(i).iso.equalsIgnoreCase(addressInfo.countryCode)) {
                            countryStateView.selectCountryAtIndex(i);
                            break;
                        }
                    }
                }
            }
            @Override
            public void onSelect(String address) {
                tvAddressTitle.setVisibility(View.VISIBLE);
                tvAddress.setText(address);
                tvAddress.setError(null);
            }
        });
        dialogAddressSearch.show();
    }



    @Override
    public void onUpdateSuccess(LocationAddress locationAddress) {
        // mListener is only set through newInstance; a dialog that the system recreated has none.
        if (mListener != null) {
            mListener.onDone(locationAddress);
        }
        // Also reached from the presenter after a successful save, so in insert mode the dialog
        // closes only once the backend has answered.
        dismiss();
    }

    DialogAddressSearchSing2 dialogAddressSearch;


    private boolean hasErrorInForm() {
        boolean hasError = false;
        // Both checks run without returning early, so the country and postal code errors are shown
        // together.
        if (countryStateView.getSelectedCountry() == -1 || Utility.isEmpty(countryStateView.getCountry())) {
            hasError = true;
            countryStateView.setCountryError();
        }
        if (Utility.isEmpty(countryStateView.getPostalCode())) {
            hasError = true;
            countryStateView.setPostalCodeError();
        }
        return hasError;
    }
}
