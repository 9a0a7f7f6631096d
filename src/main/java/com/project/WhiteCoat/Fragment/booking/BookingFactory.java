package com.project.WhiteCoat.Fragment.booking;

import com.project.WhiteCoat.Utils.MasterDataUtils;

/**
 * Picks the home booking screen for the signed-in member's country.
 */
public class BookingFactory {

    public static BookingFragment getFragment() {
        // A new fragment on each call. Every member for whom isIndonesianUser is false gets
        // BookingSingFragment.
        return MasterDataUtils.getInstance().isIndonesianUser() ? new BookingIndoFragment() : new BookingSingFragment();
    }
}
