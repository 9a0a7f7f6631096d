/*
 * Distinct request codes from 515 to 520 for matching returned results; the parentheses around 516
 * do not change its value.
 */
package com.project.WhiteCoat.Constant;

public class RequestCode {

    public static final int ADD_PROFILE_CODE = (516);

    public static final int INDO_PAYMENT_FOLLOW_CODE = 515;

    public static final int REQUEST_GPS_ENABLE = 517;

    public static final int REQUEST_LOCATION_ACCESS = 518;

    public static final int REQUEST_MY_INFO = 519;

    public static final int REQUEST_INDO_ADDRESS = 520;

}
