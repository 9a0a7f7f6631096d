/*
 * Shows the subscriptions screen: on creation it fetches consult profiles and pushes a
 * profile-selection fragment when any exist, or a profile-type fragment when the list is empty.
 * Every network call is kept in one CompositeSubscription that is released in onDestroy. The
 * activity stays registered on the default EventBus from onCreate to onDestroy, so a
 * ReloadProfileEvent can flag the profile fragment for reloading. Back presses pop fragments until
 * one remains, then close the screen.
 */
package com.project.WhiteCoat.activities.citi_family_programme;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.SelectProfileFragment;
import com.project.WhiteCoat.Fragment.SelectProfileTypeFragment;
import com.project.WhiteCoat.Parser.ConsultProfileWrapper;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.eventbus.event.ReloadProfileEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

public class CitiSubscriptionActivity extends BaseContainerActivity implements CitiSubscriptionContact {

    /**
     * Created in onCreate before onCheckSubscriptionProfile adds to it, and unsubscribed in
     * onDestroy.
     */
    private CompositeSubscription subscription;

    /**
     * Both fragments are cached, so a repeated profile check reuses the same instance instead of
     * creating another.
     */
    private SelectProfileFragment selectProfileFragment;
    private SelectProfileTypeFragment selectProfileTypeFragment;


    public static Intent getCallingIntent(Context context) {
        Intent i = new Intent(context, CitiSubscriptionActivity.class);
        return i;
    }

    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle savedInstanceState) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);

        // Must exist before onCheckSubscriptionProfile runs two lines below, because that call
        // adds its request to it.
        subscription = new CompositeSubscription();
        setToolbarTitle(getString(R.string.subscriptions));
        setButtonLeftDrawableOnly(R.drawable.icon_back_red);
        onCheckSubscriptionProfile();

    }

    /**
     * Runs on the main thread; if no profile fragment has been created yet, the event is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReloadProfile(ReloadProfileEvent event) {
        if (selectProfileFragment != null) {
            selectProfileFragment.setReloadProfile(true);
        }
    }


    @Override
    public void onCheckSubscriptionProfile() {
        // The loader is shown on subscribe and hidden on either terminate or unsubscribe, so it is
        // also cleared when onDestroy cancels a request that is still running.
        subscription.add(NetworkService.getConsultProfile(this, null, 1, 2)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .doOnUnsubscribe(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<ConsultProfileWrapper>() {
                    @Override
                    public void onNext(ConsultProfileWrapper consultProfileWrapper) {
                        // For example, one or more profiles lead to the selection list filled with
                        // them, and zero profiles lead to choosing a profile type.
                        if (consultProfileWrapper.profiles.size() > 0) {
                            if (selectProfileFragment == null) {
                                selectProfileFragment = SelectProfileFragment.newInstanceSubs(true);
                            }
                            selectProfileFragment.setConsultProfileList(consultProfileWrapper.profiles);
                            pushFragment(selectProfileFragment, Constants.TransitionType.NONE);
                        } else {
                            // add fragment profile
                            if (selectProfileTypeFragment == null) {
                                selectProfileTypeFragment = SelectProfileTypeFragment.newInstanceSubs(1);
                            }
                            pushFragment(selectProfileTypeFragment, Constants.TransitionType.NONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                }));
    }

    @Override
    protected void onDestroy() {
        subscription.unsubscribe();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // With one entry left, the activity finishes instead of popping the last fragment off the
        // stack.
        int stackCount = getSupportFragmentManager().getBackStackEntryCount();
        if (stackCount > 1) {
            super.onBackPressed();
        } else {
            finish();
        }
    }
}
