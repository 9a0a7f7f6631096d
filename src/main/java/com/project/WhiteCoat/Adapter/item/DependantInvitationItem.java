/*
 * Shows one dependant as a tinted checkbox whose checked state mirrors DependantModel.isSelected,
 * and writes changes straight back into the model. The model, not the view, holds the selection,
 * so recycling rows keeps each dependant's tick. The tint follows isBlue, matching the add-member
 * row of the same list.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.Parser.DependantModel;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * A family member who can be invited to the subscription: ticking the row marks the model as
 * selected, and the screen reads the selection from the models.
 */
public class DependantInvitationItem extends AbstractFlexibleItem<DependantInvitationItem.ViewHolder> {
    /**
     * The section the row is listed under.
     */
    private final SectionHeaderItem header;
    private final DependantModel dependantModel;
    /**
     * Chooses blue or red1 for the checkbox tint.
     */
    private final boolean isBlue;

    public DependantInvitationItem(SectionHeaderItem header, DependantModel dependantModel, boolean isBlue) {
        this.header = header;
        this.dependantModel = dependantModel;
        this.isBlue = isBlue;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_dependant_invitation;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Detached first so that setChecked below, run on a recycled view, does not fire the
        // previous item's listener and overwrite another dependant's selection.
        holder.cbSelected.setOnCheckedChangeListener(null);
        holder.cbSelected.setText(dependantModel.getName());
        holder.cbSelected.setChecked(dependantModel.isSelected());
        holder.cbSelected.setButtonTintList(ColorStateList.valueOf(
                ContextCompat.getColor(holder.itemView.getContext(), isBlue ? R.color.blue : R.color.red1)));
        // Attached only after the checked state is set, so only later changes by the user reach
        // the model.
        holder.cbSelected.setOnCheckedChangeListener((button, checked) -> dependantModel.setSelected(checked));
    }

    static class ViewHolder extends FlexibleViewHolder {
        final CheckBox cbSelected;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            cbSelected = view.findViewById(R.id.cb_selected);
        }
    }
}
