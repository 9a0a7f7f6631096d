/*
 * Runs the booking home screen. It binds an appointment tab and a greeting label, asks a
 * BookingPresenter for the latest appointment on each resume, and reacts to presenter callbacks
 * and EventBus events. Choosing an account for a consult goes through onSelected, which for a
 * child checks the identification photo and any active booking before calling prepareForBooking.
 * prepareForBooking checks any stored deeplink session against the server, fetches the user
 * profile, logs an analytics event and opens the pre-consult screen. The presenter is created in
 * onCreateView and initialised in onViewCreated, and the EventBus registration made there is
 * undone in onDestroyView.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.CustomView.AppointmentTab;
import com.project.WhiteCoat.DeeplinkSessionExpiredException;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Dialog.DialogSelectAccount;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button2;
import com.project.WhiteCoat.Fragment.BaseFragment;
import com.project.WhiteCoat.Fragment.PersonalInformationFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.BookingInfo;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.DeeplinkInfo;
import com.project.WhiteCoat.Parser.response.activeBooking.ActiveBookingServer;
import com.project.WhiteCoat.Parser.response.appointment.AppointmentInfo;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.AppointmentHistory;
import com.project.WhiteCoat.eventbus.IdentificationVerifiedEvent;
import com.project.WhiteCoat.eventbus.NewChildEvent;
import com.project.WhiteCoat.eventbus.ProfileBookingEvent;
import com.project.WhiteCoat.eventbus.ProfileUpdateEvent;
import com.project.WhiteCoat.eventbus.SelectAccountEvent;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

/**
 * Acts as both the select-account dialog listener and the presenter's view; subclasses can swap
 * the layout through getLayout and fill in the two consult hooks at the end.
 */
public class BookingFragment extends BaseFragment implements DialogSelectAccount.OnSelectAccountListener, BookingContact.View {

    @BindView(R.id.at_appointment)
    AppointmentTab appointmentTab;

    /**
     * Consult type handed to the select-account dialog built in profileUpdateEvent; a value of 3
     * makes that dialog list only the current profile's children.
     */
    protected int tempConsultType;
    /**
     * Kept so newChildEvent can refresh the open dialog; stays null until profileUpdateEvent has
     * built one.
     */
    protected DialogSelectAccount dialogSelectAccount;

    @BindView(R.id.tv_account_name)
    TextView tvAccountName;

    LocationManager locationManager;

    protected BookingPresenter mPresenter;

    /**
     * Taken from the "LAYER_NAME" argument in DataFromPreviousPage; stays null when the fragment
     * has no arguments.
     */
    private String layerId;

    private int patientType = 0;

    /**
     * Host activity captured in onCreateView; prepareForBooking uses it for deeplink preference
     * reads and writes and for its expiry dialog.
     */
    private Context context;

    /**
     * Presenter callback for getLastestAppoinrtment: a non-null appointment is drawn into the tab,
     * and null hides the tab.
     */
    @Override
    public void onGetLatestAppointment(AppointmentInfo mAppoinemtnt) {

        if (mAppoinemtnt != null) {
            appointmentTab.onShowAppointment(getContext(), mAppoinemtnt);
        } else {
            appointmentTab.onHideAppointment();
        }
    }

    @Override
    public void onShowMarketingBanner(PushNotification push) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {

        // Built before the view exists so that onViewCreated, onResume and the event handlers can
        // all use it.
        mPresenter = new BookingPresenter(getContext(), this);

        context = getActivity();

        setFragmentActivity(getActivity());

        locationManager = new LocationManager(getActivity());

        View view = inflater.inflate(getLayout(), null);

        // Fills appointmentTab and tvAccountName through the generated binding, which throws if
        // the layout lacks either view.
        ButterKnife.bind(this, view);

        DataFromPreviousPage();

        // Clears the just-created flag once it reads "1"; this relies on getResultData returning a
        // non-null string.
        if (SharePreferenceData.getResultData(context, "ACCOUNT_JUST_CREATED").equals("1"))
            SharePreferenceData.putResultData(context, "ACCOUNT_JUST_CREATED", "");

        // One-shot restart request: the flag is cleared before restarting, so the next creation of
        // this fragment does not restart again.
        if (SharePreferenceData.getBolean("request_restart_activity", false)) {
            SharePreferenceData.putBoleann("request_restart_activity", false);
            Navigator.restartMainActivity(getActivity(), getContext());
        }

        return view;
    }


