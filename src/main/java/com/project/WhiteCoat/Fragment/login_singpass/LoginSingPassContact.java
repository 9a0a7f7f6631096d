/*
 * Pairs a view that receives the parsed MyInfo network response with a presenter that fetches that
 * response from a given URL.
 */
package com.project.WhiteCoat.Fragment.login_singpass;

import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.base.BaseView;
import com.project.WhiteCoat.network.model.NetworkResponse;

public interface LoginSingPassContact {
    interface View extends BaseView {
        void onGetMyInfoSuccess(NetworkResponse<MyInfoResponse> temp);
    }

    interface Presenter {
        void onGetMyInfo(String myinfoURL);
    }

}
