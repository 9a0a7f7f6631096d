/*
 * Runs the identity-details step of a verification screen. It fills a name field, an NRIC field
 * and a male/female choice from the host activity's profile, checks them when the verify label is
 * tapped, and calls onCheckUserInfoSuccess when the NRIC matches the profile or the server accepts
 * it. Gender is held in typeGender and painted by the shared onChooseGender listener, which the
 * label clicks, onViewCreated and updateUI all call after setting or reading that field. Server
 * calls are kept in subscription and cancelled in onDestroyView. resultJsonObj, filled by
 * getIdentificationInputData, lets onViewCreated put earlier input back.
 */
package com.project.WhiteCoat.Fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.VerifyIdentificationActivity;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class VerifyIdentificationFragment extends BaseFragmentNew {

  @BindView(R.id.textHint)
  TextView textHint;

  @BindView(R.id.txtFirstName)
  CustomEditView txtFirstName;

  @BindView(R.id.txtNRIC)
  CustomEditView txtNRIC;

  @BindView(R.id.lblChooseMale)
  TextView lblChooseMale;
  @BindView(R.id.lblChooseFemale)
  TextView lblChooseFemale;

  @BindView(R.id.lblVerify)
  TextView lblVerify;

  @BindView(R.id.scrollView)
  ScrollView scrollView;

  /**
   * Holds the checkUserInfo call so onDestroyView can cancel it; a new one is created in each
   * onViewCreated.
   */
  private CompositeSubscription subscription;

  private Animation aniShake;

  // 2 = male, 1 = female, -1 = not chosen
  private int typeGender = -1;

  /**
   * Assigned in onViewCreated, and updateUI depends on it, so updateUI may only run after that
   * assignment, which is why it is called at the end of onViewCreated.
   */
  private View.OnClickListener onChooseGender;

  /**
   * Last input snapshot built by getIdentificationInputData; when it is non-null, onViewCreated
   * writes it back into the fields through updateUI.
   */
  private JSONObject resultJsonObj;

  @Override
  protected int getFragmentLayoutId() {
    return R.layout.fragment_verify_identification;
  }

  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    this.subscription = new CompositeSubscription();
    aniShake = AnimationUtils.loadAnimation(getActivity(), R.anim.ani_shake);
    textHint.setText(
        ((VerifyIdentificationActivity) getActivity()).isParent() ? R.string.enter_nric
            : R.string.enter_nric_parent);
    txtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
    txtNRIC.setFilters(new InputFilter[] {new InputFilter.AllCaps()});
    ProfileInfo2 profileInfo = ((VerifyIdentificationActivity) getActivity()).getProfileInfo();
    txtFirstName.setText(profileInfo.getFullName());
    // A Singpass id without a stored NRIC locks nothing, since the disable step sits inside this
    // check.
    if (!TextUtils.isEmpty(profileInfo.getNricFin())) {
      txtNRIC.setText(profileInfo.getNricFin());
      if (Utility.isNotEmpty(profileInfo.getSingpassUuid())) {
        // if sync from singpass disable nric
        txtNRIC.setDisable();
      }
    }

    txtFirstName.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {

      }

      @Override
      public void afterTextChanged(Editable s) {
        // Once any text exists, this puts back the gray "John" hint, undoing the red "required"
        // hint the verify check may have set, so the hint is correct again if the field is cleared
        // later.
        if (txtFirstName.getText().toString().length() > 0) {
          txtFirstName.setHintTextColor(getActivity().getResources().getColor(R.color.gray1));
          txtFirstName.setHint("John");
        }
      }
    });
    // Ignores the view it is given and paints both labels from typeGender alone; with typeGender
    // at -1 neither branch runs and the labels keep their current look.
    onChooseGender = view1 -> {
      if (typeGender == 2) {
        lblChooseMale.setTextColor(getActivity().getResources().getColor(R.color.blue));
        lblChooseMale.setBackgroundResource(R.drawable.rounded_corner_blue1);
        lblChooseFemale.setBackground(null);
        lblChooseFemale.setTextColor(getActivity().getResources().getColor(R.color.gray1));
      } else if (typeGender == 1) {
        lblChooseMale.setTextColor(getActivity().getResources().getColor(R.color.gray1));
        lblChooseFemale.setTextColor(getActivity().getResources().getColor(R.color.blue));
        lblChooseMale.setBackground(null);
        lblChooseFemale.setBackgroundResource(R.drawable.rounded_corner_blue1);
      }
    };
    // Each label stores its code first and then runs the shared painting step, which depends on
    // that order.
    lblChooseMale.setOnClickListener(view1 -> {
      typeGender = 2;
      onChooseGender.onClick(view1);
    });
    lblChooseFemale.setOnClickListener(view1 -> {
      typeGender = 1;
      onChooseGender.onClick(view1);
    });
    // Only the word MALE, in any case, maps to 2; any other non-empty value, such as "F" or
    // "other", maps to female, and an empty gender keeps -1.
    if (!TextUtils.isEmpty(profileInfo.getGender())) {
      if (profileInfo.getGender().toUpperCase().equals("MALE")) {
        typeGender = 2;
      } else {
        typeGender = 1;//female
      }
    }
    // With typeGender at -1 this takes the else branch, but the listener reads typeGender rather
    // than the label passed, so nothing is highlighted and the user must tap one.
    if (typeGender == 2) {
      onChooseGender.onClick(lblChooseMale);
    } else {
      onChooseGender.onClick(lblChooseFemale);
    }
    lblVerify.setOnClickListener(view1 -> {
      // Checks run in the order name, NRIC, gender, and every failure is marked rather than
      // stopping at the first; when both text fields are empty the NRIC focus request comes last
      // and wins.
      boolean blnError = txtFirstName.getText().toString().trim().equals("");
      boolean blnScroll = false;
      if (blnError) {
        txtFirstName.startAnimation(aniShake);
        txtFirstName.setHintTextColor(getActivity().getResources().getColor(R.color.red_color));
        txtFirstName.setHint(getActivity().getResources().getString(R.string.required));
        txtFirstName.requestFocus();
        blnScroll = true;
      }
      if (txtNRIC.getText().toString().trim().equals("")) {
        blnError = true;
        txtNRIC.startAnimation(aniShake);
        txtNRIC.setHintTextColor(getActivity().getResources().getColor(R.color.red_color));
        txtNRIC.setHint(getActivity().getResources().getString(R.string.required));
        txtNRIC.getEditText().requestFocus();
        blnScroll = true;
      }
      // A missing gender turns both labels red and sets blnError, so verification stops.
      if (typeGender == -1) {
        blnError = true;
        lblChooseMale.setBackground(getResources().getDrawable(R.drawable.rounded_corner_red_new));
        lblChooseFemale.setBackground(getResources().getDrawable(R.drawable.rounded_corner_red_new));
      }
      if (blnError == false) {
        //verify success go to next step
        if (txtNRIC.getText().toString().trim().equals(profileInfo.getNricFin())) {
          // An exact match with the stored NRIC after trimming skips the connection check, so it
          // passes offline too; for example, typed "AB12 " against stored "AB12".
          onCheckUserInfoSuccess();
          return;
        }
        if (Utility.isConnectionAvailable(getActivity())) {
          // A second, case-insensitive comparison on the untrimmed text, so "ab12" matches a
          // stored "AB12" without a server call; anything else goes to the server.
          if (!Utility.isEmpty(profileInfo.getNricFin()) && txtNRIC.getText()
              .toString()
              .toLowerCase()
              .equals(profileInfo.getNricFin().toLowerCase())) {
            onCheckUserInfoSuccess();
          } else {
            // Sends the trimmed NRIC to checkUserInfo; the loading state is posted on at subscribe
            // and off on completion, error or cancellation, so a view destroyed mid-call does not
            // leave it on.
            subscription.add(
                NetworkService.checkUserInfo(txtNRIC.getText().toString().trim())
                    .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                    .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                    .subscribe(new SubscriberImpl<Boolean>() {
                      @Override
                      public void onNext(Boolean result) {
                        // Only a true reply advances; false leaves the screen as it is, with no
                        // message shown here.
                        if (result) {
                          onCheckUserInfoSuccess();
                        }
                      }
                    }));
          }
        } else {
          showMessage(getString(R.string.internet_connection),
              getString(R.string.no_internet_connection));
        }
      } else if (blnScroll) {
        // Reached only when a text field was empty; a missing gender alone marks the labels red
        // without scrolling.
        scrollView.pageScroll(ScrollView.FOCUS_UP);
      }
    });

    if (resultJsonObj != null) updateUI(resultJsonObj);
  }

  private void updateUI(JSONObject obj) {
    // optString yields an empty string for a missing key, and the stored last_name is empty, so
    // "Ann" becomes "Ann " with a trailing space.
    String name = obj.optString("first_name") + " " + obj.optString("last_name");
    txtFirstName.setText(name);
    txtNRIC.setText(obj.optString("nric_fin"));
    // Gender is taken from typeGender, not from the object's gender key.
    onChooseGender.onClick(typeGender == 2 ? lblChooseMale : lblChooseFemale);
  }

  public void onDestroyView() {
    // Cancelling fires doOnUnsubscribe, which posts LoadingEvent(false), so a pending check cannot
    // leave the loading state on.
    if (subscription != null && !subscription.isUnsubscribed()) {
      subscription.unsubscribe();
    }
    super.onDestroyView();
  }

  private JSONObject getIdentificationInputData() {
    // Replaces resultJsonObj on each call as a side effect, so the snapshot updateUI restores is
    // always the latest one built.
    resultJsonObj = new JSONObject();
    try {
      resultJsonObj.put("first_name", txtFirstName.getText().toString());
      resultJsonObj.put("last_name", "");
      resultJsonObj.put("nric_fin", txtNRIC.getText().toString());
      // Anything other than 1, including the unset -1, is sent as male.
      resultJsonObj.put("gender", typeGender == 1 ? "female" : "male");
    } catch (JSONException e) {
      // On a JSON error the partly filled object is still returned.
      e.printStackTrace();
    }

    return resultJsonObj;
  }

  final void onCheckUserInfoSuccess() {

  }
}
