// Stand-in backend's endpoints for consult profiles (the insurance and corporate plans a member
// or a child consults under), the booking home's guide to them, the identity check's profile update
// with ID photos and the country detected on the booking home.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

final class ProfileRoutes {

    /** The plans a profile can be added under (id = profile_type_id). */
    static final JsonArray TYPES = JsonParser.parseString("["
            + "{\"id\":1,\"name\":\"Insurance plan\",\"description\":\"Consult under your insurer's plan.\",\"is_subscription\":false},"
            + "{\"id\":2,\"name\":\"Company plan\",\"description\":\"Consult under your employer's plan.\",\"is_subscription\":false},"
            + "{\"id\":3,\"name\":\"Hospital plan\",\"description\":\"Consult under your hospital cover.\",\"is_subscription\":false},"
            + "{\"id\":4,\"name\":\"Family programme\",\"description\":\"Consults for you and up to 3 family members.\",\"is_subscription\":true}]")
            .getAsJsonArray();

    private ProfileRoutes() {
    }

    static void register(BackendServer server) {
        server.route("Member/GetConsultProfile", member(request -> {
            JsonObject wrapper = new JsonObject();
            JsonArray profiles = new JsonArray();
            consultProfiles(request.account, request.param("child_id")).forEach(profiles::add);
            wrapper.add("profiles", profiles);
            wrapper.addProperty("can_show_tooltip", profiles.size() == 0);
            return ok(wrapper);
        }));
        server.route("Member/GetConsultProfileType", member(request -> {
            JsonArray open = new JsonArray();
            List<JsonObject> added = consultProfiles(request.account, request.param("child_id"));
            // type 1 asks for the subscription programmes, any other for the plans
            boolean subscriptions = "1".equals(request.param("type"));
            for (JsonElement type : TYPES) {
                if (type.getAsJsonObject().get("is_subscription").getAsBoolean() == subscriptions && added.stream().noneMatch(p -> p.get("profile_type_id").equals(type.getAsJsonObject().get("id")))) open.add(type);
            }
            return ok(open);
        }));
        server.route("Member/AddConsultProfile", member(ProfileRoutes::addConsultProfile));
        // a plan waiting for its e-mail check: the check mail is sent again (kept as sent)
        server.route("Member/SendMailVerifyingConsultProfile", member(request -> {
            if (consultProfiles(request.account, request.param("child_id")).stream().noneMatch(p -> text(p, "id").equals(request.param("profile_id")))) {
                return fail(404, "This profile was not found.");
            }
            JsonObject mail = new JsonObject();
            mail.addProperty("profile_id", request.param("profile_id"));
            mail.addProperty("email", request.account.email);
            request.account.records("verification_mails").add(mail);
            return ok(true);
        }));
        server.route("Member/UpdateProfile", member(ProfileRoutes::updateProfile));
        // The country detected on the booking home ("language" carries its id) and its language.
        server.route("Member/UpdateProfileWithLanguage", member(request -> {
            synchronized (request.account) {
                request.account.profile.addProperty("country_id", Integer.parseInt(request.param("language")));
                request.account.profile.addProperty("language_code", request.param("language_code"));
            }
            JsonObject answer = request.account.profile.deepCopy();
            answer.addProperty("access_token", request.token);
            return ok(answer);
        }));
        // The booking home's guide: a page for each plan that the member's consult profiles are under.
        server.route("Member/GetGuides", member(request -> {
            JsonArray guides = new JsonArray();
            for (JsonObject profile : consultProfiles(request.account, null)) {
                JsonObject type = type(text(profile, "profile_type_id"));
                if (type == null) continue;
                JsonObject guide = new JsonObject();
                guide.add("profile_type_id", new JsonArray());
                guide.getAsJsonArray("profile_type_id").add(type.get("id"));
                guide.add("title", type.get("name"));
                guide.add("description", type.get("description"));
                guides.add(guide);
            }
            JsonObject answer = new JsonObject();
            answer.add("guides", guides);
            return ok(answer);
        }));
        server.route("Member/DeleteConsultProfile", member(request -> {
            boolean removed = request.account.records("consult_profiles").removeIf(p -> p.get("id").getAsString().equals(request.param("profile_id")));
            return removed ? ok(true) : fail(404, "This profile was not found.");
        }));
    }

