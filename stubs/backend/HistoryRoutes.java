// Stand-in backend's endpoints for the consultation history: the finished bookings a page at a
// time, and one booking's detail with its documents (memo, certificate, prescription, referral
// letters, receipt) and the letters they point to; a refill order's detail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

final class HistoryRoutes {

    /** A booking's status_value once the consultation is over. */
    static final int FINISHED = 5;

    private HistoryRoutes() {
    }

    static void register(BackendServer server) {
        server.route("Member/GetBookingHistory", member(HistoryRoutes::history));
        // A refill order is a booking of type "Refill medication" (its medications, delivery_address).
        server.route("Member/GetRefillMedicationDetail", member(request -> {
            JsonObject booking = ConsultRoutes.booking(request.account, request.param("booking_id"));
            return booking != null && "Refill medication".equals(text(booking, "type")) ? ok(booking)
                    : fail(400, "The refill order was not found.");
        }));
        // A letter that a booking's referrals or medical_letter_url point to, as a PDF naming it.
        server.route("Documents/{id}", request -> {
            String url = server.baseUrl() + request.path;
            for (Store.Account account : server.store.accounts()) {
                synchronized (account) {
                    for (JsonObject booking : account.bookings) {
                        if (url.equals(text(booking, "medical_letter_url"))) return letter("Medical letter " + text(booking, "code"));
                        JsonArray referrals = booking.has("referrals") ? booking.getAsJsonArray("referrals") : new JsonArray();
                        for (JsonElement referral : referrals) {
                            if (url.equals(text(referral.getAsJsonObject(), "url"))) return letter(text(referral.getAsJsonObject(), "name"));
                        }
                    }
                }
            }
            return new BackendServer.Reply(404, "No such document");
        });
    }

    /** Finished bookings, newest first, as history rows: page_index from 1, page_size rows a page. */
    private static BackendServer.Reply history(BackendServer.Request request) {
        int page = Integer.parseInt(request.param("page_index"));
        int size = Integer.parseInt(request.param("page_size"));
        List<JsonObject> finished = new ArrayList<>();
        synchronized (request.account) {
            for (JsonObject booking : request.account.bookings) {
                if (booking.has("status_value") && booking.get("status_value").getAsInt() == FINISHED) finished.add(booking);
            }
        }
        finished.sort(Comparator.comparing((JsonObject booking) -> text(booking, "created_on")).reversed());
        JsonArray rows = new JsonArray();
        for (JsonObject booking : finished.subList(Math.min((page - 1) * size, finished.size()), Math.min(page * size, finished.size()))) {
            JsonObject row = new JsonObject();
            row.add("id", booking.get("id"));
            row.addProperty("history_type", booking.has("type") ? text(booking, "type") : "Consultation");
            row.add("created_on", booking.get("created_on"));
            JsonObject doctor = booking.getAsJsonObject("doctor");
            row.addProperty("doctor_name", doctor == null ? "" : text(doctor, "first_name") + " " + text(doctor, "last_name"));
            for (String name : new String[]{"booking_consultation_type", "can_rebuy", "rebuy_expired_date"}) {
                if (booking.has(name)) row.add(name, booking.get(name));
            }
            rows.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("bookings", rows);
        data.addProperty("total_page", (finished.size() + size - 1) / size);
        return ok(data);
    }


    private static BackendServer.Reply letter(String name) {
        return new BackendServer.Reply(200, LabRoutes.pdf(name).getBytes(StandardCharsets.US_ASCII), "application/pdf");
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
