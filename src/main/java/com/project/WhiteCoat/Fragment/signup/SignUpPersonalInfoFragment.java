/*
 * Runs the personal-details step of a multi-page sign-up: the user enters names, email, a password
 * twice and a date of birth. On Next the input is validated, the email is checked with the server,
 * and a JSON payload is handed to the parent SimpleSignUpFragment. onViewCreated sets up the
 * shared subscription and today's date before initUI wires the hint-resetting watchers, the
 * date-of-birth picker and an optional draft-account load that prefills the form through updateUI.
 * The year, month, date and isDobSet fields are shared by the picker, the draft load and
 * getDOBData, which serialises them.
 */
package com.project.WhiteCoat.Fragment.signup;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.firebase.iid.FirebaseInstanceId;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.CustomEditView;
import com.project.WhiteCoat.Fragment.SimpleSignUpFragment;
import com.project.WhiteCoat.Parser.response.profile.ProfileInfo2;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.event.LoadingEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

import rx.subscriptions.CompositeSubscription;

public class SignUpPersonalInfoFragment extends BaseFragmentNew {
    /**
     * Loaded in onViewCreated and replayed on each field that fails validation.
     */
    private Animation aniShake;
    @BindView(R.id.scrollView)
    protected ScrollView scrollView;
    @BindView(R.id.txtLastName)
    protected CustomEditView txtLastName;
    @BindView(R.id.txtFirstName)
    protected CustomEditView txtFirstName;
    @BindView(R.id.txtComfirmedPassword)
    protected CustomEditView txtComfirmedPassword;
    @BindView(R.id.txtPassword)
    protected CustomEditView txtPassword;
    @BindView(R.id.txtEmail)
    protected CustomEditView txtEmail;
    @BindView(R.id.lblNext)
    protected TextView lblNext;
    @BindView(R.id.lblDOB)
    TextView lblDOB;
    @BindView(R.id.dobContainer)
    View dobContainer;
    /**
     * Holds the draft's birth date after updateUI; otherwise it only seeds the fields below with
     * today's date.
     */
    private Calendar calendar;
    /**
     * Year, zero-based Calendar month and day of month of the chosen birth date; the picker
     * defaults to them and getDOBData serialises them.
     */
    private int year;
    private int month;
    private int date;

