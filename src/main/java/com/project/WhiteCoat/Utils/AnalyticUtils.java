/*
 * Lazily creates one shared instance that takes the app's default analytics tracker when it is
 * built and reports screen views through it; the tracker is read once, at construction.
 */
package com.project.WhiteCoat.Utils;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.project.WhiteCoat.WCApp;

public class AnalyticUtils {
    private static AnalyticUtils analyticUtils;
    public static String ANALYTIC_SYMPTOM = "SYMPTOM";

    public static AnalyticUtils getInstance() {
        if (analyticUtils == null) {
            synchronized (AnalyticUtils.class) {
                if (analyticUtils == null){
                    analyticUtils = new AnalyticUtils();
                }
            }
        }
        return analyticUtils;
    }

    private Tracker mTracker;

    public AnalyticUtils() {
        mTracker = WCApp.getDefaultTracker();
    }

    /**
     * The screen name is set on the tracker first because the screen-view hit sent next is tagged
     * with the tracker's current screen name.
     */
    public void callingGoogleAnalytic(String screenName) {
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
