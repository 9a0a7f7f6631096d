/*
 * Turns a tapped notification into a navigation action on MainContact.View, then marks it read and
 * reloads the unread count. Some types need server data first, so the presenter fetches it through
 * NetworkService and continues in an OnGetDataFromServerListener callback. Every subscription is
 * added to RxDisposeManager.instance, so the inherited onDispose tears down pending requests. Most
 * requests post LoadingEvent(true) on subscribe and LoadingEvent(false) on termination or
 * unsubscription. setProfileInfo2 separately mirrors the profile into MasterDataUtils and
 * preferences.
 */
package com.project.WhiteCoat.main_activity;

import android.content.Context;

import com.project.WhiteCoat.Fragment.CompleteConsultationFragment;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.notification.NotificationResponse;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkResponse;

import org.greenrobot.eventbus.EventBus;

public class MainPresenter implements BasePresenter {
    Context mContext;
    MainContact.View mView;

    /**
     * The view must stay valid for as long as requests are pending, since every callback calls
     * into it.
     */
    public MainPresenter(Context context, MainContact.View view) {
        this.mView = view;
        this.mContext = context;
    }
    /**
     * Written only by setProfileInfo2 in this class.
     */
    ProfileInfo2 profileInfo2;
    public void onNotificatonHandle(NotificationInfo info) {
        callbackPushNoti(info);
    }

    /**
     * Every callback defaults to a no-op, so each request site overrides just the single method
     * its request triggers.
     */
    public interface OnGetDataFromServerListener {
        default void onGetBookingDetail(BookingInfo bookingInfo) {
        }

        default void onGetProfileInfo(ProfileInfo2 mProfilInfo) {
        }

        default void onGetLabResultSuccess(LabResult labResult) {
        }

        default void onMarkAsReadNotification() {
        }

        default void onDeleteNotification(boolean isSuccess) {
        }

        default void onGetActivateSuccess(ActiveBookingServer server) {

        }

        default void onGetNewsDetail(PushNotification pushNotification) {

        }

        default void onStartConsult(BookingInfo bookingInfo) {

        }
    }

    /**
     * Nothing happens while the view reports an in-consult or completed-consult layout. Otherwise,
     * exactly one switch branch runs, and the mark-as-read request is sent afterwards for every
     * type, including the default. That request starts immediately, so it runs alongside any fetch
     * a branch began. For example, type 25 opened automatically triggers no navigation, yet the
     * notification is still marked read.
     */
    public void callbackPushNoti(NotificationInfo notiInfo) {
        if (!mView.getCurrentLayout().equals("LAYER_CONSULTING_IN_PROGRESS")
        && !mView.getCurrentLayout().equals("CONSULTED_COMPLETE")) { // if user on in-consult or complete consult - not process any notification
            // route by notification type
            switch (notiInfo.getType()) {
                // Stores the notification's service type under "show_select_account" before asking
                // the view to open account selection.
                case -11:
                case -4:
                case -3:
                case 17:
                    SharePreferenceData.putInt(mContext, "show_select_account", notiInfo.getServiceType());
                    mView.onOpenSelectAccount();
                    break;

                case -10:
                case 14:
                    mView.onShowProfileTab();
                    break;

                case -9:
                case -8:
                case -7:
                case -6:
                case 7:
                case 9:
                case 15:
                case 16:
                case 19:
                case 32:
                case 36:
                    mView.onShowHistoryTab(notiInfo);
                    break;

                // Same handling as the default branch, listed explicitly.
                case -2:
                case 1:
                case 2:
                case 3:
                case 12:
                case 13:
                    mView.pushOutSide(notiInfo);
                    break;

                // Handled the same way as the history-tab group above.
                case 4:
                    mView.onShowHistoryTab(notiInfo);
                    break;

                case 21:
                    mView.onShowAIASpecialist();
                    break;

                case 22:
                case 23:
                    mView.checkActiveAction();
                    break;

                case 24:
                    mView.onGoLabResultsScreen(notiInfo);
                    break;
                case 25:
                    // Only a user-opened notification fetches the booking and opens its
                    // prescription screen; otherwise this branch does nothing.
                    if (notiInfo.isOpenByUser()) {
                        onGetBookingDetail(notiInfo.getKeyID(), new OnGetDataFromServerListener() {
                            @Override
                            public void onGetBookingDetail(BookingInfo bookingInfo) {
                                mView.onGoPrescriptioinScreen(bookingInfo);
                            }
                        });
                    }
                    break;

                case 26:
                    mView.onGoReminder();
                    break;

                case 28:
                case 37:
                    // The view receives the active booking only if the fetch emits it.
                    onGetActivateBookingServer(new OnGetDataFromServerListener() {
                        @Override
                        public void onGetActivateSuccess(ActiveBookingServer activeBookingServer) {
                            mView.processBookingActive(activeBookingServer);
                        }
                    });
                    break;

                case 30:
                    onGetActivateBookingServer(new OnGetDataFromServerListener() {
                        @Override
                        public void onGetActivateSuccess(ActiveBookingServer activeBookingServer) {
                            // The completed-consultation fragment is keyed by the current active
                            // booking's id, so it depends on the active-booking fetch succeeding.
                            mView.pushFragment(CompleteConsultationFragment.newInstance("LAYER_BOOKING","3thPayment",activeBookingServer.getId())
                                    , " Summary", 0, true, false);
                        }

                    });
                    break;

                case 38:
                    mView.onGoAppointmentCancelled();
                    break;

                case 42:
                    getNewsDetail(notiInfo.getKeyID(), new OnGetDataFromServerListener() {
                        @Override
                        public void onGetNewsDetail(PushNotification notification) {
                            // A null result produces no navigation. Content that should be shown
                            // opens the message screen; anything else falls back to the
                            // notification list.
                            if (notification != null) {
                                if (notification.isShowContent()) {
                                    mView.onGoToNewMessage(notification);
                                } else {
                                    mView.onGotoNotification();
                                }
                            }
                        }
                    });
                    break;
                // Unlisted types, for example 5 or 99, are pushed outside like type 1.
                default:
                    mView.pushOutSide(notiInfo);
                    break;

            }

            //Update UI: Swipe to refresh.
            onMarkAsReadNotification(notiInfo.getNotiID(), notiInfo.getPushId(), new OnGetDataFromServerListener() {
                // Reloading notifications is what refreshes the unread badge, and it happens only
                // after mark-as-read emits.
                @Override
                public void onMarkAsReadNotification() {
                    onGetNotification();
                }
            });
        }
    }

