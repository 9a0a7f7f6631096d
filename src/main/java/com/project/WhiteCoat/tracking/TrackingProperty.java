/*
 * Defines the fixed text labels for the tracking package as public static final String constants,
 * with no methods and no mutable state. Code uses the constants directly by name, so no call order
 * or set-up is needed and nothing is kept between uses. Most constants are key or event labels.
 * Those prefixed VALUE_ are fixed values for a property, such as the platform type or profile
 * type. Several names share identical text, so two fields can stand for the same label.
 */
package com.project.WhiteCoat.tracking;

/**
 * Every field is a compile-time constant String, so the Java compiler copies each value into any
 * class that refers to it. Editing a label's text therefore reaches another class only once that
 * class is recompiled as well. Renaming a field changes nothing at runtime. Changing its text
 * changes the only value readers of the constant ever receive.
 */
public class TrackingProperty {
    // Values for platform type
    public static final String VALUE_Online = "Online";
    public static final String VALUE_Offline = "Offline";

    /**
     * AIAMember and AIAMemberIdentifier differ only by the " - Identifier" suffix. The same
     * "subject - detail" pattern recurs below, as in "Doctor - Name" and "Drug Allergies -
     * Reaction", folding a subject and one of its details into a single label.
     */
    public static final String AIAMember= "AIA Member";
    public static final String AIAMemberIdentifier= "AIA Member - Identifier";
    public static final String AccountType= "Account Type";
    /**
     * The unit is written into the label text itself. Whatever number is paired with this label,
     * or with EstimatedWaitingTimeSeconds below, is presented as seconds. A waiting time measured
     * in milliseconds would have to be divided by 1000 first, so that 4500 ms reads as 4.5.
     */
    public static final String ActualWaitingTimeSeconds= "Actual Waiting Time (seconds)";
    public static final String EstimatedWaitingTimeSeconds= "Estimated Waiting Time (seconds)";
    public static final String Location= "Location";
    public static final String PaymentMethodType= "Payment Method Type";
    public static final String ProfileIdentifierCode= "Profile Identifier (Code)";
    public static final String ProfileIdentifierDeeplink= "Profile Identifier (Deeplink)";
    public static final String ProfileSelected= "Profile Selected";
    public static final String PlatformType= "Platform Type";
    /**
     * Like the waiting-time labels, this one carries "(seconds)" in its text, so a checkout length
     * must be expressed in seconds to agree with it.
     */
    public static final String MedicationCheckoutLengthSeconds= "Medication Checkout Length (seconds)";
    public static final String MedicationCosts= "Medication Costs";
    public static final String NumberOfMedicationsPrescribed= "Number of Medications Prescribed";
    public static final String NumberOfMedicationsPurchased= "Number of Medications Purchased";
    public static final String PracticeCharge= "Practice Charge";
    public static final String ProfileIdentifierEmail= "Profile Identifier (Email)";
    public static final String ProfileIdentifierNRIC= "Profile Identifier (NRIC / FIN)";
    public static final String Purchased= "Purchased";
    public static final String ReferenceNumber= "Reference Number";
    public static final String DoctorName= "Doctor - Name";
    public static final String Gender= "Gender";
    public static final String RegistrationDate= "Registration Date";
    public static final String RegistrationSource= "Registration Source";
    public static final String SelectedDoctor= "Selected Doctor";
    /**
     * TotalAmountPaidGST and TotalAmountPaidNoGST differ only in the bracketed "w/GST" versus "w/o
     * GST". They are two separate labels, so a payment with and without tax gives two distinct
     * values rather than one.
     */
    public static final String TotalAmountPaidGST= "Total Amount Paid (w/GST)";
    public static final String TotalAmountPaidNoGST= "Total Amount Paid (w/o GST)";
    public static final String WaivedConsultationFees= "Waived Consultation Fees";
    public static final String WaivedMedicationFees= "Waived Medication Fees";
    public static final String WaivedMedicationFeesReason= "Waived Medication Fees - Reason";
    public static final String WaivedPracticeFees= "Waived Practice Fees";
    public static final String ConsultationFee= "Consultation Fee";
    public static final String DefaultAddress= "Default Address";
    public static final String DefaultPaymentMethod= "Default Payment Method";
    public static final String Diagnosis= "Diagnosis";
    public static final String DrugName= "Drug Name";
    public static final String DrugAllergiesName= "Drug Allergies - Name";
    public static final String DrugAllergiesReaction= "Drug Allergies - Reaction";
    public static final String AddedNewDrugAllergy= "Added New Drug Allergy";
    public static final String EnteredDateOfBirth= "Entered Date of Birth";
    public static final String ExportedMemo= "Exported Memo";
    public static final String ExportedPrescription= "Exported Prescription";
    public static final String ExportedReceipt= "Exported Receipt";
    public static final String Age= "Age";
    public static final String DateOfBirth= "Date of Birth";
    public static final String ExportedMedicalCertificate= "Exported Medical Certificate";
    public static final String ExportedReferralLetter= "Exported Referral Letter";
    public static final String CancelInvitation= "Cancel Invitation";
    public static final String TermsAndConditions= "Terms and Conditions";
    public static final String MarketingPermissions= "Marketing Permissions";
    public static final String IdentificationDocumentType= "Identification Document Type";
    public static final String CorporateIdentifier= "Corporate Identifier";
    public static final String AdditionalNotes= "Additional Notes";
    public static final String LongTermConditionName= "Long Term Condition - Name";
    public static final String SpecialistDoctorName= "Specialist Doctor - Name";
    public static final String LongTermConditionNotes= "Long Term Condition - Notes";
    public static final String LongTermMedicationName= "Long Term Medication - Name";
    public static final String LongTermMedicationNotes= "Long Term Medication - Notes";
    public static final String SpecialistDoctorSpecialisation= "Specialist Doctor - Specialisation";
    public static final String SpecialistDoctorClinicName= "Specialist Doctor - Clinic Name";
    public static final String SentInvitation= "Sent Invitation";
    public static final String DrugAllergy= "Drug Allergy";
    public static final String UploadedFrontOfDrivingLicense= "Uploaded Front of Driving License";
    public static final String UploadedBackOfDrivingLicense= "Uploaded Back of Driving License";
    public static final String UploadedPassport= "Uploaded Passport";
    /**
     * The text is "Email address" with a lowercase "a", unlike the title-case labels around it.
     * String.equals is case-sensitive, so "Email Address" would not match this constant. It is
     * also unrelated to VALUE_Email further down.
     */
    public static final String EmailAddress= "Email address";
    public static final String Confirm= "Confirm";
    public static final String UploadedProfilePhoto= "Uploaded Profile Photo";
    public static final String UploadedBackOfNRIC= "Uploaded Back of NRIC";
    public static final String UploadedFrontOfNRIC= "Uploaded Front of NRIC";
    public static final String FieldName= "Field Name";
    public static final String DeeplinkID= "Deeplink ID";
    public static final String PayNow= "Pay Now";
    public static final String Pregnant= "Pregnant";
    public static final String PatientIDChild= "Patient ID (Child)";
    public static final String Relationship= "Relationship";
    public static final String SelectedPersonalInformation= "Selected Personal Information";
    public static final String CancelConsult= "Cancel Consult";
    public static final String SelectedUpdatePassword= "Selected Update Password";
    public static final String IntroductionTitle= "Introduction - Title";
    public static final String ProfileType= "Profile Type";
    public static final String CurrentMedicationDosage= "Current Medication - Dosage";
    public static final String CurrentMedicationDuration= "Current Medication - Duration";
    public static final String CurrentMedicationName= "Current Medication - Name";
    public static final String CloseIntro= "Close Intro";
    public static final String CurrentMedicationSkip= "Current Medication - Skip";
    public static final String ViewPrescription= "View Prescription";
    public static final String ConsultationPrice= "Consultation Price";
    public static final String ViewedDoctorsProfile= "Viewed Doctors Profile";
    public static final String ViewedPrescription= "Viewed Prescription";
    public static final String ProfileIdentifierType= "Profile Identifier Type";
    public static final String PrescriptionAmount= "Prescription Amount";
    /**
     * EnteredDOB has exactly the same text as EnteredDateOfBirth. Java interns equal string
     * literals, so both fields refer to one String object, and both equals and == return true
     * between them. Counting distinct labels by text gives one entry for the pair, not two.
     */
    public static final String EnteredDOB= "Entered Date of Birth";
    public static final String PatientID= "Patient ID";
    public static final String EnteredGender= "Entered Gender";
    public static final String Adherence= "Adherence";
    public static final String G6PD= "G6PD";
    public static final String Save= "Save";
    public static final String LastName= "Last Name";
    public static final String FirstName= "First Name";
    public static final String AddingNewFamilyMember= "Adding New Family Member";
    public static final String EnablingPermissions= "Enabling Permissions";
    public static final String Symptoms= "Symptoms";
    public static final String SymptomsSkip= "Symptoms - Skip";
    public static final String UploadInformationPhoto= "Upload Information / Photo";
    public static final String UploadInformationPhotoSkip= "Upload Information / Photo - Skip";
    public static final String BookingId= "Booking ID";
    public static final String NumberOfDays= "Number of Days";
    /**
     * MemoIssued is separate from ViewedMemo and ExportedMemo further up and down. Each has its
     * own text, so the three never compare equal.
     */
    public static final String MemoIssued= "Memo Issued";

