/*
 * Drives the lab result screens end to end against the test backend: each test seeds lab result
 * records into the member's account, signs in, and reaches the screen either from the profile tab
 * or through Navigator with a NotificationInfo. The tests then check the list rows, paging, the
 * switch to the family segment, the PDF report view and the email dialog. They also read the
 * account's records to confirm what the server stored. The account field is made fresh before each
 * test, and every helper and test writes its records into it.
 */
package com.project.WhiteCoat.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.Navigator;
import com.project.WhiteCoat.Parser.NotificationInfo;
import com.project.WhiteCoat.R;

import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

/** Lab results, opened from the profile tab or a notification: list, report, send by email. */
public class LabResultTest extends AppTest {

    /**
     * Holds the records: labResult adds to its lab_results, and the email tests read its
     * lab_result_emails to see what the server kept.
     */
    private Store.Account account;
    /**
     * Kept so that the started-activity lookup after the profile row click uses the same instance
     * that was started.
     */
    private Activity main;

    /**
     * Runs before every test, so no records carry over from one test to the next.
     */
    @Before
    public void newMember() {
        account = newAccount("secret1");
    }

    /**
     * Appends one record to lab_results and returns it, so a caller can still add properties such
     * as LabResultPDF; type decides the list it lands in: "self" shows on the default tab, "child"
     * only after switching to segment_end.
     */
    private JsonObject labResult(String id, String name, String type) {
        JsonObject result = new JsonObject();
        result.addProperty("LabId", id);
        result.addProperty("LabName", name);
        result.addProperty("Vendor", "City Lab");
        result.addProperty("LabScreeningDate", "2024-03-01");
        result.addProperty("LabScreeningTime", "09:30");
        result.addProperty("LabBloodPressureTopValue", 120);
        result.addProperty("LabBloodPressureBottomValue", 80);
        result.addProperty("type", type);
        account.records("lab_results").add(result);
        return result;
    }

    /** Starts the app and opens lab results from the profile tab; returns the screen once loaded. */
    private Activity openLabResults() {
        // Sign-in has to come before startApp, and the profile row is only looked up once the
        // fourth tab's content has appeared.
        signIn(account);
        main = startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        waitFor(() -> main.findViewById(R.id.profile_rowLabResults) != null);
        main.findViewById(R.id.profile_rowLabResults).performClick();
        // The row click starts a separate activity, so the next started intent is opened to reach
        // it.
        Activity labs = open(shadowOf(main).getNextStartedActivity());
        waitFor(() -> list(labs).getChildCount() > 0);
        return labs;
    }

    /**
     * Both lookups go through the activity each time rather than being cached; after a row click
     * or a back press either view can be absent for a while, which is why the wait conditions
     * check for null.
     */
    private static RecyclerView list(Activity labs) {
        return labs.findViewById(R.id.lab_result_rvLabResults);
    }

    private static PDFView report(Activity labs) {
        return labs.findViewById(R.id.pdfView);
    }

