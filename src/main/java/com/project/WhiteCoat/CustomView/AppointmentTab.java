/*
 * A custom view that shows one upcoming appointment as a card. onShowAppointment fills the bound
 * views from an AppointmentInfo, colours the card by status and, for confirmed online
 * appointments, checks every 10 seconds whether the start time is within three minutes. Once it
 * is, the card switches to a start-now state whose status tap calls the listener's onStartConsult.
 * setListener must be called before the user taps, because the click handlers call listener
 * directly.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.DateTimeUtils;
import com.project.WhiteCoat.Utils.Utility;

import java.util.Date;

import org.joda.time.DateTime;

public class AppointmentTab extends LinearLayout {

    /**
     * Static, so it is shared by every AppointmentTab; disposed() on one tab stops the
     * rescheduling for all of them.
     */
    private static boolean isCountdown = false;
    @BindView(R.id.constaint_group)
    ConstraintLayout constraintGroup;
    @BindView(R.id.tv_content)
    PrimaryText2 tvContent;
    @BindView(R.id.tv_specialist)
    PrimaryText2 tvSpecialist;
    @BindView(R.id.tv_date)
    PrimaryText2 tvDate;
    @BindView(R.id.ln_appointment)
    LinearLayout lnAppointment;
    @BindView(R.id.tv_appointment_status)
    PrimaryText2 tvAppointmentStatus;
    @BindView(R.id.ln_status)
    LinearLayout lnSatus;
    @BindView(R.id.tv_more_info)
    PrimaryText2 tvMoreInfo;
    @BindView(R.id.tv_child_name)
    PrimaryText2 tvChildName;
    @BindView(R.id.tv_type_appointment)
    PrimaryText2 tvAppointment;
    @BindView(R.id.tv_doctor_name)
    PrimaryText2 tvDoctorName;
    @BindView(R.id.imv_start)
    ImageView imvStart;
    @BindView(R.id.tv_document_required)
    PrimaryText2 tvDocumentRequired;

    /**
     * dateAppointment2 and dateTimeAppointment receive the same Date in onSetupUI; the first
     * serves the same-day check, the second the countdown.
     */
    private Date dateAppointment2;
    private String dateAppointment;
    private Date dateTimeAppointment;
    private String timeAppointment;
    private AppointmentInfo appointmentInfo;
    private OnAppointmentListener listener;
    private Context parentContext;

    public AppointmentTab(Context context) {
        super(context);
        initView();
    }

    public AppointmentTab(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public AppointmentTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public void initView() {
        View view = inflate(getContext(), R.layout.layout_appoinment_tab, this);
        // inflate attaches the layout to this view and returns it, so the bindings resolve against
        // this view itself.
        ButterKnife.bind(view);
    }

    public void disposed() {
        // Only the flag is cleared; a run already queued still executes once, then stops
        // rescheduling.
        isCountdown = false;
    }

    public void onShowAppointment(Context context, AppointmentInfo appointmentInfo) {
        this.parentContext = context;
        this.appointmentInfo = appointmentInfo;
        // Drops any queued check from an earlier appointment before onSetupUI may start a new one.
        handlerCountDown.removeCallbacks(checkCountDown);
        lnAppointment.setVisibility(VISIBLE);
        onSetupUI(appointmentInfo);
    }

    public void onHideAppointment() {
        lnAppointment.setVisibility(GONE);
    }

    private void checkAppointmentTime(Date date) {
        final DateTime dateTime = DateTime.now();
        // The threshold is 3 * 60 * 1000 = 180000 ms; an appointment at 10:00 checked at 9:57:30
        // differs by 150000, so it shows start-now, and a start time already past also qualifies.
        if (date.getTime() - dateTime.getMillis() <= (3 * 60 * 1000)) {
            tvAppointmentStatus.setText(parentContext.getResources().getString(R.string.start_now));
            setStatueBackground(parentContext.getResources().getColor(R.color.secondColorPrimary));
            setContainerBackground(parentContext.getResources().getColor(R.color.green_background), getResources().getColor(R.color.secondColorPrimary));
            tvMoreInfo.setTextColor(parentContext.getResources().getColor(R.color.secondColorPrimary));
            tvContent.setVisibility(GONE);
            imvStart.setVisibility(VISIBLE);
            // The start click is attached only in this branch, so the pending and confirmed states
            // have no start action.
            tvAppointmentStatus.setOnClickListener(view -> listener.onStartConsult());
        } else {
            setAppointmentBackgroundByStatus();
        }
    }
    /**
     * new Handler() uses the looper of the thread that builds the view, so the checks run on that
     * thread.
     */
    Handler handlerCountDown = new Handler();
    final Runnable checkCountDown = new Runnable() {
        @Override
        public void run() {
            checkAppointmentTime(dateTimeAppointment);
            if (isCountdown) {
                // Rescheduling itself keeps a 10-second loop going until isCountdown becomes false
                // or onShowAppointment removes it.
                handlerCountDown.postDelayed(checkCountDown, 10 * 1000);
            }
        }
    };

    /**
     * Each call queues one more runnable; showing the tab first clears any queued one.
     */
    private void countDownCheckValid(){
        isCountdown = true;
        handlerCountDown.postDelayed(checkCountDown, 10 * 1000);
    }

    public boolean isHadAppointment() {
        DateTime dateTime = new DateTime(dateAppointment2);
        int day1 = dateTime.getDayOfYear();
        DateTime dateTimeNow = new DateTime();
        int day2 = dateTimeNow.getDayOfYear();
        // Compares day-of-year only, so the same day number in another year also counts as today.
        return lnAppointment.getVisibility() == VISIBLE && day1 == day2;
    }

    private void onSetupUI(AppointmentInfo appointmentInfo) {
        // Hidden first so that it shows only for a non-online appointment that lists required
        // documents.
        tvDocumentRequired.setVisibility(GONE);
        if (Utility.isNotEmpty(appointmentInfo.getChildName())) {
            tvChildName.setText(appointmentInfo.getChildName());
            tvChildName.setVisibility(VISIBLE);
        }
        // Type 2 is shown with the online label; any other type is shown with the in-clinic label.
        if (appointmentInfo.getAppointmentType() == 2) {
            tvAppointment.setText(parentContext.getResources().getString(R.string.online_appointment));
        } else {
            tvAppointment.setText(parentContext.getResources().getString(R.string.in_clinic_appointment));
            if (Utility.isNotEmpty(appointmentInfo.getDocumentsRequired()))
                tvDocumentRequired.setVisibility(VISIBLE);
        }
        tvDoctorName.setText(appointmentInfo.getDoctorName() + ", " + appointmentInfo.getSpecialisationName());
        if (Utility.isNotEmpty(appointmentInfo.getClinicName())) {
            tvContent.setVisibility(VISIBLE);
            tvContent.setText(parentContext.getResources().getString(R.string.clinic_will_contact_you_to_, appointmentInfo.getClinicName()));
        }
        // Runs after the clinic text is set, so a confirmed status hides tvContent again.
        setAppointmentBackgroundByStatus();
        Date date = DateTimeUtils.getDateFromStringTimeZone(appointmentInfo.getAppointmentTime(), appointmentInfo.getTimezone());
        // When the time cannot be parsed, the date fields keep their earlier values and no
        // countdown starts.
        if (date != null) {
            dateAppointment = DateTimeUtils.getDateTimeString(date, "d MMM yy, hh:mm aa");
            dateAppointment2 = date;
            timeAppointment = DateTimeUtils.getTimeString(date);
            tvDate.setText(dateAppointment);
            dateTimeAppointment = date;
            // Only online appointments with status 2, which setAppointmentBackgroundByStatus shows
            // as confirmed, get the start-time check.
            if (appointmentInfo.getAppointmentType() == 2 && appointmentInfo.getAppointmentStatus() == 2) {
                checkAppointmentTime(date);
                countDownCheckValid();
            }
        }
    }

    private void setAppointmentBackgroundByStatus() {
        // Status 2 shows as confirmed; every other value shows as pending.
        if (appointmentInfo.getAppointmentStatus() == 2) {
            tvAppointmentStatus.setText(parentContext.getResources().getString(R.string.text_confirmed));
            setStatueBackground(parentContext.getResources().getColor(R.color.blue18));
            setContainerBackground(parentContext.getResources().getColor(R.color.blue18_background), getResources().getColor(R.color.blue18));
            tvMoreInfo.setTextColor(parentContext.getResources().getColor(R.color.blue18));
            tvContent.setVisibility(GONE);
        } else {
            tvAppointmentStatus.setText(parentContext.getResources().getString(R.string.text_pending));
            setStatueBackground(parentContext.getResources().getColor(R.color.gray5));
            setContainerBackground(parentContext.getResources().getColor(R.color.white), getResources().getColor(R.color.gray5));
            tvMoreInfo.setTextColor(parentContext.getResources().getColor(R.color.gray5));
        }
        // Attached in every state, so tapping more info also needs the listener to be set.
        tvMoreInfo.setOnClickListener(view -> listener.onShowMoreInfo());
    }

    private void setStatueBackground(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(color);
        // A 25 dp radius with a 1 px stroke in the fill colour gives the status badge a pill
        // shape.
        shape.setCornerRadius(Utility.convertDpToPixel(25, parentContext));
        shape.setStroke(1, color);
        shape.setColor(color);
        lnSatus.setBackground(shape);
    }

    /**
     * @param backgroundColor background
     * @param strokeColor     border color
     */
    private void setContainerBackground(int backgroundColor, int strokeColor) {
        GradientDrawable shape = new GradientDrawable();
        shape.setColor(backgroundColor);
        // The card gets a 7 dp radius and a 2 px border in the stroke colour.
        shape.setCornerRadius(Utility.convertDpToPixel(7, parentContext));
        shape.setStroke(2, strokeColor);
        shape.setColor(backgroundColor);
        constraintGroup.setBackground(shape);
    }

    public void setListener(OnAppointmentListener listener) {
        this.listener = listener;
    }

    public String getBookingId() {
        return appointmentInfo.getBookingId();
    }

    public int getConsultType() {
        return appointmentInfo.getConsultType();
    }

    public String getTimeAppointment() {
        return timeAppointment;
    }

    public String getDoctorName() {
        return appointmentInfo.getDoctorName();
    }

    public interface OnAppointmentListener {
        void onStartConsult();

        void onShowMoreInfo();
    }
}
