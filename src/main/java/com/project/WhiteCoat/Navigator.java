/*
 * Static helpers that open each app screen from a given Activity. Each builds an Intent, either
 * with string-keyed extras or through the target's getCallingIntent, starts it, and usually
 * overrides the pending transition. Model objects such as profiles, reminders, prescriptions and
 * addresses travel as JSON strings produced by WCApp.GSON, so receivers must parse them back.
 * Screens started with startActivityForResult report to the caller's onActivityResult under the
 * fixed request code of that method. Most transitions are suppressed with (0, 0), and a few
 * screens slide in instead.
 */
package com.project.WhiteCoat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.project.WhiteCoat.Parser.AddressInfo;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.activities.AddAddressActivity;
import com.project.WhiteCoat.activities.AddMedicineReminderActivity;
import com.project.WhiteCoat.activities.AppointmentHistory;
import com.project.WhiteCoat.activities.FamilyMembersActivity;
import com.project.WhiteCoat.activities.LabResultActivity;
import com.project.WhiteCoat.activities.MedicineReminderActivity;
import com.project.WhiteCoat.activities.MedicineReminderDetailsActivity;
import com.project.WhiteCoat.activities.SetMedicationReminderActivity;
import com.project.WhiteCoat.activities.ShareChildActivity;
import com.project.WhiteCoat.activities.WebActivity;
import com.project.WhiteCoat.activities.citi_family_programme.CitiSubscriptionActivity;
import com.project.WhiteCoat.activities.deliveryPayment3rd.DeliveryPayment3rdActivity;
import com.project.WhiteCoat.activities.login.LoginActivity;
import com.project.WhiteCoat.activities.pre_consult.PreConsultActivity;
import com.project.WhiteCoat.activities.signup.SignupActivity;

