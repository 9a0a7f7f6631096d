// Stand-in backend's endpoints for the address book (list, add, edit, delete, location detection)
// and the Places search (tools/PLACES.md), answered from the addresses members hold now and a small
// table of known postal codes.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

import static backend.BackendServer.fail;
import static backend.BackendServer.json;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

final class AddressRoutes {

    /** The known places: place_id, address, postal_code, lat, lng, locale. */
    private static final String POSTAL_CODES = "["
            + "{\"place_id\":\"pc-018956\",\"address\":\"10 Bayfront Avenue, Singapore 018956\",\"postal_code\":\"018956\",\"lat\":1.2834,\"lng\":103.8607,\"locale\":\"en-SG\"},"
            + "{\"place_id\":\"pc-238801\",\"address\":\"391 Orchard Road, Singapore 238801\",\"postal_code\":\"238801\",\"lat\":1.3025,\"lng\":103.8344,\"locale\":\"en-SG\"},"
            + "{\"place_id\":\"pc-10310\",\"address\":\"Jalan M.H. Thamrin 1, Jakarta 10310\",\"postal_code\":\"10310\",\"lat\":-6.1951,\"lng\":106.8230,\"locale\":\"id-ID\"}]";

    private AddressRoutes() {
    }

    static void register(BackendServer server) {
        List<JsonObject> places = new ArrayList<>();
        JsonParser.parseString(POSTAL_CODES).getAsJsonArray().forEach(place -> places.add(place.getAsJsonObject()));

        server.route("Member/GetDeliveryAddress", member(request -> {
            JsonObject page = new JsonObject();
            JsonArray list = new JsonArray();
            synchronized (request.account) {
                request.account.records("addresses").forEach(list::add);
            }
            page.add("delivery_address", list);
            page.addProperty("total_page", 1);
            return ok(page);
        }));
        server.route("Member/CreateDeliveryAddress", member(request -> {
            BackendServer.Reply refused = check(request.json);
            if (refused != null) return refused;
            JsonObject address = request.json.deepCopy();
            address.addProperty("id", UUID.randomUUID().toString());
            address.addProperty("created_on", LocalDateTime.now().withNano(0).toString());
            synchronized (request.account) {
                List<JsonObject> addresses = request.account.records("addresses");
                // a member's first address is the default one
                address.addProperty("is_default", addresses.isEmpty());
                addresses.add(address);
            }
            synchronized (places) {
                places.add(place(address));
            }
            return ok(true, "Your address has been added.");
        }));
        server.route("Member/UpdateDeliveryAddress", member(request -> {
            BackendServer.Reply refused = check(request.json);
            if (refused != null) return refused;
            synchronized (request.account) {
                JsonObject address = find(request.account, request.param("address_id"));
                if (address == null) return fail(404, "This address no longer exists.");
                request.json.entrySet().stream().filter(e -> !e.getKey().equals("address_id"))
                        .forEach(e -> address.add(e.getKey(), e.getValue()));
                if (address.get("is_default").getAsBoolean()) {
                    request.account.records("addresses").forEach(other -> other.addProperty("is_default", other == address));
                }
                synchronized (places) {
                    places.removeIf(place -> place.get("place_id").getAsString().equals("addr-" + text(address, "id")));
                    places.add(place(address));
                }
            }
            return ok(true, "Your address has been updated.");
        }));
        server.route("Member/DeleteDeliveryAddress", member(request -> {
            synchronized (request.account) {
                JsonObject address = find(request.account, request.param("address_id"));
                if (address == null) return fail(404, "This address no longer exists.");
                request.account.records("addresses").remove(address);
                synchronized (places) {
                    places.removeIf(place -> place.get("place_id").getAsString().equals("addr-" + text(address, "id")));
                }
            }
            return ok(true, "Your address has been deleted.");
        }));
        // The member's detected location, kept as the one "location" record.
        server.route("Member/UpdateLocationDetection", member(request -> {
            synchronized (request.account) {
                List<JsonObject> location = request.account.records("location");
                location.clear();
                location.add(request.json);
            }
            return ok(true);
        }));

        server.route("places/autocomplete", request -> {
            String input = String.valueOf(request.param("input")).toLowerCase(Locale.ROOT).trim();
            JsonArray predictions = new JsonArray();
            synchronized (places) {
                for (JsonObject place : places) {
                    String text = text(place, "address");
                    // The search only sees the known-places table and addresses members have
                    // added, and an empty input gives no predictions, unlike a real Places
                    // autocomplete, which searches the map at large.
                    if (input.isEmpty() || !(text + " " + text(place, "postal_code")).toLowerCase(Locale.ROOT).contains(input)) continue;
                    JsonObject prediction = new JsonObject();
                    prediction.add("place_id", place.get("place_id"));
                    prediction.addProperty("full_text", text);
                    predictions.add(prediction);
                }
            }
            JsonObject body = new JsonObject();
            body.add("predictions", predictions);
            return json(200, body);
        });
        server.route("places/details", request -> {
            synchronized (places) {
                for (JsonObject place : places) {
                    if (place.get("place_id").getAsString().equals(request.param("place_id"))) return json(200, place);
                }
            }
            return new BackendServer.Reply(404, "No such place");
        });
        // The device is taken to be at the first known place.
        server.route("places/current", request -> {
            JsonObject likely = new JsonObject();
            // The likelihood is fixed at 0.9 here, whereas a real current-place lookup gives each
            // candidate its own estimated likelihood.
            likely.addProperty("likelihood", 0.9);
            synchronized (places) {
                likely.add("place", places.get(0));
            }
            JsonArray list = new JsonArray();
            list.add(likely);
            JsonObject body = new JsonObject();
            body.add("places", list);
            return json(200, body);
        });
    }

    /** The server's own checks of an address sent: a postal code of 4 to 10 digits. */
    private static BackendServer.Reply check(JsonObject address) {
        if (address == null || !text(address, "postal_code").trim().matches("\\d{4,10}")) {
            return fail(400, "Please enter a valid postal code.");
        }
        return null;
    }

    private static JsonObject find(Store.Account account, String id) {
        for (JsonObject address : account.records("addresses")) {
            if (address.get("id").getAsString().equals(id)) return address;
        }
        return null;
    }

    /** A stored address as a known place. */
    private static JsonObject place(JsonObject address) {
        JsonObject place = new JsonObject();
        place.addProperty("place_id", "addr-" + text(address, "id"));
        place.addProperty("address", (text(address, "address") + " " + text(address, "floor_number")).trim() + ", " + text(address, "postal_code"));
        place.addProperty("postal_code", text(address, "postal_code"));
        place.addProperty("lat", text(address, "latitude").isEmpty() ? 0 : Double.parseDouble(text(address, "latitude")));
        place.addProperty("lng", text(address, "longitude").isEmpty() ? 0 : Double.parseDouble(text(address, "longitude")));
        return place;
    }

    private static String text(JsonObject json, String name) {
        JsonElement value = json.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }
}
