/*
 * Binds one string to the single text view of the simple row layout. The holder looks up the view
 * once, and each bind only replaces the text; the item has no other state or behaviour.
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
 * A row of plain text.
 */
public class FlexibleSimpleItem extends AbstractFlexibleItem<FlexibleSimpleItem.ViewHolder> {
    private final String text;

    public FlexibleSimpleItem(String text) {
        this.text = text;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_flex_simple;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // A null text leaves the view empty, because TextView.setText treats null as empty.
        holder.tvText.setText(text);
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvText;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvText = view.findViewById(R.id.tv_text);
        }
    }
}
