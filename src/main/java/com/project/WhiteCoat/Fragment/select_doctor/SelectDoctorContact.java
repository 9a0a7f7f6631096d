/*
 * Splits the doctor list screen from its presenter: the view gets loading and refresh states and
 * lists of DoctorInfo through two separate callbacks, while the presenter loads doctors afresh or
 * a further page, holds the current list, takes order and view filter values and exposes its
 * selection model.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import com.project.WhiteCoat.Parser.response.data.DoctorInfo;
import com.project.WhiteCoat.model.SelectDoctorModel;

import java.util.List;

/**
 * The doctor list and its presenter: full loads, next pages, filters.
 */
public interface SelectDoctorContact {
    interface View {
        void onLoading(boolean isShow);

        void onLoadedDoctor(List<DoctorInfo> doctorInfoList);

        void onInsertDoctor(List<DoctorInfo> doctorInfoList);

        void onShowRefresh(boolean isShow);
    }

    interface Presenter {
        void onLoadDoctor(boolean reset);

        void onLoadNextDoctor();

        List<DoctorInfo> getDoctors();

        void onUpdateFilter(int orderBy, int viewBy);

        SelectDoctorModel onGetSelectModel();
    }
}
