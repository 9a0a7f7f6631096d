/*
 * Contract between the address book screen and its presenter: the presenter fetches, deletes and
 * updates delivery addresses and the detected location, and reports each result back through the
 * matching View callback.
 */
package com.project.WhiteCoat.Fragment.address_book;

import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;

import java.util.List;

public class AddressBookContact {
    public interface View extends BaseView {

        void onGetListAddressSuccess(List<AddressInfo> data);

        void onUpdateAddressSuccess(String message);

        void onUpdateLocationSuccess(LocationAddress location);
    }

    public interface Presenter extends BasePresenter {
        void onGetListAddress();

        void onDeleteAddress(AddressInfo addressInfo);

        void onUpdateAddress(AddressInfo addressInfo);

        void onUpdateLocation(LocationAddress location);
    }
}
