/*
 * Lists transactions in a ListView with a search box that filters entries by name as the user
 * types. Each onResume rebuilds allTransactionInfoList, the full set, from fixed sample entries.
 * It then either requests the doctor list from the server when APIConstants.HAS_API is set, or
 * fills the list directly. transactionInfoList holds the entries currently shown: getDoctorList
 * derives it from the full set, and fillData pushes it into the adapter and switches between the
 * list and the no-record label. A list returned by the server replaces both lists.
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
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.Adapter.TransactionListAdapter;
import com.project.WhiteCoat.Connection.ConnectionAsyncTask;
import com.project.WhiteCoat.Connection.JsonCallback;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Parser.StatusInfo;
import com.project.WhiteCoat.Parser.TransactionInfo;
import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionFragment extends BaseFragment {
	private View thisView;
	private Context context;
	private ConnectionAsyncTask doctorListAsynTask;
    private Handler handler;
    private JsonCallback jsonCallback;
    private PopupCallback popupCallback;
    private String layerId;
    private int type;

	/**
	 * This list may be the same object as allTransactionInfoList, as it is whenever no filter is
	 * active.
	 */
	private List<TransactionInfo> transactionInfoList;
	private List<TransactionInfo> allTransactionInfoList;
	/**
	 * The adapter is created on the first fill that has entries, and after that it is updated in
	 * place.
	 */
	private TransactionListAdapter transactionListAdapter;

	@BindView(R.id.lblNoRecord)
	protected TextView lblNoRecord;
	@BindView(R.id.listView)
	protected ListView transactionListView;
	@BindView(R.id.lblRecommendDoctor)
	protected TextView lblRecommendDoctor;
	@BindView(R.id.txtSearch)
	protected EditText txtSearch;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	context = getActivity();
		setFragmentActivity(getActivity());
		handler 				= new Handler();
		jsonCallback 			= TransactionFragment.this;
		popupCallback 			= TransactionFragment.this;

		if (thisView == null) {
			thisView = inflater.inflate(R.layout.transaction_list, null);
			ButterKnife.bind(this, thisView);
			DataFromPreviousPage();
			initUI();
			callingGoogleAnalytic("Transactions");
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

	public List<TransactionInfo> getDoctorList(String keyword) {
		// An empty keyword shares the full list itself, not a copy. Otherwise the method does a
		// case-insensitive substring match on getName: "doc" becomes "DOC", which matches "Doctor
		// 1 ". A null or empty full list gives an empty result.
		if(keyword.equals("")) {
			transactionInfoList 	= allTransactionInfoList;
		} else {
			transactionInfoList 	= new ArrayList<TransactionInfo>();
			if(allTransactionInfoList != null && allTransactionInfoList.size() > 0) {
				for (int i = 0; i < allTransactionInfoList.size(); i++) {
					if (allTransactionInfoList.get(i).getName().toUpperCase().contains(keyword.toUpperCase())) {
						transactionInfoList.add(allTransactionInfoList.get(i));
					}
				}
			}
		}
		return transactionInfoList;
	}

    
    public void DataFromPreviousPage() {
	    Bundle bundle = getArguments();
	    if (bundle != null){
            this.layerId 	= (String) bundle.get("LAYER_NAME");
            // type becomes 1 only when arguments are present, and otherwise stays 0.
            type = 1;
	    }
    }
    
    public void initUI() {
    	lblRecommendDoctor.setOnClickListener(this);
    	txtSearch.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {		
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				// The return value is ignored, because getDoctorList also stores its result in
				// transactionInfoList, which fillData then reads.
				getDoctorList(txtSearch.getText().toString());
				fillData();
			}
		});
    }

    public void callBackPopup(Object object, int type, int CourseID, Object objectCallback) {
        super.callBackPopup(object, type, CourseID, objectCallback);
    }
    
    public void jsonError(String message, int jsonType) {
		super.jsonError(message, jsonType);
	}

	@Override
	public void onClick(View v) {
		if (lblRecommendDoctor.getId() == v.getId()) {
		} else {
			super.onClick(v);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds the request body and keeps the task in doctorListAsynTask, so processGetDoctorList
	 * can cancel an earlier request.
	 */
	Runnable runnableDoctorList = new Runnable() {

		@Override
		public void run() {

			JSONObject jsonObject								= null;
			try {
				jsonObject										= new JSONObject();
                jsonObject.put("", "");
			} catch (JSONException e) {

			}
            doctorListAsynTask = new ConnectionAsyncTask(context, 1,
                    APIConstants.API_DOCTOR_LIST, jsonObject, jsonCallback, APIConstants.ID_DOCTOR_LIST, true, 2);
		}
	};

	public void processGetDoctorList() {
		// As on the support screen, at most one doctor-list request stays queued: the old task is
		// cancelled and any pending runnable is removed before reposting.
		if (doctorListAsynTask != null) {
			doctorListAsynTask.cancel(true);
		}
		handler.removeCallbacks(runnableDoctorList);
		handler.post(runnableDoctorList);
	}

	@Override
	public void onResume() {
		super.onResume();
		setMenuVisibility(true, 0, "Transactions", 6);
		setTabVisibility(true);

		// The list is rebuilt with five identical sample entries on every resume, and
		// transactionInfoList is reset to the full list even if txtSearch still holds text, so
		// filtering applies again only after the next edit.
		allTransactionInfoList 			= new ArrayList<TransactionInfo>();
		allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00", "30 mins of consulation", "20 Jan 2016"));
		allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00", "30 mins of consulation", "20 Jan 2016"));
		allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00", "30 mins of consulation", "20 Jan 2016"));
		allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00", "30 mins of consulation", "20 Jan 2016"));
        allTransactionInfoList.add(new TransactionInfo("Doctor 1 ", "$30.00", "30 mins of consulation", "20 Jan 2016"));

        transactionInfoList 			= allTransactionInfoList;
		if(transactionInfoList != null) {
			if(APIConstants.HAS_API) {
				processGetDoctorList();
			} else {
				fillData();
			}
		}
	}

	public void fillData () {
		// An empty result hides the list and shows lblNoRecord. For example, searching "xyz"
		// against the samples matches nothing, so only the label is visible.
		if(transactionInfoList != null && transactionInfoList.size() > 0) {
			if (transactionListAdapter == null) {
				transactionListAdapter = new TransactionListAdapter(context, transactionInfoList);
				transactionListView.setAdapter(transactionListAdapter);
			}else {
				transactionListAdapter.setTransactionInfoList(transactionInfoList);
				transactionListAdapter.notifyDataSetChanged();
			}
			transactionListView.setVisibility(View.VISIBLE);
			lblNoRecord.setVisibility(View.GONE);
		}else{
			transactionListView.setVisibility(View.GONE);
			lblNoRecord.setVisibility(View.VISIBLE);
		}
	}
    
	/******************** Call back Connection ********************/    
	@Override
	public void callbackJson(Object callbackObject, int jsonType, int requestCode, View view) {
        if (jsonType == APIConstants.ID_DOCTOR_LIST) {
            if(callbackObject != null) {
                // A StatusInfo is shown only when its error code is nonzero. Any other non-null
                // result is treated as the transaction list.
                if (callbackObject instanceof StatusInfo) {
                    StatusInfo info = (StatusInfo) callbackObject;
                    if (info.getErrorCode() == 0) {
                    } else {
                        showMessage(getString(R.string.alert), info.getMessage());
                    }
                } else {
                    // This is an unchecked cast, and a non-List object throws here. Both fields
                    // point to the new list, so clearing the search later shows the server data.
                    transactionInfoList 			= (List<TransactionInfo>) callbackObject;
                    allTransactionInfoList 			= transactionInfoList;
                    fillData();
                }
            } else {
                showMessage(getString(R.string.alert), getString(R.string.error_in_parsing_json));
            }
        } else {
            super.callbackJson(callbackObject, jsonType, requestCode, view);
        }
	}
}
