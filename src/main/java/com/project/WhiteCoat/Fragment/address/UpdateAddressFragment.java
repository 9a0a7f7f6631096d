package com.project.WhiteCoat.Fragment.address;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Dialog.DialogAddressSearch;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.eventbus.ProceedWithoutMedicationEvent;
import com.project.WhiteCoat.eventbus.SelectAddressEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Same behaviour as AddressMapFragment: pick an address on the map, then post a sticky
 * SelectAddressEvent and go back.
 */
public class UpdateAddressFragment extends BaseFragmentNew implements OnMapReadyCallback {

    private static final String ARG_ADDRESS_INFO = "address_info";

    @BindView(R.id.text_address)
    TextView textAddress;
    @BindView(R.id.text_sub_address)
    TextView textSubAddress;
    @BindView(R.id.input_detail_address)
    EditText inputDetailAddress;

    @BindView(R.id.input_detail_post_code)
    CustomEditView inputPostalCode;
    Animation aniShake;

    @BindView(R.id.image_search)
    View viewSearch;

    private GoogleMap map;
    private Marker marker;

    /**
     * Address picked here; once set, it wins over addressInfo everywhere.
     */
    private AddressInfo selectedAddressInfo;
    /**
     * Address passed in through newInstance; it is edited and posted if the user confirms without
     * picking.
     */
    private AddressInfo addressInfo;

    public static UpdateAddressFragment newInstance(AddressInfo addressInfo) {
        Bundle arguments = new Bundle();
        // The address travels as JSON in the arguments so it survives re-creation; a null address
        // comes back as null.
        arguments.putString(ARG_ADDRESS_INFO, WCApp.GSON.toJson(addressInfo));

        UpdateAddressFragment fragment = new UpdateAddressFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public UpdateAddressFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String jsonString = getArguments().getString(ARG_ADDRESS_INFO);
            addressInfo = WCApp.GSON.fromJson(jsonString, AddressInfo.class);
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Set title.
        setToolbarTitle(getString(R.string.map_title));

        // Show the current address information.
        updateUI();

        // Only true when the view is rebuilt after getMapAsync has already delivered the map.
        if (map != null) {
            // Update marker position when address is existing.
            updateMarkerPosition(getLocationFromAddressInfo(), false);
        }

        // Show search dialog.
        textAddress.setOnClickListener(v -> onSearchClick());
        textSubAddress.setOnClickListener(v -> onSearchClick());
    }

    @Override
    public void onDestroyView() {
        // Hide keyboard when screen destroy.
        Utility.hideKeyboard(getContext(), inputDetailAddress);

        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The child map fragment must exist in the layout, or getMapAsync throws on null.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    /**
     * Getting {@link GoogleMap} object from the reference.
     *
     */
    @Override
    public void onMapReady(@NonNull GoogleMap googleMap) {
        map = googleMap;
        // Enabling my-location without fine location permission would throw a SecurityException.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            map.setMyLocationEnabled(true);
        }
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.getUiSettings().setMapToolbarEnabled(false);

        int padding = (int) getResources().getDimension(R.dimen.vertical_margin);
        map.setPadding(0,0, 0, padding);

        // Setup listeners.
        map.setOnMapClickListener(latLng -> {
            // Hide keyboard for prevent user type.
            Utility.hideKeyboard(getContext(), inputDetailAddress);
        });
        // The details are resolved before the UI refresh so the new text is shown.
        map.setOnMapLongClickListener(latLng -> {
            // Prepare data to make the next step.
            updateSelectedAddressInfo(latLng);

            // Update marker to the desired location.
            updateMarkerPosition(latLng, true);

            // Update UI.
            updateUI();
        });

        // Setup the default.
        updateMarkerPosition(getLocationFromAddressInfo(), false);
    }

    /**
     * Open DialogAddressSearch screen.
     */
    @OnClick(R.id.image_search)
    public void onSearchClick() {
        DialogAddressSearch dlg = new DialogAddressSearch(getContext(), new PopupCallback() {
            @Override
            public void callBackPopup(Object obj, int requestCode, int resultCode, Object extra) {
                // Any other result with RESULT_OK means proceed without an address, which closes
                // the whole activity.
                if (obj instanceof AddressPredictionInfo) {
                    // Set selected address information.
                    AddressPredictionInfo predictionInfo = (AddressPredictionInfo) obj;
                    LatLng latLng = new LatLng(predictionInfo.getLatitude(), predictionInfo.getLongtitude());
                    selectedAddressInfo = AddressInfo.fromPredictionInfo(getContext(), predictionInfo);

                    // Update marker to the desired location.
                    updateMarkerPosition(latLng, true);

                    // Update UI.
                    updateUI();
                } else if (resultCode == Activity.RESULT_OK) {
                    EventBus.getDefault().postSticky(new ProceedWithoutMedicationEvent());
                    getActivity().finish();
                }
            }
        }, false, false);
        dlg.show();
    }

