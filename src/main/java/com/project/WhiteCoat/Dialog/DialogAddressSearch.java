/*
 * Lets the user search for an address in a full-screen dialog and hands the chosen result back
 * through a PopupCallback. Each non-empty edit of the search field starts a Places autocomplete
 * query, and the predictions are copied into autocompletePredictionList and shown as rows in a
 * FlexibleAdapter. Tapping a row sets selectedAddress and fetches that place's details. A worker
 * thread then geocodes its coordinates, and back on the main thread the fields are copied into the
 * prediction, reported with status 1 and the dialog closes. Proceed-anyway reports a null address
 * with status -1 instead.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.project.WhiteCoat.Adapter.item.SearchAddressResultItem;
import com.project.WhiteCoat.Connection.PopupCallback;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.PrimaryText2;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Implements the row listener so each SearchAddressResultItem created in fillData reports taps and
 * proceed-anyway clicks straight back to this dialog.
 */
public class DialogAddressSearch extends Dialog implements SearchAddressResultItem.SearchAddressResultListener {

    /**
     * Receives the outcome: the filled AddressPredictionInfo with status 1, or null with status
     * -1, always tagged with processID.
     */
    private PopupCallback popupCallback;
    private Context context;
    /**
     * Latest tapped prediction; getPlaceID compares against it by reference to drop detail lookups
     * that a newer tap has superseded.
     */
    private AddressPredictionInfo selectedAddress;
    private boolean isAllowedFreeText;
    private int processID = APIConstants.POPUP_GET_ADDRESS;
    /**
     * Gates showEmpty; while false, an empty result goes through fillData and simply shows an
     * empty list.
     */
    private boolean showEmptyResultPlaceholder;

    @BindView(R.id.appBar_tvTitle)
    TextView tvTitle;

    @BindView(R.id.tv_note_area)
    PrimaryText2 tvNoteArea;

    @BindView(R.id.appBar_btnBack)
    ImageView btnBack;

    @BindView(R.id.appBar_divider)
    View appBarDivider;

    @BindView(R.id.noSearchResultLayout)
    View emptyPlaceholderView;

    private CustomEditView txtSearchAddress;

    private RelativeLayout clearSearchLayout;

    private RelativeLayout noSearchResultLayout;

    private RecyclerView listView;
    private FlexibleAdapter<AbstractFlexibleItem> adapter;

    /**
     * Current predictions; null means cleared or not yet searched, and each successful query
     * replaces it with a new list that fillData reads.
     */
    private List<AddressPredictionInfo> autocompletePredictionList;

    private boolean restrictedToSingaporeOnly;

    /**
     * Only stores arguments; views are looked up and wired in onCreate, so nothing touches the UI
     * before the dialog is created.
     */
    public DialogAddressSearch(Context context, PopupCallback popupCallback, boolean isAllowedFreeText, boolean restrictedToSingaporeOnly) {
        super(context, R.style.Dialog_BottomSheet);

        this.context = context;
        this.isAllowedFreeText = isAllowedFreeText;
        this.popupCallback = popupCallback;
        this.restrictedToSingaporeOnly = restrictedToSingaporeOnly;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, hence before setContentView
        // below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);

        setContentView(LayoutInflater.from(context).inflate(R.layout.dialog_address_search, null, false));
        // Binding must follow setContentView so the annotated views exist and the @OnClick
        // handlers get attached.
        ButterKnife.bind(this);


        // Transparent background, full-width and full-height layout anchored to the top make the
        // dialog fill the screen.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().gravity = Gravity.TOP;

        // initUI must run first because showKeyboard uses txtSearchAddress, which initUI assigns.
        initUI();
        showKeyboard();
        Utility.hideStatusBar(this);
        setCancelable(true);
    }

    /**
     * Captures the current selection as requested; if another row is tapped before the lookup
     * finishes, the older result is released and dropped, so only the latest tap reaches
     * mPlaceDetailsCallback.
     */
    public void getPlaceID() {
        if (selectedAddress != null) {
            final AddressPredictionInfo requested = selectedAddress;
            Places.getGeoDataClient(context).getPlaceById(requested.getPlaceID())
                    .addOnCompleteListener(task -> {
                        if (requested != selectedAddress) {
                            // The selection changed while this lookup was running; its own lookup
                            // delivers the result.
                            if (task.isSuccessful() && task.getResult() != null) {
                                task.getResult().release();
                            }
                            return;
                        }
                        mPlaceDetailsCallback.onComplete(task);
                    });
        }
    }

