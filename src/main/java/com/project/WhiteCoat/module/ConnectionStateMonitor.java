package com.project.WhiteCoat.module;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;

import androidx.lifecycle.LiveData;

/**
 * Tells its observers whether the device is connected: true when a network comes up, false when
 * it is lost. The current state is given as soon as an observer becomes active.
 */
public class ConnectionStateMonitor extends LiveData<Boolean> {
    private final ConnectivityManager connectivityManager;
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(Network network) {
            // postValue, not setValue: network callbacks run off the main thread.
            postValue(true);
        }

        @Override
        public void onLost(Network network) {
            postValue(false);
        }
    };

    public ConnectionStateMonitor(Context context) {
        // The application context, so the monitor keeps no activity alive.
        connectivityManager = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    protected void onActive() {
        super.onActive();
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        // Set at once on the main thread, so a new observer gets the current state before any
        // callback.
        setValue(info != null && info.isConnected());
        connectivityManager.registerDefaultNetworkCallback(networkCallback);
    }

    @Override
    protected void onInactive() {
        super.onInactive();
        // Registering the same callback twice throws, so each onActive needs this unregister.
        connectivityManager.unregisterNetworkCallback(networkCallback);
    }
}
