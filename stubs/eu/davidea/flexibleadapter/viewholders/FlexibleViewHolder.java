// Stand-in for eu.davidea.flexibleadapter (viewholders.FlexibleViewHolder): a view holder that reports row clicks to the adapter's item click listener.
package eu.davidea.flexibleadapter.viewholders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import eu.davidea.flexibleadapter.FlexibleAdapter;

public class FlexibleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    protected final FlexibleAdapter mAdapter;

    /**
     * The row is made clickable only when the adapter already has an item click listener.
     */
    public FlexibleViewHolder(View view, FlexibleAdapter adapter) {
        super(view);
        this.mAdapter = adapter;
        if (adapter.mItemClickListener != null) {
            view.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        int position = getAdapterPosition();
        if (mAdapter.mItemClickListener != null && position != RecyclerView.NO_POSITION) {
            mAdapter.mItemClickListener.onItemClick(view, position);
        }
    }
}
