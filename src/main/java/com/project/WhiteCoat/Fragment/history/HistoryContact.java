package com.project.WhiteCoat.Fragment.history;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.history.HistoryBookingInfo;
import com.project.WhiteCoat.base.BasePresenter;

import java.util.List;

/**
 * The consultation history list and its presenter: first page, later pages, and the booking
 * detail loaded before a document of a row is opened.
 */
public interface HistoryContact {
    interface View {
        void onLoadedHistory(List<HistoryBookingInfo> listItem);

        void onLoadedNextHistory(List<HistoryBookingInfo> listItem);

        void onShowRefresh(boolean refresh);

        void onProcessNavigate(HistoryBookingInfo historyInfo, BookingInfo consultationInfo, int page);
    }

    interface Presenter extends BasePresenter {
        void onLoadHistory();

        void onLoadNextHistory();

        void onLoadBookingDetail(HistoryBookingInfo historyInfo, int type, int callDoctorType);
    }
}