    /**
     * Unlike the other requests, this one posts no LoadingEvent, and the listener hears only about
     * an emitted result.
     */
    public void onGetActivateBookingServer(final OnGetDataFromServerListener listener) {
        RxDisposeManager.instance.add(NetworkService.getActiveBooking(

        ).subscribe(new SubscriberImpl<ActiveBookingServer>() {
            @Override
            public void onNext(ActiveBookingServer activeBookingServer) {
                listener.onGetActivateSuccess(activeBookingServer);
            }
        }));
    }

    /**
     * The loading indicator is turned off whether the request completes, fails or is disposed
     * first. The listener hears only about an emitted booking.
     */
    public void onGetBookingDetail(String keyId, final OnGetDataFromServerListener listener) {
        RxDisposeManager.instance.add(NetworkService.getBookingDetail(
                keyId
        ).doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<BookingInfo>() {
                    @Override
                    public void onNext(BookingInfo bookingInfo) {
                        listener.onGetBookingDetail(bookingInfo);
                    }
                }));
    }

    /**
     * Same loading handling as onGetBookingDetail; the listener may receive a null
     * PushNotification, which callbackPushNoti ignores.
     */
    public void getNewsDetail(String keyId, final OnGetDataFromServerListener listener) {

        RxDisposeManager.instance.add(NetworkService.getNewsDetail(keyId
        ).doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<PushNotification>() {
                    @Override
                    public void onNext(PushNotification p) {
                        listener.onGetNewsDetail(p);
                    }
                }));

    }

    /**
     * The MasterDataUtils copy is replaced even when the argument is null. Token, country id,
     * address and code are written to preferences only for a non-null profile, so a null leaves
     * the earlier values stored.
     */
    public void setProfileInfo2(ProfileInfo2 localProfilInfo2) {
        profileInfo2 = localProfilInfo2;

        MasterDataUtils.getInstance().setProfileInfo(profileInfo2);
        if (profileInfo2 != null) {
            SharePreferenceData.putResultData(mContext, "CUSTOMER_TOKEN", profileInfo2.getAccessToken());
            SharePreferenceData.putInt(mContext, "coutry_id", profileInfo2.getCountryId());
            SharePreferenceData.putString("patient_address", profileInfo2.getHomeAddress());
            SharePreferenceData.putString("patient_id", profileInfo2.getCode());

        }
    }

    /**
     * Only the unread total from the response is used; it is handed to the view before
     * super.onNext runs.
     */
    public void onGetNotification() {

        RxDisposeManager.instance.add(NetworkService.getPushNotification(1, 20

        ).subscribe(new SubscriberImpl<NotificationResponse>() {
            @Override
            public void onNext(NotificationResponse notificationResponse) {
                mView.onLoadNotiUI(notificationResponse.getTotalNotificationsUnread());
                super.onNext(notificationResponse);
            }
        }));
    }

    /**
     * The listener fires after super.onNext, only when the server emits a response.
     */
    public void onMarkAsReadNotification(int notiID, String pushId, final OnGetDataFromServerListener listener) {

        RxDisposeManager.instance.add(NetworkService.markAsReadNotification(
                notiID, pushId
        ).doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<NetworkResponse>() {
                    @Override
                    public void onNext(NetworkResponse response) {
                        super.onNext(response);
                        listener.onMarkAsReadNotification();
                    }
                }));
    }
}
