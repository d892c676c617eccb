package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * Local stand-in for the servers the app talks to, which cannot be had here: one HTTP server on
 * the host:port of the moodiary.stubs setting (127.0.0.1 only). The stand-ins register their paths
 * on it; see BackupService and MembershipService. Tests start it themselves; on its own it runs with
 * java -cp target/classes -Dmoodiary.stubs=127.0.0.1:18927 standin.StandInServer
 */
public final class StandInServer {

    private static HttpServer server;

    private StandInServer() {
    }

    /**
     * Starts the server once; later calls return at once.
     */
    public static synchronized void start() throws IOException {
        if (server != null) {
            return;
        }
        String[] hostPort = System.getProperty("moodiary.stubs", "127.0.0.1:18927").split(":");
        server = HttpServer.create(new InetSocketAddress(hostPort[0], Integer.parseInt(hostPort[1])), 0);
        server.start();
    }

    public static synchronized void handle(String path, HttpHandler handler) {
        server.createContext(path, handler);
    }

    /**
     * Query string and url-encoded form body, merged.
     */
    public static Map<String, String> params(HttpExchange exchange) throws IOException {
        Map<String, String> params = new HashMap<>();
        parse(exchange.getRequestURI().getRawQuery(), params);
        parse(new String(body(exchange), StandardCharsets.UTF_8), params);
        return params;
    }

    private static void parse(String query, Map<String, String> into) {
        if (query == null || query.isEmpty()) {
            return;
        }
        for (String pair : query.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                into.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    public static byte[] body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }

    public static void send(HttpExchange exchange, int status, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    public static void sendJson(HttpExchange exchange, String json) throws IOException {
        send(exchange, 200, "application/json; charset=utf-8", json.getBytes(StandardCharsets.UTF_8));
    }

    public static void main(String[] args) throws IOException {
        start();
        BackupService.register();
        MembershipService.register();
        System.out.println("stand-ins listening on " + server.getAddress());
    }
}
