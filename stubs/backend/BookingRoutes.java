// Stand-in backend's endpoints for booking a consultation: consult profiles, the draft booking,
// doctors (list, detail, specialists taking bookings), specialisations, referral letter photos
// (kept and served), the booking made from the answers sent, and the request for a clinic's call back.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

public final class BookingRoutes {

    /**
     * The doctors (DoctorInfo's fields), "specialisation_id" naming the specialisation each practises,
     * "country_of_residence" the country each works in and "doctor_type" what the waiting screen calls them.
     */
    public static final JsonArray doctors = JsonParser.parseString("["
            + "{\"id\":\"d1\",\"first_name\":\"Maria\",\"last_name\":\"Lim\",\"company_name\":\"Harbour Clinic\",\"country_of_residence\":203,"
            + "\"online_status\":true,\"allow_booking\":true,\"specialisation_id\":\"\",\"doctor_type\":\"doctor\"},"
            + "{\"id\":\"d2\",\"first_name\":\"Omar\",\"last_name\":\"Rahman\",\"company_name\":\"Hill Clinic\",\"country_of_residence\":106,"
            + "\"online_status\":true,\"allow_booking\":true,\"specialisation_id\":\"\",\"doctor_type\":\"doctor\"},"
            + "{\"id\":\"d3\",\"first_name\":\"Grace\",\"last_name\":\"Ng\",\"company_name\":\"Heart Centre\",\"country_of_residence\":203,"
            + "\"online_status\":true,\"allow_booking\":true,\"specialisation_id\":\"5\",\"doctor_type\":\"specialist\"},"
            + "{\"id\":\"d4\",\"first_name\":\"Ravi\",\"last_name\":\"Nair\",\"company_name\":\"Kids Clinic\",\"country_of_residence\":203,"
            + "\"online_status\":true,\"allow_booking\":true,\"specialisation_id\":\"1\",\"doctor_type\":\"paediatrician\"},"
            + "{\"id\":\"d5\",\"first_name\":\"Sara\",\"last_name\":\"Goh\",\"company_name\":\"Mind Centre\",\"country_of_residence\":203,"
            + "\"online_status\":true,\"allow_booking\":true,\"specialisation_id\":\"3\",\"doctor_type\":\"psychologist\"}]").getAsJsonArray();

    public static final JsonArray specialisations = JsonParser.parseString(
            "[{\"id\":\"1\",\"name\":\"Paediatrics\"},{\"id\":\"5\",\"name\":\"Cardiology\"},{\"id\":\"6\",\"name\":\"Dermatology\"}]").getAsJsonArray();

    /** The uploaded referral letter photos, by the address that the booking's "referrals" name. */
    public static final Map<String, byte[]> letters = new ConcurrentHashMap<>();

    /** The symptoms offered on the first question page (master data "symptoms"). */
    private static final String[] SYMPTOMS = {"Fever", "Cough", "Sore throat", "Runny nose", "Headache",
            "Rash", "Diarrhoea", "Vomiting", "Body aches", "Fatigue"};

    private BookingRoutes() {
    }

