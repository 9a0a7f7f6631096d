/*
 * Holds one PlaceModel in a final field that the constructor sets, so the reference cannot change
 * after construction.
 */
package com.project.WhiteCoat.eventbus.event;

import com.project.WhiteCoat.module.location.model.PlaceModel;

/**
 * The place of the device's current location.
 */
public class LocationEvent {
    private final PlaceModel placeModel;

    public LocationEvent(PlaceModel placeModel) {
        this.placeModel = placeModel;
    }

    public PlaceModel getPlaceModel() {
        return placeModel;
    }
}