    // Profile type values
    public static final String VALUE_DirectCorporateInsurance= "Direct Corporate";
    public static final String VALUE_AIACorporateInsurance= "AIA Corporate Insurance";

    // Navigation Bar (to select on the bottom navigation bar)
    public static final String NavigationBarConsult= "Navigation Bar - Consult";
    public static final String NavigationBarHistory= "Navigation Bar - History";
    public static final String NavigationBarAbout= "Navigation Bar - About";
    public static final String NavigationBarMore= "Navigation Bar - More";

    /**
     * The labels from here on largely name actions or screens, such as "Viewed …", "Sign Up" and
     * "Log In", rather than properties. They remain plain strings like the rest, and the class
     * enforces no difference between the groups.
     */
    public static final String ViewedSplashScreen= "Viewed Splash Screen";
    public static final String SignUp= "Sign Up";
    public static final String LogIn= "Log In";
    public static final String LogOut= "Log Out";
    public static final String ViewedSignUpPage= "Viewed Sign Up Page";
    public static final String ViewedLoginPage= "Viewed Log In Page";

    public static final String ViewedHomepage= "Viewed Homepage";

    public static final String ViewedNotification= "Viewed Notification";

    public static final String ViewedPaymentMethod= "Viewed Payment Method";
    public static final String ViewedAddressBook= "Viewed Address Book";
    public static final String ViewedFamilyGroupInformation= "Viewed Family Group Information";
    /**
     * AddedNewFamilyMember holds "Adding New Family Member", which is identical to
     * AddingNewFamilyMember. Both fields therefore yield one interned string, and either can be
     * used wherever that text is wanted.
     */
    public static final String AddedNewFamilyMember= "Adding New Family Member";
    public static final String AddedManually= "Added Manually";
    public static final String SharedChildProfile= "Shared Child Profile";
    public static final String AddedChildProfile= "Added Child Profile";

