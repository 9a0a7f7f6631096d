// Stand-in for com.google.android.libraries.places.compat (PlaceLikelihood): one place where the device may be.
package com.google.android.libraries.places.compat;

import com.google.gson.annotations.SerializedName;

public class PlaceLikelihood {
    @SerializedName("place")
    private Place place;

    public Place getPlace() {
        return place;
    }
}
