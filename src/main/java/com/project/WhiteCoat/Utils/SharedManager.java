package com.project.WhiteCoat.Utils;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.WCApp;

/**
 * Keyed access to the app's stored data (the same file as SharePreferenceData) and the log-in
 * session: tokenNotEmpty tells whether someone is signed in, logout forgets the session.
 */
public class SharedManager {
    /**
     * Double-checked locking; volatile makes the instance built inside the lock visible to threads
     * that skip it.
     */
    private static volatile SharedManager instance;

    /**
     * What a signed-in session keeps; logout removes these and leaves master data and app flags.
     */
    private static final String[] SESSION_KEYS = {
            "CUSTOMER_TOKEN", "USER_PROFILE", "shared_profile_info", "member_id", "patient_id",
            "patient_address", "current_language", "coutry_id", "draft_account_mem_id",
            "aia_deeplink_info", "direct_corporate_deeplink_info", "consult_profile_active_code",
            "preselected_consult_profile", "show_inactived_account", "ACCOUNT_JUST_CREATED",
            "appointment_clinic_alert", "show_select_account"
    };

    public static SharedManager getInstance() {
        if (instance == null) {
            synchronized (SharedManager.class) {
                if (instance == null) {
                    instance = new SharedManager();
                }
            }
        }
        return instance;
    }

    private SharedPreferences prefs() {
        return SharePreferenceData.prefs(WCApp.getContext());
    }

    /**
     * The stored text, null when there is none.
     */
    public String getString(String key) {
        // Missing keys give null here, not the "" that SharePreferenceData.getResultData returns.
        return prefs().getString(key, null);
    }

    public String getString(String key, String defaultValue) {
        return prefs().getString(key, defaultValue);
    }

    public void putString(String key, String value) {
        prefs().edit().putString(key, value).apply();
    }

    public int getInt(String key) {
        return prefs().getInt(key, 0);
    }

    public void putInt(String key, int value) {
        prefs().edit().putInt(key, value).apply();
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return prefs().getBoolean(key, defaultValue);
    }

    public void putBoolean(String key, boolean value) {
        prefs().edit().putBoolean(key, value).apply();
    }

    public DeeplinkInfo getDeeplinkInfo(String key) {
        return SharePreferenceData.getDeeplinkInfo(WCApp.getContext(), key);
    }

    public boolean tokenNotEmpty() {
        // A stored but empty token counts as signed out.
        return !TextUtils.isEmpty(getString("CUSTOMER_TOKEN"));
    }

    public void logout() {
        // One editor and one apply, so readers never see some session keys removed and others
        // still present.
        SharedPreferences.Editor editor = prefs().edit();
        for (String key : SESSION_KEYS) {
            editor.remove(key);
        }
        editor.apply();
    }
}
