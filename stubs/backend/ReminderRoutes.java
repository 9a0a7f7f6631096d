// Stand-in backend's endpoints for medicine reminders: add, edit, list by date, details, delete.
package backend;

final class ReminderRoutes {

    private ReminderRoutes() {
    }

    static void register(BackendServer server) {
    }
}
