/*
 * Shows bookable time slots from a schedule response, either the online list or the walk-in list
 * depending on a mode flag, and lets the user pick one. Selection is tracked in two ways.
 * selectedBlock records which block was chosen, and currentViewSelected records the holder
 * currently drawn as selected, so a new tap can undo the old highlight without a full refresh.
 * Booked blocks are drawn disabled and ignore taps. Replacing the schedule, or switching mode
 * through setOnlineConsult, clears both and redraws every row.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Parser.response.appointment_schedule.TimeBlock;
import com.project.WhiteCoat.Parser.response.appointment_schedule.TimeSlotResponse;
import com.project.WhiteCoat.R;

public class TimeSlotAdapter extends RecyclerView.Adapter<TimeSlotAdapter.ViewHolder> {
    public TimeSlotResponse timeSlot;
    private Context mContext;
    /**
     * Valid only while this holder is still bound to selectedBlock; onBindViewHolder drops it when
     * the holder is rebound to another block.
     */
    private ViewHolder currentViewSelected;
    private TimeBlock selectedBlock;
    private OnTimeSlotListener listener;
    private boolean onlineConsult = true;

    public interface OnTimeSlotListener {
        void onSelectTimeSlot(TimeBlock timeBlock);
    }


    public void setListener(OnTimeSlotListener listener) {
        this.listener = listener;
    }

    public TimeSlotAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public void setTimeSlot(TimeSlotResponse timeSlot) {
        currentViewSelected = null;
        selectedBlock = null;
        this.timeSlot = timeSlot;
        notifyDataSetChanged();
    }

    public void setOnlineConsult(boolean onlineConsult) {
        currentViewSelected = null;
        selectedBlock = null;
        this.onlineConsult = onlineConsult;
        notifyDataSetChanged();
    }

    /**
     * Unlike setOnlineConsult, this keeps the selection and does not notify, so the change shows
     * only on the next refresh, such as a later setTimeSlot.
     */
    public void setOnlineConsultOnly(boolean onlineConsult) {
        this.onlineConsult = onlineConsult;
    }


    @Override
    public int getItemCount() {
        // There are no rows before a schedule is set, and onBindViewHolder relies on this because
        // it reads timeSlot directly.
        if (timeSlot == null) return 0;
        return onlineConsult ? timeSlot.getOnline().size() : timeSlot.getWalkin().size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.item_time_slot, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        TimeBlock timeBlock = onlineConsult ? timeSlot.getOnline().get(position) : timeSlot.getWalkin().get(position);
        holder.onBind(timeBlock);
        // Blocks are matched by object identity, and setTimeSlot clears selectedBlock, so blocks
        // from a new response start unselected.
        if (timeBlock == selectedBlock && !timeBlock.isBooked()) {
            holder.setSelecte(true);
            currentViewSelected = holder;
        } else if (currentViewSelected == holder) {
            currentViewSelected = null;
        }
        holder.itemView.setOnClickListener(v -> {
            if (!timeBlock.isBooked()) {
                if (currentViewSelected != null) {
                    // The holder currently showing the selected block is tracked; a rebind to a
                    // different block resets colors through onBind and drops the tracking.
                    currentViewSelected.setSelecte(false);
                }
                holder.setSelecte(true);
                currentViewSelected = holder;
                selectedBlock = timeBlock;
                // The listener must be set before a free slot is tapped.
                listener.onSelectTimeSlot(timeBlock);
            }


        });

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.tv_time_slot)
        PrimaryText tvTimeSlot;
        @BindView(R.id.ln_group)
        LinearLayout lnGroup;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }

        /**
         * Booked blocks get the gray disabled style and free ones are reset to unselected;
         * onBindViewHolder re-applies the selection afterwards when needed.
         */
        public void onBind(TimeBlock timeBlock) {
            tvTimeSlot.setText(timeBlock.getTime());
            if (timeBlock.isBooked()) {
                tvTimeSlot.setPrimaryTextColor(R.color.divider2);
                lnGroup.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_rounded_rect_gray_disable_light4));
            } else {
                setSelecte(false);
            }
        }

        /**
         * Selected means a blue background with white text; otherwise the background is light gray
         * with gray3 text.
         */
        public void setSelecte(boolean isSelected) {
            if (isSelected) {
                lnGroup.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.rounded_blue));
                tvTimeSlot.setPrimaryTextColor(R.color.white);
            } else {
                lnGroup.setBackground(itemView.getContext().getResources().getDrawable(R.drawable.bg_rounded_rect_gray_light4));
                tvTimeSlot.setPrimaryTextColor(R.color.gray3);
            }
        }

    }
}
