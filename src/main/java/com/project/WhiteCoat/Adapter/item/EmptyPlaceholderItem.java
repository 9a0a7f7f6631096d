/*
 * Builds a placeholder row from a title, a description, an icon and a click listener, any of which
 * may be null. Builder's constructor takes all four values, and build passes the builder to the
 * private constructor. Binding shows each non-null part and sets each null one to GONE so it takes
 * no space. The values are fixed once built.
 */
package com.project.WhiteCoat.Adapter.item;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The row shown instead of an empty list. Each part is optional: an absent icon, title or
 * description is hidden, and without a click listener the row does nothing when tapped.
 */
public class EmptyPlaceholderItem extends AbstractFlexibleItem<EmptyPlaceholderItem.ViewHolder> {
    private final String title;
    private final String description;
    private final Drawable icon;
    private final View.OnClickListener onClickListener;

    /**
     * Private, so instances come only through Builder.build, which copies its four fields.
     */
    private EmptyPlaceholderItem(Builder builder) {
        this.title = builder.title;
        this.description = builder.description;
        this.icon = builder.icon;
        this.onClickListener = builder.onClickListener;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_empty_placeholder;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // setImageDrawable accepts null, which clears any icon left from an earlier binding of
        // this view.
        holder.ivIcon.setImageDrawable(icon);
        // GONE rather than INVISIBLE, so the text moves up when there is no icon.
        holder.ivIcon.setVisibility(icon != null ? View.VISIBLE : View.GONE);
        holder.tvTitle.setText(title);
        holder.tvTitle.setVisibility(title != null ? View.VISIBLE : View.GONE);
        holder.tvDescription.setText(description);
        holder.tvDescription.setVisibility(description != null ? View.VISIBLE : View.GONE);
        if (onClickListener != null) {
            holder.itemView.setOnClickListener(onClickListener);
        }
    }

    static class ViewHolder extends FlexibleViewHolder {
        final ImageView ivIcon;
        final TextView tvTitle;
        final TextView tvDescription;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            ivIcon = view.findViewById(R.id.iv_icon);
            tvTitle = view.findViewById(R.id.tv_title);
            tvDescription = view.findViewById(R.id.tv_description);
        }
    }

    public static class Builder {
        private final String title;
        private final String description;
        private final Drawable icon;
        private final View.OnClickListener onClickListener;

        /**
         * All four arguments are positional; pass null for any part that should be hidden.
         */
        public Builder(String title, String description, Drawable icon, View.OnClickListener onClickListener) {
            this.title = title;
            this.description = description;
            this.icon = icon;
            this.onClickListener = onClickListener;
        }

        /**
         * Each call returns a new item holding the same four values.
         */
        public EmptyPlaceholderItem build() {
            return new EmptyPlaceholderItem(this);
        }
    }
}