    /** The member's consult profiles, or the child's when childId is given. */
    static List<JsonObject> consultProfiles(Store.Account account, String childId) {
        String child = childId == null || childId.isEmpty() ? null : childId;
        return account.records("consult_profiles").stream()
                .filter(p -> Objects.equals(child, text(p, "child_id")))
                .collect(java.util.stream.Collectors.toList());
    }

    /** Photo fields as sent (Base64) and as the profile keeps them (an address the app loads). */
    private static final String[][] PHOTO_FIELDS = {
            {"front_identification_card_photo", "front_of_general_card_photo"},
            {"back_identification_card_photo", "back_of_general_card_photo"},
            {"passport_photo", "passport_photo"}, {"birth_certificate_photo", "birth_certificate_photo"},
            {"front_of_driving_license_photo", "front_of_driving_license_photo"},
            {"back_of_driving_license_photo", "back_of_driving_license_photo"}};

    /**
     * Saves the fields sent into the member's profile; the identification number may not be
     * emptied, and a document type sent must come with its photos (or have them already).
     */
    private static BackendServer.Reply updateProfile(BackendServer.Request request) {
        JsonObject profile = request.account.profile;
        JsonObject sent = request.json;
        if (sent.has("nric_fin") && (text(sent, "nric_fin") == null || text(sent, "nric_fin").trim().isEmpty())) {
            return fail(400, "Please enter your identification number.");
        }
        String type = text(sent, "type_id");
        if (type != null) {
            String[] needed = type.equals("passport") ? new String[]{"passport_photo"}
                    : type.equals("driving_licence") ? new String[]{"front_of_driving_license_photo", "back_of_driving_license_photo"}
                    : new String[]{"front_identification_card_photo", "back_identification_card_photo"};
            for (String field : needed) {
                String kept = field.startsWith("front_i") ? "front_of_general_card_photo" : field.startsWith("back_i") ? "back_of_general_card_photo" : field;
                if (text(sent, field) == null && text(profile, kept) == null) return fail(400, "Please add the photos of your document.");
            }
        }
        synchronized (request.account) {
            for (String[] photo : PHOTO_FIELDS) {
                String data = text(sent, photo[0]);
                sent.remove(photo[0]);
                if (data != null && !data.isEmpty()) profile.addProperty(photo[1], FamilyRoutes.keepPhoto(data));
            }
            sent.entrySet().forEach(field -> {
                if (!field.getKey().equals("email") && !field.getKey().equals("id")) profile.add(field.getKey(), field.getValue());
            });
        }
        JsonObject answer = profile.deepCopy();
        answer.addProperty("access_token", request.token);
        return ok(answer);
    }

    /** The record's field as text, or null when it is missing or null. */
    static String text(JsonObject record, String name) {
        JsonElement value = record.get(name);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    static JsonObject type(String id) {
        for (JsonElement type : TYPES) {
            if (type.getAsJsonObject().get("id").getAsString().equals(id)) return type.getAsJsonObject();
        }
        return null;
    }

    /** A plan is added once per person; the identifier given must be the person's own NRIC when it is known. */
    private static BackendServer.Reply addConsultProfile(BackendServer.Request request) {
        String childId = request.param("child_id");
        String nric = request.param("nric");
        JsonObject type = type(request.param("profile_type_id"));
        if (type == null || type.get("is_subscription").getAsBoolean()) return fail(400, "This plan is not offered.");
        if (nric == null || nric.trim().isEmpty()) return fail(400, "Please enter the identifier.");
        if (consultProfiles(request.account, childId).stream().anyMatch(p -> p.get("profile_type_id").equals(type.get("id")))) {
            return fail(451, "This plan is already in your profiles.");
        }
        String own = text(request.account.profile, "nric_fin");
        if (childId == null && own != null && !own.equalsIgnoreCase(nric)) {
            return fail(452, "The identifier does not match any member of this plan.");
        }
        JsonObject profile = new JsonObject();
        profile.addProperty("id", UUID.randomUUID().toString());
        profile.add("profile_type_id", type.get("id"));
        profile.add("name", type.get("name"));
        profile.add("description", type.get("description"));
        profile.addProperty("nric", nric);
        profile.addProperty("child_id", childId);
        profile.addProperty("active_code", "A" + profile.get("id").getAsString().substring(0, 6));
        profile.addProperty("status", "1");
        request.account.records("consult_profiles").add(profile);
        return ok(null, "Your " + type.get("name").getAsString() + " profile was added.");
    }
}
