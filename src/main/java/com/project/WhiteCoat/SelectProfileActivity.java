/*
 * Lets the user pick or add a consultation profile inside one activity. Extras choose between a
 * profile-type fragment and a general profile list, and set the blue or red tint of the toolbar
 * icons. Back, home, the close button and fragment interaction id 1 all end in onCloseClick. That
 * either finishes straight away or first shows an instruction dialog whose button finishes the
 * activity.
 */
package com.project.WhiteCoat;

import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.Constant.Constants;
import com.project.WhiteCoat.CustomView.PrimaryText;
import com.project.WhiteCoat.Dialog.DialogOK;
import com.project.WhiteCoat.Fragment.SelectGeneralProfileFragment;
import com.project.WhiteCoat.Fragment.SelectProfileTypeFragment;

public class SelectProfileActivity extends BaseActivityNew implements InteractionListener {
  public final static String EXTRA_IS_BLUE_UI = "EXTRA_IS_BLUE_UI";
  public final static String EXTRA_IS_REMOVING_PROFILES = "EXTRA_IS_REMOVING_PROFILES";
  public final static String EXTRA_START_WITH_ADD_NEW_PROFILE = "EXTRA_START_WITH_ADD_NEW_PROFILE";
  public final static String EXTRA_CHILD_ID = "EXTRA_CHILD_ID";
  public final static String EXTRA_CONSULT_TYPE = "EXTRA_CONSULT_TYPE";
  public final static String EXTRA_PROFILE_TYPE = "EXTRA_PROFILE_TYPE";

  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.select_profile_btnClose)
  ImageView btnClose;
  @BindView(R.id.tv_title) public PrimaryText tvTitle;

  private boolean isBlueUI = true;
  private boolean isRemovingProfiles;
  private boolean startWithAddNewProfile = false;
  private String childId;
  private int consultType;
  private int profileType;

  /**
   * The keys written here are the ones receivedDataFromIntent reads back from its bundle.
   */
  public static Intent getCallingIntent(Context context, boolean isBlueUI, boolean isRemovingProfiles,
      boolean startWithAddNewProfile, String childId, int consultType, int profileType) {
    Intent intent = new Intent(context, SelectProfileActivity.class);
    intent.putExtra(EXTRA_IS_BLUE_UI, isBlueUI);
    intent.putExtra(EXTRA_IS_REMOVING_PROFILES, isRemovingProfiles);
    intent.putExtra(EXTRA_START_WITH_ADD_NEW_PROFILE, startWithAddNewProfile);
    intent.putExtra(EXTRA_CHILD_ID, childId);
    intent.putExtra(EXTRA_CONSULT_TYPE, consultType);
    intent.putExtra(EXTRA_PROFILE_TYPE, profileType);
    return intent;
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_select_profile);
    setupActionBar();
    // When startWithAddNewProfile is set, the profile-type fragment opens with its add flag true
    // and the stored consultType and profileType. Otherwise the general list gets the fixed values
    // 1 and 2 in their place.
    pushFragment(startWithAddNewProfile ? SelectProfileTypeFragment.newInstance(isBlueUI, true, childId,
        consultType, profileType) : SelectGeneralProfileFragment.newInstance(isBlueUI, isRemovingProfiles, childId,
        1, 2), Constants.TransitionType.NONE);
  }

  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    // Rebuilds the screen only when the new intent carries EXTRA_NEW_DEEPLINK_ID true, the same
    // key Navigator.showMainScreen writes. Other new intents leave state as it is.
    if (intent.getBooleanExtra("EXTRA_NEW_DEEPLINK_ID", false)) {
      recreate();
    }
  }

  /**
   * When a key is absent the fallbacks are: blue UI, start on add-new, not removing, no child,
   * consultType 1 and profileType 0. startWithAddNewProfile falls back to true, unlike its field
   * initializer.
   */
  @Override protected void receivedDataFromIntent(Intent intent, Bundle bundle) {
    isBlueUI = bundle.getBoolean(EXTRA_IS_BLUE_UI, true);
    startWithAddNewProfile = bundle.getBoolean(EXTRA_START_WITH_ADD_NEW_PROFILE, true);
    isRemovingProfiles = bundle.getBoolean(EXTRA_IS_REMOVING_PROFILES, false);
    childId = bundle.getString(EXTRA_CHILD_ID, null);
    consultType = bundle.getInt(EXTRA_CONSULT_TYPE, 1);
    profileType = bundle.getInt(EXTRA_PROFILE_TYPE, 0);
  }

  private void setupActionBar() {
    setSupportActionBar(toolbar);
  }

  /**
   * Tints the back arrow blue or red1 and picks the matching close icon. It then hides the close
   * button on every menu preparation, so the up arrow is the visible exit.
   */
  @Override public boolean onPrepareOptionsMenu(Menu menu) {
    Drawable drawable = getResources().getDrawable(R.drawable.icon_back);
    if (isBlueUI) {
      btnClose.setImageResource(R.drawable.icon_close);
      drawable.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
    } else {
      btnClose.setImageResource(R.drawable.icon_close_red);
      drawable.setColorFilter(getResources().getColor(R.color.red1), PorterDuff.Mode.SRC_ATOP);
    }
    getSupportActionBar().setHomeAsUpIndicator(drawable);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    btnClose.setVisibility(View.GONE);
    return super.onPrepareOptionsMenu(menu);
  }

  /**
   * Resets the up indicator to the blue-tinted back icon, whatever isBlueUI was.
   */
  @Override protected void onDestroy() {
    Drawable drawable = getResources().getDrawable(R.drawable.icon_back);
    drawable.setColorFilter(getResources().getColor(R.color.blue), PorterDuff.Mode.SRC_ATOP);
    getSupportActionBar().setHomeAsUpIndicator(drawable);
    super.onDestroy();
  }

  /**
   * Home goes through onBackPressed, so it follows the same pop-or-close logic. super is still
   * called and its result returned.
   */
  @Override public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return super.onOptionsItemSelected(item);
  }

  /**
   * Finishes at once when removing profiles or when started on add-new. Otherwise it shows the
   * add-profile instructions, and the dialog's callback finishes the activity.
   */
  @OnClick(R.id.select_profile_btnClose) public void onCloseClick() {
    if (isRemovingProfiles || startWithAddNewProfile) {
      finish();
    } else {
      new DialogOK(this, getString(R.string.add_a_profile), getString(R.string.add_consult_profile_instructions), false,
          false, v -> finish()).show();
    }
  }

  /**
   * With a count of 2, back pops to the earlier fragment. At 1 or 0 it goes to onCloseClick
   * instead of the default back behaviour.
   */
  @Override public void onBackPressed() {
    if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
      getSupportFragmentManager().popBackStack();
    } else {
      onCloseClick();
    }
  }

  /**
   * Interaction id 1 triggers the close path, except in removing mode, where it is ignored.
   */
  @Override public void onFragmentInteraction(View view, int id) {
    if (id == 1 && !isRemovingProfiles) {
      onCloseClick();
    }
  }

  public int getConsultType() {
    return consultType;
  }
}
