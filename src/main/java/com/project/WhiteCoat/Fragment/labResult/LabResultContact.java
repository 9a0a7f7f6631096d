/*
 * Pairs a lab-result view, which receives one fetched LabResult, with a presenter that adds
 * nothing beyond BasePresenter.
 */
package com.project.WhiteCoat.Fragment.labResult;

import com.project.WhiteCoat.Parser.LabResult;
import com.project.WhiteCoat.base.BasePresenter;
import com.project.WhiteCoat.base.BaseView;

public interface LabResultContact {
    interface View extends BaseView {
        void onGetLabResultDetailSuccess(LabResult result);
    }

    interface Presenter extends BasePresenter {

    }
}
