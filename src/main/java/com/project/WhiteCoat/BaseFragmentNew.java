package com.project.WhiteCoat;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.interface_model.OnBaseActivityImpl;

import org.greenrobot.eventbus.EventBus;

import butterknife.ButterKnife;
import rx.subscriptions.CompositeSubscription;

/**
 * Base of the screens shown by a BaseActivityNew container (and of some shown in MainActivity):
 * the view is inflated from getFragmentLayoutId and bound; navigation, loading, messages and app
 * bar go to whichever activity hosts the screen.
 * onFragmentTransitionEnd runs once the screen is on show: when its enter animation ends, or on
 * resume when it has none.
 */
public abstract class BaseFragmentNew extends Fragment implements BackPressInterceptor, PopupCallback, JsonCallback {
    /**
     * Set while an enter animation plays, so that onResume leaves the onFragmentTransitionEnd call
     * to the animation's end and the screen does not load twice.
     */
    private boolean entering;

    /**
     * Requests of the screen's view; unsubscribed when the view goes.
     */
    protected CompositeSubscription subscription;

    /**
     * Layout that onCreateView inflates; ButterKnife binds this fragment's annotated views to it.
     */
    protected abstract int getFragmentLayoutId();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(getFragmentLayoutId(), container, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        // A null subscription means the screen never created one; an already unsubscribed one is
        // left alone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        // Requests are stopped before the view is torn down, so no answer reaches views that are
        // gone.
        super.onDestroyView();
    }

    public BaseActivityNew getBaseActivity() {
        // Returns null when detached; under any host that is not a BaseActivityNew, such as
        // MainActivity, the cast throws ClassCastException.
        return (BaseActivityNew) getActivity();
    }

