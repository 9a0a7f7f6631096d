/*
 * Displays the profileScheme field of an InsurancePaymentInfo in a single text view. The same info
 * type also feeds InsurancePaymentInfoFlexItem, but this item reads only the scheme name. The
 * holder caches the text view, and bind sets it each time.
 */
package com.project.WhiteCoat.Adapter.item;

import android.view.View;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.InsurancePaymentInfo;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * The insurance scheme that pays for part of the order, shown at the top of the confirmation.
 */
public class InsurancePaymentSchemaFlexItem extends AbstractFlexibleItem<InsurancePaymentSchemaFlexItem.ViewHolder> {
    private final InsurancePaymentInfo insurancePaymentInfo;

    public InsurancePaymentSchemaFlexItem(InsurancePaymentInfo insurancePaymentInfo) {
        this.insurancePaymentInfo = insurancePaymentInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_flex_insurance_schema;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Not checked for null or emptiness; a null scheme shows as an empty line.
        holder.tvScheme.setText(insurancePaymentInfo.profileScheme);
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvScheme;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvScheme = view.findViewById(R.id.tv_insurance_scheme);
        }
    }
}