public class Navigator {
	/**
	 * FLAG_ACTIVITY_NO_ANIMATION covers the launch, and overridePendingTransition(0, 0) straight
	 * after startActivity also suppresses the caller's side of the transition.
	 */
	public static void showAppIntroScreen(Activity activity) {
		Intent intent = new Intent(activity, AppIntroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Shorthand for the four-argument form with isFinishAffinity true.
	 */
	public static void showMainScreen(Activity activity, boolean isNewDeeplinkId, boolean isStartWithSignUp) {
		showMainScreen(activity, isNewDeeplinkId, isStartWithSignUp, true);
	}

	/**
	 * Both booleans reach MainActivity under EXTRA_NEW_DEEPLINK_ID and EXTRA_START_WITH_SIGN_UP.
	 * finishAffinity runs only after the launch, so with true the caller and the activities
	 * beneath it sharing its affinity close once MainActivity is started. With false the caller
	 * stays on the back stack.
	 */
	public static void showMainScreen(Activity activity, boolean isNewDeeplinkId, boolean isStartWithSignUp,
			boolean isFinishAffinity) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.putExtra("EXTRA_NEW_DEEPLINK_ID", isNewDeeplinkId);
		intent.putExtra("EXTRA_START_WITH_SIGN_UP", isStartWithSignUp);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
		if (isFinishAffinity)
			activity.finishAffinity();
	}

	public static void showLoginScreen(Activity activity) {
		Intent intent = new Intent(activity, LoginActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	public static void showSignupScreen(Activity activity, String redirectScreen) {
		activity.startActivity(SignupActivity.getCallingIntent(activity, redirectScreen));
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Finishes the activity and then starts, through context, the same Intent it was launched with
	 * (activity.getIntent()), so the restarted screen receives its original extras again.
	 */
	public static void restartMainActivity(Activity activity, Context context) {
		Intent intent = new Intent(activity, MainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
		activity.finish();
		context.startActivity(activity.getIntent());
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * The result returns under request code 516. profileType is always 2 here, while the other
	 * arguments pass straight into SelectProfileActivity's extras.
	 */
	public static void showSelectProfileScreen(Activity activity, boolean isBlueUi, boolean isRemovingProfiles,
			boolean startWithAddNewProfile, String childId, int consultType) {
		activity.startActivityForResult(SelectProfileActivity.getCallingIntent(activity, isBlueUi, isRemovingProfiles,
				startWithAddNewProfile, childId, consultType, 2),
				516);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Both overloads send the profile as JSON under EXTRA_PROFILE and share request code 998, so
	 * onActivityResult cannot tell them apart by code. This one omits INVALID_PHOTO, leaving the
	 * receiver's default.
	 */
	public static void showVerifyIdentificationScreen(Activity activity, ProfileInfo2 currentProfile,
			boolean checkLocalAddress) {
		Intent intent = new Intent(activity, VerifyIdentificationActivity.class);
		intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(currentProfile));
		intent.putExtra("CHECK_LOCAL_ADDRESS", checkLocalAddress);
		activity.startActivityForResult(intent, 998);
		activity.overridePendingTransition(0, 0);
	}

	public static void showVerifyIdentificationScreen(Activity activity, ProfileInfo2 currentProfile,
			boolean isInvalidPhoto, boolean checkLocalAddress) {
		Intent intent = new Intent(activity, VerifyIdentificationActivity.class);
		intent.putExtra("EXTRA_PROFILE", WCApp.GSON.toJson(currentProfile));
		intent.putExtra("INVALID_PHOTO", isInvalidPhoto);
		intent.putExtra("CHECK_LOCAL_ADDRESS", checkLocalAddress);
		activity.startActivityForResult(intent, 998);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Opens the list in SHOW_FAMILY_MEMBER mode with the flag true and expects no result. The
	 * overload below passes the caller's pickWho with false and waits under request code 999.
	 */
	public static void showFamilyMembersScreen(Activity activity) {
		activity.startActivity(FamilyMembersActivity.getCallingIntent(activity,
				FamilyMembersActivity.SHOW_FAMILY_MEMBER, true));
		activity.overridePendingTransition(0, 0);
	}

	public static void showFamilyMembersScreen(Activity activity, int pickWho) {
		activity.startActivityForResult(FamilyMembersActivity.getCallingIntent(activity, pickWho, false),
				999);
		activity.overridePendingTransition(0, 0);
	}

	public static void showShareChildScreen(Activity activity, String childId) {
		Intent intent = new Intent(activity, ShareChildActivity.class);
		intent.putExtra("EXTRA_CHILD_ID", childId);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * notificationInfo goes into the Intent as an object rather than a JSON string, unlike the
	 * reminder, prescription and address screens.
	 */
	public static void showLabResultsScreen(Activity activity, NotificationInfo notificationInfo) {
		Intent intent = new Intent(activity, LabResultActivity.class);
		intent.putExtra("NOTIFICATION_INFO", notificationInfo);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);

	}

	public static void showMedicineReminderScreen(Activity activity) {
		Intent intent = new Intent(activity, MedicineReminderActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	public static void showAddMedicineReminderScreen(Activity activity) {
		Intent intent = new Intent(activity, AddMedicineReminderActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	public static void showMedicineReminderDetailsScreen(Activity activity, MedicineReminder medicineReminder) {
		Intent intent = new Intent(activity, MedicineReminderDetailsActivity.class);
		intent.putExtra("reminder", WCApp.GSON.toJson(medicineReminder));
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * reminderId and the JSON-encoded prescription use the lowercase keys reminder_id and
	 * prescription_info.
	 */
	public static void showSetMedicationReminderScreen(Activity activity, String reminderId,
			PrescriptionInfo prescriptionInfo) {
		Intent intent = new Intent(activity, SetMedicationReminderActivity.class);
		intent.putExtra("reminder_id", reminderId);
		intent.putExtra("prescription_info", WCApp.GSON.toJson(prescriptionInfo));
		activity.startActivity(intent);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Both delivery-payment overloads use request code 515, so the caller handles their results in
	 * one branch.
	 */
	public static void showDeliveryPayment(Activity activity, BookingInfo bookingInfo, String paymentInviteId,
			int callingFrom) {
		activity.startActivityForResult(
				DeliveryPayment3rdActivity.getCallingIntent(activity, bookingInfo, paymentInviteId, callingFrom),
				515);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * Builds the intent through a five-argument getCallingIntent from the booking itself: its id,
	 * its IndoSetPaymentResponse and a fixed 3. bookingInfo must be non-null because its getters
	 * run before the launch.
	 */
	public static void showDeliveryPayment(Activity activity, BookingInfo bookingInfo) {
		activity.startActivityForResult(
				DeliveryPayment3rdActivity.getCallingIntent(activity, bookingInfo, bookingInfo.getBookingId(),
						bookingInfo.getIndoSetPaymentResponse(), 3),
				515);
		activity.overridePendingTransition(0, 0);
	}

	/**
	 * The page slides up from the bottom while the caller stays still (no_animation).
	 */
	public static void showWebViewScreen(Activity activity, String title, String url) {
		Intent intent = new Intent(activity, WebActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("url", url);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_animation);
	}

	/**
	 * The result comes back under request code 5, with the same bottom slide-in as the web view.
	 */
	public static void showCountryPickerScreen(Activity activity) {
		Intent intent = new Intent(activity, CountryPickerActivity.class);
		activity.startActivityForResult(intent, 5);
		activity.overridePendingTransition(R.anim.slide_in_bottom, R.anim.no_animation);
	}

	/**
	 * The address travels as JSON under address_info, with the result under 520 and a
	 * right-to-left slide.
	 */
	public static void showAddAddressScreen(Activity activity, AddressInfo addressInfo) {
		Intent intent = new Intent(activity, AddAddressActivity.class);
		intent.putExtra("address_info", WCApp.GSON.toJson(addressInfo));
		activity.startActivityForResult(intent, 520);
		activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * The result returns under 1111. This method and the two below do not call
	 * overridePendingTransition, so the default transition plays.
	 */
	public static void showPreConsultScreen(Activity activity, int consultType, ProfileInfo2 profileInfo) {
		activity.startActivityForResult(PreConsultActivity.getCallingIntent(activity, consultType, profileInfo),
				1111);
	}

	/**
	 * requestCode only goes into the target's intent. The launch uses startActivity, so nothing
	 * returns to the caller's onActivityResult.
	 */
	public static void showAppointmentHistory(Activity activity,int requestCode) {
		activity.startActivity(AppointmentHistory.getCallingIntent(activity,requestCode));
	}

	public static void showCitiSubscription(Activity activity) {
		activity.startActivity(CitiSubscriptionActivity.getCallingIntent(activity));
	}
}
