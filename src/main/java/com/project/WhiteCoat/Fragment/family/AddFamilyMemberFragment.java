package com.project.WhiteCoat.Fragment.family;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.APIConstants;
import com.project.WhiteCoat.Dialog.DialogChildOver16;
import com.project.WhiteCoat.Dialog.DialogChildRegister3;
import com.project.WhiteCoat.Parser.FamilyRelationship;
import com.project.WhiteCoat.Parser.request.ChildAccountRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.activities.FamilyMembersActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds a family member. A child under 16 gets an account of their own: the details typed here go
 * on to the identification photos and are registered there. Anyone 16 or older is invited
 * instead, by email or phone.
 */
public class AddFamilyMemberFragment extends BaseFragmentNew {
    private static final int INVITE_FROM_AGE = 16;

    private List<FamilyRelationship> relationships;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_add_family_member;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setToolbarTitle(getString(R.string.add_family_member));

        relationships = getSettingInfo().familyRelationships != null ? getSettingInfo().familyRelationships : new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (FamilyRelationship relationship : relationships) {
            names.add(relationship.name);
        }
        Spinner spRelationship = view.findViewById(R.id.add_member_spRelationship);
        spRelationship.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, names));

        view.findViewById(R.id.add_member_btnNext).setOnClickListener(v -> onNextClick(view));
    }

    private void onNextClick(View view) {
        EditText etFirstName = view.findViewById(R.id.add_member_etFirstName);
        EditText etLastName = view.findViewById(R.id.add_member_etLastName);
        EditText etDateOfBirth = view.findViewById(R.id.add_member_etDateOfBirth);
        RadioGroup rgGender = view.findViewById(R.id.add_member_rgGender);
        Spinner spRelationship = view.findViewById(R.id.add_member_spRelationship);

        boolean valid = true;
        for (EditText editText : new EditText[]{etFirstName, etLastName}) {
            if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                editText.setError(getString(R.string.required));
                valid = false;
            }
        }
        Date dateOfBirth = parseDate(etDateOfBirth.getText().toString().trim());
        if (dateOfBirth == null) {
            etDateOfBirth.setError(getString(R.string.date_format_hint));
            valid = false;
        }
        if (!valid) {
            return;
        }

        ProfileInfo2 profile = MasterDataUtils.getInstance().getProfileInfo();
        String gender = rgGender.getCheckedRadioButtonId() == R.id.add_member_rbFemale ? "female" : "male";
        if (ageOn(dateOfBirth) >= INVITE_FROM_AGE) {
            // The invitation dialog speaks of the person typed here (name, birthday, gender).
            ProfileInfo2 person = new ProfileInfo2(etFirstName.getText().toString().trim(), etLastName.getText().toString().trim(), null, null);
            person.setGender(gender);
            person.setDateOfBirth(new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US).format(dateOfBirth));
            DialogChildOver16.newInstance(person).show(getChildFragmentManager(), DialogChildOver16.class.getSimpleName());
            return;
        }

        ChildAccountRequest request = new ChildAccountRequest();
        request.setFirstName(etFirstName.getText().toString().trim());
        request.setLastName(etLastName.getText().toString().trim());
        request.setDateOfBirth(etDateOfBirth.getText().toString().trim());
        request.setGender(gender);
        int position = spRelationship.getSelectedItemPosition();
        if (position >= 0 && position < relationships.size()) {
            request.setRelationship(String.valueOf(relationships.get(position).id));
        }

        boolean isBlue = !(getActivity() instanceof FamilyMembersActivity) || ((FamilyMembersActivity) getActivity()).isBlueColor();
        new DialogChildRegister3(getActivity(), (caller, function, position1, object) -> {
            if (function == APIConstants.POPUP_REGISTERED_CHILD) {
                onChildRegistered();
            }
        }, APIConstants.POPUP_REGISTERED_CHILD, profile, 0, isBlue, request).show();
    }

    /**
     * Opened to add a member, the family screen closes with the result; opened from a list, the
     * list comes back.
     */
    private void onChildRegistered() {
        if (!(getActivity() instanceof FamilyMembersActivity) || !((FamilyMembersActivity) getActivity()).checkFinish()) {
            getActivity().onBackPressed();
        }
    }

    private static Date parseDate(String text) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    private static int ageOn(Date dateOfBirth) {
        Calendar birth = Calendar.getInstance();
        birth.setTime(dateOfBirth);
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        if (today.get(Calendar.MONTH) < birth.get(Calendar.MONTH) || today.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && today.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH)) {
            age--;
        }
        return age;
    }
}
