// Stand-in for com.google.android.libraries.places.compat (AutocompletePredictionBufferResponse): the predictions of one search.
package com.google.android.libraries.places.compat;

import java.util.List;

public class AutocompletePredictionBufferResponse extends DataBufferResponse<AutocompletePrediction> {
    AutocompletePredictionBufferResponse(List<AutocompletePrediction> predictions) {
        super(predictions);
    }
}
