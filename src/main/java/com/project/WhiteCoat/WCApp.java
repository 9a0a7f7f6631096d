package com.project.WhiteCoat;

import android.app.Application;
import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.google.gson.Gson;
import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.project.WhiteCoat.Constant.APIConstants;

/**
 * The application: holds the app-wide context, the shared Gson, the Mixpanel client (its server is
 * the backend) and the analytics tracker.
 */
public class WCApp extends Application {
    public static final Gson GSON = new Gson();
    public static MixpanelAPI MIXPANEL_API;
    public static Context context;

    private static final String MIXPANEL_TOKEN = "YOUR_MIXPANEL_TOKEN";
    private static final String ANALYTICS_TRACKING_ID = "UA-APP-1";

    private static WCApp instance;
    private static Tracker tracker;

    @Override
    public void onCreate() {
        super.onCreate();
        // These are set before anything else in onCreate, so getInstance, getContext and the
        // tracker can be used by the setup that follows.
        instance = this;
        context = getApplicationContext();
        MIXPANEL_API = MixpanelAPI.getInstance(this, MIXPANEL_TOKEN, false);
        // Mixpanel appends its own paths ("/track/", "/engage/", ...) to the server URL.
        String server = APIConstants.BASE_URL;
        // One trailing slash is dropped so Mixpanel's own paths do not start with a double slash:
        // "api/" becomes "api", and "api" stays as it is.
        MIXPANEL_API.setServerURL(server.endsWith("/") ? server.substring(0, server.length() - 1) : server);
    }

    public static WCApp getInstance() {
        return instance;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * The app's analytics tracker, made on first use.
     */
    public static synchronized Tracker getDefaultTracker() {
        // Synchronized, so two threads calling at the same time still make only one tracker.
        if (tracker == null) {
            tracker = GoogleAnalytics.getInstance(context).newTracker(ANALYTICS_TRACKING_ID);
        }
        return tracker;
    }
}
