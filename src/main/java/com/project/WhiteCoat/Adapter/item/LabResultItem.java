/*
 * Binds one LabResult: its name coloured blue or red1 by blueUI, a date-and-time line from a
 * string resource, the vendor, and a nested list of BPPulseItem readings. The readings are not a
 * child RecyclerView. Each one is inflated into the holder's LinearLayout and bound by calling
 * BPPulseItem's own createViewHolder and bindViewHolder with a null adapter. blueUI is set after
 * construction through setBlueUI and read at bind time; forChild is only stored and exposed.
 */
package com.project.WhiteCoat.Adapter.item;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.R;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.Collections;
import java.util.List;

/**
 * One lab result in the list: name, screening date and time, vendor, and its blood pressure and
 * heart rate readings. Taps go to the adapter's item click listener.
 */
public class LabResultItem extends AbstractFlexibleItem<LabResultItem.ViewHolder> {
    private final LabResult labResult;
    private final boolean forChild;
    /**
     * Not final and defaults to false, so the name is red1 unless setBlueUI(true) is called before
     * binding.
     */
    private boolean blueUI;

    public LabResultItem(LabResult labResult, boolean forChild) {
        this.labResult = labResult;
        this.forChild = forChild;
    }

    public LabResult getLabResult() {
        return labResult;
    }

    public boolean isForChild() {
        return forChild;
    }

    public void setBlueUI(boolean blueUI) {
        this.blueUI = blueUI;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_lab_result;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        Context context = holder.itemView.getContext();
        holder.tvName.setText(labResult.labName);
        holder.tvName.setTextColor(ContextCompat.getColor(context, blueUI ? R.color.blue : R.color.red1));
        // A null date or time becomes an empty string, so the formatted line never contains the
        // word null.
        holder.tvDate.setText(context.getString(R.string.libstubs_lab_result_date_time,
                labResult.labScreeningDate == null ? "" : labResult.labScreeningDate,
                labResult.labScreeningTime == null ? "" : labResult.labScreeningTime));
        holder.tvVendor.setText(labResult.vendor);

        // Readings are rebuilt on every bind, since a recycled row may hold another result's.
        holder.lnReadings.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(context);
        // The flag passed with the context is true only for the row at adapter position 0 at bind
        // time.
        for (BPPulseItem reading : labResult.getBPPulseItem(context, position == 0)) {
            // Inflated with attachToRoot false so the layout params come from lnReadings; the view
            // is then added explicitly below.
            View view = inflater.inflate(reading.getLayoutRes(), holder.lnReadings, false);
            // The null adapter is accepted because BPPulseItem's createViewHolder and
            // bindViewHolder ignore it; position and the empty payload list only fill the
            // signature.
            reading.bindViewHolder(null, reading.createViewHolder(view, null), position, Collections.emptyList());
            holder.lnReadings.addView(view);
        }
    }

    static class ViewHolder extends FlexibleViewHolder {
        final TextView tvName;
        final TextView tvDate;
        final TextView tvVendor;
        final LinearLayout lnReadings;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            tvName = view.findViewById(R.id.tv_lab_name);
            tvDate = view.findViewById(R.id.tv_lab_date);
            tvVendor = view.findViewById(R.id.tv_lab_vendor);
            lnReadings = view.findViewById(R.id.ln_readings);
        }
    }
}
