/*
 * Runs the home booking screen with three consult entries: GP (type 1), paediatrician (type 3) and
 * psychologist (type 2), plus a marketing banner and a guide button. Each entry first runs the
 * inherited country detection. onSelectAccountConsult then warns about an existing appointment of
 * the same type, and checkDoctorAvailable refreshes the profile and asks the server about
 * availability. A true answer calls back into onOpenSelectAccount, which waits 200 ms, checks the
 * profile and photo, asks for a consult address if none is known, and shows DialogSelectAccount.
 * Guide display is driven by the stored int under show_guide_toolip3, which each guide response
 * resets to -1.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.BindView;

import com.project.WhiteCoat.CustomView.HomeItemView;
import com.project.WhiteCoat.Dialog.DialogOnBoardingGuide;
import com.project.WhiteCoat.Dialog.DialogSelectAccount;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button2;
import com.project.WhiteCoat.Fragment.message.notification.NewsMassageFragment;
import com.project.WhiteCoat.Fragment.preconsult_address.PreConsultAddressDialog;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.LocationAddress;
import com.project.WhiteCoat.Parser.response.guide.GuideResponse;
import com.project.WhiteCoat.Parser.response.guide.Guides;
import com.project.WhiteCoat.Parser.response.notification.PushNotification;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.SharedManager;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.GuideEvent;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class BookingSingFragment extends BookingFragment {
    @BindView(R.id.imv_marketing)
    ImageView imvMarketing;
    @BindView(R.id.home_gp)
    HomeItemView homeGP;
    @BindView(R.id.home_paediatrician)
    HomeItemView homePaediatrician;
    @BindView(R.id.home_psychologist)
    HomeItemView homePsyLogist;

    // Guide
    @BindView(R.id.rl_guide)
    RelativeLayout rlGuide;
    @BindView(R.id.imv_tooltip)
    AppCompatImageView imvTooltip;
    @BindView(R.id.imv_guide)
    AppCompatImageView imvGuide;

    /**
     * This Handler is tied to the creating thread's Looper and delays the start of
     * onOpenSelectAccount.
     */
    final Handler handler = new Handler();


    @Override
    public void onEventSetup() {
        super.onEventSetup();
        // For the GP entry, type 1 is used both for the availability check and for opening the
        // account dialog.
        homeGP.setOnClickListener(v -> {
            onDectectCountryByLocation(() -> {
                onSelectAccountConsult(1, () -> onOpenSelectAccount(1));
            });
        });
        homePaediatrician.setOnClickListener(v -> {
            onDectectCountryByLocation(() -> {
                onSelectAccountConsult(3, () -> onOpenSelectAccount(3));
            });
        });
        // The psychologist entry first shows an emergency prompt; only its top button continues,
        // with type 2.
        homePsyLogist.setOnClickListener(v -> {
            onDectectCountryByLocation(() -> {
                DialogVeritcal2Button2.DialogBuilder builder = new DialogVeritcal2Button2.DialogBuilder(getActivity());
                builder.setTitle(getString(R.string.emergency_prompt));
                builder.setContent(getString(R.string.if_this_is_an_emergency_));
                builder.setTopButton(getString(R.string.proceed_on_whitecoat));
                builder.setBottomButton(getString(R.string.cancel));
                builder.setDialogListener(new DialogVeritcal2Button2.OnDialogListener() {
                    @Override
                    public void onTopClick() {
                        onSelectAccountConsult(2, () -> {
                            onOpenSelectAccount(2);
                        });
                    }
                });
                builder.show();
            });
        });
        imvGuide.setOnClickListener(v -> {
            // The dialog shows the guides that the presenter's onGetProfileGuide last cached in
            // MasterDataUtils.
            DialogOnBoardingGuide dialog = DialogOnBoardingGuide.newInstance(MasterDataUtils.getInstance().getGuideResponse());
            dialog.show(getChildFragmentManager(), "123");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The clinic alert fires once: a stored appointment id triggers the documents check, then
        // the key is set to "" so later resumes skip it.
        String idAppointmentAlert = SharePreferenceData.getString("appointment_clinic_alert");
        if (Utility.isNotEmpty(idAppointmentAlert)) {
            mPresenter.onCheckClinicAppointment(idAppointmentAlert);
            SharePreferenceData.putString("appointment_clinic_alert", "");
        }
        // Every resume reruns the guide check with no event; the event's content is never read.
        onGuideHandle(null);
    }

    @Override
    public void onGetProfileGuideSuccess(GuideResponse response) {
        // Stops a guide response that arrives after the views were unbound, when imvTooltip is
        // null.
        if (isDetached() || imvTooltip == null)
            return;
        if (response != null && Utility.isNotEmpty(response.getGuides())) {
            rlGuide.setVisibility(View.VISIBLE);
            imvGuide.setVisibility(View.VISIBLE);
            // The tooltip appears only if some guide's profile type ids contain the stored id; for
            // example, a stored 2 matches a guide whose ids are [1, 2].
            int profileId = SharedManager.getInstance().getInt("show_guide_toolip3");
            boolean haveGuide = false;
            for (Guides item : response.getGuides()) {
                if (item.getProfileTypeId().contains(profileId)) {
                    haveGuide = true;
                    break;
                }
            }

            if (haveGuide) {
                imvTooltip.setVisibility(View.VISIBLE);
                // Hides the tooltip after 10 seconds, checking detachment and binding again
                // because the view may be gone by then.
                new Handler().postDelayed(() -> {
                    if (!isDetached() && imvTooltip != null)
                        imvTooltip.setVisibility(View.GONE);
                }, 10000);
            }
        } else {
            rlGuide.setVisibility(View.GONE);
        }
        // The key is reset to -1 whatever the response held, so onGuideHandle sends no more
        // requests until another id is stored.
        SharedManager.getInstance().putInt("show_guide_toolip3", -1);
    }

    /**
     * As a sticky subscriber it also receives the last posted GuideEvent when it registers; a
     * stored -1 skips the request.
     */
    @Subscribe(sticky = true)
    public void onGuideHandle(GuideEvent event) {
        int profileId = SharedManager.getInstance().getInt("show_guide_toolip3");
        if (profileId != -1) {
            mPresenter.onGetProfileGuide();
        }
    }

    @Override
    public void onShowMarketingBanner(PushNotification pushNotification) {
        super.onShowMarketingBanner(pushNotification);
        // The banner shows only with a non-empty photo URL. A tap either opens the news content or
        // goes straight to onOpenSelectAccount(1), skipping the appointment warning and the
        // availability check.
        if (pushNotification != null && Utility.isNotEmpty(pushNotification.getPhoto())) {
            imvMarketing.setVisibility(View.VISIBLE);
            Utility.loadImage(getContext(), pushNotification.getPhoto(), imvMarketing);
            imvMarketing.setOnClickListener(v -> {
                if (pushNotification.isShowContent()) {
                    pushFragment(NewsMassageFragment.newInstance(pushNotification), "LAYER_BOOKING_Notifications", 0, true, false);
                } else {
                    onOpenSelectAccount(1);
                }
            });
        } else {
            imvMarketing.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops the inherited appointmentTab's work on every pause, as in BookingIndoFragment.
        appointmentTab.disposed();
    }

    @Override
    protected void onSelectAccountConsult(int consultType, BookingSingFragment.OnStartConsultListener _onStartConsultListener) {
        // The existing-appointment warning appears only when the server form of this consult type
        // matches the stored appointment's type.
        if (appointmentTab.isHadAppointment() && Utility.convertToServerConsultType(consultType) == appointmentTab.getConsultType()) {
            DialogVeritcal2Button.DialogBuilder builder = new DialogVeritcal2Button.DialogBuilder(getActivity());
            builder.setTitle(getString(R.string.you_have_an_appointment))
                    .setContent(getString(R.string.you_have_an_appointment_with_, appointmentTab.getDoctorName(), appointmentTab.getTimeAppointment()))
                    .setTopButton(getString(R.string.process_with_new_consult))
                    .setBottomButton(getString(R.string.cancel));
            builder.setDialogListener(new DialogVeritcal2Button.OnDialogListener() {
                @Override
                public void onTopClick() {
                    checkDoctorAvailable(consultType, _onStartConsultListener);
                }
            });
            builder.show();
        } else {
            checkDoctorAvailable(consultType, _onStartConsultListener);
        }
    }

    private void checkDoctorAvailable(int consultType, BookingSingFragment.OnStartConsultListener onStartConsultListener) {
        // Types 3 and 2 use the specialist timeslot check, sending {"1"} for type 3 and {"2", "3"}
        // for type 2; every other type falls to the doctor-working check below.
        if (consultType == 3 || consultType == 2) {
            String[] values = consultType == 3 ? new String[]{"1"} : new String[]{"2", "3"};
            // Refreshes the cached profile before the specialist timeslot check; a null result
            // keeps the old cache. The shared holder releases it when the screen's view goes.
            RxDisposeManager.instance.add(NetworkService.getUserProfile2().flatMap(profileInfo2 -> {
                        if (profileInfo2 != null) {
                            MasterDataUtils.getInstance().setProfileInfo(profileInfo2);
                        }
                        return NetworkService.checkSpecialistHaveTimeslot(values);
                    }
            ).doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean available) {
                            // A false answer ends the flow without any message.
                            if (available) {
                                onStartConsultListener.onSelectAcocunt();
                            }
                        }
                    }));
        } else {
            RxDisposeManager.instance.add(NetworkService.getUserProfile2().flatMap(profileInfo2 -> {
                if (profileInfo2 != null) {
                    MasterDataUtils.getInstance().setProfileInfo(profileInfo2);
                }
                // The country is read after the possible cache update, so it comes from the fresh
                // profile whenever one arrived.
                int countryID = MasterDataUtils.getInstance().getProfileInfo().getCountryId();
                // Country 106 is sent unchanged and any other id is sent as 203; for example, 50
                // becomes 203.
                return NetworkService.checkDoctorWorking("", 0, 0, (countryID != 106 ? 203 : countryID), 1, null, 1, null, "");
            }).doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<Boolean>() {
                        @Override
                        public void onNext(Boolean available) {
                            if (available) {
                                onStartConsultListener.onSelectAcocunt();
                            }
                        }
                    }));
        }
    }

    @Override
    protected void onOpenSelectAccount(int consultType) {
        // tempConsultType is set only when the delayed task runs, 200 ms after the call.
        handler.postDelayed(() -> {
            tempConsultType = consultType;
            if (checkProfileValid()) {
                // The loading overlay covers the asynchronous photo check and is cleared in its
                // callback before either branch runs.
                EventBus.getDefault().post(new LoadingEvent(true));
                ProfileInfo2 profileInfo = MasterDataUtils.getInstance().getProfileInfo();
                profileInfo.checkPhotoHighResolution(getContext(), isHighResolution -> {
                    EventBus.getDefault().post(new LoadingEvent(false));
                    if (isHighResolution) {
                        // The address dialog opens only when both the cached location and the
                        // profile's consult address are null; onDone ignores the address it is
                        // given and just continues.
                        if (MasterDataUtils.getInstance().getLocationAddress() == null && profileInfo.getConsultAddress() == null) {
                            PreConsultAddressDialog dialog = PreConsultAddressDialog.newInstance(new PreConsultAddressDialog.OnPreConsultAddressListener() {
                                @Override
                                public void onDone(LocationAddress locationAddress) {
                                    onOpenDialogSelectAccount(consultType);
                                }
                            });
                            dialog.show(getSupportFragmentManager(), "123");
                        } else {
                            onOpenDialogSelectAccount(consultType);
                        }
                    } else {
                        // A photo that is not high resolution sends the user to identity
                        // verification instead of the account dialog.
                        Navigator.showVerifyIdentificationScreen(getActivity(), profileInfo, true, true);
                    }
                });
            }
        }, 200);
    }

    private void onOpenDialogSelectAccount(int consultType) {
        // Only one account dialog shows at a time, and none opens once the fragment has no
        // context.
        if (dialogSelectAccount == null || !dialogSelectAccount.isShowing()) {
            if (getContext() == null)
                return;
            dialogSelectAccount = new DialogSelectAccount(getContext(), getActivity(), getSupportFragmentManager(), this::onSelected, consultType);
            if (consultType == 3) {
                // For type 3, the account list is limited to the profile's children.
                dialogSelectAccount.setProfileInfos(MasterDataUtils.getInstance().getProfileInfo().getChilds());
            }
            dialogSelectAccount.show();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.booking_sing;
    }

    /**
     * Called only when the availability check returns true, to go on to account selection.
     */
    interface OnStartConsultListener {
        void onSelectAcocunt();
    }
}
