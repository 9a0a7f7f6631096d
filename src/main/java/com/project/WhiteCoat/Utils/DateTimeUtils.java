/*
 * Parses and formats dates with SimpleDateFormat patterns kept as constants, building a new
 * formatter on each call. Failures are handled per method: some return null, some the current
 * time, and get_dMMMMYYYY returns an empty string. The time-zone helpers join a date string and
 * zone text with a space and parse the result against DATE_TIME_FORMAT_1. Formatting mostly uses
 * the device's default locale, so month names and AM/PM markers follow it.
 */
package com.project.WhiteCoat.Utils;

import android.util.Log;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.joda.time.DateTime;

public class DateTimeUtils {
    private static final String DATE_FORMAT_2 = "d MMMM yyyy";
    private static final String DATE_FORMAT_3 = "d MMM yy";
    public static final String DATE_FORMAT_4 = "d MMM yy, hh:mm aa";
    public static final String DATE_FORMAT_5 = "yyyy-MM-dd";

    private static final String DATE_FORMAT_TIME = "hh:mm aa";
    private static final String DATE_FORMAT_TIME2 = "hh:mm aa";

    /**
     * The trailing z reads the zone text that getDateFromStringTimeZone appends after a space,
     * such as GMT+08:00.
     */
    public static final String DATE_TIME_FORMAT_1 = "yyyy-MM-dd'T'HH:mm:ss z";
    public static final String DATE_TIME_FORMAT_2 = "yyyy-MM-dd'T'HH:mm:ss.SS z";
    public static final String DATE_TIME_FORMAT_3 = "yyyy-MM-dd'T'HH:mm:ss.SS";

    /**
     * @param dateFormat example : dd-MM-yyyy
     * @return the parsed date, or null if it cannot be parsed
     */
    public static Date getDateFromString(String date, String dateFormat) {
        final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            // Only ParseException is caught, so text whose start does not match the pattern gives
            // null.
            return simpleDateFormat.parse(date);
        } catch (ParseException parseException) {
            parseException.printStackTrace();
            return null;
        }

    }

    public static Date getDateFromStringTimeZone(String date, String dateFormat){
        // The second argument is treated as zone text, not as a pattern: the call parses date + "
        // " + dateFormat against DATE_TIME_FORMAT_1, so a yyyy-MM-dd'T'HH:mm:ss string paired with
        // GMT+08:00 parses, and anything else returns null.
        return getDateFromString(date, dateFormat, DATE_TIME_FORMAT_1);
    }


    public static Calendar getCalendarFromStringTimeZone(String date, String timeZone) {
        Calendar calendar = Calendar.getInstance();
        try {
            Date mDate = getDateFromStringTimeZone(date, timeZone);
            // A failed parse gives a null date, setTime then throws, and the catch leaves the
            // calendar at the current time.
            calendar.setTime(mDate);
        }catch (Exception e){
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * Unlike the time-zone version, this returns null on failure, because the calendar is created
     * only after the parse succeeds.
     */
    public static Calendar getCalendarFromStringDate(String dateString, String formatDate){
        Calendar calendar = null;
        try {
            SimpleDateFormat dateFormat = new SimpleDateFormat(formatDate);
            Date date = dateFormat.parse(dateString);
            calendar = Calendar.getInstance();
            calendar.setTime(date);
        }catch (Exception e){
            e.printStackTrace();
        }
        return calendar;
    }

    public static Date getDateFromString(String date, String time, String format) {
        try {
            final SimpleDateFormat simpleDateFormat = new SimpleDateFormat(format);
            return simpleDateFormat.parse(date + " " + time);
        } catch (Exception e) {
            Log.e("calendar", e.toString());
        }
        return null;
    }

    public static String getDateTimeString(Date date, String dateFormat) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(dateFormat, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String getDateString(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_2, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String getDate3String(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_3, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    public static String getTimeString(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TIME2, Locale.getDefault());
        // Twelve-hour time with lower-cased markers, so 14:05 becomes "02:05 pm" in locales that
        // use AM and PM.
        return simpleDateFormat.format(date).replace("AM", "am").replace("PM", "pm");
    }

    public static String get_dMMMMYYYY(String date, String dateFormat) {
        String dateStr = "";
        // Empty input and unparseable input both give an empty string; a parsed date is shown as
        // the day number, full month name and four-digit year.
        if (Utility.isEmpty(date)) {
            return dateStr;
        }
        Date date1 = getDateFromString(date, dateFormat);
        if (date1 != null) {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_2, Locale.getDefault());
            return simpleDateFormat.format(date1);
        }
        return dateStr;
    }

    public static String get_dMMMMYYYY(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_2, Locale.getDefault());
        return simpleDateFormat.format(date);
    }

    /**
     * @param date
     * @return true if date is today, otherways return false
     */
    public static boolean checkIsToday(Date date) {
        Calendar apptCalender = Calendar.getInstance();
        apptCalender.setTime(date);
        Calendar currentCalendar = Calendar.getInstance();

        // Comparing day of year alone would match the same day in another year, so the year check
        // is also needed; both use the default time zone.
        int appointmentDayOfYear = apptCalender.get(Calendar.DAY_OF_YEAR);
        int currentDayOfYear = currentCalendar.get(Calendar.DAY_OF_YEAR);

        return appointmentDayOfYear == currentDayOfYear
                && apptCalender.get(Calendar.YEAR) == currentCalendar.get(Calendar.YEAR);
    }

    public static Date getTimeFromString(String time) {
        try {
            // The English locale lets AM and PM parse whatever the device language is; the date
            // part of the result is the epoch day, so only the time is meaningful.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(DATE_FORMAT_TIME2, Locale.ENGLISH);
            return simpleDateFormat.parse(time);
        } catch (Exception e) {
            Log.e("calendar", e.toString());
        }
        return null;
    }

    public static int getHourFromDate(Date date) {
        // HH is 24-hour, so 2:05 pm gives "14" and then 14.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("HH", Locale.getDefault());
        return ConvertUtils.getInstance().convertStringToInt(simpleDateFormat.format(date));
    }

    public static int getMinutesFromDate(Date date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm", Locale.getDefault());
        return ConvertUtils.getInstance().convertStringToInt(simpleDateFormat.format(date));
    }

    /**
     * @param dateStr DateTime string in yyyy-MM-dd'T'HH:mm:ss format
     * @return DateTime, or the current time if it cannot be parsed
     */
    public static DateTime getDateTimeFromString(String dateStr) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", new Locale("en_SG"));
        // Starts from the current time and replaces it only on a successful parse, so bad input
        // yields now rather than null.
        DateTime dateTime = new DateTime();
        try {
            Date date = simpleDateFormat.parse(dateStr);
            dateTime = new DateTime(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return dateTime;

    }

    public void stest(){

    }
}
