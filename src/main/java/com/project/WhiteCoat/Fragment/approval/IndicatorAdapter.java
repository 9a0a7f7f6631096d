/*
 * Drives a row of dots whose count is fixed in the constructor. One selected dot is white and the
 * rest are translucent white. setPositionSelected stores the chosen index and redraws every row.
 * onBindViewHolder passes each position to HolderContent.onBind, which compares it with that index
 * to pick the color.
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

public class IndicatorAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    private int size;
    /**
     * Starts at 0, so the first dot is white until setPositionSelected is called. An index outside
     * 0..size-1 leaves every dot translucent.
     */
    private int positionSelected;

    public IndicatorAdapter(Context mContext, int size) {
        this.size = size;
        this.mContext = mContext;
    }

    public void setPositionSelected(int position) {
        positionSelected = position;
        // A full refresh is used because both the previously selected dot and the new one must
        // change color.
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
            // Only mDotIndicator is shown and colored here. mDotIndicatorFirst is bound but left
            // as the layout defines it.
            mDotIndicator.setVisibility(View.VISIBLE);
            // With size 3 and positionSelected 1, position 1 is painted white and positions 0 and
            // 2 translucent white.
            if (positionSelected == position) {
                mDotIndicator.setColor(mContext.getResources().getColor(R.color.white));
            } else {
                mDotIndicator.setColor(mContext.getResources().getColor(R.color.translucent_white));
            }
        }
    }

    public interface OnAdsListener {

    }
}
