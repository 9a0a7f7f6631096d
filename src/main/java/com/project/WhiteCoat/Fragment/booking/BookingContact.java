/*
 * Declares the callbacks a booking view gets, on top of BaseView: the latest appointment, a
 * profile update, a marketing banner push and a profile guide result.
 */
package com.project.WhiteCoat.Fragment.booking;

import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.Parser.response.guide.GuideResponse;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.base.BaseView;

public interface BookingContact {
    interface View extends BaseView {
        void onGetLatestAppointment(AppointmentInfo appointment);

        void onProfileUpdate(ProfileInfo2 profileInfo);

        void onShowMarketingBanner(PushNotification pushNotification);

        /**
         * The empty default body means implementers override this only when they use guide
         * results. The other three methods must be implemented.
         */
        default public void onGetProfileGuideSuccess (GuideResponse response) {

        }
    }
}
