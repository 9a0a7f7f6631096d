/*
 * Shows a maintenance screen with a refresh label and two message labels, and leaves the menu and
 * tabs hidden while it is visible. onCreateView works like the other screens: the first call
 * inflates the layout, binds the labels, reads LAYER_NAME and wires the refresh label. Later calls
 * reuse the cached view after detaching it from its old parent. A hardware back key on release
 * goes to onBackPressed. Taps on the refresh label are consumed without starting any action, and
 * every other click, popup, JSON result and error goes straight to BaseFragment.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.R;

public class MaintenanceFragment extends BaseFragment {

    protected @BindView(R.id.lblRefresh) TextView lblRefresh;
    protected @BindView(R.id.lblMessage1) TextView lblMessage1;
    protected @BindView(R.id.lblMessage2) TextView lblMessage2;

    private Context context;
    private Handler handler;
    private View thisView;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    /**
     * Read from the LAYER_NAME argument when the view is first created, and null if no arguments
     * were given.
     */
    private String layerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        context = getActivity();
        setFragmentActivity(getActivity());
        handler = new Handler();
        jsonCallback = this;
        popupCallback = this;
        // Inflating and binding only on the first call keeps the labels bound to the one cached
        // view. Removing it from its old parent is needed before the view is returned again,
        // because a View can have only one parent at a time.
        if (thisView == null) {
            thisView = inflater.inflate(R.layout.maintenance, null);
            ButterKnife.bind(this,thisView);
            DataFromPreviousPage();
            initUI();

            callingGoogleAnalytic("Maintenance_screen");
        } else {
            ViewGroup parent = (ViewGroup) thisView.getParent();
            if (parent != null)
                parent.removeView(thisView);
        }
        thisView.setFocusableInTouchMode(true);
        thisView.requestFocus();
        thisView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    onBackPressed();
                    return true;
                } else {
                    return false;
                }
            }
        });
        return thisView;
    }

    public void DataFromPreviousPage() {
        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    public void initUI() {
        // Sends refresh taps to this fragment's onClick, which matches them by view id.
        lblRefresh.setOnClickListener(this);


    }

    @Override
    public void callBackPopup(Object object,int leftRight,int status,Object args) {
        super.callBackPopup(object, leftRight, status, args);
    }

    @Override
    public void jsonError(String message, int type) {
        super.jsonError(message, type);
    }

    @Override
    public void onClick(View view) {
        // Matching on view id means a tap on this label never reaches BaseFragment's onClick.
        if (lblRefresh.getId() == view.getId()) {
            // refresh does nothing here

        } else
            super.onClick(view);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(false,0,"",0);
        setTabVisibility(false);
    }

    @Override
    public void callbackJson(Object object, int tag, int type, View parentView) {
        super.callbackJson(object, tag, type, parentView);

    }

}
