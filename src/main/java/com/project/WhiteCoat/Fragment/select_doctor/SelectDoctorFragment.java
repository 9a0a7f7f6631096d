/*
 * Shows a searchable doctor list that loads page by page and supports pull-to-refresh, and passes
 * the user's choice on to the host activity's consult flow. The host activity must implement
 * PreConsultContact.SymptomListener: onAttach casts it, and later steps read the profile, consult
 * type and specialisation from it. onViewCreated runs data init, UI setup, event setup and the
 * first load in that order, so the presenter exists before any listener can call it. The presenter
 * keeps paging, filter and search state in a SelectDoctorModel and calls back through the
 * SelectDoctorContact.View methods below, which feed the adapter.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.DoctorListAdapter2;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.AppDialog;
import com.project.WhiteCoat.Dialog.DialogFilterOption2;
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

public class SelectDoctorFragment extends BaseFragmentNew implements SelectDoctorContact.View, DoctorListAdapter2.DoctorListener {


    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.rcv_doctors)
    protected RecyclerView rcvDoctors;

    /**
     * Created in onUISetup with an empty list. onLoadedDoctor replaces its contents and
     * onInsertDoctor appends to them.
     */
    private DoctorListAdapter2 doctorListAdapter;

    /**
     * Survives view recreation, because onInitData only builds a new presenter and model when this
     * is null. Paging, filter and query text therefore carry over to a rebuilt view.
     */
    protected SelectDoctorPresenter mPresenter;
    protected SelectDoctorModel selectModel;

    /**
     * Kept so that onShowFilter can tell whether a dialog is already open. Once it has been
     * dismissed, the next call builds a new dialog with the model's current order and view values.
     */
    private DialogFilterOption2 filterOptionDialog;

    public PreConsultContact.SymptomListener symptomListener;

    /**
     * Read only when onUISetup builds the adapter, so a change made by onUpdateShowDoctor reaches
     * the adapter only when the view is created again.
     */
    protected boolean isShowDoctor = false;

    @Override
    public void onAttach(Context context) {
        // The cast throws ClassCastException if the host activity does not implement
        // SymptomListener. Every later step reads consult data through this reference, so it must
        // be set before onViewCreated.
        symptomListener = (PreConsultContact.SymptomListener) context;
        super.onAttach(context);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: onInitData creates the presenter and its CompositeSubscription, and the
        // listeners from onUISetup and the load in onLoadData both use them.
        onInitData();
        onUISetup();
        onEventSetup();
        onLoadData();
        AnalyticUtils.getInstance().callingGoogleAnalytic("Select Your Doctor");
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.select_doctor_fragment;
    }

    /**
     * Events
     */
    @Override
    public void onStop() {
        super.onStop();
        // Hides the activity's right toolbar button when this screen stops. onResume sets that
        // button's icon again through setButtonRightDrawable.
        OnBaseActivityImpl activityImpl = (OnBaseActivityImpl) getActivity();
        activityImpl.showButtonRight(View.GONE);
    }

    /**
     * Empty hook that subclasses can override. It runs after onUISetup, so the views and the
     * adapter already exist.
     */
    protected void onEventSetup() {
    }

    @Override
    public void onDestroyView() {
        // Cancels every pending load and the search stream before the views go away. A surviving
        // presenter gets a new CompositeSubscription from onInitData, because an unsubscribed
        // composite would cancel anything added to it at once.
        mPresenter.dispose();
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Consult type 1 shows a close icon, and every other type shows a list icon.
        if (symptomListener.getConsultType() == 1) {
            setButtonRightDrawable(R.drawable.icon_close);
        } else {
            setButtonRightDrawable(R.drawable.ic_list);
        }
    }

    public void onShowFilter() {
        // Prevents a second filter dialog from opening while one is already showing.
        if (filterOptionDialog == null || !filterOptionDialog.isShowing()) {
            filterOptionDialog = new DialogFilterOption2(getContext(), (orderBy, viewBy) -> {
                // When a filter is applied, the order and view values are stored in the model,
                // then onLoadDoctor(true, false) clears the cache, resets to page 1 and fetches
                // with isDefault false, so getDoctorList2 is used.
                mPresenter.onUpdateFilter(orderBy, viewBy);
                mPresenter.onLoadDoctor(true, false);
            }, mPresenter.onGetSelectModel().getOrderBy(), mPresenter.onGetSelectModel().getViewBy());
            filterOptionDialog.show();
        }
    }

    private void onInitData() {
        if (mPresenter == null) {
            selectModel = new SelectDoctorModel(symptomListener.getProfile().getChildId(), 1, 0);

            // For any consult type other than 1, the order is reset to 0 and the specialisation id
            // is set. A non-empty id makes onLoadDoctorServer derive ptId from the consult
            // profile.
            if (symptomListener.getConsultType() != 1) {
                selectModel.setOrderBy(0);
                selectModel.setSpecialisationId(symptomListener.getSpecialisationId());
            }
            mPresenter = new SelectDoctorPresenter(selectModel, this);
        }
        // Runs on every view creation, even when the presenter survived, so the consult profile is
        // refreshed and a new subscription replaces the one that dispose unsubscribed.
        mPresenter.setConsultProfile(symptomListener.getConsultProfile());
        mPresenter.initSubscription();
    }

    protected void onLoadData() {
        // First load with reset false and isDefault true: a non-empty cached list is shown again
        // without a request. Otherwise getDoctorList is used when no query text is set.
        mPresenter.onLoadDoctor(false);
    }

    public void onRefreshDoctor() {
        // Reset clears the cached doctors and starts again at page 1.
        mPresenter.onLoadDoctor(true);
    }

    @Override
    public void jsonError(String memo, int code) {
        // Stops the spinner before the base error handling runs. The null check covers an error
        // that arrives after unbind has cleared the field.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(false);
        }
        super.jsonError(memo, code);
    }

    /**
     * UI
     */
    protected void onUISetup() {
        doctorListAdapter = new DoctorListAdapter2(getContext(), new ArrayList<>(), symptomListener.getConsultType(), isShowDoctor);
        doctorListAdapter.setListener(this);
        rcvDoctors.setAdapter(doctorListAdapter);

        pullToRefreshView.setOnRefreshListener(() -> {
            // A swipe only reloads when a connection is available. Otherwise a message is shown
            // instead of a request.
            if (Utility.isConnectionAvailable(getContext())) {
                mPresenter.onLoadDoctor(true);
            } else {
                showMessage("Internet Connection", "No internet connection detected. Please reconnect to your Wi-Fi and try again.");
            }
        });

        rcvDoctors.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // canScrollVertically(1) is false once the list cannot move further down, so every
                // scroll state change at the bottom asks for the next page. onLoadNextDoctor's own
                // checks block duplicate requests and requests past the last page.
                if (!recyclerView.canScrollVertically(1)) {
                    mPresenter.onLoadNextDoctor();
                }
            }
        });
    }

    @Override
    public void onConsult(DoctorInfo doctorInfo) {
        checkAllowSelectDoctor(doctorInfo, false, new OnCheckDoctorListener() {
            @Override
            public void onNext() {
                toggleLoading(true);
                // A consult fetches the doctor's details again, so the online check uses the
                // server's current status rather than the list entry.
                NetworkService.getDoctorDetail(doctorInfo.getId())
                        .subscribe(new SubscriberImpl<DoctorInfo>() {
                            @Override
                            public void onNext(DoctorInfo doctorInfo) {
                                if (doctorInfo.isOnlineStatus()) {
                                    onSelectDoctorProcess(doctorInfo);
                                } else {
                                    // For an offline doctor, a dialog is shown whose callback
                                    // reloads the list from page 1.
                                    AppDialog.showDoctorOffline(getActivity(), doctorInfo, () -> mPresenter.onLoadDoctor(true));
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
        });
    }

    @Override
    public void onMakeAppointment(DoctorInfo doctorInfo) {
        // Appointments skip the detail fetch. Consult type 1 goes to GP booking and every other
        // type goes to the next page.
        checkAllowSelectDoctor(doctorInfo, true, () -> {
            trackingSelectDoctor(doctorInfo);
            symptomListener.setDoctor(doctorInfo);
            if (symptomListener.getConsultType() == 1) {
                symptomListener.onGoGPBookAppointment();
            } else {
                symptomListener.onGoNextPage();
            }
        });
    }

    @Override
    public void onShowDoctorDetail(DoctorInfo doctorInfo) {
        symptomListener.updatePageChanged(false);
        // The detail screen reports back through this listener. Consult first removes the detail
        // fragment, then runs the same busy check and selection as the list. Appointment repeats
        // onMakeAppointment's navigation but skips checkAllowSelectDoctor.
        pushFragment(DoctorDetailFragment2.newInstance(symptomListener.getProfile().isParent(), symptomListener.getProfile().getChildId(),
                doctorInfo.getId(), symptomListener.getConsultType(), symptomListener.getSpecialisationId(), new DoctorDetailFragment2.OnDoctorDetailListener() {
                    @Override
                    public void onConsult() {
                        removeFragment(DoctorDetailFragment2.class.getSimpleName());
                        onSelectDoctorProcess(doctorInfo);
                    }

                    @Override
                    public void onMakeAppointment() {
                        trackingSelectDoctor(doctorInfo);
                        symptomListener.setDoctor(doctorInfo);
                        if (symptomListener.getConsultType() == 1) {
                            symptomListener.onGoGPBookAppointment();
                        } else {
                            symptomListener.onGoNextPage();
                        }
                    }
                }), Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT);
    }

    @Override
    public void onSetupSearch(EditText editText) {
        // The presenter watches this field's text, and each search result replaces the shown list.
        mPresenter.onQueryDoctor(editText);
    }

    @Override
    public void onUpdateShowDoctor(boolean isOnline) {
        isShowDoctor = isOnline;
    }

    private void onSelectDoctorProcess(DoctorInfo doctorInfo) {
        // A doctor who is already in a consultation gets a confirmation dialog. Only the top
        // button has a handler here, and it continues to onSelectDoctor.
        if (doctorInfo.isOnConsultAppointment()) {
            DialogVeritcal2Button.DialogBuilder builder = new DialogVeritcal2Button.DialogBuilder(getBaseActivity());
            builder.setTitle(getString(R.string.doctor_currently_in_consult))
                    .setContent(getString(R.string.the_waiting_time_to_see_your))
                    .setTopButton(getString(R.string.proceed_anyway))
                    .setBottomButton(getString(R.string.select_another_doctor));
            builder.setDialogListener(new DialogVeritcal2Button.OnDialogListener() {
                @Override
                public void onTopClick() {
                    onSelectDoctor(doctorInfo);
                }
            });
            builder.show();
        } else {
            onSelectDoctor(doctorInfo);
        }
    }

    private void onSelectDoctor(DoctorInfo doctorInfo) {
        trackingSelectDoctor(doctorInfo);
        symptomListener.setDoctor(doctorInfo);
        // Routing here differs from appointments: consult type 1 moves to the next page, and other
        // types create a booking with the argument 1.
        if (symptomListener.getConsultType() == 1) {
            symptomListener.onGoNextPage();
        } else {
            symptomListener.onCreateBooking(1);
        }
    }

    private void trackingSelectDoctor(DoctorInfo doctorInfo) {
        // Logs event "019" with the account type, the doctor's name and the draft booking's code,
        // so getDraftBookingInfo is read on every selection.
        TrackingService.logAnalytics("019", new EventProperty()
                .put("Account Type", TrackingUtils.getAccountTypeValue(symptomListener.getProfile().isParent()))
                .put("Platform Type", "Online")
                .put("Doctor - Name", doctorInfo.getFullName())
                .put("Selected Doctor", true)
                .put("Consultation ID", symptomListener.getDraftBookingInfo().getBookingCode())
        );
    }

    /*
     * ------------------------------------------------------------------------------------- *
     * ---------- Implement SelectDoctorContact.View      -------------------------------------
     * ------------------------------------------------------------------------------------- *
     */
    @Override
    public void onLoading(boolean isShow) {
        // Delegates to the base activity's loading overlay. Both the presenter and onConsult drive
        // it.
        getBaseActivity().toggleLoading(isShow);
    }

    /**
     * Load Doctors
     */
    @Override
    public void onLoadedDoctor(List<DoctorInfo> doctorInfoList) {
        // The refresh spinner always stops. A null list leaves the current items unchanged, while
        // any other list replaces them.
        onShowRefresh(false);
        if (doctorInfoList != null) {
            doctorListAdapter.setDoctors(doctorInfoList);
        }
    }

    /**
     * Insert More Doctor
     */
    @Override
    public void onInsertDoctor(List<DoctorInfo> doctorInfoList) {
        // A null or empty page leaves the adapter untouched.
        if (Utility.isNotEmpty(doctorInfoList)) {
            doctorListAdapter.insertDoctors(doctorInfoList);
        }
    }

    /**
     * Show Refresh View
     */
    @Override
    public void onShowRefresh(boolean isShow) {
        // The null check covers presenter callbacks, such as doOnUnsubscribe during dispose, that
        // can arrive once the binding has cleared the field.
        if (pullToRefreshView != null)
            pullToRefreshView.setRefreshing(isShow);
    }

    /**
     * Gate before both selection paths. In this class it always calls onNext straight away, and
     * because it is public and not final, a subclass can override it to add checks.
     */
    public void checkAllowSelectDoctor(DoctorInfo doctorInfo, boolean isAppointment, OnCheckDoctorListener listener) {
        listener.onNext();
    }

    /**
     * Callback that checkAllowSelectDoctor uses to continue a selection once its checks pass.
     */
    public interface OnCheckDoctorListener {
        void onNext();
    }
}
