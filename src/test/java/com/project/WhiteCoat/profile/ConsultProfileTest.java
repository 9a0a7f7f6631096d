package com.project.WhiteCoat.profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;
import com.project.WhiteCoat.SelectProfileActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class ConsultProfileTest extends AppTest {

    /** From the profile tab: Consult profiles, Myself, add a plan, type the identifier, confirm. */
    @Test
    public void addsAPlanFromTheProfileTab() {
        Store.Account account = newAccount("secret1");
        signIn(account);
        Activity select = openConsultProfiles();
        click(select, R.id.select_profile_groupAddNewProfile);
        waitFor(() -> shows(root(select), "Company plan"));
        clickText(select, "Company plan");
        EditText nric = ((com.project.WhiteCoat.CustomView.CustomEditView) select.findViewById(R.id.profile_type_confirm_etNRIC)).getEditText();
        click(select, R.id.profile_type_confirm_btnConfirm);
        assertEquals(select.getString(R.string.required), String.valueOf(nric.getError()));
        assertTrue(account.records("consult_profiles").isEmpty());

        nric.setText("s1234567d");
        click(select, R.id.profile_type_confirm_btnConfirm);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "profile was added"));
        assertEquals("S1234567D", account.records("consult_profiles").get(0).get("nric").getAsString());
        ShadowDialog.getLatestDialog().findViewById(R.id.lblOK).performClick();
        waitFor(() -> shows(root(select), "Company plan"));
    }

    Activity openConsultProfiles() {
        Activity main = startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        idle();
        main.findViewById(R.id.profile_rowConsultProfiles).performClick();
        waitFor(() -> main.findViewById(R.id.lblMyself) != null);
        main.findViewById(R.id.lblMyself).performClick();
        Activity select = open(shadowOf(main).getNextStartedActivity());
        assertTrue(select instanceof SelectProfileActivity);
        waitFor(() -> select.findViewById(R.id.select_profile_groupAddNewProfile) != null);
        return select;
    }

    static View root(Activity activity) {
        return activity.getWindow().getDecorView();
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    /** Clicks the list row (or the view) that shows text. */
    static void clickText(Activity activity, String text) {
        View found = find(root(activity), text);
        assertTrue("no view shows " + text, found != null);
        while (!(found.getParent() instanceof RecyclerView) && !found.hasOnClickListeners()) found = (View) found.getParent();
        found.performClick();
        idle();
    }

    static View find(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) return null;
        if (view instanceof android.widget.TextView && ((android.widget.TextView) view).getText().toString().contains(text)) return view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = find(group.getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
