// Stand-in for com.tbruyelle.rxpermissions3 (RxPermissions): asks Android's own runtime permission API through a headless fragment and answers with an RxJava 3 Observable.
package com.tbruyelle.rxpermissions3;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.subjects.PublishSubject;

public class RxPermissions {
    private static final String TAG = "RxPermissionsRequest";

    private final Fragment host;

    public RxPermissions(@NonNull Fragment fragment) {
        this.host = fragment;
    }

    /**
     * Emits once: true when every permission is granted (at once if they already are), false when
     * any is denied; then completes.
     */
    public Observable<Boolean> request(String... permissions) {
        if (allGranted(permissions)) {
            return Observable.just(true);
        }
        // Adds a new request fragment on every subscription, unlike the library, which keeps one
        // fragment per host.
        return Observable.defer(() -> {
            RequestFragment fragment = new RequestFragment();
            fragment.permissions = permissions;
            FragmentManager manager = host.getChildFragmentManager();
            manager.beginTransaction().add(fragment, TAG).commitNow();
            return fragment.result;
        });
    }

    private boolean allGranted(String[] permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(host.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /**
     * Asks when created and removes itself once answered. A copy re-created by the system has no
     * request and removes itself at once.
     */
    public static class RequestFragment extends Fragment {
        private static final int REQUEST_CODE = 42;
        String[] permissions;
        final PublishSubject<Boolean> result = PublishSubject.create();

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions == null) {
                getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
                return;
            }
            requestPermissions(permissions, REQUEST_CODE);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, @NonNull String[] names, @NonNull int[] grantResults) {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            boolean granted = grantResults.length > 0;
            for (int grantResult : grantResults) {
                granted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            result.onNext(granted);
            result.onComplete();
        }
    }
}