    /**
     * Send the chosen address back and close this screen.
     */
    @OnClick(R.id.text_select)
    public void onSelectLocationClick() {
        // Only the postal code is required.
        if (inputPostalCode.getText().toString().isEmpty()) {
            if (aniShake == null) {
                aniShake = AnimationUtils.loadAnimation(getContext(), R.anim.ani_shake);
            }
            inputPostalCode.startAnimation(aniShake);
            inputPostalCode.setHintTextColor(getResources().getColor(R.color.red_color));
            inputPostalCode.setHint(getResources().getString(R.string.required));
            inputPostalCode.requestFocus();
            inputPostalCode.setError(getString(R.string.please_fill_in_your_postal_code));
        } else {
            // Falls back to mutating the passed-in object, or to a new one if none was passed.
            AddressInfo addressInfo = selectedAddressInfo != null ? selectedAddressInfo : this.addressInfo;
            if (addressInfo == null) {
                addressInfo = new AddressInfo();
            }
            addressInfo.setDetailAddress(inputDetailAddress.getText().toString().trim());
            addressInfo.setPostalCode(inputPostalCode.getText().toString().trim());
            // Send data to main screen.
            EventBus.getDefault().postSticky(new SelectAddressEvent(addressInfo));

            // Finish current screen.
            getActivity().onBackPressed();
        }
    }

    /**
     * {@link AddressInfo} have a few data. We used longitude and latitude to update, another information will be parsed.
     *
     * @param latLng position latitude and longitude.
     */
    private void updateSelectedAddressInfo(LatLng latLng) {
        // Look up the address details for the given position.
        String[] addressDetails = Utility.getAddressDetails(getContext(), latLng);
        // On a failed lookup the old selection stays while the marker still moves.
        if (addressDetails != null) {
            String featureValue = addressDetails[0];
            String subValue = addressDetails[1];
            String addressValue = String.format("%s\n%s", featureValue, subValue);

            // Detail and postal code are taken from what is typed in the fields.
            if (selectedAddressInfo == null) {
                selectedAddressInfo = new AddressInfo();
            }
            selectedAddressInfo.setDetailAddress(inputDetailAddress.getText().toString());
            selectedAddressInfo.setPostalCode(inputPostalCode.getText().toString());
            selectedAddressInfo.setLatitude(latLng.latitude);
            selectedAddressInfo.setLongitude(latLng.longitude);
            selectedAddressInfo.setAddress(addressValue);
            selectedAddressInfo.featureAddress = featureValue;
            selectedAddressInfo.subAddress = subValue;

            // Get country id from country code.
            String countryCode = addressDetails[2];
            // An empty code keeps the previous country id.
            if (!TextUtils.isEmpty(countryCode)) {
                selectedAddressInfo.setCountryId(Utility.getCountryIdFromCode(getContext(), countryCode));
            }
        }
    }

    /**
     * Getting Latitude and Longitude from {@link AddressInfo}.
     *
     * @return {@link LatLng} of the selected address, else of the initial address, else (0, 0).
     */
    private LatLng getLocationFromAddressInfo() {
        double latitude = 0, longitude = 0;
        if (selectedAddressInfo != null) {
            latitude = selectedAddressInfo.getLatitude();
            longitude = selectedAddressInfo.getLongitude();
        } else if (addressInfo != null) {
            latitude = addressInfo.getLatitude();
            longitude = addressInfo.getLongitude();
        }
        return new LatLng(latitude, longitude);
    }

    /**
     * Update marker to desired location.
     *
     * @param animate if true, map will move to desired location with an effect, else it moves without one.
     * @param latLng position to set the marker.
     */
    private void updateMarkerPosition(LatLng latLng, boolean animate) {
        // Update marker to the desired location.
        if (marker == null) {
            // Requires the map to be ready; only one marker is ever created.
            marker = map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(null)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_point)));
        } else {
            marker.setPosition(latLng);
        }

        // Move camera to the desired location.
        CameraUpdate update = CameraUpdateFactory.newLatLng(latLng);
        if (animate) {
            map.animateCamera(update);
        } else {
            map.moveCamera(update);
        }
    }

    /**
     * Shows {@link #selectedAddressInfo} on screen, or {@link #addressInfo} when nothing is selected.
     */
    private void updateUI() {
        String featureValue = null;
        String subValue = null;
        String detailValue = null;
        // "" clears the postal field when there is no address.
        String postCode = "";
        if (selectedAddressInfo != null) {
            // Show selected address information on screen.
            featureValue = selectedAddressInfo.featureAddress;
            subValue = selectedAddressInfo.subAddress;
            detailValue = selectedAddressInfo.getDetailAddress();
            postCode = selectedAddressInfo.getPostalCode();
        } else if (addressInfo != null) {
            // Show old address information on screen.
            featureValue = addressInfo.featureAddress;
            subValue = addressInfo.subAddress;
            detailValue = addressInfo.getDetailAddress();
            postCode = addressInfo.getPostalCode();
        }

        textAddress.setText(featureValue);
        textSubAddress.setText(subValue);
        inputDetailAddress.setText(detailValue);
        inputPostalCode.setText(postCode);
    }

    @Override
    protected int getFragmentLayoutId() {
        // Shares the layout of AddressMapFragment, so both use the same view ids.
        return R.layout.fragment_address_map;
    }
}
