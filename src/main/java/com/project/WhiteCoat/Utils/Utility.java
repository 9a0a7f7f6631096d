package com.project.WhiteCoat.Utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Address;
import android.location.Geocoder;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.core.text.HtmlCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.maps.model.LatLng;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.CardInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.PaymentInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.module.location.model.PlaceModel;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Helpers shared by the screens: empty checks, dates (the server speaks Singapore time in
 * "yyyy-MM-dd'T'HH:mm:ss"), money, countries from the stored master data, session token, images,
 * keyboard and locale.
 */
public class Utility {
    /**
     * Server dates carry no zone; they are read as Singapore wall-clock time.
     */
    public static final String SERVER_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
    private static final String SERVER_TIME_ZONE = "Asia/Singapore";
    /**
     * Followed by the booking id, giving one stored start time per booking.
     */
    private static final String COUNT_DOWN_KEY = "COUNT_DOWN_START_";

    // region empty checks

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isEmpty(Collection<?> list) {
        return list == null || list.isEmpty();
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static boolean isNotEmpty(Collection<?> list) {
        return !isEmpty(list);
    }

    public static boolean isValidEmail(String email) {
        return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    // endregion

    // region device

    public static boolean isConnectionAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is null when no network is active; a missing ConnectivityManager
        // also counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static float convertDpToPixel(float dp, Context context) {
        // This uses the context's density and keeps the fraction; dpToPx uses the system's density
        // and rounds: 10 dp at 2.75 gives 28.
        return dp * context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Width and height of the screen in pixels.
     */
    public static int[] getScreenSize() {
        return new int[]{Resources.getSystem().getDisplayMetrics().widthPixels,
                Resources.getSystem().getDisplayMetrics().heightPixels};
    }

    public static void hideKeyboard(Context context, View view) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Without an input method service or a view, this does nothing.
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void hideKeyboard(View view) {
        if (view != null) {
            hideKeyboard(view.getContext(), view);
        }
    }

    public static void hideStatusBar(Dialog dialog) {
        if (dialog.getWindow() != null) {
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static void makePhoneCall(Context context, String phone) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        // NEW_TASK lets a non-Activity context, such as the application, start the dialer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Applies the language to the app's resources; true when it differed from the one in use (the
     * caller then restarts the screen). An empty code changes nothing.
     */
    public static boolean setApplicationLocale(Context context, String languageCode) {
        // A null context or empty code changes nothing and returns false.
        if (context == null || TextUtils.isEmpty(languageCode)) {
            return false;
        }
        Locale locale = new Locale(languageCode);
        Resources resources = context.getApplicationContext().getResources();
        Configuration configuration = resources.getConfiguration();
        Locale current = configuration.locale;
        // Only the language is compared, so "en" against a current "en_SG" counts as unchanged.
        boolean changed = current == null || !current.getLanguage().equals(locale.getLanguage());
        if (changed) {
            Locale.setDefault(locale);
            configuration.setLocale(locale);
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            // An Activity has its own Resources, so the calling screen is updated as well as the
            // application.
            if (context.getResources() != resources) {
                Configuration own = context.getResources().getConfiguration();
                own.setLocale(locale);
                context.getResources().updateConfiguration(own, context.getResources().getDisplayMetrics());
            }
        }
        return changed;
    }

    /**
     * Emits once after the delay, on the main thread.
     */
    public static Observable<Long> delayExecute(long millis) {
        // Observable.timer emits on the computation scheduler; observeOn moves the emission to the
        // main thread, so subscribers can touch views.
        return Observable.timer(millis, TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread());
    }

    // endregion

    // region text and numbers

    public static Spanned getSpannedText(String html) {
        // A null html gives an empty Spanned.
        return HtmlCompat.fromHtml(html == null ? "" : html, HtmlCompat.FROM_HTML_MODE_LEGACY);
    }

    /**
     * "SINGAPORE" or "singapore" gives "Singapore"; each word is capitalised.
     */
    public static String convertToCapitalLetter(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder builder = new StringBuilder();
        // split drops trailing spaces and keeps empty words between spaces: " a  b " gives "A  B",
        // with the leading space dropped and the inner ones kept.
        for (String word : text.toLowerCase(Locale.ENGLISH).split(" ")) {
            if (builder.length() > 0) builder.append(' ');
            if (word.length() > 0) {
                builder.append(Character.toUpperCase(word.charAt(0))).append(word.substring(1));
            }
        }
        return builder.toString();
    }

    public static String getMoneyFormatted(double amount) {
        // Locale.US fixes the separators on every device: 1234.5 gives "$ 1,234.50".
        return String.format(Locale.US, "$ %,.2f", amount);
    }

    public static String getWaivedMoneyFormatted(double amount) {
        return String.format(Locale.US, "- $ %,.2f", amount);
    }

    /**
     * 2.0 gives "2", 1.5 gives "1.5", 0.125 gives "0.13".
     */
    public static String getDecimalFormatted(double value) {
        return new DecimalFormat("#.##").format(value);
    }

    /**
     * Drops a zero fraction: 120.0 gives "120", 98.6 stays "98.6".
     */
    public static String removeDecimal(double value) {
        // Infinity equals its own floor; without this check it would print as Long.MAX_VALUE. NaN
        // fails the equality and prints "NaN".
        if (value == Math.floor(value) && !Double.isInfinite(value)) {
            return String.valueOf((long) value);
        }
        return String.valueOf(value);
    }

    /**
     * Pads a number to the width of the pattern: ("ss", "5") gives "05".
     */
    public static String getTimeFormat(String pattern, String value) {
        StringBuilder builder = new StringBuilder(value);
        // Only the pattern's length matters; a value that is already as long or longer is returned
        // unchanged: ("ss", "123") gives "123".
        while (builder.length() < pattern.length()) {
            builder.insert(0, '0');
        }
        return builder.toString();
    }

    /**
     * Seconds as "mm:ss": 65 gives "01:05".
     */
    public static String formatDuration(long seconds) {
        // Minutes are not capped at 59: 3725 gives "62:05".
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // endregion

    // region dates

    private static Date parse(String format, String value) {
        // A null text gives null rather than an exception; unreadable text does too.
        if (value == null) {
            return null;
        }
        try {
            // A new formatter each call, because SimpleDateFormat is not thread-safe. The text is
            // read in the device's zone, and anything after the matched part is ignored.
            return new SimpleDateFormat(format, Locale.US).parse(value);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * The current Singapore wall-clock time as a Date read in the device's zone, so it compares
     * with dates parsed from the server (getDateFromRaw).
     */
    public static Date getCurrentDateSG() {
        SimpleDateFormat sg = new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US);
        sg.setTimeZone(TimeZone.getTimeZone(SERVER_TIME_ZONE));
        // Formats now in Singapore time, then reads that text back in the device's zone. At 10:00
        // in Singapore on a UTC device, the Date shows 10:00 locally. If the read-back fails, the
        // device's own now is used.
        Date date = parse(SERVER_DATE_FORMAT, sg.format(new Date()));
        return date == null ? new Date() : date;
    }

    public static Date getDateFromRaw(String format, String value) {
        return parse(format, value);
    }

    public static Date getDOBDate(String value) {
        return parse(SERVER_DATE_FORMAT, value);
    }

    public static String getDateFormat(String format, Date date) {
        return date == null ? "" : new SimpleDateFormat(format, Locale.US).format(date);
    }

    public static String getDateFormat(String format, Calendar calendar) {
        return calendar == null ? "" : getDateFormat(format, calendar.getTime());
    }

    public static Date getDateFormat(String format, String value) {
        return parse(format, value);
    }

    /**
     * Reformats a date text: ("HH:mm:ss", "haa", "14:00:00") gives "2PM". Unreadable text gives "".
     */
    public static String getDateFormat(String inputFormat, String outputFormat, String value) {
        Date date = parse(inputFormat, value);
        return date == null ? "" : getDateFormat(outputFormat, date);
    }

    public static String getDateString(String format, Calendar calendar) {
        return getDateFormat(format, calendar);
    }

    public static String getDateNow() {
        // In the device's zone, unlike getCurrentDateSG.
        return new SimpleDateFormat(SERVER_DATE_FORMAT, Locale.US).format(new Date());
    }

    /**
     * The date 18 years after the given birth date, in outputFormat.
     */
    public static String getDateTurnto18(String inputFormat, String outputFormat, String value) {
        Date date = parse(inputFormat, value);
        if (date == null) {
            return "";
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        // Calendar pins the day to the month's end: born on 29 February, the result is 28 February
        // when the later year has no 29th.
        calendar.add(Calendar.YEAR, 18);
        return getDateFormat(outputFormat, calendar);
    }

    /**
     * A server date as "yyyy-MM-dd" (for tracking); null when it cannot be read.
     */
    public static String formatDate(String value) {
        Date date = parse(SERVER_DATE_FORMAT, value);
        return date == null ? null : getDateFormat("yyyy-MM-dd", date);
    }

    public static String formatHistoryBookingDate(String value) {
        Date date = parse(SERVER_DATE_FORMAT, value);
        return date == null ? "" : getDateFormat("d MMM yyyy, h:mm a", date);
    }

    /**
     * Calendar days from begin to end, both counted: the 1st to the 2nd gives 2.
     */
    public static long getDifferentInDays(String begin, String end) {
        Date beginDate = parse("yyyy-MM-dd", begin);
        Date endDate = parse("yyyy-MM-dd", end);
        if (beginDate == null || endDate == null) {
            return 0;
        }
        // Dividing as double and rounding absorbs 23- or 25-hour days around clock changes. Adding
        // 1 counts both ends, so the same day gives 1, and end before begin gives zero or less.
        return Math.round((endDate.getTime() - beginDate.getTime()) / (double) TimeUnit.DAYS.toMillis(1)) + 1;
    }

    /**
     * Parses a date; with serverTime the text is read as Singapore time, else in the device's
     * zone.
     */
    public static DateTime parseDate(String value, String format, boolean serverTime) {
        DateTimeZone zone = serverTime ? DateTimeZone.forID(SERVER_TIME_ZONE) : DateTimeZone.getDefault();
        // Joda throws IllegalArgumentException on text that does not match the pattern; the other
        // date helpers here return null instead.
        return DateTimeFormat.forPattern(format).withZone(zone).parseDateTime(value);
    }

    /**
     * Milliseconds left until the given server date; zero or less once it has passed.
     */
    public static long getTimeExpired(String endDate) {
        Date end = parse(SERVER_DATE_FORMAT, endDate);
        if (end == null) {
            return 0;
        }
        // Both sides are Singapore wall-clock times read in the device's zone, so the offset
        // cancels. Unreadable text gives 0, the same as expired.
        return end.getTime() - getCurrentDateSG().getTime();
    }

    /**
     * When the booking's purchase count down started; started now if it never was.
     */
    public static Date getStartupCountDownDate(Context context, BookingInfo bookingInfo) {
        String stored = SharePreferenceData.getResultData(context, COUNT_DOWN_KEY + bookingInfo.getBookingId());
        if (TextUtils.isEmpty(stored)) {
            // Written first, then read back, so the first call and later calls parse the same
            // stored text; apply makes the value readable at once.
            setStartupCountDownDate(context, bookingInfo);
            stored = SharePreferenceData.getResultData(context, COUNT_DOWN_KEY + bookingInfo.getBookingId());
        }
        // The stored value is milliseconds as decimal text; Long.parseLong throws on anything
        // else.
        return new Date(Long.parseLong(stored));
    }

    /**
     * Starts the booking's purchase count down now.
     */
    public static void setStartupCountDownDate(Context context, BookingInfo bookingInfo) {
        // Stores Singapore wall-clock milliseconds from getCurrentDateSG, so it compares with
        // getTimeExpired's values, not with System.currentTimeMillis.
        SharePreferenceData.putResultData(context, COUNT_DOWN_KEY + bookingInfo.getBookingId(),
                String.valueOf(getCurrentDateSG().getTime()));
    }

    public static void resetCountDownDate(Context context, BookingInfo bookingInfo) {
        setStartupCountDownDate(context, bookingInfo);
    }

    // endregion

    // region booking and payment

    /**
     * The booking's latest payment, or null.
     */
    public static PaymentInfo getPaymentInfo(BookingInfo bookingInfo) {
        List<PaymentInfo> payments = bookingInfo.getPaymentInfoList();
        // The last entry in the list counts as the latest; a null or empty list gives null.
        return isEmpty(payments) ? null : payments.get(payments.size() - 1);
    }

    public static String getPayUrl(BookingInfo bookingInfo) {
        PaymentInfo paymentInfo = getPaymentInfo(bookingInfo);
        return paymentInfo == null || paymentInfo.getPayUrl() == null ? "" : paymentInfo.getPayUrl();
    }

    public static CardInfo getCardInfo(BookingInfo bookingInfo) {
        // A null booking gives null here, while getPaymentInfo needs a booking.
        PaymentInfo paymentInfo = bookingInfo == null ? null : getPaymentInfo(bookingInfo);
        return paymentInfo == null ? null : paymentInfo.getCardInfo();
    }

    /**
     * Who pays the medicines: 1 the patient's card, 4 the patient's company, 5 the patient's
     * subscription (with consults left). A child's booking is paid by card.
     */
    public static int getPaymentType(ProfileInfo2 profile, boolean forChild) {
        if (profile == null || forChild) {
            return 1;
        }
        // A company beats a subscription when the profile has both.
        if (profile.getCorporate() != null) {
            return 4;
        }
        // A subscription with no consults left falls back to the card.
        if (profile.getSubscription() != null && profile.getSubscription().getConsultLeft1() > 0) {
            return 5;
        }
        return 1;
    }

    /**
     * The app's consult type (1 GP, 2 psychology, 3 paediatrics) as the server's (1 GP, 2
     * specialist).
     */
    public static int convertToServerConsultType(int consultType) {
        // Every value but 1, including 0 or unknown ones, maps to specialist.
        return consultType == 1 ? 1 : 2;
    }

    // endregion

    // region session

    /**
     * The Authorization header value of the signed-in user ("Bearer token").
     */
    public static String getUserCredential(Context context) {
        // Always prefixed: with no token stored this gives "Bearer " alone, where
        // PrefUtil.getBearerToken gives "".
        return "Bearer " + SharePreferenceData.getResultData(context, "CUSTOMER_TOKEN");
    }

    // endregion

    // region countries (from the stored master data)

    private static List<Country> countries(Context context) {
        SettingInfo settingInfo = SharePreferenceData.getMasterData(context);
        // No master data gives an empty list, so the lookups below return null instead of failing.
        return settingInfo == null || settingInfo.countries == null ? Collections.<Country>emptyList() : settingInfo.countries;
    }

    public static Country getCountryByCode(Context context, String iso) {
        for (Country country : countries(context)) {
            // Case is ignored, so "sg" finds "SG"; a null code matches nothing.
            if (country.iso != null && country.iso.equalsIgnoreCase(iso)) {
                return country;
            }
        }
        return null;
    }

    public static Country getCountryById(Context context, int id) {
        for (Country country : countries(context)) {
            if (country.id == id) {
                return country;
            }
        }
        return null;
    }

    public static Country getCountryByName(Context context, String name) {
        for (Country country : countries(context)) {
            if (country.name != null && country.name.equalsIgnoreCase(name)) {
                return country;
            }
        }
        return null;
    }

    /**
     * The country id for an ISO code, 0 when unknown.
     */
    public static int getCountryIdFromCode(Context context, String iso) {
        Country country = getCountryByCode(context, iso);
        // 0 also when no master data is stored.
        return country == null ? 0 : country.id;
    }

    /**
     * The drawable "flag_<iso>" (e.g. flag_sg), 0 when there is none.
     */
    public static int getCountryFlag(Context context, String iso) {
        if (TextUtils.isEmpty(iso)) {
            return 0;
        }
        // English lower-casing keeps "SG" as flag_sg whatever the device's language. getIdentifier
        // gives 0 when no drawable has that name.
        return context.getResources().getIdentifier("flag_" + iso.toLowerCase(Locale.ENGLISH), "drawable",
                context.getPackageName());
    }

    /**
     * Country names to choose a nationality from, in alphabetical order.
     */
    public static List<String> getNationality(Context context) {
        List<String> names = new ArrayList<>();
        // English names whatever the device language; empty names and repeats are skipped, and the
        // list is sorted afterwards.
        for (String iso : Locale.getISOCountries()) {
            String name = new Locale("", iso).getDisplayCountry(Locale.ENGLISH);
            if (!TextUtils.isEmpty(name) && !names.contains(name)) {
                names.add(name);
            }
        }
        Collections.sort(names);
        return names;
    }

    // endregion

    // region places (Android's Geocoder)

    private static Address getAddress(Context context, double latitude, double longitude, Locale locale) {
        try {
            // At most one result. Geocoder throws without a network or backend, and on coordinates
            // out of range; all of these become null.
            List<Address> addresses = new Geocoder(context, locale).getFromLocation(latitude, longitude, 1);
            return addresses == null || addresses.isEmpty() ? null : addresses.get(0);
        } catch (Exception e) {
            return null;
        }
    }

    private static String text(String value) {
        // Address fields may be null; "" keeps the returned arrays and models free of nulls.
        return value == null ? "" : value;
    }

    /**
     * {feature address, full address line, ISO country code} of a point, or null when unknown.
     */
    public static String[] getAddressDetails(Context context, LatLng latLng) {
        Address address = getAddress(context, latLng.latitude, latLng.longitude, Locale.getDefault());
        if (address == null) {
            return null;
        }
        return new String[]{text(address.getFeatureName()), text(address.getAddressLine(0)), text(address.getCountryCode())};
    }

    /**
     * {country code, country name, state, city, postal code, feature address, full address line}
     * of a point, or null when unknown.
     */
    public static String[] getAddressInfoFromLocation(Context context, double latitude, double longitude, Locale locale) {
        Address address = getAddress(context, latitude, longitude, locale);
        if (address == null) {
            return null;
        }
        return new String[]{text(address.getCountryCode()), text(address.getCountryName()), text(address.getAdminArea()),
                text(address.getLocality()), text(address.getPostalCode()), text(address.getFeatureName()),
                text(address.getAddressLine(0))};
    }

    public static PlaceModel getPlaceModel(Activity activity, LatLng latLng) {
        Address address = getAddress(activity, latLng.latitude, latLng.longitude, Locale.getDefault());
        if (address == null) {
            return null;
        }
        return new PlaceModel(text(address.getAddressLine(0)), String.valueOf(latLng.latitude),
                String.valueOf(latLng.longitude), text(address.getPostalCode()), text(address.getCountryCode()));
    }

    // endregion

    // region images

    public static void loadImage(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }

    public static void loadImage(Context context, Uri uri, ImageView imageView) {
        Glide.with(context).load(uri).into(imageView);
    }

    /**
     * Loads with rounded corners (radius in pixels), showing the placeholder until it is there
     * and when it fails.
     */
    public static void loadImage(Context context, String url, ImageView imageView, int radius, int placeholder) {
        RequestOptions options = new RequestOptions().placeholder(placeholder).error(placeholder);
        // A radius of 0 or less adds no corner transform; the placeholder still applies.
        if (radius > 0) {
            options = options.transform(new RoundedCorners(radius));
        }
        Glide.with(context).load(url).apply(options).into(imageView);
    }

    /**
     * The picture at a content or file Uri, or null when it cannot be read.
     */
    public static Bitmap getBitmap(Context context, Uri uri) {
        // try-with-resources closes the stream; a Uri that cannot be opened or decoded gives null.
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * JPEG of the picture as Base64 text.
     */
    public static String getBase64(Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG at quality 80 of 100; NO_WRAP leaves out line breaks, so the text stays on one
        // line.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    // endregion
}
