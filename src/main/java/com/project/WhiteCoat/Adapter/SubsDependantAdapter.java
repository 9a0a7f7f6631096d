/*
 * Lists a subscription's dependants with their name and visit count and, in edit mode, a per-row
 * icon to remove or restore a dependant. Edits are sent to the listener by dependant id. The
 * adapter never changes items itself, so the caller must update the list and notify. The edit icon
 * appears only when editing is on and isDisableEditableFromCMS is off, and both flags take effect
 * on the next bind. Rows marked removed use the disabled text color.
 */
package com.project.WhiteCoat.Adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.model.DependantItem;

import java.util.List;

public class SubsDependantAdapter extends RecyclerView.Adapter<SubsDependantAdapter.ViewHolder> {
    private final List<DependantItem> items;
    OnSubsDependantListener listener;

    boolean isEditAble = false;
    boolean isDisableEditableFromCMS = false;

    public interface OnSubsDependantListener {
        void onRemove(String id);

        void onRevert(String id);

        /**
         * Checked on every bind and on every tap of a removed row; returning true blocks
         * restoring.
         */
        boolean isReachedMaxDependant();
    }


    public SubsDependantAdapter(List<DependantItem> items) {
        this.items = items;
    }

    public void setListener(OnSubsDependantListener listener) {
        this.listener = listener;
    }

    public void setEditAble(boolean isEditAble) {
        this.isEditAble = isEditAble;
    }

    public void setDisableEditableFromCMS(boolean isDisableEditableFromCMS) {
        this.isDisableEditableFromCMS = isDisableEditableFromCMS;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_subs_dependant, parent, false);
        return new SubsDependantAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        DependantItem dependantItem = items.get(position);
        holder.tvDependant.setText(dependantItem.getDependantName());
        holder.tvVisitCount.setText(dependantItem.getVisitCount());

        // Hidden first because holders are reused, so an icon shown for an earlier edit-mode row
        // would otherwise stay visible.
        holder.imvTrash.setVisibility(View.GONE);
        if (isEditAble && !isDisableEditableFromCMS) {
            holder.imvTrash.setVisibility(View.VISIBLE);
            // A removed row's add icon is dimmed to 0.4 while the dependant limit is reached,
            // because the click handler below then ignores the tap.
            holder.imvTrash.setAlpha(dependantItem.isRemoved() && listener.isReachedMaxDependant() ? 0.4F : 1.0F);
            holder.imvTrash.setImageResource(dependantItem.isRemoved() ? R.drawable.ic_add_red : R.drawable.icon_trash1);
            holder.imvTrash.setOnClickListener(view -> {
                if (dependantItem.isRemoved()) {
                    if (!listener.isReachedMaxDependant()) {
                        listener.onRevert(dependantItem.getDependantId());
                    }
                } else {
                    listener.onRemove(dependantItem.getDependantId());
                }

            });
        }

        // Only the last row hides its divider: with 3 items, only position 2 does. INVISIBLE keeps
        // its space in the layout.
        if (position == items.size() - 1) {
            holder.divider.setVisibility(View.INVISIBLE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The color is reset to primary on every bind so a holder reused from a removed row does
        // not stay disabled.
        int text_color = holder.itemView.getContext().getResources().getColor(R.color.textPrimary);
        if (dependantItem.isRemoved())
            text_color = holder.itemView.getContext().getResources().getColor(R.color.textDisabled);
        holder.tvDependant.setTextColor(text_color);
        holder.tvVisitCount.setTextColor(text_color);
        holder.tvTitleVisit.setTextColor(text_color);

    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_dependant)
        PrimaryText2 tvDependant;
        @BindView(R.id.tv_visit_count)
        PrimaryText2 tvVisitCount;
        @BindView(R.id.tv_title_visit)
        PrimaryText2 tvTitleVisit;
        @BindView(R.id.imv_trash)
        ImageView imvTrash;
        @BindView(R.id.v_divider)
        View divider;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
