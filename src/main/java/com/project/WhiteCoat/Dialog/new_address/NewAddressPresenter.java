/*
 * Sends add and update delivery-address requests to the network and reports each result back to
 * the view it was built with. Both methods follow the same path: the request becomes an observable
 * from NetworkService, loading is shown on subscribe and hidden on termination or unsubscribe, and
 * only onNext is forwarded to the view. Each subscription is handed to the shared RxDisposeManager
 * instance.
 */
package com.project.WhiteCoat.Dialog.new_address;

import com.project.WhiteCoat.Parser.request.AddAddressRequest;
import com.project.WhiteCoat.Parser.request.UpdateAddressRequest;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

public class NewAddressPresenter implements NewAddressContact.Presenter {

    /**
     * Set once in the constructor and called from the subscriber callbacks, so it must be non-null
     * before either request method runs.
     */
    NewAddressContact.View mView;

    public NewAddressPresenter(NewAddressContact.View view) {
        mView = view;
    }

    @Override
    public void onInsertNewAddress(AddAddressRequest addAddressRequest) {
        RxDisposeManager.instance.add(
                NetworkService.addDeliveryAddress(addAddressRequest)
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                            @Override
                            public void onNext(NetworkResponse<Boolean> booleanNetworkResponse) {
                                mView.onInsertAddressSuccess(booleanNetworkResponse);
                            }
                        })
        );
    }

    @Override
    public void onUpdateAddress(UpdateAddressRequest updateAddressRequest) {

        RxDisposeManager.instance.add(
                NetworkService.updateDeliveryAddress(updateAddressRequest)
                        .doOnSubscribe(() -> mView.onToggleLoading(true))
                        .doOnTerminate(() -> mView.onToggleLoading(false))
                        .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                        .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                            @Override
                            public void onNext(NetworkResponse<Boolean> booleanNetworkResponse) {
                                mView.onUpdateAddressSuccess(booleanNetworkResponse);
                            }
                        })
        );

    }
}
