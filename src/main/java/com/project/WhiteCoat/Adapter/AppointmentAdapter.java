/*
 * Shows appointment-history entries in a RecyclerView, one card per entry. Each card holds the
 * consultation type, local date and time, patient, doctor, clinic, required documents, a status
 * chip and a cancel button. The adapter keeps one list that it changes in place: setHistory
 * replaces its contents and insertHistory appends, and each sends the matching change
 * notification. The inner ViewHolder reads the adapter's isCanceledAppointment flag, context and
 * listener at bind time. The flag picks between the plain layout for cancelled entries and the
 * status-and-cancel layout for the others, and a tap on cancel hands the bound entry to the
 * OnAppointmentListener.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryButton2;
import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;

import java.util.Date;
import java.util.List;

public class AppointmentAdapter extends RecyclerView.Adapter<AppointmentAdapter.ViewHolder> {

    private final Context mContext;
    /**
     * Taken from the constructor and never replaced, so setHistory and insertHistory also change
     * the caller's list, which must be mutable.
     */
    private final List<AppointmentHistoryInfo> historyInfos;
    /**
     * Read on every bind. setCanceledAppointment sends no change notification, so a new value
     * shows only on rows bound after it is set.
     */
    private boolean isCanceledAppointment = false;

    public AppointmentAdapter(Context mContext, List<AppointmentHistoryInfo> historyInfos) {
        super();
        this.mContext = mContext;
        this.historyInfos = historyInfos;
    }

    public void setHistory(List<AppointmentHistoryInfo> historyInfos) {
        // Clears before copying, so passing the adapter's own list object would leave it empty.
        this.historyInfos.clear();
        this.historyInfos.addAll(historyInfos);
        notifyDataSetChanged();
    }

    public void setCanceledAppointment(boolean isCanceledAppointment) {
        this.isCanceledAppointment = isCanceledAppointment;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.appointment_list_detail2, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(AppointmentAdapter.ViewHolder holder, int position) {
        holder.onBind(historyInfos.get(position));
        // The divider separates a card from the one above it, so the first row has none. Both
        // branches set it because views are recycled.
        if (position == 0) {
            holder.vDivider.setVisibility(View.GONE);
        } else {
            holder.vDivider.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return historyInfos.size();
    }

    public void insertHistory(List<AppointmentHistoryInfo> infos) {
        // The old size is the start index of the new block. With 5 rows and 3 new infos, rows 5 to
        // 7 are reported as inserted and no full rebind happens.
        int itemCount = historyInfos.size();
        historyInfos.addAll(infos);
        notifyItemRangeInserted(itemCount, infos.size());
    }

    public interface OnAppointmentListener {
        void onCancell(AppointmentHistoryInfo historyInfo);
    }

    /**
     * May stay null; the cancel click checks it before calling.
     */
    private OnAppointmentListener listener;

    public void setListener(OnAppointmentListener listener) {
        this.listener = listener;
    }

    /**
     * An inner class, not static, so binds can read the adapter's flag, context and listener.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.tv_consult_type) TextView tvConsultationType;
        @BindView(R.id.tv_date) PrimaryText2 tvDate;
        @BindView(R.id.tv_child_name) PrimaryText2 tvChildName;
        @BindView(R.id.tv_doctor_name) PrimaryText2 tvDoctorName;
        @BindView(R.id.tv_type_appointment) PrimaryText2 tvAppointment;
        @BindView(R.id.tv_clinic) PrimaryText2 tvClinic;
        @BindView(R.id.tv_clinic_address) PrimaryText2 tvClinicAddress;
        @BindView(R.id.v_divider) View vDivider;
        @BindView(R.id.tv_appointment_status) PrimaryText2 tvAppointmentStatus;

        @BindView(R.id.ln_clinic_detail) LinearLayout lnClinicDetail;
        @BindView(R.id.tv_docs_required) PrimaryText2 tvDocsRequired;
        @BindView(R.id.imv_docs_icon) ImageView imvDocsIcon;
        @BindView(R.id.cns_document_require) ConstraintLayout cnsDocumentRequire;

        @BindView(R.id.btn_cancel) PrimaryButton2 btnCancel;

        Resources mResource;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            mResource = itemView.getContext().getResources();
        }

        public void onBind(AppointmentHistoryInfo appointment) {

            // Service types 1, 2 and 3 each pick a label; any other value sets none.
            switch (appointment.getServiceType()) {

                case 1:
                    tvConsultationType.setText(mResource.getString(R.string.general_practitioner));
                    break;
                case 2:
                    tvConsultationType.setText(mResource.getString(R.string.psychologist));
                    break;
                case 3:
                    tvConsultationType.setText(mResource.getString(R.string.paediatrician));
                    break;
                default:
                    break;

            }
            // d MMM yy, hh:mm am/pm
            Date appointmentDate = DateTimeUtils.getDateFromStringTimeZone(appointment.getAppointmentTime(), appointment.getTimezone());
            // The time string is parsed in the entry's own time zone. When parsing yields null,
            // the date text is not written.
            if (appointmentDate != null) {
                String strAppointTime = DateTimeUtils.getDateTimeString(appointmentDate, "d MMM yy, hh:mm aa");
                tvDate.setText(strAppointTime);
            }
            // Resets the optional parts first, so a recycled view does not keep the documents,
            // clinic name or address of the entry it showed before.
            cnsDocumentRequire.setVisibility(View.GONE);
            tvClinicAddress.setVisibility(View.GONE);
            tvClinic.setVisibility(View.GONE);
            tvDocsRequired.setText("");
            // Appointment type 2 is online and shows no clinic or documents. Every other type is
            // treated as in-clinic.
            if (appointment.getAppointmentType() == 2) {
                tvAppointment.setText(mResource.getString(R.string.online_appointment));
            } else {
                tvAppointment.setText(mResource.getString(R.string.in_clinic_appointment));
                // Cancelled lists never show the documents panel.
                if (Utility.isNotEmpty(appointment.getDocumentsRequired()) && !isCanceledAppointment) {
                    StringBuilder docsBuilder = new StringBuilder();
                    // Each non-empty document is followed by ", ". The length check means at least
                    // one was added, and the last two characters are then cut. For example,
                    // ["X-ray", "", "Letter"] builds "X-ray, Letter, ", which becomes "X-ray,
                    // Letter".
                    for (String doc : appointment.getDocumentsRequired()) {
                        if (Utility.isNotEmpty(doc)) {
                            docsBuilder.append(doc);
                            docsBuilder.append(", ");
                        }
                    }
                    if (docsBuilder.length() > 1) {
                    StringBuilder substring = new StringBuilder(docsBuilder.substring(0, docsBuilder.length() - 2));
                        tvDocsRequired.setText(substring.toString());
                        cnsDocumentRequire.setVisibility(View.VISIBLE);
                    }
                }
                if (Utility.isNotEmpty(appointment.getClinicName()) || Utility.isNotEmpty(appointment.getClinicAddress())) {
                    lnClinicDetail.setVisibility(View.VISIBLE);
                    if (Utility.isNotEmpty(appointment.getClinicName())) {
                        tvClinic.setText(appointment.getClinicName());
                        tvClinic.setVisibility(View.VISIBLE);
                    }

                    if (Utility.isNotEmpty(appointment.getClinicAddress())) {
                        tvClinicAddress.setText(appointment.getClinicAddress());
                        tvClinicAddress.setVisibility(View.VISIBLE);
                    }

                }
            }
            tvDoctorName.setText(appointment.getDoctorName());

            // Made visible first because a recycled row may have hidden it while showing a
            // cancelled list.
            btnCancel.setVisibility(View.VISIBLE);
            if (isCanceledAppointment) {
                tvAppointmentStatus.setVisibility(View.GONE);
                btnCancel.setVisibility(View.GONE);
            } else {
                tvAppointmentStatus.setVisibility(View.VISIBLE);
                // Status 2 gets a white-on-blue confirmed chip. Any other status is shown as
                // pending in gray.
                if (appointment.getAppointmentStatus() == 2) {
                    tvAppointmentStatus.setText(mContext.getString(R.string.text_confirmed));
                    tvAppointmentStatus.setTextColor(mResource.getColor(R.color.white));
                    setStatueBackground(mContext, mResource.getColor(R.color.blue18));
                } else {
                    tvAppointmentStatus.setText(mContext.getString(R.string.text_pending));
                    tvAppointmentStatus.setTextColor(mResource.getColor(R.color.gray25));
                    setStatueBackground(mContext, mResource.getColor(R.color.gray5));
                }
            }

            // With no child name, the card falls back to the full name from the stored profile, so
            // MasterDataUtils must already hold a profile.
            if (Utility.isNotEmpty(appointment.getChildName())) {
                tvChildName.setText(appointment.getChildName());
            } else {
                tvChildName.setText(MasterDataUtils.getInstance().getProfileInfo().getFullName());
            }

            // Toggles the documents text. Collapsing shows the down arrow and the plain gray
            // background; expanding shows the up arrow and the bordered background.
            cnsDocumentRequire.setOnClickListener(view -> {
                if (tvDocsRequired.getVisibility() == View.VISIBLE) {
                    tvDocsRequired.setVisibility(View.GONE);
                    imvDocsIcon.setImageResource(R.drawable.ic_arrow_down2);
                    cnsDocumentRequire.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_corder_gray_f6));
                } else {
                    imvDocsIcon.setImageResource(R.drawable.ic_arrow_up2);
                    tvDocsRequired.setVisibility(View.VISIBLE);
                    cnsDocumentRequire.setBackground(mContext.getResources().getDrawable(R.drawable.rounded_corder_gray_f6_border));
                }
            });

            // Set on each bind, so the callback gets the entry this row shows now and not one from
            // before recycling.
            btnCancel.setOnClickListener(view -> {
                if (listener != null) {
                    listener.onCancell(appointment);
                }
            });

        }

        /**
         * Builds a filled pill behind the status text: a 25dp corner radius converted to pixels,
         * and a 1px stroke in the fill color so no separate border shows.
         */
        private void setStatueBackground(Context mContext, int backgroundColor) {
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(backgroundColor);
            drawable.setCornerRadius(Utility.convertDpToPixel(25f, mContext));
            drawable.setStroke(1, backgroundColor);
            drawable.setColor(backgroundColor);
            tvAppointmentStatus.setBackground(drawable);
        }

    }
}
