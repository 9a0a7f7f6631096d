/*
 * Keeps one app-wide CompositeSubscription that callers add to and later dispose in a single call.
 * Disposal is held back while it is prevented or just after an add.
 */
package com.project.WhiteCoat.module.rx;

import rx.Subscription;
import rx.subscriptions.CompositeSubscription;

public class RxDisposeManager {


    public static RxDisposeManager instance = new RxDisposeManager();

    CompositeSubscription dispoSubscription;
    private boolean isPreventDispose = false;
    private long timeAddSubscription = 0;

    public void add(Subscription subscription) {
        // A composite that has been unsubscribed would unsubscribe anything added to it at once,
        // so a fresh one replaces it.
        if (dispoSubscription == null || dispoSubscription.isUnsubscribed()) {
            dispoSubscription = new CompositeSubscription();
        }
        timeAddSubscription = System.currentTimeMillis();
        dispoSubscription.add(subscription);
    }

    public void onDispose() {
        // Skip disposing when a subscription was added within the last second
        long timeInterval = System.currentTimeMillis() - timeAddSubscription;
        // For example, an add at 5000 ms followed by onDispose at 5400 ms gives 400, so nothing is
        // disposed.
        if (timeInterval < 1000) {
            return;
        }
        if (dispoSubscription != null && !dispoSubscription.isUnsubscribed() && !isPreventDispose) {
            dispoSubscription.unsubscribe();
        }
    }

    public void setPreventDispose(boolean isPreventDispose) {
        this.isPreventDispose = isPreventDispose;
    }
}
