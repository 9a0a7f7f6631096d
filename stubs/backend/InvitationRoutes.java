// Stand-in backend's endpoints for the invitations a member receives: to become another member's
// dependant, to share a child, to join a subscription programme (read from what the inviting
// member's family endpoints stored for this member's email), and the member's answer to them.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;
import java.util.Objects;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;
import static backend.ProfileRoutes.text;

final class InvitationRoutes {

    private InvitationRoutes() {
    }

    static void register(BackendServer server) {
        server.route("Member/GetActiveAction", member(request -> {
            JsonObject action = new JsonObject();
            for (String kind : new String[]{"dependant_invitations", "share_child_invitations", "subscription_invitations"}) {
                action.add(kind, new JsonArray());
            }
            pending(server.store, request.account, (kind, invitation, record, extra) -> action.getAsJsonArray(kind).add(invitation));
            return ok(action);
        }));
    }

    /** PUT Member/Family: the answer (action) to the invitation with the id sent. */
    static BackendServer.Reply answer(Store store, BackendServer.Request request) {
        String action = request.param("action");
        boolean accept = action.startsWith("ACCEPT");
        JsonObject[] found = new JsonObject[2];
        pending(store, request.account, (kind, invitation, record, extra) -> {
            if (text(invitation, "id").equals(request.param("id")) && Objects.equals(text(invitation, "profile_id"), request.param("profile_id"))
                    && kind.startsWith(action.substring(action.indexOf('_') + 1).toLowerCase(Locale.ROOT))) {
                found[0] = record;
                found[1] = extra;
            }
        });
        if (found[0] == null) return fail(404, "This invitation was not found.");
        JsonObject record = found[0];
        if (action.endsWith("DEPENDANT")) {
            record.addProperty("status_value", accept ? "1" : "-1");
            record.addProperty("status_name", accept ? "Verified" : "Rejected");
        } else if (action.endsWith("SHARE_CHILD")) {
            record.addProperty("status", accept ? "accepted" : "declined");
            if (accept) request.account.records("children").add(found[1].deepCopy());
        } else {
            record.addProperty("accepted", true);
            JsonObject programme = found[1].deepCopy();
            programme.addProperty("is_main_subscriber", false);
            programme.remove("dependants");
            request.account.records("consult_profiles").add(programme);
        }
        return ok(true);
    }

    interface Found {
        /** record: what the inviting member keeps of it; extra: the child shared or the programme. */
        void on(String kind, JsonObject invitation, JsonObject record, JsonObject extra);
    }

    /** Every invitation waiting for the member, with the inviting member's record it stands on. */
    private static void pending(Store store, Store.Account member, Found found) {
        for (Store.Account inviter : store.accounts()) {
            JsonObject from = new JsonObject();
            from.addProperty("full_name", text(inviter.profile, "first_name") + " " + text(inviter.profile, "last_name"));
            String gender = text(inviter.profile, "gender");
            from.addProperty("gender", gender != null && gender.toUpperCase().startsWith("F") ? 1 : 0);
            for (JsonObject dependant : inviter.records("dependants")) {
                if (!member.email.equalsIgnoreCase(text(dependant, "email"))) continue;
                if ("0".equals(text(dependant, "status_value"))) found.on("dependant_invitations", with(from, dependant.get("id")), dependant, null);
                for (JsonObject programme : inviter.records("consult_profiles")) {
                    for (JsonElement item : programme.has("dependants") ? programme.getAsJsonArray("dependants") : new JsonArray()) {
                        JsonObject entry = item.getAsJsonObject();
                        if ("1".equals(text(dependant, "status_value")) && text(entry, "dependant_id").equals(text(dependant, "id"))
                                && !entry.get("is_removed").getAsBoolean() && !entry.has("accepted")) {
                            JsonObject invitation = with(from, dependant.get("id"));
                            invitation.addProperty("is_subscription", true);
                            invitation.add("profile_id", programme.get("id"));
                            invitation.add("profile_name", programme.get("name"));
                            found.on("subscription_invitations", invitation, entry, programme);
                        }
                    }
                }
            }
            for (JsonObject share : inviter.records("shared_children")) {
                JsonObject child = inviter.records("children").stream().filter(c -> text(c, "id").equals(text(share, "child_id"))).findFirst().orElse(null);
                if (child != null && !share.has("status") && member.email.equalsIgnoreCase(text(share, "email"))) {
                    JsonObject invitation = with(from, share.get("id"));
                    invitation.addProperty("child_name", text(child, "first_name") + " " + text(child, "last_name"));
                    found.on("share_child_invitations", invitation, share, child);
                }
            }
        }
    }

    private static JsonObject with(JsonObject from, JsonElement id) {
        JsonObject invitation = from.deepCopy();
        invitation.add("id", id);
        return invitation;
    }
}
