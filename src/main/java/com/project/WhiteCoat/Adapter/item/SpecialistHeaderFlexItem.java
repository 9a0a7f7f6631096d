/*
 * Shows a single greeting line built from the patient's full name given at construction, placed
 * above the specialisation list.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The greeting above the specialisation list, addressed to the patient by name.
 */
public class SpecialistHeaderFlexItem extends AbstractFlexibleItem<SpecialistHeaderFlexItem.ViewHolder> {
    private final String fullName;

    public SpecialistHeaderFlexItem(String fullName) {
        this.fullName = fullName;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_specialist_header;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // The name fills the placeholder of the greeting string resource, so the wording comes
        // from resources while the name comes from the caller.
        holder.tvGreeting.setText(holder.itemView.getContext().getString(R.string.libstubs_specialist_greeting, fullName));
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvGreeting;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvGreeting = view.findViewById(R.id.tv_greeting);
        }
    }
}
