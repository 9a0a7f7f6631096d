// Stand-in backend's data: members, their sessions, profiles and bookings, the app settings, intro
// pages and the analytics events received, all kept in memory.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Profiles and bookings are JSON objects with the app's own field names (its Gson models); the
 * server adds the ids it owns (id, member_id, code, email) and nothing else.
 */
public class Store {

    public static final class Account {
        public final String email;
        public String password;
        /** An account that has not been activated by OTP cannot log in (error 412). */
        public boolean active = true;
        public final JsonObject profile;
        public final List<JsonObject> bookings = new ArrayList<>();
        /** The member's other records, one list a kind ("addresses", "reminders", ...). */
        private final Map<String, List<JsonObject>> records = new HashMap<>();

        public synchronized List<JsonObject> records(String kind) {
            return records.computeIfAbsent(kind, k -> new ArrayList<>());
        }

        Account(String email, String password, JsonObject profile) {
            this.email = email;
            this.password = password;
            this.profile = profile;
        }
    }

    private final Map<String, Account> accounts = new HashMap<>();
    private final Map<String, Account> sessions = new HashMap<>();
    private int nextCode = 1;

    /** What Member/GetMasterData sends as data (versions, countries with their dial codes, fees, texts, drug reactions). */
    public final JsonObject settings = JsonParser.parseString("{"
            + "\"app_versions\":{\"android\":{\"version_code\":1,\"version_name\":\"1.0\",\"message\":\"\",\"download_url\":\"\",\"force_update\":false}},"
            + "\"consultant_fee\":20,\"delivery_fee\":8,\"refill_medication_fee\":5,\"hotline\":\"\",\"gst_reg_no\":\"\","
            + "\"app_contents\":{\"faq\":\"\",\"terms-of-use\":\"\",\"privacy-policy\":\"\",\"about\":\"\"},"
            + "\"countries\":[{\"id\":203,\"name\":\"Singapore\",\"iso\":\"SG\",\"dial\":\"65\"},"
            + "{\"id\":106,\"name\":\"Indonesia\",\"iso\":\"ID\",\"dial\":\"62\"}],"
            + "\"emergency\":{\"status\":false,\"message\":\"\",\"redirect\":\"\"},"
            + "\"family_relationships\":[],\"express_enable\":false,\"medication_duration_unit\":\"[]\",\"dosage_unit\":\"[]\","
            + "\"medication_reactions\":[{\"id\":\"1\",\"name\":\"Rash\",\"index\":0},{\"id\":\"2\",\"name\":\"Swelling\",\"index\":1},"
            + "{\"id\":\"3\",\"name\":\"Breathing difficulty\",\"index\":2}]}")
            .getAsJsonObject();

    /** What Member/GetMedication sends as data: the medicine names offered when typing one. */
    public final JsonArray medications = JsonParser.parseString("["
            + "{\"id\":\"1\",\"name\":\"Paracetamol\",\"index\":0},{\"id\":\"2\",\"name\":\"Ibuprofen\",\"index\":1},"
            + "{\"id\":\"3\",\"name\":\"Amoxicillin\",\"index\":2}]").getAsJsonArray();

    /** What Member/GetIntroPages sends as data: the pages shown before log-in. */
    public final JsonArray introPages = JsonParser.parseString("["
            + "{\"title\":\"See a doctor online\",\"description\":\"Book a video consultation in minutes.\",\"image\":\"\"},"
            + "{\"title\":\"Medicine delivered\",\"description\":\"Get your medicine sent to your door.\",\"image\":\"\"}]")
            .getAsJsonArray();

    /** Every Tracking/Analytics call: event_name, properties and the member's email (or null). */
    public final List<JsonObject> analytics = new ArrayList<>();

    /** The people the national sign-in service knows, by NRIC, as MyInfo JSON (uuid, name, sex, dob, ...). */
    public final Map<String, JsonObject> myInfo = new java.util.concurrent.ConcurrentHashMap<>();

    /**
     * Adds an active member; profile holds the profile's fields by their JSON names
     * (first_name, last_name, phone, ...).
     */
    public synchronized Account addAccount(String email, String password, Map<String, Object> profile) {
        JsonObject json = profile != null ? BackendServer.GSON.toJsonTree(profile).getAsJsonObject() : new JsonObject();
        String id = json.has("id") ? json.get("id").getAsString() : UUID.randomUUID().toString();
        json.addProperty("id", id);
        if (!json.has("member_id")) json.addProperty("member_id", id);
        if (!json.has("code")) json.addProperty("code", String.format(Locale.ROOT, "P%06d", nextCode++));
        json.addProperty("email", email);
        Account account = new Account(email, password, json);
        accounts.put(email.toLowerCase(Locale.ROOT), account);
        return account;
    }

    /** The account whose profile holds the value under the field (e.g. its singpass_uuid), or null. */
    public synchronized Account accountWith(String field, String value) {
        for (Account account : accounts.values()) {
            JsonElement held = account.profile.get(field);
            if (value != null && held != null && !held.isJsonNull() && value.equals(held.getAsString())) return account;
        }
        return null;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized Account account(String email) {
        return email == null ? null : accounts.get(email.trim().toLowerCase(Locale.ROOT));
    }

    /** Opens a session for the account and returns its bearer token. */
    public synchronized String openSession(Account account) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, account);
        return token;
    }

    public synchronized Account accountByToken(String token) {
        return token == null ? null : sessions.get(token);
    }

    public synchronized void closeSession(String token) {
        sessions.remove(token);
    }

    /** The account's bookings that are not finished (status_value 1 to 4: waiting to paying). */
    public synchronized JsonArray activeBookings(Account account) {
        JsonArray active = new JsonArray();
        for (JsonObject booking : account.bookings) {
            JsonElement status = booking.get("status_value");
            if (status != null && status.getAsInt() >= 1 && status.getAsInt() <= 4) active.add(booking);
        }
        return active;
    }

    public synchronized void addAnalytics(JsonObject event) {
        analytics.add(event);
    }
}
