// Stand-in for com.google.android.libraries.places.compat (Place): a place's address, position and locale, read from the backend's JSON.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLng;
import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class Place {
    @SerializedName("address")
    private String address;
    @SerializedName("lat")
    private double lat;
    @SerializedName("lng")
    private double lng;
    /**
     * A language tag such as "en-SG"; absent means no locale.
     */
    @SerializedName("locale")
    private String locale;

    public CharSequence getAddress() {
        return address == null ? "" : address;
    }

    public LatLng getLatLng() {
        return new LatLng(lat, lng);
    }

    public Locale getLocale() {
        return locale == null || locale.isEmpty() ? null : Locale.forLanguageTag(locale);
    }
}
