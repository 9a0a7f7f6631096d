// Stand-in backend's endpoints for the information screens: the support messages members send, and
// the web pages (FAQ, terms of use, privacy policy, about) that the settings link to.
package backend;

import com.google.gson.JsonObject;

import java.time.LocalDateTime;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

final class InfoRoutes {

    private static final String[][] PAGES = {
            {"faq", "Frequently asked questions", "How do I see a doctor? Book a consultation from the home tab."},
            {"terms-of-use", "Terms of use", "By using this app you agree to these terms."},
            {"privacy-policy", "Privacy policy", "We keep your data private and use it only to provide our service."},
            {"about", "About us", "Doctors and medicine, online."}};

    private InfoRoutes() {
    }

    static void register(BackendServer server) {
        Store store = server.store;
        // the settings link to the pages served here, at the backend setting's address
        String base = System.getProperty("backend.url", "http://127.0.0.1:8080/");
        JsonObject contents = store.settings.getAsJsonObject("app_contents");
        for (String[] page : PAGES) {
            contents.addProperty(page[0], base + "pages/" + page[0]);
            String html = "<html><head><title>" + page[1] + "</title></head><body><h1>" + page[1] + "</h1><p>" + page[2] + "</p></body></html>";
            server.route("pages/" + page[0], request -> new BackendServer.Reply(200, html));
        }
        store.settings.addProperty("hotline", "+6560000000");

        server.route("Member/SendSupport", member(request -> {
            String content = request.param("content");
            if (content == null || content.trim().isEmpty()) return fail(400, "Please tell us how we can help.");
            JsonObject message = new JsonObject();
            message.addProperty("content", content);
            message.addProperty("content_type", request.param("content_type"));
            message.addProperty("created_on", LocalDateTime.now().withNano(0).toString());
            request.account.records("support").add(message);
            return ok(true, "Thank you. Our support team will get back to you soon.");
        }));
    }
}
