// Stand-in backend's endpoints for buying the medicines after a consultation: booking detail,
// delivery addresses and time slots, pharmacies, cost, promo codes, completing the order, changing
// a delivery's address; and the third-party delivery: checkout, the courier chosen, completing a
// free order.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.HashSet;
import java.util.Set;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

final class DeliveryRoutes {

    /** The promo codes on offer: name to {id, name, type (PromoCode.PromoCodeType), title, value}. */
    static final JsonObject PROMO_CODES = JsonParser.parseString("{"
            + "\"SAVE5\":{\"id\":\"11\",\"name\":\"SAVE5\",\"type\":\"2\",\"title\":\"$5 off\",\"value\":\"5\"},"
            + "\"FREEDELIVERY\":{\"id\":\"12\",\"name\":\"FREEDELIVERY\",\"type\":\"1\",\"title\":\"Free delivery\",\"value\":\"0\"}}")
            .getAsJsonObject();

    /** The service's own pharmacy, offered for self collection. */
    static final JsonObject PHARMACY = JsonParser.parseString("{\"id\":\"ph1\",\"postal_code\":\"018989\","
            + "\"address\":\"1 Marina Boulevard\",\"floor_number\":\"#01-01\",\"latitude\":1.28,\"longitude\":103.85}").getAsJsonObject();

    /** The couriers of the partner pharmacies. */
    static final JsonArray COURIERS = JsonParser.parseString("[{\"id\":1,\"name\":\"Same-day courier\",\"price\":15},"
            + "{\"id\":2,\"name\":\"Regular courier\",\"price\":9}]").getAsJsonArray();

