/*
 * Shows the referral letters for one booking. getCallingIntent writes the BookingInfo as JSON with
 * the shared GsonUtils parser. onCreate parses it back with the same parser and passes it to
 * ReferralLettersFragment. Back presses pop stacked fragments and finish the activity on the last
 * one.
 */
package com.project.WhiteCoat.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.Gson;
import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.Fragment.referrals_letter.ReferralLettersFragment;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.GsonUtils;

public class ReferralLetterDocumentActivity extends BaseContainerActivity {
    private static final String EXTRA_BOOKING_DATA = "extra_booking_data";
    BookingInfo bookingInfo;
    public static Intent getCallingIntent(Context context, BookingInfo pBookingInfo)
    {
        Intent mIntent = new Intent(context, ReferralLetterDocumentActivity.class);

        // Sent as a JSON string, so both ends must use the same parser for the field names to
        // match.
        mIntent.putExtra(EXTRA_BOOKING_DATA,
                GsonUtils.getInstance().getParser().toJson(pBookingInfo));

        return mIntent;
    }
    @Override
    protected void receivedDataFromIntent(Intent intent, Bundle extras) {


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);



       // Read straight from getIntent(), because receivedDataFromIntent in this class stores
       // nothing.
       String bookingData = getIntent().getStringExtra(EXTRA_BOOKING_DATA);

        Gson mGson = GsonUtils.getInstance().getParser();

        // A missing extra gives a null string, and Gson then returns a null bookingInfo.
        bookingInfo = mGson.fromJson(bookingData,BookingInfo.class);

        pushFragment(ReferralLettersFragment.newInstance(bookingInfo), Constants.TransitionType.NONE);

        setButtonLeftDrawableOnly(R.drawable.icon_back_red);
    }

    @Override
    protected void onDestroy() {


        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
            super.onBackPressed();
        }
        else {
            finish();
        }
    }
}
