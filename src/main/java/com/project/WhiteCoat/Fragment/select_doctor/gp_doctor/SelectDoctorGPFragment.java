/*
 * Shows the GP doctor selection screen on top of the shared SelectDoctorFragment, adding a header
 * and a button that skips picking a doctor. Pressing the button asks the presenter whether any
 * doctor is working. On a true answer it clears the chosen doctor and moves the symptom flow to
 * its next page.
 */
package com.project.WhiteCoat.Fragment.select_doctor.gp_doctor;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorFragment;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.network.SubscriberImpl;

public class SelectDoctorGPFragment extends SelectDoctorFragment {
    @BindView(R.id.ln_select_header)
    LinearLayout lnSelectDoctorHeader;

    @BindView(R.id.btn_see_the_next)
    PrimaryButton btnRandomDoctor;

    public static SelectDoctorGPFragment newInstance() {
        return new SelectDoctorGPFragment();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.select_doctor_fragment;
    }

    @Override
    protected void onUISetup() {
        // Consult type 3 hides the header, and any other type reveals the random-doctor button;
        // the base setup runs only after this.
        if (symptomListener.getConsultType() == 3) {
            setToolbarTitle(getString(R.string.make_your_selection));
            lnSelectDoctorHeader.setVisibility(View.GONE);
        } else {
            btnRandomDoctor.setVisibility(View.VISIBLE);
            setToolbarTitle(getString(R.string.make_your_selection));
        }
        super.onUISetup();
    }

    @Override
    protected void onEventSetup() {
        super.onEventSetup();
        btnRandomDoctor.setOnClickListener(view -> {
            onLoading(true);
            // finishThen is raised before the network check. It is cleared on a true answer or on
            // an error, but stays set when the answer is false or null.
            symptomListener.setFinishThen(true);
            mPresenter.checkDoctorWorking().subscribe(new SubscriberImpl<Boolean>() {
                @Override
                public void onNext(Boolean isDoctorWorking) {
                    if (Boolean.TRUE.equals(isDoctorWorking)) {
                        symptomListener.setFinishThen(false);
                        // Clears any doctor stored earlier before moving on, so the next page gets
                        // no specific doctor from this path.
                        symptomListener.setDoctor(null);
                        symptomListener.onGoNextPage();
                    }
                    onLoading(false);
                    super.onNext(isDoctorWorking);
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    symptomListener.setFinishThen(false);
                    onLoading(false);
                }
            });
        });
    }
}
