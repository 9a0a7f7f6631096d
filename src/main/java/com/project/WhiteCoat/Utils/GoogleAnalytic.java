/*
 * Lazily creates one shared instance that sends screen-view hits through the app's default
 * tracker, logging each screen name first.
 */
package com.project.WhiteCoat.Utils;

import android.util.Log;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.project.WhiteCoat.WCApp;

public class GoogleAnalytic {
    private static GoogleAnalytic googleAnalyticUtils;
    public static GoogleAnalytic getIntance(){
        if(googleAnalyticUtils == null){
            synchronized (GsonUtils.class){
                if(googleAnalyticUtils == null){
                    googleAnalyticUtils = new GoogleAnalytic();
                }
            }
        }
        return googleAnalyticUtils;
    }

    private Tracker mTracker;

    public void callingGoogleAnalytic(String screenName){
        // The tracker is fetched on the first report rather than when the instance is built, and
        // is then kept for later calls.
        if(mTracker == null){
            mTracker = WCApp.getDefaultTracker();
        }
        Log.i("whitecoat", "Setting screen name: " + screenName);
        mTracker.setScreenName(screenName);
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
