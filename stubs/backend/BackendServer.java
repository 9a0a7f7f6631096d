// Stand-in for the app's backend (and the outside services reached through it): a small HTTP and
// websocket server on 127.0.0.1 that answers from the data kept in its Store.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * One public port on 127.0.0.1 serves both: a connection whose request line asks for /ws is passed
 * to the websocket server, any other to the HTTP server (both listen on private ports behind it).
 * So the app reaches everything from backend.url: http://127.0.0.1:PORT/ for HTTP and
 * ws://127.0.0.1:PORT/ws?booking_id=ID&member_id=ID for the booking socket.
 *
 * HTTP paths are matched without the leading '/' and ignoring case ("Member/GetProfile"). Each
 * endpoint is a Handler added with route(); StartRoutes adds those of the app's start and log-in.
 * A path written with a last segment {id} answers any id there.
 * Member answers use the envelope {"errorCode", "message", "data"} (ok / fail).
 */
public class BackendServer {

    /** Answers one request. */
    public interface Handler {
        Reply handle(Request request) throws Exception;
    }

    /** A request as the handlers see it; account is the member whose bearer token was sent, or null. */
    public static final class Request {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> form;
        public final JsonObject json;
        public final String body;
        /** The files of a multipart body, by part name. */
        public final Map<String, byte[]> files;
        public final String authorization;
        public final String token;
        public final Store.Account account;

        Request(String method, String path, Map<String, String> query, Map<String, String> form, JsonObject json,
                String body, Map<String, byte[]> files, String authorization, String token, Store.Account account) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.form = form;
            this.json = json;
            this.body = body;
            this.files = files;
            this.authorization = authorization;
            this.token = token;
            this.account = account;
        }

        /** A parameter from the query, the form or the JSON body (first found), or null. */
        /** The last part of the path (an id that the path carries). */
        public String last() {
            return path.substring(path.lastIndexOf('/') + 1);
        }

