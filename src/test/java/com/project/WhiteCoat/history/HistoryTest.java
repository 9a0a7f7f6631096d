package com.project.WhiteCoat.history;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.project.WhiteCoat.AppTest;
import com.project.WhiteCoat.R;

import org.junit.Test;

import backend.Store;

public class HistoryTest extends AppTest {

    static JsonObject booking(Store.Account account, String id, String createdOn) {
        JsonObject booking = JsonParser.parseString("{\"id\":\"" + id + "\",\"code\":\"C-" + id + "\",\"status_value\":5,"
                + "\"created_on\":\"" + createdOn + "\",\"consultant_end_date\":\"" + createdOn + "\","
                + "\"doctor\":{\"first_name\":\"Mei\",\"last_name\":\"Lim\"},\"show_memo\":true,\"memo\":\"Rest and drink water\","
                + "\"medical_certification_begin_date\":\"2024-03-01\",\"medical_certification_end_date\":\"2024-03-02\","
                + "\"medical_certification_additional_note\":\"Fever\",\"total_cost_consulation\":20,\"grand_total_payment\":28}")
                .getAsJsonObject();
        account.bookings.add(booking);
        return booking;
    }

    @Test
    public void explore() {
        Store.Account account = newAccount("secret1");
        booking(account, "b1", "2024-03-01T10:00:00");
        signIn(account);
        Activity main = startApp();
        main.findViewById(R.id.tab3Layout).performClick();
        waitFor(() -> main.findViewById(R.id.rcv_history) != null
                && ((RecyclerView) main.findViewById(R.id.rcv_history)).getChildCount() > 0);
        RecyclerView list = main.findViewById(R.id.rcv_history);
        System.out.println(texts(main.getWindow().getDecorView()));
        list.getChildAt(0).findViewById(R.id.tv_history_memo).performClick();
        waitFor(() -> main.findViewById(R.id.memo_tvMemo) != null);
        System.out.println(texts(main.getWindow().getDecorView()));
    }
}
