/*
 * Shows a consultation memo: the booking from the arguments fills the shared document header, then
 * the memo text view.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.R;

/**
 * The doctor's memo of a consultation ("BOOKING_INFO").
 */
public class MemoDocumentFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_memo_document, container, false);
        // The header and the memo both come from this one booking.
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable("BOOKING_INFO");
        DocumentViews.showHeader(view, bookingInfo);
        ((TextView) view.findViewById(R.id.memo_tvMemo)).setText(bookingInfo.getMemo());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.memo), 0);
        setTabVisibility(false);
    }
}
