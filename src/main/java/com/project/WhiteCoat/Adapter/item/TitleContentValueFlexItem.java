package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.Collections;
import java.util.List;

/**
 * A charge row of the order confirmation: a section title, the lines that describe the charge
 * (one per content entry) and the amount beside them, with a divider under the row.
 */
public class TitleContentValueFlexItem extends AbstractFlexibleItem<TitleContentValueFlexItem.ViewHolder> {
    private final String title;
    private final List<String> contents;
    private final String value;
    private boolean hideTitle;
    /**
     * The divider shows unless setShowDevider(false) is called.
     */
    private boolean showDevider = true;

    public TitleContentValueFlexItem(String title, String content, String value) {
        // A single content becomes a one-line list.
        this(title, Collections.singletonList(content), value);
    }

    public TitleContentValueFlexItem(String title, List<String> contents, String value) {
        this.title = title;
        // The list is kept as given, not copied, so changes to it show at the next bind.
        this.contents = contents;
        this.value = value;
    }

    /**
     * Hides the section title, for rows that continue the section of the row above.
     */
    public void setHideTitle(boolean hideTitle) {
        this.hideTitle = hideTitle;
    }

    public void setShowDevider(boolean showDevider) {
        this.showDevider = showDevider;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_flex_title_content_value;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        holder.tvTitle.setText(title);
        // GONE frees the title's space, so a continuation row sits right under the row above.
        holder.tvTitle.setVisibility(hideTitle ? View.GONE : View.VISIBLE);
        // Content lines are rebuilt on every bind, since a recycled row may hold another row's lines.
        holder.lnContents.removeAllViews();
        for (String content : contents) {
            TextView line = new TextView(holder.itemView.getContext());
            line.setText(content);
            holder.lnContents.addView(line);
        }
        holder.tvValue.setText(value);
        // INVISIBLE keeps the divider's space, so row heights do not change.
        holder.vDivider.setVisibility(showDevider ? View.VISIBLE : View.INVISIBLE);
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvTitle;
        final LinearLayout lnContents;
        final TextView tvValue;
        final View vDivider;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvTitle = view.findViewById(R.id.tv_title);
            lnContents = view.findViewById(R.id.ln_contents);
            tvValue = view.findViewById(R.id.tv_value);
            vDivider = view.findViewById(R.id.v_divider);
        }
    }
}
