/*
 * Fetches one lab result by id and forwards it to the view. Unlike the list loads, it posts no
 * LoadingEvent.
 */
package com.project.WhiteCoat.Fragment.labResult;

import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

public class LabResultsPresenter implements LabResultContact.Presenter {

    LabResultContact.View mView;

    public LabResultsPresenter(LabResultContact.View view) {
        mView = view;
    }

    public void getLabResultDetail(String id) {
        RxDisposeManager.instance.add(NetworkService.getLabResultDetail(id).subscribe(new SubscriberImpl<LabResult>() {
            @Override
            public void onNext(LabResult labResult) {
                mView.onGetLabResultDetailSuccess(labResult);
                // The view is notified before SubscriberImpl's own onNext runs.
                super.onNext(labResult);
            }
        }));
    }


}
