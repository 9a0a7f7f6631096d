// Stand-in for eu.davidea.flexibleadapter (items.AbstractFlexibleItem): the base of every row shown by FlexibleAdapter.
package eu.davidea.flexibleadapter.items;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.List;

/**
 * An item gives its layout (which is also its view type), makes the view holder for a view
 * inflated from that layout, and fills the holder.
 */
public abstract class AbstractFlexibleItem<VH extends RecyclerView.ViewHolder> {

    public abstract int getLayoutRes();

    public abstract VH createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter);

    public abstract void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, VH holder, int position, List<Object> payloads);
}
