/*
 * Lets the user choose a courier for a checkout, then opens the order confirmation screen. It
 * loads courier data for the CheckoutRequest held in the arguments. When shipping methods exist it
 * shows numbered merchants and selectable couriers, and otherwise it shows an empty layout with
 * its own next button. Both the courier click and that button build a SetShippingMethodRequest and
 * push ConfirmOrder3rdFragment. The empty-state button sends shipping and merchant id 0. Both
 * navigation paths read checkoutData and checkoutRequest, which the load stores.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.CourierItem;
import com.project.WhiteCoat.Adapter.item.FlexibleSimpleItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Parser.CheckoutData;
import com.project.WhiteCoat.Parser.Merchant;
import com.project.WhiteCoat.Parser.ShippingMethod;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.request.SetShippingMethodRequest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class CourierFragment extends BaseFragmentNew implements CourierItem.Listener {
    private static final String CHECKOUT_REQUEST = "checkout_request";
    @BindView(R.id.rcv_pharmacy)
    RecyclerView rcvPharmacy;
    @BindView(R.id.rcv_courier)
    RecyclerView rcvCourier;
    @BindView(R.id.btn_courier_empty_next)
    PrimaryButton btnEmptyNext;
    @BindView(R.id.rl_courier_empty)
    LinearLayout rlCourierEmpty;
    @BindView(R.id.ln_choose_courier)
    LinearLayout lnChooseCourier;

    /**
     * Latest server reply, set in onLoadData. It is read by setupRecycler and by both navigation
     * paths.
     */
    private CheckoutData checkoutData;
    private FlexibleAdapter<AbstractFlexibleItem> pharmacyAdapter;
    private FlexibleAdapter<AbstractFlexibleItem> courierAdapter;
    private RecyclerView.SmoothScroller smoothScroller;
    /**
     * Kept from the arguments so navigateToConfirmOrder can copy its booking id.
     */
    private CheckoutRequest checkoutRequest;

    public static CourierFragment newInstance(CheckoutRequest checkoutRequest) {
        CourierFragment fragment = new CourierFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHECKOUT_REQUEST, checkoutRequest);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before onLoadData, which adds its subscription to it.
        this.subscription = new CompositeSubscription();
        setupUI();
        onSetupEvent();
        Bundle bundle = getArguments();
        if (bundle != null) {
            if(bundle.containsKey(CHECKOUT_REQUEST)){
                checkoutRequest = (CheckoutRequest) bundle.getSerializable(CHECKOUT_REQUEST);
                // The load runs only when the arguments carry a checkout request. Without one, no
                // list or empty layout is shown.
                onLoadData(checkoutRequest);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 0, getString(R.string.medicine_reminder_title), 11);
        setTabVisibility(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setupUI() {
        setupToolbar();
    }

    /**
     * The empty-state button navigates with shipping id 0 and merchant id 0, and only when the
     * order precondition is present.
     */
    private void onSetupEvent() {
        btnEmptyNext.setOnClickListener(view -> {
            if (checkoutData.getOrderDetailPreCondition() != null) {
                navigateToConfirmOrder(0, 0);
            }
        });
    }

    /**
     * A non-empty shipping list shows the courier chooser and fills both lists. An empty one hides
     * the chooser and shows the empty layout instead. A null reply changes nothing.
     */
    private void onLoadData(CheckoutRequest checkoutRequest) {
        subscription.add(NetworkService.getCourierMethod(checkoutRequest)
                .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                .doOnUnsubscribe(() -> getBaseActivity().toggleLoading(false))
                .subscribe(new SubscriberImpl<CheckoutData>() {
                    @Override
                    public void onNext(CheckoutData courierServerData) {
                        if (courierServerData != null) {
                            checkoutData = courierServerData;
                            if (Utility.isNotEmpty(courierServerData.getShippingMethods())) {
                                lnChooseCourier.setVisibility(View.VISIBLE);
                                setupRecycler();
                            } else {
                                lnChooseCourier.setVisibility(View.GONE);
                                rlCourierEmpty.setVisibility(View.VISIBLE);
                            }
                        }
                    }
                }));
    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.choose_courier));
    }

    /**
     * Merchants are numbered from 1 in list order, for example "1. A" then "2. B". Each shipping
     * method becomes a CourierItem that calls back into onClick.
     */
    private void setupRecycler() {
        List<Merchant> pharmacyList = checkoutData.getMerchants();
        List<ShippingMethod> shippingList = checkoutData.getShippingMethods();
        pharmacyAdapter = new FlexibleAdapter<>(new ArrayList());
        courierAdapter = new FlexibleAdapter<>(new ArrayList());

        int i = 1;
        for (Merchant merchant : pharmacyList) {
            pharmacyAdapter.addItem(new FlexibleSimpleItem(i + ". " + merchant.getMerchantName()));
            i++;
        }

        for (ShippingMethod courier : shippingList) {
            CourierItem shippingItem = new CourierItem(getActivity(), courier, this);
            courierAdapter.addItem(shippingItem);
        }

        rcvPharmacy.setAdapter(pharmacyAdapter);
        rcvCourier.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.HORIZONTAL));
        rcvCourier.setAdapter(courierAdapter);
    }

    /**
     * The position is not used. The merchant id comes from the order precondition rather than from
     * the chosen shipping method.
     */
    @Override
    public void onClick(int position, ShippingMethod shippingMethod) {
        if (checkoutData.getOrderDetailPreCondition() != null) {
            navigateToConfirmOrder(shippingMethod.getId(), checkoutData.getOrderDetailPreCondition().getMerchantId());
        }
    }

    /**
     * Callers check the order precondition first, since the customer id is read from it here. The
     * booking id comes from the original checkout request.
     */
    private void navigateToConfirmOrder(int shippingId, int pharmacyId) {
        SetShippingMethodRequest request = new SetShippingMethodRequest();
        request.setBookingId(this.checkoutRequest.getBookingId());
        request.setShippingId(shippingId);
        request.setMerchantId(pharmacyId);
        request.setCustomerId(this.checkoutData.getOrderDetailPreCondition().getCustomerId());
        getBaseActivity().pushFragment(ConfirmOrder3rdFragment.newInstance(request), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_choose_courier;
    }
}
