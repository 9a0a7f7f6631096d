/*
 * Sends the booking screen's network requests and hands the results to the BookingContact.View
 * given at construction. Each request subscribes through NetworkService, and the subscription goes
 * into the shared RxDisposeManager, so this class leaves releasing it to that holder. The
 * constructor requests the guides right away; when they arrive they are cached in MasterDataUtils
 * and then passed to the view. Active-booking results go to a caller-supplied
 * OnGetDataFromServerListener rather than to the view.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.content.Context;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.Parser.response.appointment.HomeResponse;
import com.project.WhiteCoat.Parser.response.guide.GuideResponse;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

public class BookingPresenter implements BasePresenter {
    Context mContext;
    BookingContact.View mView;

    public BookingPresenter(Context mContext, BookingContact.View mView) {
        this.mContext = mContext;
        this.mView = mView;
        onGetProfileGuide();
    }

    public void onCheckClinicAppointment(String  idAppointmentAlert) {
        RxDisposeManager.instance.add(NetworkService.getAppointmentDetail(idAppointmentAlert).subscribe(new SubscriberImpl<AppointmentInfo>() {
            @Override
            public void onNext(AppointmentInfo appointmentInfo) {
                // The dialog is considered only when the appointment has a clinic name and a
                // non-empty document list.
                if (Utility.isNotEmpty(appointmentInfo.getClinicName()) && Utility.isNotEmpty(appointmentInfo.getDocumentsRequired())) {
                    StringBuilder builder = new StringBuilder();
                    // The numbering counts only non-empty items, so ["ID", "", "Card"] builds "1.
                    // ID\n2. Card\n".
                    int i = 1;
                    for (String item : appointmentInfo.getDocumentsRequired()) {
                        if (Utility.isNotEmpty(item)) {
                            builder.append(i);
                            builder.append(". ");
                            builder.append(item);
                            builder.append("\n");
                            i++;
                        }
                    }
                    // The builder is empty only if every item was empty, and then no dialog opens;
                    // otherwise the trailing newline is cut, giving "1. ID\n2. Card" under the
                    // please_bring_your line.
                    if (builder.length() > 1) {
                        StringBuilder outcome = new StringBuilder(builder.substring(0, builder.length() - 1));
                        mView.onShowDialogOK(mContext.getString(R.string.documents_required_tille), mContext.getString(R.string.please_bring_your) + "\n" + outcome.toString());
                    }
                }
                super.onNext(appointmentInfo);
            }
        }));
    }

    public void getLastestAppoinrtment() {
        RxDisposeManager.instance.add(NetworkService.getLastestAppoinrtment(0).subscribe(new SubscriberImpl<HomeResponse>() {
            @Override
            public void onNext(HomeResponse homeResponse) {
                mView.onGetLatestAppointment(homeResponse.getAppointment());
                // A banner is offered only when there is no appointment; BookingSingFragment hides
                // its banner image when it receives null.
                if (homeResponse.getAppointment() != null) {
                    mView.onShowMarketingBanner(null);
                } else {
                    mView.onShowMarketingBanner(homeResponse.getHomeNotification());
                }
                super.onNext(homeResponse);
            }
        }));
    }

    public void onUpdateProfileWithLanguage(int language, String languageCode) {
        RxDisposeManager.instance.add(NetworkService.updateProfileWithLanguage(language, languageCode).subscribe(new SubscriberImpl<ProfileInfo2>() {
            @Override
            public void onNext(ProfileInfo2 profileInfo2) {
                mView.onProfileUpdate(profileInfo2);
                super.onNext(profileInfo2);
            }
        }));
    }

    public void onGetActiveBooking(String tempUUID, OnGetDataFromServerListener listener) {
        RxDisposeManager.instance.add(NetworkService.getActiveBooking(tempUUID).subscribe(new SubscriberImpl<ActiveBookingServer>() {
            @Override
            public void onNext(ActiveBookingServer activeBookingServer) {
                // The result goes only to the given listener, not to the view.
                listener.onGetActivateSuccess(activeBookingServer);
            }
        }));
    }

    public void onGetProfileGuide() {
        RxDisposeManager.instance.add(NetworkService.getGuides().subscribe(new SubscriberImpl<GuideResponse>() {
            @Override
            public void onNext(GuideResponse guideResponse) {
                super.onNext(guideResponse);
                // A null response is neither cached nor passed to the view.
                if (guideResponse != null) {
                    MasterDataUtils.getInstance().setGuideResponse(guideResponse);
                    mView.onGetProfileGuideSuccess(guideResponse);
                }
            }
        }));
    }

    /**
     * Both methods are empty defaults, so a caller overrides only the callback it needs.
     */
    public interface OnGetDataFromServerListener {
        default void onGetBookingDetail(BookingInfo b) {

        }

        default void onGetActivateSuccess(ActiveBookingServer activeBookingServer) {

        }
    }
}