    static void register(BackendServer server) {
        JsonArray symptoms = new JsonArray();
        for (int i = 0; i < SYMPTOMS.length; i++) {
            JsonObject symptom = new JsonObject();
            symptom.addProperty("id", String.valueOf(i + 1));
            symptom.addProperty("name", SYMPTOMS[i]);
            symptom.addProperty("ordering", i);
            symptoms.add(symptom);
        }
        server.store.settings.add("symptoms", symptoms);

        server.route("Member/CheckConsultProfile", member(request ->
                ok(find(request.account.records("consult_profiles"), "id", request.param("profile_id")) != null)));
        server.route("Member/PrepareForBooking", member(request -> {
            JsonObject booking = new JsonObject();
            synchronized (request.account) {
                booking.addProperty("id", "b" + System.nanoTime());
                booking.addProperty("code", String.format(Locale.ROOT, "C%05d", request.account.bookings.size() + 1));
                booking.addProperty("status_value", 0);
                booking.addProperty("status", "Draft");
                booking.addProperty("consult_type", request.param("consult_type"));
                request.account.bookings.add(booking);
            }
            JsonObject draft = new JsonObject();
            draft.add("booking_id", booking.get("id"));
            draft.add("booking_code", booking.get("code"));
            return ok(draft);
        }));
        server.route("Member/GetSpecialisation", member(request -> {
            JsonObject answer = new JsonObject();
            answer.add("specialisations", specialisations);
            return ok(answer);
        }));
        // Whether a doctor of one of the specialisations sent (a comma-joined list) takes bookings.
        server.route("Member/CheckSpecialistHaveTimeslot", member(request -> {
            List<String> ids = List.of(String.valueOf(request.param("specialisation_ids[]")).split(","));
            for (JsonElement doctor : doctors) {
                JsonObject d = doctor.getAsJsonObject();
                if (ids.contains(d.get("specialisation_id").getAsString()) && d.get("allow_booking").getAsBoolean()) return ok(true);
            }
            return ok(false);
        }));
        server.route("Member/GetDoctorListV2", member(request -> {
            String specialisation = request.param("specialisation_id");
            String keyword = request.param("keyword");
            String country = request.param("country_of_residence");
            JsonArray matching = new JsonArray();
            for (JsonElement doctor : doctors) {
                JsonObject d = doctor.getAsJsonObject();
                String name = d.get("first_name").getAsString() + " " + d.get("last_name").getAsString();
                if ((country == null || country.equals("0") || country.equals(d.get("country_of_residence").getAsString()))
                        && (specialisation == null || specialisation.equals(d.get("specialisation_id").getAsString()))
                        && (keyword == null || name.toLowerCase(Locale.ROOT).contains(keyword.toLowerCase(Locale.ROOT)))) {
                    matching.add(d);
                }
            }
            int size = Integer.parseInt(request.param("page_size"));
            int page = Integer.parseInt(request.param("page_index"));
            JsonArray shown = new JsonArray();
            for (int i = (page - 1) * size; i < Math.min(page * size, matching.size()); i++) {
                shown.add(matching.get(i));
            }
            JsonObject answer = new JsonObject();
            answer.add("doctors", shown);
            answer.addProperty("total_page", (matching.size() + size - 1) / size);
            return ok(answer);
        }));
        server.route("Member/CheckIsDoctorAvailableForIndo", member(request -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("is_available", false);
            for (JsonElement doctor : doctors) {
                if (doctor.getAsJsonObject().get("online_status").getAsBoolean()) answer.addProperty("is_available", true);
            }
            return ok(answer);
        }));
        server.route("Member/GetDoctorDetail", member(request -> {
            JsonObject doctor = find(doctors, "id", request.param("doctor_id"));
            return doctor != null ? ok(doctor) : fail(404, "This doctor is no longer available.");
        }));
        server.route("Member/UploadSpecialistReferralLetterPhoto", member(request -> {
            JsonObject booking = find(request.account.bookings, "id", request.param("booking_id"));
            byte[] image = request.files.get("image");
            if (booking == null || image == null) return fail(404, "This booking was not found.");
            JsonObject letter = new JsonObject();
            letter.addProperty("name", request.param("letter_name"));
            letter.addProperty("url", server.baseUrl() + "files/" + booking.get("id").getAsString() + "-" + letters.size() + ".jpg");
            letters.put(letter.get("url").getAsString(), image);
            synchronized (request.account) {
                if (!booking.has("referrals")) booking.add("referrals", new JsonArray());
                booking.getAsJsonArray("referrals").add(letter);
            }
            JsonObject answer = new JsonObject();
            answer.add("path", letter.get("url"));
            return ok(answer);
        }));
        server.route("files/{id}", request -> {
            byte[] image = letters.get(server.baseUrl() + request.path);
            return image != null ? new BackendServer.Reply(200, image, "image/jpeg") : new BackendServer.Reply(404, "No such file");
        });
        server.route("Member/DeleteSpecialistReferralLetterPhoto", member(request -> {
            JsonObject booking = find(request.account.bookings, "id", request.param("booking_id"));
            JsonArray referrals = booking == null || !booking.has("referrals") ? new JsonArray() : booking.getAsJsonArray("referrals");
            JsonObject letter = find(referrals, "name", request.param("letter_name"));
            if (letter == null) return fail(404, "This letter was not found.");
            referrals.remove(letter);
            letters.remove(letter.get("url").getAsString());
            return ok(new JsonObject());
        }));
        server.route("Member/UpdateBooking", member(request -> update(request.account, request.json)));
        server.route("Member/SendEmailCallPatientForAppointment", member(request -> {
            request.account.records("appointment_requests").add(request.json.deepCopy());
            return ok(true, "The clinic will call you to arrange the appointment.");
        }));
    }

    /** Makes the draft booking named by booking_id the member's booking, from the answers sent. */
    private static BackendServer.Reply update(Store.Account account, JsonObject sent) {
        synchronized (account) {
            JsonObject booking = find(account.bookings, "id", sent.get("booking_id").getAsString());
            if (booking == null) return fail(404, "This booking was not found.");
            for (JsonObject other : account.bookings) {
                int status = other.get("status_value").getAsInt();
                if (other != booking && status >= 1 && status <= 4) {
                    return fail(415, "You already have a consultation in progress.");
                }
            }
            for (String key : new String[]{"consult_type", "consult_profile_id", "specialisation_id", "G6PD", "pregnant",
                    "symptoms", "medications", "allergies", "medication_reactions"}) {
                if (sent.has(key)) booking.add(key, sent.get(key));
            }
            String doctorId = sent.has("doctor_id") ? sent.get("doctor_id").getAsString() : "";
            JsonObject doctor = find(doctors, "id", doctorId);
            if (!doctorId.isEmpty() && doctor == null) return fail(404, "This doctor is no longer available.");
            if (doctor != null) booking.add("doctor", doctor);
            booking.addProperty("status_value", 1);
            booking.addProperty("status", "Waiting");
            booking.addProperty("type", "Online");
            booking.addProperty("created_on", LocalDateTime.now().withNano(0).toString());
            booking.add("first_name", account.profile.get("first_name"));
            booking.add("last_name", account.profile.get("last_name"));
            return ok(booking);
        }
    }

    private static JsonObject find(Iterable<? extends JsonElement> items, String key, String value) {
        for (JsonElement item : items) {
            JsonObject object = item.getAsJsonObject();
            if (object.has(key) && object.get(key).getAsString().equals(value)) return object;
        }
        return null;
    }
}
