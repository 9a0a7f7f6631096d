/*
 * Presenter that runs each address book action as a NetworkService request and reports the outcome
 * to the view. Every method follows the same pattern: it shows the view's loading state on
 * subscribe and hides it on terminate or unsubscribe, then registers the subscription with
 * RxDisposeManager.instance. Results reach the view from onNext. A delete does not report to the
 * view directly; it reloads the whole list. A location update reports success only when errorCode
 * is 0.
 */
package com.project.WhiteCoat.Fragment.address_book;

import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.request.UpdateAddressRequest;
import com.project.WhiteCoat.Parser.response.address.AddressResponse;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

public class AddressBookPresenter implements AddressBookContact.Presenter {


    /**
     * The only view this presenter reports to, fixed at construction; every request callback calls
     * into it.
     */
    AddressBookContact.View mView;

    public AddressBookPresenter(AddressBookContact.View mView) {
        this.mView = mView;
    }

    @Override
    public void onGetListAddress() {
        // Hiding the loader on both terminate and unsubscribe clears it whether the request
        // finishes, fails or is disposed.
        RxDisposeManager.instance.add(NetworkService.getDeliveryAddress()
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<AddressResponse>() {
                    @Override
                    public void onNext(AddressResponse addressResponse) {
                        // A null response skips the view update, so the list on screen stays as it
                        // was.
                        if (addressResponse != null) {
                            mView.onGetListAddressSuccess(addressResponse.getDeliveryAddress());
                        }
                        // Handing the response on to SubscriberImpl happens after the view has
                        // been updated.
                        super.onNext(addressResponse);
                    }
                }));
    }

    @Override
    public void onDeleteAddress(AddressInfo addressInfo) {
        RxDisposeManager.instance.add(NetworkService.deleteDeliveryAddress(addressInfo)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                    @Override
                    public void onNext(NetworkResponse<Boolean> response) {
                        // After a delete, the full list is fetched again instead of removing one
                        // row locally, so the view redraws from server data.
                        onGetListAddress();
                        super.onNext(response);
                    }
                }));
    }

    @Override
    public void onUpdateAddress(AddressInfo addressInfo) {
        // The address is wrapped in an UpdateAddressRequest before it is sent.
        UpdateAddressRequest request = new UpdateAddressRequest(addressInfo);
        RxDisposeManager.instance.add(NetworkService.updateDeliveryAddress(request)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
                    @Override
                    public void onNext(NetworkResponse<Boolean> response) {
                        // The view gets the server's message text rather than the updated address.
                        mView.onUpdateAddressSuccess(response.message);
                        super.onNext(response);
                    }
                }));
    }

    @Override
    public void onUpdateLocation(LocationAddress request) {
        RxDisposeManager.instance.add(NetworkService.updateLocationDetection(request)
                .doOnSubscribe(() -> mView.onToggleLoading(true))
                .doOnTerminate(() -> mView.onToggleLoading(false))
                .doOnUnsubscribe(() -> mView.onToggleLoading(false))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        // errorCode 0 counts as success; any other code reaches SubscriberImpl
                        // without a view callback.
                        if(response.errorCode == 0){
                            // The view receives the location it sent, not data from the response.
                            mView.onUpdateLocationSuccess(request);
                        }
                        super.onNext(response);
                    }
                }));
    }
}
