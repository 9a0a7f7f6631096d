/*
 * Shows the user's push notifications in a pull-to-refresh list, with paging handled by
 * NotificationPresenter, which reports back through the NotificationContact.View callbacks below.
 * onViewCreated runs setup in a fixed order: read the layer name and create the presenter and
 * adapter, attach the adapter and swipe-to-delete, wire the refresh, scroll and tap listeners, and
 * then request the first page. A tap marks the notification as read through the presenter.
 * Depending on its push type, it then pushes a detail screen onto the layer named by layerId, pops
 * this screen, or hands control to MainActivity. Swiping a row exposes a delete button that asks
 * for confirmation, deletes on the server and removes the row on success.
 */
package com.project.WhiteCoat.Fragment.notification;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.NotificationAdapter;
import com.project.WhiteCoat.CustomView.SegmentControl;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Fragment.BaseFragment;
import com.project.WhiteCoat.Fragment.CertificateDocumentFragment;
import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Fragment.DeliveryTrackingWrapperFragment;
import com.project.WhiteCoat.Fragment.LabResultDetailsFragment;
import com.project.WhiteCoat.Fragment.MemoDocumentFragment;
import com.project.WhiteCoat.Fragment.PrescriptionFragment;
import com.project.WhiteCoat.Fragment.message.notification.NewsMassageFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.main_activity.MainContact;
import com.project.WhiteCoat.main_activity.MainPresenter;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class NotificationFragment extends BaseFragment implements NotificationContact.View {

    /**
     * These views are filled by ButterKnife.bind in onCreateView, so they are null before that
     * call.
     */
    @BindView(R.id.pullToRefreshView)
    protected SwipeRefreshLayout pullToRefreshView;
    @BindView(R.id.rcv_notification)
    protected RecyclerView rcvNotification;
    @BindView(R.id.noRecordLayout)
    protected LinearLayout noRecordLayout;
    @BindView(R.id.segment_control)SegmentControl segmentControl;

    /**
     * This field is static, so every instance shares it, and each onInitData call overwrites it
     * with the localized titles.
     */
    private static String[] TAB_TITLES;

    NotificationPresenter mPresenter;
    NotificationAdapter notificationAdapter;

    /**
     * Layer name read from the LAYER_NAME argument. It is the first pushFragment argument and the
     * prefix of the third, e.g. "Main" gives "Main Summary".
     */
    private String layerId;
    /**
     * Built in enableSwipeToDelete and registered on rcvNotification as an item touch listener.
     */
    private RecyclerTouchListener touchListener;
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        // With a null parent, the layout params of the layout's root element are not applied from
        // the container.
        View mView = inflater.inflate(R.layout.notification_list, null);

        // Binding must happen here, before onViewCreated, because onUISetup and onEventSetup
        // dereference the bound views.
        ButterKnife.bind(this, mView);

        callingGoogleAnalytic("Notifications");

        // Logs a tracking event with the Viewed Notification property every time the view is
        // created.
        TrackingService.logAnalytics("049",new EventProperty()
                .put("Viewed Notification",true));

        return mView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: onInitData creates mPresenter and notificationAdapter, which
        // onUISetup and onEventSetup use, and onLoadData needs the presenter.
        onInitData();

        onUISetup();

        onEventSetup();

        onLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every return to the foreground resets the host toolbar to the messages title and hides
        // the tab bar.
        setMenuVisibility(true, 1, getString(R.string.messages),0);
        setTabVisibility(false);
    }
    private void onLoadData() {
        // Requests the first page; the result arrives through onLoadNotificationSuccess.
        mPresenter.onLoadNotification();
    }

    @Override
    public void onLoadNotificationSuccess(List<PushNotification> notifications) {
        // An empty page swaps the list for the no-record layout and leaves the adapter untouched;
        // a non-empty page replaces the adapter's list.
        if (notifications.size() > 0) {
            rcvNotification.setVisibility(View.VISIBLE);
            noRecordLayout.setVisibility(View.GONE);
            notificationAdapter.setNotifications(notifications);
        } else {
            rcvNotification.setVisibility(View.GONE);
            noRecordLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onLoadMoreNotificationSuccess(List<PushNotification> notifications) {
        // Later pages are appended through onInsertNotification, and the list and empty-layout
        // visibility is not changed here.
        notificationAdapter.onInsertNotification(notifications);
    }


    @Override
    public void onHandleItemClick(BookingInfo bookingInfo) {
        NotificationInfo notificationInfo = new NotificationInfo();
        notificationInfo.setKeyID(bookingInfo.getBookingId());

        // Opens delivery tracking for the tapped booking, pushed with the Summary suffix.
        Fragment fragment = DeliveryTrackingWrapperFragment.newInstance(bookingInfo.getBookingId());
        pushFragment(layerId, fragment, layerId + " Summary", 0, true, false);
    }

    @Override
    public void onLoading(boolean isLoading) {
        // Loading state is posted as a LoadingEvent on the default EventBus, so whichever
        // subscriber shows the indicator reacts, not this fragment.
        EventBus.getDefault().post(new LoadingEvent(isLoading));
    }

    @Override
    public void onShowRefresh(boolean isRefresh) {
        // Guards against a null view reference, because the presenter can call back independently
        // of the view's state.
        if (pullToRefreshView != null) {
            pullToRefreshView.setRefreshing(isRefresh);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Ends the presenter's work through onDispose; a fresh presenter is created by onInitData
        // the next time the view is created.
        mPresenter.onDispose();
    }

    private void onInitData() {
        if (getArguments() != null) {
            // Without arguments layerId stays null, and Java string concatenation then yields tags
            // such as "null Summary".
            layerId = (String) getArguments().get("LAYER_NAME");
        }

        mPresenter = new NotificationPresenter(this);

        // The adapter starts with an empty list, which the first non-empty page replaces.
        notificationAdapter = new NotificationAdapter(getContext(), new ArrayList<>());

        TAB_TITLES = new String[]{
                getString(R.string.notifications),
                getString(R.string.news)
        };
    }

    private void onUISetup() {
        rcvNotification.setAdapter(notificationAdapter);

        enableSwipeToDelete();
    }

    public void onEventSetup() {
        // Pull-to-refresh reloads the first page only when a connection exists; otherwise it stops
        // the spinner here, since no load is started, and shows a no-connection message.
        pullToRefreshView.setOnRefreshListener(() -> {
            if (Utility.isConnectionAvailable(getContext())) {
                mPresenter.onLoadNotification();
            } else {
                onShowRefresh(false);
                showMessage(getString(R.string.internet_connection), getString(R.string.no_internet_connection));
            }
        });

        rcvNotification.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Reached the bottom of the list: load the next page
                if (!recyclerView.canScrollVertically(1)) {
                    // canScrollVertically(1) is also false when the content is shorter than the
                    // list, so a scroll on a short list asks for the next page as well; the page
                    // state is kept by the presenter.
                    mPresenter.onGetNextNotification();
                }
            }
        });

        // Row taps arrive as the tapped PushNotification and are dispatched by onHandlePushAction.
        notificationAdapter.setListener(this::onHandlePushAction);
    }

    /**
     * Every branch first marks the notification as read through the presenter, and navigation runs
     * only inside the presenter callback, after the server replies. Some branches also fetch
     * booking detail in the same call (markAsReadAndGetBookingDetail), while others only mark as
     * read and chain further requests when needed. Each anonymous listener overrides only the
     * callback its branch waits for.
     */
    private void onHandlePushAction(PushNotification notification) {
        switch (notification.getPushType()) {
            // These types store the notification's service type under show_select_account, ask
            // MainActivity to open account selection, and then pop this screen.
            case -11:
            case -4:
            case 17:
                mPresenter.markAsReadAndGetBookingDetail(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        SharePreferenceData.putInt(getContext(), "show_select_account", notification.getServiceType());

                        if (getActivity() instanceof MainActivity) {
                            ((MainActivity) getActivity()).onOpenSelectAccount();
                        }

                        popupFragment();
                    }
                });
                break;
            // These types open the completed consultation summary for the fetched booking.
            case -2:
            case 4:
            case 41:
                mPresenter.markAsReadAndGetBookingDetail(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        onGoSummary(bookingInfo);
                    }
                });

                break;
            case -9:
            case -8:
            case -7:
            case -6:
            case 7:
            case 9:
            case 15:
            case 32:
            case 36:
                // These types open only the delivery screen.
                mPresenter.onMarkAsReadNotification(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        // The notification already carries its booking id, so no booking detail
                        // request is made.
                        onGoDelivery(notification.getBookingId());
                    }
                });
                break;
            // Opens the memo document screen for the fetched booking.
            case 16:
                mPresenter.markAsReadAndGetBookingDetail(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        onGoMemo(bookingInfo);
                    }
                });

                break;
            // Opens the certificate document screen for the fetched booking, with the Medical
            // Documents suffix.
            case 19:
                mPresenter.markAsReadAndGetBookingDetail(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        Fragment fragment = CertificateDocumentFragment.newInstance(bookingInfo);

                        pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
                    }
                });
                break;
            case 22:
            case 23:
                // Types 22 and 23 pop this screen and check the active action.
                mPresenter.onMarkAsReadNotification(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        if (getActivity() instanceof MainActivity) {
                            // The pop happens only when the host is MainActivity, and it runs
                            // before checkActiveAction, so the check runs with this screen already
                            // removed.
                            popupFragment();

                            ((MainActivity) getActivity()).checkActiveAction();
                        }
                    }
                });
                break;
            // News content opens only when isShowContent is true; otherwise the tap just marks the
            // notification as read.
            case 42:
                mPresenter.onMarkAsReadNotification(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        if (notification.isShowContent()) {
                            pushFragment(layerId, NewsMassageFragment.newInstance(notification), layerId, 0, true, false);
                        }
                    }
                });
                break;
            // Two chained requests: mark as read, then load the lab result by the notification's
            // booking id. The detail screen also receives the notification's isChild flag.
            case 24:
                mPresenter.onMarkAsReadNotification(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        mPresenter.getLabResultDetail(notification.getBookingId(), new MainPresenter.OnGetDataFromServerListener() {
                            @Override
                            public void onGetLabResultSuccess(LabResult data) {
                                Fragment fragment = LabResultDetailsFragment.newInstance(data, notification.isChild());
                                pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
                            }
                        });
                    }
                });
                break;
            // Builds the prescription screen with the same LAYER_NAME and BOOKING_INFO argument
            // keys that onGoMemo uses.
            case 25:
                mPresenter.markAsReadAndGetBookingDetail(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onGetBookingDetail(BookingInfo bookingInfo) {
                        Fragment fragment = new PrescriptionFragment();
                        Bundle args = new Bundle();
                        args.putString("LAYER_NAME", layerId);
                        args.putSerializable("BOOKING_INFO", bookingInfo);
                        fragment.setArguments(args);
                        pushFragment(layerId, fragment, layerId + " Prescription", 0, true, false);
                    }
                });
                break;
            // Asks the host activity to open reminders, and only when it is MainActivity.
            case 26:
                mPresenter.onMarkAsReadNotification(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        if (getActivity() instanceof MainActivity) {
                            ((MainContact.View) getActivity()).onGoReminder();
                        }
                    }
                });
                break;
            // Marks as read, then fetches the active booking from the server, then pops this
            // screen and passes the booking to MainActivity.
            case 37:
                mPresenter.onMarkAsReadNotification(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        mPresenter.onGetActivateBookingServer(new MainPresenter.OnGetDataFromServerListener() {
                            @Override
                            public void onGetActivateSuccess(ActiveBookingServer activeBooking) {
                                if (getActivity() instanceof MainActivity) {
                                    popupFragment();

                                    ((MainActivity) getActivity()).processBookingActive(activeBooking);
                                }
                            }
                        });
                    }
                });
                break;
            // Opens appointment history through Navigator, passing 1 as its second argument.
            case 38:
                mPresenter.onMarkAsReadNotification(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onMarkAsReadNotification() {
                        Navigator.showAppointmentHistory(getActivity(), 1);
                    }
                });
                break;
            // Any push type not listed above is only marked as read, with no navigation.
            default:
                mPresenter.onMarkAsReadNotification(notification, new MainPresenter.OnGetDataFromServerListener() {
                    @Override
                    public void onMarkAsReadNotification() {

                    }
                });
                break;
        }
    }

    /**
     * A swipe on a row's cns_notify view reveals rl_option, and imv_delete is the only option
     * handled. Tapping it opens a confirmation dialog whose right (Delete) button triggers the
     * server delete.
     */
    private void enableSwipeToDelete() {
        // The activity is captured once when the listener is set up, and the later dialog uses it
        // for its builder and strings.
        Activity activity = getActivity();
        touchListener = new RecyclerTouchListener(getActivity(), rcvNotification);
        touchListener
                .setSwipeOptionViews(R.id.imv_delete)
                .setSwipeable(R.id.cns_notify, R.id.rl_option, new RecyclerTouchListener.OnSwipeOptionsClickListener() {
                    @Override
                    public void onSwipeOptionClicked(int viewID, int position) {
                        switch (viewID) {
                            case R.id.imv_delete:

                                DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(activity);
                                builder.setTitle(activity.getString(R.string.are_you_sure));
                                builder.setContent(activity.getString(R.string.would_you_like_to_delete_this_));
                                builder.setRightButton(activity.getString(R.string.delete));
                                builder.setLeftButton(activity.getString(R.string.cancel));
                                builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                                    @Override
                                    public void onRightClick() {
                                        // position is the adapter position reported at swipe time,
                                        // and the item is read from the adapter only after the
                                        // user confirms.
                                        PushNotification notification = notificationAdapter.getItem(position);
                                        mPresenter.onDeleteNotification(notification.getId(), new MainPresenter.OnGetDataFromServerListener() {
                                            @Override
                                            public void onDeleteNotification(boolean isSuccess) {
                                                // The row is removed locally only when the server
                                                // reports success, so a failed delete leaves the
                                                // list unchanged.
                                                if (isSuccess) {
                                                    notificationAdapter.removeItem(position);
                                                }
                                            }
                                        });
                                    }
                                });
                                builder.show();

                                break;
                        }
                    }
                });
        rcvNotification.addOnItemTouchListener(touchListener);
    }

    private void onGoMemo(BookingInfo bookingInfo) {
        Fragment fragment = new MemoDocumentFragment();
        Bundle args = new Bundle();
        args.putString("LAYER_NAME", layerId);
        args.putSerializable("BOOKING_INFO", bookingInfo);
        // The memo screen reads LAYER_NAME, BOOKING_INFO and TYPE from its arguments; TYPE is
        // fixed at 3 here.
        args.putInt("TYPE", 3);
        fragment.setArguments(args);
        pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
    }

    private void onGoDelivery(String bookingId) {
        // Opens delivery tracking for a bare booking id, pushed with the Medical Documents suffix.
        Fragment fragment = DeliveryTrackingWrapperFragment.newInstance(bookingId);
        pushFragment(layerId, fragment, layerId + " Medical Documents", 0, true, false);
    }

    private void onGoSummary(BookingInfo bookingInfo) {
        // Passes the layer name and the fixed title Consultation History to the summary screen.
        Fragment fragment = CompleteConsultationFragment.newInstance(layerId, "Consultation History", bookingInfo);
        pushFragment(layerId, fragment, layerId + " Summary", 0, true, false);
    }
}
