/*
 * Shows a paged doctor list with two country tabs, where the tab picks a country code for the
 * presenter and the fee label above the list. The presenter is created once. On every view
 * creation it receives the consult profile and resubscribes, and it is disposed in onDestroyView.
 * It reports back through onLoadedDoctor, onInsertDoctor and onShowRefresh. Taps on the list open
 * a detail page, start a consult after a fresh online check, or hand off to appointment booking.
 * Each doctor chosen is logged and stored on the symptom listener that the host activity must
 * provide.
 */
package com.project.WhiteCoat.Fragment.select_doctor_indo;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.DoctorListAdapter2;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button;
import com.project.WhiteCoat.Fragment.DoctorDetailFragment2;
import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.AnalyticUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.PreConsultContact;
import com.project.WhiteCoat.interface_model.OnBaseActivityImpl;
import com.project.WhiteCoat.model.SelectDoctorModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

public class SelectDoctorIndoFragment extends BaseFragmentNew implements SelectDoctorIndoContact.View {

    private static String[] TAB_TITLES;
    @BindView(R.id.segment_control)
    SegmentControl segmentControl;
    @BindView(R.id.pullToRefreshView)
    SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.select_doctor_rvDoctors)
    RecyclerView rcvDoctors;
    PreConsultContact.SymptomListener symptomListener;

    @BindView(R.id.tv_note_singapore)
    TextView tvNoteSingapore;

    @BindView(R.id.tv_rate_value)
    TextView tvRateValue;

    /**
     * Index of the selected country tab, read by checkCountry: 0 maps to 106, anything else to
     * 203.
     */
    private int position = 0;
    private DoctorListAdapter2 doctorListAdapter;
    SelectDoctorIndoPresenter mPresenter;

    public static SelectDoctorIndoFragment newInstance() {
        return new SelectDoctorIndoFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_select_doctor_indo;
    }

    @Override
    public void onAttach(Context context) {
        // The host activity must implement SymptomListener; otherwise this cast throws
        // ClassCastException during attach.
        symptomListener = (PreConsultContact.SymptomListener) context;
        super.onAttach(context);
    }

    @Override
    public void onDestroyView() {
        mPresenter.dispose();
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TAB_TITLES = new String[]{"Indonesia", getString(R.string.singapore)};
        // Order matters: onInitData creates the presenter that onUISetup and onLoadData use, so
        // both must run after it.
        onInitData();
        onUISetup();
        onLoadData();
        AnalyticUtils.getInstance().callingGoogleAnalytic("Select Your Doctor");
    }

    @Override
    public void onStop() {
        // Hides the right toolbar button that onResume sets up; the host activity must implement
        // OnBaseActivityImpl for the cast below.
        super.onStop();
        ((OnBaseActivityImpl) getActivity()).showButtonRight(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        setButtonRightDrawable(R.drawable.icon_close);
        setMenuVisibility(true, 1, getString(R.string.select_your_doctor), 5);
        setTabVisibility(false);
        setToolbarTitle(getString(R.string.select_your_doctor));
    }

    private void onInitData() {
        // Created only when absent, so a rebuilt view reuses the existing presenter and its model,
        // while the consult profile and subscription are renewed each time.
        if (mPresenter == null) {
            SelectDoctorModel model = new SelectDoctorModel(symptomListener.getProfile().getChildId(), 0, 0);
            mPresenter = new SelectDoctorIndoPresenter(model, this);
        }
        mPresenter.setConsultProfile(symptomListener.getConsultProfile());
        mPresenter.initSubscription();
    }

    private void onLoadData() {
        // The first load passes false, unlike the reloads from tabs, pull-to-refresh and the
        // offline dialog, which pass true.
        mPresenter.onLoadDoctor(false);
    }

    @Override
    public void jsonError(String message, int jsonID) {
        // The refresh view may already be unbound when an error arrives, hence the null check.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(false);
        }
        super.jsonError(message, jsonID);
    }

    private void onUISetup() {
        // Sends the country for the current tab before the list loads, so the first request
        // matches the selected tab.
        mPresenter.setCountry(checkCountry());
        segmentControl.setRedUI(false);
        segmentControl.setTitles(TAB_TITLES);
        segmentControl.setSegmentControlListener((position, title) -> {
            // The tab index is stored before checkCountry reads it, and a forced reload follows.
            this.position = position;
            mPresenter.setCountry(checkCountry());
            mPresenter.onLoadDoctor(true);
        });
        segmentControl.selectSegmentAtPosition(position, false);
        // Starts with an empty list; rows arrive through onLoadedDoctor and onInsertDoctor.
        doctorListAdapter = new DoctorListAdapter2(getContext(), new ArrayList<DoctorInfo>(), symptomListener.getConsultType(), true);
        doctorListAdapter.setListener(new DoctorListAdapter2.DoctorListener() {
            @Override
            public void onUpdateShowDoctor(boolean isShowDoctor) {
            }

            @Override
            public void onShowDoctorDetail(DoctorInfo doctor) {
                symptomListener.updatePageChanged(false);
                DoctorDetailFragment2 fragment = DoctorDetailFragment2.newInstance(symptomListener.getProfile().isParent(), symptomListener.getProfile().getChildId(), doctor.getId(), symptomListener.getConsultType(), "", new DoctorDetailFragment2.OnDoctorDetailListener() {
                    @Override
                    public void onConsult() {
                        // Removes the detail page, then runs the same in-consult check that a
                        // consult from the list uses.
                        removeFragment(DoctorDetailFragment2.class.getSimpleName());
                        onSelectDoctorProcess(doctor);
                    }

                    @Override
                    public void onMakeAppointment() {
                        trackingSelectDoctor(doctor);
                        symptomListener.setDoctor(doctor);
                        removeFragment(DoctorDetailFragment2.class.getSimpleName());
                        symptomListener.onGoNextPage();
                    }
                });
                pushFragment(fragment, Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
            }

            @Override
            public void onConsult(DoctorInfo doctor) {
                toggleLoading(true);
                // Fetches the doctor again instead of using the list row, so the online status is
                // current. An offline doctor gets a sorry dialog whose listener reloads the list.
                NetworkService.getDoctorDetail(doctor.getId()).subscribe(new SubscriberImpl<DoctorInfo>() {
                    @Override
                    public void onNext(DoctorInfo item) {
                        if (item.isOnlineStatus()) {
                            onSelectDoctorProcess(item);
                        } else {
                            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getActivity());
                            builder.setTitle(getString(R.string.sorry));
                            builder.setContent(getString(R.string.the_doctor_that_you_have_selected, item.getDoctorType(), item.getDoctorType()));
                            builder.setDialogListener(() -> mPresenter.onLoadDoctor(true));
                            builder.show();
                        }
                    }

                    @Override
                    public void onCompleted() {
                        // Loading is cleared in onCompleted and onError here.
                        toggleLoading(false);
                        super.onCompleted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        toggleLoading(false);
                        super.onError(e);
                    }
                });
            }

            @Override
            public void onMakeAppointment(DoctorInfo doctor) {
                trackingSelectDoctor(doctor);
                symptomListener.setDoctor(doctor);
                // Unlike the detail page path, booking from the row goes to the GP appointment
                // page rather than the next page.
                symptomListener.onGoGPBookAppointment();
            }

            @Override
            public void onSetupSearch(EditText etSearch) {
                // The presenter takes the search field itself and handles the queries.
                mPresenter.onQueryDoctor(etSearch);
            }
        });
        rcvDoctors.setAdapter(doctorListAdapter);
        pullToRefreshView.setOnRefreshListener(() -> {
            // Reloads only when a connection is found; otherwise a message is shown and no request
            // is made.
            if (Utility.isConnectionAvailable(getContext())) {
                mPresenter.onLoadDoctor(true);
            } else {
                showMessage("Internet Connection", "No internet connection detected. Please reconnect to your Wi-Fi and try again.");
            }
        });
        rcvDoctors.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Runs on every scroll state change, so a list that cannot scroll further down may ask
            // for the next page more than once.
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // reached the bottom of the list, load the next page
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.onLoadNextDoctor();
                }
            }
        });
    }

    public int checkCountry() {

        // Example: tab 1 gives 203, which shows the Singapore note and fee; tab 0 gives 106,
        // hiding the note and showing the Indonesia fee.
        int country = position == 0 ? 106 : 203;

        // Labels are updated only once the presenter holds a doctor response; before that the code
        // is returned without touching the views.
        if (mPresenter.getDoctorInfoResponse() != null) {
            if (country == 203) {
                tvNoteSingapore.setVisibility(View.VISIBLE);
                tvRateValue.setText(mPresenter.getDoctorInfoResponse().getConsultFeeDoctorSingapore());
            } else {
                tvNoteSingapore.setVisibility(View.GONE);
                tvRateValue.setText(mPresenter.getDoctorInfoResponse().getConsultFeeDoctorIndonesia());
            }
        }

        return country;
    }

    private void onSelectDoctorProcess(DoctorInfo doctor) {
        // A doctor already in a consult triggers a warning dialog. Only its top button is handled
        // here, and it proceeds with the same doctor.
        if (doctor.isOnConsultAppointment()) {
            DialogVeritcal2Button.DialogBuilder builder = new DialogVeritcal2Button.DialogBuilder(getBaseActivity());
            builder.setTitle(getString(R.string.doctor_currently_in_consult))
                    .setContent(getString(R.string.the_waiting_time_to_see_your))
                    .setTopButton(getString(R.string.proceed_anyway))
                    .setBottomButton(getString(R.string.select_another_doctor));
            builder.setDialogListener(new DialogVeritcal2Button.OnDialogListener() {
                @Override
                public void onTopClick() {
                    onSelectDoctor(doctor);
                }
            });
            builder.show();
        } else {
            onSelectDoctor(doctor);
        }
    }

    private void onSelectDoctor(DoctorInfo doctor) {
        trackingSelectDoctor(doctor);
        symptomListener.setDoctor(doctor);
        // Consult type 1 continues to the next page; every other type creates a booking with
        // argument 1 instead.
        if (symptomListener.getConsultType() == 1) {
            symptomListener.onGoNextPage();
        } else {
            symptomListener.onCreateBooking(1);
        }
    }

    private void trackingSelectDoctor(DoctorInfo doctor) {
        // Reads the booking code from the listener's draft booking, so one must exist whenever a
        // doctor is chosen.
        TrackingService.logAnalytics("019", new EventProperty()
                .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                .put("Platform Type", "Online")
                .put("Doctor - Name", doctor.getFullName())
                .put("Selected Doctor", true)
                .put("Consultation ID", symptomListener.getDraftBookingInfo().getBookingCode()));
    }

    @Override
    public void onLoading(boolean isLoading) {
        getBaseActivity().toggleLoading(isLoading);
    }

    @Override
    public void onLoadedDoctor(List<DoctorInfo> list) {
        // Stops the refresh spinner and re-runs checkCountry so the fee label reflects whatever
        // response the presenter now holds. A null list keeps the current rows.
        onShowRefresh(false);
        checkCountry();
        if (list != null) {
            doctorListAdapter.setDoctors(list);
        }
    }

    @Override
    public void onInsertDoctor(List<DoctorInfo> insert) {
        // Appended pages are skipped when Utility.isNotEmpty rejects them, so an empty page leaves
        // the adapter untouched.
        if (Utility.isNotEmpty(insert)) {
            doctorListAdapter.insertDoctors(insert);
        }
    }

    @Override
    public void onShowRefresh(boolean isRefresh) {
        // Null once the views are unbound, so late presenter callbacks are ignored.
        if(pullToRefreshView != null){
            pullToRefreshView.setRefreshing(isRefresh);
        }
    }

    /**
     * Public entry point for a forced reload of the list.
     */
    public void onRefreshDoctor() {
        mPresenter.onLoadDoctor(true);
    }
}
