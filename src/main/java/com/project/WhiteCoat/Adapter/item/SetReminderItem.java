/*
 * Holds one medication reminder's schedule in the item's own fields: the dosage, how many doses
 * per schedule unit, one "HH:mm" time per dose, and the duration. bindViewHolder copies the fields
 * into the views while holder.item is null, then sets it, so only user edits reach the listeners.
 * The listeners write those edits back into the fields. createAddReminderRequest turns the fields
 * into a request, parsing the text and replacing any unit id not on offer. Unit lists come from
 * settings(), which loads the master data from shared preferences the first time it is missing.
 */
package com.project.WhiteCoat.Adapter.item;

import android.app.TimePickerDialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.project.WhiteCoat.Parser.AddMedicationReminderRequest;
import com.project.WhiteCoat.Parser.PrescriptionInfo;
import com.project.WhiteCoat.Parser.SettingInfo;
import com.project.WhiteCoat.Parser.UnitData;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.Utils.MasterDataUtils;
import com.project.WhiteCoat.Utils.SharePreferenceData;
import com.project.WhiteCoat.WCApp;
import com.project.WhiteCoat.Utils.Utility;

import eu.davidea.flexibleadapter.FlexibleAdapter;
import eu.davidea.flexibleadapter.items.AbstractFlexibleItem;
import eu.davidea.flexibleadapter.viewholders.FlexibleViewHolder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The schedule part of the reminder form: dosage and its unit, how many times per schedule unit,
 * the time of each dose, and how long to keep taking it. Units come from the master data; the
 * schedule and the duration share the duration units. The values live in the item, so a rebind
 * shows what was typed.
 */
public class SetReminderItem extends AbstractFlexibleItem<SetReminderItem.ViewHolder> {
    /**
     * Caps the dose count, so there are at most six times; at six they fall 144 minutes apart (720
     * / 5), from 08:00 to 20:00.
     */
    private static final int MAX_TIMINGS = 6;

    /**
     * The row's place among the reminder rows; the screen keeps a single row, 0.
     */
    private int index;
    /**
     * Kept as the trimmed text from the box and parsed only in createAddReminderRequest.
     */
    private String dosageQuantity;
    /**
     * Unit ids here may match no offered unit (0 after a reset); the spinner then shows the first
     * unit, and the request sends that unit's id.
     */
    private int dosageUnitId;
    private int scheduleQuantity;
    private int scheduleUnitId;
    private String durationQuantity;
    private int durationUnitId;
    /**
     * Kept the same size as scheduleQuantity by setScheduleQuantity; each entry is zero-padded
     * "HH:mm".
     */
    private final List<String> timings = new ArrayList<>();

    public SetReminderItem(int index, PrescriptionInfo prescriptionInfo) {
        updateData(index, prescriptionInfo);
    }

    /**
     * Refills the form from the prescription's dosage and duration, or clears it when there is
     * none. One dose a day at 08:00 is the starting schedule.
     */
    public void updateData(int index, PrescriptionInfo prescriptionInfo) {
        this.index = index;
        if (prescriptionInfo != null) {
            // A quantity of 0 or less leaves the box empty instead of showing a zero.
            dosageQuantity = prescriptionInfo.getUOMQuantity() > 0 ? Utility.removeDecimal(prescriptionInfo.getUOMQuantity()) : "";
            dosageUnitId = prescriptionInfo.getUnit();
            durationQuantity = prescriptionInfo.getDuration() > 0 ? String.valueOf(prescriptionInfo.getDuration()) : "";
            durationUnitId = prescriptionInfo.getDurationUnit();
        } else {
            dosageQuantity = "";
            dosageUnitId = 0;
            durationQuantity = "";
            durationUnitId = 0;
        }
        scheduleUnitId = 0;
        // Clearing first makes setScheduleQuantity(1) compute a fresh 08:00; otherwise the first
        // old time would survive the reset.
        timings.clear();
        setScheduleQuantity(1);
    }

    /**
     * Empty quantities are sent as 0, and a unit not picked as the first unit offered.
     */
    public AddMedicationReminderRequest createAddReminderRequest() {
        AddMedicationReminderRequest request = new AddMedicationReminderRequest();
        request.dosageQuantity = (float) parseOrZero(dosageQuantity);
        request.dosageUnit = unitIdOrFirst(dosageUnits(), dosageUnitId);
        request.scheduleQuantity = scheduleQuantity;
        request.scheduleUnit = unitIdOrFirst(durationUnits(), scheduleUnitId);
        // The cast truncates, so "7.5" is sent as 7.
        request.durationQuantity = (int) parseOrZero(durationQuantity);
        request.durationUnit = unitIdOrFirst(durationUnits(), durationUnitId);
        request.timings = timings.toArray(new String[0]);
        return request;
    }

