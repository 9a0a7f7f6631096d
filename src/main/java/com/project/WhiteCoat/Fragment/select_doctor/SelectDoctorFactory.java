/*
 * Maps a consult type number to the screen used to pick a doctor. A value of 2 gives the Psy
 * variant. The values 1, 3 and any other number give the GP variant, and each call makes a new
 * instance through newInstance.
 */
package com.project.WhiteCoat.Fragment.select_doctor;

import com.project.WhiteCoat.Fragment.select_doctor.gp_doctor.SelectDoctorGPFragment;
import com.project.WhiteCoat.Fragment.select_doctor.psy_doctor.SelectDoctorPsyFragment;

public class SelectDoctorFactory {

    public static SelectDoctorFragment getFragment(int consultType) {
        SelectDoctorFragment fragment;
        switch (consultType) {
            case 1:
                fragment = SelectDoctorGPFragment.newInstance();
                break;
            case 2:
                fragment = SelectDoctorPsyFragment.newInstance();
                break;
            case 3:
                fragment = SelectDoctorGPFragment.newInstance();
                break;
            // Unknown values, such as 0 or negative numbers, fall back to the GP screen instead of
            // failing.
            default:
                fragment = SelectDoctorGPFragment.newInstance();
                break;
        }
        return fragment;
    }
}
