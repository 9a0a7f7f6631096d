/*
 * Sends three account requests through NetworkService and passes each result to the OTP view.
 * Every method wraps its call the same way. Subscribing turns the view's loading indicator on, and
 * ending or unsubscribing turns it off. The subscription is handed to RxDisposeManager.instance.
 * Each result reaches a view callback before SubscriberImpl's own onNext runs.
 */
package com.project.WhiteCoat.Fragment.otp;

import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.request.ActivateAccountRequest;
import com.project.WhiteCoat.network.request.UpdateProfileSingPassRequest;

import org.json.JSONObject;

public class OTPPresenter implements OTPContact.Presenter{

    /**
     * Held for the presenter's whole lifetime; every hook and callback below calls it directly,
     * with no null check.
     */
    OTPContact.View mView;
    public OTPPresenter(OTPContact.View view) {
        this.mView = view;
    }

    @Override
    public void onVerifyOTPSingPass(UpdateProfileSingPassRequest request) {

        RxDisposeManager.instance.add(NetworkService.updateProfileSingPass(request).doOnSubscribe(() -> {
            mView.onToggleLoading(true);
        }).doOnUnsubscribe(() -> {
            mView.onToggleLoading(false);
        }).doOnTerminate(() -> {
            mView.onToggleLoading(false);
        }).subscribe(new SubscriberImpl<Object>() {
            @Override
            public void onNext(Object object) {
                // Unlike the other two methods, every emitted value is forwarded here, null
                // included.
                mView.onActivateAccountSuccess(object);
                super.onNext(object);
            }
        }));

    }

    public void onUpdateProfileInfo(JSONObject request) {

        RxDisposeManager.instance.add(NetworkService.updateProfileInfo(request).doOnSubscribe(() -> {
            mView.onToggleLoading(true);
        }).doOnUnsubscribe(() -> {
            mView.onToggleLoading(false);
        }).doOnTerminate(() -> {
            mView.onToggleLoading(false);
        }).subscribe(new SubscriberImpl<Object>() {
            @Override
            public void onNext(Object object) {
                // A null result skips the success callback but still reaches super.onNext.
                if (object != null)
                mView.onUpdateProfileSuccess(object);
                super.onNext(object);
            }
        }));
    }

    public void onActivateAccount(ActivateAccountRequest request) {
        RxDisposeManager.instance.add(NetworkService.activateAccount(request).doOnSubscribe(() -> {
            mView.onToggleLoading(true);
        }).doOnUnsubscribe(() -> {
            mView.onToggleLoading(false);
        }).doOnTerminate(() -> {
            mView.onToggleLoading(false);
        }).subscribe(new SubscriberImpl<Object>() {
            @Override
            public void onNext(Object object) {
                if (object != null)
                mView.onActivateAccountSuccess(object);

                super.onNext(object);
            }
        }));
    }

}