    /**
     * On failure or a null buffer it only logs, leaving the dialog open for another choice; on
     * success it uses the first place in the buffer.
     */
    private OnCompleteListener<PlaceBufferResponse> mPlaceDetailsCallback
            = new OnCompleteListener<PlaceBufferResponse>() {
        @Override
        public void onComplete(@NonNull Task<PlaceBufferResponse> task) {
            PlaceBufferResponse result = task.isSuccessful() ? task.getResult() : null;
            if (!task.isSuccessful()
                    || result == null) {
                Log.e("place", "Place query did not complete");
                return;
            } else {
                final Place place = result.get(0);
                if (place != null) {
                    double lat = place.getLatLng().latitude;
                    double lng = place.getLatLng().longitude;
                    Locale locale = place.getLocale();
                    // Captured on the main thread before the worker starts, so the later copy
                    // writes into the prediction whose lookup this is, even if selectedAddress
                    // changes meanwhile.
                    final AddressPredictionInfo picked = selectedAddress;
                    // The blocking Geocoder lookup runs on a worker thread, and the result is
                    // applied back on the main thread.
                    new Thread(() -> {
                        // With no locale the geocode step is skipped, so only the detail address
                        // and coordinates are set on picked.
                        final String[] addressDatas = locale != null ? Utility.getAddressInfoFromLocation(getContext(), lat, lng, locale) : null;
                        // Posting to the main looper keeps the model update, the callback and the
                        // dismissal on the UI thread.
                        new Handler(Looper.getMainLooper()).post(() -> {
                            if (addressDatas != null && addressDatas.length > 0) {
                                picked.countryCode = addressDatas[0];
                                picked.countryName = addressDatas[1];
                                picked.state = addressDatas[2];
                                picked.city = addressDatas[3];
                                picked.postalCode = addressDatas[4];
                                picked.featureAddress = addressDatas[5];
                                picked.subAddress = addressDatas[6];
                            }
                            picked.setDetailAddress(place.getAddress().toString());
                            picked.setLatitude(place.getLatLng().latitude);
                            picked.setLongtitude(place.getLatLng().longitude);
                            // Status 1 marks a real selection;
                            // onProceedWithoutAddressResultSelected uses -1 with a null address.
                            popupCallback.callBackPopup(picked, processID, 1, null);

                            // Every field needed from the place has been copied into picked by
                            // now, so the buffer can be released.
                            result.release();

                            hideKeyboard();
                            dismiss();
                        });
                    }).start();
                }

            }

        }


    };


    public void initUI() {
        appBarDivider.setVisibility(View.GONE);
        btnBack.setImageResource(R.drawable.icon_close_red);
        btnBack.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.map_title);

        // The note text depends on the user's country from master data; any other user gets the
        // whole note container hidden.
        if (MasterDataUtils.getInstance().isIndonesianUser()) {
            tvNoteArea.setText(getContext().getResources().getString(R.string.i_live_outside_jabodetabek));
        } else if (MasterDataUtils.getInstance().isSingaporean()) {
            tvNoteArea.setText(getContext().getResources().getString(R.string.i_live_outside_singapore));
        } else {
            findViewById(R.id.ln_note_area).setVisibility(View.GONE);
        }


        txtSearchAddress = findViewById(R.id.txtSearchAddress);
        clearSearchLayout = findViewById(R.id.clearSearchLayout);
        txtSearchAddress = findViewById(R.id.txtSearchAddress);
        noSearchResultLayout = findViewById(R.id.noSearchResultLayout);
        listView = findViewById(R.id.listView);
        showKeyboard();


        clearSearchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Deferred to the next main-loop turn; setText("") also fires afterTextChanged
                // with empty text, which hides the clear button and refills an empty list, and the
                // lines after it repeat that reset.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        txtSearchAddress.setText("");
                        noSearchResultLayout.setVisibility(View.GONE);
                        autocompletePredictionList = null;
                        fillData();
                    }
                });
            }
        });

        // The adapter starts empty; fillData replaces its items on every refresh.
        listView.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        adapter = new FlexibleAdapter<>(new ArrayList<>());
        listView.setAdapter(adapter);

        txtSearchAddress.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String textEntered = s.toString();
                if (textEntered.length() > 0) {
                    clearSearchLayout.setVisibility(View.VISIBLE);
                    searchAddresss(txtSearchAddress.getText().toString());
                } else {
                    clearSearchLayout.setVisibility(View.GONE);
                    autocompletePredictionList = null;
                    fillData();
                }
            }
        });

    }

    /**
     * Closing sends nothing to popupCallback, unlike the two selection paths.
     */
    @OnClick(R.id.appBar_btnBack)
    public void onCloseClick() {
        hideKeyboard();
        dismiss();
    }

    @OnClick(R.id.tv_no_result_proceed)
    public void onProceedAnywayClick() {
        onProceedWithoutAddressResultSelected();
    }

    public void hideKeyboard() {
        // Guarded because the field stays null until initUI runs.
        if (txtSearchAddress != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtSearchAddress.getWindowToken(), 0);
        }
    }

    /**
     * Most recent autocomplete task; written only in searchAddresss.
     */
    private Task<AutocompletePredictionBufferResponse> resultList;

    /**
     * Sets the window to request a visible soft keyboard, asks the input method to show it, and
     * focuses the field so typing goes there.
     */
    private void showKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(txtSearchAddress, InputMethodManager.SHOW_IMPLICIT);
        txtSearchAddress.requestFocus();
    }

    /**
     * Queries with null bounds and TYPE_FILTER_NONE, so predictions are not limited to an area or
     * place type.
     */
    public void searchAddresss(String placeEntered) {
        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                .build();

        // Built but never passed to the query
        ArrayList<Integer> supportFields = new ArrayList<Integer>();
        supportFields.add(34);

        resultList = Places.getGeoDataClient(context).getAutocompletePredictions(placeEntered, null, typeFilter);
        resultList.addOnCompleteListener(task -> {
            if (task.isSuccessful()) {

                AutocompletePredictionBufferResponse autocompletePredictions = task.getResult();
                if (autocompletePredictions != null) {
                    // A fresh list per successful response; each entry keeps the place ID, types
                    // and unstyled full text needed later for getPlaceID and the row label.
                    autocompletePredictionList = new ArrayList<>();
                    for (AutocompletePrediction aPrediction : autocompletePredictions) {
                        autocompletePredictionList.add(new AddressPredictionInfo(aPrediction.getPlaceId(), aPrediction.getPlaceTypes(), aPrediction.getFullText(null).toString()));
                    }
                    // The prediction buffer is released only after every needed value has been
                    // copied out as plain objects.
                    autocompletePredictions.release();
                }
                // A failed task changes nothing; for example, zero predictions while the flag is
                // false give an empty list, and fillData shows an empty RecyclerView rather than
                // the placeholder.
                if (showEmptyResultPlaceholder &&
                        (autocompletePredictionList == null || autocompletePredictionList.size() == 0)) {
                    showEmpty();
                } else {
                    fillData();
                }
            }

        });
    }

    /**
     * Rebuilds rows from autocompletePredictionList; when it is null the list stays empty but
     * visible, and the placeholder is always hidden.
     */
    public void fillData() {
        adapter.clear();
        if (autocompletePredictionList != null) {
            List<AbstractFlexibleItem> listAddressFlexibleItems = new ArrayList<>();
            for (AddressPredictionInfo info : autocompletePredictionList) {
                SearchAddressResultItem item = new SearchAddressResultItem(info);
                item.setSearchAddressResultListener(this);
                listAddressFlexibleItems.add(item);
            }
            adapter.addItems(0, listAddressFlexibleItems);
        }
        adapter.notifyDataSetChanged();
        listView.setVisibility(View.VISIBLE);
        emptyPlaceholderView.setVisibility(View.GONE);

    }

    /**
     * Inverse of fillData's visibility change: shows the no-result layout with its proceed-anyway
     * action and hides the list.
     */
    private void showEmpty() {
        emptyPlaceholderView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);

    }

    @Override
    public void onSearchAddressResultSelected(AddressPredictionInfo addressInfo, int position) {
        selectedAddress = addressInfo;
        if (selectedAddress != null) {
            getPlaceID();
        }
    }

    @Override
    public void onProceedWithoutAddressResultSelected() {
        popupCallback.callBackPopup(null, processID, -1, null);
        hideKeyboard();
        dismiss();
    }
}
