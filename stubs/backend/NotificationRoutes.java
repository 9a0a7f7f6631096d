// Stand-in backend's endpoints for a member's notifications and news: the list by page with the
// unread count, marking one read, deleting one, one news item's detail.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import static backend.BackendServer.fail;
import static backend.BackendServer.member;
import static backend.BackendServer.ok;

/** Notifications are kept in account.records("notifications"), as PushNotification's JSON (id, title, push_type, is_read...). */
final class NotificationRoutes {

    private NotificationRoutes() {
    }

    static void register(BackendServer server) {
        server.route("Member/GetPushNotification", member(request -> {
            List<JsonObject> all = request.account.records("notifications");
            int size = Integer.parseInt(request.param("page_size"));
            int from = (Integer.parseInt(request.param("page_index")) - 1) * size;
            JsonArray page = new JsonArray();
            int unread = 0;
            synchronized (request.account) {
                for (int i = 0; i < all.size(); i++) {
                    if (i >= from && i < from + size) page.add(all.get(i));
                    if (!all.get(i).get("is_read").getAsBoolean()) unread++;
                }
            }
            JsonObject data = new JsonObject();
            data.add("push_notifications", page);
            data.addProperty("total_page", (all.size() + size - 1) / size);
            data.addProperty("total_notifications_unread", unread);
            return ok(data);
        }));
        server.route("Member/GetNewsDetail", member(request -> {
            JsonObject news = find(request.account, request.param("newId"));
            return news == null ? fail(404, "This news is no longer available.") : ok(news);
        }));
        server.route("Member/MarkAsReadNotification", member(request -> {
            JsonObject notification = find(request.account, request.param("notification_id"));
            if (notification == null) return fail(404, "This notification is no longer available.");
            notification.addProperty("is_read", true);
            return ok(true);
        }));
        server.route("Member/DeleteNotification", member(request -> {
            JsonObject notification = find(request.account, request.param("notification_id"));
            if (notification == null) return fail(404, "This notification is no longer available.");
            request.account.records("notifications").remove(notification);
            return ok(true);
        }));
    }

    private static JsonObject find(Store.Account account, String id) {
        synchronized (account) {
            for (JsonObject notification : account.records("notifications")) {
                if (notification.get("id").getAsString().equals(id)) return notification;
            }
        }
        return null;
    }
}
