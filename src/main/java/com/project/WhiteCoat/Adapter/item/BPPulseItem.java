package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.List;

/**
 * One reading of a lab result (blood pressure or heart rate): icon, title, value and unit. The
 * first result of a list shows the coloured icon.
 */
public class BPPulseItem extends AbstractFlexibleItem<BPPulseItem.ViewHolder> {
    private final BPPulseModel model;
    private final boolean isFirstItem;

    public BPPulseItem(BPPulseModel model, boolean isFirstItem) {
        this.model = model;
        this.isFirstItem = isFirstItem;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_bp_pulse;
    }

    /**
     * The adapter may be null: a lab result row shows its readings without an adapter of their own.
     */
    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // The first result of the list gets imageIdBlue and every other one gets imageId, so both
        // must hold drawable ids.
        holder.ivIcon.setImageResource(isFirstItem ? model.imageIdBlue : model.imageId);
        // Title and unit go through setText(int), so they must hold string resource ids before
        // binding, not raw numbers.
        holder.tvTitle.setText(model.title);
        // Value is plain text, already formatted by whoever fills the model.
        holder.tvValue.setText(model.value);
        holder.tvUnit.setText(model.unit);
    }

    /**
     * This is a plain RecyclerView.ViewHolder, not a FlexibleViewHolder, so it can be built
     * without an adapter.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;
        final TextView tvValue;
        final TextView tvUnit;

        ViewHolder(View view) {
            super(view);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvValue = view.findViewById(R.id.tv_value);
            tvUnit = view.findViewById(R.id.tv_unit);
        }
    }

    /**
     * Title and unit are string resources, the icons drawable resources.
     */
    public static class BPPulseModel {
        /**
         * The outer item reads these fields directly, so a field added here also needs a line in
         * bindViewHolder.
         */
        private int title;
        private String value;
        private int unit;
        private int imageId;
        private int imageIdBlue;

        public void setTitle(int title) {
            this.title = title;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public void setUnit(int unit) {
            this.unit = unit;
        }

        public void setImageId(int imageId) {
            this.imageId = imageId;
        }

        public void setImageIdBlue(int imageIdBlue) {
            this.imageIdBlue = imageIdBlue;
        }
    }
}
