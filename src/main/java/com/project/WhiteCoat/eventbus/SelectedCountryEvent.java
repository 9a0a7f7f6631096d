package com.project.WhiteCoat.eventbus;

import com.project.WhiteCoat.Parser.Country;

/**
 * A country was picked; requestCode tells which picker answered.
 */
public class SelectedCountryEvent {
    /**
     * A listener checks this against its own request code before taking the country.
     */
    public int requestCode;
    public Country country;

    public SelectedCountryEvent(int requestCode, Country country) {
        this.requestCode = requestCode;
        this.country = country;
    }
}
