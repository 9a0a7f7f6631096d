/*
 * Carries out the dialog's address requests through NetworkService and reports back to the view.
 * Each call shows the loading indicator while it runs and registers its subscription with
 * RxDisposeManager.instance. Saving a new address is a chain: onUpdateLocationAndInsertAddress
 * first updates the detected location and, on success, calls onInsertNewAddress. The answer to
 * that call closes the dialog through onUpdateSuccess. onGetAddressDefault only reports the
 * backend's default delivery address.
 */
package com.project.WhiteCoat.Fragment.preconsult_address;

import android.content.Context;

import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.request.AddAddressRequest;
import com.project.WhiteCoat.Parser.response.address.AddressResponse;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import java.util.List;

public class PreConsultAddressPresenter implements PreConsultAddressContact.Presenter {

    PreConsultAddressContact.View mView;
    /**
     * Used only to read the alert title and to build insert requests from a location.
     */
    Context context;
    public PreConsultAddressPresenter(Context context, PreConsultAddressContact.View view) {
        this.context = context;
        this.mView = view;
    }

    @Override
    public void onUpdateLocationOnly(LocationAddress request) {
        // Sends only the location update; no delivery address is added.
        RxDisposeManager.instance.add(NetworkService.updateLocationDetection(request).doOnSubscribe(() -> {
            mView.onToggleLoading(true);
        }).doOnTerminate(() -> {
            mView.onToggleLoading(false);
        }).doOnUnsubscribe(() -> {
            mView.onToggleLoading(false);
        }).subscribe(new SubscriberImpl<NetworkResponse>() {
            @Override
            public void onNext(NetworkResponse networkResponse) {
                // An errorCode of zero means success, and the view gets back the same location it
                // sent; any other code shows the server message in an alert.
                if(networkResponse.errorCode == 0) {
                    mView.onUpdateSuccess(request);
                }else{
                    mView.onShowDialogOK(context.getString(R.string.alert),networkResponse.message);
                }
                super.onNext(networkResponse);
            }

            @Override
            public void onError(Throwable e) {
                // A failed request shows the exception message in an alert and leaves the dialog
                // open.
                mView.onShowDialogOK(context.getString(R.string.alert),e.getMessage());
                super.onError(e);
            }
        }));
    }

    @Override
    public void onUpdateLocationAndInsertAddress(AddressInfo addressInfo, LocationAddress request) {
        RxDisposeManager.instance.add(NetworkService.updateLocationDetection(request).doOnSubscribe(() -> {
            mView.onToggleLoading(true);
        }).doOnTerminate(() -> {
            mView.onToggleLoading(false);
        }).doOnUnsubscribe(() -> {
            mView.onToggleLoading(false);
        }).subscribe(new SubscriberImpl<NetworkResponse>() {
            @Override
            public void onNext(NetworkResponse networkResponse) {
                if(networkResponse.errorCode == 0) {

                    // With a default address from the backend, that record is updated from the
                    // location and sent; otherwise the request is built from the location alone.
                    if(addressInfo != null) {
                        addressInfo.updateFromLocalAddress(context,request);
                        AddAddressRequest addAddressRequest = new AddAddressRequest(addressInfo);
                        onInsertNewAddress(addAddressRequest,request);
                    }else{
                        AddAddressRequest addAddressRequest = new AddAddressRequest(context,request);
                        onInsertNewAddress(addAddressRequest, request);
                    }
                }else{
                    mView.onShowDialogOK(context.getString(R.string.alert),networkResponse.message);
                }
                super.onNext(networkResponse);
            }

            @Override
            public void onError(Throwable e) {
                // Here the superclass handles the error before the alert is shown, the reverse of
                // the order in onUpdateLocationOnly.
                super.onError(e);
                mView.onShowDialogOK(context.getString(R.string.alert),e.getMessage());
            }
        }));
    }

    @Override
    public void onGetAddressDefault() {
        RxDisposeManager.instance.add(NetworkService.getDeliveryAddress().doOnSubscribe(() -> {
            mView.onToggleLoading(true);
        }).doOnTerminate(() -> {
            mView.onToggleLoading(false);
        }).doOnUnsubscribe(() -> {
            mView.onToggleLoading(false);
        }).subscribe(new SubscriberImpl<AddressResponse>() {
            @Override
            public void onNext(AddressResponse addressResponse) {
                // The first address flagged as default is reported; with no default, or a null
                // response, the view gets no callback and its form stays empty.
                if (addressResponse != null) {
                    List<AddressInfo> deliveryAddress = addressResponse.getDeliveryAddress();
                    for (AddressInfo addressInfo : deliveryAddress) {
                        if (addressInfo.isDefault()) {
                            mView.onGetDefaultAddressSuccess(addressInfo);
                            break;
                        }
                    }
                }
                super.onNext(addressResponse);
            }
        }));
    }

    @Override
    public void onInsertNewAddress(AddAddressRequest request, LocationAddress locationAddress) {
        RxDisposeManager.instance.add(NetworkService.addDeliveryAddressWithoutError(request).doOnSubscribe(() -> {
            mView.onToggleLoading(true);
        }).doOnTerminate(() -> {
            mView.onToggleLoading(false);
        }).doOnUnsubscribe(() -> {
            mView.onToggleLoading(false);
        }).subscribe(new SubscriberImpl<NetworkResponse<Boolean>>() {
            @Override
            public void onNext(NetworkResponse<Boolean> response) {
                // Any emitted response closes the dialog with the local location; the Boolean
                // result inside it is not checked.
                mView.onUpdateSuccess(locationAddress);
            }
        }));
    }
}
