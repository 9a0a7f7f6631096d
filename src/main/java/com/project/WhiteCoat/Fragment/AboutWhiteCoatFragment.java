/*
 * Shows the About screen with rows for privacy policy, terms, FAQs and contact; tapping a row
 * pushes a web page or the contact screen on top of it. The view is inflated once and kept in a
 * field, so later onCreateView calls reuse it. The layer name read from the arguments at first
 * creation is passed on to every pushed screen and used to build its tag. Back key presses on the
 * view are routed to onBackPressed.
 */
package com.project.WhiteCoat.Fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;

public class AboutWhiteCoatFragment extends BaseFragment {
  private Context context;
  private View thisView;
  /**
   * Read from the LAYER_NAME argument; stays null when no arguments were given, and string
   * concatenation then makes the pushed tags begin with the text null.
   */
  private String layerId;

  @BindView(R.id.faqLayout)
  protected RelativeLayout faqLayout;

  @BindView(R.id.contactusLayout)
  protected RelativeLayout contactusLayout;

  @BindView(R.id.privacyLayout)
  protected RelativeLayout privacyLayout;

  @BindView(R.id.TCLayout)
  protected RelativeLayout TCLayout;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    context = getActivity();
    setFragmentActivity(getActivity());

    // Binding, argument reading, click wiring and the analytics call run only on first inflation,
    // because the fields they set persist across view recreation.
    if (thisView == null) {
      thisView = inflater.inflate(R.layout.about_whitecoat, null);
      ButterKnife.bind(this, thisView);

      DataFromPreviousPage();
      initUI();

      callingGoogleAnalytic("About WhiteCoat");
    }
    // Do not inflate the layout again.
    // Recreating the view may result in duplicate children
    else {
      // A reused view may still be attached to its previous container, and Android rejects adding
      // a view that already has a parent.
      if ((thisView.getParent()) != null) {
        ((ViewGroup) thisView.getParent()).removeView(thisView);
      }
    }
    thisView.setFocusableInTouchMode(true);
    thisView.requestFocus();
    thisView.setOnKeyListener(new android.view.View.OnKeyListener() {
      @Override
      public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only ACTION_UP is handled, so one back press triggers one onBackPressed call; returning
        // true consumes the event.
        if (event.getAction() == KeyEvent.ACTION_UP && (keyCode == KeyEvent.KEYCODE_BACK)) {
          onBackPressed();

          return true;
        }
        return false;
      }
    });

    // Runs on every onCreateView, so the FAQ row is hidden even when the view is reused.
    if (MasterDataUtils.getInstance().isIndonesianUser()) {
      faqLayout.setVisibility(View.GONE);
    }

    return thisView;
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  // Setting the Tool Bar title

  @Override
  public void onResume() {
    super.onResume();

    // Runs on each resume, so the toolbar title and hidden tabs are set again whenever this
    // fragment comes back to the front.
    setMenuVisibility(true, 5, getString(R.string.about_whitecoat), 0);
    setTabVisibility(false);
  }

  public void DataFromPreviousPage() {
    if (getArguments() != null) {
      layerId = (String) getArguments().get("LAYER_NAME");
    }
  }

  public void initUI() {
    privacyLayout.setOnClickListener(this);
    TCLayout.setOnClickListener(this);
    faqLayout.setOnClickListener(this);
    contactusLayout.setOnClickListener(this);
  }

  @Override
  public void callBackPopup(Object result, int request, int type, Object object) {
    super.callBackPopup(result, request, type, object);
  }

  @Override
  public void jsonError(String response, int request) {
    super.jsonError(response, request);
  }

  /**
   * Matches the clicked view by id against the four rows; any other view falls through to the base
   * class handler.
   */
  @Override
  public void onClick(View view) {

    if (privacyLayout.getId() == view.getId()) {
      Bundle bundle = new Bundle();
      bundle.putString("LAYER_NAME", layerId);
      bundle.putString("Alert", context.getResources().getString(R.string.pp));
      bundle.putString("URL", getSettingInfo().getPrivacypolicyUrl());
      // Only the privacy page gets TYPE CLOSE, and it is also the only page pushed without the
      // layer name as the first argument.
      bundle.putString("TYPE", "CLOSE");
      WebViewFragment webViewFragment = new WebViewFragment();
      webViewFragment.setArguments(bundle);
      pushFragment(webViewFragment, layerId + " ", 0, true, false);

    } else if (TCLayout.getId() == view.getId()) {

      Bundle bundle = new Bundle();
      bundle.putString("LAYER_NAME", layerId);
      bundle.putString("Alert", getString(R.string.terms_conditions));
      bundle.putString("URL", getSettingInfo().getTermOfUseUrl());
      WebViewFragment webViewFragment = new WebViewFragment();
      webViewFragment.setArguments(bundle);
      pushFragment(layerId, webViewFragment, layerId + " ", 0, true, false);

    } else if (faqLayout.getId() == view.getId()) {
      Bundle bundle = new Bundle();
      bundle.putString("LAYER_NAME", layerId);
      bundle.putString("Alert", getString(R.string.label_faqs));
      bundle.putString("URL", getSettingInfo().getFaq());
      WebViewFragment webViewFragment = new WebViewFragment();
      webViewFragment.setArguments(bundle);
      // The tag joins layer and label, e.g. a layer of Profile yields the tag Profile FAQs.
      pushFragment(layerId, webViewFragment, layerId + " FAQs", 0, true, false);
    } else if (contactusLayout.getId() == view.getId()) {
      Bundle bundle = new Bundle();
      bundle.putBoolean("BUY_MEDICINE", false);
      bundle.putString("LAYER_NAME", layerId);

      ContactUsFragment contactUs = new ContactUsFragment();
      contactUs.setArguments(bundle);

      pushFragment(layerId, contactUs, layerId + " Contact Us", 0, true, false);

    } else {
      super.onClick(view);
    }
  }

}
