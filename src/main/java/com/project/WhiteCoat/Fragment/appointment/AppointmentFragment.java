/*
 * Screen that lists appointments in two tabs and hands list work to AppointmentPresenter.
 * onViewCreated builds the presenter and adapter, then wires the segment control, pull-to-refresh,
 * end-of-list paging and the adapter's item listener. Choosing a tab sets the presenter's status
 * type (1 for the first tab, 2 for the second) and reloads from page 1. Tapping an item fetches
 * that booking's cancellation reasons: a non-empty list opens the cancellation screen, and an
 * empty one dials the clinic instead.
 */
package com.project.WhiteCoat.Fragment.appointment;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.AppointmentAdapter;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.Fragment.cancel_appointment.appointment.CancellationAppointmentFragment;
import com.project.WhiteCoat.Parser.response.appointment_history.AppointmentHistoryInfo;
import com.project.WhiteCoat.Parser.response.cancellation_reason.CancellationReason;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class AppointmentFragment extends BaseFragmentNew implements AppointmentContact.View {

    @BindView(R.id.lblNoRecord)
    protected TextView lblNoRecord;
    @BindView(R.id.rcv_history)
    protected RecyclerView rcvHistory;
    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.segment_control)
    SegmentControl segmentControl;
    AppointmentPresenter mPresenter;
    private AppointmentAdapter appointmentAdapter;
    AppointmentHistoryInfo appointmentInfo;
    /**
     * Static, so all instances share it; each onInitData rebuilds it from string resources before
     * onUISetup reads it.
     */
    private  static String TAB_TITLES[];

    /**
     * Index of the selected tab. newInstance sets it before the view exists, the segment listener
     * updates it, and the cancellation screen's callback sets it to 1.
     */
    int tabPosition = 0;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_appointment;
    }


    public static AppointmentFragment newInstance(int tabboking) {
        AppointmentFragment fm = new AppointmentFragment();
        fm.tabPosition = tabboking;
        return fm;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: onUISetup needs TAB_TITLES and the adapter, and the listeners call
        // mPresenter, so all three must exist first.
        onInitData();
        onUISetup();
        onEventSetup();
    }

    private void onInitData() {
        mPresenter = new AppointmentPresenter(this);
        appointmentAdapter = new AppointmentAdapter(getContext(), new ArrayList<>());
        TAB_TITLES = new String[]{getString(R.string.scheduled), getString(R.string.cancelled)};
    }

    private void onUISetup() {
        setToolbarTitle(getString(R.string.appointments));
        segmentControl.setRedUI(false);
        segmentControl.setTitles(TAB_TITLES);
        segmentControl.setSegmentControlListener((tabPosition, label) -> {
            this.tabPosition = tabPosition;
            // Tab 0 maps to status type 1 and any other tab to 2. The status is set before
            // onLoadAppointment so the request uses it.
            if (tabPosition == 0) {
                mPresenter.setStatusType(1);
            } else {
                mPresenter.setStatusType(2);
            }
            mPresenter.onLoadAppointment();
        });
        // Restores the tab from newInstance, or from the last value left in tabPosition.
        segmentControl.selectSegmentAtPosition(this.tabPosition, true);
        rcvHistory.setAdapter(appointmentAdapter);
    }

    public void onEventSetup() {
        pullToRefreshView.setOnRefreshListener(() -> {
            if (Utility.isConnectionAvailable(getContext())) {
                mPresenter.onLoadAppointment();
            } else {
                // When offline no request runs, so nothing else would stop the spinner; it is
                // stopped here.
                onShowRefresh(false);
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        });

        rcvHistory.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // positive direction: can the list still scroll down
                boolean isVerticalDown = recyclerView.canScrollVertically(1);
                // This fires every time scrolling stops at the bottom. Repeated calls are filtered
                // by the presenter's empty-data, in-flight and last-page checks.
                if (!isVerticalDown) {
                    mPresenter.onLoadNextAppointment();
                }
            }
        });

        appointmentAdapter.setListener(appointmentInfo -> {
            // Kept in a field because the reasons come back later in onLoadedReasonCancellation,
            // which needs this booking's details.
            this.appointmentInfo = appointmentInfo;
                mPresenter.onGetReasonCancellation(appointmentInfo.getBookingId());
        });
    }

    @Override
    public void onLoadedAppointment(List<AppointmentHistoryInfo> list) {
        if (list != null && list.size() > 0) {
            // The adapter is told whether the rows are cancelled ones, based on whether the second
            // tab is selected.
            appointmentAdapter.setCanceledAppointment(tabPosition == 1);
            appointmentAdapter.setHistory(list);
            rcvHistory.setVisibility(View.VISIBLE);
            lblNoRecord.setVisibility(View.GONE);
        } else {
            // A null or empty list hides the list and shows the no-record label.
            rcvHistory.setVisibility(View.GONE);
            lblNoRecord.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadedNextAppointment(List<AppointmentHistoryInfo> list) {
        // Adds only the new page's rows; visibility is left as set by the first load.
        appointmentAdapter.insertHistory(list);
    }

    @Override
    public void onShowRefresh( boolean show) {
        // The check covers a response that arrives after unbind has set the view fields to null.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(show);
        }
    }

    @Override
    public void onLoadedReasonCancellation(List<CancellationReason> list) {
        if(Utility.isNotEmpty(list)){
            // The callback sets tabPosition to 1, so the second tab is selected when onUISetup
            // runs again.
            pushFragment(CancellationAppointmentFragment.newInstance(appointmentInfo, list, () -> {
                tabPosition = 1;
            }), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT );
        }else{
            // With no reasons, the clinic is called only if it has a phone number; otherwise the
            // tap does nothing.
            if(Utility.isNotEmpty(appointmentInfo.getClinicPhone())){
                Utility.makePhoneCall(getContext(), appointmentInfo.getClinicPhone());
            }
        }
    }
}
