// Stand-in for com.google.android.libraries.places.compat (AutocompletePrediction): one suggestion, read from the backend's JSON.
package com.google.android.libraries.places.compat;

import android.text.style.CharacterStyle;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AutocompletePrediction {
    @SerializedName("place_id")
    private String placeId;
    @SerializedName("full_text")
    private String fullText;
    @SerializedName("place_types")
    private List<Integer> placeTypes;

    public String getPlaceId() {
        return placeId;
    }

    public List<Integer> getPlaceTypes() {
        return placeTypes;
    }

    /**
     * The text is returned plain: no match ranges come from the backend, so matchStyle is not
     * applied.
     */
    public CharSequence getFullText(CharacterStyle matchStyle) {
        return fullText == null ? "" : fullText;
    }
}