    /**
     * The success and failure labels share the prefix "Profile Added - " and differ only in the
     * final word. Code picking one usually branches on the outcome, for example "Profile Added -
     * Failed" when adding a profile does not complete.
     */
    public static final String ProfileAddedSuccess= "Profile Added - Success";
    public static final String ProfileAddedFailed= "Profile Added - Failed";

    public static final String ViewedMemo= "Viewed Memo";

    public static final String EditedPersonalInformation= "Edited Personal Information";
    public static final String EditedUpdatePassword= "Edited Update Password";
    public static final String ViewedCorporateInsuranceProfiles= "Viewed Corporate/Insurance Profiles";
    public static final String ViewedReceipt= "Viewed Receipt";
    /**
     * This label is used exactly as written. Equality checks need the constant itself, not a
     * retyped copy of the text.
     */
    public static final String ViewedMedicalCerticate= "Viewed Medical Certicate";
    public static final String ViewedReferralLetter= "Viewed Referral Letter";

    /**
     * Address and time slot each come in Current, Edited and New forms, along with plain
     * DeliveryAddress and DeliveryTimeSlot below. The texts are all distinct, so a change can
     * record the old value under the Current label and the replacement under the New label side by
     * side.
     */
    public static final String ViewedDeliveryStatus= "Viewed Delivery Status";
    public static final String CurrentDeliveryAddress= "Current Delivery Address";
    public static final String CurrentDeliveryTimeSlot= "Current Delivery Time Slot";
    public static final String EditedDeliveryAddress= "Edited Delivery Address";
    public static final String EditedDeliveryTimeSlot= "Edited Delivery Time Slot";
    public static final String NewDeliveryAddress= "New Delivery Address";
    public static final String NewDeliveryTimeSlot= "New Delivery Time Slot";

