package com.project.WhiteCoat.network;

import android.util.Log;

import com.project.WhiteCoat.network.model.NetworkResponse;

import java.io.IOException;

import retrofit2.HttpException;
import rx.Observable;
import rx.Subscriber;

/**
 * Base subscriber of the Retrofit requests: screens override what they need. An error is handed
 * to NetworkErrorHandler as a response so the usual event shows it: a failed connection as
 * ERROR_UNEXPECTED with its message, an HTTP 5xx as ERROR_SERVER. A NetworkException has already
 * been through NetworkErrorHandler in NetworkService, and HTTP 4xx answers (a refused log-in) are
 * left to the screen.
 */
public class SubscriberImpl<T> extends Subscriber<T> {

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
        Log.d("SubscriberImpl", String.valueOf(e));
        // Only a failed connection or an HTTP 5xx sets a response; a 4xx, a NetworkException or
        // any other error leaves it null and shows nothing here.
        NetworkResponse<Object> response = null;
        if (e instanceof IOException) {
            response = new NetworkResponse<>(ErrorCode.ERROR_UNEXPECTED, e.getMessage(), null);
        } else if (e instanceof HttpException && ((HttpException) e).code() >= 500) {
            response = new NetworkResponse<>(ErrorCode.ERROR_SERVER, e.getMessage(), null);
        }
        if (response != null) {
            // The handler's side effect is the point; the empty error consumer keeps RxJava 1 from
            // throwing OnErrorNotImplementedException if it fails.
            Observable.just(response).compose(NetworkErrorHandler.handleError("")).subscribe(r -> { }, t -> { });
        }
    }

    @Override
    public void onNext(T t) {
    }
}
