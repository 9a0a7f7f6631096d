/*
 * Pairs the pre-consultation address dialog with its presenter. The presenter's update and insert
 * methods answer through onUpdateSuccess, and onGetAddressDefault answers through
 * onGetDefaultAddressSuccess only when a default address is found.
 */
package com.project.WhiteCoat.Fragment.preconsult_address;

import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.request.AddAddressRequest;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;

public class PreConsultAddressContact {

    interface View extends BaseView {
        public void onUpdateSuccess(LocationAddress locationAddress);
        public void onGetDefaultAddressSuccess(AddressInfo addressInfo);
    }

    interface Presenter extends BasePresenter {
        public void onUpdateLocationOnly(LocationAddress request);
        public void onUpdateLocationAndInsertAddress(AddressInfo addressInfo, LocationAddress request);
        public void onGetAddressDefault();
        /**
         * Also called by the presenter itself once a location update succeeds.
         */
        public void onInsertNewAddress(AddAddressRequest request, LocationAddress locationAddress);
    }
}