        public String param(String name) {
            if (query.containsKey(name)) return query.get(name);
            if (form.containsKey(name)) return form.get(name);
            JsonElement value = json != null ? json.get(name) : null;
            return value == null || value.isJsonNull() ? null : value.isJsonPrimitive() ? value.getAsString() : value.toString();
        }
    }

    /** An HTTP status and a JSON (or plain) body, or a file's bytes and content type. */
    public static final class Reply {
        public final int status;
        public final String body;
        public final byte[] bytes;

        public Reply(int status, String body) {
            this.status = status;
            this.body = body;
            this.bytes = null;
        }

        public Reply(int status, byte[] bytes, String contentType) {
            this.status = status;
            this.body = contentType;
            this.bytes = bytes;
        }
    }

    public static final Gson GSON = new Gson();

    public static Reply ok(Object data) {
        return ok(data, "");
    }

    public static Reply ok(Object data, String message) {
        return envelope(0, message, data);
    }

    /** A refused request: HTTP 200 with the error code in the envelope, as the app expects. */
    public static Reply fail(int errorCode, String message) {
        return envelope(errorCode, message, null);
    }

    public static Reply json(int status, JsonElement body) {
        return new Reply(status, body.toString());
    }

    private static Reply envelope(int errorCode, String message, Object data) {
        JsonObject body = new JsonObject();
        body.addProperty("errorCode", errorCode);
        body.addProperty("message", message);
        body.add("data", GSON.toJsonTree(data));
        return json(200, body);
    }

    /** Wraps a handler that needs a logged-in member: without a valid token it answers 401. */
    public static Handler member(Handler handler) {
        return request -> request.account == null ? fail(401, "Your session has ended. Please log in again.") : handler.handle(request);
    }

    public final Store store = new Store();
    private final Map<String, Handler> routes = new ConcurrentHashMap<>();
    private final Map<String, Set<WebSocket>> sockets = new ConcurrentHashMap<>();
    private final ExecutorService pool = Executors.newCachedThreadPool();
    private ServerSocket front;
    private HttpServer http;
    private SocketServer ws;

    /** Starts a server on 127.0.0.1:port (0 picks a free port) with the start and log-in endpoints. */
    public static BackendServer start(int port) throws Exception {
        BackendServer server = new BackendServer();
        StartRoutes.register(server);
        InvitationRoutes.register(server);
        DeliveryRoutes.register(server);
        NotificationRoutes.register(server);
        ReminderRoutes.register(server);
        AuthRoutes.register(server);
        ProfileRoutes.register(server);
        FamilyRoutes.register(server);
        ConsultRoutes.register(server);
        AppointmentRoutes.register(server);
        AddressRoutes.register(server);
        InfoRoutes.register(server);
        HistoryRoutes.register(server);
        LabRoutes.register(server);
        BookingRoutes.register(server);
        server.open(port);
        return server;
    }

    public static void main(String[] args) throws Exception {
        BackendServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("Backend stand-in at " + server.baseUrl());
    }

    /** path is exact, or ends in "/{id}" to take any last part there (Request.last()). */
    public void route(String path, Handler handler) {
        routes.put(path.toLowerCase(Locale.ROOT), handler);
    }

    public int port() {
        return front.getLocalPort();
    }

    /** The value for the backend.url property, e.g. http://127.0.0.1:8080/ */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /**
     * Sends {"event_action": action, "event_data": data} to every socket open for the booking and
     * returns how many there were (one that the app is closing is skipped).
     */
    public int pushBooking(String bookingId, String action, Object data) {
        JsonObject message = new JsonObject();
        message.addProperty("event_action", action);
        message.add("event_data", GSON.toJsonTree(data));
        int sent = 0;
        for (WebSocket socket : sockets.getOrDefault(bookingId, Set.of())) {
            if (socket.isOpen()) {
                socket.send(message.toString());
                sent++;
            }
        }
        return sent;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
        }
        http.stop(0);
        try {
            ws.stop(1000);
        } catch (InterruptedException ignored) {
        }
        pool.shutdownNow();
    }

    private void open(int port) throws Exception {
        InetAddress local = InetAddress.getLoopbackAddress();
        http = HttpServer.create(new InetSocketAddress(local, 0), 0);
        http.createContext("/", this::serve);
        http.setExecutor(pool);
        http.start();
        ws = new SocketServer(new InetSocketAddress(local, 0));
        ws.setReuseAddr(true);
        ws.start();
        if (!ws.started.await(10, TimeUnit.SECONDS)) throw new IOException("websocket server did not start");
        front = new ServerSocket(port, 50, local);
        pool.execute(this::acceptLoop);
    }

    // region the public port: each connection goes to the websocket or the HTTP server

    private void acceptLoop() {
        while (!front.isClosed()) {
            try {
                Socket client = front.accept();
                pool.execute(() -> forward(client));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void forward(Socket client) {
        try {
            InputStream in = client.getInputStream();
            ByteArrayOutputStream head = new ByteArrayOutputStream();
            for (int b; head.size() < 8192 && (b = in.read()) != -1; ) {
                head.write(b);
                if (b == '\n') break;
            }
            String line = head.toString("ISO-8859-1");
            int target = line.matches("GET /ws[/? ].*\\s*") ? ws.getPort() : http.getAddress().getPort();
            Socket server = new Socket(InetAddress.getLoopbackAddress(), target);
            server.getOutputStream().write(head.toByteArray());
            pool.execute(() -> pump(server, client));
            pump(client, server);
        } catch (IOException e) {
            close(client, null);
        }
    }

    private static void pump(Socket from, Socket to) {
        byte[] buffer = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
        }
        close(from, to);
    }

    private static void close(Socket a, Socket b) {
        for (Socket socket : new Socket[]{a, b}) {
            try {
                if (socket != null) socket.close();
            } catch (IOException ignored) {
            }
        }
    }

    // endregion

    // region HTTP

    private void serve(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            byte[] raw = exchange.getRequestBody().readAllBytes();
            String body = new String(raw, StandardCharsets.UTF_8);
            String contentType = String.valueOf(exchange.getRequestHeaders().getFirst("Content-Type"));
            Map<String, String> form = contentType.startsWith("application/x-www-form-urlencoded") ? decode(body) : new HashMap<>();
            Map<String, byte[]> files = new HashMap<>();
            if (contentType.startsWith("multipart/form-data")) multipart(raw, contentType, form, files);
            JsonObject json = null;
            if (contentType.startsWith("application/json") && !body.isEmpty()) {
                JsonElement element = JsonParser.parseString(body);
                json = element.isJsonObject() ? element.getAsJsonObject() : null;
            }
            String authorization = exchange.getRequestHeaders().getFirst("Authorization");
            String token = authorization != null && authorization.startsWith("Bearer ") ? authorization.substring(7).trim() : null;
            String path = exchange.getRequestURI().getPath().replaceFirst("^/+", "");
            Request request = new Request(exchange.getRequestMethod(), path, decode(exchange.getRequestURI().getRawQuery()),
                    form, json, body, files, authorization, token, store.accountByToken(token));
            String key = path.toLowerCase(Locale.ROOT);
            Handler handler = routes.getOrDefault(key, routes.get(key.replaceFirst("/[^/]*$", "/{id}")));
            reply = handler != null ? handler.handle(request) : new Reply(404, "No such endpoint: " + path);
        } catch (Exception e) {
            e.printStackTrace();
            reply = new Reply(500, "Server error: " + e);
        }
        byte[] bytes = reply.bytes != null ? reply.bytes : reply.body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", reply.bytes != null ? reply.body
                : reply.body.startsWith("{") || reply.body.startsWith("[") ? "application/json; charset=utf-8" : "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(reply.status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** Reads a multipart body: parts with a file name go to files, the others to form. */
    private static void multipart(byte[] raw, String contentType, Map<String, String> form, Map<String, byte[]> files) {
        String boundary = "--" + contentType.replaceFirst(".*boundary=\"?([^\";]+).*", "$1");
        String all = new String(raw, StandardCharsets.ISO_8859_1);
        for (String part : all.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (split < 0 || !name.find() || !part.endsWith("\r\n")) continue;
            byte[] content = part.substring(split + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1);
            if (part.substring(0, split).contains("filename=")) files.put(name.group(1), content);
            else form.put(name.group(1), new String(content, StandardCharsets.UTF_8));
        }
    }

    private static Map<String, String> decode(String encoded) {
        Map<String, String> values = new HashMap<>();
        if (encoded == null || encoded.isEmpty()) return values;
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            // a repeated name (name[]=a&name[]=b) keeps its values comma-joined
            values.merge(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8), (a, b) -> a + "," + b);
        }
        return values;
    }

    // endregion

    /** The booking websocket: a socket opened with ?booking_id=ID receives that booking's pushes. */
    private final class SocketServer extends WebSocketServer {
        final CountDownLatch started = new CountDownLatch(1);

        SocketServer(InetSocketAddress address) {
            super(address);
        }

        @Override
        public void onStart() {
            started.countDown();
        }

        @Override
        public void onOpen(WebSocket socket, ClientHandshake handshake) {
            String descriptor = handshake.getResourceDescriptor();
            String bookingId = decode(descriptor.contains("?") ? descriptor.substring(descriptor.indexOf('?') + 1) : "").get("booking_id");
            socket.setAttachment(bookingId);
            if (bookingId != null) sockets.computeIfAbsent(bookingId, id -> ConcurrentHashMap.newKeySet()).add(socket);
        }

        @Override
        public void onClose(WebSocket socket, int code, String reason, boolean remote) {
            String bookingId = socket.getAttachment();
            if (bookingId != null) sockets.getOrDefault(bookingId, Set.of()).remove(socket);
        }

        @Override
        public void onMessage(WebSocket socket, String message) {
        }

        @Override
        public void onError(WebSocket socket, Exception e) {
            e.printStackTrace();
        }
    }
}
