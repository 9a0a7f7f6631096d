/*
 * Resolves the device's current place for a caller. getInstance hands out one shared object bound
 * to the most recent activity. getCurrentLocation checks the fine-location permission, starts a
 * high-accuracy update request, then reads the fused client's last known location and turns it
 * into a PlaceModel through Utility.getPlaceModel. Results come back asynchronously through
 * OnLocationListener, where onDenied covers a missing permission as well as an absent location or
 * place.
 */
package com.project.WhiteCoat.module.location;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.model.LatLng;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.module.location.model.PlaceModel;

public class LocationManager {
    /**
     * Volatile so that the double-checked locking in getInstance lets other threads see the object
     * only after it is fully built.
     */
    private static volatile LocationManager locationManager;

    private final FusedLocationProviderClient fusedLocationClient;
    /**
     * Only setActivity writes this field. An instance built with the public constructor therefore
     * needs setActivity before getCurrentLocation, which reads it for the permission check and the
     * place lookup.
     */
    private Activity mActivity;

    public interface OnLocationListener {
        void onPlaceDetail(PlaceModel place);
        /**
         * Empty by default, so a listener that implements only onPlaceDetail simply hears nothing
         * on failure.
         */
        default void onDenied(){}
    }

    public static LocationManager getInstance(Activity activity){
        if(locationManager == null){
            synchronized (LocationManager.class){
                if(locationManager == null){
                    locationManager = new LocationManager(activity);
                }
            }
        }
        // Runs on every call, so the shared instance always uses the latest caller's activity,
        // while the location client stays tied to the activity from the first call.
        locationManager.setActivity(activity);
        return locationManager;
    }

    public void setActivity(Activity targetActivity) {
        mActivity = targetActivity;
    }

    public LocationManager(Activity activity) {
        fusedLocationClient = LocationServices.getFusedLocationProviderClient(activity);
    }

    public void getCurrentLocation(LocationManager.OnLocationListener listener){
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        // Updates are only requested to refresh the last known location; results are ignored
        LocationCallback locationCallback = new LocationCallback() {
            @Override
            public void onLocationResult(LocationResult locationResult) {
                fusedLocationClient.removeLocationUpdates(this);
            }
        };

        if(ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED){
            listener.onDenied();
        }else{
            // The callback removes itself after its first result, so calls do not leave update
            // requests registered with the client.
            fusedLocationClient.requestLocationUpdates(locationRequest,
                    locationCallback,
                    null /* Looper */);
            // Only a non-null location that Utility.getPlaceModel maps to a non-null place reaches
            // onPlaceDetail; a null at either step ends in onDenied.
            fusedLocationClient.getLastLocation().addOnSuccessListener(location -> {
                if(location != null){
                    PlaceModel placeModel = Utility.getPlaceModel(mActivity, new LatLng(location.getLatitude(), location.getLongitude()));
                    if(placeModel != null){
                        listener.onPlaceDetail(placeModel);
                    }else{
                        listener.onDenied();
                    }
                }else{
                    listener.onDenied();
                }
            });
        }
    }
}