    /**
     * Becomes true when a date is picked or a draft supplies one; getInputData sends date_of_birth
     * only while it is true.
     */
    private boolean isDobSet = false;
    /**
     * Draft account loaded in initUI, or null; when it is set, getInputData adds its mem_id to the
     * payload.
     */
    private ProfileInfo2 draftInfo;

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_sign_up_personal_info;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Created before initUI because initUI adds the draft-account request to it; onDestroyView
        // unsubscribes it.
        subscription = new CompositeSubscription();
        aniShake = AnimationUtils.loadAnimation(getContext(), R.anim.ani_shake);
        calendar = Calendar.getInstance();
        // Today's date is the starting value until a draft or the picker replaces it.
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        date = calendar.get(Calendar.DATE);
        initUI();
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing here stops the draft request, so its result is not delivered to updateUI
        // once the bound views are gone.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    public void initUI() {
        // CAP_WORDS asks the keyboard to capitalise the first letter of each word in the name
        // fields.
        txtFirstName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        txtLastName.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_WORDS);
        // Each watcher below undoes the red error hint that validateInput sets, once its field has
        // text. It restores the default gray hint so the right hint shows if the field is emptied
        // again. Empty text leaves the hint alone.
        txtEmail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtEmail.getText().toString().length() > 0) {
                    txtEmail.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtEmail.setHint(getContext().getResources().getString(R.string.ur_email));
                }
            }
        });
        txtPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtPassword.getText().toString().length() > 0) {
                    txtPassword.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtPassword.setHint(getContext().getResources().getString(R.string.atleast_6));
                }
            }
        });
        txtComfirmedPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtComfirmedPassword.getText().toString().length() > 0) {
                    txtComfirmedPassword.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtComfirmedPassword.setHint(getContext().getResources().getString(R.string.comfirm_ur_password));
                }
            }
        });
        txtFirstName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtFirstName.getText().toString().length() > 0) {
                    txtFirstName.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtFirstName.setHint("John");
                }
            }
        });
        txtLastName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (txtLastName.getText().toString().length() > 0) {
                    txtLastName.setHintTextColor(getContext().getResources().getColor(R.color.gray1));
                    txtLastName.setHint("Doe");
                }
            }
        });

        // Fires when the picker or updateUI sets the label, which clears any red required hint
        // left by validation.
        lblDOB.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (lblDOB.getText().toString().length() > 0) {
                    lblDOB.setHintTextColor(getActivity().getResources().getColor(R.color.gray1));
                    lblDOB.setHint("01 Jan 1980");
                }
            }
        });

        // With no birth date shown yet, the picker defaults to 1980 with today's month and day;
        // otherwise it defaults to the stored year, month and date.
        dobContainer.setOnClickListener(v -> {
            try {
                // This local shadows the date field, which is why the assignments below use
                // this.date.
                Date date = Calendar.getInstance().getTime();
                DateFormat dt = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                String formattedDate = dt.format(date);

                // Splitting the yyyy-MM-dd string gives year, month and day parts; a month part of
                // "07" becomes Calendar index 6 after the minus one.
                String[] parts = formattedDate.split("-");


                if (TextUtils.isEmpty(lblDOB.getText().toString())) {
                    // Inside a lambda, this is the fragment, so these lines write the shared
                    // fields that defaultDate reads below.
                    this.year = Integer.valueOf(1980);
                    this.month = Integer.valueOf(parts[1]) - 1;
                    this.date = Integer.valueOf(parts[2]);
                }

                Calendar dob = Calendar.getInstance();
                // Set to today minus 16 years and passed to maxDate, so the spinner cannot pick a
                // birth date less than 16 years ago.
                dob.set(Calendar.YEAR, dob.get(Calendar.YEAR) - 16);

                new SpinnerDatePickerDialogBuilder()
                        .context(getActivity())
                        .callback(new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                                isDobSet = true;
                                // The callback's parameters shadow the fields, so the outer
                                // instance is named explicitly to store the picked values.
                                SignUpPersonalInfoFragment.this.year = year;
                                SignUpPersonalInfoFragment.this.month = month;
                                SignUpPersonalInfoFragment.this.date = dayOfMonth;
                                Calendar calendar = Calendar.getInstance();
                                calendar.set(Calendar.YEAR, SignUpPersonalInfoFragment.this.year);
                                calendar.set(Calendar.MONTH, month);
                                calendar.set(Calendar.DATE, dayOfMonth);
                                // A date after the current moment is rejected with an alert, and
                                // the label keeps its previous text.
                                if (Calendar.getInstance().before(calendar)) {
                                    showMessage(getString(R.string.alert), "Invalid date of birth.");
                                } else {
                                    // Setting the label fires its watcher. The label is now
                                    // non-empty, so the next opening of the picker defaults to the
                                    // stored date.
                                    lblDOB.setText(Utility.getDateString("dd MMM yyyy", calendar));
                                }
                            }
                        })
                        .dialogTheme(R.style.datepicker)
                        .spinnerTheme(R.style.DatePickerSpinnerStyle)
                        .defaultDate(this.year, this.month, this.date)
                        .maxDate(dob.get(Calendar.YEAR),
                                dob.get(Calendar.MONTH),
                                dob.get(Calendar.DAY_OF_MONTH))
                        .build()
                        .show();

            } catch (Exception e) {
                // Any failure while building or showing the picker is only logged, so the click
                // does nothing instead of crashing.
                e.printStackTrace();
            }

        });

        // A draft is fetched only when a draft member id is stored, and null results are filtered
        // out, so updateUI never receives a null draft.
        String draftAccountMemId = SharePreferenceData.getDraftAccountMemId(getActivity());
        if (!TextUtils.isEmpty(draftAccountMemId)) {
            subscription.add(NetworkService.getDraftAccount(draftAccountMemId)
                    .filter(result -> result != null)
                    .subscribe(new SubscriberImpl<ProfileInfo2>() {
                        @Override
                        public void onNext(ProfileInfo2 result) {
                            draftInfo = result;
                            updateUI();
                        }
                    }));
        }
    }

    /**
     * Copies the draft's names and email into the fields, then parses its date of birth with Joda
     * DateTime. If parsing throws, the names and email stay filled, but the stored date, isDobSet
     * and the label keep their previous values.
     */
    private void updateUI() {
        txtFirstName.setText(draftInfo.getFirstName());
        txtLastName.setText(draftInfo.getLastName());
        txtEmail.setText(draftInfo.getEmail());

        try {
            calendar = new DateTime(draftInfo.getDateOfBirth()).toGregorianCalendar();
            year = calendar.get(Calendar.YEAR);
            month = calendar.get(Calendar.MONTH);
            date = calendar.get(Calendar.DATE);
            isDobSet = true;
            lblDOB.setText(Utility.getDateString("dd MMM yyyy", calendar));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the payload passed to the next page: mem_id only when a draft was loaded,
     * date_of_birth only when isDobSet, plus the Firebase push token and a fixed device type. The
     * object is created before the first put, so a JSONException returns the keys added so far
     * rather than null.
     */
    private JSONObject getInputData() {
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject();
            if (draftInfo != null) {
                jsonObject.put("mem_id", draftInfo.getMemId());
            }
            jsonObject.put("email", txtEmail.getText().toString());
            jsonObject.put("password", txtPassword.getText().toString());
            jsonObject.put("first_name", txtFirstName.getText().toString());
            jsonObject.put("last_name", txtLastName.getText().toString());
            if (isDobSet) {
                jsonObject.put("date_of_birth", getDOBData());
            }
            jsonObject.put("push_notification_token", FirebaseInstanceId.getInstance().getToken());
            jsonObject.put("device_type", "Android");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return jsonObject;
    }


    /**
     * Formats the stored year, zero-based month and day as yyyy/MM/dd; for example, month 0 and
     * date 5 give a string ending in /01/05. The time-of-day fields keep the current time, which
     * the format drops.
     */
    public String getDOBData() {
        Calendar chosenDate = Calendar.getInstance();
        chosenDate.set(Calendar.YEAR, year);
        chosenDate.set(Calendar.MONTH, month);
        chosenDate.set(Calendar.DATE, date);
        return Utility.getDateFormat("yyyy/MM/dd", chosenDate);
    }


    /**
     * The trimmed email is checked on the server only after local validation passes. The loading
     * indicator is shown on subscribe and hidden on termination or unsubscribe.
     */
    @OnClick(R.id.lblNext)
    public void onNextClick() {
        boolean valid = validateInput();
        if (!valid)
            return;
        NetworkService.checkExistsEmail(txtEmail.getText().toString().trim(), getString(R.string.id_verification))
                .doOnSubscribe(() -> EventBus.getDefault().post(new LoadingEvent(true)))
                .doOnTerminate(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .doOnUnsubscribe(() -> EventBus.getDefault().post(new LoadingEvent(false)))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean result) {
                        // The flow moves on only when the check returns true and the parent is a
                        // SimpleSignUpFragment; otherwise this method does nothing further.
                        if (result && getParentFragment() instanceof SimpleSignUpFragment) {
                            ((SimpleSignUpFragment) getParentFragment()).goToNextPage(getInputData());
                        }
                    }
                });
    }

    /**
     * Runs every check rather than stopping at the first failure, so all bad fields shake and show
     * red hints at once. Each failing field requests focus, so the last one that can take focus
     * ends up focused. Returns true only when no check failed.
     */
    private boolean validateInput() {
        Context context = getContext();
        boolean hasError = false;
        boolean showScroll = false;

        if (txtLastName.getText().toString().equals("")) {
            txtLastName.startAnimation(aniShake);
            txtLastName.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtLastName.setHint(context.getResources().getString(R.string.required));
            txtLastName.requestFocus();
            hasError = true;
            showScroll = hasError;
        }

        if (txtFirstName.getText().toString().equals("")) {
            txtFirstName.startAnimation(aniShake);
            txtFirstName.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtFirstName.setHint(context.getResources().getString(R.string.required));
            txtFirstName.requestFocus();
            hasError = true;
            showScroll = hasError;
        }

        // Length is checked here, not emptiness, so both an empty password and a five-character
        // one fail.
        if (txtPassword.getText().toString().length() < 6) {
            txtPassword.startAnimation(aniShake);
            txtPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtPassword.setHint(context.getResources().getString(R.string.atleast_6));
            txtPassword.requestFocus();
            hasError = true;
            showScroll = hasError;
        }

        if (txtComfirmedPassword.getText().toString().equals("")) {
            txtComfirmedPassword.startAnimation(aniShake);
            txtComfirmedPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtComfirmedPassword.setHint(context.getResources().getString(R.string.atleast_6));
            txtComfirmedPassword.requestFocus();
            hasError = true;
            showScroll = hasError;
        } else {
            // On a mismatch, both fields are cleared before the red hints are set. Clearing fires
            // their watchers, but the watchers ignore empty text, so the mismatch hints stay.
            if (!txtPassword.getText().toString().equals(txtComfirmedPassword.getText().toString())) {
                txtPassword.setText("");
                txtComfirmedPassword.setText("");

                txtPassword.startAnimation(aniShake);
                txtPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtPassword.setHint(context.getResources().getString(R.string.password_no_match));
                txtPassword.requestFocus();

                txtComfirmedPassword.startAnimation(aniShake);
                txtComfirmedPassword.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtComfirmedPassword.setHint(context.getResources().getString(R.string.password_no_match));

                hasError = true;
                showScroll = hasError;
            }
        }

        if (txtEmail.getText().toString().equals("")) {
            txtEmail.startAnimation(aniShake);
            txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
            txtEmail.setHint(context.getResources().getString(R.string.required));
            txtEmail.requestFocus();
            hasError = true;
            showScroll = true;
        } else {
            // A non-empty email must also pass Utility.isValidEmail.
            if (!Utility.isValidEmail(txtEmail.getText().toString())) {
                txtEmail.startAnimation(aniShake);
                txtEmail.setHintTextColor(context.getResources().getColor(R.color.red_color));
                txtEmail.setHint(context.getResources().getString(R.string.invalid_email));
                txtEmail.requestFocus();
                hasError = true;
                showScroll = true;
            }
        }

        // The label is trimmed before the test. Unlike the other checks, this one does not set
        // showScroll, so a missing birth date on its own does not scroll the form up.
        if (lblDOB.getText().toString().trim().equals("")) {
            lblDOB.startAnimation(aniShake);
            lblDOB.setHintTextColor(getActivity().getResources().getColor(R.color.red_color));
            lblDOB.setHint(getActivity().getResources().getString(R.string.required));
            lblDOB.requestFocus();
            hasError = true;
        }

        // pageScroll(FOCUS_UP) moves the scroll view up by one page, towards the top fields.
        if (hasError && showScroll) {
            scrollView.pageScroll(View.FOCUS_UP);
        }

        return !hasError;
    }


}