    /**
     * Text that is not a number (empty, or a lone ".") counts as 0.
     */
    private static double parseOrZero(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * Keeps the times already chosen and spreads any new ones between 08:00 and 20:00.
     */
    private void setScheduleQuantity(int quantity) {
        // Clamps to 1..6, so 0 gives one dose and 9 gives six.
        scheduleQuantity = Math.max(1, Math.min(MAX_TIMINGS, quantity));
        while (timings.size() > scheduleQuantity) {
            // Removes from the end, so the earlier times the user set are kept.
            timings.remove(timings.size() - 1);
        }
        for (int i = timings.size(); i < scheduleQuantity; i++) {
            // Slot i of an even spread over 12 hours. For 3 doses the slots are 480, 840 and 1200
            // minutes (08:00, 14:00, 20:00); with 08:00 already kept, only 14:00 and 20:00 are
            // added. Integer division: 4 doses add 240 minutes each, giving 12:00, 16:00 and
            // 20:00.
            int minutes = 8 * 60 + (scheduleQuantity == 1 ? 0 : i * 12 * 60 / (scheduleQuantity - 1));
            timings.add(formatTime(minutes / 60, minutes % 60));
        }
    }

    private static String formatTime(int hour, int minute) {
        // Locale.US gives ASCII digits, which the Integer.parseInt in the time picker's click
        // handler relies on.
        return String.format(Locale.US, "%02d:%02d", hour, minute);
    }

    /**
     * The master data; the stored copy when no screen has loaded it yet.
     */
    private static SettingInfo settings() {
        // The loaded copy is stored in the singleton, so later calls skip shared preferences.
        if (MasterDataUtils.getInstance().getSettingInfo() == null) {
            MasterDataUtils.getInstance().setSettingInfo(SharePreferenceData.getMasterData(WCApp.getContext()));
        }
        return MasterDataUtils.getInstance().getSettingInfo();
    }

    private static List<UnitData> dosageUnits() {
        SettingInfo settingInfo = settings();
        // An empty list instead of null lets the loops, spinners and unitIdOrFirst run with no
        // units.
        return settingInfo == null || settingInfo.dosageUnit == null ? Collections.emptyList() : settingInfo.dosageUnit;
    }

    private static List<UnitData> durationUnits() {
        SettingInfo settingInfo = settings();
        return settingInfo == null || settingInfo.medicationDurationUnit == null ? Collections.emptyList() : settingInfo.medicationDurationUnit;
    }

    private static int unitIdOrFirst(List<UnitData> units, int unitId) {
        for (UnitData unit : units) {
            if (unit.id == unitId) {
                return unitId;
            }
        }
        // The id is returned only if it is listed; otherwise the first unit's id, or 0 when the
        // list is empty.
        return units.isEmpty() ? 0 : units.get(0).id;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.item_set_reminder;
    }

    @Override
    public ViewHolder createViewHolder(View view, FlexibleAdapter<AbstractFlexibleItem> adapter) {
        return new ViewHolder(view, adapter);
    }

    @Override
    public void bindViewHolder(FlexibleAdapter<AbstractFlexibleItem> adapter, ViewHolder holder, int position, List<Object> payloads) {
        // Detached while the views are filled, so filling them does not write back.
        holder.item = null;
        holder.edtDosageQuantity.setText(dosageQuantity);
        holder.edtScheduleQuantity.setText(String.valueOf(scheduleQuantity));
        holder.edtDurationQuantity.setText(durationQuantity);
        bindUnits(holder.spnDosageUnit, dosageUnits(), dosageUnitId);
        // The schedule spinner offers the duration units, as the request does.
        bindUnits(holder.spnScheduleUnit, durationUnits(), scheduleUnitId);
        bindUnits(holder.spnDurationUnit, durationUnits(), durationUnitId);
        // Reattached before the timings are drawn, so later user edits are written to this item.
        holder.item = this;
        bindTimings(holder);
    }

    private static void bindUnits(Spinner spinner, List<UnitData> units, int unitId) {
        List<String> names = new ArrayList<>();
        // Stays 0 when unitId is not listed, so the spinner shows the same first unit that the
        // request would send.
        int selected = 0;
        for (int i = 0; i < units.size(); i++) {
            names.add(units.get(i).name);
            if (units.get(i).id == unitId) {
                selected = i;
            }
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(spinner.getContext(), android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(selected, false);
    }

    /**
     * One line per dose time; a tap opens a time picker for that dose.
     */
    private void bindTimings(ViewHolder holder) {
        Context context = holder.itemView.getContext();
        // Rebuilt from scratch so the number of lines always equals timings.size().
        holder.lnTimings.removeAllViews();
        for (int i = 0; i < timings.size(); i++) {
            final int timingIndex = i;
            TextView line = new TextView(context);
            // The dose number shown starts at 1.
            line.setText(context.getString(R.string.libstubs_reminder_dose_time, i + 1, timings.get(i)));
            line.setPadding(0, 16, 0, 16);
            line.setOnClickListener(v -> {
                // The stored "HH:mm" is split to preset the picker at the current time.
                String[] parts = timings.get(timingIndex).split(":");
                // The picker uses a 24-hour clock; the chosen time replaces that dose's entry and
                // the lines are redrawn.
                new TimePickerDialog(context, (picker, hour, minute) -> {
                    timings.set(timingIndex, formatTime(hour, minute));
                    bindTimings(holder);
                }, Integer.parseInt(parts[0]), Integer.parseInt(parts[1]), true).show();
            });
            holder.lnTimings.addView(line);
        }
    }

    static class ViewHolder extends FlexibleViewHolder {
        final EditText edtDosageQuantity;
        final Spinner spnDosageUnit;
        final EditText edtScheduleQuantity;
        final Spinner spnScheduleUnit;
        final LinearLayout lnTimings;
        final EditText edtDurationQuantity;
        final Spinner spnDurationUnit;
        /**
         * The item the views write back to; null while binding.
         */
        SetReminderItem item;

        ViewHolder(View view, FlexibleAdapter adapter) {
            super(view, adapter);
            edtDosageQuantity = view.findViewById(R.id.edt_dosage_quantity);
            spnDosageUnit = view.findViewById(R.id.spn_dosage_unit);
            edtScheduleQuantity = view.findViewById(R.id.edt_schedule_quantity);
            spnScheduleUnit = view.findViewById(R.id.spn_schedule_unit);
            lnTimings = view.findViewById(R.id.ln_timings);
            edtDurationQuantity = view.findViewById(R.id.edt_duration_quantity);
            spnDurationUnit = view.findViewById(R.id.spn_duration_unit);

            // Listeners go through holder.item, so a recycled holder writes to whichever item it
            // was last bound to.
            edtDosageQuantity.addTextChangedListener(new AfterTextChanged(text -> item.dosageQuantity = text));
            edtDurationQuantity.addTextChangedListener(new AfterTextChanged(text -> item.durationQuantity = text));
            edtScheduleQuantity.addTextChangedListener(new AfterTextChanged(text -> {
                // An emptied box keeps the current count; other text goes through the clamp, so
                // "9" gives six times.
                if (!TextUtils.isEmpty(text)) {
                    item.setScheduleQuantity((int) parseOrZero(text));
                    item.bindTimings(this);
                }
            }));
            // The flag picks the list that maps a spinner position to an id: dosage units for this
            // spinner, duration units for the other two, matching bindUnits.
            spnDosageUnit.setOnItemSelectedListener(new UnitSelected(id -> item.dosageUnitId = id, true));
            spnScheduleUnit.setOnItemSelectedListener(new UnitSelected(id -> item.scheduleUnitId = id, false));
            spnDurationUnit.setOnItemSelectedListener(new UnitSelected(id -> item.durationUnitId = id, false));
        }

        private interface Setter<T> {
            void set(T value);
        }

        private class AfterTextChanged implements TextWatcher {
            private final Setter<String> setter;

            AfterTextChanged(Setter<String> setter) {
                this.setter = setter;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (item != null) {
                    // Trimmed, so surrounding spaces never reach the parse.
                    setter.set(s.toString().trim());
                }
            }
        }

        private class UnitSelected implements AdapterView.OnItemSelectedListener {
            private final Setter<Integer> setter;
            private final boolean dosage;

            UnitSelected(Setter<Integer> setter, boolean dosage) {
                this.setter = setter;
                this.dosage = dosage;
            }

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (item != null) {
                    // The position indexes the same list the spinner's adapter was built from in
                    // bindUnits.
                    setter.set((dosage ? dosageUnits() : durationUnits()).get(position).id);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        }
    }
}
