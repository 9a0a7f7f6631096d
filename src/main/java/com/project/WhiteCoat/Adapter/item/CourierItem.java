/*
 * Binds one shipping method to a row that shows its name and its price, formatted as money inside
 * a string resource. Taps go back through Listener with the row's current adapter position and the
 * method. The item keeps the context only to read that resource. The view holder looks up both
 * text views once, so each bind only sets text and replaces the click listener.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.ShippingMethod;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One courier the order can be sent with, with its price; a tap chooses it.
 */
public class CourierItem extends AbstractFlexibleItem<CourierItem.ViewHolder> {
    /**
     * Used only to fill the price string resource during bind.
     */
    private final Context context;
    private final ShippingMethod shippingMethod;
    private final Listener listener;

    /**
     * Receives the tapped row's position and its shipping method; the screen that built the item
     * decides what choosing it means.
     */
    public interface Listener {
        void onClick(int position, ShippingMethod shippingMethod);
    }

    public CourierItem(Context context, ShippingMethod shippingMethod, Listener listener) {
        this.context = context;
        this.shippingMethod = shippingMethod;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_courier;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvName.setText(shippingMethod.getName());
        // Utility.getMoneyFormatted formats the amount first, and the courier price resource then
        // wraps that text, so the resource controls the surrounding wording.
        holder.tvPrice.setText(context.getString(R.string.libstubs_courier_price, Utility.getMoneyFormatted(shippingMethod.getPrice())));
        // The position is read from the holder at tap time, not taken from the bind argument, so
        // it stays correct if rows above move after binding.
        holder.itemView.setOnClickListener(v -> listener.onClick(holder.getAdapterPosition(), shippingMethod));
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvName;
        final TextView tvPrice;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvName = view.findViewById(R.id.tv_courier_name);
            tvPrice = view.findViewById(R.id.tv_courier_price);
        }
    }
}
