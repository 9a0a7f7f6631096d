/*
 * Collects the country of residence, phone number, language and consent choices for sign-up, then
 * hands them to the parent sign-up fragment as JSON. initUI wires the checkboxes, the terms and
 * privacy links and both dropdowns. Picking a country, either from the dropdown or from a
 * LocationEvent posted on the EventBus, sets countryId and phoneCountryId, shows the phone row and
 * rebuilds the language list. The Next label stays disabled until the terms box is checked;
 * onNextClick then runs validateInput before getInputData builds the payload for the parent.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.Fragment.SimpleSignUpFragment;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.model.LanguageModel;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class SignUpRegionInfoFragment extends BaseFragmentNew {

    @BindView(R.id.phoneLayout)
    protected ViewGroup phoneLayout;

    @BindView(R.id.imgCountryFlag)
    protected ImageView imgCountryFlag;

    @BindView(R.id.scrollView)
    protected ScrollView scrollView;

    @BindView(R.id.country_picker)
    protected DropdownInputView countryPicker;

    @BindView(R.id.phone_container)
    protected View phoneContainer;

    @BindView(R.id.lblCountryCode)
    protected TextView lblCountryCode;

    @BindView(R.id.txtPhone)
    protected CustomEditView txtPhone;

    @BindView(R.id.ckbTermsAndConditions)
    protected CheckBox ckbTermsAndConditions;

    @BindView(R.id.ckbNewsLetter)
    protected CheckBox ckbNewsLetter;

    @BindView(R.id.lblNext)
    protected TextView lblNext;

    @BindView(R.id.language_picker)
    protected DropdownInputView languagePicker;
    /**
     * Country names read from shared preferences; the dropdown listener uses the picked position
     * to index getSettingInfo().countries, so both lists must share the same order.
     */
    private List<String> countries;
    /**
     * -1 means no country of residence is chosen yet; validateInput reports it as required and
     * getInputData leaves the key out.
     */
    private int countryId = -1;
    /**
     * Country whose flag and dial code are shown beside the phone field, with -1 meaning unset;
     * set by onSelectedCountryEvent.
     */
    private int phoneCountryId = -1;
    /**
     * Chosen language code; the dropdown path resets it to the first entry of each rebuilt list,
     * while a location event keeps the current code through getLangByCode.
     */
    private String languageCode;
    /**
     * Language options for the current country; language picker positions index into this list, so
     * it must be rebuilt together with the picker data.
     */
    private List<LanguageModel> languageModels;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration lasts until the unregister in onDestroy, so onLocationEventReceived gets
        // LocationEvent posts for the whole fragment lifetime.
        EventBus.getDefault().register(this);
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_sign_up_region_info;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initUI();
    }

    /**
     * Runs on each view creation: loads the default language list, disables Next, and wires every
     * listener before any country is known.
     */
    private void initUI() {
        Context context = getContext();

        // The true flag picks the language set used before a country is chosen; the first entry
        // becomes the default, so the list must not be empty.
        languageModels = LanguageModel.getLanguages(context, true);
        languageCode = languageModels.get(0).getCode();
        // Next starts disabled to match the unchecked terms box; the check listener below is what
        // enables it again.
        toggleNextButton(false);
        txtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the field has any text the hint is switched to a grey sample number;
                // clearing the field does not restore the earlier hint.
                if (txtPhone.getText().toString().length() > 0) {
                    txtPhone.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtPhone.setHint("91234567");
                }
            }
        });

        ckbTermsAndConditions.setText(Utility.getSpannedText(getString(R.string.terms_and_conditions)));
        ckbTermsAndConditions.setOnCheckedChangeListener((buttonView, isChecked) -> toggleNextButton(isChecked));

        // LinkMovementMethod lets taps on the ClickableSpans below reach their onClick; without it
        // the spans would only change how the text looks.
        ckbTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());

        // This cast relies on the checkbox holding Spannable text, which is why it comes after
        // setMovementMethod; spans set here change the shown text in place.
        Spannable spannable = (Spannable) ckbTermsAndConditions.getText();
        // Finds the t_c phrase in the shown text; the link, colour and bold spans cover exactly
        // its length, e.g. a phrase at index 20 with length 16 gets spans from 20 to 36.
        int index = ckbTermsAndConditions.getText().toString().indexOf(getString(R.string.t_c));
        if (index != -1) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    // Cancels the view's pending click so the same tap does not also toggle the
                    // checkbox.
                    widget.cancelPendingInputEvents();
                    Navigator.showWebViewScreen(getActivity(), getString(R.string.t_c), getSettingInfo().getTermOfUseUrl());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    // Removes the default link underline; colour and bold come from the separate
                    // spans.
                    ds.setUnderlineText(false);
                }
            }, index, index + getContext().getResources().getString(R.string.t_c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.blue)), index, index + getContext().getResources().getString(R.string.t_c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), index, index + getContext().getResources().getString(R.string.t_c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // Same linking for the privacy-policy phrase; if a phrase is absent from the translated
        // text, its link is simply not added.
        int index1 = ckbTermsAndConditions.getText().toString().indexOf(getContext().getResources().getString(R.string.pp));
        if (index1 != -1) {
            spannable.setSpan(new ClickableSpan() {
                @Override
                public void onClick(View widget) {
                    widget.cancelPendingInputEvents();
                    Navigator.showWebViewScreen(getActivity(), getString(R.string.pp), getSettingInfo().getPrivacypolicyUrl());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, index1, index1 + context.getResources().getString(R.string.pp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.blue)), index1, index1 + context.getResources().getString(R.string.pp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannable.setSpan(new StyleSpan(Typeface.BOLD), index1, index1 + context.getResources().getString(R.string.pp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        ckbNewsLetter.setText(Utility.getSpannedText(getString(R.string.newsletter_subscription)));

        countries = SharePreferenceData.getCountryNames(getContext());
        // With no saved country names the dropdown gets no data or listener, so only a
        // LocationEvent can then set countryId.
        if (countries != null && countries.size() > 0) {
            countryPicker.setData(countries, 5, false);
            countryPicker.setDropdownInputListener((value, position) -> {
                // Maps the picked position onto the settings country list, not onto the names
                // list.
                Country selectCountry = getSettingInfo().countries.get(position);
                countryId = selectCountry.id;
                // Sets phoneCountryId to the same country and updates the flag and dial code.
                onSelectedCountryEvent(selectCountry);
                phoneContainer.setVisibility(View.VISIBLE);
                // Rebuilds the languages with a flag that depends on whether countryId equals 106,
                // refreshes the picker, then resets the choice to the first entry.
                languageModels = LanguageModel.getLanguages(getActivity(), countryId == 106);
                updateLanguagePickerUI();
                languageCode = languageModels.get(0).getCode();
            });
        }

        // Fills the language picker with the default list loaded above.
        updateLanguagePickerUI();

        languagePicker.setDropdownInputListener((value, position) -> {
            // The position is valid only while languageModels matches what updateLanguagePickerUI
            // last gave the picker.
            languageCode = languageModels.get(position).getCode();

        });


    }

    /**
     * Replaces the language dropdown contents with labels built from languageModels; call it after
     * every rebuild of that list.
     */
    private void updateLanguagePickerUI() {
        languagePicker.setData(LanguageModel.getLanguageString(languageModels), 2, true);
    }


    /**
     * A zero flag resource clears the image instead of failing; the code label always gets a
     * leading plus, e.g. dial 65 becomes +65.
     */
    private void updatePhoneCountryInfo(Country selectCountry) {
        int flagResource = Utility.getCountryFlag(getContext(), selectCountry.iso);
        String mobileCode = selectCountry.dial;
        if (flagResource != 0) {
            imgCountryFlag.setImageResource(flagResource);
        } else {
            imgCountryFlag.setImageBitmap(null);
        }
        lblCountryCode.setText("+" + mobileCode);
    }

    /**
     * Disabled Next is shown at half opacity and enabled Next at full opacity.
     */
    private void toggleNextButton(boolean enabled) {
        if (enabled) {
            lblNext.setEnabled(true);
            lblNext.setAlpha(1.0f);
        } else {
            lblNext.setEnabled(false);
            lblNext.setAlpha(0.5f);

        }
    }

    /**
     * phoneCountryId is stored even when the fragment is not added or visible, but the flag and
     * code views are only updated when it is.
     */
    public void onSelectedCountryEvent(Country selectCountry) {
        phoneCountryId = selectCountry.id;
        if (isAdded() && isVisible()) {
            updatePhoneCountryInfo(selectCountry);
        }
    }

    @Subscribe
    public void onLocationEventReceived(LocationEvent event) {
        // Resolves the location's country code to a Country; a null result leaves every field
        // unchanged.
        Country selectCountry = Utility.getCountryByCode(getContext(), event.getPlaceModel().getCountryCode());

        if (selectCountry != null) {
            countryId = selectCountry.id;
            countryPicker.setTextOnly(selectCountry.name);
            // Unlike the dropdown path, this keeps the earlier language where getLangByCode finds
            // it, using that one index for both the code and the picker label.
            languageModels = LanguageModel.getLanguages(getContext(), countryId == 106);
            int langByCode = LanguageModel.getLangByCode(languageModels, languageCode);
            languageCode = languageModels.get(langByCode).getCode();
            languagePicker.setData(LanguageModel.getLanguageString(languageModels), 2, true);
            languagePicker.setTextOnly(languageModels.get(langByCode).getLanguage());
            onSelectedCountryEvent(selectCountry);
            phoneContainer.setVisibility(View.VISIBLE);
        }
    }


    @OnClick(R.id.phoneLayout)
    public void onPhoneClick() {
        Navigator.showCountryPickerScreen(getActivity());
    }


    @OnClick(R.id.lblNext)
    public void onNextClick() {
        // Registration goes through the parent only when input is valid and the parent is a
        // SimpleSignUpFragment; otherwise the tap only shows errors.
        if (validateInput() && getParentFragment() instanceof SimpleSignUpFragment) {
            ((SimpleSignUpFragment) getParentFragment()).register(getInputData());
        }
    }

    /**
     * Every rule is checked before returning so all errors show at once rather than stopping at
     * the first.
     */
    private boolean validateInput() {
        boolean isError = false;
        if (countryId == -1) {
            countryPicker.showError(getString(R.string.required));
            isError = true;
        }
        // A phone number needs both a chosen phone country and non-empty text.
        if (phoneCountryId == -1 || TextUtils.isEmpty(txtPhone.getText().toString())) {
            txtPhone.setError(getString(R.string.required));
            isError = true;
        }
        return !isError;
    }

    private JSONObject getInputData() {
        // Stays null if a JSONException is thrown, so register then receives null.
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            jsonObject.put("phone", txtPhone.getText().toString());
            jsonObject.put("news_letter", ckbNewsLetter.isChecked());
            // The -1 guards leave unset ids out of the payload rather than sending -1.
            if (countryId != -1) {
                jsonObject.put("country_of_residence", countryId);
            }
            if (phoneCountryId != -1) {
                jsonObject.put("phone_country_id", phoneCountryId);
            }
            // Sends the code current at tap time, e.g. the first entry of the list rebuilt by the
            // last country choice unless the language picker changed it.
            jsonObject.put("language_code", languageCode);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }
}
