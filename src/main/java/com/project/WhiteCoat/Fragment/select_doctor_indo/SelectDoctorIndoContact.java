package com.project.WhiteCoat.Fragment.select_doctor_indo;

import com.project.WhiteCoat.Fragment.select_doctor.SelectDoctorContact;

/**
 * The two-country doctor list shows the same callbacks as the general one.
 */
public interface SelectDoctorIndoContact {
    /**
     * Adds nothing, so the general presenter can drive this view as it is.
     */
    interface View extends SelectDoctorContact.View {
    }
}
