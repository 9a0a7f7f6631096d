package com.project.WhiteCoat.Fragment.reminder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.CustomView.InputView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import backend.Store;

public class ReminderTest extends AppTest {

    @Test
    public void addingAReminderByHandListsItForItsDays() {
        Store.Account account = newAccount("secret1");
        signIn(account);
        MainActivity main = (MainActivity) startApp();
        main.findViewById(R.id.tab2Layout).performClick();
        idle();
        System.out.println(texts(main.getWindow().getDecorView()));
        main.findViewById(R.id.addMedicationReminderLayout).performClick();
        Activity add = open(shadowOf(main).getNextStartedActivity());
        add.findViewById(R.id.add_reminder_btnManual).performClick();
        idle();
        View form = add.getWindow().getDecorView();
        System.out.println(texts(form));
        ((InputView) add.findViewById(R.id.input_medicine_name)).setText("Vitamin C");
        add.findViewById(R.id.button_save).performClick();
        idle();
        List<JsonObject> stored = account.records("reminders");
        assertEquals("Required", ((TextView) add.findViewById(R.id.input_medicine_instructions).findViewById(R.id.text_input)).getError());
        assertTrue(stored.isEmpty());
        ((InputView) add.findViewById(R.id.input_medicine_instructions)).setText("After meals");
        ((EditText) add.findViewById(R.id.edt_duration_quantity)).setText("2");
        add.findViewById(R.id.button_save).performClick();
        waitFor(() -> !stored.isEmpty());
        System.out.println(stored);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        System.out.println(texts(dialog));
        Navigator.showMedicineReminderScreen(main);
        Activity list = open(shadowOf(main).getNextStartedActivity());
        View root = list.getWindow().getDecorView();
        waitFor(() -> shows(root, "Vitamin C"));
        System.out.println(texts(root));
        ViewGroup days = (ViewGroup) ((ViewGroup) list.findViewById(R.id.date_picker_view)).getChildAt(0);
        days.getChildAt(9).performClick();
        waitFor(() -> !shows(root, "Vitamin C"));
        days.getChildAt(8).performClick();
        waitFor(() -> shows(root, "Vitamin C"));
    }
}
