/*
 * Shows the signed-in profile's name and email, and sends each tapped row of the More tab to its
 * destination. onCreateView reads the tab's layer name into layerId and makes this fragment the
 * click listener of every id in ROWS. onClick then does one of four things: pushes a fragment onto
 * that layer, opens a screen through Navigator, shows the address book as a dialog, or logs out.
 * The push helper writes the layer into the pushed fragment's arguments and names the stack entry
 * after the layer, so layerId must be set before any click.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.project.WhiteCoat.Adapter.AddressAdapter2;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.activities.AppointmentHistory;

/**
 * The "More" tab: the member's name and email, then one row per account screen, the help and
 * legal pages, and log out. Rows in this tab open on the tab's own stack; rows backed by their
 * own screens open those screens.
 */
public class ProfileFragment extends BaseFragment {
    /**
     * Each id here must exist in fragment_profile, because onCreateView sets its listener without
     * a null check; a row whose id is not in this array never reaches onClick, so a new onClick
     * branch needs its id added here as well.
     */
    private static final int[] ROWS = {R.id.profile_rowPersonalInfo, R.id.profile_rowFamilyMembers,
            R.id.profile_rowConsultProfiles, R.id.profile_rowAccountType, R.id.profile_rowDrugAllergies,
            R.id.profile_rowAddressBook, R.id.profile_rowLabResults, R.id.profile_rowAppointments,
            R.id.profile_rowTransactions, R.id.profile_rowSubscriptions, R.id.profile_rowReminders,
            R.id.profile_rowSupport, R.id.profile_rowLegal, R.id.profile_rowAbout, R.id.profile_rowLogout};

    /**
     * Read each time the view is created; it is both the stack that screens are pushed onto and
     * the prefix of every entry name, e.g. a layer "More" makes the Support row push the entry
     * "More Support".
     */
    private String layerId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        layerId = getArguments().getString("LAYER_NAME");
        // The profile may be null, and the header then keeps its layout text; onClick calls
        // getProfileInfo2 again on each tap instead of keeping this value.
        ProfileInfo2 profile = getProfileInfo2();
        if (profile != null) {
            ((TextView) view.findViewById(R.id.profile_tvName)).setText(profile.getFullName());
            ((TextView) view.findViewById(R.id.profile_tvEmail)).setText(profile.getEmail());
        }
        for (int row : ROWS) {
            view.findViewById(row).setOnClickListener(this);
        }
        return view;
    }

    @Override
    public void onClick(View v) {
        // May be null; it is passed on unchanged to the personal information, consult profiles and
        // drug allergies screens.
        ProfileInfo2 profile = getProfileInfo2();
        int id = v.getId();
        if (id == R.id.profile_rowPersonalInfo) {
            Bundle args = new Bundle();
            args.putSerializable("PROFILE", profile);
            // push adds LAYER_NAME to these args, so the screen receives both the profile and the
            // layer.
            push(new PersonalInformationFragment(), args, "Personal Information");
        } else if (id == R.id.profile_rowFamilyMembers) {
            Navigator.showFamilyMembersScreen(getActivity());
        } else if (id == R.id.profile_rowConsultProfiles) {
            // This screen and the drug allergies screen take the layer through newInstance, so
            // they bypass push; their entry names follow the same layer-plus-title pattern.
            pushFragment(layerId, ListProfilesFragment.newInstance(profile, layerId), layerId + " Profiles", 0, true, false);
        } else if (id == R.id.profile_rowAccountType) {
            push(new AccountTypeFragment(), new Bundle(), "Account Type");
        } else if (id == R.id.profile_rowDrugAllergies) {
            pushFragment(layerId, ProfileDrugAllergiesFragment.newInstance(profile, layerId), layerId + " Drug Allergies", 0, true, false);
        } else if (id == R.id.profile_rowAddressBook) {
            // The address book opens as a dialog owned by this fragment's child manager, not as an
            // entry on the layer stack.
            new AddressBookFragment(AddressAdapter2.SELECT_NONE).show(getChildFragmentManager(), AddressBookFragment.class.getSimpleName());
        } else if (id == R.id.profile_rowLabResults) {
            Navigator.showLabResultsScreen(getActivity(), null);
        } else if (id == R.id.profile_rowAppointments) {
            Navigator.showAppointmentHistory(getActivity(), AppointmentHistory.HISTORY_TAB);
        } else if (id == R.id.profile_rowTransactions) {
            push(new TransactionFragment(), new Bundle(), "Transactions");
        } else if (id == R.id.profile_rowSubscriptions) {
            Navigator.showCitiSubscription(getActivity());
        } else if (id == R.id.profile_rowReminders) {
            Navigator.showMedicineReminderScreen(getActivity());
        } else if (id == R.id.profile_rowSupport) {
            push(new SupportFragment(), new Bundle(), "Support");
        } else if (id == R.id.profile_rowLegal) {
            push(new LegalFragment(), new Bundle(), "Legal");
        } else if (id == R.id.profile_rowAbout) {
            push(new AboutWhiteCoatFragment(), new Bundle(), "About");
        } else if (id == R.id.profile_rowLogout) {
            ((MainActivity) getActivity()).logoutAccount();
        }
    }

    /**
     * Callers pass a fresh Bundle each time, since this method writes LAYER_NAME into it and hands
     * it to the fragment through setArguments before the fragment is pushed.
     */
    private void push(Fragment fragment, Bundle args, String name) {
        args.putString("LAYER_NAME", layerId);
        fragment.setArguments(args);
        pushFragment(layerId, fragment, layerId + " " + name, 0, true, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unlike the screens it pushes, this root screen keeps the bottom tabs visible.
        setMenuVisibility(true, 0, getString(R.string.more), 0);
        setTabVisibility(true);
    }
}
