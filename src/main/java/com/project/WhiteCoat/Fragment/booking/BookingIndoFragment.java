/*
 * Runs the Indonesian booking screen, where the self and child consult groups both start one
 * consult flow with consult type 1. A tap first warns if appointmentTab already holds an
 * appointment of that type, then runs the inherited country detection, stores tempConsultType,
 * checks the profile and its photo, and finally refreshes the profile and asks the server whether
 * a doctor is available. Only a true answer opens DialogSelectAccount, with this fragment as its
 * listener.
 */
package com.project.WhiteCoat.Fragment.booking;

import android.widget.LinearLayout;

import butterknife.BindView;

import com.project.WhiteCoat.Dialog.DialogSelectAccount;
import com.project.WhiteCoat.Dialog.DialogVeritcal2Button;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.module.rx.RxDisposeManager;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;

public class BookingIndoFragment extends BookingFragment {
    @BindView(R.id.group_consult_self)
    LinearLayout selfConsult;
    @BindView(R.id.group_consult_child)
    LinearLayout childConsult;


    @Override
    public void onEventSetup() {
        super.onEventSetup();
        // Both groups call the same method, so nothing here tells a self consult from a child
        // consult; any difference has to come from the account picked in DialogSelectAccount.
        selfConsult.setOnClickListener(v -> {
            checkHasAppointmentIndo();
        });
        childConsult.setOnClickListener(v -> {
            checkHasAppointmentIndo();
        });
    }

    @Override
    public void onPause() {
        super.onPause();
        // appointmentTab comes from BookingFragment; its work is stopped on every pause.
        appointmentTab.disposed();
    }

    private void checkHasAppointmentIndo() {
        // The warning shows only when an appointment exists and its consult type equals the server
        // form of type 1; otherwise the consult starts at once.
        if (appointmentTab.isHadAppointment() && Utility.convertToServerConsultType(1) == appointmentTab.getConsultType()) {
            DialogVeritcal2Button.DialogBuilder builder = new DialogVeritcal2Button.DialogBuilder(getActivity());
            builder.setTitle(getString(R.string.you_have_an_appointment))
                    .setContent(getString(R.string.you_have_an_appointment_with_, appointmentTab.getDoctorName(), appointmentTab.getTimeAppointment()))
                    .setTopButton(getString(R.string.process_with_new_consult))
                    .setBottomButton(getString(R.string.cancel));
            // Only onTopClick is overridden, so only the top button goes on to onConsult.
            builder.setDialogListener(new DialogVeritcal2Button.OnDialogListener() {
                @Override
                public void onTopClick() {
                    onConsult();
                }
            });
            builder.show();
        } else {
            onConsult();
        }
    }

    private void onConsult() {
        // tempConsultType is set inside the country callback, so it changes only once detection
        // has called back.
        onDectectCountryByLocation(() -> {
            tempConsultType = 1;
            // The cached profile is checked as it stands; it is refreshed only later, in
            // onSelectAccountConsultIndo.
            onCheckIDOpenAccount(MasterDataUtils.getInstance().getProfileInfo());
        });
    }

    private void onCheckIDOpenAccount(ProfileInfo2 pf) {
        // When checkProfileValid returns false, the flow stops here.
        if (checkProfileValid()) {
            // The photo check reports back asynchronously: a high-resolution photo continues to
            // the availability check, and any other result opens the identity verification screen
            // for this profile.
            pf.checkPhotoHighResolution(getContext(), new ProfileInfo2.OnCheckResultPhotoListener() {
                @Override
                public void OnCheckResult(boolean isHighResolution) {
                    if (isHighResolution) {
                        onSelectAccountConsultIndo();
                    } else {
                        Navigator.showVerifyIdentificationScreen(getActivity(), pf, true, true);
                    }
                }
            });
        }
    }

    private void onSelectAccountConsultIndo() {
        // Refreshes the cached profile before asking about doctor availability, so later steps
        // read current data; a null profile keeps the old cache. The shared holder releases it
        // when the screen's view goes (the presenter's onDispose in onDestroyView).
        RxDisposeManager.instance.add(NetworkService.getUserProfile2().flatMap(profileInfo2 -> {
            if (profileInfo2 != null) {
                MasterDataUtils.getInstance().setProfileInfo(profileInfo2);
            }
            return NetworkService.checkIsDoctorAvailableForAppointment();
        }).doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<Boolean>() {
                    // The loading overlay turns on at subscription and off at both terminate and
                    // unsubscribe, so it clears whether the request finishes, fails or is
                    // disposed.
                    @Override
                    public void onNext(Boolean available) {
                        // A false answer shows nothing.
                        if (available) {
                            // This stops a second account dialog from opening over one that is
                            // already visible.
                            if (dialogSelectAccount != null && dialogSelectAccount.isShowing())
                                return;
                            dialogSelectAccount = new DialogSelectAccount(getContext(), getActivity(), getSupportFragmentManager(), BookingIndoFragment.this, 1);
                            dialogSelectAccount.show();
                        }
                    }
                }));
    }

    @Override
    public int getLayout() {
        return R.layout.booking_indo;
    }
}
