/*
 * Shows the stored master data's countries as "name with dial code" rows and finishes on a tap,
 * returning the tapped Country as Gson JSON.
 */
package com.project.WhiteCoat;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.Gson;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Utils.SharePreferenceData;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the countries of the master data with their dialling codes; the picked one goes back as
 * JSON under the "country" extra with RESULT_OK.
 */
public class CountryPickerActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country_picker);

        // Without stored master data the list is empty.
        SettingInfo settingInfo = SharePreferenceData.getMasterData(this);
        // Missing master data, or master data without countries, gives an empty list rather than a
        // crash.
        List<Country> countries = settingInfo != null && settingInfo.countries != null ? settingInfo.countries : new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (Country country : countries) {
            // names is filled in the same order as countries, so a row's position indexes the
            // matching Country.
            names.add(getString(R.string.country_with_dial_code, country.name, country.dial));
        }

        ListView listView = findViewById(R.id.country_picker_list);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            data.putExtra("country", new Gson().toJson(countries.get(position)));
            setResult(RESULT_OK, data);
            finish();
        });
        // Closing sets no result, so the caller receives RESULT_CANCELED and no "country" extra.
        findViewById(R.id.country_picker_btnClose).setOnClickListener(v -> finish());
    }
}
