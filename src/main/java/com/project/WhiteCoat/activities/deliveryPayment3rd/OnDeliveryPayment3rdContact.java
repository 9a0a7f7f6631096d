/*
 * Callbacks through which delivery-payment screens drive their host, implemented by
 * DeliveryPayment3rdActivity: pushing screens, updating the address, starting and stopping booking
 * watches, controlling back navigation, finishing, and reading the booking id and latest payment
 * response.
 */
package com.project.WhiteCoat.activities.deliveryPayment3rd;

import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;

public interface OnDeliveryPayment3rdContact {
    void pushFragment(Fragment fragment, Constants.TransitionType transitionType);

    void onUpdateAddress(AddressInfo addressInfo);

    void onStartCheckPayment();

    void onStopCheckReactive();

    void onStopCheckPayment();

    void onStartCheckReactive();

    void onBacktoSelectMeds(String bookingId);

    void onShowBack(boolean isAllowBack);

    void onFinish();

    String getBookingId();

    SetPaymentServer getSetPaymentServer();

    void checkShowBackMenu();
}
