/*
 * Shows a section title with an optional divider above it. The one-argument constructor turns the
 * divider on, so a caller that wants none, such as for the first section, must pass false
 * explicitly. Both values are fixed at construction. DependantInvitationItem keeps a reference to
 * the header its row is listed under.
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
 * The title row of a list section. A section after another one shows a divider above its title.
 */
public class SectionHeaderItem extends AbstractFlexibleItem<SectionHeaderItem.ViewHolder> {
    private final String title;
    private final boolean showTopDivider;

    public SectionHeaderItem(String title) {
        this(title, true);
    }

    public SectionHeaderItem(String title, boolean showTopDivider) {
        this.title = title;
        this.showTopDivider = showTopDivider;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_section_header;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvTitle.setText(title);
        // GONE rather than INVISIBLE, so a header without a divider takes no space for it.
        holder.vTopDivider.setVisibility(showTopDivider ? View.VISIBLE : View.GONE);
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvTitle;
        final View vTopDivider;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvTitle = view.findViewById(R.id.tv_title);
            vTopDivider = view.findViewById(R.id.v_top_divider);
        }
    }
}
