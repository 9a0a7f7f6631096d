/*
 * Shows the grand total passed in, loads the payment methods for the host's booking and lists them
 * by name; tapping one sets it on the order, then moves to the detail screen. The host activity
 * must implement OnDeliveryPayment3rdContact: it supplies the booking id for both requests and
 * receives the next screen. Both requests are added to one CompositeSubscription and show the
 * loading indicator while they run.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Parser.PaymentMethodDetail;
import com.project.WhiteCoat.Parser.request.SetPaymentMethodRequest;
import com.project.WhiteCoat.Parser.response.setPaymentMethod.SetPaymentServer;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

/**
 * The amount to pay for a third-party order and the payment methods offered for it; picking one
 * sets it on the order and shows how to pay.
 */
public class PaymentMethod3rdFragment extends BaseFragmentNew {
    /**
     * Keys shared by newInstance and the reads in onViewCreated and setPaymentMethod.
     */
    private static final String ARG_CUSTOMER_ID = "CUSTOMER_ID";
    private static final String ARG_GRAND_TOTAL = "GRAND_TOTAL";

    public static PaymentMethod3rdFragment newInstance(int customerId, double grandTotal) {
        Bundle args = new Bundle();
        args.putInt(ARG_CUSTOMER_ID, customerId);
        args.putDouble(ARG_GRAND_TOTAL, grandTotal);
        PaymentMethod3rdFragment fragment = new PaymentMethod3rdFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_payment_method_3rd;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A new CompositeSubscription is made each time the view is created, so requests started
        // by an earlier view are not in it.
        subscription = new CompositeSubscription();
        setToolbarTitle(getString(R.string.payment_method));
        ((TextView) view.findViewById(R.id.payment_method_tvTotal)).setText(
                Utility.getMoneyFormatted(getArguments().getDouble(ARG_GRAND_TOTAL)));

        // The cast throws ClassCastException if the host does not implement
        // OnDeliveryPayment3rdContact.
        OnDeliveryPayment3rdContact activity = (OnDeliveryPayment3rdContact) getActivity();
        ListView lvMethods = view.findViewById(R.id.payment_method_list);
        // doOnSubscribe shows the loader when the request starts, and doOnTerminate hides it on
        // both success and error; unsubscribing before either one skips doOnTerminate.
        subscription.add(NetworkService.getPaymentMethods(activity.getBookingId())
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<List<PaymentMethodDetail>>() {
                    @Override
                    public void onNext(List<PaymentMethodDetail> methods) {
                        // Names are listed in the order the methods arrive, so a row's position
                        // indexes straight into methods.
                        List<String> names = new ArrayList<>();
                        for (PaymentMethodDetail method : methods) {
                            names.add(method.name);
                        }
                        lvMethods.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, names));
                        // The listener captures this response's list, and a later response
                        // replaces the adapter and the listener together, so positions stay in
                        // step.
                        lvMethods.setOnItemClickListener((parent, row, position, id) -> setPaymentMethod(activity, methods.get(position)));
                    }
                }));
    }

    private void setPaymentMethod(OnDeliveryPayment3rdContact activity, PaymentMethodDetail method) {
        // The method is sent by its code, not its display name; a missing customer id reads as 0
        // from getInt.
        SetPaymentMethodRequest request = new SetPaymentMethodRequest(getArguments().getInt(ARG_CUSTOMER_ID), method.code);
        subscription.add(NetworkService.setPaymentMethod(request, activity.getBookingId())
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<SetPaymentServer>() {
                    @Override
                    public void onNext(SetPaymentServer server) {
                        // The detail screen takes its method code from the server's response, not
                        // from the method that was tapped.
                        activity.pushFragment(PaymentDetail3rdFragment.newInstance(server.getPaymentMethodCode()),
                                Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
                    }
                }));
    }
}
