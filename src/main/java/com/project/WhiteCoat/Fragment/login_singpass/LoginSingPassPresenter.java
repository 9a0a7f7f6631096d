/*
 * Fetches the MyInfo response for a URL through NetworkService and passes each result to the view.
 * The view's loading state is switched on at subscription and off when the request ends or is
 * unsubscribed.
 */
package com.project.WhiteCoat.Fragment.login_singpass;

import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

public class LoginSingPassPresenter implements LoginSingPassContact.Presenter {
    /**
     * The view is set once in the constructor, and every callback below runs against it.
     */
    LoginSingPassContact.View mView;

    public LoginSingPassPresenter(LoginSingPassContact.View view) {
        this.mView = view;
    }

    @Override
    public void onGetMyInfo(String myinfoUrl) {
        // The subscription is registered with the shared RxDisposeManager so it can be disposed
        // outside this presenter. Both the unsubscribe and terminate hooks turn loading off, so
        // either way the indicator ends hidden.
        RxDisposeManager.instance.add(
                NetworkService.getMyInfo(myinfoUrl)
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse<MyInfoResponse>>() {
                            @Override
                            public void onNext(NetworkResponse<MyInfoResponse> myInfoResponseNetworkResponse) {
                                // The view is called before the base onNext, so it sees every
                                // response whatever its errorCode and does all the branching
                                // itself.
                                mView.onGetMyInfoSuccess(myInfoResponseNetworkResponse);
                                super.onNext(myInfoResponseNetworkResponse);
                            }
                        })
        );
    }
}
