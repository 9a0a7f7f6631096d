package com.project.WhiteCoat.Fragment.notification;

import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.MainActivity;
import com.project.WhiteCoat.R;

import org.junit.Test;

import backend.Store;

public class NotificationTest extends AppTest {

    private static JsonObject notification(Store.Account account, int id, int type, String title) {
        JsonObject json = new JsonObject();
        json.addProperty("id", id);
        json.addProperty("title", title);
        json.addProperty("message", "Message of " + title);
        json.addProperty("content", "<p>Body of " + title + "</p>");
        json.addProperty("push_on", "01/02/2024 10:00");
        json.addProperty("start_from", "01/02/2024");
        json.addProperty("push_type", type);
        json.addProperty("is_read", false);
        json.addProperty("is_show_content", true);
        account.records("notifications").add(json);
        return json;
    }

    @Test
    public void readingANewsNotificationOpensItAndMarksItRead() {
        Store.Account account = newAccount("secret1");
        JsonObject news = notification(account, 1, 42, "Clinic hours");
        notification(account, 2, 0, "Welcome");
        signIn(account);
        MainActivity main = (MainActivity) startApp();
        View root = main.getWindow().getDecorView();
        waitFor(() -> shows(root, "2"));
        System.out.println(texts(root));
        main.onGotoNotification();
        waitFor(() -> shows(root, "Clinic hours"));
        System.out.println(texts(root));
        tap(root, "Clinic hours");
        waitFor(() -> news.get("is_read").getAsBoolean());
        waitFor(() -> shows(root, "01/02/2024") && !shows(root, "Welcome"));
        System.out.println(texts(root));
        main.onBackPressed();
        idle();
        System.out.println(texts(root));
        main.onBackPressed();
        idle();
        System.out.println(texts(root));
    }

    /** Taps the notification row that shows the title. */
    private static void tap(View root, String title) {
        View row = find(root, title);
        while (row.getId() != R.id.cns_notify) row = (View) row.getParent();
        row.performClick();
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) return view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }
}
