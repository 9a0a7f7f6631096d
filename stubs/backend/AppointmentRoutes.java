// Stand-in backend's endpoints for appointments: the next one on the booking home, one's detail, the
// scheduled and cancelled lists (paged), the reasons offered for cancelling one, cancelling it with a
// reason, and starting a confirmed online one as a consultation.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

/**
 * A member's appointments are kept in account.records("appointments") with the app's field names
 * (booking_id, doctor_name, appointment_time, timezone, appointment_type, appointment_status,
 * clinic_name, clinic_phone, ...); status_type 1 is scheduled, 2 cancelled and 3 started.
 */
final class AppointmentRoutes {

    /** The reasons the server offers: 1 points to the clinic's phone, 2 asks for the member's own words. */
    static final JsonArray REASONS = JsonParser.parseString("["
            + "{\"option_type\":0,\"reason_id\":\"r1\",\"reason_text\":\"I feel better now\"},"
            + "{\"option_type\":1,\"reason_id\":\"r2\",\"reason_text\":\"I want another time\","
            + "\"description\":\"Please call the clinic to change the time.\"},"
            + "{\"option_type\":2,\"reason_id\":\"r3\",\"reason_text\":\"Other\"}]").getAsJsonArray();

    private AppointmentRoutes() {
    }

    static void register(BackendServer server) {
        server.route("Member/GetLatestAppointment", member(request -> {
            List<JsonObject> scheduled = of(request.account, 1);
            JsonObject home = new JsonObject();
            home.add("appointment", scheduled.isEmpty() ? null : scheduled.get(0));
            return ok(home);
        }));
        server.route("Member/GetAppointmentDetail", member(request -> {
            for (JsonObject appointment : request.account.records("appointments")) {
                if (appointment.get("booking_id").getAsString().equals(request.param("booking_id"))) return ok(appointment);
            }
            return fail(400, "This appointment could not be found.");
        }));
        // A confirmed online appointment (type 2, status 2), from 3 minutes before its time, becomes
        // the member's consultation with its doctor, waiting (status_value 1).
        server.route("Member/StartAppointmentBooking", member(request -> {
            JsonObject appointment = scheduled(request.account, request.param("booking_id"));
            if (appointment == null || appointment.get("appointment_type").getAsInt() != 2
                    || appointment.get("appointment_status").getAsInt() != 2) {
                return fail(400, "This appointment can't be started.");
            }
            ZonedDateTime time = LocalDateTime.parse(appointment.get("appointment_time").getAsString())
                    .atZone(ZoneId.of(appointment.get("timezone").getAsString()));
            if (time.minusMinutes(3).isAfter(ZonedDateTime.now())) return fail(400, "This appointment has not begun yet.");
            JsonObject booking = new JsonObject();
            booking.add("id", appointment.get("booking_id"));
            booking.addProperty("code", appointment.has("booking_code") ? appointment.get("booking_code").getAsString()
                    : String.format(Locale.ROOT, "C%05d", request.account.bookings.size() + 1));
            booking.addProperty("status_value", 1);
            booking.addProperty("status", "Waiting");
            booking.addProperty("type", "Online");
            booking.add("consult_type", appointment.get("consult_type"));
            for (JsonElement doctor : BookingRoutes.doctors) {
                if (doctor.getAsJsonObject().get("id").getAsString().equals(appointment.get("doctor_id").getAsString())) {
                    booking.add("doctor", doctor);
                }
            }
            synchronized (request.account) {
                request.account.bookings.add(booking);
            }
            appointment.addProperty("status_type", 3);
            return ok(booking);
        }));
        server.route("Member/GetAppointmentHistories", member(request -> {
            List<JsonObject> list = of(request.account, Integer.parseInt(request.param("status_type")));
            int size = Integer.parseInt(request.param("page_size"));
            int from = (Integer.parseInt(request.param("page_index")) - 1) * size;
            JsonObject page = new JsonObject();
            page.add("appointments", BackendServer.GSON.toJsonTree(list.subList(Math.min(from, list.size()), Math.min(from + size, list.size()))));
            page.addProperty("total_page", (list.size() + size - 1) / size);
            return ok(page);
        }));
        server.route("Member/GetAppointmentCancellationReasons", member(request -> {
            JsonObject appointment = scheduled(request.account, request.param("booking_id"));
            if (appointment == null) return fail(400, "This appointment could not be found.");
            // Once the clinic has confirmed it (appointment_status 2) it is cancelled by calling the clinic.
            JsonObject answer = new JsonObject();
            answer.add("reasons", appointment.get("appointment_status").getAsInt() == 2 ? new JsonArray() : REASONS);
            return ok(answer);
        }));
        server.route("Member/CancelAppointmentBooking", member(request -> {
            JsonObject appointment = scheduled(request.account, request.param("booking_id"));
            if (appointment == null) return fail(400, "This appointment could not be found.");
            if (request.param("reason_id") == null) return fail(1, "Please choose a reason.");
            appointment.addProperty("status_type", 2);
            appointment.addProperty("reason_id", request.param("reason_id"));
            appointment.addProperty("reason", request.param("reason"));
            return ok(true);
        }));
    }

    private static List<JsonObject> of(Store.Account account, int statusType) {
        return account.records("appointments").stream()
                .filter(appointment -> appointment.get("status_type").getAsInt() == statusType).collect(Collectors.toList());
    }

    private static JsonObject scheduled(Store.Account account, String bookingId) {
        return of(account, 1).stream().filter(appointment -> appointment.get("booking_id").getAsString().equals(bookingId))
                .findFirst().orElse(null);
    }
}
