/*
 * Shows the address text of one AddressPredictionInfo. On a tap, it reports that prediction and
 * the row's current adapter position to the listener. The listener is set after construction
 * through setSearchAddressResultListener and is read when the tap happens, not at bind time.
 * Setting it later therefore still takes effect for rows already shown.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One address found by the place search; a tap reports it to the listener.
 */
public class SearchAddressResultItem extends AbstractFlexibleItem<SearchAddressResultItem.ViewHolder> {
    private final AddressPredictionInfo addressInfo;
    /**
     * Not final and may stay null; a tap then does nothing.
     */
    private SearchAddressResultListener listener;

    public interface SearchAddressResultListener {
        void onSearchAddressResultSelected(AddressPredictionInfo addressInfo, int position);

        /**
         * The user goes on without any of the found addresses.
         */
        void onProceedWithoutAddressResultSelected();
    }

    public SearchAddressResultItem(AddressPredictionInfo addressInfo) {
        this.addressInfo = addressInfo;
    }

    public void setSearchAddressResultListener(SearchAddressResultListener listener) {
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_search_address_result;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvAddress.setText(addressInfo.getAddressString());
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read from the holder at tap time, so it reflects where the row
                // is now rather than where it was bound.
                listener.onSearchAddressResultSelected(addressInfo, holder.getAdapterPosition());
            }
        });
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvAddress;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvAddress = view.findViewById(R.id.tv_address);
        }
    }
}
