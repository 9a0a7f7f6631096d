/*
 * Shows saved addresses in a RecyclerView and reports the user's choices to an OnAddressListener.
 * The adapter type given at construction decides each row's behaviour. In delivery mode, rows
 * carry a tick, and a single selection is kept in currentAddress. In location mode, tapping a row
 * reports it after a short highlight. In other modes, rows offer only edit, delete and set-default
 * actions. setAddressInfos refills the shared list, picks the first deliverable default as the
 * selection and redraws. setListener must come before it and before any tap, because the listener
 * is called without a null check.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

public class AddressAdapter2 extends  RecyclerView.Adapter<AddressAdapter2.ViewHolder>{

    /**
     * SELECT_NONE is never assigned, so it holds 0, which differs from the two other modes.
     */
    public static int SELECT_NONE;
    public static int SELECT_DELIVERY = 1;
    public static int SELECT_LOCATION_ADDRESS = 2;

    Context context;
    /**
     * Kept by reference and refilled in place by setAddressInfos, so the list given to the
     * constructor must be modifiable.
     */
    private final List<AddressInfo> addressInfos;
    private int  adapterType = SELECT_NONE;

    private OnAddressListener listener;

    /**
     * Selection in delivery mode; null means no row is selected. Rows compare their address id
     * against both ids of this address to decide which one shows the red tick.
     */
    private AddressInfo currentAddress;

    public AddressAdapter2(Context context, List<AddressInfo> addressInfos, int type) {
        this.context = context;
        this.addressInfos = addressInfos;
        this.adapterType = type;
    }

    public void setAddressInfos(List<AddressInfo> addressInfos) {
        this.addressInfos.clear();
        this.addressInfos.addAll(addressInfos);

        boolean isFoundDefault = false;
        // Only an address that is both default and deliverable becomes the selection. For example,
        // a default address with canDeliver 0 is passed over, and if no other address qualifies,
        // the selection becomes null.
        for(AddressInfo info : addressInfos) {

            if(info.isDefault() && info.getCanDeliver() == 1){
                this.currentAddress = info;
                isFoundDefault = true;
                break;
            }
        }

        if(!isFoundDefault){
            this.currentAddress = null;
        }

        // The listener receives the new selection, possibly null, before the rows are redrawn.
        listener.onSelectAddress(this.currentAddress);

        notifyDataSetChanged();
    }

    public void setListener(OnAddressListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public AddressAdapter2.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.add_info_detail_1, viewGroup, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull AddressAdapter2.ViewHolder viewHolder, int i) {
        viewHolder.onBindView(i);
    }

    @Override
    public int getItemCount() {
        return addressInfos.size();
    }

    class ViewHolder  extends RecyclerView.ViewHolder{

        @BindView(R.id.addressLayoutLayout)
        LinearLayout addressLayoutLayout;
        @BindView(R.id.lblAddress)
        TextView lblAddress;
        @BindView(R.id.lblSetDefault)
        TextView lblSetDefault;
        @BindView(R.id.lblEdit)
        TextView lblEdit;
        @BindView(R.id.lblDelete)
        TextView lblDelete;

        @BindView(R.id.line_top)
        View line_top;
        @BindView(R.id.imgTick)
        ImageView imgTick;

        @BindView(R.id.lblDeli)
        TextView lblDeli;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBindView(int position) {
            final AddressInfo info = addressInfos.get(position);

            if (adapterType == SELECT_DELIVERY) {
                // choose delivery address type

                lblSetDefault.setVisibility(View.GONE);

                imgTick.setVisibility(View.VISIBLE);

                // Rows that cannot be delivered to get the unselected icon and a disabled layout.
                // Touches on a disabled view do not fire its click listener, so such a row never
                // becomes the selection.
                if (info.getCanDeliver() == 0) { // can't deliver

                    imgTick.setBackgroundResource(R.drawable.icon_not_selected);

                    addressLayoutLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                    addressLayoutLayout.setEnabled(false);
                } else {

                    // A row counts as selected when its address id equals either the selection's
                    // address id or the selection's member delivery address id.
                    if (currentAddress != null &&
                            (currentAddress.getAddressID().equals(info.getAddressID()) ||
                             currentAddress.getMemberDeliveryAddressId().equals(info.getAddressID())
                            )
                       ) {
                        imgTick.setBackgroundResource(R.drawable.icon_tick_red);
                        addressLayoutLayout.setBackgroundResource(R.drawable.rounded_corner_red2);
                        addressLayoutLayout.setEnabled(true);
                    }
                    else {
                        imgTick.setBackgroundResource(R.drawable.icon_tick_unselected);
                        addressLayoutLayout.setBackgroundResource(R.drawable.rounded_corner_gray3);
                        addressLayoutLayout.setEnabled(true);
                    }
                }

                // Tapping a row makes it the selection, reports it, and redraws every row so the
                // tick leaves the previously selected one.
                addressLayoutLayout.setOnClickListener(v -> {
                    currentAddress = info;
                    listener.onSelectAddress(currentAddress);
                    notifyDataSetChanged();
                });
            }
            else {
                imgTick.setVisibility(View.GONE);

                if (adapterType == SELECT_LOCATION_ADDRESS) {
                    addressLayoutLayout.setBackgroundResource(R.drawable.rounded_corner_black);
                    addressLayoutLayout.setOnClickListener(v -> {

                        addressLayoutLayout.setBackgroundResource(R.drawable.rounded_corner_red2);

                        // The red highlight shows first; the listener is told one second later, on
                        // the thread that handled the click.
                        new Handler().postDelayed(() -> {
                            listener.onSelectLocationAddress(info);
                        }, 1000);

                    });
                }
            }

            // Only the first row shows the top divider.
            line_top.setVisibility(position == 0 ? View.VISIBLE : View.GONE);

            // Set-default and its companion label are hidden for the address that is already
            // default, and for every row in delivery mode.
            if (info.isDefault() || adapterType == SELECT_DELIVERY) {
                lblSetDefault.setVisibility(View.GONE);
                lblDeli.setVisibility(View.GONE);
            }
            else {
                lblSetDefault.setVisibility(View.VISIBLE);
                lblDeli.setVisibility(View.VISIBLE);
            }

            // Builds the display text by appending each present part after a comma, in the order
            // floor, country name, state, postal code. For example, address "12 Main St", floor
            // "#03-01", no matching country, blank state and postal "123456" give "12 Main St,
            // #03-01, 123456".
            Country country = Utility.getCountryById(context, info.getCountryId());
            String address = info.getAddress();
            if (Utility.isNotEmpty(info.getFloorNumber())) {
                address = address + ", " + info.getFloorNumber();
            }
            if (country != null) {
                address = address + ", " + country.name;
            }
            if (Utility.isNotEmpty(info.getState())) {
                address = address + ", " +info.getState();
            }
            if (Utility.isNotEmpty(info.getPostalCode())) {
                address = address + ", " + info.getPostalCode();
            }

            lblAddress.setText(address);

            // Each row action clears the delivery selection before passing the address to the
            // listener.
            lblEdit.setOnClickListener(v -> {
                currentAddress = null;
                listener.onEdit(info);
            });
            lblSetDefault.setOnClickListener(v -> {
                currentAddress = null;
                listener.onSetDefault(info);
            });
            lblDelete.setOnClickListener(v -> {
                currentAddress = null;
                listener.onDelete(info);
            });

        }
    }

    /**
     * Implementers must supply only onEdit and onDelete; the other three callbacks do nothing
     * unless overridden.
     */
    public interface OnAddressListener {
        default void onSelectAddress(AddressInfo info) {

        };

        default void onSelectLocationAddress(AddressInfo info) {

        };

        default void onSetDefault(AddressInfo info) {

        };
        void onEdit(AddressInfo info);
        void onDelete(AddressInfo info);
    }

}
