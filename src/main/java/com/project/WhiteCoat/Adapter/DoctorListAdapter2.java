/*
 * Shows a doctor list in a RecyclerView below one header row. For consult type 1 the header can
 * fold or unfold the doctors, and it also hosts the search field. doctorsShowing is the displayed
 * list: a null placeholder at index 0 for the header, followed by the doctors currently shown,
 * while doctors keeps the full list that is copied in when the header unfolds. Each row's view
 * type is its position, so position 0 builds a HeaderHolder and every other position builds a
 * ViewHolder. Clicks and search setup go out through DoctorListener, which must be set before the
 * header row is created.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.ConsultFeeView;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.PrimaryButton2;
import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.Parser.response.data.ConsultFee;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class DoctorListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Displayed rows. Index 0 is always a null placeholder for the header, so adapter position n
     * >= 1 maps to a doctor at the same index.
     */
    private final List<DoctorInfo> doctorsShowing = new ArrayList<>();
    /**
     * The full list kept for re-expanding. insertDoctors appends to this same list object, so the
     * caller's list is modified too.
     */
    private List<DoctorInfo> doctors;
    /**
     * Consult type. The value 1 (the GP branch in onBind) enables the fold toggle and the GP row
     * layout; any other value uses the specialist layout.
     */
    private final int consultType;
    private final Context mContext;
    private DoctorListener mListener;
    /**
     * Whether doctor rows are unfolded. It is forced to true when consultType is not 1, so only
     * type 1 can start collapsed.
     */
    private boolean isShowDoctor;

    public DoctorListAdapter2(Context context, List<DoctorInfo> doctors, int consultType, boolean isShowDoctor) {
        this.doctors = doctors;
        this.mContext = context;
        this.consultType = consultType;
        if (this.consultType == 1) {
            this.isShowDoctor = isShowDoctor;
        } else {
            this.isShowDoctor = true;
        }
        // Only the header placeholder is added here, so no doctor rows appear until setDoctors or
        // a header toggle fills the list.
        doctorsShowing.add(null);
    }

    public void setListener(DoctorListener mListener) {
        this.mListener = mListener;
    }

    /**
     * Replaces the full list and rebuilds the displayed rows from it. The doctors are added only
     * while unfolded; folded, just the header remains.
     */
    public void setDoctors(List<DoctorInfo> list) {
        this.doctors = list;
        doctorsShowing.clear();
        doctorsShowing.add(null);
        if (isShowDoctor) doctorsShowing.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Appends a page of doctors. For example, header plus 10 doctors gives size 11, so inserting 5
     * notifies the range starting at 11 with count 5, without rebinding existing rows.
     */
    public void insertDoctors(List<DoctorInfo> list) {
        doctors.addAll(list);
        int startPos = doctorsShowing.size();
        doctorsShowing.addAll(list);
        notifyItemRangeInserted(startPos, list.size());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // getItemViewType returns the position, so viewType 0 only ever comes from the header row.
        if (viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.item_see_doctor_choise, parent, false));
        } else {
            return new ViewHolder(inflater.inflate(R.layout.item_doctor, parent, false));
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            // The null check skips the header placeholder. position == 1 marks the first doctor,
            // directly under the header, which gets the extra top spacing.
            DoctorInfo doctor = doctorsShowing.get(position);
            if (doctor != null) {
                ((ViewHolder) holder).onBind(doctor, position == 1);
            }
        } else if (holder instanceof HeaderHolder) {
            ((HeaderHolder) holder).checkShowDoctor();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Every position becomes its own view type, which is what lets onCreateViewHolder treat 0
        // as the header. RecyclerView only reuses a holder for the same position value.
        return position;
    }

    @Override
    public int getItemCount() {
        return doctorsShowing.size();
    }

    /**
     * Callbacks from the list to its host. mListener is dereferenced without null checks in the
     * header constructor and in row clicks.
     */
    public interface DoctorListener {
        void onUpdateShowDoctor(boolean isShowDoctor);

        void onShowDoctorDetail(DoctorInfo doctor);

        void onConsult(DoctorInfo doctor);

        void onMakeAppointment(DoctorInfo doctor);

        /**
         * The empty default never equals "2", so a listener that does not override this always
         * takes the allowBooking branch in onBindMoreSP.
         */
        default String getSpecialisationId() {
            return "";
        }

        /**
         * Called once per header holder creation with the inner EditText, so the host can attach
         * its search handling.
         */
        void onSetupSearch(EditText edtSearchDoctor);

    }

    /**
     * Header row: a fold/unfold toggle with a note and arrow, plus the search box. Which parts
     * show depends on consult type and user region.
     */
    public class HeaderHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_see_a_doctor)
        RelativeLayout rlSeeDoctor;
        @BindView(R.id.tv_choice_note)
        PrimaryText2 tvChoiceNote;
        @BindView(R.id.rl_search)
        RelativeLayout rlSearch;
        @BindView(R.id.edv_search_doctor)
        CustomEditView edvSearchDoctor;
        @BindView(R.id.imv_icon)
        ImageView imvIcon;
        @BindView(R.id.ln_line)
        LinearLayout lnLine;
        @BindView(R.id.line_below_search)
        View lineBelowSearch;
        @BindView(R.id.view_extra_search)
        View vSearch;

        public HeaderHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // The toggle rebuilds doctorsShowing from scratch. It flips isShowDoctor, copies in
            // the full list only when now unfolded, refreshes this header's arrow and note at
            // once, redraws all rows, and finally reports the new state to the listener.
            rlSeeDoctor.setOnClickListener(view -> {
                doctorsShowing.clear();
                doctorsShowing.add(null);
                isShowDoctor = !isShowDoctor;
                if (isShowDoctor) {
                    doctorsShowing.addAll(doctors);
                }
                checkShowDoctor();
                notifyDataSetChanged();
                mListener.onUpdateShowDoctor(isShowDoctor);
            });
            // Requires setListener to have been called before the header is inflated, otherwise
            // mListener is still null here.
            mListener.onSetupSearch(edvSearchDoctor.getEditText());
        }

        public void checkShowDoctor() {
            // Non-type-1 lists and Indonesian users get no fold toggle and a search box that is
            // always visible. Otherwise the note shows while folded and the search shows while
            // unfolded, with the arrow pointing up when unfolded and down when folded.
            if (consultType != 1 || MasterDataUtils.getInstance().isIndonesianUser()) {
                lnLine.setVisibility(View.GONE);
                rlSeeDoctor.setVisibility(View.GONE);
                tvChoiceNote.setVisibility(View.GONE);
                rlSearch.setVisibility(View.VISIBLE);
                lineBelowSearch.setVisibility(View.VISIBLE);
                vSearch.setVisibility(View.GONE);
            } else {
                tvChoiceNote.setVisibility(isShowDoctor ? View.GONE : View.VISIBLE);
                rlSearch.setVisibility(isShowDoctor ? View.VISIBLE : View.GONE);
                if (isShowDoctor) {
                    imvIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_up));
                } else {
                    imvIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.arrow_down));
                }
            }
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.imv_avatar)
        ImageView imvAvatr;
        @BindView(R.id.rl_question)
        RelativeLayout rlQuestion;
        @BindView(R.id.tv_doctor_name)
        TextView tvDoctorName;
        @BindView(R.id.tv_clinic)
        TextView tvClinic;
        @BindView(R.id.tv_status)
        PrimaryText2 tvStatus;
        @BindView(R.id.btn_consult)
        PrimaryButton2 btnConsult;
        @BindView(R.id.cons_specialist_fee)
        ConstraintLayout consSpecialistFee;
        @BindView(R.id.v_extra_top)
        View vExtraTop;
        @BindView(R.id.tv_language_title)
        TextView tvLanguageTitle;
        @BindView(R.id.tv_language)
        TextView tvLanguage;
        @BindView(R.id.btn_make_appointment)
        PrimaryButton2 btnMakeAppointment;
        @BindView(R.id.ln_consult_fee)
        LinearLayout lnConsultFee;
        @BindView(R.id.ln_clinic)
        LinearLayout lnClinic;
        @BindView(R.id.tv_next_appointment_date_title)
        TextView tvNextAppointmentDateTitle;
        @BindView(R.id.tv_next_appointment_date)
        TextView tvNextAppointmentDate;
        @BindView(R.id.tvOnline)
        PrimaryText2 tvOnline;
        @BindView(R.id.tv_user_wait_in_queue_title)
        PrimaryText2 tvUserWaitInQueueTitle;
        @BindView(R.id.tv_user_wait_in_queue)
        PrimaryText2 tvUserWaitInQueue;
        @BindView(R.id.tv_on_demand_title)
        PrimaryText2 tvOnDemandTitle;
        @BindView(R.id.tv_on_demand)
        PrimaryText2 tvOnDemand;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * Resets every optional view to GONE first, because a holder can be rebound after
         * notifyDataSetChanged. The GP or specialist branch then turns on only what applies to
         * this doctor.
         */
        public void onBind(DoctorInfo doctor, boolean isFirst) {
            btnMakeAppointment.setVisibility(View.GONE);
            btnConsult.setVisibility(View.GONE);
            tvOnline.setVisibility(View.GONE);
            consSpecialistFee.setVisibility(View.GONE);
            tvNextAppointmentDateTitle.setVisibility(View.GONE);
            tvNextAppointmentDate.setVisibility(View.GONE);
            tvStatus.setVisibility(View.GONE);
            tvUserWaitInQueueTitle.setVisibility(View.GONE);
            tvUserWaitInQueue.setVisibility(View.GONE);
            vExtraTop.setVisibility(isFirst ? View.VISIBLE : View.GONE);
            tvLanguageTitle.setVisibility(View.GONE);
            tvLanguage.setVisibility(View.GONE);
            tvOnDemandTitle.setVisibility(View.GONE);
            tvOnDemand.setVisibility(View.GONE);
            Utility.loadImage(mContext, doctor.getProfilePhoto(), imvAvatr, 20, R.drawable.default_profile);
            tvDoctorName.setText(doctor.getFullName());
            tvClinic.setText(doctor.getCompanyName());
            // The language row appears only when the comma-joined spoken languages string is
            // non-empty.
            if (Utility.isNotEmpty(doctor.getLanguagesSpokenValues(", "))) {
                tvLanguageTitle.setVisibility(View.VISIBLE);
                tvLanguage.setVisibility(View.VISIBLE);
                tvLanguage.setText(doctor.getLanguagesSpokenValues(", "));
            }
            rlQuestion.setOnClickListener(view -> mListener.onShowDoctorDetail(doctor));
            btnConsult.setOnClickListener(view -> mListener.onConsult(doctor));
            // The click is forwarded only while the button is primary-enabled, so the disabled
            // "fully booked" state does nothing when tapped.
            btnMakeAppointment.setOnClickListener(view -> {
                if (btnMakeAppointment.getPrimaryEnable()) {
                    mListener.onMakeAppointment(doctor);
                }
            });
            if (consultType == 1) {
                // GP
                onBindMoreGP(doctor);
            } else {
                onBindMoreSP(doctor);
            }
        }

        /**
         * GP row. The question area is hidden. An online doctor gets the consult button and online
         * label, plus an enabled appointment button if booking is allowed. An offline doctor who
         * cannot be booked shows a disabled "fully booked" button only for Indonesian users.
         */
        private void onBindMoreGP(DoctorInfo doctor) {
            rlQuestion.setVisibility(View.GONE);
            btnConsult.setPositiveTheme(true);
            btnConsult.setText(mContext.getResources().getString(R.string.start_a_consult));
            if (doctor.isOnlineStatus()) {
                btnConsult.setVisibility(View.VISIBLE);
                tvOnline.setVisibility(View.VISIBLE);
                if (doctor.isAllowBooking()) {
                    btnMakeAppointment.setEnable(true);
                    btnMakeAppointment.setVisibility(View.VISIBLE);
                    btnMakeAppointment.setText(mContext.getString(R.string.make_an_appointment));
                }
            } else {
                if (doctor.isAllowBooking()) {
                    btnMakeAppointment.setEnable(true);
                    btnMakeAppointment.setVisibility(View.VISIBLE);
                    btnMakeAppointment.setText(mContext.getString(R.string.make_an_appointment));
                } else {
                    if (MasterDataUtils.getInstance().isIndonesianUser()) {
                        tvNextAppointmentDate.setText(mContext.getString(R.string.fully_booked));
                        tvNextAppointmentDate.setVisibility(View.VISIBLE);
                        tvNextAppointmentDateTitle.setVisibility(View.VISIBLE);
                        btnMakeAppointment.setText(mContext.getString(R.string.fully_booked));
                        btnMakeAppointment.setEnable(false);
                        btnMakeAppointment.setVisibility(View.VISIBLE);
                    }
                }
            }
            // Singapore users also see the next available date when it is non-empty, and
            // optionally the queue size. For example, 3 estimated patients shows "3", while 0
            // shows "-".
            if (MasterDataUtils.getInstance().isSingaporean()) {
                if (Utility.isNotEmpty(doctor.getNextAvailable())) {
                    tvNextAppointmentDate.setText(DateTimeUtils.get_dMMMMYYYY(doctor.getNextAvailable(), "yyyy-MM-dd'T'hh:mm:ss.SS"));
                    tvNextAppointmentDate.setVisibility(View.VISIBLE);
                    tvNextAppointmentDateTitle.setVisibility(View.VISIBLE);
                }
                if (doctor.isShowPatientInQueue()) {
                    tvUserWaitInQueueTitle.setVisibility(View.VISIBLE);
                    tvUserWaitInQueue.setVisibility(View.VISIBLE);
                    if (doctor.getEstNoOfPatients() != 0) {
                        tvUserWaitInQueue.setText(doctor.getEstNoOfPatients() + "");
                    } else {
                        tvUserWaitInQueue.setText("-");
                    }
                }
            }
            imvAvatr.setOnClickListener(v -> mListener.onShowDoctorDetail(doctor));
        }

        /**
         * Specialist row. The clinic line and grey status are shown first; then appointment,
         * status and consult visibility depend on the specialisation id, booking, online state and
         * fees.
         */
        private void onBindMoreSP(DoctorInfo doctor) {
            lnClinic.setVisibility(View.VISIBLE);
            tvStatus.setVisibility(View.VISIBLE);
            tvStatus.setPrimaryTextColor(R.color.gray3);
            // For specialisation "2", a doctor without isUtiliseWCAppt always gets the appointment
            // button, and the status is hidden when offline. Otherwise the button follows
            // isAllowBooking.
            if (mListener.getSpecialisationId().equals("2") && !doctor.isUtiliseWCAppt()) {
                btnMakeAppointment.setVisibility(View.VISIBLE);
                if (!doctor.isOnlineStatus()) tvStatus.setVisibility(View.GONE);
            } else {
                if (doctor.isAllowBooking()) {
                    btnMakeAppointment.setVisibility(View.VISIBLE);
                } else {
                    btnMakeAppointment.setVisibility(View.GONE);
                }
            }
            if (doctor.isOnlineStatus()) {
                // Online with a positive estimate shows the patient count in grey; zero or
                // negative shows "available now" in the secondary primary color. Offline shows the
                // uppercased next available date and hides the consult button.
                if (doctor.getEstNoOfPatients() > 0) {
                    tvStatus.setHtmlText(mContext.getString(R.string.est_no_of_patients, doctor.getEstNoOfPatients() + ""));
                    tvStatus.setPrimaryTextColor(R.color.gray3);
                } else {
                    tvStatus.setPrimaryTextColor(R.color.secondColorPrimary);
                    tvStatus.setText(mContext.getString(R.string.available_now));
                }
                btnConsult.setPositiveTheme(true);
                btnConsult.setText(mContext.getResources().getString(R.string.start_consult));
                btnConsult.setVisibility(View.VISIBLE);
            } else {
                tvStatus.setHtmlText(mContext.getString(R.string.next_available_date,
                        DateTimeUtils.get_dMMMMYYYY(doctor.getNextAvailable(), "yyyy-MM-dd'T'hh:mm:ss.SS").toUpperCase()));
                btnConsult.setVisibility(View.GONE);
            }

            if (Utility.isNotEmpty(doctor.getConsultFee())) {
                consSpecialistFee.setVisibility(View.VISIBLE);
                // The container is cleared before adding so that rebinding does not stack fee
                // rows. Each ConsultFee entry then adds one ConsultFeeView with its left and right
                // rate and label.
                lnConsultFee.removeAllViews();
                for (int i = 0; i < doctor.getConsultFee().size(); i++) {
                    ConsultFee consultFee1 = doctor.getConsultFee().get(i);
                    ConsultFeeView consultFeeView = new ConsultFeeView(itemView.getContext());
                    consultFeeView.setContent(consultFee1.getLeftRate(), consultFee1.getRightRate());
                    consultFeeView.setContentTitle(consultFee1.getLeftLabel(), consultFee1.getRightLabel());
                    lnConsultFee.addView(consultFeeView);
                }
            } else {
                consSpecialistFee.setVisibility(View.GONE);
            }
        }
    }
}
