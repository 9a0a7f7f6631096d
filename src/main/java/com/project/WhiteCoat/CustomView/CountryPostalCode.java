/*
 * Reuses the country picker and text field of CountryStateView for an address: the field gets the
 * postal code hint, and the postal code is written and read through the state methods.
 */
package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;

import com.project.WhiteCoat.R;

import java.util.List;

/**
 * Country picker with a postal code field under it: CountryStateView whose text field holds the
 * postal code.
 */
public class CountryPostalCode extends CountryStateView {

    public CountryPostalCode(Context context) {
        super(context);
        // Runs after the parent has inflated its layout, so fieldView is already bound here.
        fieldView.setHint(R.string.views_postal_code);
    }

    public CountryPostalCode(Context context, AttributeSet attrs) {
        super(context, attrs);
        fieldView.setHint(R.string.views_postal_code);
    }

    public void setCountries(List<String> names) {
        // This overload always leaves the picker unlocked.
        setCountries(names, true);
    }

    public String getCountry() {
        return countryView.getText().toString();
    }

    public void sedtPostalCode(String postalCode) {
        setState(postalCode);
    }

    public String getPostalCode() {
        return getState();
    }

    public void setPostalCodeError() {
        fieldView.setError(getContext().getString(R.string.please_fill_in_your_postal_code));
    }
}
