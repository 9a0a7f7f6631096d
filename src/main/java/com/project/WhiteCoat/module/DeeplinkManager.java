/*
 * Keeps one process-wide pending deep-link profile and turns it into a server request. A caller
 * stores the parsed DeeplinkInfo with setDeeplinkProfile, then later calls addProfileByDeeplink.
 * That call sends the profile's active code and reports the response through
 * OnInsertProfileListener. After the request succeeds or fails, the pending profile is cleared, so
 * a later call does nothing until a new profile is stored.
 */
package com.project.WhiteCoat.module;

import android.content.Context;

import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import java.util.List;

public class DeeplinkManager {
    private static volatile DeeplinkManager instance;

    private DeeplinkInfo deeplinkProfile;


    public interface OnInsertProfileListener {
        void onInsertSuccess(NetworkResponse<List<String>> response, String code);
    }

    /**
     * Double-checked locking: the volatile field makes the instance built inside the lock visible
     * to threads that take the unlocked fast path.
     */
    public static DeeplinkManager getInstance() {
        if(instance == null) {
            synchronized (DeeplinkManager.class) {
                if(instance == null)
                    instance = new DeeplinkManager();
            }
        }
        return instance;
    }

    public void setDeeplinkProfile(DeeplinkInfo deeplinkProfile) {
        this.deeplinkProfile = deeplinkProfile;
    }

    public DeeplinkInfo getDeeplinkProfile() {
        return deeplinkProfile;
    }

    public void addProfileByDeeplink(Context context, OnInsertProfileListener listener) {
        // With no pending profile, nothing is sent and the listener is never called. The
        // subscription is registered with RxDisposeManager.instance.
        if(deeplinkProfile != null)
            RxDisposeManager.instance.add(NetworkService.addConsultProfileSingtel(context, deeplinkProfile.getActiveCode())
                    .subscribe(new SubscriberImpl<NetworkResponse<List<String>>>() {
                        @Override
                        public void onNext(NetworkResponse<List<String>> consultHistoryResponseNetworkResponse) {
                            // The active code is read before the field is cleared on the next
                            // line; reversing them would dereference null.
                            listener.onInsertSuccess(consultHistoryResponseNetworkResponse, deeplinkProfile.getActiveCode());
                            deeplinkProfile = null;
                            super.onNext(consultHistoryResponseNetworkResponse);
                        }

                        @Override
                        public void onError(Throwable e) {
                            // On failure the listener is not called, but the profile is still
                            // dropped, so a failed code is not retried automatically.
                            super.onError(e);
                            deeplinkProfile = null;
                        }
                    }));
    }
}
