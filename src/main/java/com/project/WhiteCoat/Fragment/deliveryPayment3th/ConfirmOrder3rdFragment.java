/*
 * Shows the order confirmation screen and then sends the user to payment, or straight to booking
 * completion when nothing is owed. The fragment is built with either a SetShippingMethodRequest or
 * a CheckoutRequest. With a checkout request it first fetches courier data and uses it to build a
 * shipping request with shipping id 0. Both paths then call the same set-shipping-method load,
 * whose response setupRecycler turns into fee, medication, delivery, insurance and total rows.
 * setupRecycler also stores grandTotalInclPPN, which onClick reads to choose the zero-total
 * completion path or the payment path.
 */
package com.project.WhiteCoat.Fragment.deliveryPayment3th;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.item.DeliveryAddressFlexItem;
import com.project.WhiteCoat.Adapter.item.GrandTotalFlexItem;
import com.project.WhiteCoat.Adapter.item.InsurancePaymentInfoFlexItem;
import com.project.WhiteCoat.Adapter.item.InsurancePaymentSchemaFlexItem;
import com.project.WhiteCoat.Adapter.item.NextFlexItem;
import com.project.WhiteCoat.Adapter.item.TitleContentValueFlexItem;
import com.project.WhiteCoat.Adapter.item.TitleValueFlexItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Parser.CheckoutData;
import com.project.WhiteCoat.Parser.request.CheckoutRequest;
import com.project.WhiteCoat.Parser.request.Complete3thPartyBookingRequest;
import com.project.WhiteCoat.Parser.request.SetShippingMethodRequest;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.Consultation;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.Otc;
import com.project.WhiteCoat.Parser.response.shippingMethodResponse.ShippingMethodServer;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.OnDeliveryPayment3rdContact;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;

import rx.subscriptions.CompositeSubscription;

public class ConfirmOrder3rdFragment extends BaseFragmentNew implements NextFlexItem.OnListener {
    /**
     * Argument keys. Each newInstance overload stores exactly one of them, and onInitData uses
     * that key to tell which load path to take.
     */
    private static final String SET_SHIPPING_METHOD_REQUEST = "set_shipping_method_request";
    private static final String CHECKOUT_REQUEST = "checkout_request";
    @BindView(R.id.rcv_content)
    RecyclerView rcvContent;
    private FlexibleAdapter<AbstractFlexibleItem> adapter;
    /**
     * Total shown in the grand-total row and read by onClick. It is zero until setupRecycler runs,
     * so it only means something after a load has succeeded.
     */
    private double grandTotalInclPPN;
    /**
     * Comes from the arguments or is built in onLoadCheckoutData. onLoadData sends it, and onClick
     * reads its customer id on the payment path.
     */
    private SetShippingMethodRequest shippingRequest;
    private CheckoutRequest checkoutRequest;
    /**
     * Cached host contact, filled lazily by getActivityContact and reused after that.
     */
    private OnDeliveryPayment3rdContact activityInterface;

    /**
     * Builds a fragment that goes straight to the set-shipping-method load with the given request.
     */
    public static ConfirmOrder3rdFragment newInstance(SetShippingMethodRequest request) {
        ConfirmOrder3rdFragment confirmMedicationFragment = new ConfirmOrder3rdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(SET_SHIPPING_METHOD_REQUEST, request);
        confirmMedicationFragment.setArguments(bundle);
        return confirmMedicationFragment;
    }

    /**
     * Builds a fragment that must first fetch courier data to derive its shipping request before
     * it can load the summary.
     */
    public static ConfirmOrder3rdFragment newInstance(CheckoutRequest request) {
        ConfirmOrder3rdFragment confirmMedicationFragment = new ConfirmOrder3rdFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(CHECKOUT_REQUEST, request);
        confirmMedicationFragment.setArguments(bundle);
        return confirmMedicationFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before either load because both loads add their subscriptions to it.
        this.subscription = new CompositeSubscription();
        // Must run before the branch below because it fills the two request fields the branch
        // tests.
        onInitData();
        setupToolbar();
        // If neither request is present, nothing loads and the list stays empty.
        if (shippingRequest != null) {
            onLoadData();
        } else if (checkoutRequest != null) {
            onLoadCheckoutData();
        }
    }