    /**
     * Presenter callback that shows a single-button dialog with the given title and message.
     */
    @Override
    public void onShowDialogOK(String title, String message) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
        builder.setTitle(title);
        builder.setContent(message);
        builder.show();
    }

    /**
     * Compares the device's current country with the profile's country. On a mismatch it offers to
     * update the profile; on a match, a denied location, or when the user keeps the old setting,
     * it calls listener.onStart so booking carries on.
     */
    protected void onDectectCountryByLocation(OnCheckCountryListener listener) {
        LocationManager.getInstance(getActivity()).getCurrentLocation(new LocationManager.OnLocationListener() {
            @Override
            public void onPlaceDetail(PlaceModel placeModel) {
                // A null country, meaning the detected code maps to no known country, counts as a
                // match and falls through to listener.onStart.
                Country country = Utility.getCountryByCode(getContext(), placeModel.getCountryCode());
                if (country != null && country.id != MasterDataUtils.getInstance().getProfileInfo().getCountryId()) {
                    DialogVeritcal2Button2.DialogBuilder builder = new DialogVeritcal2Button2.DialogBuilder(getActivity());
                    builder.setTitle(getString(R.string.new_location_detected));
                    builder.setContent(getString(R.string.we_noticed_that_you_are_currently_, country.name));
                    builder.setTopButton(getString(R.string.update_my_personal_information));
                    builder.setBottomButton(getString(R.string.keep_my_previous_country_setting));
                    builder.setDialogListener(new DialogVeritcal2Button2.OnDialogListener() {
                        @Override
                        public void onTopClick() {

                            String languageCode = MasterDataUtils.getInstance().getProfileInfo().getLanguageCode();
                            // Any country id other than 106 forces the language to "en", while for
                            // 106 the profile's current language is kept; for example, country.id
                            // 12 sends (12, "en").
                            if (country.id != 106) {
                                languageCode = "en";
                            }
                            // listener.onStart is not called on this path; the presenter's update
                            // reports back through onProfileUpdate.
                            mPresenter.onUpdateProfileWithLanguage(country.id, languageCode);
                        }

                        @Override
                        public void onBottomClick() {
                            listener.onStart();
                        }

                    });
                    builder.show();
                } else listener.onStart();
            }

            @Override
            public void onDenied() {
                listener.onStart();
            }
        });
    }

    /**
     * Stores the new profile before anything else so the restarted or reloaded screen reads it.
     * When setApplicationLocale returns true the main activity is restarted; otherwise only the
     * booking layer is reloaded.
     */
    @Override
    public void onProfileUpdate(ProfileInfo2 profileInfo) {
        MasterDataUtils.getInstance().setProfileInfo(profileInfo);
        if (Utility.setApplicationLocale(getContext(), profileInfo.getLanguageCode())) {
            Navigator.restartMainActivity(getActivity(), getContext());
        } else {
            ((MainActivity) getActivity()).onLoadBookingFragment("LAYER_BOOKING");
        }
    }

    /**
     * Continuation called once the country check lets booking go ahead.
     */
    interface OnCheckCountryListener {
        void onStart();
    }

    /**
     * Wires the appointment tab. Starting a consult first calls startAppointment and only after it
     * emits fetches the booking detail for the same id, so navigation always sees the booking as
     * it is after the start.
     */
    public void onEventSetup() {

        appointmentTab.setListener(new AppointmentTab.OnAppointmentListener() {
            @Override
            public void onStartConsult() {
                NetworkService.startAppointment(appointmentTab.getBookingId())
                        .flatMap(appointmentStart -> NetworkService.getBookingDetail(appointmentTab.getBookingId()))
                        .subscribe(new SubscriberImpl<BookingInfo>() {
                            @Override
                            public void onNext(BookingInfo bookingInfo) {
                                // The host may have changed or gone by the time the response
                                // arrives, so navigation only happens inside MainActivity.
                                if (getActivity() instanceof MainActivity) {
                                    ((MainActivity) getActivity()).navigateBookingStatus(bookingInfo);
                                }
                                super.onNext(bookingInfo);
                            }
                        });
            }

            @Override
            public void onShowMoreInfo() {
                // Opens the appointment history with 0 as its second argument.
                startActivity(AppointmentHistory.getCallingIntent(getContext(), 0));
            }
        });
    }

    /**
     * Subclasses may override this to inflate another layout, but it must still contain
     * at_appointment and tv_account_name, because binding requires both.
     */
    protected int getLayout(){
        return R.layout.booking;
    }

    /**
     * Copies the "LAYER_NAME" argument into layerId; without arguments, layerId keeps its previous
     * value.
     */
    public void DataFromPreviousPage() {

        if (getArguments() != null) {
            layerId = (String) getArguments().get("LAYER_NAME");
        }
    }

    /**
     * Returns false and opens identification verification when the ID number is empty or no
     * identification photos are selected; callers should stop booking when it returns false.
     */
    protected boolean checkProfileValid(){
        ProfileInfo2 profile = MasterDataUtils.getInstance().getProfileInfo();
        if (TextUtils.isEmpty(profile.getNricFin()) || profile.isSelectedIdentificationPhotosEmpty()) {
            Navigator.showVerifyIdentificationScreen(getActivity(), profile, true);
            return false;
        }
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Refreshes the appointment tab on every resume; the result comes back through
        // onGetLatestAppointment.
        mPresenter.getLastestAppoinrtment();


        this.setMenuVisibility(true, 0, "WhiteCoat", 4);
        setTabVisibility(true);
        setTab(1);

        getUnreadNotiNumber();

        checkPhoneNumberValid();

        // A non-zero "show_select_account" value is a pending consult type. It is reset to 0
        // before use, so the request fires only once.
        int showDialog = SharePreferenceData.getInt("show_select_account");

        if (showDialog != 0) {
            SharePreferenceData.putInt(getContext(), "show_select_account", 0);
            onSelectAccountConsult(showDialog, () -> onOpenSelectAccount(showDialog));
        }

    }



    /**
     * Runs on every resume. When the profile has no phone, it shows a notice whose confirmation
     * pushes PersonalInformationFragment with the current profile under "PROFILE".
     */
    private void checkPhoneNumberValid() {
        ProfileInfo2 profile = MasterDataUtils.getInstance().getProfileInfo();
        if (Utility.isEmpty(profile.getPhone()))
        {
            DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getContext());
            builder.setTitle(getString(R.string.personal_info));
            builder.setContent(getString(R.string.please_fill_in_your_monbile_));
            builder.setDialogListener(() -> {
                Bundle myBundle = new Bundle();
                myBundle.putString("LAYER_NAME", "LAYER_PROFILE");
                myBundle.putSerializable("PROFILE", profile);
                BaseFragment f = new PersonalInformationFragment();
                f.setArguments(myBundle);
                String title = "LAYER_PROFILE" + " Personal Information";
                pushFragment("LAYER_PROFILE", f, title, 0, true, false);
            });
            builder.show();
        }
    }


    /**
     * Chains three steps: check the stored deeplink, fetch the user profile, then log and open the
     * pre-consult screen for the given profile and consult type. An expired deeplink ends the
     * chain with DeeplinkSessionExpiredException, so onNext never runs and no screen opens.
     */
    final void prepareForBooking(ProfileInfo2 profileInfo, int consultType)
    {
        DeeplinkInfo deeplinkInfo = SharePreferenceData.getDeeplinkInfo(context, "aia_deeplink_info");

        // RxJava 1 accepts a null item here, so having no stored deeplink still leads into the
        // profile fetch.
        Observable.just(deeplinkInfo)
                .flatMap(deeplinkInfo2 -> {
                    if (deeplinkInfo2 != null) {
                        return NetworkService.getDeeplinkInformation(deeplinkInfo2)
                                .flatMap(deeplink -> {
                                    if (deeplink != null) {
                                        long currentSession = System.currentTimeMillis();

                                        long expired = currentSession - deeplinkInfo.startTime;

                                        // sessionTimeout is treated as minutes: 30 gives 30 * 1000
                                        // * 60 = 1,800,000 ms, so a deeplink started 1,800,001 ms
                                        // ago counts as expired.
                                        long sessionTimeout = deeplink.sessionTimeout * 1000 * 60;

                                        if (expired > sessionTimeout) {
                                            // The expired deeplink is removed before the dialog,
                                            // so the retry from the dialog reads no deeplink and
                                            // goes straight to the profile fetch.
                                            SharePreferenceData.setDeeplinkInfo(context, null, "aia_deeplink_info");
                                            // show the expiry dialog; confirming it retries the booking
                                            if (!TextUtils.isEmpty(deeplink.timeoutWarning)) {
                                                DialogOK dialogOK = new DialogOK(context, getString(R.string.session_expired), deeplink.timeoutWarning, true, false, view -> prepareForBooking(profileInfo, consultType));
                                                dialogOK.show();
                                                return Observable.error(new DeeplinkSessionExpiredException());
                                            } else {
                                                // Without warning text no dialog appears, and the
                                                // chain still ends in error.
                                                return Observable.error(new DeeplinkSessionExpiredException());
                                            }
                                        } else {
                                            // The session fields are copied from the stored info
                                            // before saving; keeping startTime means the timeout
                                            // is still measured from when the session first began.
                                            deeplink.partnerId = deeplinkInfo.partnerId;
                                            deeplink.identifier = deeplinkInfo.identifier;
                                            deeplink.startTime = deeplinkInfo.startTime;
                                            SharePreferenceData.setDeeplinkInfo(context, deeplink, "aia_deeplink_info");
                                        }
                                    } else {
                                        // A null server answer drops any stored deeplink and sets
                                        // "deeplink_inactive", but booking still continues with a
                                        // null response.
                                        if (SharePreferenceData.getDeeplinkInfo(context, "aia_deeplink_info") != null) {
                                            SharePreferenceData.putBoleann("deeplink_inactive", true);
                                            SharePreferenceData.setDeeplinkInfo(context, null, "aia_deeplink_info");
                                        }
                                    }
                                    return Observable.just(deeplink);
                                });
                    } else {
                        return Observable.just(null);
                    }
                })
                .flatMap(deeplinkResponse -> {
                    Bundle d = new Bundle();
                    d.putString("LAYER_NAME", layerId);
                    d.putInt("LAYER_PATIENT_TYPE", patientType);
                    return NetworkService.getUserProfile2();
                })
                .subscribe(new SubscriberImpl<ProfileInfo2>() {
                    @Override
                    public void onNext(ProfileInfo2 responseInfo) {
                        // Tracking and navigation both use the profile passed in. A parent is
                        // logged as "Self" with code "008"; a null or non-parent profile is logged
                        // as "Child" with "009".
                        EventProperty properties = EventProperty.extractFrom(TrackingUtils.getTrackingDataFromProfile(profileInfo), "Patient ID", "Profile Type");
                        String code;
                        if (profileInfo != null && profileInfo.isParent()) {
                            properties.put("Account Type", "Self");
                            code = "008";
                        } else {
                            properties.put("Account Type", "Child");
                            code = "009";
                        }
                        TrackingService.logAnalytics(code, properties);
                        Navigator.showPreConsultScreen(getActivity(), consultType, profileInfo);
                    }
                });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Registering delivers any pending sticky events at once, so the presenter is initialised
        // first, and the views are already bound from onCreateView.
        super.onViewCreated(view, savedInstanceState);
        mPresenter.onInit();
        EventBus.getDefault().register(this);
        onEventSetup();

        profileSetupUI();

    }

    @Override
    public void onDestroyView() {
        // Unregisters before disposing the presenter, so no event handler can reach it after
        // disposal.
        EventBus.getDefault().unregister(this);
        mPresenter.onDispose();
        super.onDestroyView();
    }

    /**
     * Sticky, so a verification finished on another screen is picked up on return. It is removed
     * at once so it starts booking only once, and booking is skipped while the current layer is
     * "LAYER_CONSULTING_IN_PROGRESS".
     */
    @Subscribe(sticky = true)
    public void onIdentificationVerifiedEvent(IdentificationVerifiedEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (getActivity() instanceof MainActivity) {
            String currentLayer = ((MainActivity) getActivity()).getmCurrentLayer();
            if (!currentLayer.equals("LAYER_CONSULTING_IN_PROGRESS")) {
                prepareForBooking(event.profileInfo, event.consultType);
            }
        }
    }

    /**
     * Refreshes the open select-account dialog after a child is added; does nothing if no dialog
     * has been built yet.
     */
    @Subscribe(sticky = true)
    public void newChildEvent(NewChildEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (dialogSelectAccount != null) {
            dialogSelectAccount.updateNewProfile();
        }
    }

    /**
     * Builds a new select-account dialog on each event and replaces the one held. The chosen
     * account comes back through onSelected.
     */
    @Subscribe(sticky = true)
    public void profileUpdateEvent(ProfileUpdateEvent event) {
        EventBus.getDefault().removeStickyEvent(event);

        dialogSelectAccount = new DialogSelectAccount(getContext(), getActivity(), getSupportFragmentManager(), this::onSelected, tempConsultType);
        if (tempConsultType == 3) {
            dialogSelectAccount.setProfileInfos(MasterDataUtils.getInstance().getProfileInfo().getChilds());
        }
        dialogSelectAccount.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateProfileUI(ProfileBookingEvent profileUpdateUIEvent) {
        profileSetupUI();
    }

    /**
     * Consumes the pending consult type the way onResume does. Type 2 first shows an emergency
     * prompt and continues only from its top button; other non-zero types go straight to
     * onSelectAccountConsult.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectAccount(SelectAccountEvent event) {
        int showDialog = SharePreferenceData.getInt("show_select_account");
        if (showDialog != 0) {
            SharePreferenceData.putInt(getContext(), "show_select_account", 0);

            if (showDialog == 2) {
                DialogVeritcal2Button2.DialogBuilder builder = new DialogVeritcal2Button2.DialogBuilder(getActivity());
                builder.setTitle(getString(R.string.emergency_prompt));
                builder.setContent(getString(R.string.if_this_is_an_emergency_));
                builder.setTopButton(getString(R.string.proceed_on_whitecoat));
                builder.setBottomButton(getString(R.string.cancel));
                builder.setDialogListener(new DialogVeritcal2Button2.OnDialogListener() {
                    @Override
                    public void onTopClick() {
                        onSelectAccountConsult(2, () -> onOpenSelectAccount(2));
                    }
                });
                builder.show();
            } else {
                onSelectAccountConsult(showDialog, () -> onOpenSelectAccount(showDialog));
            }
        }
    }

    /**
     * Fills the greeting through an HTML pattern with the profile's full name; leaves the label
     * untouched when no profile is loaded.
     */
    private void profileSetupUI() {
        ProfileInfo2 profile = MasterDataUtils.getInstance().getProfileInfo();
        if (profile != null) {
            tvAccountName.setText(Html.fromHtml(getString(R.string.home_hello_pattern, profile.getFullName())));
        }
    }

    /**
     * Handles the account chosen for a consult; a child needs a valid photo and no active booking.
     */
    @Override
    public void onSelected(ProfileInfo2 selectAccount, int consultType) {

        if (selectAccount.isChild()) {

            // The photo check answers through a callback; a child without a high-resolution
            // identification photo gets a notice and booking stops.
            selectAccount.checkPhotoHighResolutionChild(getContext(), is_have -> {

                if (!is_have) {
                    DialogOK2.DialogBuilder builder1 = new DialogOK2.DialogBuilder(getActivity());
                    builder1.setTitle(getString(R.string.sorry));
                    builder1.setContent(getString(R.string.your_child_identification_photo_is_,
                            selectAccount.getGender().toLowerCase().equals("male") ? "his" : "her"));
                    builder1.show();

                } else {
                    // Looks up an active booking by child id. With none, booking proceeds; a
                    // "consulting" status only shows an alert, and any other status offers to
                    // continue that booking through processBookingActive.
                    mPresenter.onGetActiveBooking(selectAccount.getChildId(), new BookingPresenter.OnGetDataFromServerListener() {
                        @Override
                        public void onGetActivateSuccess(ActiveBookingServer bookingActive) {
                            if (bookingActive != null) {
                                if (bookingActive.getStatus().toLowerCase().equals("consulting")) {
                                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(getActivity());
                                    builder.setContent(getString(R.string.is_currently_consulting_under_, selectAccount.getFullName(), bookingActive.getFullName()));
                                    builder.setTitle(getString(R.string.alert));
                                    builder.show();
                                } else {
                                    DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
                                    builder.setTitle(getString(R.string.alert));
                                    builder.setContent(getString(R.string.incomplete_payment_detected_, selectAccount.getFullName(), bookingActive.getFullName()));
                                    builder.setLeftButton(getString(R.string.cancel));
                                    builder.setRightButton(getString(R.string.text_proceed));
                                    builder.setDialogListener(new DialogOKCancel2.OnDialogListener() {
                                        @Override
                                        public void onRightClick() {
                                            if (getActivity() instanceof MainActivity) {
                                                ((MainActivity) getActivity()).processBookingActive(bookingActive);
                                            }
                                        }
                                    });
                                    builder.show();
                                }
                            } else {
                                prepareForBooking(selectAccount, consultType);
                            }
                        }

                    });
                }

            });

        } else {
            // Non-child accounts skip both the photo check and the active-booking check.
            prepareForBooking(selectAccount, consultType);
        }
    }

    /**
     * Empty here; subclasses fill in these hooks. onSelectAccountConsult receives the pending
     * consult type and a listener that opens the account chooser for it.
     */
    protected void onOpenSelectAccount(int consultType) { }


    protected void onSelectAccountConsult(int consultType, BookingSingFragment.OnStartConsultListener listener) {

    }
}
