/*
 * Shows the medication reminders for one day and refreshes them whenever the picked day changes or
 * the screen comes back into view. The date picker calls loadReminders with its Calendar. That
 * method formats the day with the pattern yyyy/MM/dd, asks NetworkService for that day's reminders
 * and puts the answer in place of the inner adapter's whole list. onResume sets up whichever host
 * is showing the screen, then reloads the picked day. The subscription field holds the one
 * outstanding request, which each new load and onDestroyView cancel, and a tapped row hands its
 * reminder to the details screen.
 */
package com.project.WhiteCoat.Fragment.reminder;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.CustomView.HorizontalDatePickerView;
import com.project.WhiteCoat.Fragment.BaseFragment;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.MedicationReminder;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.Utility;
import com.project.WhiteCoat.activities.BaseContainerActivity;
import com.project.WhiteCoat.network.NetworkService;
import com.project.WhiteCoat.network.SubscriberImpl;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import butterknife.ButterKnife;
import rx.Subscription;

/**
 * The medicines to take on the day picked in the date row; a row opens that reminder. Shown as
 * the reminders tab of the main screen (whose bar carries the add button) and on its own screen
 * (add button on the right of the app bar).
 */
public class MedicineReminderFragment extends BaseFragment {
    /**
     * Its date changes drive loadReminders and onResume reads its current date, so both need the
     * layout bound first.
     */
    HorizontalDatePickerView viewDatePicker;
    RecyclerView recyclerReminders;

    /**
     * Created once with the fragment, so it outlives a recreated view; each answer replaces its
     * whole list.
     */
    private final ReminderAdapter adapter = new ReminderAdapter();
    /**
     * The request still in flight, if any; cancelling it stops an answer for a day no longer
     * picked from overwriting the newer list.
     */
    private Subscription subscription;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_medicine_reminder, container, false);
        ButterKnife.bind(this, view);
        recyclerReminders.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerReminders.setAdapter(adapter);
        // Every date pick starts a new load for exactly that date.
        viewDatePicker.setOnDateSelectedListener(this::loadReminders);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // The main screen uses its own menu bar and tabs, while the container screen gets a title
        // and an add button on the right; any other host gets neither but still reloads below.
        if (getActivity() instanceof MainActivity) {
            setMenuVisibility(true, 0, getString(R.string.medicine_reminder_title), 11);
            setTabVisibility(true);
        } else if (getActivity() instanceof BaseContainerActivity) {
            BaseContainerActivity activity = (BaseContainerActivity) getActivity();
            activity.setToolbarTitle(getString(R.string.medicine_reminder_title));
            activity.setButtonRightDrawable(R.drawable.ic_add_blue);
            activity.setOnButtonRightClickListener(v -> Navigator.showAddMedicineReminderScreen(activity));
        }
        // Reminders added, edited or deleted on the other screens show on return.
        loadReminders(viewDatePicker.getSelectedDate());
    }

    private void loadReminders(Calendar date) {
        // Cancel before starting the next request, so only the latest day's answer reaches the
        // adapter.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        // The pattern carries the day only, so the time of day held in the Calendar plays no part
        // in the request.
        subscription = NetworkService.getMedicationReminders(Utility.getDateFormat("yyyy/MM/dd", date))
                .subscribe(new SubscriberImpl<List<MedicationReminder>>() {
                    @Override
                    public void onNext(List<MedicationReminder> reminders) {
                        // A null answer becomes an empty list, so getItemCount never reads null.
                        adapter.reminders = reminders != null ? reminders : new ArrayList<>();
                        // The list was swapped as a whole, so every row is redrawn.
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Drops a pending answer so it does not update the list after its view has been destroyed.
        if (subscription != null) {
            subscription.unsubscribe();
        }
        super.onDestroyView();
    }

    /**
     * Inner rather than static so a tapped row can reach the fragment's activity.
     */
    private class ReminderAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        List<MedicationReminder> reminders = new ArrayList<>();

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_medicine_reminder, parent, false);
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row's
            // text views are looked up again on each bind.
            return new RecyclerView.ViewHolder(row) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            MedicationReminder reminder = reminders.get(position);
            ((TextView) holder.itemView.findViewById(R.id.reminder_tvName)).setText(reminder.medicineName);
            ((TextView) holder.itemView.findViewById(R.id.reminder_tvTime)).setText(reminder.timeToTakeMedication);
            // The listener captures this position's reminder; binding the row to another position
            // replaces it.
            holder.itemView.setOnClickListener(v -> Navigator.showMedicineReminderDetailsScreen(getActivity(), reminder));
        }

        @Override
        public int getItemCount() {
            return reminders.size();
        }
    }
}
