/*
 * Shows the consult profiles a patient can book under, lets the user pick one, and hands the
 * choice to the hosting activity through PreConsultContact.SymptomListener, which also supplies
 * the logged-in profile, the consult type and the draft booking. Profiles are fetched with
 * NetworkService, cached in profiles, and passed through onProfileSetup into
 * ConsultProfileAdapter. A selection either sends a verification email or runs checkConsultProfile
 * and then prepareForBooking before onSelectConsultProfileSuccess moves on to the next page. All
 * Rx work goes into one CompositeSubscription that is cleared in onDestroyView, and both EventBus
 * reload events and the add-profile activity result trigger a fresh fetch.
 */
package com.project.WhiteCoat.Fragment.select_profile;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.project.WhiteCoat.Adapter.consult_profile.ConsultProfileAdapter;
import com.project.WhiteCoat.Adapter.decorator.SpacesItemDecoration;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.tooltip.ToolTip;
import com.project.WhiteCoat.CustomView.tooltip.ToolTipView;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Parser.ConsultProfileWrapper;
import com.project.WhiteCoat.Parser.DraftBookingInfo;
import com.project.WhiteCoat.Parser.response.consult_profile.ConsultProfile;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SelectProfileActivity;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.SharedManager;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.pre_consult.PreConsultContact;
import com.project.WhiteCoat.eventbus.event.ReloadProfileEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.network.model.NetworkException;
import com.project.WhiteCoat.network.model.NetworkResponse;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;
import com.project.WhiteCoat.tracking.TrackingUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class SelectProfile extends BaseFragmentNew {
  @BindView(R.id.select_profile_rvProfile)
  RecyclerView rvProfile;
  @BindView(R.id.select_profile_groupAddNewProfile)
  ConstraintLayout groupAddNewProfile;
  @BindView(R.id.select_profile_tvInstruction)
  TextView tvInstruction;

  /**
   * Captured in onCreate and used by later callbacks for strings, resources and dialogs.
   */
  private Context context;
  ConsultProfileAdapter adapter;
  /**
   * Null until the first successful fetch copies the server flag; it is set to false after a
   * tooltip is shown, so later fetches and page selections do not show it again.
   */
  private Boolean canShowTooltip;
  PreConsultContact.SymptomListener symptomListener;
  /**
   * The last fetched list; loadConsultProfiles reuses it when the view is rebuilt instead of
   * calling the server again.
   */
  List<ConsultProfile> profiles;
  ConsultProfile currentProfile; // use for pending update instruction after send email verify
  /**
   * Created once per fragment instance in onCreate and only ever cleared, never unsubscribed, so
   * it keeps accepting work across view recreation.
   */
  private CompositeSubscription subscription;

  public static SelectProfile newInstance() {
    return new SelectProfile();
  }

  @Override
  public void onAttach(final Context context) {
    // The host context must implement SymptomListener; any other host fails here with a
    // ClassCastException.
    this.symptomListener = (PreConsultContact.SymptomListener) context;
    super.onAttach(context);
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = getContext();
    subscription = new CompositeSubscription();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onReloadProfile(final ReloadProfileEvent event) {
    // Delivered on the main thread, and only while the view exists, because registration happens
    // in onViewCreated and unregistration in onDestroyView.
    onGetProfileFromServer();
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    EventBus.getDefault().register(this);
    initData();
  }

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_select_profile;
  }

  @Override
  public void onResume() {
    super.onResume();
    // Runs on every resume, so the child tooltip check and the deeplink dialog are re-evaluated
    // each time the fragment returns to the foreground.
    onPageSelected();
    setToolbarTitle(context.getString(R.string.text_profile));
    setButtonRightDrawable(R.drawable.icon_close);
    checkDeeplinkInactive();
  }

  private void checkDeeplinkInactive() {
    // The flag is reset before the dialog is built, so the invalid-benefit dialog appears once per
    // time the flag is set, even if the fragment resumes again.
    if (SharePreferenceData.getBolean("deeplink_inactive", false)) {
      SharePreferenceData.putBoleann("deeplink_inactive", false);
      DialogOK2.DialogBuilder dialogBuilder = new DialogOK2.DialogBuilder(getContext());
      dialogBuilder.setTitle(getString(R.string.invalid_benefit));
      dialogBuilder.setContent(getString(R.string.this_benefit_is_no_longer_valid));
      dialogBuilder.show();
    }
  }

  private void initData() {
    getSelectConsultProfileView();
  }

  private void getSelectConsultProfileView() {
    final ProfileInfo2 profile = symptomListener.getProfile();
    // Parent accounts and child accounts get different instruction text.
    tvInstruction.setText(profile.isParent() ? R.string.select_profile_instruction :
        R.string.select_profile_child_instruction);
    adapter = new ConsultProfileAdapter(true, false, getParentFragmentManager());
    adapter.setListener(new ConsultProfileAdapter.OnSelectConsultProfileListener() {
      @Override
      public void onSelectConsultProfile(final ConsultProfile consultProfile) {
        // Remembered so that updateProfileDescription can later change this same item after its
        // verification email is sent.
        currentProfile = consultProfile;
        // A profile with type id 2 that is still awaiting email verification cannot be selected;
        // tapping it only requests a new verification email, which sends the child id for child
        // accounts and an empty id otherwise.
        if (consultProfile.profileTypeId == 2 && consultProfile.status == ConsultProfile.ConsultProfileStatus.PENDING_EMAIL_VERIFICATION) {
          final String childId = profile.isChild() ? profile.getId() : "";
          // Loading is shown on subscribe and hidden on completion, error or unsubscribe, so
          // clearing the subscription in onDestroyView also removes the spinner.
          subscription.add(NetworkService.sendMailVerifyingConsultProfile(consultProfile.id, childId)
              .doOnSubscribe(() -> toggleLoading(true))
              .doOnTerminate(() -> toggleLoading(false))
              .doOnUnsubscribe(() -> toggleLoading(false))
              .subscribe(new SubscriberImpl<Boolean>() {
                @Override
                public void onNext(final Boolean response) {
                  // Show dialog success
                  new DialogOK(context, context.getString(R.string.email_sent),
                      context.getString(R.string.verify_email_message)).show();
                }
              }));
        } else {
          // Event 010 records the selected profile and its type before any server check.
          TrackingService.logAnalytics("010",
              new EventProperty()
                  .put("Patient ID", profile.getCode())
                  .put("Patient ID (Child)", profile.getChildId())
                  .put("Account Type",
                      profile.isParent() ? "Self" : "Child")
                  .put("Profile Type",
                      TrackingUtils.getProfileTypeValue(consultProfile.profileTypeId))
                  .put("Profile Selected", true));
          // Loading is toggled by hand here because the chain below spans two requests; onNext and
          // onError each hide it again.
          toggleLoading(true);
          // checkConsultProfile decides whether the profile may be used. Only when it emits true
          // is prepareForBooking called, and its response is stored as the draft only for
          // errorCode 0, while the mapped value is true either way, so the selection still
          // proceeds; a false check skips the booking call and emits false.
          subscription.add(checkConsultProfile(consultProfile).flatMap(success -> {
            if (success) {
              return NetworkService.prepareForBooking(context, profile.getChildId(),
                  symptomListener.getConsultType()).map(response -> {
                    if (response.errorCode == 0) {
                      symptomListener.updateDraftBookingInfo(response.data);
                    }
                    return true;
                  });
            }
            return Observable.just(false);
          }).subscribe(new SubscriberImpl<Boolean>() {
            @Override
            public void onNext(final Boolean success) {
              toggleLoading(false);
              if (Boolean.TRUE.equals(success)) {
                onSelectConsultProfileSuccess(consultProfile);
              } else {
                // A rejected profile is greyed out in the list rather than removed.
                consultProfile.disabled = true;
                adapter.notifyDataSetChanged();
              }
            }

            @Override
            public void onError(final Throwable e) {
              super.onError(e);
              toggleLoading(false);
              if (e instanceof NetworkException) {
                NetworkException exception = (NetworkException) e;
                // Error code 437 asks the user to confirm, and choosing proceed calls
                // onPrepareBooking, which skips the profile check and goes straight to
                // prepareForBooking; other errors get only the base SubscriberImpl handling.
                if (exception.errorCode == 437) {
                  DialogOKCancel2.DialogBuilder dialogOKCancelDialogBuilder =
                      new DialogOKCancel2.DialogBuilder(getActivity());
                  dialogOKCancelDialogBuilder
                      .setTitle(context.getString(R.string.benefits_utitlised_title));
                  dialogOKCancelDialogBuilder.setRightButton(context.getString(R.string.text_proceed));
                  dialogOKCancelDialogBuilder.setLeftButton(context.getString(R.string.cancel));
                  dialogOKCancelDialogBuilder.setContent(exception.getMessage());
                  dialogOKCancelDialogBuilder
                      .setDialogListener(new DialogOKCancel2.OnDialogListener() {
                        @Override
                        public void onRightClick() {
                          onPrepareBooking(consultProfile);
                        }
                      });
                  dialogOKCancelDialogBuilder.show();
                }
              }
            }
          }));
        }
      }
    });
    rvProfile.setAdapter(adapter);
    // Item spacing comes from the vertical_margin dimension, truncated to whole pixels by the int
    // cast.
    final int spacing = (int) context.getResources().getDimension(R.dimen.vertical_margin);
    if (rvProfile.getItemDecorationCount() > 0) {
      for (int i = 0; i < rvProfile.getItemDecorationCount(); i++) {
        rvProfile.removeItemDecorationAt(i);
      }
    }
    rvProfile.addItemDecoration(new SpacesItemDecoration(spacing, true));
    final ProfileInfo2 profile1 = symptomListener.getProfile();
    // The add-profile screen is started with request code 516, which onActivityResult matches so
    // that it can reload the profiles when the screen returns RESULT_OK.
    groupAddNewProfile.setOnClickListener(view -> {
      startActivityForResult(
          SelectProfileActivity.getCallingIntent(getContext(), true, false, true,
              profile1.getChildId(), symptomListener.getConsultType(), 0), 516);
      // Passing 0 for both animations switches off the activity transition.
      getActivity().overridePendingTransition(0, 0);
    });
    loadConsultProfiles();
  }

  private void onPrepareBooking(ConsultProfile consultProfile) {
    ProfileInfo2 profile1 = symptomListener.getProfile();
    subscription.add(NetworkService.prepareForBooking(context, profile1.getChildId(),
        symptomListener.getConsultType())
        .doOnSubscribe(() -> toggleLoading(true))
        .doOnTerminate(() -> toggleLoading(false))
        .doOnUnsubscribe(() -> toggleLoading(false))
        .subscribe(
            new SubscriberImpl<NetworkResponse<DraftBookingInfo>>() {
              @Override
              public void onNext(final NetworkResponse<DraftBookingInfo> response) {
                // Unlike the main selection path, the profile is selected here only when booking
                // preparation returns errorCode 0; otherwise nothing further happens.
                if (response != null && response.errorCode == 0) {
                  symptomListener.updateDraftBookingInfo(response.data);
                  onSelectConsultProfileSuccess(consultProfile);
                }
              }
            }));
  }

  private Observable<Boolean> checkConsultProfile(final ConsultProfile consultProfile) {
    // A profile without an id skips the server check and counts as valid.
    if (TextUtils.isEmpty(consultProfile.id)) {
      return Observable.just(true);
    }
    final ProfileInfo2 profile = symptomListener.getProfile();
    // Otherwise the server decides, given the profile id and type, the account's child id and the
    // profile's active code.
    return NetworkService.checkConsultProfile(consultProfile.id, consultProfile.profileTypeId,
        profile.getChildId(), consultProfile.getActiveCode());
  }

  public void loadConsultProfiles() {
    // Cached profiles are reused when present; an empty or missing list falls back to a server
    // fetch.
    if (Utility.isNotEmpty(profiles)) {
      onProfileSetup(profiles);
    } else {
      onGetProfileFromServer();
    }
  }

  public void onGetProfileFromServer() {
    final ProfileInfo2 profile = symptomListener.getProfile();
    subscription.add(NetworkService.getConsultProfile(context, profile.getChildId(),
        symptomListener.getConsultType(), 0)
        .doOnSubscribe(() -> toggleLoading(true))
        .doOnTerminate(() -> toggleLoading(false))
        .doOnUnsubscribe(() -> toggleLoading(false))
        .subscribe(
            new SubscriberImpl<ConsultProfileWrapper>() {
              @Override
              public void onNext(final ConsultProfileWrapper response) {
                if (response != null) {
                  // Only the first response sets the tooltip flag; later reloads keep the current
                  // value, so a tooltip that has already been shown stays dismissed.
                  if (canShowTooltip == null)
                    canShowTooltip = response.canShowTooltip;
                  profiles = response.profiles;
                  onProfileSetup(response.profiles);
                  // Parent accounts see the tooltip right after the first list loads; child
                  // accounts get it from onPageSelected instead.
                  if (canShowTooltip == Boolean.TRUE && profile.isParent()) {
                    showTooltip();
                    canShowTooltip = false;
                  }
                }
              }

              @Override
              public void onError(final Throwable e) {
                super.onError(e);
              }
            }));
  }

  private void onProfileSetup(final List<ConsultProfile> consultProfiles) {
    final String profileIdSelected =
        SharedManager.getInstance().getString("preselected_consult_profile");
    final String activeCodeSelected =
        SharedManager.getInstance().getString("consult_profile_active_code", "");
    // A preselected profile id stored in SharedManager chooses the item to expand; both stored
    // keys are emptied together so that the preselection applies to this setup only.
    if (profileIdSelected != null) {
      SharedManager.getInstance().putString("preselected_consult_profile", "");
      SharedManager.getInstance().putString("consult_profile_active_code", "");
      int pos = -1;
      // The first profile with a matching id wins, and when an active code was stored it must
      // match as well. For example, with profiles [A with code X, A with code Y] and a stored id A
      // with code Y, pos becomes 1; with no stored code it becomes 0; with no match pos stays -1
      // and nothing expands.
      for (int i = 0; i < consultProfiles.size(); i++) {
        ConsultProfile profile = consultProfiles.get(i);
        if (profile.id != null && profile.id.equals(profileIdSelected)) {
          if (Utility.isNotEmpty(activeCodeSelected)) {
            if (activeCodeSelected.equals(profile.getActiveCode())) {
              pos = i;
              break;
            }
          } else {
            pos = i;
            break;
          }
        }
      }
      if (pos != -1) {
        adapter.setExpandedPosition(pos);
      }
    }
    // The list is copied into a List<Object> for the adapter, so structural changes to the
    // adapter's data do not alter the cached profiles list.
    final List<Object> newProfiles = new ArrayList<>(consultProfiles);
    adapter.setData(newProfiles);
    adapter.notifyDataSetChanged();
  }

  private void showTooltip() {
    // The stored show_tool_tip preference allows the tooltip only while it is true, whatever
    // canShowTooltip says; it is written false before the tooltip is built.
    if (SharedManager.getInstance().getBoolean("show_tool_tip", true)) {
      SharedManager.getInstance().putBoolean("show_tool_tip", false);
      final Resources resources = context.getResources();
      final int padding = (int) resources.getDimension(R.dimen.padding_xsmall);
      final ProfileInfo2 profile = symptomListener.getProfile();
      final ToolTip toolTip =
          new ToolTip.Builder()
              .withText(profile.isParent() ? R.string.tooltip_add_new_profile :
                  R.string.tooltip_add_new_profile_child)
              .withCornerRadius(resources.getDimension(R.dimen.padding_tiny))
              .withTypefaceStyle(R.style.TextAppearance_Regular)
              .withTextColor(resources.getColor(R.color.white))
              .withBackgroundColor(resources.getColor(R.color.blue))
              .htmlText(true)
              .withTextGravity(Gravity.CENTER)
              .withPadding(padding, padding, padding, padding)
              .setMaxWidth(resources.getDimension(R.dimen.dp_200))
              .build();
      // The tooltip is anchored above the add-new-profile group.
      final ToolTipView tooltipView =
          new ToolTipView.Builder(context)
              .withAnchor(groupAddNewProfile)
              .withToolTip(toolTip)
              .withGravity(Gravity.TOP)
              .build();
      tooltipView.show();
    }
  }

  private void onSelectConsultProfileSuccess(final ConsultProfile consultProfile) {
    // The listener receives the chosen profile before the next page is opened.
    symptomListener.setConsultProfile(consultProfile);

    final ProfileInfo2 profile = symptomListener.getProfile();
    final DraftBookingInfo draftBookingInfo = symptomListener.getDraftBookingInfo();
    // Event 011 is logged only when a draft booking exists, because it needs that booking's code.
    if (draftBookingInfo != null) {
      TrackingService.logAnalytics("011",
          new EventProperty()
              .put("Account Type", profile.isParent() ? "Self" : "Child")
              .put("Platform Type", "Online")
              .put("Consultation ID", draftBookingInfo.bookingCode)
              .put("Patient ID (Child)", profile.getChildId())
              .merge(TrackingUtils.getTrackingDataFromConsultProfile(consultProfile)));
    }
    symptomListener.onGoNextPage();
  }

  public void onPageSelected() {
    // Child accounts see the tooltip only after Utility.delayExecute(500) emits, and only while
    // canShowTooltip is still true; the pending delay goes into subscription, so destroying the
    // view cancels it.
    if (canShowTooltip == Boolean.TRUE && symptomListener.getProfile().isChild()) {
      subscription.add(Utility.delayExecute(500).subscribe(new SubscriberImpl<Long>() {
        @Override
        public void onNext(final Long aLong) {
          showTooltip();
          canShowTooltip = false;
        }
      }));
    }
  }

  @Override
  public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Matches the 516 request from the add-profile click; a cancelled result or any other request
    // leaves the list as it is.
    if (resultCode == Activity.RESULT_OK && 516 == requestCode) {
      onGetProfileFromServer();
    }
  }

  @Override
  public void onDestroyView() {
    // Clearing the CompositeSubscription cancels pending work but keeps it usable when the view
    // is created again.
    if (!subscription.isUnsubscribed()) {
      subscription.clear();
    }
    super.onDestroyView();
    // Unregistering here pairs with the registration in onViewCreated, so a recreated view can
    // register again without a duplicate.
    EventBus.getDefault().unregister(this);
  }

  public void updateProfileDescription(final String instruction) {
    // Requires an earlier selection, because currentProfile stays null until a profile is tapped;
    // the item is marked disabled and handed to adapter.updateItem.
    currentProfile.instruction = instruction;
    currentProfile.disabled = true;
    adapter.updateItem(currentProfile);
  }
}
