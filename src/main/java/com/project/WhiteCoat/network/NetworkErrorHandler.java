/*
 * Provides RxJava Transformers that inspect each NetworkResponse as it passes, react to its
 * errorCode and always emit the response unchanged. handleError maps known codes to specific
 * EventBus events and sends any other non-success code to a generic error event carrying the
 * caller's title. handleError2 instead hands the code to a caller's listener, and handleErrorLogin
 * passes LoginResponse items through untouched. Because the work happens inside map, it runs once
 * per emitted item and only when the stream is subscribed.
 */
package com.project.WhiteCoat.network;

import com.google.gson.JsonPrimitive;
import com.project.WhiteCoat.Parser.response.login.LoginResponse;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.eventbus.event.AIAInMaintainceEvent;
import com.project.WhiteCoat.eventbus.event.AccountInactiveEvent;
import com.project.WhiteCoat.eventbus.event.CommonNetworkErrorEvent;
import com.project.WhiteCoat.eventbus.event.DoctorOutOfWork;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.eventbus.event.NoDoctorsDuringOperationHoursEvent;
import com.project.WhiteCoat.eventbus.event.ProfileValidate;
import com.project.WhiteCoat.eventbus.event.PsyOutOfWork;
import com.project.WhiteCoat.eventbus.event.ServerErrorEvent;
import com.project.WhiteCoat.network.model.NetworkResponse;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;

import static com.project.WhiteCoat.network.ErrorCode.*;

public class NetworkErrorHandler {

    public static <T> Observable.Transformer<NetworkResponse<T>, NetworkResponse<T>>
    handleError2(NetworkErrorListener errorListener) {
        return observable -> observable.map(response -> {
            // Called for every response, including SUCCESS, so the listener must ignore codes it
            // does not care about.
            errorListener.onHandler(response.errorCode);
            return response;
        });
    }

    public static <T> Observable.Transformer<NetworkResponse<T>, NetworkResponse<T>>
    handleError(String title) {
        return observable -> observable.map(response -> {
            // Stays empty unless a profile-validation response carries a JSON primitive in data.
            String text = "";
            switch (response.errorCode) {
                case ERROR_INACTIVATE:
                    EventBus.getDefault().post(new AccountInactiveEvent());
                    break;
                // These three codes fall through to a plain break, so no event is posted and the
                // caller sees the code only on the returned response.
                case ERROR_INSURANCE_BALANCE_EXCEEDED:
                case ERROR_EMAIL_PENDING_VERIFICATION:
                case ERROR_CONSULT_PROFILE_ADDED_ALREADY:
                    break;
                case ERROR_AIA_IN_MAINTENACE:
                    EventBus.getDefault().post(new AIAInMaintainceEvent(response.message));
                    break;
                case ERROR_OUT_OF_OPERATION_HOURS:
                    EventBus.getDefault().post(new DoctorOutOfWork(response.message));
                    break;
                case ERROR_SERVER:
                    EventBus.getDefault().post(new ServerErrorEvent());
                    break;
                case ERROR_NO_DOCTORS_DURING_OPERATION_HOURS:
                case ERROR_SP_NO_TIME_SLOT_AVAILABLE:
                    // Both codes share one event type, which receives the code itself so that
                    // subscribers can tell them apart.
                    EventBus.getDefault().post(new NoDoctorsDuringOperationHoursEvent(response.errorCode, response.message));
                    break;
                case ERROR_PROFILE_VALIDATE:
                    // Any other shape of data, including null, leaves text empty.
                    if (response.data instanceof JsonPrimitive) {
                        text = ((JsonPrimitive) response.data).getAsString();
                    }
                    EventBus.getDefault().post(new ProfileValidate(response.message, text));
                    break;
                case ERROR_PSY_OUT_OF_WORK:
                    EventBus.getDefault().post(new PsyOutOfWork(response.message));
                    break;

                case SUCCESS:
                    break;
                default:
                    // A 400 whose message matches the "benefit no longer" string, ignoring case,
                    // is suppressed.
                    if (response.errorCode == 400 && response.message != null && response.message.toLowerCase().equals(WCApp.getContext().getString(R.string.this_benefit_is_no_longer).toLowerCase())) {
                        break;
                    }
                    // For example, code 448 with the title "Booking" ends up with the
                    // R.string.sorry text as its title, while code 500 never reaches this branch
                    // because it has its own case.
                    String errorTitle = title;
                    if ((response.errorCode == 449 || response.errorCode == 448)) {
                        errorTitle = WCApp.getContext().getResources().getString(R.string.sorry);
                    }
                    // LoadingEvent(false) is posted first, so subscribers receive the loading
                    // change before the error event.
                    EventBus.getDefault().post(new LoadingEvent(false));
                    EventBus.getDefault().post(new CommonNetworkErrorEvent(response.errorCode, errorTitle, response.message));
                    break;
            }

            return response;
        });
    }

    public static <T> Observable.Transformer<LoginResponse, LoginResponse>
    handleErrorLogin() {
        return observable -> observable.map(response -> {

            return response;
        });
    }

    public interface NetworkErrorListener {
        void onHandler(int errorCode);
    }
}
