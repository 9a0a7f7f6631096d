/*
 * Covers the medication reminder screens: adding by hand with field checks, adding from a
 * prescription, editing and deleting from the details screen, and an edit the server refuses.
 * Reminders are seeded into, or read back from, the account's reminders records, and assertions
 * compare stored fields with what the screens show. TODAY holds the current date in the yyyy/MM/dd
 * form that the stored start_date uses.
 */
package com.project.WhiteCoat.Fragment.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.CustomView.InputView;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import backend.Store;

public class ReminderTest extends AppTest {

    /**
     * Computed once, when the class loads, and compared with start_date and used in seeded
     * records.
     */
    private static final String TODAY = new SimpleDateFormat("yyyy/MM/dd").format(new Date());

    @Test
    public void aReminderAddedByHandIsListedForItsDays() {
        Store.Account account = newAccount("secret1");
        signIn(account);
        MainActivity main = (MainActivity) startApp();
        main.findViewById(R.id.tab2Layout).performClick();
        idle();
        main.findViewById(R.id.addMedicationReminderLayout).performClick();
        Activity add = open(shadowOf(main).getNextStartedActivity());
        // Switches the add screen to manual entry instead of picking a prescription.
        add.findViewById(R.id.add_reminder_btnManual).performClick();
        idle();
        type(add, R.id.input_medicine_name, "Vitamin C");
        add.findViewById(R.id.button_save).performClick();
        idle();
        assertEquals("Required", ((TextView) add.findViewById(R.id.input_medicine_instructions).findViewById(R.id.text_input)).getError());
        // The records list itself, so the reminder saved later appears in it without another
        // lookup.
        List<JsonObject> stored = account.records("reminders");
        assertTrue(stored.isEmpty());

        type(add, R.id.input_medicine_instructions, "After meals");
        ((EditText) add.findViewById(R.id.edt_schedule_quantity)).setText("x"); // not a number: once a day
        ((EditText) add.findViewById(R.id.edt_duration_quantity)).setText("2");
        add.findViewById(R.id.button_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Reminder added"));
        JsonObject reminder = stored.get(0);
        assertEquals("Vitamin C", reminder.get("medication_name").getAsString());
        assertEquals("After meals", reminder.get("instruction").getAsString());
        assertEquals(TODAY, reminder.get("start_date").getAsString());
        assertEquals("[\"08:00\"]", reminder.get("timings").toString());

        Activity list = listScreen(main);
        View root = list.getWindow().getDecorView();
        waitFor(() -> shows(root, "Vitamin C") && shows(root, "08:00"));
        // The date picker's first child holds the day cells, one per day.
        ViewGroup days = (ViewGroup) ((ViewGroup) list.findViewById(R.id.date_picker_view)).getChildAt(0);
        // The two days are today and tomorrow, so the day after tomorrow is past the duration and
        // the reminder disappears.
        days.getChildAt(9).performClick(); // the day after tomorrow: past its 2 days
        waitFor(() -> !shows(root, "Vitamin C"));
        // Cell 8, the day before, is still within the two days, so the reminder shows again.
        days.getChildAt(8).performClick();
        waitFor(() -> shows(root, "Vitamin C"));
    }

    @Test
    public void aReminderForAPrescriptionSendsOnlyThePrescription() {
        Store.Account account = newAccount("secret1");
        account.records("prescriptions").add(JsonParser.parseString("{\"id\":\"p7\",\"prescription_id\":7,"
                + "\"name\":\"Amoxicillin\",\"patient_instruction\":\"Three times a day\",\"UOM_quantity\":1,\"unit\":1}").getAsJsonObject());
        signIn(account);
        MainActivity main = (MainActivity) startApp();
        main.findViewById(R.id.addMedicationReminderLayout).performClick();
        Activity add = open(shadowOf(main).getNextStartedActivity());
        waitFor(() -> shows(add.getWindow().getDecorView(), "Amoxicillin"));
        ((ViewGroup) add.findViewById(R.id.add_reminder_list)).getChildAt(0).performClick();
        idle();
        assertEquals(View.GONE, add.findViewById(R.id.group_medicine_input).getVisibility());
        assertTrue(shows(add.findViewById(R.id.group_medicine_info), "Three times a day"));
        add.findViewById(R.id.button_save).performClick();
        waitFor(() -> !account.records("reminders").isEmpty());
        JsonObject reminder = account.records("reminders").get(0);
        assertEquals(7, reminder.get("prescription_id").getAsInt());
        assertEquals("Amoxicillin", reminder.get("medication_name").getAsString());
    }

    @Test
    public void editingFromTheDetailsSavesAndShowsTheChange() {
        Store.Account account = newAccount("secret1");
        JsonObject reminder = seed(account);
        Activity details = openDetails(account);
        details.findViewById(R.id.reminder_details_btnEdit).performClick();
        Activity edit = open(shadowOf(details).getNextStartedActivity());
        assertEquals("With food", ((InputView) edit.findViewById(R.id.input_medicine_instructions)).getText().toString());
        type(edit, R.id.input_medicine_instructions, "Before bed");
        edit.findViewById(R.id.button_save).performClick();
        waitFor(() -> shows(details.getWindow().getDecorView(), "Before bed"));
        assertEquals("Before bed", account.records("reminders").get(0).get("instruction").getAsString());
        assertEquals(reminder.get("medication_reminder_id"), account.records("reminders").get(0).get("medication_reminder_id"));
    }

    @Test
    public void deletingFromTheDetailsRemovesIt() {
        Store.Account account = newAccount("secret1");
        seed(account);
        Activity details = openDetails(account);
        // Deleting asks for confirmation; after lblOK the details activity finishes and the record
        // is gone.
        details.findViewById(R.id.reminder_details_btnDelete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        waitFor(details::isFinishing);
        assertTrue(account.records("reminders").isEmpty());
    }

    @Test
    public void anEditRefusedByTheServerTellsWhyAndStays() {
        Store.Account account = newAccount("secret1");
        seed(account);
        Activity details = openDetails(account);
        details.findViewById(R.id.reminder_details_btnEdit).performClick();
        Activity edit = open(shadowOf(details).getNextStartedActivity());
        // The records are cleared after the edit screen has opened, so the update is refused; the
        // screen must report it and stay open.
        account.records("reminders").clear();
        edit.findViewById(R.id.button_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "no longer available"));
        assertFalse(edit.isFinishing());
    }

    /**
     * One reminder, r1, for Ibuprofen with instruction "With food", starting today at 09:00 with a
     * duration_quantity of 0; it is returned for later comparison.
     */
    private static JsonObject seed(Store.Account account) {
        JsonObject reminder = JsonParser.parseString("{\"medication_reminder_id\":\"r1\",\"medication_name\":\"Ibuprofen\","
                + "\"instruction\":\"With food\",\"start_date\":\"" + TODAY + "\",\"timings\":[\"09:00\"],\"schedule_quantity\":1,"
                + "\"schedule_unit\":1,\"duration_quantity\":0,\"duration_unit\":1,\"dosage_quantity\":1,\"dosage_unit\":1}").getAsJsonObject();
        account.records("reminders").add(reminder);
        return reminder;
    }

    /** Signs in, starts the app, opens the reminder list (as the profile screen does) and taps the only row. */
    private static Activity openDetails(Store.Account account) {
        signIn(account);
        Activity list = listScreen((MainActivity) startApp());
        waitFor(() -> shows(list.getWindow().getDecorView(), "Ibuprofen"));
        ((ViewGroup) list.findViewById(R.id.recycler_reminders)).getChildAt(0).performClick();
        // Tapping the row starts the details activity, taken from the list activity's started
        // Intents.
        Activity details = open(shadowOf(list).getNextStartedActivity());
        assertTrue(shows(details.getWindow().getDecorView(), "With food"));
        return details;
    }

    private static Activity listScreen(MainActivity main) {
        // Opens the reminder list through Navigator and then the activity it started.
        Navigator.showMedicineReminderScreen(main);
        return open(shadowOf(main).getNextStartedActivity());
    }

    /**
     * Sets the InputView's text directly, with no key events, so no suggestions or typing
     * callbacks are involved.
     */
    private static void type(Activity activity, int inputId, String text) {
        ((InputView) activity.findViewById(inputId)).setText(text);
    }
}
