/*
 * Shows the add-member text of the invitation list in blue or red1 according to isBlue, and
 * reports taps to OnInviteListener. Only the text view gets a click listener, so taps elsewhere on
 * the row are not handled here.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The last row of the invitation list: adds a family member who is not listed yet.
 */
public class InvitationFlexItem extends AbstractFlexibleItem<InvitationFlexItem.ViewHolder> {
    /**
     * Uses the same colour switch as DependantInvitationItem, so the add link matches the
     * checkboxes of the list it closes.
     */
    private final boolean isBlue;
    private final OnInviteListener listener;

    public interface OnInviteListener {
        void onInvite();
    }

    public InvitationFlexItem(boolean isBlue, OnInviteListener listener) {
        this.isBlue = isBlue;
        this.listener = listener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_invitation;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // The colour is resolved through ContextCompat from the row's own context on each bind.
        holder.tvAddMember.setTextColor(ContextCompat.getColor(holder.itemView.getContext(), isBlue ? R.color.blue : R.color.red1));
        holder.tvAddMember.setOnClickListener(v -> listener.onInvite());
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvAddMember;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvAddMember = view.findViewById(R.id.tv_add_member);
        }
    }
}
