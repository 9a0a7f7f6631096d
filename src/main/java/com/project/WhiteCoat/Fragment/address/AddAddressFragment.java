/*
 * Lets the user pick a delivery address on a map and save it as a new or an updated address. The
 * fragment can be created with an existing AddressInfo, which is passed as JSON in its arguments.
 * Once the map is ready, it either shows that address or asks for fine-location permission and
 * pins the device's current place or a fixed default. Tapping the map opens AddressMapFragment,
 * and the place chosen there comes back as a sticky SelectAddressEvent that replaces addressInfo
 * but keeps its ID and default flag. Saving requires a postal code, then sends an add request when
 * the address has no ID and an update request otherwise, going back on success. The addressInfo
 * field is the state that most of these steps read and rewrite.
 */
package com.project.WhiteCoat.Fragment.address;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.PlaceDetectionClient;
import com.google.android.libraries.places.compat.PlaceLikelihood;
import com.google.android.libraries.places.compat.PlaceLikelihoodBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.request.AddAddressRequest;
import com.project.WhiteCoat.Parser.request.UpdateAddressRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.eventbus.SelectAddressEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.tbruyelle.rxpermissions3.RxPermissions;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class AddAddressFragment extends BaseFragmentNew implements OnMapReadyCallback {
    /**
     * Bundle key for the JSON form of the address given to newInstance.
     */
    private static final String ARG_ADDRESS_INFO = "address_info";

    @BindView(R.id.text_address) TextView textAddress;
    @BindView(R.id.text_detail_address) CustomEditView edtDetailAddress;
    @BindView(R.id.input_detail_post_code) CustomEditView inputPostalCode;

    /**
     * Set only in onMapReady; updateAddressInfo dereferences it, so pin updates can only run after
     * the map is ready.
     */
    private GoogleMap map;
    /**
     * Created by the first updateAddressInfo call and only moved afterwards, so the map shows a
     * single pin.
     */
    private Marker marker;
    private PlaceDetectionClient placeDetectionClient;
    /**
     * Fallback position and label, used when no place is found, when permission is denied and when
     * saving without usable coordinates.
     */
    private LatLng defaultLocation = new LatLng(1.291254, 103.860841);
    private String defaultAddress = "Singapore";
    /**
     * The address being edited; null means nothing has been chosen yet, and
     * checkLocationPermission then falls through to the device location.
     */
    private AddressInfo addressInfo;
    /**
     * Loaded on the first save with an empty postal code and reused after that.
     */
    Animation aniShake;

    public static AddAddressFragment newInstance(AddressInfo addressInfo) {
        Bundle args = new Bundle();
        // Gson writes a null argument as the JSON literal null, which reads back as null in
        // onCreate, so a new address starts with addressInfo null.
        args.putString(ARG_ADDRESS_INFO, WCApp.GSON.toJson(addressInfo));
        AddAddressFragment fragment = new AddAddressFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            addressInfo = WCApp.GSON.fromJson(getArguments().getString(ARG_ADDRESS_INFO), AddressInfo.class);
        }
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_add_address;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Save requests are added to this CompositeSubscription, which is created anew each time
        // the view is built.
        subscription = new CompositeSubscription();
        setToolbarTitle(getString(R.string.add_address));
        // Registration lasts from here to onDestroyView; because the event is sticky, a selection
        // posted while this view was gone is delivered when it registers again.
        EventBus.getDefault().register(this);
        // On a rebuilt view, map may still be set from an earlier onMapReady, so the pin is
        // refreshed here; on the first build map is null and onMapReady does this instead.
        if (map != null) {
            checkLocationPermission();
        }
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map loads asynchronously and reports back through onMapReady.
        SupportMapFragment mapFragment = (SupportMapFragment) getChildFragmentManager().findFragmentById(R.id.map);
        mapFragment.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap map) {
        this.map = map;
        this.map.getUiSettings().setMapToolbarEnabled(false);
        // The map picker is seeded with the current address; if there is none yet, one is built
        // from the tapped point by reverse geocoding, or from the Singapore default when geocoding
        // returns null.
        this.map.setOnMapClickListener(latLng -> {
            if (addressInfo == null) {
                String[] addresses = Utility.getAddressDetails(getContext(), latLng);

                if (addresses != null) {
                    // The geocoding result is read as feature address, sub-address and country
                    // code, in that order.
                    String featureAddress = addresses[0];
                    String subAddress = addresses[1];
                    String countryCode = addresses[2];
                    String address = String.format("%s\n%s", featureAddress, subAddress);

                    addressInfo = new AddressInfo();
                    addressInfo.setLatitude(latLng.latitude);
                    addressInfo.setLongitude(latLng.longitude);
                    addressInfo.setAddress(address);
                    addressInfo.featureAddress = featureAddress;
                    addressInfo.subAddress = subAddress;
                    if (!TextUtils.isEmpty(countryCode)) {
                        // The country ID is set only when a country code came back; otherwise it
                        // stays unset.
                        addressInfo.setCountryId(Utility.getCountryIdFromCode(getContext(), countryCode));
                    }
                } else {
                    addressInfo = new AddressInfo();
                    addressInfo.setLatitude(defaultLocation.latitude);
                    addressInfo.setLongitude(defaultLocation.longitude);
                    addressInfo.setAddress(defaultAddress);
                }
            }
            getBaseActivity().pushFragment(AddressMapFragment.newInstance(addressInfo), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        });
        checkLocationPermission();
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onSelectAddressEvent(SelectAddressEvent event) {
        // Removing the sticky event stops it from being delivered again at the next registration.
        EventBus.getDefault().removeStickyEvent(event);
        // The picked address replaces the whole object, so the old ID and default flag are carried
        // over; keeping the ID makes the save an update rather than an add.
        String addressID = addressInfo != null ? addressInfo.getAddressID() : null;
        boolean isDefault = addressInfo != null && addressInfo.isDefault();
        addressInfo = event.addressInfo;
        addressInfo.setAddressID(addressID);
        addressInfo.setDefault(isDefault);
        updateAddressInfo(new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude()), String.format("%s\n%s", addressInfo.featureAddress, addressInfo.subAddress), addressInfo.getDetailAddress(), addressInfo.getPostalCode());
    }

    @OnClick(R.id.text_save)
    public void onSaveClick() {
        // Without a postal code, the field shakes, shows a red required hint, takes focus and
        // shows an error, and no request is sent.
        if(inputPostalCode.getText().toString().isEmpty()) {
            if(aniShake == null)
                aniShake = AnimationUtils.loadAnimation(getContext(), R.anim.ani_shake);
            inputPostalCode.startAnimation(aniShake);
            inputPostalCode.setHintTextColor(getResources().getColor(R.color.red_color));
            inputPostalCode.setHint(getResources().getString(R.string.required));
            inputPostalCode.requestFocus();
            inputPostalCode.setError(getString(R.string.please_fill_in_your_postal_code));
            return;
        }
        toggleLoading(true);
        AddressInfo addressInfo;
        // With no address, or with latitude and longitude both exactly 0, the default point and
        // label are saved with the first configured country; otherwise the field's own object is
        // edited in place.
        if (this.addressInfo == null || (this.addressInfo.getLatitude() == 0 && this.addressInfo.getLongitude() == 0)) {
            addressInfo = new AddressInfo();
            addressInfo.setLatitude(defaultLocation.latitude);
            addressInfo.setLongitude(defaultLocation.longitude);
            addressInfo.setAddress(defaultAddress);
            SettingInfo settingInfo = getSettingInfo();
            if (settingInfo != null && settingInfo.countries != null && settingInfo.countries.size() > 0) {
                addressInfo.setCountryId(settingInfo.countries.get(0).id);
            }
        } else {
            addressInfo = this.addressInfo;
            if(!TextUtils.isEmpty(this.addressInfo.featureAddress) && !TextUtils.isEmpty(this.addressInfo.subAddress)) {
                // Joins the two parts with a space, whereas the on-screen label uses a line break.
                addressInfo.setAddress(String.format("%s %s", this.addressInfo.featureAddress, this.addressInfo.subAddress));
            }
        }
        addressInfo.setPostalCode(inputPostalCode.getText().toString().trim());
        addressInfo.setDetailAddress(edtDetailAddress.getText().toString().trim());

        Observable<NetworkResponse<Boolean>> observable;
        // An empty address ID means the address is not stored yet, so it is added; any other ID
        // updates the existing record.
        if (TextUtils.isEmpty(addressInfo.getAddressID())) {
            observable = NetworkService.addDeliveryAddress(new AddAddressRequest(addressInfo));
        } else {
            observable = NetworkService.updateDeliveryAddress(new UpdateAddressRequest(addressInfo));
        }

        subscription.add(observable.subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
            @Override
            public void onNext(NetworkResponse<Boolean> response) {
                toggleLoading(false);
                // Only error code 0 closes the screen; any other code just hides the loader and
                // leaves the form open.
                if (response.errorCode == 0) {
                    requireActivity().onBackPressed();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                toggleLoading(false);
            }
        }));
    }

    private void checkLocationPermission() {
        // A stored address is shown directly only when both coordinates are non-zero and at least
        // one of the feature and sub-address parts is set. Otherwise, permission is requested and
        // the choice of what to show moves to onLocationPermissionGranted.
        if (addressInfo == null ||
                (addressInfo.getLatitude() == 0 || addressInfo.getLongitude() == 0) ||
                (TextUtils.isEmpty(addressInfo.featureAddress) && TextUtils.isEmpty(addressInfo.subAddress))) {
            requestLocationPermission();
        } else {
            updateAddressInfo(new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude()), String.format("%s\n%s", addressInfo.featureAddress, addressInfo.subAddress), addressInfo.getDetailAddress(), addressInfo.getPostalCode());
        }
    }

    private void requestLocationPermission() {
        RxPermissions rxPermissions = new RxPermissions(this);
        // The answer arrives asynchronously; a denial passes false.
        rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION)
                .subscribe(this::onLocationPermissionGranted);
    }

    private void onLocationPermissionGranted(boolean isGranted) {
        // An existing address is shown whatever the permission answer. With both coordinates
        // non-zero, it is geocoded again to refill its parts, giving an empty label if that fails.
        // If either coordinate is zero, the stored address string is shown at those coordinates.
        if (addressInfo != null) {
            LatLng latLng = new LatLng(addressInfo.getLatitude(), addressInfo.getLongitude());
            String address;
            if (addressInfo.getLatitude() != 0 && addressInfo.getLongitude() != 0) {
                String[] addresses = Utility.getAddressDetails(getContext(), latLng);
                if (addresses != null) {
                    addressInfo.featureAddress = addresses[0];
                    addressInfo.subAddress = addresses[1];
                    address = String.format("%s\n%s", addressInfo.featureAddress, addressInfo.subAddress);
                } else {
                    address = "";
                }
            } else {
                address = addressInfo.getAddress();
            }
            updateAddressInfo(latLng, address, addressInfo.getDetailAddress(), addressInfo.getPostalCode());
        } else {
            if (isGranted) {
                getCurrentLocation();
            } else {
                placeDefaultPinPoint();
            }
        }
    }

    @SuppressLint("MissingPermission")
    private void getCurrentLocation() {
        // The client is created on first use and kept for later calls.
        if (placeDetectionClient == null) {
            placeDetectionClient = Places.getPlaceDetectionClient(getContext());
        }
        toggleLoading(true);
        // The place lookup runs only when fine-location permission is held.
        if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        Task<PlaceLikelihoodBufferResponse> task = placeDetectionClient.getCurrentPlace(null);
        task.addOnCompleteListener(task1 -> {
            if(task1.isSuccessful()) {
                PlaceLikelihoodBufferResponse response = task1.getResult();
                if(response != null && response.getCount() > 0) {
                    // Takes the first entry in the likelihood buffer.
                    PlaceLikelihood placeLikelihood = response.get(0);
                    if (placeLikelihood != null) {
                        LatLng latLng = placeLikelihood.getPlace().getLatLng();
                        String[] addresses = Utility.getAddressDetails(getContext(), latLng);

                        // If geocoding fails, address stays null and addressInfo is left as it
                        // was, but the pin still moves to the place.
                        String address = null;
                        if (addresses != null) {
                            String featureAddress = addresses[0];
                            String subAddress = addresses[1];
                            String countryCode = addresses[2];
                            address = String.format("%s\n%s", featureAddress, subAddress);

                            addressInfo = new AddressInfo();
                            addressInfo.setLatitude(latLng.latitude);
                            addressInfo.setLongitude(latLng.longitude);
                            addressInfo.setAddress(address);
                            addressInfo.featureAddress = featureAddress;
                            addressInfo.subAddress = subAddress;
                            if (!TextUtils.isEmpty(countryCode)) {
                                addressInfo.setCountryId(Utility.getCountryIdFromCode(getContext(), countryCode));
                            }
                        }

                        // Passing an empty postcode clears the postal field, and a null detail
                        // keeps whatever detail text is already there.
                        updateAddressInfo(latLng, address, null, "");
                    }
                    // The buffer has to be released once its entries have been read.
                    response.release();
                } else {
                    // An empty result or a failed task falls back to the default pin.
                    placeDefaultPinPoint();
                }
            } else {
                placeDefaultPinPoint();
            }
        });
    }

    private void placeDefaultPinPoint() {
        updateAddressInfo(defaultLocation, defaultAddress, null, "");
    }

    /**
     * Adds or moves the single marker, centres the camera on it and fills the address label and
     * postal code. The detail field is overwritten only when non-empty, and the loader is hidden,
     * so each pin path ends with loading off.
     */
    private void updateAddressInfo(LatLng latLng, String address, String addressDetail, String postCode) {
        if (marker == null) {
            marker = map.addMarker(new MarkerOptions()
                    .position(latLng)
                    .title(null)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_pin_point))
            );
        } else {
            marker.setPosition(latLng);
        }
        map.moveCamera(CameraUpdateFactory.newLatLng(latLng));

        textAddress.setText(address);
        if (Utility.isNotEmpty(addressDetail)) {
            edtDetailAddress.setText(addressDetail);
        }
        inputPostalCode.setText(postCode);

        toggleLoading(false);
    }
}
