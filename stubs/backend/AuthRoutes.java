// Stand-in backend's endpoints for signing in and up: forgotten password, sign-up, OTP request and
// account activation, and the national sign-in service's pages and its MyInfo answer.
package backend;

import com.google.gson.JsonObject;

import static backend.BackendServer.fail;
import static backend.BackendServer.ok;

final class AuthRoutes {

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
    }
}
