/*
 * Converts strings and objects to numbers, booleans, text and dates without throwing: each parse
 * failure, empty string or null yields a fallback value instead. The instance is created lazily on
 * first use and holds no state.
 */
package com.project.WhiteCoat.Utils;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class ConvertUtils {
    private static ConvertUtils ConvertUtils;

    public static ConvertUtils getInstance() {
        if (ConvertUtils == null) {
            ConvertUtils = new ConvertUtils();
        }
        return ConvertUtils;
    }

    /**
     * Same as the two-argument form with a fallback of 0.
     */
    public int parseStringToInt(String str) {
        return parseStringToInt(str, 0);
    }

    public int parseStringToInt(String str, int defaultVal) {
        try {
            if (!TextUtils.isEmpty(str)) {
                // Non-numeric or out-of-range text such as "12a" or "3000000000" throws here and
                // falls through to defaultVal.
                return Integer.parseInt(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return defaultVal;
    }

    /**
     * Returns a boxed value that is never null: 0.0 on empty or bad input, so a real zero cannot
     * be told apart from a failed parse; the Float and Long variants below follow the same rule.
     */
    public Double parseStringToDouble(String str) {
        double value = 0;
        try {
            if (!TextUtils.isEmpty(str)) {
                return Double.parseDouble(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public Float parseStringToFloat(String str) {
        float value = 0;
        try {
            if (!TextUtils.isEmpty(str)) {
                return Float.parseFloat(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public Long parseStringToLong(String str) {
        Long value = 0L;
        try {
            if (!TextUtils.isEmpty(str)) {
                return Long.parseLong(str);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return value;
    }

    public int parseBooleanToInt(boolean val){
        return val ? 1 : 0;
    }

    public boolean parseIntToBoolean(int val){
        return val != 0;
    }

    public boolean convertStringToBoolean(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return false;
            }
            // Boolean.parseBoolean is true only for "true" in any letter case, so "1" gives false
            // here, unlike convertObjectToBoolean.
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            return false;
        }
    }

    public boolean convertStringToBoolean(String str, boolean defaultValue) {
        try {
            if (TextUtils.isEmpty(str)) {
                return defaultValue;
            }
            return Boolean.parseBoolean(str);
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * Null yields an empty string rather than "null".
     */
    public String convertObjectToString(Object object){
        if(object != null){
            try {
                return object.toString();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "";
    }

    /**
     * True for a value whose text is "1", as parseIntToBoolean reads 1; "0", null and others give false.
     */
    public boolean convertObjectToBoolean(Object object) {
        if(object != null && object.toString().equals("1")){
            return true;
        }
        return false;
    }

    /**
     * Same result as parseStringToInt(str), but without printing the stack trace on bad input.
     */
    public int convertStringToInt(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0;
            }
            return Integer.parseInt(str);
        } catch (Exception e) {
            return 0;
        }
    }

    public double convertStringToDouble(String str) {
        try {
            if (TextUtils.isEmpty(str)) {
                return 0d;
            }
            return Double.parseDouble(str);
        } catch (Exception e) {
            return 0d;
        }
    }

    /**
     * Parses yyyy-MM-dd HH:mm:ss in the device's default locale and time zone; on any failure,
     * null input included, it returns the current time, so a bad value reads as now.
     */
    public Date convertDateByFormat(String dateByFormat){
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = simpleDateFormat.parse(dateByFormat);
            return date;
        }catch (Exception e){
            return Calendar.getInstance().getTime();
        }
    }
}
