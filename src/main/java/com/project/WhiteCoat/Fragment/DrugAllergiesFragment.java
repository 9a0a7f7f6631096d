/*
 * Lists the drug allergies of a profile passed in the arguments, switching to a child's profile
 * when a child index is given. Each allergy becomes a name/value row through
 * DocumentViews.addLine. Each row is paired by position with an entry of the reaction list. With
 * no allergies, a single text row says so instead.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.response.profile.MedicineInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;

import java.util.List;

/**
 * The drug allergies on record for the member ("PROFILE") or, with "EXTRA_CHILD_INDEX", for one
 * of the member's children, each with the reaction it causes.
 */
public class DrugAllergiesFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_drug_allergies, container, false);
        ProfileInfo2 profile = (ProfileInfo2) getArguments().getSerializable("PROFILE");
        // The index is used to look up getChilds(), so it must fall within that list's size.
        if (getArguments().containsKey("EXTRA_CHILD_INDEX")) {
            profile = profile.getChilds().get(getArguments().getInt("EXTRA_CHILD_INDEX"));
        }
        ((TextView) view.findViewById(R.id.drug_allergies_tvName)).setText(profile.getFullName());

        LinearLayout listLayout = view.findViewById(R.id.drug_allergies_list);
        List<MedicineInfo> allergies = profile.getAllergies();
        List<MedicineInfo> reactions = profile.getMedicationReactions();
        // Null and empty lists are treated alike and produce one "no drug allergies" row.
        if (allergies == null || allergies.isEmpty()) {
            TextView row = (TextView) inflater.inflate(R.layout.item_text_row, listLayout, false);
            row.setText(R.string.no_drug_allergies);
            listLayout.addView(row);
        } else {
            // Allergies and reactions are kept in step, one reaction per allergy at the same place.
            for (int i = 0; i < allergies.size(); i++) {
                // Example: three allergies and two reactions give three rows, and the third row
                // has an empty value.
                DocumentViews.addLine(listLayout, allergies.get(i).getName(),
                        reactions != null && reactions.size() > i ? reactions.get(i).getName() : "");
            }
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.drug_allergies), 0);
        setTabVisibility(false);
    }
}
