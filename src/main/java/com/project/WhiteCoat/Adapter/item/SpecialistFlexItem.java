/*
 * Shows one specialisation's name in a row and reports a tap on the row to the listener given at
 * construction. The row's divider is hidden when the item is built as the last one.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.response.specialist.Specialisation;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * One specialisation to choose; a tap hands it to the listener. The last row has no divider.
 */
public class SpecialistFlexItem extends AbstractFlexibleItem<SpecialistFlexItem.ViewHolder> {
    private final Specialisation specialisation;
    /**
     * Set by whoever builds the list, since the item does not know its position.
     */
    private final boolean isLastItem;
    private final OnSpecialistListener listener;

    public interface OnSpecialistListener {
        void onSelect(Specialisation specialisation);
    }

    public SpecialistFlexItem(Specialisation specialisation, boolean isLastItem, OnSpecialistListener listener) {
        this.specialisation = specialisation;
        this.isLastItem = isLastItem;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_specialist;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvName.setText(specialisation.getName());
        // INVISIBLE keeps the divider's space, so the last row is the same height as the others.
        holder.vDivider.setVisibility(isLastItem ? View.INVISIBLE : View.VISIBLE);
        // Set again on each bind, so a recycled row reports the specialisation it currently shows.
        holder.itemView.setOnClickListener(v -> listener.onSelect(specialisation));
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvName;
        final View vDivider;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvName = view.findViewById(R.id.tv_specialist_name);
            vDivider = view.findViewById(R.id.v_divider);
        }
    }
}
