package com.project.WhiteCoat.Utils;

import android.text.TextUtils;

/**
 * The signed-in session's Authorization value.
 */
public class PrefUtil {

    /**
     * "Bearer <token>", or "" when no one is signed in.
     */
    public static String getBearerToken() {
        String token = SharePreferenceData.getString("CUSTOMER_TOKEN");
        // A missing or empty token gives "" rather than "Bearer " with nothing after it.
        return TextUtils.isEmpty(token) ? "" : "Bearer " + token;
    }
}
