// Stand-in backend's endpoints for signing in and up: forgotten password, sign-up, OTP request and
// account activation, the national sign-in service's pages and its MyInfo answer, and linking the
// national ID to an existing member after the OTP check.
package backend;

import com.google.gson.JsonObject;

import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ThreadLocalRandom;

import static backend.BackendServer.fail;
import static backend.BackendServer.json;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

final class AuthRoutes {

    static final int MAX_OTP_ATTEMPTS = 5;
    private static final DateTimeFormatter OTP_DATE = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    /** Sign-up fields kept in the profile: request name -> profile name. */
    private static final String[][] PROFILE_FIELDS = {{"first_name", "first_name"}, {"date_of_birth", "date_of_birth"},
            {"phone", "phone"}, {"phone_country_id", "phone_country_id"}, {"country_of_residence", "country_id"},
            {"nationality", "nationality"}, {"language_code", "language_code"}, {"gender", "gender"},
            {"nric", "nric_fin"}, {"singpass_uuid", "singpass_uuid"}};

    private AuthRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        // Keeps the reset asked for in the member's "password_resets" (what the e-mail would carry).
        server.route("Member/ForgotPassword", request -> {
            Store.Account account = store.account(request.param("email"));
            if (account == null) return fail(400, "No account was found for this email.");
            JsonObject reset = new JsonObject();
            reset.addProperty("email", account.email);
            account.records("password_resets").add(reset);
            return ok(true, "A link to reset your password has been sent to " + account.email + ".");
        });
        server.route("Member/Register", request -> signUp(store, request));
        // The member each phone's last code was sent to ("phone_country_id:phone").
        Map<String, Store.Account> phones = new ConcurrentHashMap<>();
        // Sends a new code to the phone: kept in the member's "otp_codes" (what the SMS carries).
        server.route("Member/RequestOTP", member(request -> {
            phones.put(request.param("phone_country_id") + ":" + request.param("phone"), request.account);
            JsonObject otp = new JsonObject();
            otp.addProperty("phone", request.param("phone"));
            otp.addProperty("phone_country_id", request.param("phone_country_id"));
            otp.addProperty("type", request.param("type"));
            otp.addProperty("code", String.format("%04d", ThreadLocalRandom.current().nextInt(10000)));
            otp.addProperty("fail_attempts", 0);
            request.account.records("otp_codes").add(otp);
            return ok(otpInfo(otp), "A one-time password has been sent to " + request.param("phone") + ".");
        }));
        server.route("Member/ActivateAccount", request -> activate(store, phones, request));

