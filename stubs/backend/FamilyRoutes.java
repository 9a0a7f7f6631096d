// Stand-in backend's endpoints for family members: children registered with their ID photos,
// members over 16 invited as dependants, a child shared with the other parent, and the family
// subscription programme (activated by code, then shared with dependants and children).
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.UUID;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;
import static backend.ProfileRoutes.text;

final class FamilyRoutes {

    /** Activation codes of the family programme that a member may apply (once each). */
    static final String[] PROGRAMME_CODES = {"FAMILY100", "FAMILY200"};

    private FamilyRoutes() {
    }

    static void register(BackendServer server) {
        if (server.store.settings.getAsJsonArray("family_relationships").size() == 0) {
            server.store.settings.add("family_relationships", JsonParser.parseString(
                    "[{\"id\":1,\"name\":\"Son\"},{\"id\":2,\"name\":\"Daughter\"},{\"id\":3,\"name\":\"Spouse\"}]"));
        }
        registerSubscription(server);
        server.route("Member/Family", member(request -> {
            if ("PUT".equals(request.method)) return InvitationRoutes.answer(server.store, request);
            JsonObject family = new JsonObject();
            family.add("childs", array(request.account, "children"));
            family.add("dependants", array(request.account, "dependants"));
            family.add("inviters", new JsonArray());
            return ok(family);
        }));
        server.route("Member/RegisterChild", member(FamilyRoutes::registerChild));
        server.route("Member/InviteChild", member(request -> {
            String email = request.param("email");
            if (email == null || email.isEmpty() || request.param("phone") == null) return fail(400, "Please enter an email and a phone number.");
            if (request.account.records("dependants").stream().anyMatch(d -> email.equalsIgnoreCase(text(d, "email")))) {
                return fail(429, "Please try again after 1 minute.");
            }
            JsonObject dependant = new JsonObject();
            dependant.addProperty("id", UUID.randomUUID().toString());
            dependant.addProperty("name", email);
            dependant.addProperty("email", email);
            dependant.addProperty("phone", request.param("phone"));
            dependant.addProperty("status_name", "Invitation sent");
            dependant.addProperty("status_value", "0");
            request.account.records("dependants").add(dependant);
            return ok("sent");
        }));
        server.route("Member/ShareChild", member(request -> {
            String childId = request.param("child_id");
            String email = request.param("email");
            if (request.account.records("children").stream().noneMatch(c -> text(c, "id").equals(childId))) {
                return fail(404, "This child was not found.");
            }
            if (email.equalsIgnoreCase(request.account.email)) return fail(400, "You cannot share a child with yourself.");
            JsonObject share = new JsonObject();
            share.addProperty("id", UUID.randomUUID().toString());
            share.addProperty("child_id", childId);
            share.addProperty("email", email);
            request.account.records("shared_children").add(share);
            return ok(true);
        }));
    }

