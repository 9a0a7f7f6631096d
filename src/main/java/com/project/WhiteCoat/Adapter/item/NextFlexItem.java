/*
 * Shows one button whose label comes from the caller and forwards its clicks to OnListener without
 * arguments. Only the button is clickable, not the rest of the row. Label and listener are fixed
 * for the item's lifetime.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.Button;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The button at the end of a list that moves the flow on.
 */
public class NextFlexItem extends AbstractFlexibleItem<NextFlexItem.ViewHolder> {
    private final String label;
    private final OnListener listener;

    public interface OnListener {
        void onClick();
    }

    /**
     * The label is plain text, so callers resolve any string resource before building the item.
     */
    public NextFlexItem(String label, OnListener listener) {
        this.label = label;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_flex_next;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.btnNext.setText(label);
        // Replaced on each bind, so a recycled button calls this item's listener.
        holder.btnNext.setOnClickListener(v -> listener.onClick());
    }

    static class ViewHolder extends FlexibleViewHolder {
        final Button btnNext;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            btnNext = view.findViewById(R.id.btn_next);
        }
    }
}
