// Stand-in for com.google.android.libraries.places.compat (PlaceLikelihoodBufferResponse): the likely current places, most likely first.
package com.google.android.libraries.places.compat;

import java.util.List;

public class PlaceLikelihoodBufferResponse extends DataBufferResponse<PlaceLikelihood> {
    PlaceLikelihoodBufferResponse(List<PlaceLikelihood> likelihoods) {
        super(likelihoods);
    }
}
