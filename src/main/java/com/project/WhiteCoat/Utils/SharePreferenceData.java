/*
 * Wraps one private SharedPreferences file with string, int and boolean helpers; the variants
 * without a Context route through WCApp.getContext(). Deep links are stored as JSON through the
 * shared Gson. The master data kept under "PROJECT_INFO" is parsed by ParserHelper on each read
 * and feeds the country lookups. Writes use apply(), so they show in memory at once and reach disk
 * in the background.
 */
package com.project.WhiteCoat.Utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Parser.ParserHelper;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.WCApp;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's stored data (session token "CUSTOMER_TOKEN", profile JSON, master data "PROJECT_INFO",
 * flags), all in one preferences file that SharedManager shares. The methods without a Context use
 * the application's.
 */
public class SharePreferenceData {
    /**
     * SharedManager opens the same file through prefs, so keys written here are visible there.
     */
    static final String PREFS_NAME = "app_data";

    static SharedPreferences prefs(Context context) {
        // Going through the application context gives the same file whichever Context is passed
        // in.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The stored text, "" when there is none.
     */
    public static String getResultData(Context context, String key) {
        // Missing keys give "" rather than null, so callers can test length() or isEmpty()
        // directly; SplashActivity relies on this.
        return prefs(context).getString(key, "");
    }

    public static void putResultData(Context context, String key, String value) {
        prefs(context).edit().putString(key, value).apply();
    }

    public static String getString(String key) {
        return getResultData(WCApp.getContext(), key);
    }

    public static void putString(String key, String value) {
        putResultData(WCApp.getContext(), key, value);
    }

    public static void putInt(Context context, String key, int value) {
        prefs(context).edit().putInt(key, value).apply();
    }

    public static int getInt(String key) {
        // An absent key reads as 0, the same as a stored 0.
        return prefs(WCApp.getContext()).getInt(key, 0);
    }

    public static void putBoleann(String key, boolean value) {
        prefs(WCApp.getContext()).edit().putBoolean(key, value).apply();
    }

    public static boolean getBolean(String key, boolean defaultValue) {
        return prefs(WCApp.getContext()).getBoolean(key, defaultValue);
    }

    /**
     * Stores the deep link as JSON; null removes it.
     */
    public static void setDeeplinkInfo(Context context, DeeplinkInfo info, String key) {
        if (info == null) {
            // Removing the key, rather than storing text, makes getDeeplinkInfo return null
            // afterwards.
            prefs(context).edit().remove(key).apply();
        } else {
            putResultData(context, key, GsonUtils.getInstance().getParser().toJson(info));
        }
    }

    public static DeeplinkInfo getDeeplinkInfo(Context context, String key) {
        // Default null here, so both an absent key and an empty stored text give null below.
        String json = prefs(context).getString(key, null);
        return json == null || json.isEmpty() ? null : GsonUtils.getInstance().getParser().fromJson(json, DeeplinkInfo.class);
    }

    public static String getDraftAccountMemId(Context context) {
        // null when no draft id was stored, unlike getResultData, which gives "".
        return prefs(context).getString("draft_account_mem_id", null);
    }

    public static void setDraftAccountMemId(Context context, String memId) {
        prefs(context).edit().putString("draft_account_mem_id", memId).apply();
    }

    /**
     * The master data stored under "PROJECT_INFO" (the server's GetMasterData answer), parsed;
     * null when none is stored.
     */
    public static SettingInfo getMasterData(Context context) {
        String json = getResultData(context, "PROJECT_INFO");
        // Empty means nothing stored yet, so parsing is skipped and callers get null.
        if (json.isEmpty()) {
            return null;
        }
        // Parsed afresh from the stored JSON on every call.
        return (SettingInfo) new ParserHelper().parseMasterData(json);
    }

    /**
     * Names of the master data's countries, in its order; null without master data.
     */
    public static List<String> getCountryNames(Context context) {
        SettingInfo settingInfo = getMasterData(context);
        // Master data without a country list is treated like no master data.
        if (settingInfo == null || settingInfo.countries == null) {
            return null;
        }
        List<String> names = new ArrayList<>();
        // Names keep the master data's order: countries A then B give [A, B].
        for (Country country : settingInfo.countries) {
            names.add(country.name);
        }
        return names;
    }

    public static Country getCountry(Context context, int countryId) {
        SettingInfo settingInfo = getMasterData(context);
        if (settingInfo != null && settingInfo.countries != null) {
            for (Country country : settingInfo.countries) {
                // The first country with a matching id wins; no match, or no master data, gives
                // null.
                if (country.id == countryId) {
                    return country;
                }
            }
        }
        return null;
    }
}
