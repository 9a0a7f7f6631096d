package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;

/**
 * Tells the member to complete the payment with the chosen method and waits: while the screen is
 * shown the host follows the booking, and moves on once the payment is made or cancelled.
 */
public class PaymentDetail3rdFragment extends BaseFragmentNew {
    /**
     * The method code as returned by the server is shown as-is, not as a display name.
     */
    private static final String ARG_PAYMENT_METHOD_CODE = "PAYMENT_METHOD_CODE";

    public static PaymentDetail3rdFragment newInstance(String paymentMethodCode) {
        Bundle args = new Bundle();
        args.putString(ARG_PAYMENT_METHOD_CODE, paymentMethodCode);
        PaymentDetail3rdFragment fragment = new PaymentDetail3rdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_payment_detail_3rd;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.payment_method));
        ((TextView) view.findViewById(R.id.payment_detail_tvMethod)).setText(getArguments().getString(ARG_PAYMENT_METHOD_CODE));
    }

    @Override
    public void onResume() {
        // The host must implement OnDeliveryPayment3rdContact. Checking runs only while this
        // screen is resumed.
        super.onResume();
        ((OnDeliveryPayment3rdContact) getActivity()).onStartCheckPayment();
    }

    @Override
    public void onPause() {
        ((OnDeliveryPayment3rdContact) getActivity()).onStopCheckPayment();
        // Checking stops whenever the screen is covered or the app goes to the background, and
        // starts again in onResume.
        super.onPause();
    }
}
