/*
 * Feeds address suggestions to an AdapterView: one row per prediction, plus a trailing row holding
 * the typed search text when that text is not blank. The two row kinds use separate layouts.
 * Tapping the add label on the trailing row passes the current search text to the
 * SearchAddressListener, if one is set. setAddressInfos swaps the list and the text but sends no
 * change notification.
 */
package com.project.WhiteCoat.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.AddressPredictionInfo;
import com.project.WhiteCoat.R;

import java.util.List;

public class AddressGoogleSearchAdapter2 extends BaseAdapter {

    Context context;
    private List<AddressPredictionInfo> autocompletePredictionList;
    private SearchAddressListener mListener;

    private String mSearchText;

    public AddressGoogleSearchAdapter2(Context context, List<AddressPredictionInfo> autocompletePredictionList, String mSearchText) {
        this.autocompletePredictionList = autocompletePredictionList;
        this.mSearchText = mSearchText;
        this.context = context;
    }

    public void setAddressInfos(List<AddressPredictionInfo> autocompletePredictionList, String mSearchText) {
        this.autocompletePredictionList = autocompletePredictionList;
        this.mSearchText = mSearchText;
    }

    public void setSearchAddressListener(SearchAddressListener listener) {
        this.mListener = listener;
    }

    @Override
    public int getCount() {
        // Counts predictions, treating a null list as empty, and adds one for the free-text row.
        // For example, 3 predictions with text "abc" give 4 rows, while text "  " gives 3.
        int size = 0;
        if(autocompletePredictionList != null) {
            size += autocompletePredictionList.size();
        }
        if(mSearchText != null && mSearchText.trim().length() > 0) {
            size += 1;
        }
        return size;
    }

    private int getPredictionCount() {
        return autocompletePredictionList != null ? autocompletePredictionList.size() : 0;
    }

    @Override
    public int getViewTypeCount() {
        // Two layouts, matching item types 0 and 1 below, so a recycled view is handed back only
        // for a row of the same type.
        return  2;
    }

    /**
     * A position past the predictions is the free-text row, which exists only when the search text
     * is not blank.
     */
    @Override
    public int getItemViewType(int position) {
        int  itemType = 0; //normal address item

        if(position >= getPredictionCount()) {
            itemType = 1; // no matched address
        }
        return itemType;
    }

    @Override
    public Object getItem(int position) {

        // The free-text row has no backing item, so it yields null.
        if(position >= getPredictionCount()) {
            return null;
        }

        if(autocompletePredictionList != null) {
            return autocompletePredictionList.get(position);
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        return  position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        int itemType = getItemViewType(position);
        // Views are inflated only when none is recycled. A recycled free-text view keeps the click
        // listener set here, which reads mSearchText at click time and so sends the latest text.
        if (view == null) {
            final LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            if(itemType == 0) {
                view = inflater.inflate(R.layout.addresslist_google_detail, null);
            }
            else {
                view = inflater.inflate(R.layout.no_search_address_item, null);
                TextView lblAdd = (TextView )view.findViewById(R.id.lblAdd);
                lblAdd.setOnClickListener(new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v) {
                        if(mListener != null) {
                            mListener.onAddFreeTextAddress(mSearchText);
                        }
                    }
                });
            }
        }

        if(itemType == 0) {
            TextView addressText = (TextView) view
                    .findViewById(R.id.lblAddress);

            if(autocompletePredictionList != null && autocompletePredictionList.size() > 0) {
                // Prediction rows show the address string of the entry at the same position.
                AddressPredictionInfo item = autocompletePredictionList.get(position);
                if (item != null) {
                    addressText.setText(item.getAddressString().toString());
                }
            }
        }
        else {
            // The free-text row shows the search text exactly as typed, without trimming.
            TextView lblFreeText = (TextView )view.findViewById(R.id.lblFreeText);
            lblFreeText.setText(mSearchText);
        }
        return view;
    }

    public interface SearchAddressListener {
        void onAddFreeTextAddress(String address);
    }

}