    /**
     * Takes at most one request from the arguments, and prefers the shipping request if both keys
     * were somehow present.
     */
    private void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            if (bundle.containsKey(SET_SHIPPING_METHOD_REQUEST)) {
                shippingRequest = (SetShippingMethodRequest) bundle.getSerializable(SET_SHIPPING_METHOD_REQUEST);
            } else if (bundle.containsKey(CHECKOUT_REQUEST)) {
                checkoutRequest = (CheckoutRequest) bundle.getSerializable(CHECKOUT_REQUEST);
            }
        }
    }

    private void setupToolbar() {
        // The contact is null when the host is not a DeliveryPayment3rdActivity, and then the
        // back-menu check is skipped.
        OnDeliveryPayment3rdContact contact = getActivityContact();
        if (contact != null) {
            contact.checkShowBackMenu();
        }
        setToolbarTitle(getString(R.string.confirm_medication_delivery_stauts));
        setButtonRightDrawable(0);
    }

    /**
     * Sends the shipping request and builds the list from the reply. The loading indicator is
     * shown on subscribe and hidden on both terminate and unsubscribe, so it also clears when the
     * subscription is dropped before the call finishes. Only onNext is overridden, so errors go to
     * SubscriberImpl's handling.
     */
    private void onLoadData() {
        subscription.add(
                NetworkService.setShippingMethod(shippingRequest)
                        .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                        .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                        .doOnUnsubscribe(() -> getBaseActivity().toggleLoading(false))
                        .subscribe(new SubscriberImpl<ShippingMethodServer>() {
                            @Override
                            public void onNext(ShippingMethodServer shippingMethodServer) {
                                setupRecycler(shippingMethodServer);
                            }
                        }));
    }

    /**
     * Fetches courier data for the checkout only to derive a shipping request, then hands off to
     * onLoadData.
     */
    private void onLoadCheckoutData() {
        subscription.add(
                NetworkService.getCourierMethod(checkoutRequest)
                        .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                        .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                        .doOnUnsubscribe(() -> getBaseActivity().toggleLoading(false))
                        .subscribe(new SubscriberImpl<CheckoutData>() {
                            @Override
                            public void onNext(final CheckoutData checkoutData) {
                                // A null reply leaves shippingRequest unset and nothing is loaded.
                                if (checkoutData != null) {
                                    shippingRequest = new SetShippingMethodRequest();
                                    shippingRequest.setBookingId(checkoutRequest.getBookingId());
                                    // Shipping id 0 because this path has no courier chosen by the
                                    // user.
                                    shippingRequest.setShippingId(0);

                                    // Merchant id is 0 when the checkout has no medications.
                                    // Otherwise it comes from the order precondition.
                                    if (checkoutRequest.getMedications().isEmpty()) {
                                        shippingRequest.setMerchantId(0);
                                    } else {
                                        shippingRequest.setMerchantId(checkoutData.getOrderDetailPreCondition().getMerchantId());
                                    }
                                    shippingRequest.setCustomerId(checkoutData.getOrderDetailPreCondition().getCustomerId());

                                    // shippingRequest must be assigned before this call, because
                                    // onLoadData sends that field.
                                    onLoadData();
                                }
                            }

                        }));
    }

    /**
     * Builds a fresh adapter on each call, with rows in a fixed order. That order is insurance
     * schema, consultation fee, waived fee, consultation subtotal, medication rows and their
     * subtotal, delivery charge, insurance info, grand total, delivery address and the next
     * button. A row is skipped when its data is absent.
     */
    private void setupRecycler(ShippingMethodServer responseData) {
        adapter = new FlexibleAdapter<>(new ArrayList());
        boolean isInsurance = false;
        // Starting total. It is replaced further down when insurance payment info is present.
        grandTotalInclPPN = responseData.getGrandTotal();
        Consultation consultation = responseData.getConsultation();
        TitleValueFlexItem subTotalItem = null;
        TitleContentValueFlexItem consultationFreeItem = null;
        TitleContentValueFlexItem waivedConsultationFreeItem = null;
        if (consultation != null) {

            String consultationFee = Utility.getMoneyFormatted(responseData.getConsultation().getConsultFee());
            consultationFreeItem = getItemConsultFree(responseData, consultationFee);

            // When the fee is waived, a second row shows the fee in parentheses and the subtotal
            // is formatted from 0.0. The fee row's divider is hidden so the two rows read as one
            // group. For example, a fee that formats as X gives a waived row "(X)" and a zero
            // subtotal.
            if (responseData.getConsultation().isWaivedConsultFee()) {
                waivedConsultationFreeItem = new TitleContentValueFlexItem("", getString(R.string.waive_consultation), "(" + consultationFee + ")");
                subTotalItem = new TitleValueFlexItem(getString(R.string.subtotal1), Utility.getMoneyFormatted(0.0d));
                waivedConsultationFreeItem.setHideTitle(true);
                consultationFreeItem.setShowDevider(false);
            } else {
                // Without a waiver, the consultation subtotal repeats the formatted fee.
                subTotalItem = new TitleValueFlexItem(getString(R.string.subtotal1), consultationFee);
            }
        }
        InsurancePaymentInfoFlexItem insuranceInfoItem = null;
        InsurancePaymentSchemaFlexItem insuranceSchemaFlexItem = null;
        if (responseData.getInsurancePaymentInfo() != null) {
            insuranceInfoItem = new InsurancePaymentInfoFlexItem(responseData.getInsurancePaymentInfo());
            insuranceSchemaFlexItem = new InsurancePaymentSchemaFlexItem(responseData.getInsurancePaymentInfo());

            isInsurance = true;
        }
        // Stays empty when the address list is null or empty, and an empty value suppresses the
        // address row later.
        String streetAddress = "";
        TitleValueFlexItem deliveryChargeItem = null;
        double shippingAmount = 0.0;
        // The delivery charge row is created whenever the address list is non-null, with 0.0 if
        // the list is empty. Only the first address supplies street and shipping amount.
        if (responseData.getCustomerAddress() != null) {
            if (!responseData.getCustomerAddress().isEmpty()) {
                streetAddress = responseData.getCustomerAddress().get(0).getStreet();
                shippingAmount = responseData.getCustomerAddress().get(0).getShippingAmount();
            }

            deliveryChargeItem = new TitleValueFlexItem(getString(R.string.delivery_charge), Utility.getMoneyFormatted(shippingAmount));
        }
        if (insuranceSchemaFlexItem != null)
            adapter.addItem(insuranceSchemaFlexItem);
        if (consultationFreeItem != null)
            adapter.addItem(consultationFreeItem);
        if (waivedConsultationFreeItem != null)
            adapter.addItem(waivedConsultationFreeItem);
        if (subTotalItem != null)
            adapter.addItem(subTotalItem);
        onAddPrescription(adapter, responseData);

        // The delivery charge row is added only when the first item group has a non-empty OTC
        // list, so a consultation-only order shows no delivery row.
        if (deliveryChargeItem != null) {
            if (Utility.isNotEmpty(responseData.getItems())) {
                if (Utility.isNotEmpty(responseData.getItems().get(0).getOtc())) {
                    adapter.addItem(deliveryChargeItem);
                }
            }
        }
        // isInsurance and insuranceInfoItem are set together, so both checks pass or fail as one.
        if (isInsurance)
            if (insuranceInfoItem != null)
                adapter.addItem(insuranceInfoItem);

        // With insurance, the payment total replaces the plain grand total. That value is both
        // displayed and used by onClick.
        if (responseData.getInsurancePaymentInfo() != null) {
            grandTotalInclPPN = responseData.getGrandTotaPayment() ;
        }
        adapter.addItem(new GrandTotalFlexItem("" + Utility.getMoneyFormatted(grandTotalInclPPN)));

        // The address row needs a non-empty street and the same OTC condition as the delivery
        // charge. Its click callback does nothing.
        if (!streetAddress.isEmpty()) {
            if (Utility.isNotEmpty(responseData.getItems())) {
                if (Utility.isNotEmpty(responseData.getItems().get(0).getOtc())) {
                    DeliveryAddressFlexItem deliveryAddressFlexItem = new DeliveryAddressFlexItem(() -> {

                    }, streetAddress);
                    adapter.addItem(deliveryAddressFlexItem);
                }
            }
        }
        // The button label follows the same zero test that onClick uses, so a total of 0 shows
        // "confirm" and completes the booking directly.
        adapter.addItem(new NextFlexItem(getString(grandTotalInclPPN == 0 ? R.string.label_confirm : R.string.next), this));
        rcvContent.setAdapter(adapter);
    }

    /**
     * The fee row's content holds a fixed label followed by either the office-hours or the
     * after-office-hours label, depending on the consultation flag.
     */
    private TitleContentValueFlexItem getItemConsultFree(ShippingMethodServer responseData, String consultationFee) {
        List<String> listContent = new ArrayList<>();
        listContent.add(getString(R.string.consultation_fees_s));
        if (responseData.getConsultation().isOfficeHours()) {
            listContent.add(getString(R.string.office_hours_consultation));
        } else {
            listContent.add(getString(R.string.after_office_hours));
        }
        return new TitleContentValueFlexItem(getString(R.string.consultation_fees), listContent, consultationFee);
    }

    /**
     * Only the first item group is read. Each OTC entry becomes a row, where the title appears
     * only on index 0 and the divider only on the last index. With three entries, row 0 shows the
     * title and row 2 shows the divider. Quantity is cast to int, so 2.0 shows as 2. A subtotal
     * row built from the group's subtotal amount follows the loop.
     */
    private void onAddPrescription(FlexibleAdapter<AbstractFlexibleItem> adapter, ShippingMethodServer responseData) {
        if (responseData.getItems() != null) {
            if (Utility.isNotEmpty(responseData.getItems())) {
                List<Otc> prescriptionList = responseData.getItems().get(0).getOtc();

                for (int i = 0, prescriptionListSize = prescriptionList.size(); i < prescriptionListSize; i++) {
                    Otc otc = prescriptionList.get(i);

                    List<String> listContent = new ArrayList<>();
                    listContent.add(otc.getProductName());
                    listContent.add(getString(R.string.text_quantity) + " " + (int) otc.getProductQty());
                    TitleContentValueFlexItem itemDrug = new TitleContentValueFlexItem(getString(R.string.medication_info), listContent, Utility.getMoneyFormatted(otc.getProductRowTotal()));
                    itemDrug.setHideTitle(i > 0);
                    itemDrug.setShowDevider(i == prescriptionListSize - 1);
                    adapter.addItem(itemDrug);
                }

                String drugSubtotal = Utility.getMoneyFormatted(responseData.getItems().get(0).getSubtotalAmount());
                adapter.addItem(new TitleValueFlexItem(getString(R.string.subtotal1), drugSubtotal));
            }
        }
    }


    /**
     * With a zero total, it completes the booking on the server and then pushes the completion
     * screen. Otherwise it pushes the payment method screen with the customer id and total. Both
     * paths rely on a finished load for grandTotalInclPPN and shippingRequest.
     */
    @Override
    public void onClick() {
        activityInterface = getActivityContact();
        if (grandTotalInclPPN == 0) {
            NetworkService.completeBooking3thParty(new Complete3thPartyBookingRequest(activityInterface.getBookingId()))
                    .subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean aBoolean) {
                            // Runs only after the server call emits, and it uses the booking id
                            // held by the activity rather than the request's.
                            CompleteConsultationFragment completeConsultationFragment = CompleteConsultationFragment.newInstance("LAYER_BOOKING", "3thPayment", activityInterface.getBookingId());
                            getActivityContact().pushFragment(completeConsultationFragment, Constants.TransitionType.NONE);
                        }
                    });
        } else {
            // The payment screen receives the customer id from the shipping request and the same
            // total shown in the grand-total row.
            getActivityContact().pushFragment(PaymentMethod3rdFragment.newInstance(shippingRequest.getCustomerId(), grandTotalInclPPN), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
        }
    }

    /**
     * Casts and caches the activity only when the host is a DeliveryPayment3rdActivity. Otherwise
     * it returns whatever was cached before, or null.
     */
    private OnDeliveryPayment3rdContact getActivityContact() {
        Activity activity = getActivity();
        if (activityInterface == null && activity instanceof DeliveryPayment3rdActivity) {
            activityInterface = (OnDeliveryPayment3rdContact) activity;
        }
        return activityInterface;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_confirm_medication;
    }
}
