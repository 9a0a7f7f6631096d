/*
 * Runs a sign-up form that either registers a new account with a password or, when opened for
 * login or given MyInfo data, sends a SingPass sign-up check built from that data. onViewCreated
 * creates the presenter and date state, wires the listeners, loads the pickers and then fills
 * fields from any MyInfo response, and a result from SingPassActivity re-runs that fill. Country,
 * nationality and language lists load in a task delayed by 500 ms, and the MyInfo selection task
 * posted after it with the same delay depends on those lists. The fields calendar, year, month and
 * date hold the date of birth shared by the picker, the age check and the request builder. The
 * presenter answers through the SignupContact.View methods, which open the OTP screen, show
 * dialogs or switch back to sign-up mode.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.gson.Gson;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Constant.RequestCode;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.CustomView.CustomInputText;
import com.project.WhiteCoat.CustomView.DropdownInputView;
import com.project.WhiteCoat.CustomView.PrimaryButton2;
import com.project.WhiteCoat.Dialog.DialogOK2;
import com.project.WhiteCoat.Fragment.otp.OTPFragment2;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.Country;
import com.project.WhiteCoat.Parser.MyInfoResponse;
import com.project.WhiteCoat.Parser.request.CheckSignupSingPassRequest;
import com.project.WhiteCoat.Parser.request.RegisterRequest;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.AnimationUtils;
import com.project.WhiteCoat.Utils.GsonUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.SingPassActivity;
import com.project.WhiteCoat.eventbus.SelectedCountryEvent;
import com.project.WhiteCoat.eventbus.event.LocationEvent;
import com.project.WhiteCoat.model.LanguageModel;
import com.project.WhiteCoat.module.location.LocationManager;
import com.project.WhiteCoat.module.location.model.PlaceModel;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.joda.time.DateTime;

import pub.devrel.easypermissions.EasyPermissions;

public class SignUpFragment extends BaseFragmentNew implements SignupContact.View {
    @BindView(R.id.btn_proceed)
    PrimaryButton2 btnProceed;
    @BindView(R.id.edt_full_name)
    CustomInputText edtFullName;
    @BindView(R.id.edt_email)
    CustomInputText edtEmail;
    @BindView(R.id.edt_password)
    CustomInputText edtPassword;
    @BindView(R.id.edt_comfirmed_password)
    CustomInputText edtConfirmedPassword;
    @BindView(R.id.edt_phone)
    CustomEditView edtPhone;
    @BindView(R.id.tv_country_code)
    TextView tvCountryCode;
    @BindView(R.id.tv_dob)
    TextView tvDOB;
    @BindView(R.id.imv_eye_pass)
    AppCompatImageView imvEyePass;
    @BindView(R.id.imv_eye_confirm_pass)
    AppCompatImageView imvEyeConfirmPass;
    @BindView(R.id.edt_nric)
    CustomInputText edtNric;
    @BindView(R.id.country_picker)
    DropdownInputView countryPicker;
    @BindView(R.id.national_picker)
    DropdownInputView nationalPicker;
    @BindView(R.id.ln_bottom_signup)
    LinearLayout lnBottomSignup;
    @BindView(R.id.tv_gender_male)
    TextView tvGenderMale;
    @BindView(R.id.tv_gender_female)
    TextView tvGenderFemale;
    @BindView(R.id.lb_gender_required)
    TextView tvGenderRequired;
    @BindView(R.id.ln_group_password)
    LinearLayout lnGroupPassword;
    @BindView(R.id.ckbTermsAndConditions)
    CheckBox ckbTermsAndConditions;
    @BindView(R.id.ckbNewsLetter)
    CheckBox ckbNewsLetter;
    @BindView(R.id.imv_get_myinfo)
    ImageView imvRetriveMyInfo;
    @BindView(R.id.ln_gender_group_manual)
    ConstraintLayout lnGenderGroupManual;
    @BindView(R.id.scroll_view)
    ScrollView scrollView;
    @BindView(R.id.language_picker)
    DropdownInputView languagePicker;

    /**
     * Created in onInitUI; the register, SingPass start and SingPass check calls all go through
     * it, and it reports back through the View callbacks below.
     */
    private SignupPresenter mPresenter;
    /**
     * Set only by onGetDraftIndoSuccess; when present, onUISetup prefills email, name and birth
     * date from it and getInputData sends its memId.
     */
    private ProfileInfo2 draftInfo;
    private Animation aniShake;
    /**
     * calendar is the birth date tested by the proceed age check, while getDOBData builds the sent
     * date from year, month and date; month is zero-based like Calendar.MONTH.
     */
    private Calendar calendar;
    private int year, month, date;
    /**
     * Comes from the second factory or from the JSON returned under request code 519; a non-null
     * value makes onSetupMyInfo fill and lock the identity fields.
     */
    private MyInfoResponse myInfoResponse;

    /**
     * True shows the password fields and sends a RegisterRequest; false hides them and sends a
     * CheckSignupSingPassRequest instead.
     */
    private boolean isFromSignup = true;

    public static Fragment getInstance(boolean isFromSignup) {
        SignUpFragment fragment = new SignUpFragment();
        fragment.isFromSignup = isFromSignup;
        return fragment;
    }

    /**
     * A MyInfo response always starts the fragment in the non-sign-up mode, so proceed sends the
     * SingPass check rather than a registration.
     */
    public static Fragment getInstance(MyInfoResponse myInfoResponse) {
        SignUpFragment fragment = new SignUpFragment();
        fragment.myInfoResponse = myInfoResponse;
        fragment.isFromSignup = false;
        return fragment;
    }

    private boolean isHidePass = true;
    private boolean isHideConfirmPass = true;
    /**
     * countryId is the country of residence, preselected in the picker by id; phoneCountryId is
     * the dial-code country sent with the phone and changes separately through
     * updatePhoneCountryInfo.
     */
    private int countryId = 203;
    /**
     * Holds the chosen nationality text, not an id; it stays empty until a pick, and validation
     * treats empty as missing.
     */
    private String nationalityId = "";
    private int phoneCountryId = 203;
    /**
     * -1 means no choice, 1 female and 2 male; getInputData sends "female" for 1 and "male" for
     * anything else.
     */
    private int gender = -1;
    private String languageCode = "en";
    private List<String> countries;
    private List<LanguageModel> languageModels;
    private List<String> nationality;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs from onCreate to onDestroy, longer than the view lifetime, which is
        // why the location handler checks that countryPicker is still bound.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_sign_up_info;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: onInitUI creates the presenter and calendar the listeners use, and
        // onUISetup posts its list task before onSetupMyInfo posts one with the same delay, so the
        // lists exist when MyInfo selects from them.
        this.onInitUI();
        this.onEventSetup();
        this.onUISetup();
        onSetupMyInfo();
    }

    private void onInitUI() {
        mPresenter = new SignupPresenter(requireContext(), this);
        aniShake = AnimationUtils.getInstance(requireContext()).getAniShake();
        this.calendar = Calendar.getInstance();
        this.year = calendar.get(Calendar.YEAR);
        this.month = calendar.get(Calendar.MONTH);
        this.date = calendar.get(Calendar.DAY_OF_MONTH);
        // The first language in the list becomes the default code until the user or a country
        // change picks another.
        languageModels = LanguageModel.getLanguages(requireContext(), true);
        languageCode = languageModels.get(0).getCode();
        edtFullName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        onSignInLoginUI();
    }

    /**
     * Switches the visible controls and the proceed path between sign-up mode and the MyInfo or
     * login mode.
     */
    private void onSignInLoginUI() {
        if (isFromSignup) {
            lnGroupPassword.setVisibility(View.VISIBLE);
            edtPassword.setVisibility(View.VISIBLE);
            lnBottomSignup.setVisibility(View.VISIBLE);
            setToolbarTitle(getString(R.string.text_sign_up));
            if (myInfoResponse == null) {
                // With location permission already granted, the current place goes into the same
                // handler that EventBus location events use; without it, permission is only
                // requested and no lookup starts here.
                if (EasyPermissions.hasPermissions(requireContext(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                    LocationManager.getInstance(requireActivity()).getCurrentLocation(placeModel -> onLocationEventReceived(new LocationEvent(placeModel)));
                } else {
                    EasyPermissions.requestPermissions(requireActivity(), null, RequestCode.REQUEST_LOCATION_ACCESS, Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
            // Posted so it runs after the button is laid out; in sign-up mode proceed stays
            // disabled until the terms checkbox is ticked.
            btnProceed.post(() -> btnProceed.setEnable(false));
        } else {
            imvRetriveMyInfo.setVisibility(View.GONE);
            lnGroupPassword.setVisibility(View.GONE);
            edtPassword.setVisibility(View.GONE);
            lnBottomSignup.setVisibility(View.GONE);
            setToolbarTitle(getString(R.string.text_log_in));
            // In this mode there is no terms checkbox gate, so proceed is enabled at once.
            btnProceed.setEnable(true);
        }
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        setAppBarDesc(getString(R.string.all_medical_documents_));
        this.onShowAppbar();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 519 is the request code onSignupSingPass starts SingPassActivity with; any other code is
        // ignored.
        switch (requestCode) {
            case 519:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        // The MyInfo profile comes back as a JSON string under "result_my_info"; a
                        // cancelled result, missing data or an empty string leaves the form
                        // unchanged.
                        String profile = data.getStringExtra("result_my_info");
                        if (Utility.isNotEmpty(profile)) {
                            Gson gson = GsonUtils.getInstance().getParser();
                            myInfoResponse = gson.fromJson(profile, MyInfoResponse.class);
                            onSetupMyInfo();
                        }
                    }
                }
                break;
        }
    }

    @Override
    public void onDestroyView() {
        // Cancels the subscription if it is still active before the view is torn down.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    @Override
    public void onSignupSingPass(String code) {
        // The code given by the presenter starts SingPassActivity, and its result returns to
        // onActivityResult under the same request code.
        startActivityForResult(SingPassActivity.getCallingIntent(requireContext(), code), 519);
    }

    @Override
    public void onGotoMainScreen() {
        Navigator.showMainScreen(getActivity(), false, false);
    }

    @Override
    public void onResetFromSignup() {
        // The presenter can send the fragment back to sign-up mode, which shows the password
        // fields again and disables proceed until the terms are ticked.
        isFromSignup = true;
        onSignInLoginUI();
    }

    private void onEventSetup() {
        this.tvDOB.setOnClickListener(v -> {
            try {
                Date currentDate = Calendar.getInstance().getTime();
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDate = sdf.format(currentDate);
                String[] s1 = formattedDate.split("-");
                // On the first open with no date shown, the picker starts on today's month and day
                // in 1980; once a date is shown it reopens on the last picked values.
                if (Utility.isEmpty(tvDOB.getText().toString())) {
                    this.year = 1980;
                    this.month = Integer.parseInt(s1[1]) - 1;
                    this.date = Integer.parseInt(s1[2]);
                }
                Calendar maxDate = Calendar.getInstance();
                // The latest selectable date is today minus 16 years, the same limit the proceed
                // age check uses.
                maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) - 16);
                SpinnerDatePickerDialogBuilder builder = new SpinnerDatePickerDialogBuilder()
                        .context(getActivity())
                        .callback((view, year, monthOfYear, dayOfMonth) -> {
                            SignUpFragment.this.year = year;
                            SignUpFragment.this.month = monthOfYear;
                            SignUpFragment.this.date = dayOfMonth;
                            calendar = Calendar.getInstance();
                            calendar.set(Calendar.YEAR, year);
                            calendar.set(Calendar.MONTH, monthOfYear);
                            calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            // A date after the current moment shows an error and leaves the shown
                            // text as it was.
                            if (Calendar.getInstance().before(calendar)) {
                                DialogOK2.showError(requireContext(), "Invalid date of birth.");
                            } else {
                                tvDOB.setText(Utility.getDateString("dd MMM yyyy", calendar));
                            }
                        })
                        .dialogTheme(R.style.datepicker)
                        .spinnerTheme(R.style.DatePickerSpinnerStyle)
                        .defaultDate(this.year, this.month, this.date)
                        .maxDate(maxDate.get(Calendar.YEAR), maxDate.get(Calendar.MONTH), maxDate.get(Calendar.DAY_OF_MONTH));
                builder.build().show();
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        imvEyePass.setOnClickListener(v -> {
            // Hidden mode uses a text password input type and visible mode the visible-password
            // variation; each tap flips the flag and icon together.
            isHidePass = !isHidePass;
            if (isHidePass) {
                imvEyePass.setImageResource(R.drawable.ic_eye_hide);
                edtPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                imvEyePass.setImageResource(R.drawable.ic_eye_show);
                edtPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Puts the cursor back at the end of the text after the input type change.
            edtPassword.setSelection(edtPassword.getText().length());
        });
        imvEyeConfirmPass.setOnClickListener(v -> {
            isHideConfirmPass = !isHideConfirmPass;
            if (isHideConfirmPass) {
                imvEyeConfirmPass.setImageResource(R.drawable.ic_eye_hide);
                edtConfirmedPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            } else {
                imvEyeConfirmPass.setImageResource(R.drawable.ic_eye_show);
                edtConfirmedPassword.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }
            // Same cursor restore as the password field, after toggling the confirm field.
            edtConfirmedPassword.setSelection(edtConfirmedPassword.getText().length());
        });
        tvCountryCode.setOnClickListener(v -> {
            // The picked country returns as a SelectedCountryEvent, which changes only the phone
            // dial code, not the country of residence.
            Navigator.showCountryPickerScreen(getActivity());
        });
        this.tvGenderFemale.setOnClickListener(v -> {
            gender = 1;
            setTypeGender();
        });
        this.tvGenderMale.setOnClickListener(v -> {
            gender = 2;
            setTypeGender();
        });
        imvRetriveMyInfo.setOnClickListener(v -> {
            // The presenter starts the SingPass flow and answers through onSignupSingPass with the
            // code to launch.
            mPresenter.onSignupWithSingPass();
        });
        btnProceed.setOnClickListener(v -> {
            // getPrimaryEnable is false while the terms box is unticked in sign-up mode, and
            // validation runs only after that gate passes and marks every failing field.
            if (btnProceed.getPrimaryEnable() && onCheckDataValid()) {
                Calendar maxDate = Calendar.getInstance();
                maxDate.set(Calendar.YEAR, maxDate.get(Calendar.YEAR) - 16);
                // calendar is set whenever the birth date text is set, which validation has just
                // required; a birth date later than today minus 16 years shows a notice whose
                // dismissal finishes the whole activity.
                if (calendar.after(maxDate)) {
                    DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
                    builder.setTitle(getString(R.string.notice));
                    builder.setContent(getString(R.string.whitecoat_require_users_aged_));
                    builder.setDialogListener(() -> {
                        requireActivity().finish();
                    });
                    builder.show();
                    return;
                }
                // Sign-up mode registers from the form; otherwise the check request is built from
                // MyInfo plus the typed phone, dial-code country and email and kept in a field for
                // the OTP screen's listener.
                if (isFromSignup)
                    mPresenter.onRegister(getInputData());
                else {
                    checkSignupSingPassRequest = new CheckSignupSingPassRequest(myInfoResponse, edtPhone.getText().toString(), phoneCountryId, edtEmail.getText().toString());
                    mPresenter.onCheckSignupWithSingPass(checkSignupSingPassRequest);
                }
            }
        });
    }

    private void onUISetup() {
        // The AllCaps filter upper-cases NRIC input as it is typed.
        edtNric.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
        // Runs on view creation with no draft and again after a draft arrives, prefilling email,
        // name and birth date from it.
        if (draftInfo != null) {
            edtEmail.setText(draftInfo.getEmail());
            edtFullName.setText(draftInfo.getFullName());
            // The draft birth date is parsed by Joda DateTime and copied into the calendar and the
            // year, month and date fields used by the picker and request.
            this.calendar = new DateTime(draftInfo.getDateOfBirth()).toGregorianCalendar();
            this.year = calendar.get(Calendar.YEAR);
            this.month = calendar.get(Calendar.MONTH);
            this.date = calendar.get(Calendar.DAY_OF_MONTH);
            tvDOB.setText(Utility.getDateString("dd MMM yyyy", calendar));
        }
        // Delays the list setup by 500 ms and skips it if the fragment has been detached by then.
        new Handler().postDelayed(() -> {
            if (getContext() == null) return;
            countries = SharePreferenceData.getCountryNames(requireContext());
            nationality = Utility.getNationality(requireContext().getApplicationContext());

            countryPicker.setData(countries, 5, false);
            countryPicker.setTextOnly("");
            countryPicker.setDropdownInputListener((item, pos) -> {
                // The picked position indexes the master country list from the setting info, so
                // the stored country names must be in the same order.
                Country selectedCountry = getSettingInfo().countries.get(pos);
                SignUpFragment.this.countryId = selectedCountry.id;
                updatePhoneCountryInfo(selectedCountry);
                // A country change also sets the phone dial code, reloads the language list with
                // the flag true only for country id 106, and resets the language to the first
                // entry.
                languageModels = LanguageModel.getLanguages(requireContext(), countryId == 106);
                languagePicker.setData(LanguageModel.getLanguageString(languageModels), 2, false);
                languageCode = languageModels.get(0).getCode();
                languagePicker.setTextOnly(languageModels.get(0).getLanguage());
            });
            List<Country> masterCountries = SharePreferenceData.getMasterData(getContext()).countries;
            // Selects the picker row whose master country id equals countryId; with no match the
            // picker keeps the empty text set above.
            for (int i = 0; i < masterCountries.size(); i++) {
                if (masterCountries.get(i).id == countryId) {
                    countryPicker.selectItemAtIndex(i);
                }
            }
            nationalPicker.setData(nationality, 5, false);
            nationalPicker.setDropdownInputListener((item, pos) -> {
                // The nationality text itself is stored, and getInputData upper-cases it before
                // sending.
                nationalityId = nationality.get(pos);
            });
            List<String> languageStrings = LanguageModel.getLanguageString(languageModels);
            languagePicker.setData(languageStrings, 2, false);
            languagePicker.setDropdownInputListener((item, position) -> {
                languageCode = languageModels.get(position).getCode();
            });
            // Shows the first language as the default; languageCode already holds that entry's
            // code from onInitUI.
            languagePicker.setTextOnly(languageStrings.get(0));
        }, 500L);

        this.onSetupCheckBox();
    }

    private void onSetupMyInfo() {
        // Only acts when MyInfo data exists; it fills the form from the response and then locks
        // the identity fields.
        if (myInfoResponse != null) {
            imvRetriveMyInfo.setVisibility(View.GONE);
            // The MyInfo birth date is parsed by Joda DateTime and drives both the shown text and
            // the age check.
            calendar = new DateTime(myInfoResponse.getDob()).toGregorianCalendar();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            date = calendar.get(Calendar.DAY_OF_MONTH);
            // Email and phone are filled only when empty, so values already typed are kept; name,
            // birth date and NRIC are always overwritten.
            if (Utility.isEmpty(edtEmail.getText().toString())) {
                edtEmail.setText(myInfoResponse.getEmail());
            }
            if (Utility.isEmpty(edtPhone.getText().toString())) {
                edtPhone.setText(myInfoResponse.getMobileno());
            }

            edtFullName.setText(myInfoResponse.getName());
            tvDOB.setText(Utility.getDateString("dd MMM yyyy", calendar));
            edtNric.setText(myInfoResponse.getNric());
            // "F" maps to female (1) and every other value to male (2).
            if (myInfoResponse.getSex().equals("F")) {
                gender = 1;
            } else {
                gender = 2;
            }
            setTypeGender();
            new Handler().postDelayed(() -> {
                // The nationality list is read here, so this must run after the lists are filled
                // by the onUISetup task, which is posted before this one with the same delay. It
                // stops if the fragment is detached, its views are unbound or the list is unset.
                if (getContext() == null || countryPicker == null || nationality == null) return;
                List<Country> masterCountries = SharePreferenceData.getMasterData(getContext()).countries;
                for (int i = 0; i < masterCountries.size(); i++) {
                    // Selects the first master country with id 203 and makes it the country of
                    // residence.
                    if (masterCountries.get(i).id == 203) {
                        countryId = 203;
                        countryPicker.selectItemAtIndex(i);
                        break;
                    }
                }
                for (int i = 0; i < nationality.size(); i++) {
                    // Nationality matches ignore case, and the stored id is the capitalised form
                    // of the MyInfo value.
                    if (nationality.get(i).equalsIgnoreCase(myInfoResponse.getNationality())) {
                        nationalityId = Utility.convertToCapitalLetter(myInfoResponse.getNationality());
                        nationalPicker.selectItemAtIndex(i);
                        break;
                    }
                }


            }, 500L);
            // Fields that came from MyInfo are locked; email and phone stay editable.
            edtFullName.setDisable();
            tvGenderFemale.setClickable(false);
            tvGenderFemale.setEnabled(false);
            tvGenderMale.setClickable(false);
            tvGenderMale.setEnabled(false);
            lnGenderGroupManual.setEnabled(false);
            nationalPicker.setDisable();
            tvDOB.setClickable(false);
            tvDOB.setEnabled(false);
            edtNric.setDisable();
            tvDOB.setTextColor(getResources().getColor(R.color.gray1));
        }
    }

    /**
     * Collects the form into a RegisterRequest; validation has already passed when this runs.
     */
    private RegisterRequest getInputData() {
        RegisterRequest request = new RegisterRequest();
        request.setEmail(edtEmail.getText().toString().trim());
        request.setPassword(edtPassword.getText().toString());
        request.setFirstName(edtFullName.getText().toString());
        // The birth date comes from year, month and date, not from calendar.
        request.setDateOfBirth(getDOBData());
        request.setPhone(edtPhone.getText().toString());
        request.setPhoneCountryId(phoneCountryId);
        request.setCountryOfResidence(countryId);
        request.setNationality(nationalityId.toUpperCase());
        request.setLanguageCode(languageCode);
        request.setNewsLetter(ckbNewsLetter.isChecked());
        request.setGender(gender == 1 ? "female" : "male");
        // NRIC is sent only when typed, and memId and the SingPass uuid only when a draft or
        // MyInfo response exists.
        if (Utility.isNotEmpty(edtNric.getText().toString()))
            request.setNric(edtNric.getText().toString());
        if (draftInfo != null) {
            request.setMemId(draftInfo.getMemId());
        }
        if (myInfoResponse != null) {
            request.setSingpassUuid(myInfoResponse.getUuid());
        }
        return request;
    }

    /**
     * Starts from today, overwrites year, month and day, and formats as yyyy/MM/dd, so month index
     * 0 is written as 01.
     */
    public String getDOBData() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.YEAR, year);
        calendar.set(Calendar.MONTH, month);
        calendar.set(Calendar.DAY_OF_MONTH, date);
        return Utility.getDateFormat("yyyy/MM/dd", calendar);
    }

    /**
     * Sets the dial-code country id, shows the flag found from the ISO code (none when the lookup
     * returns 0) and writes "+" before the dial code.
     */
    private void updatePhoneCountryInfo(Country selectedCountry) {
        this.phoneCountryId = selectedCountry.id;
        int flagResource = Utility.getCountryFlag(requireContext(), selectedCountry.iso);
        String coutryCode = selectedCountry.dial;
        Drawable drawable = flagResource != 0 ? getResources().getDrawable(flagResource) : null;
        tvCountryCode.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        tvCountryCode.setText("+" + coutryCode);
    }

    @Override
    public void onRegisterSuccess(ProfileInfo2 info) {
        // Plain registration opens the OTP screen with no listener, passing the token, phone and
        // profile from the server response.
        Bundle bundle = new Bundle();
        bundle.putString("ACCESS_TOKEN", info.getAccessToken());
        bundle.putString("LAYER_NAME", "");
        bundle.putString("PHONE", info.getPhone());
        bundle.putSerializable("PROFILE", info);
        bundle.putBoolean("UPDATE_PHONE", false);
        Fragment fragment = OTPFragment2.getInstance(null);
        fragment.setArguments(bundle);
        pushFragment("layerId", fragment, " OTP Verification", 0, true, false);
    }

    @Override
    public void onVerifyOTPSingPass(String token, boolean isUpdate) {
        Bundle bundle = new Bundle();
        bundle.putString("ACCESS_TOKEN", token);
        bundle.putString("LAYER_NAME", "");
        bundle.putString("PHONE", edtPhone.getText().toString());
        bundle.putInt("PHONE_COUNTRY_ID", phoneCountryId);
        bundle.putBoolean("UPDATE_PHONE", isUpdate);
        Fragment fragment = OTPFragment2.getInstance(new OTPFragment2.OnVerifyOTPListener() {
            @Override
            public MyInfoResponse fromSingPassLogin() {
                // The OTP screen gets the MyInfo response and the saved check request only in the
                // non-sign-up mode; in sign-up mode both are null.
                if (!isFromSignup) {
                    return myInfoResponse;
                }
                return null;
            }

            @Override
            public CheckSignupSingPassRequest getSingPassRequest() {
                if (!isFromSignup)
                    return checkSignupSingPassRequest;
                else return null;
            }
        });
        fragment.setArguments(bundle);
        pushFragment("layerId", fragment, " OTP Verification", 0, true, false);
    }

    /**
     * Assigned when proceed is pressed outside sign-up mode and read later by the OTP listener.
     */
    private CheckSignupSingPassRequest checkSignupSingPassRequest;

    @Override
    public void onRequireActiveAccount(String msg, String accessToken) {
        DialogOK2.DialogBuilder builder = new DialogOK2.DialogBuilder(requireContext());
        builder.setTitle(getString(R.string.account_not_activated));
        builder.setContent(msg);
        builder.setDialogListener(() -> {
            onVerifyOTPSingPass(accessToken, false);
        });
        builder.show();
    }

    @Override
    public void onEmailValid() {
    }

    @Override
    public void onShowAlert(String title, String message) {
        DialogOK2.showDialog(requireContext(), title, message);
    }

    @Subscribe
    public void onSelectedCountryEvent(SelectedCountryEvent event) {
        updatePhoneCountryInfo(event.country);
    }

    @Subscribe
    public void onLocationEventReceived(LocationEvent event) {
        PlaceModel placeModel = event.getPlaceModel();
        Country country = Utility.getCountryByCode(getContext(), placeModel.getCountryCode());
        if (country != null) {
            // The 800 ms delay is longer than the 500 ms list task from onUISetup, so when both
            // start together the located country replaces the default selection.
            new Handler().postDelayed(() -> {
                if (countryPicker != null && isFragmentAvailable()) {
                    countryId = country.id;
                    countryPicker.setTextOnly(country.name);
                    languageModels = LanguageModel.getLanguages(getContext(), countryId == 106);
                    // Keeps the current language if it is in the reloaded list, using the index
                    // returned by getLangByCode.
                    final int currentIndex = LanguageModel.getLangByCode(languageModels, languageCode);
                    languageCode = languageModels.get(currentIndex).getCode();
                    languagePicker.setData(LanguageModel.getLanguageString(languageModels), 2, true);
                    languagePicker.setTextOnly(languageModels.get(currentIndex).getLanguage());
                    updatePhoneCountryInfo(country);
                }
            }, 800);
        }
    }

    /**
     * Highlights the chosen gender and hides the required label; with gender -1 nothing changes.
     */
    public void setTypeGender() {
        if (gender == 2) {
            this.tvGenderMale.setTextColor(getResources().getColor(R.color.blue));
            this.tvGenderMale.setBackgroundResource(R.drawable.rounded_corner_blue1);
            this.tvGenderFemale.setBackgroundResource(R.drawable.rounded_corner_gray6);
            this.tvGenderFemale.setTextColor(getResources().getColor(R.color.gray1));
            this.tvGenderRequired.setVisibility(View.GONE);
        } else if (gender == 1) {
            this.tvGenderFemale.setTextColor(getResources().getColor(R.color.blue));
            this.tvGenderFemale.setBackgroundResource(R.drawable.rounded_corner_blue1);
            this.tvGenderMale.setBackgroundResource(R.drawable.rounded_corner_gray6);
            this.tvGenderMale.setTextColor(getResources().getColor(R.color.gray1));
            this.tvGenderRequired.setVisibility(View.GONE);
        }
    }

    /**
     * Checks every field without stopping early so all errors show at once; the last field to
     * request focus keeps it.
     */
    private boolean onCheckDataValid() {
        boolean isError = false;
        boolean isScrollTop = false;
        if (Utility.isEmpty(edtFullName.getText().toString())) {
            isScrollTop = true;
            this.edtFullName.startAnimation(aniShake);
            this.edtFullName.setHintTextColor(getResources().getColor(R.color.red_color));
            this.edtFullName.setError(getResources().getString(R.string.required));
            this.edtFullName.requestFocus();
            isError = true;
        }
        if (Utility.isEmpty(edtPhone.getText().toString())) {
            this.edtPhone.startAnimation(aniShake);
            this.edtPhone.setHintTextColor(getResources().getColor(R.color.red_color));
            this.edtPhone.setError(getResources().getString(R.string.required));
            isError = true;
        }
        // Passwords are checked only when visible, in sign-up mode, and must be at least 6
        // characters long.
        if (edtPassword.getVisibility() == View.VISIBLE) {
            if (edtPassword.getText().toString().length() < 6) {
                isScrollTop = true;
                this.edtPassword.startAnimation(aniShake);
                this.edtPassword.setHintTextColor(getResources().getColor(R.color.red_color));
                this.edtPassword.setError(getResources().getString(R.string.atleast_6));
                this.edtPassword.requestFocus();
                isError = true;
            }
            if (Utility.isEmpty(edtConfirmedPassword.getText().toString())) {
                isScrollTop = true;
                this.edtConfirmedPassword.startAnimation(aniShake);
                this.edtConfirmedPassword.setHintTextColor(getResources().getColor(R.color.red_color));
                this.edtConfirmedPassword.setError(getResources().getString(R.string.atleast_6));
                this.edtConfirmedPassword.requestFocus();
                isError = true;
            } else if (!edtPassword.getText().toString().equals(edtConfirmedPassword.getText().toString())) {
                isScrollTop = true;
                this.edtPassword.setText("");
                this.edtPassword.startAnimation(aniShake);
                this.edtPassword.setHintTextColor(getResources().getColor(R.color.red_color));
                this.edtPassword.setError(getResources().getString(R.string.password_no_match));
                this.edtPassword.requestFocus();
                this.edtConfirmedPassword.setText("");
                this.edtConfirmedPassword.startAnimation(aniShake);
                this.edtConfirmedPassword.setHintTextColor(getResources().getColor(R.color.red_color));
                this.edtConfirmedPassword.setError(getResources().getString(R.string.password_no_match));
                isError = true;
            }
        }

        if (Utility.isEmpty(edtEmail.getText().toString())) {
            isScrollTop = true;
            this.edtEmail.startAnimation(aniShake);
            this.edtEmail.setHintTextColor(getResources().getColor(R.color.red_color));
            this.edtEmail.setError(getResources().getString(R.string.required));
            this.edtEmail.requestFocus();
            isError = true;
        } else if (!Utility.isValidEmail(edtEmail.getText().toString().trim())) {
            isScrollTop = true;
            this.edtEmail.startAnimation(aniShake);
            this.edtEmail.setHintTextColor(getResources().getColor(R.color.red_color));
            this.edtEmail.setError(getResources().getString(R.string.invalid_email));
            this.edtEmail.requestFocus();
            isError = true;
        }
        if (tvDOB.getText().toString().trim().equals("")) {
            this.tvDOB.startAnimation(aniShake);
            this.tvDOB.setHintTextColor(getResources().getColor(R.color.red_color));
            this.tvDOB.setHint(getResources().getString(R.string.required));
            this.tvDOB.requestFocus();
            isError = true;
        }
        if (gender == -1) {
            this.tvGenderFemale.setBackground(this.getResources().getDrawable(R.drawable.rounded_corner_red_new));
            this.tvGenderMale.setBackground(this.getResources().getDrawable(R.drawable.rounded_corner_red_new));
            this.tvGenderRequired.setVisibility(View.VISIBLE);
            isError = true;
        }
        if (countryId == -1) {
            countryPicker.showError(getString(R.string.required));
            isError = true;
        }
        if (Utility.isEmpty(nationalityId)) {
            nationalPicker.showError(getString(R.string.required));
            isError = true;
        }
        // Scrolls to the top only when an error is among the name, password or email fields;
        // phone, birth date, gender, country or nationality errors alone do not scroll.
        if (isError && isScrollTop) {
            scrollView.pageScroll(View.FOCUS_UP);
        }
        return !isError;
    }

    @Override
    public void onGetDraftIndoSuccess(ProfileInfo2 info) {
        draftInfo = info;
        onUISetup();
    }


    private void onSetupCheckBox() {
        // In sign-up mode the terms checkbox alone enables or disables proceed.
        ckbTermsAndConditions.setOnCheckedChangeListener((view, isCheck) -> {
            btnProceed.setEnable(isCheck);
        });
        // LinkMovementMethod lets taps reach the ClickableSpans added below.
        ckbTermsAndConditions.setMovementMethod(LinkMovementMethod.getInstance());
        // The checkbox text is cast to Spannable and the spans are added in place, so the label
        // itself shows the links.
        Spannable spannableText = (Spannable) ckbTermsAndConditions.getText();
        // When the terms label appears in the checkbox text, that range becomes a bold blue link
        // without underline that opens the terms-of-use page in a web view.
        int startIndex = ckbTermsAndConditions.getText().toString().indexOf(getString(R.string.t_c));
        if (startIndex != -1) {
            spannableText.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View view) {
                    view.cancelPendingInputEvents();
                    Navigator.showWebViewScreen(getActivity(), getString(R.string.t_c), getSettingInfo().getTermOfUseUrl());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, startIndex, startIndex + getResources().getString(R.string.t_c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startIndex, startIndex + getResources().getString(R.string.t_c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new StyleSpan(Typeface.BOLD), startIndex, startIndex + getResources().getString(R.string.t_c).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        // The privacy policy label gets the same bold blue link treatment, opening the privacy
        // policy page; a missing label leaves the text plain.
        int startIndex2 = ckbTermsAndConditions.getText().toString().indexOf(getResources().getString(R.string.pp));
        if (startIndex2 != -1) {
            spannableText.setSpan(new ClickableSpan() {

                @Override
                public void onClick(View textView) {
                    textView.cancelPendingInputEvents();
                    Navigator.showWebViewScreen(getActivity(), getString(R.string.pp), getSettingInfo().getPrivacypolicyUrl());
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    ds.setUnderlineText(false);
                }
            }, startIndex2, startIndex2 + getResources().getString(R.string.pp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.blue)), startIndex2, startIndex2 + getResources().getString(R.string.pp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableText.setSpan(new StyleSpan(Typeface.BOLD), startIndex2, startIndex2 + getResources().getString(R.string.pp).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

}
