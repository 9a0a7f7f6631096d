/*
 * Supplies only the load-more layout and a plain FlexibleViewHolder. There is nothing to bind, so
 * the row shows only what its layout contains.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The progress row shown at the end of a list while its next page loads.
 */
public class LoadMoreItem extends AbstractFlexibleItem<FlexibleViewHolder> {

    @Override
    public int getLayoutRes() {
        return R.layout.item_load_more;
    }

    @Override
    public FlexibleViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new FlexibleViewHolder(view, adapter);
    }

    /**
     * Empty because the row carries no data.
     */
    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, FlexibleViewHolder holder, int position, List<Object> payloads) {
    }
}