    /**
     * Called when the screen has come on show; screens load their data here.
     */
    protected void onFragmentTransitionEnd() {
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        // Exit animations, missing animations and detached fragments get the default; entering
        // stays false, so onResume makes the call.
        if (!enter || nextAnim == 0 || getActivity() == null) {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        // Set before the animation is returned, so an onResume that runs while it plays skips its
        // call.
        entering = true;
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation a) {
            }

            @Override
            public void onAnimationEnd(Animation a) {
                entering = false;
                // The animation can end after the screen was removed or its activity began
                // finishing; loading then would touch a detached fragment.
                if (isFragmentAvailable()) {
                    onFragmentTransitionEnd();
                }
            }

            @Override
            public void onAnimationRepeat(Animation a) {
            }
        });
        return animation;
    }

    @Override
    public void onResume() {
        super.onResume();
        // With no enter animation this is the only call. It also runs on every later resume, for
        // example coming back from another activity, so screens reload there.
        if (!entering) {
            onFragmentTransitionEnd();
        }
    }

    public boolean isFragmentAvailable() {
        // A finishing activity counts as gone too, so no dialog or load is started on it.
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    @Override
    public boolean onBackPressedIntercept() {
        return false;
    }

    public void onBackPressed() {
        // Goes through the activity, so a screen's own back button takes the same path as the
        // system back key.
        requireActivity().onBackPressed();
    }

    // region navigation

    public void pushFragment(Fragment fragment) {
        pushFragment(fragment, Constants.TransitionType.NONE);
    }

    public void pushFragment(Fragment fragment, Constants.TransitionType transitionType) {
        push(getActivity(), fragment, transitionType);
    }

    private static void push(FragmentActivity activity, Fragment fragment, Constants.TransitionType transitionType) {
        // Only these two hosts are handled; under any other activity, or when detached, nothing is
        // pushed.
        if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).pushFragment(fragment, transitionType);
        } else if (activity instanceof MainActivity) {
            MainActivity main = (MainActivity) activity;
            // Tagged with the class's simple name, which is the tag removeFragment pops by.
            main.pushFragment(main.getmCurrentLayer(), fragment, fragment.getClass().getSimpleName(), 0, true, false, 0);
        }
    }

    /**
     * In MainActivity: pushes onto the named layer; in a container: pushes on its back stack.
     */
    public void pushFragment(String layer, Fragment fragment, String name, int animation, boolean press, boolean allowBack) {
        // Layer, name, animation, press and allowBack are used only by MainActivity; a container
        // ignores them.
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).pushFragment(layer, fragment, name, animation, press, allowBack, 0);
        } else if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).pushFragment(fragment);
        }
    }

    /**
     * Leaves this screen: the previous one comes back, or the container closes when this is its
     * only one.
     */
    public void popupFragment() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popupFragment();
        } else if (activity != null) {
            FragmentManager fm = activity.getSupportFragmentManager();
            // More than one entry means a screen lies beneath this one. With one or none left,
            // popping would leave the container blank, so it closes instead.
            if (fm.getBackStackEntryCount() > 1) {
                fm.popBackStack();
            } else {
                activity.finish();
            }
        }
    }

    public void popupAllFragments() {
        FragmentActivity activity = getActivity();
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popupAllFragments();
        } else if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).removeAllFagment();
        }
    }

    /**
     * Empties the host's back stack and shows the fragment, with the bundle as its arguments, as
     * the only screen (pushed through the host: once popped, this fragment has none).
     */
    public void resetBackStack(Fragment fragment, Bundle bundle) {
        FragmentActivity activity = getActivity();
        // Arguments are set before the push, so the new screen finds them when it is created.
        fragment.setArguments(bundle);
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).popupAllFragments();
        } else if (activity instanceof BaseActivityNew) {
            ((BaseActivityNew) activity).removeAllFagment();
        }
        // Under a host that is neither of the two, the stack is not emptied and the fragment is
        // not shown.
        push(activity, fragment, Constants.TransitionType.NONE);
    }

    /**
     * Drops the fragment pushed with this tag (its class's simple name) and what came after it.
     */
    public void removeFragment(String tag) {
        if (getActivity() != null) {
            getActivity().getSupportFragmentManager().popBackStack(tag, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    public void setCurrentLayer(String layer) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setCurrentLayer(layer);
        }
    }

    // endregion

    // region bars

    /**
     * MainActivity's app bar (see MainActivity.setMenuVisibility); containers keep their own.
     */
    public void setMenuVisibility(boolean show, int type, String title, int backtype) {
        // Only MainActivity has this app bar; under any other host the call does nothing.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setMenuVisibility(show, type, title, backtype);
        }
    }

    public void setToolbarTitle(String title) {
        // This and the app bar calls below act only under a BaseContainerActivity and do nothing
        // elsewhere.
        if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).setToolbarTitle(title);
        }
    }

    public void setAppBarDesc(String desc) {
        if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).setAppBarDesc(desc);
        }
    }

    public void setTabVisibility(boolean show) {
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).setTabVisibility(show);
        }
    }

    public void onHideAppbar() {
        if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).onHideAppBar();
        }
    }

    public void onShowAppbar() {
        if (getActivity() instanceof BaseContainerActivity) {
            ((BaseContainerActivity) getActivity()).onShowAppbar();
        }
    }

    public void setButtonRightDrawable(int drawableId) {
        // Any host that implements OnBaseActivityImpl, whether MainActivity or a container.
        if (getActivity() instanceof OnBaseActivityImpl) {
            ((OnBaseActivityImpl) getActivity()).setButtonRightDrawable(drawableId);
        }
    }

    // endregion

    // region loading, messages, keyboard

    /**
     * On a container the loading dialog is shown directly; MainActivity gets a LoadingEvent.
     */
    public void toggleLoading(boolean show) {
        // Every other host, and no host at all, gets the event; posting reaches only registered
        // subscribers.
        if (getActivity() instanceof BaseActivityNew) {
            ((BaseActivityNew) getActivity()).toggleLoading(show);
        } else {
            EventBus.getDefault().post(new LoadingEvent(show));
        }
    }

    public void showMessage(String title, String message) {
        // Other hosts get a DialogOK only while the fragment is attached and the activity is not
        // finishing, since a dialog needs a live window.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).showMessage(title, message);
        } else if (isFragmentAvailable()) {
            new DialogOK(getActivity(), title, message).show();
        }
    }

    /** BaseView's loading and message, for the screens whose presenter reports through them. */
    public void onToggleLoading(boolean show) {
        toggleLoading(show);
    }

    public void onShowDialogOK(String title, String content) {
        showMessage(title, content);
    }

    public void hideKeyboard(View view) {
        Utility.hideKeyboard(view);
    }

    // endregion

    /**
     * The master data: MainActivity's, else the one kept in MasterDataUtils, else the stored one.
     */
    public SettingInfo getSettingInfo() {
        // MainActivity keeps its own copy. Elsewhere the stored copy is cached in MasterDataUtils
        // on first use, so later calls skip reading preferences.
        if (getActivity() instanceof MainActivity) {
            return ((MainActivity) getActivity()).getSettingInfo();
        }
        SettingInfo settingInfo = MasterDataUtils.getInstance().getSettingInfo();
        if (settingInfo == null) {
            // requireContext throws when the fragment is detached.
            settingInfo = SharePreferenceData.getMasterData(requireContext());
            MasterDataUtils.getInstance().setSettingInfo(settingInfo);
        }
        return settingInfo;
    }

    // region callbacks (screens override what they use)

    @Override
    public void callBackPopup(Object object, int id, int position, Object data) {
    }

    @Override
    public void callbackJson(Object object, int id, int type, View view) {
    }

    @Override
    public void jsonError(String message, int id) {
    }

    // endregion
}
