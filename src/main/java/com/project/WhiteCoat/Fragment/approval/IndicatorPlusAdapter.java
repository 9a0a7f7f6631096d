/*
 * Shows one dot per position, with a count fixed at construction. The selected position is marked
 * by swapping which of the row's two dots is visible, not by changing color. setPositionSelected
 * stores the index and redraws every row. onBind then shows mDotIndicatorFirst at that index and
 * mDotIndicator everywhere else.
 */
package com.project.WhiteCoat.Fragment.approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.DotIndicator;
import com.project.WhiteCoat.R;

public class IndicatorPlusAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private int size;
    /**
     * Defaults to 0, so the first row shows mDotIndicatorFirst until a selection is set. An
     * out-of-range index makes every row show mDotIndicator.
     */
    private int positionSelected;

    public IndicatorPlusAdapter(Context mContext, int size) {
        this.size = size;
        this.mContext = mContext;
    }

    public void setPositionSelected(int position) {
        positionSelected = position;
        // Every row is rebound because the old selected row and the new one must both swap their
        // visible dot.
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        return new HolderContent(inflater.inflate(R.layout.item_indicator, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HolderContent) {
            ((HolderContent) holder).onBind(position);
        }
    }

    @Override
    public int getItemCount() {
        return size;
    }

    public class HolderContent extends RecyclerView.ViewHolder {
        @BindView(R.id.dot_indicator)
        DotIndicator mDotIndicator;

        @BindView(R.id.dot_indicator_first)
        DotIndicator mDotIndicatorFirst;

        public HolderContent(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        public void onBind(int position) {
            // Both dots are painted white on each bind, so the two dots differ only in which one
            // is visible.
            mDotIndicator.setColor(mContext.getResources().getColor(R.color.white));
            mDotIndicatorFirst.setColor(mContext.getResources().getColor(R.color.white));
            // With size 4 and positionSelected 2, row 2 shows only mDotIndicatorFirst and rows 0,
            // 1 and 3 show only mDotIndicator. GONE also frees the hidden dot's layout space.
            if (positionSelected == position) {
                mDotIndicatorFirst.setVisibility(View.VISIBLE);
                mDotIndicator.setVisibility(View.GONE);
            } else {
                mDotIndicatorFirst.setVisibility(View.GONE);
                mDotIndicator.setVisibility(View.VISIBLE);
            }
        }
    }
}
