/*
 * Renders booking history rows in a RecyclerView and turns taps into a single listener call that
 * carries the booking and a page code. Rows live in the list given at construction: setHistory
 * replaces its contents and insertHistory appends a page, and each follows with the matching
 * RecyclerView notification. onBindViewHolder fills the text, then wires the card and eight links
 * through bindLink, so every tap goes through the same null-listener check.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Fragment.history.HistoryFragment;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.List;

/**
 * The consultation history, one card per booking: type, date and doctor, and a link to each of
 * its documents. A tap on the card opens the summary; each link reports its page code
 * (HistoryFragment.NAVIGATE_*). The list passed in is held and edited in place.
 */
public class HistoryListAdapter2 extends RecyclerView.Adapter<HistoryListAdapter2.ViewHolder> {
    private final Context context;
    /**
     * Must be a mutable list, since clear and addAll are called on it directly.
     */
    private final List<HistoryBookingInfo> historyInfos;
    /**
     * May be null; taps then do nothing.
     */
    private OnHistoryListener listener;

    public interface OnHistoryListener {
        void onSelect(HistoryBookingInfo historyInfo, int goToPage);
    }

    public HistoryListAdapter2(Context context, List<HistoryBookingInfo> historyInfos) {
        this.context = context;
        this.historyInfos = historyInfos;
    }

    public void setListener(OnHistoryListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the rows by copying into the held list.
     */
    public void setHistory(List<HistoryBookingInfo> infos) {
        // infos must not be this same list: clear would empty it before addAll reads it.
        historyInfos.clear();
        historyInfos.addAll(infos);
        // A full refresh, because old and new rows are not compared.
        notifyDataSetChanged();
    }

    /**
     * Appends a page of rows.
     */
    public void insertHistory(List<HistoryBookingInfo> infos) {
        // The old size is the index of the first new row: with 10 rows and a page of 5, rows 10 to
        // 14 are announced as inserted.
        int itemCount = historyInfos.size();
        historyInfos.addAll(infos);
        // Only the new range is announced, so rows already on screen are not redrawn.
        notifyItemRangeInserted(itemCount, infos.size());
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_history, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        HistoryBookingInfo info = historyInfos.get(position);
        holder.tvHistoryType.setText(info.getHistoryType());
        // The raw created-on value is passed through Utility.formatHistoryBookingDate before
        // display.
        holder.tvDate.setText(Utility.formatHistoryBookingDate(info.getCreatedOn()));
        holder.tvDoctorName.setText(info.getDoctorName());
        // Visibility is set on every bind so a recycled holder does not keep another booking's
        // rebuy link.
        holder.tvRebuy.setVisibility(info.isCanRebuy() ? View.VISIBLE : View.GONE);

        // The whole card opens the history detail; the inner links have listeners of their own, so
        // a tap on a link reports that link's page instead.
        bindLink(holder.itemView, info, HistoryFragment.NAVIGATE_HISTORY_DETAIL);
        bindLink(holder.tvPrescription, info, HistoryFragment.NAVIGATE_MEDICATION_DETAIL);
        bindLink(holder.tvMemo, info, HistoryFragment.NAVIGATE_MEMO);
        bindLink(holder.tvCertificate, info, HistoryFragment.NAVIGATE_MEDICAL_CERTIFICATE);
        bindLink(holder.tvReferral, info, HistoryFragment.NAVIGATE_MEDICAL_DOCUMENT);
        bindLink(holder.tvReceipt, info, HistoryFragment.NAVIGATE_RECEIPT);
        bindLink(holder.tvDelivery, info, HistoryFragment.NAVIGATE_DELIVERY_STATUS);
        bindLink(holder.tvServices, info, HistoryFragment.NAVIGATE_MEDICAL_SERVICE);
        // The rebuy link is wired even when hidden, but a GONE view receives no taps, so it fires
        // only for bookings where isCanRebuy is true.
        bindLink(holder.tvRebuy, info, HistoryFragment.NAVIGATE_REBUY_MED);
    }

    /**
     * info and goToPage are captured at bind time, while listener is read at tap time, so a
     * listener set after binding still receives taps.
     */
    private void bindLink(View view, HistoryBookingInfo info, int goToPage) {
        view.setOnClickListener(v -> {
            if (listener != null) {
                listener.onSelect(info, goToPage);
            }
        });
    }

    @Override
    public int getItemCount() {
        return historyInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_history_type) TextView tvHistoryType;
        @BindView(R.id.tv_history_date) TextView tvDate;
        @BindView(R.id.tv_history_doctor) TextView tvDoctorName;
        @BindView(R.id.tv_history_prescription) TextView tvPrescription;
        @BindView(R.id.tv_history_memo) TextView tvMemo;
        @BindView(R.id.tv_history_certificate) TextView tvCertificate;
        @BindView(R.id.tv_history_referral) TextView tvReferral;
        @BindView(R.id.tv_history_receipt) TextView tvReceipt;
        @BindView(R.id.tv_history_delivery) TextView tvDelivery;
        @BindView(R.id.tv_history_services) TextView tvServices;
        @BindView(R.id.tv_history_rebuy) TextView tvRebuy;

        ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }
}
