/*
 * Feeds a RecyclerView from a list of AdsModel items and shows each item's title and content. Each
 * item's getType value picks the row layout: getItemViewType reads it, onCreateViewHolder builds a
 * HolderContent for type 0, and onBindViewHolder fills holders of that class. The adapter keeps
 * the list reference it was given, so getItemCount and binding read that same list.
 */
package com.project.WhiteCoat.Fragment.approval;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Fragment.approval.model.AdsModel;
import com.project.WhiteCoat.R;

import java.util.List;

public class AdsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context mContext;
    public List<AdsModel> adsModel;

    public AdsAdapter(Context mContext, List<AdsModel> adsModel) {
        this.adsModel = adsModel;
        this.mContext = mContext;
    }

    @Override
    public int getItemViewType(int position) {
        return adsModel.get(position).getType();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // viewType is the value getItemViewType returned, which is the model's own getType for
        // that position.
        switch (viewType) {
            case 0:
                return new HolderContent(inflater.inflate(R.layout.ads_item_content, parent, false));
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The instanceof check makes binding skip any holder that is not a HolderContent.
        if (holder instanceof HolderContent) {
            ((HolderContent) holder).onBind(adsModel.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return adsModel.size();
    }

    public class HolderContent extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_title)
        TextView tvTitle;
        @BindView(R.id.tv_content)
        TextView tvContent;

        public HolderContent(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Runs on every bind, so a recycled row is overwritten with the current item's text.
         */
        public void onBind(AdsModel ads) {
            tvTitle.setText(ads.getTitle());
            tvContent.setText(ads.getContent());
        }
    }

    public interface OnAdsListener {

    }
}
