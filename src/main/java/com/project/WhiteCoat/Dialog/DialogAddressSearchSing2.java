/*
 * Shows a full-screen search dialog that sends the typed text to the Places autocomplete service
 * and lists the predictions that come back. Each text change calls searchAddresss, whose result
 * replaces autocompletePredictionList and is pushed to the adapter by fillData. Tapping a
 * prediction stores it in selectedAddress, and getPlaceID then fetches that place's details. The
 * details callback reverse-geocodes the coordinates on a worker thread, fills the item on the main
 * thread, hands it to OnSearchAddressListener and closes the dialog. A free-text choice skips the
 * lookup and reports the typed text directly.
 */
package com.project.WhiteCoat.Dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.libraries.places.compat.AutocompleteFilter;
import com.google.android.libraries.places.compat.AutocompletePrediction;
import com.google.android.libraries.places.compat.AutocompletePredictionBufferResponse;
import com.google.android.libraries.places.compat.GeoDataClient;
import com.google.android.libraries.places.compat.Place;
import com.google.android.libraries.places.compat.PlaceBufferResponse;
import com.google.android.libraries.places.compat.Places;
import com.project.WhiteCoat.Adapter.AddressGoogleSearchAdapter2;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.base.WCTextWatcher;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class DialogAddressSearchSing2 extends Dialog {

    private final Context context;
    private OnSearchAddressListener listener;
    private CustomEditView txtSearchAddress;

    private RelativeLayout clearSearchLayout;
    private RelativeLayout cancelLayout;

    private RelativeLayout freeTextLayout;
    private RelativeLayout noSearchResultLayout;
    private TextView lblFreeText;
    private TextView lblTitleFreeText;
    private ListView listView;
    /**
     * Null until the first successful search, and null again after the query is cleared;
     * onItemClick indexes it with the clicked row position.
     */
    private List<AddressPredictionInfo> autocompletePredictionList;
    /**
     * Holds the latest autocomplete request; each new search overwrites it.
     */
    private Task<AutocompletePredictionBufferResponse> resultList;
    private AddressGoogleSearchAdapter2 AddressGoogleSearchAdapter2;
    /**
     * The prediction picked last; getPlaceID compares against it to drop detail results for an
     * older pick.
     */
    private AddressPredictionInfo selectedAddress;

    /**
     * Makes the window a transparent panel pinned to the top that fills the screen, then wires the
     * views and raises the keyboard.
     */
    public DialogAddressSearchSing2(Context context, OnSearchAddressListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.search_address);
        setCancelable(true);
        txtSearchAddress = findViewById(R.id.txtSearchAddress);
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        getWindow().getAttributes().gravity = Gravity.TOP;

        initUI();
        showKeyboard();
    }

    /**
     * Receives the outcome: the String form for taps on the free-text label views, and the item
     * form for a resolved prediction or a free-text item built in fillData's adapter callback.
     */
    public interface OnSearchAddressListener {
        void onSelect(String text);

        void onSelect(AddressPredictionInfo item);
    }

    /**
     * Receives the details of the selected place, fills in the selected address
     * and reports it to the listener.
     */
    private final OnCompleteListener<PlaceBufferResponse> mPlaceDetailsCallback = new OnCompleteListener<PlaceBufferResponse>() {
        @Override
        public void onComplete(Task<PlaceBufferResponse> task) {
            // On failure places stays null and only the log line runs, so the dialog stays open
            // and the user can pick again.
            PlaceBufferResponse places = task.isSuccessful() ? task.getResult() : null;
            if (task.isSuccessful() && places != null) {
                if (places.get(0) != null) {
                    Place myPlace = places.get(0);

                    final double lat = myPlace.getLatLng().latitude;
                    final double lon = myPlace.getLatLng().longitude;
                    final Locale locale = myPlace.getLocale();

                    // Country, state, city and postal code are filled only when the place reports
                    // a locale and the reverse geocode returns a row. Otherwise those fields keep
                    // whatever they held before.
                    // The blocking Geocoder lookup runs on a worker thread, and the result is
                    // applied back on the main thread.
                    final AddressPredictionInfo picked = selectedAddress;
                    new Thread(() -> {
                        final String[] addressInfo = locale != null ? getAddressInfoFromLocation(lat, lon, locale) : null;
                        new Handler(Looper.getMainLooper()).post(() -> {
                            // addressInfo is null when there is no locale, no geocoder match or an
                            // IOException; otherwise it holds five entries in the order country
                            // code, country name, admin area, locality, postal code.
                            if(addressInfo != null && addressInfo.length > 0) {
                                picked.countryCode = addressInfo[0];
                                picked.countryName =  addressInfo[1];
                                picked.state =  addressInfo[2];
                                picked.city =  addressInfo[3];
                                picked.postalCode =  addressInfo[4];
                            }
                            // myPlace belongs to the places buffer, so its address and coordinates
                            // are read here, before places.release below.
                            picked.setDetailAddress(myPlace.getAddress().toString());
                            picked.setLatitude(myPlace.getLatLng().latitude);
                            picked.setLongtitude(myPlace.getLatLng().longitude);
                            // The listener gets the filled item before the keyboard is hidden and
                            // the dialog dismissed.
                            listener.onSelect(picked);
                            places.release();
                            hideKeyboard();
                            dismiss();
                        });
                    }).start();
                }
            } else {
                Log.e("place", "Place query did not complete");
            }
        }
    };

    /**
     * Does nothing without a selection; otherwise it asks the Places client for the selected
     * place's details and forwards the result to mPlaceDetailsCallback only if that selection is
     * still current.
     */
    public void getPlaceID() {

        if (selectedAddress == null) return;

        final GeoDataClient mGeoDataClient = Places.getGeoDataClient(context);
        // Snapshot of the selection at request time, compared by reference when the result
        // arrives.
        final AddressPredictionInfo requested = selectedAddress;
        final Task<PlaceBufferResponse> placeResult = mGeoDataClient.getPlaceById(requested.getPlaceID());
        placeResult.addOnCompleteListener(task -> {
            if (requested != selectedAddress) {
                // The selection changed while this lookup was running; its own lookup delivers
                // the result.
                if (task.isSuccessful() && task.getResult() != null) {
                    // A dropped result still releases its buffer.
                    task.getResult().release();
                }
                return;
            }
            mPlaceDetailsCallback.onComplete(task);
        });
    }

    /**
     * Looks up the views and attaches every listener; it relies on setContentView having run first
     * so findViewById can find them.
     */
    public void initUI() {
        lblTitleFreeText = (TextView) findViewById(R.id.lblTitleFreeText);

        cancelLayout = (RelativeLayout) findViewById(R.id.cancelLayout);
        clearSearchLayout = (RelativeLayout) findViewById(R.id.clearSearchLayout);
        txtSearchAddress = (CustomEditView) findViewById(R.id.txtSearchAddress);

        this.freeTextLayout = (RelativeLayout) findViewById(R.id.freeTextLayout);
        this.noSearchResultLayout = (RelativeLayout) findViewById(R.id.noSearchResultLayout);
        lblFreeText = (TextView) findViewById(R.id.lblFreeText);

        listView = findViewById(R.id.listView);


        // Each of the three free-text views reports the label text through onSelect(String), then
        // closes the dialog.
        freeTextLayout.setOnClickListener(v -> {
            listener.onSelect(lblFreeText.getText().toString());

            hideKeyboard();
            dismiss();
        });

        lblTitleFreeText.setOnClickListener(v -> {
            listener.onSelect(lblFreeText.getText().toString());

            hideKeyboard();
            dismiss();
        });

        lblFreeText.setOnClickListener(v -> {
            listener.onSelect(lblFreeText.getText().toString());

            hideKeyboard();
            dismiss();
        });

        showKeyboard();

        clearSearchLayout.setOnClickListener(view -> {

            // setText("") also fires the text watcher's empty branch, which hides this clear
            // control and nulls the list; the lines after it reset the free-text row and refill
            // the adapter.
            new Handler().post(() -> {
                txtSearchAddress.setText("");
                lblFreeText.setText("");
                freeTextLayout.setVisibility(View.GONE);
                noSearchResultLayout.setVisibility(View.GONE);
                autocompletePredictionList = null;
                fillData();
            });
        });

        // The clicked position is used directly as an index into autocompletePredictionList, so
        // prediction rows must be the adapter's first rows, in list order.
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int postion, long arg3) {

                // The "powered by Google" footer and the free-text row past the predictions are not selectable
                if (view.getId() == R.id.powerByGoogleRootView || AddressGoogleSearchAdapter2.getItem(postion) == null) {
                    return;
                }

                // selectedAddress is overwritten on each pick. An earlier details lookup still in
                // flight is then dropped by getPlaceID.
                selectedAddress = autocompletePredictionList.get(postion);
                if (selectedAddress != null) {
                    getPlaceID();
                }
            }
        });

        // Closes the dialog without calling the listener.
        cancelLayout.setOnClickListener(view -> {
            hideKeyboard();
            dismiss();
        });
        freeTextLayout.setOnClickListener(view -> {
            if (!lblFreeText.getText().toString().equals("")) {
                goPlaceDetailAddressSearch();
            }
        });
        txtSearchAddress.addTextChangedListener(new WCTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);

                // The free-text label mirrors the query on every change. A non-empty query sends
                // one new autocomplete request per change, while an empty one refills the adapter
                // with a null list.
                lblFreeText.setText(txtSearchAddress.getText().toString());
                if (s.toString().length() > 0) {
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
     * Runs a blocking reverse geocode for at most one address in the place's locale and returns
     * country code, country name, admin area, locality and postal code, any of which can be null.
     * Returns null when nothing matches or the lookup throws IOException; because it blocks, the
     * details callback calls it from a worker thread.
     */
    private String[] getAddressInfoFromLocation(final double lat, final double lon, Locale locale) {
        String[] result = null;
        Geocoder geocoder = new Geocoder(getContext(), locale);
        try {
            List<Address> addressList = geocoder.getFromLocation(lat, lon, 1);
            if (addressList != null && addressList.size() > 0) {
                Address address = addressList.get(0);
                String countryCode =  address.getCountryCode();
                String countryName = address.getCountryName();
                String state = address.getAdminArea();
                String city = address.getLocality();
                String postalCode = address.getPostalCode();
                result = new String[5];
                result[0] = countryCode;
                result[1] = countryName;
                result[2] = state;
                result[3] = city;
                result[4] = postalCode;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Hides the keyboard tied to the search field's window; skipped if the field was never found.
     */
    public void hideKeyboard() {
        if (txtSearchAddress != null) {
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtSearchAddress.getWindowToken(), 0);
        }
    }

    /**
     * Sets the window to show the keyboard when it gains focus, requests it explicitly and focuses
     * the search field; called from both the constructor and initUI.
     */
    public void showKeyboard() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        ((InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(txtSearchAddress, InputMethodManager.SHOW_IMPLICIT);

        txtSearchAddress.requestFocus();
    }

    /**
     * Requests predictions for txt with no location bounds and no type restriction. On success it
     * rebuilds autocompletePredictionList from the buffer, releases the buffer and refreshes the
     * list; on failure the previous list stays.
     */
    public void searchAddresss(String txt) {

        AutocompleteFilter typeFilter = new AutocompleteFilter.Builder()
                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_NONE)
                .build();

        GeoDataClient mGeoDataClient = Places.getGeoDataClient(context);

        resultList = mGeoDataClient.getAutocompletePredictions(txt, null, typeFilter);
        resultList.addOnCompleteListener(task -> {

            if (task.isSuccessful()) {

                AutocompletePredictionBufferResponse list = task.getResult();
                if (list != null) {

                    autocompletePredictionList = new ArrayList<>();
                    Iterator<AutocompletePrediction> iterator = list.iterator();
                    while (iterator.hasNext()) {
                        AutocompletePrediction autocompletePrediction = iterator.next();
                        // getFullText(null) gives the prediction text without styling, which is
                        // stored as the item's text.
                        AddressPredictionInfo info = new AddressPredictionInfo(autocompletePrediction.getPlaceId(), autocompletePrediction.getPlaceTypes(), autocompletePrediction.getFullText(null).toString());
                        autocompletePredictionList.add(info);
                    }


                    list.release();
                    fillData();
                }
            }
        });
    }

    /**
     * Creates the adapter on the first call and attaches it to listView; later calls hand it the
     * current list and query and notify it. Either way the list is shown and the free-text row
     * hidden.
     */
    public void fillData() {


        String searchKey = txtSearchAddress.getText().toString();

        if (AddressGoogleSearchAdapter2 == null) {
            AddressGoogleSearchAdapter2 = new AddressGoogleSearchAdapter2(context, autocompletePredictionList, searchKey);
            AddressGoogleSearchAdapter2.setSearchAddressListener(freeTxt -> {

                // A free-text item carries place ID "-1", no place types, the typed text as its
                // address and coordinates 0.0, 0.0, and is reported without any place lookup.
                selectedAddress = new AddressPredictionInfo("-1", null, freeTxt);
                selectedAddress.setDetailAddress(freeTxt);
                selectedAddress.setLatitude(0.0);
                selectedAddress.setLongtitude(0.0);

                listener.onSelect(selectedAddress);
                hideKeyboard();
                dismiss();
            });

            listView.setAdapter(AddressGoogleSearchAdapter2);
        } else {

            AddressGoogleSearchAdapter2.setAddressInfos(autocompletePredictionList, searchKey);
            AddressGoogleSearchAdapter2.notifyDataSetChanged();
        }

        listView.setVisibility(View.VISIBLE);
        freeTextLayout.setVisibility(View.GONE);

    }

    public void goPlaceDetailAddressSearch() {

    }
}
