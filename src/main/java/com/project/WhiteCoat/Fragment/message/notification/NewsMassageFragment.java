/*
 * Displays one push notification. newInstance stores the PushNotification as JSON in the
 * arguments. onViewCreated parses it back, fills in the title and time, and renders its content as
 * HTML in a WebView. The process button sets a shared-preference flag, asks the activity to open
 * account selection when it is MainActivity, and then pops all fragments.
 */
package com.project.WhiteCoat.Fragment.message.notification;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.PrimaryButton;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Fragment.BaseFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;

public class NewsMassageFragment extends BaseFragment {
    /**
     * Argument key under which the notification is kept as a JSON string.
     */
    private static final String EXTRA_PUSH_NOTIFICATION = "extra_push_notiifcation";
    /**
     * Stays null when the arguments are missing or the JSON string is empty; onUISetup then leaves
     * the views unfilled.
     */
    PushNotification pushNotification;


    @BindView(R.id.wb_message)
    WebView webView;
    @BindView(R.id.btn_process)
    PrimaryButton btnProcess;
    @BindView(R.id.tv_title)
    PrimaryText tvTitle;
    @BindView(R.id.tv_time)
    PrimaryText tvTime;

    public static NewsMassageFragment newInstance(PushNotification pushNotification) {
        NewsMassageFragment newsMessagesFragment = new NewsMassageFragment();
        Bundle bundle = new Bundle();
        // Serialising to JSON lets the notification travel as a plain string in the arguments
        // bundle.
        bundle.putString(EXTRA_PUSH_NOTIFICATION, GsonUtils.getInstance().getParser().toJson(pushNotification));
        newsMessagesFragment.setArguments(bundle);
        return newsMessagesFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setFragmentActivity(getActivity());
        View view = inflater.inflate(R.layout.message_fragment, null);
        // Fills the @BindView fields through the generated binding, so they are usable from
        // onViewCreated on.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Turns on JavaScript and gesture zoom with no on-screen zoom buttons. The returned settings
     * are not used by the caller here.
     */
    protected WebSettings setupWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setAllowContentAccess(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        return webSettings;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: onInitData must parse the notification before onUISetup reads it.
        onInitData();
        onUISetup();
        onEventSetup();
        onLoadData();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, "", 0);
        // While this screen is showing, the tab bar is hidden.
        setTabVisibility(false);
    }

    private void onLoadData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void onInitData() {
        if (getArguments() != null) {
            String content = getArguments().getString(EXTRA_PUSH_NOTIFICATION);
            if (Utility.isNotEmpty(content)) {
                pushNotification = GsonUtils.getInstance().getParser().fromJson(content, PushNotification.class);
            }
        }
    }

    private void onUISetup() {
        setupWebSettings();
        if (pushNotification != null) {
            tvTitle.setText(pushNotification.getTitle());
            // The start time is formatted through the R.string.italic resource and set as HTML
            // text.
            tvTime.setHtmlText(getString(R.string.italic, pushNotification.getStartFrom()));
            // With a null base URL, the content is loaded as UTF-8 HTML with no base for resolving
            // relative links.
            webView.loadDataWithBaseURL(null, pushNotification.getContent(), "text/html", "UTF-8", null);
        }
    }

    private void onEventSetup() {
        btnProcess.setOnClickListener(v -> {
            // The flag is written before anything is popped, so it stays stored after this
            // fragment is gone.
            SharePreferenceData.putInt(getContext(), "show_select_account", 1);
            // Any other host activity skips the account-selection call, but the fragments are
            // still popped.
            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).onOpenSelectAccount();
            }
            popupAllFragments();
        });
    }

}