    @Test
    public void aResultOpensWithItsReportAndIsSentByEmail() throws Exception {
        labResult("L1", "Full blood count", "self");
        Activity labs = openLabResults();
        assertTrue(shows(labs.getWindow().getDecorView(), "Full blood count"));
        // The row joins LabBloodPressureTopValue and LabBloodPressureBottomValue: 120 and 80 give
        // 120/80.
        assertTrue(shows(labs.getWindow().getDecorView(), "120/80"));

        list(labs).getChildAt(0).performClick();
        // The report counts as loaded once the PDF view holds a file; its bytes are read to find
        // the title text, Lab result followed by the lab name.
        waitFor(() -> report(labs) != null && report(labs).getFile() != null);
        assertTrue(new String(Files.readAllBytes(report(labs).getFile().toPath())).contains("Lab result Full blood count"));
        // After a successful load the loading overlay must be hidden.
        assertEquals(View.GONE, labs.findViewById(R.id.loadingView).getVisibility());

        // The right app bar button opens the email dialog; OK with an empty input sets an error on
        // the field, keeps the dialog open and stores no email request.
        labs.findViewById(R.id.appBar_btnRight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.lblOK).performClick();
        idle();
        assertNotNull(((EditText) dialog.findViewById(R.id.edtInput)).getError());
        assertTrue(dialog.isShowing());
        assertTrue(account.records("lab_result_emails").isEmpty());

        ((EditText) dialog.findViewById(R.id.edtInput)).setText("me@example.com");
        dialog.findViewById(R.id.lblOK).performClick();
        waitFor(() -> !dialog.isShowing());
        // The stored request carries the record's LabId as laboratory_id plus the typed address;
        // comparing the whole string also fixes the key order.
        assertEquals("{\"laboratory_id\":\"L1\",\"email\":\"me@example.com\"}", account.records("lab_result_emails").get(0).toString());
        assertTrue(HistoryTest.dialogShows("The document has been sent to me@example.com."));
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageAndAShortPageEndsTheList() {
        // Worked paging: 25 records arrive 10 at a time, so the count goes 10, 20, then 25; that
        // last page holds only 5, which ends paging, so the third scroll to the end leaves 25.
        for (int i = 0; i < 25; i++) labResult("L" + i, "Test " + i, "self");
        Activity labs = openLabResults();
        assertEquals(10, list(labs).getAdapter().getItemCount());
        HistoryTest.scrollToEnd(list(labs));
        waitFor(() -> list(labs).getAdapter().getItemCount() == 20);
        HistoryTest.scrollToEnd(list(labs));
        waitFor(() -> list(labs).getAdapter().getItemCount() == 25);
        HistoryTest.scrollToEnd(list(labs));
        idle();
        assertEquals(25, list(labs).getAdapter().getItemCount());
        assertTrue(shows(labs.getWindow().getDecorView(), "Test 24"));
    }

    @Test
    public void noResultsShowThePlaceholderAndTheFamilyTabListsTheChildren() {
        // Only a child record exists, so the default tab shows the empty description; checking
        // segment_end shows the family list, where the child result replaces it.
        labResult("C1", "Child screening", "child");
        Activity labs = openLabResults();
        assertTrue(shows(labs.getWindow().getDecorView(), labs.getString(R.string.lab_result_empty_desc)));

        ((RadioButton) labs.findViewById(R.id.segment_end)).setChecked(true);
        waitFor(() -> shows(labs.getWindow().getDecorView(), "Child screening"));
        assertTrue(!shows(labs.getWindow().getDecorView(), labs.getString(R.string.lab_result_empty_desc)));
    }

    @Test
    public void aNotificationOpensItsResultOnTheFamilyTab() {
        labResult("C1", "Child screening", "child");
        signIn(account);
        main = startApp();
        // The notification names the result by its LabId and marks it as a child's, which opens
        // its report straight away.
        NotificationInfo info = new NotificationInfo();
        info.setKeyID("C1");
        info.setChild(true);
        Navigator.showLabResultsScreen(main, info);
        Activity labs = open(shadowOf(main).getNextStartedActivity());
        waitFor(() -> report(labs) != null && report(labs).getFile() != null);
        // Going back from the report reaches the list with segment_end already checked and the
        // child row shown.
        labs.onBackPressed();
        waitFor(() -> list(labs) != null && list(labs).getChildCount() > 0);
        assertTrue(((RadioButton) labs.findViewById(R.id.segment_end)).isChecked());
        assertTrue(shows(labs.getWindow().getDecorView(), "Child screening"));
    }

    @Test
    public void aReportThatCannotBeDownloadedStopsTheLoadingAndShowsNothing() {
        // LabResultPDF points at a report the backend cannot serve; the test waits for the loading
        // overlay to go away and expects no file in the PDF view.
        labResult("L1", "Full blood count", "self").addProperty("LabResultPDF", "Laboratory/Report.pdf?key=gone");
        Activity labs = openLabResults();
        list(labs).getChildAt(0).performClick();
        waitFor(() -> report(labs) != null && labs.findViewById(R.id.loadingView).getVisibility() == View.GONE);
        assertNull(report(labs).getFile());
    }

    @Test
    public void sendingAResultTheServerNoLongerHasShowsItsErrorAndKeepsTheDialog() {
        labResult("L1", "Full blood count", "self");
        Activity labs = openLabResults();
        list(labs).getChildAt(0).performClick();
        waitFor(() -> report(labs) != null && report(labs).getFile() != null);
        // Clearing the records after the report has loaded makes the server's email request fail
        // for L1; the dialog stays open with the server's message and no email record is stored.
        account.records("lab_results").clear();
        labs.findViewById(R.id.appBar_btnRight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText("me@example.com");
        dialog.findViewById(R.id.lblOK).performClick();
        waitFor(() -> HistoryTest.dialogShows("The lab result was not found."));
        assertTrue(dialog.isShowing());
        assertTrue(account.records("lab_result_emails").isEmpty());
    }
}
