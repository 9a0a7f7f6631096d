package com.project.WhiteCoat.CustomView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.project.WhiteCoat.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Country picker with a text field under it (the state). The picker can be locked to one country,
 * named by setDisabledStateForCountry: it then lists and shows only that country.
 */
public class CountryStateView extends LinearLayout {

    protected DropdownInputView countryView;
    protected CustomEditView fieldView;
    private List<String> countries = new ArrayList<>();
    private String disabledCountryName;
    private boolean countryEnabled = true;
    private int selectedCountry = -1;

    public CountryStateView(Context context) {
        super(context);
        initView();
    }

    public CountryStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        setOrientation(VERTICAL);
        inflate(getContext(), R.layout.view_country_state, this);
        countryView = findViewById(R.id.view_country);
        fieldView = findViewById(R.id.view_country_field);
        // Only a pick from the open list reaches here; selectItemAtIndex and locked setCountries
        // set selectedCountry themselves, since the view does not report those.
        countryView.setDropdownInputListener((item, position) -> selectedCountry = position);
    }

    /**
     * The country shown when the picker is locked; the code is not used by this view.
     */
    public void setDisabledStateForCountry(String countryName, String countryCode) {
        this.disabledCountryName = countryName;
    }

    /**
     * Fills the picker from the full country list; locked, it keeps only the locked country, while
     * getSelectedCountry still gives its place in the full list.
     */
    public void setCountries(List<String> names, boolean enabled) {
        countryEnabled = enabled;
        if (enabled) {
            countries = new ArrayList<>(names);
            // A copy, so later changes to the caller's list do not change what getCountries
            // returns.
            countryView.setData(countries, 5, false);
        } else {
            // setDisabledStateForCountry must run before a locked setCountries; this list holds
            // whatever name it stored.
            countries = Collections.singletonList(disabledCountryName);
            countryView.setData(countries, 5, true);
            // The index is in the full names list, not in the one-item list shown, and is -1 when
            // the name is absent; names [A, B, C] locked to C gives 2.
            selectedCountry = names.indexOf(disabledCountryName);
            countryView.setDisable();
        }
    }

    public List<String> getCountries() {
        return countries;
    }

    /**
     * Ignored while the picker is locked.
     */
    public void selectCountryAtIndex(int index) {
        if (countryEnabled) {
            countryView.selectItemAtIndex(index);
            // index must lie within the list; the picker reads the item at index without a check.
            selectedCountry = index;
        }
    }

    /**
     * The place of the chosen country in the list given to setCountries, or -1.
     */
    public int getSelectedCountry() {
        return selectedCountry;
    }

    public void setCountryError() {
        countryView.showError(getContext().getString(R.string.required));
    }

    public void setState(String state) {
        fieldView.setText(state);
    }

    public String getState() {
        return fieldView.getText().toString();
    }
}
