package com.project.WhiteCoat.Fragment.select_doctor_indo;

import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorPresenter;
import com.project.WhiteCoat.Parser.response.doctor.DoctorInfoResponse;
import com.project.WhiteCoat.model.SelectDoctorModel;

import rx.Observable;

/**
 * The general doctor list presenter, limited to one country at a time; it keeps the last answer
 * for the consultation fees shown above the list.
 */
public class SelectDoctorIndoPresenter extends SelectDoctorPresenter {
    /**
     * Null until the first answer arrives; after that, the most recent answer, whichever load it
     * came from.
     */
    private DoctorInfoResponse lastResponse;

    public SelectDoctorIndoPresenter(SelectDoctorModel selectModel, SelectDoctorIndoContact.View view) {
        super(selectModel, view);
    }

    public void setCountry(int country) {
        // Only changes the shared select model; the shown doctors stay until the next load.
        onGetSelectModel().setCountry(country);
    }

    public DoctorInfoResponse getDoctorInfoResponse() {
        return lastResponse;
    }

    @Override
    public Observable<DoctorInfoResponse> onLoadDoctorServer(boolean isDefaultDoctor) {
        // Records each answer as it passes, before subscribers see it; a load that is never
        // subscribed records nothing.
        return super.onLoadDoctorServer(isDefaultDoctor).doOnNext(response -> lastResponse = response);
    }
}
