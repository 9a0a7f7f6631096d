package com.project.WhiteCoat.Fragment.reminder;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.project.WhiteCoat.BaseFragmentNew;
import com.project.WhiteCoat.Dialog.DialogOKCancel2;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.MedicineReminder;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.eventbus.EditMedicationReminderEvent;
import com.project.WhiteCoat.eventbus.GetActiveRemindersEvent;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subscriptions.CompositeSubscription;

/**
 * One medication reminder: the medicine, how to take it, from when and at what times. It can be
 * edited (on the set-reminder screen, after which it is reloaded here) or deleted.
 */
public class MedicineReminderDetailsFragment extends BaseFragmentNew {
    private static final String ARG_REMINDER = "reminder";

    private MedicineReminder reminder;

    public static MedicineReminderDetailsFragment newInstance(MedicineReminder reminder) {
        Bundle args = new Bundle();
        args.putString(ARG_REMINDER, WCApp.GSON.toJson(reminder));
        MedicineReminderDetailsFragment fragment = new MedicineReminderDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getFragmentLayoutId() {
        return R.layout.fragment_medicine_reminder_details;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        subscription = new CompositeSubscription();
        reminder = WCApp.GSON.fromJson(getArguments().getString(ARG_REMINDER), MedicineReminder.class);
        setToolbarTitle(getString(R.string.text_reminder));
        showReminder();

        view.findViewById(R.id.reminder_details_btnEdit).setOnClickListener(v ->
                Navigator.showSetMedicationReminderScreen(getActivity(), reminder.id, reminder.createPrescriptionInfo()));
        view.findViewById(R.id.reminder_details_btnDelete).setOnClickListener(v -> {
            DialogOKCancel2.DialogBuilder builder = new DialogOKCancel2.DialogBuilder(getActivity());
            builder.setTitle(getString(R.string.are_you_sure));
            builder.setContent(getString(R.string.delete_reminder_prompt));
            builder.setLeftButton(getString(R.string.cancel));
            builder.setRightButton(getString(R.string.delete));
            builder.setDialogListener(this::deleteReminder);
            builder.show();
        });
        EventBus.getDefault().register(this);
    }

    private void showReminder() {
        View view = getView();
        ((TextView) view.findViewById(R.id.reminder_details_tvName)).setText(reminder.medicineName);
        ((TextView) view.findViewById(R.id.reminder_details_tvInstruction)).setText(reminder.instruction);
        ((TextView) view.findViewById(R.id.reminder_details_tvStartDate)).setText(reminder.startDate);
        ((TextView) view.findViewById(R.id.reminder_details_tvTimings)).setText(
                reminder.timings != null ? TextUtils.join(", ", reminder.timings) : "");
    }

    private void deleteReminder() {
        subscription.add(NetworkService.deleteMedicationReminder(reminder.id)
                .doOnSubscribe(() -> toggleLoading(true))
                .doOnTerminate(() -> toggleLoading(false))
                .subscribe(new SubscriberImpl<Boolean>() {
                    @Override
                    public void onNext(Boolean deleted) {
                        if (Boolean.TRUE.equals(deleted)) {
                            // The main screen's count of active reminders is refreshed when it
                            // comes back.
                            EventBus.getDefault().postSticky(new GetActiveRemindersEvent());
                            getActivity().finish();
                        }
                    }
                }));
    }

    /**
     * Sticky: the set-reminder screen posts it while this screen is behind it.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEditMedicationReminderEvent(EditMedicationReminderEvent event) {
        EventBus.getDefault().removeStickyEvent(event);
        if (!reminder.id.equals(event.reminderId)) {
            return;
        }
        subscription.add(NetworkService.getMedicineReminder(reminder.id).subscribe(new SubscriberImpl<MedicineReminder>() {
            @Override
            public void onNext(MedicineReminder updated) {
                reminder = updated;
                getArguments().putString(ARG_REMINDER, WCApp.GSON.toJson(updated));
                showReminder();
            }
        }));
    }

    @Override
    public void onDestroyView() {
        EventBus.getDefault().unregister(this);
        super.onDestroyView();
    }
}
