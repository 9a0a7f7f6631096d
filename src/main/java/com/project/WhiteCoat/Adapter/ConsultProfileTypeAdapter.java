/*
 * Shows ConsultProfileType entries as cards in a RecyclerView and hands the tapped type, with its
 * position, to one listener. setData fills the items list, and onBindViewHolder reads from it by
 * position. The name colour comes from isBlueUI, fixed at construction, and the description line
 * is hidden when empty.
 */
package com.project.WhiteCoat.Adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.ConsultProfileType;
import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The kinds of consult profile that can be added, one card each; a tap reports the type. The
 * caller refreshes the list after setData.
 */
public class ConsultProfileTypeAdapter extends RecyclerView.Adapter<ConsultProfileTypeAdapter.ViewHolder> {
    /**
     * The adapter's own list: setData copies entries into it, so later changes to the caller's
     * list do not show here.
     */
    private final List<ConsultProfileType> items = new ArrayList<>();
    private final boolean isBlueUI;
    /**
     * Optional; taps do nothing while it is null.
     */
    private OnSelectProfileTypeListener listener;

    public interface OnSelectProfileTypeListener {
        void onSelect(int position, ConsultProfileType consultProfileType);
    }

    public ConsultProfileTypeAdapter(boolean isBlueUI) {
        this.isBlueUI = isBlueUI;
    }

    /**
     * Clears before copying, so passing null empties the adapter and then throws from addAll.
     */
    public void setData(List<ConsultProfileType> types) {
        items.clear();
        items.addAll(types);
    }

    public void setOnSelectProfileTypeListener(OnSelectProfileTypeListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_consult_profile_type, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        ConsultProfileType type = items.get(position);
        holder.tvName.setText(type.name);
        // Blue for the blue theme, otherwise red1; set on every bind because a recycled holder
        // keeps the colour of whatever row it showed last.
        holder.tvName.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), isBlueUI ? R.color.blue : R.color.red1));
        holder.tvDescription.setText(type.description);
        // A null or empty description is set to GONE so it takes no space; VISIBLE has to be set
        // again explicitly, or a recycled holder would keep the hidden state.
        holder.tvDescription.setVisibility(TextUtils.isEmpty(type.description) ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // getAdapterPosition gives the row's current index, which can differ from the
                // bind-time position after list changes; while the row is being removed it can be
                // RecyclerView.NO_POSITION.
                listener.onSelect(holder.getAdapterPosition(), type);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_profile_type_name)
        TextView tvName;
        @BindView(R.id.tv_profile_type_description)
        TextView tvDescription;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