        // The national sign-in service: its page gives a one-time code (code -> {nric, purpose}).
        Map<String, String[]> grants = new ConcurrentHashMap<>();
        server.route("Member/LoginWithSingPass", request -> ok(server.baseUrl() + "SingPass/Authorize?purpose=login"));
        server.route("Member/SignUpWithSingPass", request -> ok(server.baseUrl() + "SingPass/Authorize?purpose=signup"));
        server.route("SingPass/Authorize", request -> authorize(server, grants, request));
        server.route("v1/Auth", request -> myInfo(server, grants, request));
        server.route("Member/CheckSignUpWithSingPass", request -> checkSignUp(store, request));
        server.route("Member/UpdateProfileSingPass", member(request -> {
            JsonObject otp = lastCode(request.account);
            BackendServer.Reply refused = wrongCode(request.account, otp, request.param("otp_code"));
            if (refused != null) return refused;
            request.account.records("otp_codes").clear();
            request.account.profile.addProperty("singpass_uuid", request.param("uuid"));
            request.account.profile.addProperty("nric_fin", request.param("nric"));
            request.account.profile.addProperty("phone", otp.get("phone").getAsString());
            request.account.profile.addProperty("phone_country_id", otp.get("phone_country_id").getAsInt());
            request.account.active = true;
            JsonObject data = request.account.profile.deepCopy();
            data.addProperty("access_token", request.token);
            return ok(data, "Your account is linked.");
        }));
    }

    /**
     * The service's sign-in page: a form asking for the NRIC. A person it knows is sent on (the
     * page's refresh) to the backend's callback with a one-time code; anyone else gets the form.
     */
    private static BackendServer.Reply authorize(BackendServer server, Map<String, String[]> grants, BackendServer.Request request) {
        String purpose = String.valueOf(request.param("purpose")).replaceAll("\\W", "");
        String nric = request.param("nric");
        if (nric == null || !server.store.myInfo.containsKey(nric)) {
            return new BackendServer.Reply(200, "<html><body><form><input type=\"hidden\" name=\"purpose\" value=\"" + purpose
                    + "\">" + (nric != null ? "<p>No record was found for this ID.</p>" : "")
                    + "<input name=\"nric\"><button>Log in</button></form></body></html>");
        }
        String code = UUID.randomUUID().toString();
        grants.put(code, new String[]{nric, purpose});
        return new BackendServer.Reply(200, "<html><head><meta http-equiv=\"refresh\" content=\"0;url="
                + server.baseUrl() + "v1/Auth?code=" + code + "\"></head></html>");
    }

    /**
     * The callback: the person's MyInfo data, with a session only for an account linked to them
     * (singpass_uuid) and activated (412 with the phone to verify when not yet). A log-in of a
     * person without an account goes on to the MyInfo page (is_continue), to sign up.
     */
    private static BackendServer.Reply myInfo(BackendServer server, Map<String, String[]> grants, BackendServer.Request request) {
        String[] grant = request.param("code") != null ? grants.remove(request.param("code")) : null;
        if (grant == null) return fail(400, "This sign-in has expired. Please try again.");
        JsonObject data = server.store.myInfo.get(grant[0]).deepCopy();
        Store.Account account = server.store.accountWith("singpass_uuid", data.get("uuid").getAsString());
        if (account == null && grant[1].equals("login")) {
            JsonObject next = new JsonObject();
            next.addProperty("is_continue", true);
            next.addProperty("myinfo_url", server.baseUrl() + "SingPass/Authorize?purpose=myinfo");
            return ok(next);
        }
        if (account == null || grant[1].equals("signup")) return ok(data);
        data.addProperty("access_token", server.store.openSession(account));
        if (account.active) return ok(data);
        data.add("phone", account.profile.get("phone"));
        data.addProperty("phone_country_id", account.profile.get("phone_country_id").getAsString());
        return notActivated(data);
    }

    /** A refusal of an account not yet activated (412), with what its OTP step needs. */
    private static BackendServer.Reply notActivated(JsonObject data) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", 412);
        body.addProperty("message", "Please verify your mobile number to activate your account.");
        body.add("data", data);
        return json(200, body);
    }

    /**
     * Sign-up with MyInfo data: result 1 with a session for the person's activated account, 412 for
     * one not yet activated; result 2 (email) or 3 (phone) with a session for the OTP step when a
     * member not linked holds the email or phone sent; result 4 (the full sign-up form) for a new person.
     */
    private static BackendServer.Reply checkSignUp(Store store, BackendServer.Request request) {
        Store.Account account = store.accountWith("singpass_uuid", request.param("uuid"));
        JsonObject data = new JsonObject();
        if (account == null) {
            Store.Account member = store.account(request.param("email"));
            String result = "2";
            if (member == null) {
                member = store.accountWith("phone", request.param("mobileno"));
                result = member != null && member.profile.get("phone_country_id").getAsString()
                        .equals(request.param("phone_country_id")) ? "3" : "4";
            }
            if (!result.equals("4")) data.addProperty("access_token", store.openSession(member));
            data.addProperty("result", result);
            return ok(data);
        }
        data.addProperty("access_token", store.openSession(account));
        data.addProperty("result", "1");
        if (account.active) return ok(data);
        return notActivated(data);
    }

    /** Makes an account not yet activated, with a session for its OTP step; an email already used is refused. */
    private static BackendServer.Reply signUp(Store store, BackendServer.Request request) {
        String email = request.param("email");
        if (store.account(email) != null) return fail(409, "An account with this email already exists.");
        Map<String, Object> profile = new HashMap<>();
        for (String[] field : PROFILE_FIELDS) {
            if (request.json.has(field[0])) profile.put(field[1], request.json.get(field[0]));
        }
        profile.put("last_name", "");
        Store.Account account = store.addAccount(email, request.param("password"), profile);
        account.active = false;
        JsonObject data = account.profile.deepCopy();
        data.addProperty("access_token", store.openSession(account));
        return ok(data, "Your account has been created. Please verify your mobile number.");
    }

    /**
     * The last code sent to the phone activates its member's account and opens a session; a wrong
     * one counts an attempt (443), and the last allowed wrong one drops the code (446).
     */
    private static BackendServer.Reply activate(Store store, Map<String, Store.Account> phones, BackendServer.Request request) {
        Store.Account account = phones.get(request.param("phone_country_id") + ":" + request.param("phone"));
        BackendServer.Reply refused = wrongCode(account, lastCode(account), request.param("one_time_password"));
        if (refused != null) return refused;
        account.records("otp_codes").clear();
        account.active = true;
        account.profile.addProperty("phone", request.param("phone"));
        account.profile.addProperty("phone_country_id", Integer.parseInt(request.param("phone_country_id")));
        JsonObject data = account.profile.deepCopy();
        data.addProperty("access_token", store.openSession(account));
        return ok(data, "Your account is activated.");
    }

    /** The last code sent to the member's phone, or null. */
    private static JsonObject lastCode(Store.Account account) {
        List<JsonObject> codes = account != null ? account.records("otp_codes") : List.of();
        return codes.isEmpty() ? null : codes.get(codes.size() - 1);
    }

    /** Null for the right code; else the refusal, counting a wrong attempt (443; the last allowed drops the code, 446). */
    private static BackendServer.Reply wrongCode(Store.Account account, JsonObject otp, String code) {
        if (otp == null) return fail(400, "Please request a one-time password first.");
        if (otp.get("code").getAsString().equals(code)) return null;
        int attempts = otp.get("fail_attempts").getAsInt() + 1;
        otp.addProperty("fail_attempts", attempts);
        if (attempts >= MAX_OTP_ATTEMPTS) account.records("otp_codes").clear();
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", attempts >= MAX_OTP_ATTEMPTS ? 446 : 443);
        body.addProperty("message", "The one-time password is not correct.");
        body.add("data", otpInfo(otp));
        return json(200, body);
    }

    private static JsonObject otpInfo(JsonObject otp) {
        JsonObject info = new JsonObject();
        ZonedDateTime now = ZonedDateTime.now(ZoneOffset.UTC);
        info.addProperty("expiration_date", OTP_DATE.format(now.plusMinutes(3)));
        info.addProperty("retry_otp_date", OTP_DATE.format(now.plusMinutes(1)));
        info.addProperty("fail_attempts", otp.get("fail_attempts").getAsInt());
        info.addProperty("max_fail_attempts", MAX_OTP_ATTEMPTS);
        return info;
    }
}
