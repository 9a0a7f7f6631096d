/*
 * Edits the member's first name, last name and phone from a profile passed in the arguments, and
 * shows the e-mail read-only. Save checks the three fields and builds a JSON body that joins the
 * edited values with the unchanged ones from the original profile. It sends that body through
 * updateProfile. A non-null reply replaces the shared profile in MasterDataUtils before the screen
 * goes back, so other screens read the new values.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscription;

/**
 * The member's name and mobile number ("PROFILE"), editable; saving sends the whole profile back
 * and returns to the previous screen.
 */
public class PersonalInformationFragment extends BaseFragment {
    /**
     * Holds the request of the latest save. Null until a save gets past validation.
     */
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_personal_information, container, false);
        ProfileInfo2 profile = (ProfileInfo2) getArguments().getSerializable("PROFILE");

        EditText etFirstName = view.findViewById(R.id.personal_info_etFirstName);
        EditText etLastName = view.findViewById(R.id.personal_info_etLastName);
        EditText etPhone = view.findViewById(R.id.personal_info_etPhone);
        etFirstName.setText(profile.getFirstName());
        etLastName.setText(profile.getLastName());
        etPhone.setText(profile.getPhone());
        ((TextView) view.findViewById(R.id.personal_info_tvEmail)).setText(profile.getEmail());

        view.findViewById(R.id.personal_info_btnSave).setOnClickListener(v -> {
            // Each empty field is marked; nothing is sent until all three are filled.
            boolean valid = true;
            // Example: a first name of only spaces and an empty phone are both marked, the last
            // name is untouched, and no request is sent.
            for (EditText editText : new EditText[]{etFirstName, etLastName, etPhone}) {
                // The trim makes whitespace-only input count as empty.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    editText.setError(getString(R.string.required));
                    valid = false;
                }
            }
            if (!valid) {
                return;
            }

            // The unchanged fields are copied from the profile as given, so the request carries
            // the whole profile with only the three edited values replaced.
            JSONObject params = new JSONObject();
            try {
                params.put("first_name", etFirstName.getText().toString().trim());
                params.put("last_name", etLastName.getText().toString().trim());
                params.put("email", profile.getEmail());
                params.put("phone", etPhone.getText().toString().trim());
                params.put("phone_country_id", profile.getPhoneCountryId());
                params.put("gender", profile.getGender());
                params.put("nric_fin", profile.getNricFin());
                params.put("date_of_birth", profile.getDateOfBirth());
                params.put("home_address", profile.getHomeAddress());
            } catch (JSONException e) {
                // If a put fails, the trace is printed and the request still goes out with the
                // keys added so far.
                e.printStackTrace();
            }
            // Each tap that passes validation starts a new request and stores its subscription
            // here.
            subscription = NetworkService.updateProfile(getActivity(), params).subscribe(new SubscriberImpl<ProfileInfo2>() {
                @Override
                public void onNext(ProfileInfo2 updated) {
                    // A null reply leaves the screen open and the stored profile unchanged.
                    if (updated != null) {
                        MasterDataUtils.getInstance().setProfileInfo(updated);
                        onBackPressed();
                    }
                }
            });
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        setMenuVisibility(true, 1, getString(R.string.personal_info), 0);
        setTabVisibility(false);
    }

    @Override
    public void onDestroyView() {
        // Null when Save never got past validation.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }
}