    private DeliveryRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        PaymentRoutes.register(server);
        registerThirdParty(server);
        store.settings.add("timeslots", JsonParser.parseString("[{\"ordering\":1,\"id\":\"ts1\",\"start_time\":\"09:00:00\","
                + "\"end_time\":\"12:00:00\"},{\"ordering\":2,\"id\":\"ts2\",\"start_time\":\"14:00:00\",\"end_time\":\"18:00:00\"}]"));
        server.route("Member/GetPhamacies", member(request -> {
            JsonObject pharmacies = new JsonObject();
            pharmacies.add("whitecoat", new JsonArray());
            pharmacies.getAsJsonArray("whitecoat").add(PHARMACY);
            pharmacies.add("external", new JsonArray());
            return ok(pharmacies);
        }));
        server.route("Member/CalculationCost", member(request -> price(store, request, null)));
        server.route("Member/ReCalculationCost", member(request -> price(store, request, null)));
        server.route("Member/CheckPromoCode", member(request -> {
            JsonElement promo = PROMO_CODES.get(String.valueOf(request.param("promo_code")).trim().toUpperCase());
            return promo == null ? fail(400, "This promo code is not valid.") : price(store, request, promo.getAsJsonObject());
        }));
        // A delivery's address changed to another of the member's addresses; its time slot stays.
        server.route("Member/ChangeDeliveryAddress", member(request -> {
            JsonObject booking = ConsultRoutes.booking(request.account, request.param("booking_id"));
            JsonObject address = null;
            for (JsonObject record : request.account.records("addresses")) {
                if (record.get("id").getAsString().equals(request.param("address_id"))) address = record.deepCopy();
            }
            if (booking == null || !booking.has("delivery_address") || address == null) return fail(400, "This delivery address can't be changed.");
            synchronized (request.account) {
                JsonObject old = booking.getAsJsonArray("delivery_address").get(0).getAsJsonObject();
                for (String key : new String[]{"timeslot_id", "start_time", "end_time"}) {
                    if (old.has(key)) address.add(key, old.get(key));
                }
                booking.add("delivery_address", new JsonArray());
                booking.getAsJsonArray("delivery_address").add(address);
            }
            return ok(true, "Your delivery address has been changed.");
        }));
        server.route("Member/CompleteBooking", member(request -> {
            BackendServer.Reply priced = price(store, request, null);
            JsonObject order = JsonParser.parseString(priced.body).getAsJsonObject().getAsJsonObject("data");
            if (order == null) return priced;
            JsonObject booking = ConsultRoutes.booking(request.account, request.param("booking_id"));
            synchronized (request.account) {
                order.remove("booking_id");
                order.remove("booking_code");
                order.addProperty("note_to_driver", request.param("note_to_driver"));
                order.addProperty("card_id", request.param("card_id"));
                if (order.get("grand_total_payment").getAsDouble() > 0) {
                    order.add("payment", PaymentRoutes.payment(server, order, request.account, request.param("card_id")));
                } else {
                    order.addProperty("status_value", 5);
                }
                for (String key : order.keySet()) booking.add(key, order.get(key));
            }
            return ok(booking);
        }));
    }

    /** Third-party delivery (couriers of partner pharmacies): checkout, the courier chosen, completing. */
    private static void registerThirdParty(BackendServer server) {
        server.route("Member/Checkout", member(request -> {
            JsonObject booking = ConsultRoutes.booking(request.account, request.param("booking_id"));
            JsonObject address = null;
            for (JsonObject record : request.account.records("addresses")) {
                String id = record.get("mem_delivery_address_id").getAsString();
                if (id.equals(request.param("delivery_address_id")) || address == null && record.get("is_default").getAsBoolean()) address = record;
            }
            if (booking == null || address == null) return fail(400, "Please add a delivery address first.");
            JsonArray medications = JsonParser.parseString(request.param("medications")).getAsJsonArray();
            synchronized (request.account) {
                booking.add("checkout", request.json);
                booking.add("checkout_address", address);
            }
            JsonObject data = JsonParser.parseString("{\"order_detail_pre_condition\":{\"merchant_id\":1,\"customer_id\":77},"
                    + "\"merchants\":[{\"merchant_name\":\"Partner Pharmacy\"}],\"shipping_methods\":[]}").getAsJsonObject();
            if (medications.size() > 0) data.add("shipping_methods", COURIERS);
            return ok(data);
        }));
        server.route("Member/SetShippingMethod", member(request -> {
            JsonObject booking = ConsultRoutes.booking(request.account, request.param("booking_id"));
            if (booking == null || !booking.has("checkout")) return fail(400, "Please choose the medicines to deliver first.");
            double shipping = 0;
            for (JsonElement courier : COURIERS) {
                if (courier.getAsJsonObject().get("id").getAsString().equals(request.param("shipping_id"))) shipping = courier.getAsJsonObject().get("price").getAsDouble();
            }
            JsonArray otc = new JsonArray();
            double medicines = 0;
            for (JsonElement item : booking.getAsJsonArray("prescription")) {
                JsonObject prescription = item.getAsJsonObject();
                if (!booking.getAsJsonObject("checkout").getAsJsonArray("medications").contains(prescription.get("id"))) continue;
                JsonObject row = new JsonObject();
                row.add("product_name", prescription.get("name"));
                row.add("product_qty", prescription.get("quantity"));
                row.add("product_row_total", prescription.get("amount"));
                otc.add(row);
                medicines += prescription.get("amount").getAsDouble();
            }
            double consultFee = booking.get("total_cost_consulation").getAsDouble();
            JsonObject answer = JsonParser.parseString("{\"consultation\":{\"consult_fee\":" + consultFee
                    + ",\"is_waived_consult_fee\":false,\"is_office_hours\":true},\"items\":[{\"subtotal_amount\":" + medicines
                    + "}],\"customer_address\":[{\"shipping_amount\":" + shipping + "}]}").getAsJsonObject();
            answer.getAsJsonArray("items").get(0).getAsJsonObject().add("otc", otc);
            answer.getAsJsonArray("customer_address").get(0).getAsJsonObject().add("street", booking.getAsJsonObject("checkout_address").get("address"));
            answer.addProperty("grand_total", consultFee + medicines + shipping);
            answer.addProperty("grand_total_payment", consultFee + medicines + shipping);
            synchronized (request.account) {
                booking.add("shipping", request.json);
                booking.addProperty("grand_total_payment", consultFee + medicines + shipping);
            }
            return ok(answer);
        }));
        server.route("Member/CompleteBookingForThirdParty", member(request -> {
            JsonObject booking = ConsultRoutes.booking(request.account, request.param("booking_id"));
            if (booking == null || booking.get("grand_total_payment").getAsDouble() > 0) return fail(400, "This order still has to be paid.");
            synchronized (request.account) {
                booking.addProperty("status_value", 5);
            }
            return ok(new JsonObject());
        }));
    }


    /**
     * The booking priced for what was sent: the selected medications, the delivery (address and
     * time slot, or the pharmacy) and a promo code (given, or by promo_code_id).
     */
    private static BackendServer.Reply price(Store store, BackendServer.Request request, JsonObject promo) {
        JsonObject booking = ConsultRoutes.booking(request.account, request.param("booking_id"));
        if (booking == null) return fail(400, "The booking was not found.");
        JsonObject priced = booking.deepCopy();
        Set<String> selected = new HashSet<>();
        for (JsonElement item : JsonParser.parseString(String.valueOf(request.param("medications"))).getAsJsonArray()) {
            selected.add(item.getAsJsonObject().get("id").getAsString());
        }
        double medicines = 0;
        for (JsonElement item : priced.getAsJsonArray("prescription")) {
            JsonObject prescription = item.getAsJsonObject();
            boolean chosen = selected.contains(prescription.get("id").getAsString());
            prescription.addProperty("selected", chosen);
            if (chosen) medicines += prescription.get("amount").getAsDouble();
        }
        String type = String.valueOf(request.param("delivery_type"));
        double deliveryFee = 0;
        priced.remove("delivery_address");
        priced.remove("pharmacy");
        if (type.equals("deliver") || type.equals("express")) {
            JsonObject address = null;
            for (JsonObject record : request.account.records("addresses")) {
                if (record.get("mem_delivery_address_id").getAsString().equals(request.param("delivery_address_id"))) address = record.deepCopy();
            }
            JsonObject slot = null;
            for (JsonElement item : store.settings.getAsJsonArray("timeslots")) {
                if (item.getAsJsonObject().get("id").getAsString().equals(request.param("delivery_timeslot_id"))) slot = item.getAsJsonObject();
            }
            if (address == null || slot == null) return fail(400, "Please choose a delivery address and a delivery time.");
            address.addProperty("timeslot_id", slot.get("id").getAsString());
            address.add("start_time", slot.get("start_time"));
            address.add("end_time", slot.get("end_time"));
            priced.add("delivery_address", new JsonArray());
            priced.getAsJsonArray("delivery_address").add(address);
            priced.addProperty("delivery_type", type.equals("deliver") ? "Deliver" : "Express");
            deliveryFee = store.settings.get("delivery_fee").getAsDouble();
        } else {
            priced.add("pharmacy", new JsonArray());
            priced.getAsJsonArray("pharmacy").add(PHARMACY);
            priced.addProperty("delivery_type", "self_collect");
        }
        if (promo == null && request.param("promo_code_id") != null) {
            for (String name : PROMO_CODES.keySet()) {
                if (PROMO_CODES.getAsJsonObject(name).get("id").getAsString().equals(request.param("promo_code_id"))) promo = PROMO_CODES.getAsJsonObject(name);
            }
        }
        double discount = 0;
        priced.remove("promo_code");
        if (promo != null) {
            promo = promo.deepCopy();
            promo.addProperty("is_applied", true);
            priced.add("promo_code", promo);
            if (promo.get("type").getAsString().equals("1")) {
                priced.addProperty("is_waive_delivery_fee", true);
                discount = deliveryFee;
            } else {
                discount = promo.get("value").getAsDouble();
            }
        }
        double total = Math.max(0, booking.get("total_cost_consulation").getAsDouble() + medicines + deliveryFee - discount);
        priced.addProperty("total_cost_prescription", medicines);
        priced.addProperty("delivery_fee", deliveryFee);
        priced.addProperty("grand_total", total);
        priced.addProperty("grand_total_payment", total);
        priced.addProperty("booking_id", booking.get("id").getAsString());
        priced.addProperty("booking_code", booking.get("code").getAsString());
        return ok(priced);
    }
}
