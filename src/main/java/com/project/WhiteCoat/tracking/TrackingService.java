/*
 * Sends analytics events and push-token registrations to Mixpanel. logAnalytics copies the
 * caller's properties and adds the Mixpanel distinct id and device fields. When a stored profile
 * exists, it also adds profile fields, then hands the result to NetworkService. directLog instead
 * passes the caller's properties unchanged to the Mixpanel SDK. syncPushToken builds a
 * people-profile update carrying the token and sends it as a GET query. Failures are printed
 * rather than passed to the caller, except non-JSON exceptions in syncPushToken.
 */
package com.project.WhiteCoat.tracking;

import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TrackingService {
    public static void logAnalytics(String eventName, EventProperty property) {
        try {
            int[] size = Utility.getScreenSize();
            EventProperty properties = new EventProperty(property); // clone from the original property

            // Add general property
            properties.put("distinct_id", WCApp.MIXPANEL_API.getDistinctId());

            // Null Build strings are replaced with "UNKNOWN" so each device key is always sent
            // with a value.
            properties.put("$os", "Android");
            properties.put("$os_version", Build.VERSION.RELEASE == null ? "UNKNOWN" : Build.VERSION.RELEASE);
            properties.put("$screen_width", size[0]);
            properties.put("$screen_height", size[1]);
            properties.put("$app_version", "1.9.6");
            properties.put("$app_build_number", 417);
            properties.put("$manufacturer", Build.MANUFACTURER == null ? "UNKNOWN" : Build.MANUFACTURER);
            properties.put("$brand", Build.BRAND == null ? "UNKNOWN" : Build.BRAND);
            properties.put("$model", Build.MODEL == null ? "UNKNOWN" : Build.MODEL);


            // Add profile info
            String infoString = SharePreferenceData.getResultData(WCApp.getInstance(), "USER_PROFILE");
            // The profile is the JSON saved under "USER_PROFILE"; when nothing is stored, or Gson
            // yields null, the event goes out with device fields only.
            if (!TextUtils.isEmpty(infoString)) {
                ProfileInfo2 infoObj = WCApp.GSON.fromJson(infoString, ProfileInfo2.class);
                if (infoObj != null) {
                    // A value the caller already put wins over the profile: with caller G6PD false
                    // and profile true, false is sent. The cast throws if the caller stored a
                    // non-Boolean, and the outer catch then drops the event.
                    boolean isG6pd = properties.get(TrackingProperty.G6PD) != null ? (boolean) properties.get(TrackingProperty.G6PD) : infoObj.isG6pd();
                    boolean isPregnant = properties.get(TrackingProperty.Pregnant) != null ? (boolean) properties.get(TrackingProperty.Pregnant) : infoObj.isPregnant();
                    boolean isDrugAllergy = false;
                    // With no caller value, DrugAllergy is true only for a non-empty allergy list;
                    // a null or empty list gives false.
                    if (properties.get(TrackingProperty.DrugAllergy) != null) isDrugAllergy = (boolean) properties.get(TrackingProperty.DrugAllergy);
                    else if (infoObj.getAllergies() != null && infoObj.getAllergies().size() > 0) isDrugAllergy = true;

                    EventProperty profileTrackingData = TrackingUtils.getTrackingDataFromProfile(infoObj);

                    // The three flags are read before this merge and put back after it, so the
                    // caller-or-profile choice above is what gets sent, whatever the profile data
                    // holds for those keys.
                    properties.merge(profileTrackingData);

                    // Override some fields
                    properties.put(TrackingProperty.G6PD, isG6pd);
                    properties.put(TrackingProperty.Pregnant, isPregnant);
                    properties.put(TrackingProperty.DrugAllergy, isDrugAllergy);
                }
            }

            // Put last, after all caller and profile data has been added.
            properties.put(TrackingProperty.PlatformType, TrackingProperty.VALUE_Online);

            // SubscriberImpl handles the response; nothing is returned to the caller.
            NetworkService.logAnalytics(eventName, properties).subscribe(new SubscriberImpl());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void syncPushToken(String token) {
        try {
            Log.d("Push Token", token);
            // $union merges this one-element array into the profile's $android_devices list.
            Map<String, String[]> union = new HashMap<>();
            union.put("$android_devices", new String[] {token});

            Map<String, Object> payload = new HashMap<>();
            payload.put("$distinct_id", WCApp.MIXPANEL_API.getDistinctId());
            payload.put("$token", "YOUR_MIXPANEL_TOKEN");
            payload.put("$ignore_time", true);
            payload.put("$ip", "0");
            payload.put("$union", union);

            JSONObject jsonObject = new JSONObject(payload);
            // The JSON is indented by 4, then Base64-encoded with NO_WRAP so no line breaks enter
            // the value; Uri.encode below escapes characters such as + and / for the query string.
            String data = jsonObject.toString(4);
            data = Base64.encodeToString(data.getBytes(), Base64.NO_WRAP);

            NetworkService.rawGetRequest(String.format("%s?data=%s", "http://api.mixpanel.com/engage/", Uri.encode(data)))
                    .subscribe(new SubscriberImpl());
        } catch (JSONException e) {
            // Only JSONException is caught here; other runtime exceptions reach the caller.
            e.printStackTrace();
        }
    }

    /**
     * Skips the device and profile enrichment of logAnalytics and tracks through the Mixpanel SDK
     * with only the caller's properties.
     */
    public static void directLog(String eventName, EventProperty property) {
        try {
            HashMap<String, Object> props = property.build();
            JSONObject object = new JSONObject();

            // Each entry of the built map is copied into a JSONObject because track takes JSON; a
            // failure from put is caught below and drops the whole event.
            for (String key : props.keySet()) {
                object.put(key, props.get(key));
            }

            WCApp.MIXPANEL_API.track(eventName, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
