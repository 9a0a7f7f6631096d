/*
 * Screen for creating or editing one medication reminder. The arguments carry an optional reminder
 * id and optional prescription info, which onCreate copies into fields. onViewCreated then builds
 * a one-item reminder list, and updateUI shows either read-only prescription details or editable
 * name and instruction inputs. onSaveClick validates the form, builds a request from the list
 * item, the inputs and the start date, and calls the add or the edit endpoint depending on whether
 * a reminder id is set. After a successful add, the user can reset both fields to start a fresh
 * manual reminder or leave the screen.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.WhiteCoat.Adapter.item.SetReminderItem;
import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.CustomView.DOBInputView;
import com.project.WhiteCoat.CustomView.InputView;
import com.project.WhiteCoat.Dialog.DialogActionButtons;
import com.project.WhiteCoat.Parser.AddMedicationReminderRequest;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.eventbus.EditMedicationReminderEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;
import com.project.WhiteCoat.tracking.EventProperty;
import com.project.WhiteCoat.tracking.TrackingService;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.common.FlexibleItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;

import rx.Observable;
import rx.subscriptions.CompositeSubscription;

public class SetReminderFragment extends BaseFragmentNew {

    /**
     * Bundle keys shared by the newInstance factories and onCreate.
     */
    private static final String ARG_REMINDER_ID = "reminder_id";
    private static final String ARG_PRESCRIPTION_INFO = "prescription_info";

    @BindView(R.id.scrollView) NestedScrollView scrollView;
    @BindView(R.id.group_medicine_info) ViewGroup groupMedicineInfo;
    @BindView(R.id.text_medicine_name) TextView textMedicineName;
    @BindView(R.id.text_instructions) TextView textMedicineInstructions;

    @BindView(R.id.group_medicine_input) ViewGroup groupMedicineInput;
    @BindView(R.id.input_medicine_name) InputView inputMedicineName;
    @BindView(R.id.input_medicine_instructions) InputView inputMedicineInstructions;
    @BindView(R.id.view_start_date) DOBInputView viewStartDate;

    @BindView(R.id.recycler_reminders) RecyclerView recyclerReminders;

    private PrescriptionInfo prescriptionInfo;
    private String reminderId;
    private FlexibleAdapter<SetReminderItem> adapter;

    /**
     * No reminder id is stored, so onCreate leaves reminderId null and saving takes the add path;
     * a null prescriptionInfo here means the user types the medicine in.
     */
    public static SetReminderFragment newInstance(PrescriptionInfo prescriptionInfo) {
        Bundle args = new Bundle();
        args.putSerializable(ARG_PRESCRIPTION_INFO, prescriptionInfo);

        SetReminderFragment fragment = new SetReminderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Storing a non-empty reminder id makes onSaveClick call the edit endpoint instead of add.
     */
    public static SetReminderFragment newInstance(String reminderId, PrescriptionInfo prescriptionInfo) {
        Bundle args = new Bundle();
        args.putString(ARG_REMINDER_ID, reminderId);
        args.putSerializable(ARG_PRESCRIPTION_INFO, prescriptionInfo);

        SetReminderFragment fragment = new SetReminderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, both fields stay null, which means manual input and add mode.
        if (getArguments() != null) {
            reminderId = getArguments().getString(ARG_REMINDER_ID);
            prescriptionInfo = (PrescriptionInfo) getArguments().getSerializable(ARG_PRESCRIPTION_INFO);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A fresh CompositeSubscription for each created view, so onSaveClick always has a
        // container to add its request to.
        subscription = new CompositeSubscription();
        setupToolbar();
        setupRecycler();

        updateUI();
    }

    private void setupToolbar() {
        setToolbarTitle(getString(R.string.text_reminder));
        setButtonRightDrawable(0);
    }

    private void setupRecycler() {
        adapter = new FlexibleAdapter<>(new ArrayList<>());
        recyclerReminders.setAdapter(adapter);

        // getDimension returns pixels as a float; the cast truncates it, and the spacing applies
        // only to rows using the item_set_reminder layout.
        int extraSpacing = (int) getResources().getDimension(R.dimen.padding_ultra_tiny);
        recyclerReminders.addItemDecoration(new FlexibleItemDecoration(getContext())
                .addItemViewType(R.layout.item_set_reminder, extraSpacing));
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_set_reminder;
    }

    /**
     * Also called again after "add another reminder" with both fields null, which switches the
     * screen to empty manual inputs.
     */
    private void updateUI() {
        if (!isGeneratedPrescription()) {
            groupMedicineInfo.setVisibility(View.VISIBLE);
            groupMedicineInput.setVisibility(View.GONE);
            // This branch runs only when prescriptionInfo is non-null with a positive
            // prescriptionId, so no null check is needed.
            textMedicineName.setText(this.prescriptionInfo.getName());
            textMedicineInstructions.setText(this.prescriptionInfo.getPatientInstruction());
        } else {
            groupMedicineInfo.setVisibility(View.GONE);
            groupMedicineInput.setVisibility(View.VISIBLE);
            // A prescription whose id is 0 or below still pre-fills the editable inputs.
            if (prescriptionInfo != null) {
                inputMedicineName.setText(prescriptionInfo.getName());
                inputMedicineInstructions.setText(prescriptionInfo.getPatientInstruction());
            } else {
                // Reached on the reset after a successful add: the inputs are emptied and the
                // keyboard is hidden.
                inputMedicineName.getText().clear();
                inputMedicineInstructions.getText().clear();
                Utility.hideKeyboard(getView());
            }
        }

        viewStartDate.setValidationEnabled(false);
        // The minimum and the preselected start date are both today, so earlier dates cannot be
        // chosen.
        viewStartDate.setMinDate(DateTime.now().toCalendar(Locale.getDefault()));
        viewStartDate.setSelectedDate(DateTime.now().toCalendar(Locale.getDefault()));

        // Only this method adds items, and only when the list is empty, so the list holds one item
        // at position 0 that is updated in place on later calls.
        if (adapter.getItemCount() > 0) {
            adapter.getItem(0).updateData(0, prescriptionInfo);
            adapter.notifyDataSetChanged();
        } else {
            adapter.addItem(new SetReminderItem(0, prescriptionInfo));
            adapter.notifyDataSetChanged();
        }
    }

    @OnClick(R.id.button_save)
    public void onSaveClick() {
        // The null check covers an empty list, for example if the button is tapped before updateUI
        // has added the item.
        SetReminderItem item = adapter.getItem(0);

        if (item != null) {
            if (!validateInput()) {
                return;
            }

            // A null or empty reminderId means add; for example, newInstance(prescriptionInfo)
            // leaves it null.
            boolean isAdd = TextUtils.isEmpty(reminderId);
            AddMedicationReminderRequest request = item.createAddReminderRequest();
            String bookingId = null;
            boolean isManualInput = false;

            // In manual mode, the typed and trimmed name and instructions go into the request;
            // otherwise the prescription id is sent, and its booking id is used only for tracking.
            if (isGeneratedPrescription()) {
                request.medicationName = inputMedicineName.getText().toString().trim();
                request.instruction = inputMedicineInstructions.getText().toString().trim();
                isManualInput = true;
            } else {
                request.prescriptionId = prescriptionInfo.prescriptionId;
                bookingId = prescriptionInfo.bookingId;
            }
            // validateInput has already rejected a null date; the date is sent as year/month/day
            // with slashes.
            request.startDate = Utility.getDateFormat("yyyy/MM/dd", viewStartDate.getSelectedDate());

            Observable<Boolean> observable;
            if (isAdd) {
                // The tracking event is logged when save is tapped, before the request runs,
                // whatever its result.
                String analyticsEventId = "074";
                EventProperty property = new EventProperty()
                        .put("Drug Name", request.medicationName)
                        .put("Added Manually", isManualInput)
                        .put("Added Reminder", true)
                        .put("Booking ID", bookingId);
                TrackingService.logAnalytics(analyticsEventId, property);

                // Only a true result opens the dialog; its first button resets the form for
                // another reminder and the second leaves the screen.
                observable = NetworkService.addMedicationReminder(request)
                        .doOnNext(success -> {
                            if (success) {
                                int colorCode = getResources().getColor(R.color.blue);
                                List<Pair<String, Integer>> buttonList = new ArrayList<>();
                                buttonList.add(new Pair<>(getString(R.string.add_another_reminder), colorCode));
                                buttonList.add(new Pair<>(getString(R.string.done), colorCode));

                                DialogActionButtons dialog = new DialogActionButtons(getContext(),
                                        getString(R.string.reminder_added_success), buttonList, (d, position) -> {
                                            if (position == 0) {
                                                // With both fields null, isGeneratedPrescription and
                                                // isAdd both become true, so updateUI shows empty
                                                // inputs and the next save adds a new manual
                                                // reminder.
                                                prescriptionInfo = null;
                                                reminderId = null;
                                                scrollView.smoothScrollTo(0, 0);
                                                updateUI();
                                            } else {
                                                getActivity().onBackPressed();
                                            }
                                        }, false);
                                dialog.show();
                            }
                        });
            } else {
                // On success, the event is posted sticky so a subscriber that registers later
                // still receives the edited id, and then the screen closes.
                request.reminderId = reminderId;
                observable = NetworkService.editMedicationReminder(request)
                        .doOnNext(success -> {
                            if (success) {
                                EventBus.getDefault().postSticky(new EditMedicationReminderEvent(reminderId));
                                getActivity().onBackPressed();
                            }
                        });
            }

            // Loading turns on at subscribe and off on completion or error; the subscription joins
            // the composite created in onViewCreated.
            subscription.add(observable
                    .doOnSubscribe(() -> getBaseActivity().toggleLoading(true))
                    .doOnTerminate(() -> getBaseActivity().toggleLoading(false))
                    .subscribe(new SubscriberImpl()));
        }
    }

    private boolean isGeneratedPrescription() {
        // True when there is no prescription or its id is 0 or below; in that case the user types
        // the name and instructions.
        return prescriptionInfo == null || prescriptionInfo.prescriptionId <= 0;
    }

    /**
     * Checks every field instead of stopping at the first failure, so each empty field shows its
     * error at once; text that is only whitespace counts as empty.
     */
    private boolean validateInput() {
        boolean isValid = true;

        if (isGeneratedPrescription()) {
            if (TextUtils.isEmpty(inputMedicineName.getText().toString().trim())) {
                isValid = false;
                inputMedicineName.setError(getString(R.string.required));
            }

            if (TextUtils.isEmpty(inputMedicineInstructions.getText().toString().trim())) {
                isValid = false;
                inputMedicineInstructions.setError(getString(R.string.required));
            }
        }

        if (viewStartDate.getSelectedDate() == null) {
            isValid = false;
            viewStartDate.showError(getString(R.string.required));
        }

        return isValid;
    }
}
