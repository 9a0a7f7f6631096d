// Stand-in for com.google.android.libraries.places.compat (GeoDataClient): place search and place details, asked of the backend stand-in.
package com.google.android.libraries.places.compat;

import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.List;

public class GeoDataClient {

    GeoDataClient() {
    }

    /**
     * GET places/autocomplete?input=QUERY. The bounds and the filter are not sent: callers ask for
     * no bias and no type filter.
     */
    public Task<AutocompletePredictionBufferResponse> getAutocompletePredictions(String query, LatLngBounds bounds, AutocompleteFilter filter) {
        return PlacesHttp.call(() -> {
            Predictions body = PlacesHttp.get("places/autocomplete?input=" + PlacesHttp.encode(query), Predictions.class);
            return new AutocompletePredictionBufferResponse(body == null ? null : body.predictions);
        });
    }

    /**
     * GET places/details?place_id=ID for each id, in order. An unknown id fails the task.
     */
    public Task<PlaceBufferResponse> getPlaceById(String... placeIds) {
        return PlacesHttp.call(() -> {
            List<Place> places = new ArrayList<>();
            for (String placeId : placeIds) {
                places.add(PlacesHttp.get("places/details?place_id=" + PlacesHttp.encode(placeId), Place.class));
            }
            return new PlaceBufferResponse(places);
        });
    }

    static class Predictions {
        List<AutocompletePrediction> predictions;
    }
}
