/*
 * Shows a support form where the user types a problem and taps send, then posts the text as JSON
 * to the support API and handles the reply in callbackJson. onCreateView binds the views once and
 * reuses them. onClick checks that the text is not empty and that a connection exists, and then
 * processSendSupport queues a runnable on the handler that builds and starts the request. A
 * StatusInfo with error code 0 opens an OK dialog, and confirming it goes back through
 * callBackPopup; any other code shows the server's message.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class SupportFragment extends BaseFragment{
	/**
	 * The root view is cached across onCreateView calls, so the bound fields and any typed text
	 * survive when the fragment's view is recreated.
	 */
	private View thisView;
	private Context context;
	private ConnectionAsyncTask supportProblemAsyncTask;
    private Handler handler;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private String layerId;

	@BindView(R.id.txtProblem)
	protected EditText txtProblem;
	@BindView(R.id.lblSend)
	protected TextView lblSend;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	context = getActivity();
		setFragmentActivity(getActivity());
		handler 				= new Handler();
		// Both callbacks point at this fragment, so request results and popup confirmations come
		// back to callbackJson and callBackPopup below.
		jsonCallback 			= SupportFragment.this;
		popupCallback 			= SupportFragment.this;

		// Only the first call inflates and binds. Later calls detach the cached view from its old
		// parent, because a View with a parent cannot be added to a new container.
		if (thisView == null) {
			thisView = inflater.inflate(R.layout.support, null);
			ButterKnife.bind(this, thisView);
			DataFromPreviousPage();
			initUI();
			callingGoogleAnalytic("Support");
		} else {
			if(thisView.getParent() != null) {
				((ViewGroup)thisView.getParent()).removeView(thisView);
			}
		}
		thisView.setFocusableInTouchMode(true);
		thisView.requestFocus();
		thisView.setOnKeyListener(new View.OnKeyListener() {			
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {				
				// Only the key-up of Back is consumed, so the screen closes once per press. Other
				// keys return false and keep their normal handling.
				if (event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK) {
		            onBackPressed();
		            return true;
		        } 
		        return false;				
			}
		});
		return thisView;
    }
    
    /******************** Declare Function ********************/


    public void DataFromPreviousPage() {
	    Bundle bundle = getArguments();
	    if (bundle != null){
            // layerId is set only when arguments exist, and otherwise stays null.
            this.layerId 	= (String) bundle.get("LAYER_NAME");
	    }
    }
    
    public void initUI() {
    	lblSend.setOnClickListener(this);

		txtProblem.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
		showKeyboard(txtProblem);
    }


    public void callBackPopup(Object object, int type, int CourseID, Object objectCallback) {
        // POPUP_SEND_TO_HELP_DESK is the type given to the success DialogOK in callbackJson, so
        // confirming that dialog leaves the screen. Other popup types go to the base class.
        if (type == APIConstants.POPUP_SEND_TO_HELP_DESK) {
            onBackPressed();
        } else {
            super.callBackPopup(object, type, CourseID, objectCallback);
        }
    }

    /**
     * Builds the body {"content": typed text, "content_type": "support"} and keeps the new task in
     * supportProblemAsyncTask, so the next send can cancel it.
     */
    Runnable runnableSupportProblem = new Runnable() {

		@Override
		public void run() {

			JSONObject jsonObject								= null;
			try {
				jsonObject										= new JSONObject();
                jsonObject.put("content", txtProblem.getText().toString());
                jsonObject.put("content_type", "support");
			} catch (JSONException e) {

			}

            supportProblemAsyncTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_SUPPORT, jsonObject, jsonCallback, APIConstants.ID_SUPPORT, true, 2);
		}
	};

    public void processSendSupport() {
		// Cancelling the old task and removing any queued runnable before posting leaves at most
		// one request pending. If send is tapped twice before the handler runs, only one runnable
		// executes.
		if (supportProblemAsyncTask != null) {
			supportProblemAsyncTask.cancel(true);
		}
		handler.removeCallbacks(runnableSupportProblem);
		handler.post(runnableSupportProblem);
    }

    public void jsonError(String message, int jsonType) {
		super.jsonError(message, jsonType);
	}

	@Override
	public void onClick(View v) {
		if (lblSend.getId() == v.getId()) {
			int cancel = 0;

			// Only an exactly empty string is rejected, so text made only of spaces still gets
			// sent.
			if (txtProblem.getText().toString().equals("")) {
				txtProblem.setError(getString(R.string.please_let_us_know_how));
				cancel = 1;
			}
			if (cancel == 0) {
				// With no connection nothing is queued, and the user only sees a message.
				if(Utility.isConnectionAvailable(context)) {
                    processSendSupport();
				} else {
					showMessage(getString(R.string.internet_connection),getString(R.string.no_internet_connection));
				}
			}
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
        // The keyboard opened by showKeyboard in initUI is hidden here, when the fragment is
        // destroyed.
        Utility.hideKeyboard(context, txtProblem);
	}

	@Override
	public void onResume() {
		super.onResume();
		setMenuVisibility(true, 5, getString(R.string.support2), 6);
		setTabVisibility(false);
	}
    
	/******************** Call back Connection ********************/    
	@Override
	public void callbackJson(Object callbackObject, int jsonType, int requestCode, View view) {

        if (jsonType == APIConstants.ID_SUPPORT) {
            // A null result means the reply could not be parsed. A non-null result that is not a
            // StatusInfo causes no action.
            if(callbackObject != null) {
                if (callbackObject instanceof StatusInfo) {
                    StatusInfo info = (StatusInfo) callbackObject;
                    if (info.getErrorCode() == 0) {
                        new DialogOK(context, "", info.getMessage(), popupCallback, APIConstants.POPUP_SEND_TO_HELP_DESK, false).show();
                    } else {
                        showMessage(getString(R.string.alert), info.getMessage());
                    }
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            super.callbackJson(callbackObject, jsonType, requestCode, view);
        }
	}
}
