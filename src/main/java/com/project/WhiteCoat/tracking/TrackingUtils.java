/*
 * Converts booking, consultation-profile and user-profile objects into EventProperty sets for
 * analytics, and maps raw ids and strings to the values that are tracked. Each getTrackingDataFrom
 * method starts with an empty EventProperty and fills it only for non-null input. It prints any
 * exception and still returns the property, so callers never receive an exception.
 * getTrackingDataFromProfile feeds TrackingService.logAnalytics, and trackingDispensedMedicine
 * sends its event through that same method. The mapping helpers fold unknown inputs into a default
 * value rather than failing.
 */
package com.project.WhiteCoat.tracking;

import android.text.TextUtils;

import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.Utils.Utility;

public class TrackingUtils {
    public static EventProperty getTrackingDataFromBooking(BookingInfo bookingInfo) {
        EventProperty property = new EventProperty();

        try {
            // A null booking yields an empty property; a null getDoctorInfo() throws into the
            // catch below.
            if (bookingInfo != null) {
                // AccountType is Child, and PatientIDChild holds the child's id, only when a child
                // profile is attached; otherwise they are Self and null. DrugAllergy is true only
                // for a non-empty allergy list.
                property.put(TrackingProperty.DoctorName, bookingInfo.getDoctorInfo().getFullName()) // String
                        .put(TrackingProperty.ConsultationID, bookingInfo.getCode())
                        .put(TrackingProperty.ProfileType, bookingInfo.getProfileType())
                        .put(TrackingProperty.AccountType, bookingInfo.getChildProfileInfo() != null ? TrackingProperty.VALUE_Child : TrackingProperty.VALUE_Self) // String
                        .put(TrackingProperty.PatientIDChild, bookingInfo.getChildProfileInfo() != null ? bookingInfo.getChildProfileInfo().getId() : null)
                        .put(TrackingProperty.G6PD, bookingInfo.isG6PD()) // Boolean
                        .put(TrackingProperty.Pregnant, bookingInfo.isPregnant()) // Boolean
                        .put(TrackingProperty.DrugAllergy, bookingInfo.getAllergies() != null && bookingInfo.getAllergies().size() > 0) // Boolean
                        .put(TrackingProperty.AIAMember, isAIAMember(bookingInfo.profileTypeId)) // Boolean
                ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return property;
    }

    public static EventProperty getTrackingDataFromConsultProfile(ConsultProfile profile) {
        EventProperty property = new EventProperty();

        try {
            if (profile != null) {
                // ProfileType and AIAMember both derive from the same id, so id 1 gives the AIA
                // corporate value together with AIAMember true.
                property.put(TrackingProperty.ProfileType, getProfileTypeValue(profile.profileTypeId)) // String
                        .put(TrackingProperty.AIAMember, isAIAMember(profile.profileTypeId)) // Boolean
                ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return property;
    }

    public static EventProperty getTrackingDataFromProfile(ProfileInfo2 profile) {
        EventProperty property = new EventProperty();

        try {
            if (profile != null) {
                // Upload and Entered flags are true only for non-empty strings, so null and ""
                // both count as not provided. Dates go through Utility.formatDate, and
                // RegistrationSource is always the Email value.
                property.put(TrackingProperty.PatientID, profile.getCode())
                        .put(TrackingProperty.DateOfBirth, Utility.formatDate(profile.getDateOfBirth()))
                        .put(TrackingProperty.Age, profile.getAge())
                        .put(TrackingProperty.Gender, getGender(profile.getGender())) // String
                        .put(TrackingProperty.RegistrationSource, TrackingProperty.VALUE_Email) // String
                        .put(TrackingProperty.RegistrationDate, Utility.formatDate(profile.getRegDate()))
                        .put(TrackingProperty.IdentificationDocumentType, profile.getTypeId())
                        .put(TrackingProperty.Location, profile.getHomeAddress())
                        .put(TrackingProperty.UploadedFrontOfNRIC, !TextUtils.isEmpty(profile.getFrontOfGeneralCardPhoto())) // Boolean
                        .put(TrackingProperty.UploadedBackOfNRIC, !TextUtils.isEmpty(profile.getBackOfGeneralCardPhoto())) // Boolean
                        .put(TrackingProperty.UploadedPassport, !TextUtils.isEmpty(profile.getPassportPhoto())) // Boolean
                        .put(TrackingProperty.UploadedFrontOfDrivingLicense, !TextUtils.isEmpty(profile.getFrontOfDrivingLicensePhoto())) // Boolean
                        .put(TrackingProperty.UploadedBackOfDrivingLicense, !TextUtils.isEmpty(profile.getBackOfDrivingLicensePhoto())) // Boolean
                        .put(TrackingProperty.EnteredDateOfBirth, !TextUtils.isEmpty(profile.getDateOfBirth())) // Boolean
                        .put(TrackingProperty.G6PD, profile.isG6pd()) // Boolean
                        .put(TrackingProperty.EnteredGender, !TextUtils.isEmpty(profile.getGender())) // Boolean
                ;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return property;
    }

    public static String getGender(String value) {
        // Only a case-insensitive "female" gives "Female": "FEMALE" maps to Female, while null, ""
        // or any other value maps to "Male".
        return value != null && value.equalsIgnoreCase("female") ? "Female" : "Male";
    }

    public static boolean isAIAMember(int profileTypeId) {
        // Only id 1 counts; 2 and every other id give false.
        return profileTypeId == 1;
    }

    public static String getProfileTypeValue(int profileTypeId) {
        // Ids 1 and 2 map to the two corporate values; 0, negatives and any other id fall back to
        // Self.
        switch (profileTypeId) {
            case 1: {
                return TrackingProperty.VALUE_AIACorporateInsurance;
            }
            case 2: {
                return TrackingProperty.VALUE_DirectCorporateInsurance;
            }
            default:
                return TrackingProperty.VALUE_Self;
        }
    }

    public static String getAccountTypeValue(boolean isSelf) {
        // true maps to Self and false to Child.
        return isSelf ? TrackingProperty.VALUE_Self : TrackingProperty.VALUE_Child;
    }

    public static String getAccountTypeValue(int accountType) {
        // In this overload 1 means Child and every other value means Self, so 1 here does not
        // correspond to a true isSelf in the boolean overload.
        if (accountType == 1) return TrackingProperty.VALUE_Child;
        return TrackingProperty.VALUE_Self;
    }

    public static void trackingDispensedMedicine(BookingInfo booking, double totalPrice) {
        // Nothing is logged for a null booking.
        if (booking != null) {
            // Event "027" is sent when at least one item was chosen and "026" otherwise; Purchased
            // is true in both. Sending through logAnalytics adds the device and profile fields.
            TrackingService.logAnalytics(booking.isChosenAtLeastOne() ? "027" : "026",
                        new EventProperty()
                                .put(TrackingProperty.NumberOfMedicationsPrescribed, booking.getNumberOfMedsAndPackages())
                                .put(TrackingProperty.Purchased, true) // Boolean
                                .put(TrackingProperty.PrescriptionAmount, totalPrice) // Number
                                .put(TrackingProperty.Diagnosis, booking.getDiagnosis())
                                .put(TrackingProperty.ProfileType, booking.getProfileType())
                                .put(TrackingProperty.ConsultationID, booking.getCode())
                    );
        }
    }
}