    public static final String AddedNewAddress= "Added New Address";
    public static final String RemovedAddress= "Removed Address";
    public static final String AddedNewPaymentMethod= "Added New Payment Method";
    public static final String RemovedPaymentMethod= "Removed Payment Method";
    public static final String DeliveryAddress= "Delivery Address";
    public static final String DeliveryTimeSlot= "Delivery Time Slot";
    public static final String CurrentDeliveryStatus= "Current Delivery Status";
    public static final String DeliveryCharge= "Delivery Charge";
    /**
     * ConsultationID, ReminderId and BookingId all end in "ID" in their text, whatever the casing
     * in the field names. For example, ReminderId holds "Reminder ID".
     */
    public static final String ConsultationID= "Consultation ID";

    public static final String AddedReminder= "Added Reminder";

    public static final String ReminderId= "Reminder ID";
    public static final String ReminderTime= "Reminder Time";

    public static final String AddedNewProfile= "Added New Profile";
    public static final String RemovedProfile= "Removed Profile";

    /**
     * ShowedToPatient holds "Showed to Patient", with a lowercase "to". Exact case matters for any
     * string comparison against it.
     */
    public static final String ShowedToPatient= "Showed to Patient";

    public static final String GetStarted= "Get Started";
    public static final String ViewedReactivatedPurchase= "Viewed Reactivated Purchase";
    public static final String ConnectTodoctor= "Connect to doctor";
    public static final String ResendInvitation= "Resend Invitation";

    /**
     * This label is in sentence case ("Reminder card action"), unlike its title-case neighbours.
     * Matching is exact, so "Reminder Card Action" would count as a different string.
     */
    public static final String ReminderCardAction= "Reminder card action";

    /**
     * VALUE_Email, VALUE_Child and VALUE_Self are short values rather than labels. VALUE_Email's
     * text "Email" equals neither EmailAddress nor ProfileIdentifierEmail, so each must be used
     * for its own purpose.
     */
    public static final String VALUE_Email= "Email";
    public static final String VALUE_Child= "Child";
    public static final String VALUE_Self= "Self";

    /**
     * VALUE_Skip is the bare word "Skip". It does not equal the longer labels that end in " -
     * Skip", such as CurrentMedicationSkip and SymptomsSkip, so a comparison against it matches
     * only the single word.
     */
    public static final String VALUE_Taken= "Taken";
    public static final String VALUE_Skip= "Skip";


}
