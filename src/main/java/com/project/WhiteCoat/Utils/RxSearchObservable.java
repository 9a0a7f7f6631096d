/*
 * Bridges an EditText to RxJava: each completed text change is pushed into a PublishSubject, which
 * is handed back as the Observable of the current text.
 */
package com.project.WhiteCoat.Utils;

import android.text.Editable;
import android.widget.EditText;

import com.project.WhiteCoat.base.WCTextWatcher;

import rx.Observable;
import rx.subjects.PublishSubject;

/**
 * Turns the text typed into an EditText into a stream of strings.
 */
public class RxSearchObservable {

    public static Observable<String> fromView(EditText editText) {
        // A new subject per call, so each EditText gets its own stream.
        final PublishSubject<String> subject = PublishSubject.create();
        editText.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // A PublishSubject delivers only to subscribers present at the time, so text typed
                // before anyone subscribes is not replayed.
                subject.onNext(s.toString());
            }
        });
        return subject;
    }
}
