// Stand-in for com.google.android.libraries.places.compat (PlaceBufferResponse): the places found by id.
package com.google.android.libraries.places.compat;

import java.util.List;

public class PlaceBufferResponse extends DataBufferResponse<Place> {
    PlaceBufferResponse(List<Place> places) {
        super(places);
    }
}
