package com.project.WhiteCoat.Fragment.referrals_letter;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.ReferralDocumentFragment;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.ReferralLetterDocument;
import com.project.WhiteCoat.R;

/**
 * The referral letters of one consultation; a tap opens the letter.
 */
public class ReferralLettersFragment extends BaseFragmentNew {
    private static final String ARG_BOOKING_INFO = "BOOKING_INFO";

    public static ReferralLettersFragment newInstance(BookingInfo bookingInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_BOOKING_INFO, bookingInfo);
        ReferralLettersFragment fragment = new ReferralLettersFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_referral_letters;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        BookingInfo bookingInfo = (BookingInfo) getArguments().getSerializable(ARG_BOOKING_INFO);
        LinearLayout listLayout = view.findViewById(R.id.referral_letters_list);
        for (ReferralLetterDocument referral : bookingInfo.getReferrals()) {
            TextView row = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text_row, listLayout, false);
            row.setText(referral.name);
            row.setOnClickListener(v -> pushFragment(ReferralDocumentFragment.newInstance(bookingInfo, referral),
                    Constants.TransitionType.SLIDE_IN_RIGHT_TO_LEFT));
            listLayout.addView(row);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        setToolbarTitle(getString(R.string.referral_letter));
    }
}
