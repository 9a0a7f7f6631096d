/*
 * Shows a legal screen with a privacy-policy row and a terms-and-conditions row; tapping either
 * pushes a WebViewFragment, given a title and a URL from the setting info, onto the same layer as
 * this fragment. The inflated view is cached in thisView and reused on later onCreateView calls.
 * Reading arguments, binding views, wiring clicks and the analytics call happen only on the first
 * inflation. A key listener sends the back key to onBackPressed, and onResume restores the menu
 * title and hides the tabs.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class LegalFragment extends BaseFragment {

    @BindView(R.id.privacyLayout)
    protected RelativeLayout privacyLayout;

    @BindView(R.id.TCLayout)
    protected RelativeLayout TCLayout;

    private JsonCallback jsonCallback;
    private String layerId;
    private View thisView;
    private PopupCallback popupCallback;
    private Context context;
    private Handler handler;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The context is kept because onClick uses it to resolve the privacy-policy title, so
        // onClick depends on onCreateView having run first.
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();

        jsonCallback = this;
        popupCallback = this;
        // On a later call the cached view is kept, so its bindings and listeners from the first
        // inflation stay in place. ButterKnife.bind must come before initUI, because initUI reads
        // the bound row fields.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.legal, null);
            ButterKnife.bind(this, thisView);
            DataFromPreviousPage();
            initUI();
            callingGoogleAnalytic("Legal");
        } else if (thisView.getParent() != null) {
            // Reuse the cached view: detach it from its previous parent first
            ((ViewGroup) thisView.getParent()).removeView(thisView);
        }
        // This is redone on every call, including reuse, so the view can take focus in touch mode
        // and receive the back-key events handled below.
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-up of back is consumed; the key-down returns false, so it is left
                // to other handlers.
                if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
                    onBackPressed();
                    return true;
                }
                return false;
            }
        });
        return thisView;
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            // layerId stays null when there are no arguments or no LAYER_NAME key. It is later
            // used as the layer name and in the push tag, where concatenation gives "null " for
            // null, or "Home " for "Home".
            layerId = (String) getArguments().get("LAYER_NAME");

        }
    }

    public void initUI() {

        // The fragment itself listens to both rows, and onClick dispatches on the view id.
        privacyLayout.setOnClickListener(this);
        TCLayout.setOnClickListener(this);

    }

    @Override
    public void callBackPopup(Object values, int flag, int flagType, Object waitObject) {
        super.callBackPopup(values, flag, flagType, waitObject);


    }

    @Override
    public void jsonError(String mesg, int flagId) {
        super.jsonError(mesg, flagId);
    }


    @Override
    public void onClick(View v) {
        // Rows are matched by id rather than by instance. Both bundles carry the same keys
        // (LAYER_NAME, Alert title, URL, TYPE "CLOSE") and differ only in title and URL.
        if (privacyLayout.getId() == v.getId()) {
            Bundle bundle = new Bundle();

            bundle.putString("LAYER_NAME", layerId);

            bundle.putString("Alert", context.getResources().getString(R.string.pp));
            bundle.putString("URL", getSettingInfo().getPrivacypolicyUrl());
            bundle.putString("TYPE", "CLOSE");

            WebViewFragment frag = new WebViewFragment();
            frag.setArguments(bundle);
            pushFragment(layerId, frag, layerId + " ", 0, true, false);
        } else if (TCLayout.getId() == v.getId()) {
            Bundle bundle = new Bundle();
            bundle.putString("LAYER_NAME", layerId);
            bundle.putString("TYPE", "CLOSE");

            bundle.putString("Alert", getString(R.string.terms_conditions));
            bundle.putString("URL", getSettingInfo().getTermOfUseUrl());
            WebViewFragment frag = new WebViewFragment();
            frag.setArguments(bundle);
            pushFragment(layerId, frag, layerId + " ", 0, true, false);

        } else {
            // Clicks on any other view fall through to the base class handling.
            super.onClick(v);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so the legal title and hidden tabs come back after returning
        // from a pushed web page.
        setMenuVisibility(true, 5, getString(R.string.legal), 0);
        setTabVisibility(false);
    }

    @Override
    public void callbackJson(Object StatusInfo, int flagType, int flagErrorCode, View viewObject) {
        super.callbackJson(StatusInfo, flagType, flagErrorCode, viewObject);
    }
}
