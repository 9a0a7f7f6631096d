/*
 * Turns one InsurancePaymentInfo into up to four groups. Each group shows only when its field is
 * non-empty according to TextUtils.isEmpty, which treats null and the empty string alike. The four
 * flags are combined at the end to set the row height: WRAP_CONTENT if any group shows, otherwise
 * zero. Text is set on every view even when its group is hidden, so each bind fully overwrites
 * what a recycled holder showed.
 */
package com.project.WhiteCoat.Adapter.item;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.InsurancePaymentInfo;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.List;

/**
 * What the insurance covers in this order: benefits, co-payment, excess and corporate discount.
 * Each part shows only when it has a value, and the row takes no space when none has.
 */
public class InsurancePaymentInfoFlexItem extends AbstractFlexibleItem<InsurancePaymentInfoFlexItem.ViewHolder> {
    private final InsurancePaymentInfo info;

    public InsurancePaymentInfoFlexItem(InsurancePaymentInfo insurancePaymentInfo) {
        this.info = insurancePaymentInfo;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_flex_insurance_info;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        boolean hasBenefits = !TextUtils.isEmpty(info.benefits);
        holder.groupBenefit.setVisibility(hasBenefits ? View.VISIBLE : View.GONE);
        // The benefit heading uses the subscription profile name when there is one; a null or
        // empty profile name falls back to the generic insurance benefits string.
        if (!TextUtils.isEmpty(info.subscriptionProfileName)) {
            holder.tvBenefitTitle.setText(info.subscriptionProfileName);
        } else {
            holder.tvBenefitTitle.setText(R.string.libstubs_insurance_benefits);
        }
        // Set even when hasBenefits is false; the group is then GONE, so the empty text is never
        // seen.
        holder.tvBenefit.setText(info.benefits);

        // Co-payment and excess follow the same rule as benefits: any non-empty text, even a
        // single space, counts as a value and shows its group.
        boolean hasCoPay = !TextUtils.isEmpty(info.coPay);
        holder.groupCoPay.setVisibility(hasCoPay ? View.VISIBLE : View.GONE);
        holder.tvCoPay.setText(info.coPay);

        boolean hasExcess = !TextUtils.isEmpty(info.excess);
        holder.groupExcess.setVisibility(hasExcess ? View.VISIBLE : View.GONE);
        holder.tvExcess.setText(info.excess);

        // A discount needs both its name and its value.
        boolean hasDiscount = !TextUtils.isEmpty(info.corporateDiscountName) && !TextUtils.isEmpty(info.corporateDiscountValue);
        // For example, a name with an empty value hides the whole discount group, even though the
        // name text is still set below.
        holder.groupDiscount.setVisibility(hasDiscount ? View.VISIBLE : View.GONE);
        holder.tvDiscountName.setText(info.corporateDiscountName);
        holder.tvDiscountValue.setText(info.corporateDiscountValue);

        // A list row keeps its space when hidden, so an empty row is given no height instead.
        holder.itemView.getLayoutParams().height = hasBenefits || hasCoPay || hasExcess || hasDiscount
                ? ViewGroup.LayoutParams.WRAP_CONTENT : 0;
    }

    /**
     * Holds the four group views that bind shows or hides, and the text views that carry their
     * values.
     */
    static class ViewHolder extends FlexibleViewHolder {
        final View groupBenefit;
        final TextView tvBenefitTitle;
        final TextView tvBenefit;
        final View groupCoPay;
        final TextView tvCoPay;
        final View groupExcess;
        final TextView tvExcess;
        final View groupDiscount;
        final TextView tvDiscountName;
        final TextView tvDiscountValue;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            groupBenefit = view.findViewById(R.id.group_benefit);
            tvBenefitTitle = view.findViewById(R.id.tv_benefit_title);
            tvBenefit = view.findViewById(R.id.tv_benefit);
            groupCoPay = view.findViewById(R.id.group_co_pay);
            tvCoPay = view.findViewById(R.id.tv_co_pay);
            groupExcess = view.findViewById(R.id.group_excess);
            tvExcess = view.findViewById(R.id.tv_excess);
            groupDiscount = view.findViewById(R.id.group_discount);
            tvDiscountName = view.findViewById(R.id.tv_discount_name);
            tvDiscountValue = view.findViewById(R.id.tv_discount_value);
        }
    }
}
