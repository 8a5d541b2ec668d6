// Stand-in for the ad-settings server and the purchase verification server (stubs/): one HTTPS program on 127.0.0.1:443.
// Run from the project root: java stubs/servers/StandinServers.java [settings-file]  (default stubs/servers/settings.json).
// TLS from stubs/servers/keystore.p12 under the working dir; password "standin".
// With -Dstandin.parentPipe (set by standin.host.Servers) it stops when its stdin closes, i.e. when the launching JVM is gone.

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * main reads the settings file once and keeps its inner members in a static field that every sync
 * answer reuses, loads the TLS key from the PKCS12 file, and serves both handlers from a single
 * HttpsServer. SyncHandler answers 400 when key1, key2 or key3 is missing or not an integer.
 * parseForm drops pairs with no '=' or an empty name, and a later duplicate name replaces the
 * earlier one. VerifyHandler answers 404 when the query is absent or names no known step.
 */
public class StandinServers {

    static final char[] PASSWORD = "standin".toCharArray();
    static final SecureRandom RANDOM = new SecureRandom();

    // The settings file's members, without the outer braces (merged into every sync answer).
    static String settingsMembers;

    public static void main(String[] args) throws Exception {
        Path settingsFile = Paths.get(args.length > 0 ? args[0] : "stubs/servers/settings.json");
        String settings = new String(Files.readAllBytes(settingsFile), StandardCharsets.UTF_8).trim();
        if (!settings.startsWith("{") || !settings.endsWith("}")) {
            throw new IllegalArgumentException("settings file is not a JSON object: " + settingsFile);
        }
        settingsMembers = settings.substring(1, settings.length() - 1).trim();

        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        FileInputStream in = new FileInputStream("stubs/servers/keystore.p12");
        try {
            keyStore.load(in, PASSWORD);
        } finally {
            in.close();
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, PASSWORD);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/api/android", new SyncHandler());
        server.createContext("/store/directVerifyProduct", new VerifyHandler());
        server.start();
        System.out.println("[servers] listening on 127.0.0.1:443, settings " + settingsFile);

        // Started by standin.host.Servers: stdin is a pipe from that JVM; its end (that JVM gone) ends this program.
        if (System.getProperty("standin.parentPipe") != null) {
            while (System.in.read() >= 0) {
            }
            System.out.println("[servers] launcher gone, stopping");
            System.exit(0);
        }
    }

    // Ad settings: status, crc1..crc3 from the posted keys (SyncTask's formulas), then the settings file's members.
    static class SyncHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            try {
                Map<String, String> form = parseForm(readBody(ex));
                int key1 = Integer.parseInt(form.get("key1"));
                int key2 = Integer.parseInt(form.get("key2"));
                int key3 = Integer.parseInt(form.get("key3"));
                int crc1 = key1 % 836561 * 815 + key2 % 371612 * 912 + key3 % 231144 * 123;
                int crc2 = key1 % 423423 * 129 + key2 % 921678 * 721 + key3 % 761236 * 823;
                int crc3 = key1 % 156342 * 512 + key2 % 121366 * 231 + key3 % 175323 * 212;
                String json = "{\"status\":\"success\",\"crc1\":" + crc1 + ",\"crc2\":" + crc2 + ",\"crc3\":" + crc3
                        + (settingsMembers.isEmpty() ? "" : "," + settingsMembers) + "}";
                System.out.println("[servers] sync crc ok (appkey " + form.get("appkey") + ", appbundle " + form.get("appbundle") + ")");
                send(ex, 200, json);
            } catch (Exception e) {
                System.out.println("[servers] sync bad request: " + e);
                send(ex, 400, "bad request");
            }
        }
    }

    // Purchase verification: step=init gives a new random payload; step=verify always refuses.
    static class VerifyHandler implements HttpHandler {
        @Override
        public void handle(HttpExchange ex) throws IOException {
            String body = readBody(ex);
            String query = ex.getRequestURI().getRawQuery();
            String step = query == null ? null : parseForm(query).get("step");
            if ("init".equals(step)) {
                StringBuilder payload = new StringBuilder();
                for (int i = 0; i < 40; i++) {
                    payload.append(Character.forDigit(RANDOM.nextInt(16), 16));
                }
                System.out.println("[servers] init payload " + payload + " (request " + body + ")");
                send(ex, 200, payload.toString());
            } else if ("verify".equals(step)) {
                System.out.println("[servers] verify refused");
                send(ex, 200, "FAILED");
            } else {
                System.out.println("[servers] verify unknown step " + step);
                send(ex, 404, "unknown step");
            }
        }
    }

    static String readBody(HttpExchange ex) throws IOException {
        InputStream in = ex.getRequestBody();
        String body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        in.close();
        return body;
    }

    static Map<String, String> parseForm(String text) {
        Map<String, String> map = new HashMap<String, String>();
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    static void send(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", text.startsWith("{") ? "application/json" : "text/plain");
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }
}
