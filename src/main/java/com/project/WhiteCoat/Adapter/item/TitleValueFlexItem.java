/*
 * Shows a fixed title and its value, both given at construction, as one row of the order summary.
 * Both strings are set on every bind, so a recycled row never keeps another row's text.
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
 * One summary row of the order confirmation: a title on the left and its amount on the right.
 */
public class TitleValueFlexItem extends AbstractFlexibleItem<TitleValueFlexItem.ViewHolder> {
    private final String title;
    private final String value;

    public TitleValueFlexItem(String title, String value) {
        this.title = title;
        this.value = value;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_flex_title_value;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Values are passed through as given, so any formatting of the amount is done by the
        // caller.
        holder.tvTitle.setText(title);
        holder.tvValue.setText(value);
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvTitle;
        final TextView tvValue;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvTitle = view.findViewById(R.id.tv_title);
            tvValue = view.findViewById(R.id.tv_value);
        }
    }
}
