/*
 * Shows a single pre-formatted string in the grand total layout. No arithmetic or formatting
 * happens here, so the user sees exactly what the caller passes as the total.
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
 * The grand total row of the order confirmation; the value arrives already formatted.
 */
public class GrandTotalFlexItem extends AbstractFlexibleItem<GrandTotalFlexItem.ViewHolder> {
    /**
     * Already includes any currency sign and separators; the item only displays it.
     */
    private final String value;

    public GrandTotalFlexItem(String value) {
        this.value = value;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_flex_grand_total;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Replaced on each bind, so a recycled row never shows an earlier total.
        holder.tvValue.setText(value);
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvValue;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvValue = view.findViewById(R.id.tv_value);
        }
    }
}
