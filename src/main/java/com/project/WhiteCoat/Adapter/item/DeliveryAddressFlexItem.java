/*
 * Shows one address string in a single text view and forwards every tap on the whole row to
 * OnClickListener. The listener gets no arguments, so the screen that built the item must already
 * know which address it belongs to. The holder finds the text view once, and bind only sets the
 * text and the listener.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The address the medication is delivered to; a tap on the row goes to the listener.
 */
public class DeliveryAddressFlexItem extends AbstractFlexibleItem<DeliveryAddressFlexItem.ViewHolder> {
    private final OnClickListener listener;
    private final String address;

    /**
     * No position or address is passed; the receiver works from its own state.
     */
    public interface OnClickListener {
        void onClick();
    }

    public DeliveryAddressFlexItem(OnClickListener listener, String address) {
        this.listener = listener;
        this.address = address;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_flex_delivery_address;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvAddress.setText(address);
        // Set on each bind, replacing any listener left by an earlier item bound to this recycled
        // view.
        holder.itemView.setOnClickListener(v -> listener.onClick());
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvAddress;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvAddress = view.findViewById(R.id.tv_address);
        }
    }
}
