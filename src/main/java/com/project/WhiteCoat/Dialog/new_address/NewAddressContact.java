/*
 * Defines the contract between the add/update address dialog's presenter and its view: the
 * presenter takes an add or update request, and the view receives the matching boolean network
 * response when that call delivers a result.
 */
package com.project.WhiteCoat.Dialog.new_address;

import com.project.WhiteCoat.Parser.request.AddAddressRequest;
import com.project.WhiteCoat.Parser.request.UpdateAddressRequest;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.network.model.NetworkResponse;

public class NewAddressContact {
    public interface Presenter extends BasePresenter {
        void onInsertNewAddress(final AddAddressRequest addAddressRequest);

        void onUpdateAddress(final UpdateAddressRequest updateAddressRequest);
    }

    public interface View extends BaseView {
        void onInsertAddressSuccess(NetworkResponse<Boolean> response);

        void onUpdateAddressSuccess(NetworkResponse<Boolean> response);
    }
}