    private static void registerSubscription(BackendServer server) {
        server.route("Member/ActivateSubscription", member(request -> {
            String code = request.param("active_code");
            if (!java.util.Arrays.asList(PROGRAMME_CODES).contains(code)) return fail(404, "This activation code is not valid.");
            if (request.account.records("consult_profiles").stream().anyMatch(p -> code.equals(text(p, "active_code")))) {
                return fail(409, "This activation code was already applied.");
            }
            JsonObject programme = ProfileRoutes.type("4").deepCopy();
            programme.addProperty("profile_type_id", 4);
            programme.addProperty("id", UUID.randomUUID().toString());
            programme.addProperty("active_code", code);
            programme.addProperty("status", "1");
            programme.addProperty("is_main_subscriber", true);
            programme.addProperty("allow_add_dependant", true);
            programme.addProperty("max_dependant", "3");
            programme.add("dependants", new JsonArray());
            request.account.records("consult_profiles").add(programme);
            return ok(true);
        }));
        server.route("Member/InviteDependantSubscription", member(request -> {
            JsonObject programme = programme(request);
            if (programme == null) return fail(404, "This subscription was not found.");
            JsonArray dependants = programme.getAsJsonArray("dependants").deepCopy();
            for (String kind : new String[]{"dependant_ids", "child_ids"}) {
                for (com.google.gson.JsonElement id : request.json.getAsJsonArray(kind)) {
                    JsonObject member = request.account.records(kind.equals("child_ids") ? "children" : "dependants").stream()
                            .filter(m -> text(m, "id").equals(id.getAsString())).findFirst().orElse(null);
                    if (member == null) return fail(404, "This family member was not found.");
                    JsonObject item = new JsonObject();
                    item.add("dependant_id", id);
                    item.addProperty("dependant_name", member.has("name") ? text(member, "name") : text(member, "first_name") + " " + text(member, "last_name"));
                    item.addProperty("visit_count", "0");
                    item.addProperty("is_removed", false);
                    dependants.add(item);
                }
            }
            if (dependants.size() > programme.get("max_dependant").getAsInt()) return fail(413, "You may invite up to 3 family members.");
            programme.add("dependants", dependants);
            return ok(true);
        }));
        for (String path : new String[]{"Member/DeleteDependantSubscription", "Member/RevertDependantSubscription"}) {
            server.route(path, member(request -> {
                JsonObject programme = programme(request);
                if (programme == null) return fail(404, "This subscription was not found.");
                for (com.google.gson.JsonElement item : programme.getAsJsonArray("dependants")) {
                    if (text(item.getAsJsonObject(), "dependant_id").equals(request.param("dependant_id"))) {
                        item.getAsJsonObject().addProperty("is_removed", path.contains("Delete"));
                        return ok(true);
                    }
                }
                return fail(404, "This family member is not in the subscription.");
            }));
        }
    }

    /** The member's programme that the request names by profile_id and active_code. */
    private static JsonObject programme(BackendServer.Request request) {
        return request.account.records("consult_profiles").stream().filter(p -> text(p, "id").equals(request.param("profile_id"))
                && text(p, "active_code").equals(request.param("active_code")) && p.has("dependants")).findFirst().orElse(null);
    }

    static JsonArray array(Store.Account account, String kind) {
        JsonArray array = new JsonArray();
        account.records(kind).forEach(array::add);
        return array;
    }

    /** The uploaded Base64 JPEG kept as a data address the app's image loader reads, or null when none was sent. */
    static String keepPhoto(String base64) {
        return base64 == null || base64.isEmpty() ? null : "data:image/jpeg;base64," + base64;
    }

    /**
     * A child needs a name, a date of birth (yyyy/MM/dd) and the photo of the chosen document;
     * the answer is the member's profile with its children and a fresh token.
     */
    private static BackendServer.Reply registerChild(BackendServer.Request request) {
        JsonObject sent = request.json;
        String type = text(sent, "type_id");
        String[] photo = "passport".equals(type) ? new String[]{"passport_photo", "passport_photo"}
                : "birth_certificate".equals(type) ? new String[]{"birth_certificate_photo", "birth_certificate_photo"}
                : new String[]{"front_identification", "back_identification"};
        if (text(sent, "first_name") == null || text(sent, "date_of_birth") == null) return fail(400, "Please enter the child's name and date of birth.");
        if (text(sent, photo[0]) == null || text(sent, photo[1]) == null) return fail(400, "Please add the photo of the child's document.");
        JsonObject child = new JsonObject();
        child.addProperty("id", UUID.randomUUID().toString());
        for (String name : new String[]{"first_name", "last_name", "gender", "relationship", "nric_fin", "type_id"}) {
            child.add(name, sent.get(name));
        }
        child.addProperty("date_of_birth", text(sent, "date_of_birth").replace('/', '-') + "T00:00:00");
        child.addProperty("is_child", true);
        child.addProperty("passport_photo", keepPhoto(text(sent, "passport_photo")));
        child.addProperty("birth_certificate_photo", keepPhoto(text(sent, "birth_certificate_photo")));
        child.addProperty("front_of_general_card_photo", keepPhoto(text(sent, "front_identification")));
        child.addProperty("back_of_general_card_photo", keepPhoto(text(sent, "back_identification")));
        request.account.records("children").add(child);
        request.account.profile.add("childs", array(request.account, "children"));
        JsonObject profile = request.account.profile.deepCopy();
        profile.addProperty("access_token", request.token);
        return ok(profile);
    }
}
