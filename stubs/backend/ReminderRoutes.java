// Stand-in backend's endpoints for medicine reminders: the prescriptions a reminder can be made
// from, add, edit, the doses of one day, one reminder, delete, the count of running reminders;
// and the units that the reminder form offers (master data).
package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

/**
 * Reminders are kept in account.records("reminders") as the app sent them (AddMedicationReminderRequest's
 * JSON) plus medication_reminder_id and dosage_unit_name; prescriptions to remind of in
 * account.records("prescriptions") (prescription JSON: id, prescription_id, name, patient_instruction...).
 */
final class ReminderRoutes {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd");
    /** Schedule and duration units: 1 day, 2 week, 3 month. */
    private static final String DURATION_UNITS = "[{\"id\":1,\"name\":\"Day(s)\"},{\"id\":2,\"name\":\"Week(s)\"},{\"id\":3,\"name\":\"Month(s)\"}]";
    private static final String[] DOSAGE_UNITS = {"", "Tablet(s)", "ml"};

    private ReminderRoutes() {
    }

    static void register(BackendServer server) {
        server.store.settings.addProperty("medication_duration_unit", DURATION_UNITS);
        server.store.settings.addProperty("dosage_unit", "[{\"id\":1,\"name\":\"Tablet(s)\"},{\"id\":2,\"name\":\"ml\"}]");
        server.route("Member/MedicationReminder/GetBookingHistory", member(request -> {
            List<JsonObject> all = request.account.records("prescriptions");
            int size = Integer.parseInt(request.param("page_size"));
            int from = Math.min(all.size(), (Integer.parseInt(request.param("page_index")) - 1) * size);
            return ok(all.subList(from, Math.min(all.size(), from + size)));
        }));
        server.route("Member/MedicationReminder", member(ReminderRoutes::save));
        server.route("Member/MedicationReminder/FilterByDate", member(request -> {
            LocalDate day = LocalDate.parse(request.param("date"), DATE);
            List<JsonObject> doses = new ArrayList<>();
            for (JsonObject reminder : request.account.records("reminders")) {
                if (!runsOn(reminder, day)) continue;
                for (JsonElement time : reminder.getAsJsonArray("timings")) {
                    JsonObject dose = reminder.deepCopy();
                    dose.add("utc_time_to_take_medication", time);
                    doses.add(dose);
                }
            }
            doses.sort(Comparator.comparing(dose -> dose.get("utc_time_to_take_medication").getAsString()));
            return ok(doses);
        }));
        server.route("Member/MedicationReminder/YourReminderInfo", member(request -> {
            JsonObject statistic = new JsonObject();
            statistic.addProperty("active_card", request.account.records("reminders").stream()
                    .filter(reminder -> !end(reminder).isBefore(LocalDate.now())).count());
            return ok(statistic);
        }));
        server.route("Member/MedicationReminder/{id}", member(request -> {
            JsonObject reminder = find(request.account, request.path.substring(request.path.lastIndexOf('/') + 1));
            if (reminder == null) return fail(404, "This reminder is no longer available.");
            if (!"DELETE".equals(request.method)) return ok(reminder);
            request.account.records("reminders").remove(reminder);
            return ok(true);
        }));
    }

    /** POST adds a reminder (answers it), PUT replaces the one that medication_reminder_id names (answers true). */
    private static BackendServer.Reply save(BackendServer.Request request) {
        JsonObject reminder = request.json.deepCopy();
        List<JsonObject> reminders = request.account.records("reminders");
        JsonObject old = find(request.account, request.param("medication_reminder_id"));
        boolean edit = "PUT".equals(request.method);
        if (edit && old == null) return fail(404, "This reminder is no longer available.");
        int prescriptionId = reminder.has("prescription_id") ? reminder.get("prescription_id").getAsInt() : 0;
        if (prescriptionId > 0) {
            JsonObject prescription = request.account.records("prescriptions").stream()
                    .filter(p -> p.get("prescription_id").getAsInt() == prescriptionId).findFirst().orElse(null);
            if (prescription == null) return fail(404, "This prescription is no longer available.");
            reminder.add("medication_name", prescription.get("name"));
            reminder.add("instruction", prescription.get("patient_instruction"));
        }
        if (!reminder.has("medication_name") || reminder.get("medication_name").getAsString().isEmpty()) {
            return fail(400, "Please enter the name of the medicine.");
        }
        if (!reminder.has("start_date") || !reminder.has("timings") || reminder.getAsJsonArray("timings").size() == 0) {
            return fail(400, "Please set the start date and the times to take the medicine.");
        }
        int unit = reminder.has("dosage_unit") ? reminder.get("dosage_unit").getAsInt() : 0;
        reminder.addProperty("dosage_unit_name", unit > 0 && unit < DOSAGE_UNITS.length ? DOSAGE_UNITS[unit] : "");
        if (edit) {
            reminders.set(reminders.indexOf(old), reminder);
            return ok(true);
        }
        reminder.addProperty("medication_reminder_id", UUID.randomUUID().toString());
        reminders.add(reminder);
        return ok(reminder);
    }

    private static JsonObject find(Store.Account account, String id) {
        for (JsonObject reminder : account.records("reminders")) {
            if (reminder.get("medication_reminder_id").getAsString().equals(id)) return reminder;
        }
        return null;
    }

    private static boolean runsOn(JsonObject reminder, LocalDate day) {
        return !day.isBefore(LocalDate.parse(reminder.get("start_date").getAsString(), DATE)) && !day.isAfter(end(reminder));
    }

    /** The last day of the reminder: start + duration - 1 day; a duration of 0 runs on. */
    private static LocalDate end(JsonObject reminder) {
        LocalDate start = LocalDate.parse(reminder.get("start_date").getAsString(), DATE);
        int quantity = reminder.has("duration_quantity") ? reminder.get("duration_quantity").getAsInt() : 0;
        if (quantity <= 0) return LocalDate.MAX;
        int unit = reminder.get("duration_unit").getAsInt();
        return (unit == 3 ? start.plusMonths(quantity) : start.plusDays((long) quantity * (unit == 2 ? 7 : 1))).minusDays(1);
    }
}
