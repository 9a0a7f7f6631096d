// Stand-in for com.google.android.libraries.places.compat (PlaceDetectionClient): the device's likely current place, asked of the backend stand-in.
package com.google.android.libraries.places.compat;

import com.google.android.gms.tasks.Task;

import java.util.List;

public class PlaceDetectionClient {

    PlaceDetectionClient() {
    }

    /**
     * GET places/current. No place filter is offered: callers pass null.
     */
    public Task<PlaceLikelihoodBufferResponse> getCurrentPlace(Object placeFilter) {
        // Checks no location permission, unlike the library.
        return PlacesHttp.call(() -> {
            Likelihoods body = PlacesHttp.get("places/current", Likelihoods.class);
            return new PlaceLikelihoodBufferResponse(body == null ? null : body.places);
        });
    }

    static class Likelihoods {
        List<PlaceLikelihood> places;
    }
}
