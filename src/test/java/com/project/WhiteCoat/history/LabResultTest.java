package com.project.WhiteCoat.history;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class LabResultTest extends AppTest {

    static void labResult(Store.Account account, String id, String name, String type) {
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
    }

    @Test
    public void explore() {
        Store.Account account = newAccount("secret1");
        labResult(account, "L1", "Full blood count", "self");
        labResult(account, "L2", "Lipid panel", "child");
        signIn(account);
        Activity main = startApp();
        main.findViewById(R.id.tab4Layout).performClick();
        waitFor(() -> main.findViewById(R.id.profile_rowLabResults) != null);
        main.findViewById(R.id.profile_rowLabResults).performClick();
        Activity labs = open(shadowOf(main).getNextStartedActivity());
        waitFor(() -> ((RecyclerView) labs.findViewById(R.id.lab_result_rvLabResults)).getChildCount() > 0);
        System.out.println(texts(labs.getWindow().getDecorView()));
        ((RecyclerView) labs.findViewById(R.id.lab_result_rvLabResults)).getChildAt(0).performClick();
        waitFor(() -> labs.findViewById(R.id.pdfView) != null && ((com.github.barteksc.pdfviewer.PDFView) labs.findViewById(R.id.pdfView)).getFile() != null);
        System.out.println(texts(labs.getWindow().getDecorView()));
        labs.findViewById(R.id.appBar_btnRight).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edtInput)).setText("me@example.com");
        dialog.findViewById(R.id.lblOK).performClick();
        waitFor(() -> account.records("lab_result_emails").size() == 1);
        System.out.println(account.records("lab_result_emails"));
        waitFor(() -> !dialog.isShowing());
        System.out.println(texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()));
    }
}
