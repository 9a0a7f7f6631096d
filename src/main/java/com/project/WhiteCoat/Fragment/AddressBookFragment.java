/*
 * Shows the user's saved addresses in a full-screen dialog, where they can be added, edited,
 * deleted, made the default or picked as the current location. The fragment is the view of an
 * AddressBookPresenter built with this: user actions call presenter methods, and the
 * AddressBookContact.View callbacks refresh the list, show messages or close the dialog. showType
 * comes from the constructor or the arguments and is passed to AddressAdapter2; only
 * SELECT_LOCATION_ADDRESS lets a tapped address become the location. EventBus registration lasts
 * from onResume to onPause, so location events reach only a resumed fragment.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.AddressAdapter2;
import com.project.WhiteCoat.BaseActivityNew;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.Dialog.DialogNewAddress;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Fragment.address_book.AddressBookContact;
import com.project.WhiteCoat.Fragment.address_book.AddressBookPresenter;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.base.FullDialogFragment;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pub.devrel.easypermissions.EasyPermissions;

import rx.subscriptions.CompositeSubscription;

public class AddressBookFragment extends FullDialogFragment implements AddressBookContact.View, DialogNewAddress.OnDialogNewAddressListener {
    private Context context;

    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;
    @BindView(R.id.rcv_address)
    protected RecyclerView rcvAddress;

    @BindView(R.id.backLayout)
    public View backLayout;

    @BindView(R.id.rl_add_address)
    RelativeLayout rlAddAddress;

    /**
     * The last list given to onGetListAddressSuccess; fillData reads it.
     */
    private List<AddressInfo> addressInfoList;
    private AddressAdapter2 addressAdapter;
    /**
     * The address that the last edit, delete or set-default action started on. The confirmation
     * callbacks act on this field, not on their own parameter.
     */
    private AddressInfo selectedAddress;
    /**
     * At most one new or edit dialog stays open: each opener dismisses the previous one first, and
     * a successful save clears it.
     */
    private DialogNewAddress dialogNewAddress = null;

    private final CompositeSubscription subscription = new CompositeSubscription();
    /**
     * Stays SELECT_NONE when neither the constructor nor the arguments give a type.
     */
    int showType = AddressAdapter2.SELECT_NONE;

    AddressBookPresenter mPresenter;
    /**
     * Receives the chosen address in onUpdateLocationSuccess.
     */
    OnAddressBookListener listener;

    public void setListener(OnAddressBookListener listener) {
        this.listener = listener;
    }

    /**
     * The selection type is also kept in the arguments, so the fragment that the system recreates
     * through the no-argument constructor keeps it.
     */
    public AddressBookFragment(int selectionType){
        // The field is set directly as well, so it holds the type before onCreateView reads the
        // arguments.
        this.showType = selectionType;
        Bundle args = new Bundle();
        args.putInt("SHOW_TYPE", selectionType);
        setArguments(args);
    }

    public AddressBookFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.address_list, container, false);
        ButterKnife.bind(this, view);
        // When arguments exist, they decide showType, and getInt returns 0 if the key is absent.
        if (getArguments() != null) {
            showType = getArguments().getInt("SHOW_TYPE");
        }

        // A new presenter is bound to this view each time the view is created.
        mPresenter = new AddressBookPresenter(this);
        context = getActivity();

        initUI();

        GoogleAnalytic.getIntance().callingGoogleAnalytic("Address Book");
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        onUISetup();
        onEventSetup();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is reloaded on every resume, so changes made on another screen appear on
        // return.
        if (Utility.isConnectionAvailable(context)) {
            processGetAddressList();
        } else {
            DialogOK2.showNoInternet(requireContext());
        }

        // Registration is paired with the unregister in onPause, because EventBus throws if the
        // same subscriber registers twice.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Gives the dialog window a white background.
        getDialog()
                .getWindow()
                .setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onInsertUpdateSuccess(NetworkResponse<Boolean> response, boolean isNewAddress) {
        // Only errorCode 0 counts as success; any other response leaves the dialog open and shows
        // nothing here.
        if (response.errorCode == 0) {
            if (Utility.isConnectionAvailable(context)) {
                processGetAddressList();
            } else {
                DialogOK2.showNoInternet(requireContext());
            }

            if (dialogNewAddress != null) {
                dialogNewAddress.dismiss();
                dialogNewAddress = null;
            }

            // The server message is shown only for a new address; edits just refresh the list.
            if (isNewAddress) {
                DialogOK2.showDialog(requireContext(), getString(R.string.alert), response.message);
            }
        }
    }

    @Subscribe
    public void onLocationEventReceived(LocationEvent event) {
        PlaceModel placeModel = event.getPlaceModel();
        // The add-address button creates the dialog before asking for the current location; a
        // location that arrives after the dialog was saved, or with none open, has nothing to fill.
        if (dialogNewAddress != null) {
            // Fills the address, postal code and country code from the received place.
            dialogNewAddress.setLocationDetailContent(placeModel.getAddress(), placeModel.getPostalCode(), placeModel.getCountryCode());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // After this call, any subscription added to the composite is unsubscribed at once.
        subscription.unsubscribe();
    }

    @Override
    public void onToggleLoading(boolean show) {
        FragmentActivity activity = getActivity();

        // A BaseActivityNew host toggles its own spinner, a MainActivity host receives a
        // LoadingEvent, and any other host shows nothing.
        if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).toggleLoading(show);
        } else if (activity instanceof MainActivity) {
            EventBus.getDefault().post(new LoadingEvent(show));
        }
    }

    @SuppressWarnings("unused")
    public void initUI() {
        // Pull-to-refresh reloads only when a connection is available; otherwise it shows the
        // no-internet dialog.
        pullToRefreshView.setOnRefreshListener(() -> {
            if (Utility.isConnectionAvailable(context)) {
                processGetAddressList();
            } else {
                DialogOK2.showNoInternet(requireContext());
            }
        });
    }

    public void fillData() {
        // A null or empty list empties the list and shows the no-record label.
        if (addressInfoList != null && addressInfoList.size() > 0) {
            addressAdapter.setAddressInfos(addressInfoList);
            lblNoRecord.setVisibility(View.GONE);
        } else {
            addressAdapter.setAddressInfos(new ArrayList<>());
            lblNoRecord.setVisibility(View.VISIBLE);
        }
    }

    private void onUISetup() {
        // The adapter starts empty; the list arrives later in onGetListAddressSuccess.
        addressAdapter = new AddressAdapter2(context, new ArrayList<>(), showType);
        rcvAddress.setAdapter(addressAdapter);

        // Back closes the whole dialog fragment.
        backLayout.setOnClickListener(v -> dismiss());
    }

    private void onEventSetup() {
        addressAdapter.setListener(new AddressAdapter2.OnAddressListener() {
            @Override
            public void onEdit(AddressInfo addressInfo) {
                selectedAddress = addressInfo;

                // For users whom MasterDataUtils reports as Indonesian, editing opens the separate
                // add-address screen instead of the dialog.
                if(MasterDataUtils.getInstance().isIndonesianUser()){
                    Navigator.showAddAddressScreen(getActivity(), selectedAddress);
                } else {
                    if (dialogNewAddress != null) {
                        dialogNewAddress.dismiss();
                        dialogNewAddress = null;
                    }

                    dialogNewAddress = new DialogNewAddress(context, AddressBookFragment.this, false, selectedAddress, null);
                    dialogNewAddress.show();
                }
            }

            @Override
            public void onDelete(AddressInfo addressInfo) {
                selectedAddress = addressInfo;
                DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireActivity());
                builder.setTitle(getString(R.string.are_you_sure));
                builder.setContent(getString(R.string.delete_address_prompt));
                builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        // Logs the removal with the address text before the delete request is
                        // sent.
                        TrackingService.logAnalytics("065",
                                new EventProperty()
                                        .put("Removed Address", true)
                                        .put("Delivery Address", selectedAddress.getAddress()));
                        onDeleteAddress();
                    }
                });
                builder.show();
            }

            @Override
            public void onSetDefault(AddressInfo addressInfo) {
                selectedAddress = addressInfo;
                // This event is logged when the prompt opens, before the user confirms.
                TrackingService.logAnalytics("067",
                        new EventProperty()
                                .put("Default Address", true)
                                .put("Delivery Address", selectedAddress.getAddress()));
                DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(requireActivity());
                builder.setTitle(getString(R.string.are_you_sure));
                builder.setContent(getString(R.string.would_you_like_to_set));
                builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                    @Override
                    public void onRightClick() {
                        if (selectedAddress != null) {
                            // The flag is set on the shared object before the presenter call, so
                            // the update it sends carries default = true.
                            selectedAddress.setDefault(true);
                            onSetAddressDefault();
                        }
                    }
                });
                builder.show();
            }

            @Override
            public void onSelectLocationAddress(AddressInfo addressInfo) {
                // A tap sets the location only in SELECT_LOCATION_ADDRESS mode and only for a
                // non-null address; in any other mode nothing happens here.
                if(showType == AddressAdapter2.SELECT_LOCATION_ADDRESS && addressInfo != null) {
                    LocationAddress locationAddress = new LocationAddress(requireContext(), addressInfo);
                    mPresenter.onUpdateLocation(locationAddress);
                }
            }
        });

        rlAddAddress.setOnClickListener(v -> {
            if(MasterDataUtils.getInstance().isIndonesianUser()) {
                Navigator.showAddAddressScreen(getActivity(), null);
            } else {
                if (dialogNewAddress != null) {
                    dialogNewAddress.dismiss();
                    dialogNewAddress = null;
                }

                dialogNewAddress = new DialogNewAddress(context, AddressBookFragment.this, true, null, null);
                // When fine location is already granted, the current place is fetched and passed
                // to onLocationEventReceived as if it had come over EventBus. Otherwise the
                // permission is requested and the dialog opens without a location filled in.
                if (EasyPermissions.hasPermissions(requireContext(), "android.permission.ACCESS_FINE_LOCATION")) {
                    LocationManager.getInstance(getActivity()).getCurrentLocation(placeModel -> onLocationEventReceived(new LocationEvent(placeModel)));
                } else {
                    EasyPermissions.requestPermissions(requireActivity(), null, RequestCode.REQUEST_LOCATION_ACCESS, "android.permission.ACCESS_FINE_LOCATION");
                }
                dialogNewAddress.show();
            }
        });
    }

    @Override
    public void onUpdateLocationSuccess(LocationAddress locationAddress) {
        // A fragment that the system recreated has no listener; the location is stored all the same.
        if (listener != null) {
            listener.onSelectAddress(locationAddress);
        }
        // Closes the address book once a location has been chosen.
        dismiss();
    }

    @Override
    public void onGetListAddressSuccess(List<AddressInfo> addressInfoList) {
        // A null list is accepted; fillData then shows the no-record label.
        this.addressInfoList = addressInfoList;
        fillData();
        // Ends the pull-to-refresh spinner if one is running.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(false);
        }
    }

    @Override
    public void onUpdateAddressSuccess(String message) {
        // Reloads the list to show the changed address and shows the presenter's message.
        processGetAddressList();
        DialogOK2.showDialog(requireContext(), getString(R.string.alert), message);
    }

    /**
     * Implemented by callers that want the address picked in location mode.
     */
    public interface OnAddressBookListener {
        void onSelectAddress(LocationAddress addressInfo);
    }

    private void onSetAddressDefault() {
        // The confirm callback has already set the default flag on selectedAddress.
        mPresenter.onUpdateAddress(selectedAddress);
    }

    private void onDeleteAddress() {
        if (selectedAddress != null) {
            mPresenter.onDeleteAddress(selectedAddress);
        }
    }

    public void processGetAddressList() {
        mPresenter.onGetListAddress();
    }
}
