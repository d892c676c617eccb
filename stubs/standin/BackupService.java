package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stands in for the backup server of net/NetAddress and for the OSS object store that util/OssUtil
 * uploads to, which cannot be had here.
 * <ul>
 * <li>GET /api/index/getcode/email/&lt;address&gt;/language/&lt;lang&gt;: makes a 6-digit code for the
 * address and prints it (it cannot send mail); a new code replaces the old one.</li>
 * <li>POST /api/index/setbackups (email, code, name, url, language, uptime): records a backup for the
 * address when the code matches.</li>
 * <li>POST /api/index/getbackups (email, code, language): lists the address's backups when the code
 * matches.</li>
 * <li>PUT /&lt;bucket&gt;/&lt;key&gt;: the OSS SDK's upload to an IP endpoint (path style); GET of the same
 * path serves the object back.</li>
 * </ul>
 * Answers carry status (1 success, 0 failure) and msg, as BaseBeanCallBack reads them. State lives in
 * memory for as long as the process.
 */
public final class BackupService {

    private static final Map<String, String> codes = new ConcurrentHashMap<>();
    private static final Map<String, List<String>> backups = new ConcurrentHashMap<>();
    private static final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private static boolean registered;

    private BackupService() {
    }

    /**
     * Adds the paths to StandInServer (once; later calls do nothing).
     */
    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        StandInServer.handle("/api/index/getcode/", BackupService::getCode);
        StandInServer.handle("/api/index/setbackups", BackupService::setBackups);
        StandInServer.handle("/api/index/getbackups", BackupService::getBackups);
        // Any PUT is stored without checking its Authorization header, where OSS refuses a request
        // whose signature does not match.
        StandInServer.handle("/moodiary-backup/", BackupService::object);
    }

    /**
     * The code last made for the address, as its owner would read it in the mail.
     */
    public static String codeFor(String email) {
        return codes.get(email);
    }

    private static void getCode(HttpExchange exchange) throws IOException {
        // /api/index/getcode/email/<address>/language/<lang>
        String[] parts = exchange.getRequestURI().getPath().split("/");
        String email = parts.length > 5 ? parts[5] : "";
        String code = String.format("%06d", new Random().nextInt(1000000));
        codes.put(email, code);
        System.out.println("backup stand-in: code for " + email + " is " + code);
        answer(exchange, 1, "验证码已发送到 " + email, null);
    }

    private static void setBackups(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        if (!codeMatches(p)) {
            answer(exchange, 0, "验证码错误", null);
            return;
        }
        backups.computeIfAbsent(p.get("email"), k -> new ArrayList<>())
                .add("{\"name\":" + quote(p.get("name")) + ",\"url\":" + quote(p.get("url"))
                        + ",\"uptime\":" + quote(p.get("uptime")) + "}");
        answer(exchange, 1, "备份成功", null);
    }

    private static void getBackups(HttpExchange exchange) throws IOException {
        Map<String, String> p = StandInServer.params(exchange);
        if (!codeMatches(p)) {
            answer(exchange, 0, "验证码错误", null);
            return;
        }
        List<String> list = backups.getOrDefault(p.get("email"), new ArrayList<>());
        answer(exchange, 1, "获取成功", "{\"list\":[" + String.join(",", list) + "]}");
    }

    private static void object(HttpExchange exchange) throws IOException {
        String key = exchange.getRequestURI().getPath();
        if ("PUT".equals(exchange.getRequestMethod())) {
            objects.put(key, StandInServer.body(exchange));
            // This ETag comes from the hash of the key, where OSS gives the MD5 of the uploaded
            // bytes.
            exchange.getResponseHeaders().set("ETag", "\"" + Integer.toHexString(key.hashCode()) + "\"");
            exchange.getResponseHeaders().set("x-oss-request-id", "standin");
            StandInServer.send(exchange, 200, "text/plain", new byte[0]);
        } else if (objects.containsKey(key)) {
            StandInServer.send(exchange, 200, "text/plain", objects.get(key));
        } else {
            // OSS answers a missing key with 404 and an XML error document; here the body is only
            // the plain word.
            StandInServer.send(exchange, 404, "text/plain", "NoSuchKey".getBytes(StandardCharsets.UTF_8));
        }
    }

    private static boolean codeMatches(Map<String, String> p) {
        String code = codes.get(String.valueOf(p.get("email")));
        return code != null && code.equals(p.get("code"));
    }

    private static void answer(HttpExchange exchange, int status, String msg, String data) throws IOException {
        StandInServer.sendJson(exchange, "{\"status\":" + status + ",\"msg\":" + quote(msg)
                + (data == null ? "" : ",\"data\":" + data) + "}");
    }

    private static String quote(String s) {
        return s == null ? "null" : "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }
}
