// Stand-in backend's endpoints for a consultation in progress: the booking's detail and readiness,
// cancelling it, the call's video token, the waiting-room adverts and the socket acknowledgements.
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

final class ConsultRoutes {

    private ConsultRoutes() {
    }

    static void register(BackendServer server) {
        server.route("Member/GetBookingDetail", member(ConsultRoutes::detail));
        server.route("Member/CheckConsultReady", member(ConsultRoutes::detail));
        server.route("Member/CancelBooking", member(request -> {
            JsonObject booking = booking(request.account, request.param("booking_id"));
            if (booking == null) return fail(400, "This consultation could not be found.");
            // Once the doctor is ready or the call has begun (status 2 and above) it can't be cancelled.
            if (booking.get("status_value").getAsInt() != 1) return fail(1, "The doctor is already connecting to you.");
            booking.addProperty("status_value", -1);
            booking.addProperty("status", "Cancelled");
            return ok(booking);
        }));
        server.route("Member/GetVideoToken", member(request -> {
            for (JsonObject booking : request.account.bookings) {
                if (booking.has("twilio_room") && booking.get("twilio_room").getAsString().equals(request.param("room"))
                        && booking.get("status_value").getAsInt() == 2) {
                    return ok("video-" + booking.get("id").getAsString() + "-" + request.token);
                }
            }
            return fail(435, "The video room is no longer open.");
        }));
        server.route("Member/GetAdvertise", member(request -> ok(request.account.records("adverts"))));
        server.route("Member/CommitRecivevedEvent", member(request -> {
            JsonObject event = new JsonObject();
            event.addProperty("booking_id", request.param("booking_id"));
            event.addProperty("action_name", request.param("action_name"));
            request.account.records("socket_events").add(event);
            return ok(null);
        }));
    }

    private static BackendServer.Reply detail(BackendServer.Request request) {
        JsonObject booking = booking(request.account, request.param("booking_id"));
        return booking != null ? ok(booking) : fail(404, "The booking was not found.");
    }

    /** The member's booking with that id, or null. */
    static JsonObject booking(Store.Account account, String id) {
        for (JsonObject booking : account.bookings) {
            if (booking.get("id").getAsString().equals(id)) return booking;
        }
        return null;
    }
}
