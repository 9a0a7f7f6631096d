// Stand-in for the card billing service behind the backend stand-in: the member's saved cards, the
// add-card page and the payment page. A payment stays UNPAID unless the member's "paid" records
// (set by a test) name the booking. Third-party orders: the payment methods offered, the one chosen,
// and the billing service's report of the payment, which the backend pushes over the booking socket.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

final class PaymentRoutes {

    /** The payment methods offered for third-party orders. */
    static final JsonArray PAYMENT_METHODS = JsonParser.parseString("[{\"name\":\"Bank transfer\",\"code\":\"bank_transfer\"},"
            + "{\"name\":\"E-wallet\",\"code\":\"ewallet\"}]").getAsJsonArray();

    private PaymentRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("Member/GetCardList", member(request -> ok(request.account.records("cards"))));
        // The add-card page, sent as HTML (the app shows a non-URL answer as the page itself).
        server.route("Member/AddCard", member(request -> new BackendServer.Reply(200, "<html><body>"
                + "<form method=\"post\" action=\"" + server.baseUrl() + "Billing/AddCard?token=" + request.token + "\">"
                + "<input name=\"card_number\"/><input name=\"expiry_date\"/><button type=\"submit\">Add card</button>"
                + "</form></body></html>")));
        server.route("Billing/AddCard", request -> {
            Store.Account account = store.accountByToken(request.param("token"));
            String number = String.valueOf(request.param("card_number")).replace(" ", "");
            if (account == null || !number.matches("\\d{16}")) return page(server, "error");
            synchronized (account) {
                JsonObject card = new JsonObject();
                card.addProperty("id", "card" + (account.records("cards").size() + 1));
                card.addProperty("masked_card", "**** **** **** " + number.substring(12));
                card.addProperty("type", number.startsWith("4") ? "Visa" : "MasterCard");
                card.addProperty("expiry_date", request.param("expiry_date"));
                card.addProperty("is_default", account.records("cards").isEmpty());
                card.addProperty("created_on", LocalDateTime.now().format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
                account.records("cards").add(card);
            }
            return page(server, "receipt");
        });
        // The payment page: the outcome page "receipt" once paid, else "error" (UNPAID).
        server.route("Billing/Pay", member(request -> {
            JsonObject booking = ConsultRoutes.booking(request.account, request.param("booking_id"));
            boolean paid = false;
            for (JsonObject record : request.account.records("paid")) {
                paid |= booking != null && record.get("booking_id").getAsString().equals(request.param("booking_id"));
            }
            if (!paid) return page(server, "error");
            synchronized (request.account) {
                booking.addProperty("status_value", 5);
                booking.addProperty("payment_status", "PAID");
            }
            return page(server, "receipt");
        }));
        registerThirdParty(server);
        for (String outcome : new String[]{"receipt", "error", "canceled"}) {
            server.route("Billing/" + outcome, request -> new BackendServer.Reply(200,
                    "<html><body>" + (outcome.equals("receipt") ? "PAID" : outcome.equals("error") ? "UNPAID" : "CANCELED") + "</body></html>"));
        }
    }

    private static void registerThirdParty(BackendServer server) {
        server.route("Member/GetPaymentMethods/{id}", member(request -> ConsultRoutes.booking(request.account, request.last()) == null
                ? fail(400, "The booking was not found.") : ok(PAYMENT_METHODS)));
        server.route("Member/SetPaymentMethod/{id}", member(request -> {
            JsonObject booking = ConsultRoutes.booking(request.account, request.last());
            if (booking == null || !booking.has("shipping")) return fail(400, "Please choose a courier first.");
            JsonObject payment = null;
            for (JsonElement method : PAYMENT_METHODS) {
                if (method.getAsJsonObject().get("code").getAsString().equals(request.param("payment_method_code"))) payment = new JsonObject();
            }
            if (payment == null) return fail(400, "This payment method is not offered.");
            payment.addProperty("status_value", 1);
            payment.addProperty("payment_method_code", request.param("payment_method_code"));
            synchronized (request.account) {
                booking.add("indo_set_payment_response", payment);
            }
            return ok(payment);
        }));
        // The billing service reports a third-party payment: "paid" (taken only when the member's
        // "paid" records name the booking) or "expired"; the backend pushes the booking's new state.
        server.route("Billing/Notify", request -> {
            Store.Account account = server.store.accountByToken(request.param("token"));
            JsonObject booking = account == null ? null : ConsultRoutes.booking(account, request.param("booking_id"));
            if (booking == null || !booking.has("indo_set_payment_response")) return new BackendServer.Reply(404, "NO PAYMENT");
            boolean paid = false;
            for (JsonObject record : account.records("paid")) {
                paid |= record.get("booking_id").getAsString().equals(request.param("booking_id"));
            }
            boolean expired = "expired".equals(request.param("status"));
            if (!paid && !expired) return new BackendServer.Reply(200, "UNPAID");
            synchronized (account) {
                booking.getAsJsonObject("indo_set_payment_response").addProperty("status_value", expired ? 7 : 5);
                if (!expired) booking.addProperty("status_value", 5);
            }
            server.pushBooking(booking.get("id").getAsString(), "payment_status", booking);
            return new BackendServer.Reply(200, expired ? "EXPIRED" : "PAID");
        });
    }

    /** The payment the order waits for: its page, reference, amount and card. */
    static JsonArray payment(BackendServer server, JsonObject order, Store.Account account, String cardId) {
        JsonObject payment = new JsonObject();
        String bookingId = order.get("id").getAsString();
        payment.addProperty("pay_url", server.baseUrl() + "Billing/Pay?booking_id=" + bookingId);
        payment.addProperty("ref_no", "REF-" + order.get("code").getAsString());
        payment.add("amount", order.get("grand_total_payment"));
        for (JsonObject card : account.records("cards")) {
            if (card.get("id").getAsString().equals(cardId)) {
                JsonObject used = card.deepCopy();
                used.add("maskedcard", card.get("masked_card"));
                payment.add("card", used);
            }
        }
        JsonArray payments = new JsonArray();
        payments.add(payment);
        return payments;
    }

    /** A page that sends the browser on to the outcome page (receipt, error, canceled). */
    private static BackendServer.Reply page(BackendServer server, String outcome) {
        return new BackendServer.Reply(200, "<html><head><meta http-equiv=\"refresh\" content=\"0;url=" + server.baseUrl()
                + "Billing/" + outcome + "\"></head><body>" + outcome + "</body></html>");
    }
}
