// Stand-in backend's endpoints for the app's start and log-in: settings, medicine names, intro
// pages, log-in (form post, both request paths), profile, active booking,
// analytics, log-out.
package backend;

import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;

import static backend.BackendServer.json;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

final class StartRoutes {

    private StartRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        server.route("Member/GetMasterData", request -> ok(store.settings));
        server.route("Member/GetMedication", request -> ok(store.medications));
        server.route("Member/GetIntroPages", request -> ok(store.introPages));
        server.route("Login", request -> login(store, request));
        server.route("Member/Logout", request -> {
            store.closeSession(request.token);
            return ok(true);
        });
        server.route("Member/GetProfile", member(request -> {
            JsonObject profile = request.account.profile.deepCopy();
            profile.addProperty("access_token", request.token);
            return ok(profile);
        }));
        server.route("Member/GetActiveBooking", member(request -> ok(store.activeBookings(request.account))));
        server.route("Tracking/Analytics", request -> {
            JsonObject event = request.json != null ? request.json.deepCopy() : new JsonObject();
            event.addProperty("email", request.account != null ? request.account.email : null);
            store.addAnalytics(event);
            return ok(true);
        });
    }

    /**
     * Token endpoint (OAuth password grant as a form post). Refusals are HTTP 400 with
     * {"error": code, "error_description": text}: 406 unknown account, 400 wrong password, 412 not
     * activated (error_description then holds, as a JSON string, what the OTP step needs).
     */
    private static BackendServer.Reply login(Store store, BackendServer.Request request) {
        // The grant_type field is never read here, so any form post with a known email and the
        // right password gets a token, unlike an OAuth password-grant token endpoint, which
        // refuses a missing or unsupported grant type.
        Store.Account account = store.account(request.param("email"));
        JsonObject error = new JsonObject();
        if (account == null) {
            error.addProperty("error", 406);
            error.addProperty("error_description", "No account was found for this email.");
            return json(400, error);
        }
        if (!account.password.equals(request.param("password"))) {
            error.addProperty("error", 400);
            error.addProperty("error_description", "The email or password is incorrect.");
            return json(400, error);
        }
        String token = store.openSession(account);
        if (!account.active) {
            JsonObject detail = new JsonObject();
            detail.add("phone", account.profile.get("phone"));
            detail.add("phone_country_id", account.profile.get("phone_country_id"));
            detail.addProperty("access_token", token);
            detail.addProperty("message", "Please verify your mobile number to activate your account.");
            error.addProperty("error", 412);
            error.addProperty("message", "Your account is not activated yet.");
            error.addProperty("error_description", detail.toString());
            return json(400, error);
        }
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        JsonObject credentials = new JsonObject();
        credentials.addProperty("access_token", token);
        credentials.addProperty("token_type", "bearer");
        credentials.addProperty("expires_in", "86399");
        credentials.addProperty(".issued", DateTimeFormatter.RFC_1123_DATE_TIME.format(now));
        credentials.addProperty(".expires", DateTimeFormatter.RFC_1123_DATE_TIME.format(now.plusDays(1)));
        return json(200, credentials);
    }
}
