/*
 * Shows a fixed booking-cancellation layout under the medication-delivery-details toolbar title.
 * While the fragment is started, it asks the hosting DeliveryPayment3rdActivity to run its
 * reactive check and passes false to onShowBack. It stops that check on onStop.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;

public class BookingCancellation extends BaseFragmentNew {

    /**
     * Cached activity contact; filled lazily by getActivityContact.
     */
    OnDeliveryPayment3rdContact activityInterface;

    public BookingCancellation() {
        // Required empty public constructor
    }

    public static BookingCancellation newInstance() {
        BookingCancellation fragment = new BookingCancellation();
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_booking_cancellation;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.confirm_medication_delivery_details));
    }

    @Override
    public void onStart() {
        super.onStart();
        // This is null when the host is not a DeliveryPayment3rdActivity, and then onStart does
        // nothing extra.
        if(getActivityContact() != null){
            getActivityContact().onStartCheckReactive();
            getActivityContact().onShowBack(false);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Ends the check begun in onStart, so each start is paired with a stop.
        if(getActivityContact() != null) getActivityContact().onStopCheckReactive();
    }

    private OnDeliveryPayment3rdContact getActivityContact(){
        // The cast runs only after the instanceof check; once cached, the reference is reused
        // without checking again.
        if(activityInterface == null && getActivity() instanceof DeliveryPayment3rdActivity) activityInterface = (OnDeliveryPayment3rdContact) getActivity();
        return activityInterface;
    }
}
