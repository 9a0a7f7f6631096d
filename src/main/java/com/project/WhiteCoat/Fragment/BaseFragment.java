/*
 * Gives every tab screen one set of forwarding helpers. Most calls go to the cached MainActivity
 * returned by main(), while the fragment manager and back press use the attached activity
 * directly. The MainActivity reference comes from setFragmentActivity or, failing that, from
 * getActivity() on first use. Subclasses also inherit empty click, dialog and JSON callbacks and
 * override only the ones they need.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.GoogleAnalytic;
import com.project.WhiteCoat.Utils.Utility;

import java.util.Date;

/**
 * Base of the screens shown inside MainActivity's tab layers: it reaches the main screen (set with
 * setFragmentActivity) for the app bar, tab bar, layer stacks, messages and shared data, and
 * answers dialogs, old-path requests and clicks (empty by default).
 */
public abstract class BaseFragment extends Fragment implements View.OnClickListener, PopupCallback, JsonCallback {
    /**
     * Cached host. It stays null until setFragmentActivity or main() finds a MainActivity.
     */
    protected MainActivity mainActivity;

    public void setFragmentActivity(FragmentActivity activity) {
        // Any other activity type is ignored, leaving the field as it was.
        if (activity instanceof MainActivity) {
            mainActivity = (MainActivity) activity;
        }
    }

    /**
     * Lazily fills mainActivity from the attached activity while the field is still null. If the
     * host is not a MainActivity it returns null, and each forwarding method that calls it then
     * throws NullPointerException.
     */
    private MainActivity main() {
        if (mainActivity == null && getActivity() instanceof MainActivity) {
            mainActivity = (MainActivity) getActivity();
        }
        return mainActivity;
    }

    public void callingGoogleAnalytic(String screenName) {
        // Goes to the GoogleAnalytic singleton and does not depend on main().
        GoogleAnalytic.getIntance().callingGoogleAnalytic(screenName);
    }

    // region main screen

    /**
     * Shows or hides the app bar; type picks the left button, backtype the right one (see
     * MainActivity.setMenuVisibility).
     */
    public void setMenuVisibility(boolean show, int type, String title, int backtype) {
        main().setMenuVisibility(show, type, title, backtype);
    }

    public void setTabVisibility(boolean show) {
        main().setTabVisibility(show);
    }

    public void setTab(int tab) {
        main().setTab(tab);
    }

    public void getUnreadNotiNumber() {
        main().getUnreadNotiNumber();
    }

    public RelativeLayout getCloseOTPScreen() {
        return main().getCloseOTPScreen();
    }

    public Animation getAniShake() {
        return main().getAniShake();
    }

    /**
     * Uses requireActivity instead of main(). requireActivity throws IllegalStateException when
     * the fragment is not attached.
     */
    public FragmentManager getSupportFragmentManager() {
        return requireActivity().getSupportFragmentManager();
    }

    /**
     * Forwards to the host activity's own back handling, whatever that host is.
     */
    public void onBackPressed() {
        requireActivity().onBackPressed();
    }

    public void backToLoginPage() {
        main().backToLoginPage();
    }

    // endregion

    // region layers

    public void pushFragment(Fragment fragment, String name, int animation, boolean press, boolean allowBack) {
        main().pushFragment(fragment, name, animation, press, allowBack);
    }

    public void pushFragment(String layer, Fragment fragment, String name, int animation, boolean press, boolean allowBack) {
        // Passes 0 for MainActivity's last pushFragment argument.
        main().pushFragment(layer, fragment, name, animation, press, allowBack, 0);
    }

    public void popupFragment() {
        main().popupFragment();
    }

    public void popupAllFragments() {
        main().popupAllFragments();
    }

    public void popupAllFragmentsExceptFirst() {
        main().popupAllFragmentsExceptFirst();
    }

    public void setCurrentLayer(String layer) {
        main().setCurrentLayer(layer);
    }

    public void setFragment(String layer) {
        main().setFragment(layer);
    }

    public void setSelectedLayer(String layer) {
        main().setSelectedLayer(layer);
    }

    public void setSelectedLayer(String layer, boolean callBooking) {
        main().setSelectedLayer(layer, callBooking);
    }

    // endregion

    // region data

    public ProfileInfo2 getProfileInfo2() {
        return main().getProfileInfo2();
    }

    public void setProfileInfo2(ProfileInfo2 profileInfo2) {
        main().setProfileInfo2(profileInfo2);
    }

    /**
     * Seconds left of the 15 minutes that follow the given time (see MainActivity).
     */
    public long getCountDownMin(Date date) {
        return main().getCountDownMin(date);
    }

    public SettingInfo getSettingInfo() {
        return main().getSettingInfo();
    }

    // endregion

    // region messages and keyboard

    public void showMessage(String title, String message) {
        main().showMessage(title, message);
    }

    public void showMessageErrorInJsonParseing() {
        main().showMessageErrorInJsonParseing();
    }

    public void showKeyboard(EditText editText) {
        // Focus is requested first so the input method has a focused view to attach to. A null
        // service is skipped quietly.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void hideKeyboard(View view) {
        Utility.hideKeyboard(view);
    }

    // endregion

    // region callbacks (screens override what they use)

    @Override
    public void onClick(View v) {
    }

    /**
     * These empty defaults let subclasses that open dialogs or start old-path requests with this
     * fragment as callback override only what they receive.
     */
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
