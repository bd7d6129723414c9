// Stand-in for the game's SDK server that SdkApiClient posts to (promote.service.example and
// h5.service.example). It listens on 443 over HTTPS with the certificate that build/prepare.sh makes,
// reads the posted form and answers {"errno", "msg", "data"} computed from it. Runs reach it
// through the JVM settings in pom.xml (hosts file and trust store), never through a code change.
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkServer {
    private static HttpsServer server;
    /** The last form received on each path, for runs that check what reached the server. */
    public static final Map<String, Map<String, String>> received = new ConcurrentHashMap<>();

    /** Starts the server once; the key store is named by the system property sdkserver.keystore. */
    public static synchronized void start() throws Exception {
        if (server != null) {
            return;
        }
        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("sdkserver.keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", SdkServer::handle);
        server.start();
    }

    private static void handle(HttpExchange exchange) throws IOException {
        // The raw text: a path that starts with "//" would otherwise be read as an authority.
        String path = exchange.getRequestURI().toString().replaceAll("\\?.*", "").replaceAll("/+", "/");
        Map<String, String> form = parseForm(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
        received.put(path, form);
        JSONObject answer;
        try {
            answer = answer(path, form);
        } catch (JSONException e) {
            throw new IOException(e);
        }
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(answer.has("errno") ? 200 : 404, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static JSONObject answer(String path, Map<String, String> form) throws JSONException {
        String[] needed;
        switch (path) {
            case "/log/dv/startup":
            case "/sp/share":
                needed = new String[]{"signature"};
                break;
            case "/sp/auth":
                needed = new String[]{"signature", "qqcode"};
                break;
            case "/sp/wxbind":
                needed = new String[]{"signature", "code", "userid"};
                break;
            default:
                return new JSONObject().put("msg", "no such path: " + path);
        }
        for (String field : needed) {
            if (form.get(field) == null || form.get(field).isEmpty()) {
                return new JSONObject().put("errno", 1001).put("msg", "缺少参数 " + field).put("data", "");
            }
        }
        Object data = "";
        if (path.equals("/sp/auth")) {
            data = new JSONObject().put("token", "token-" + Integer.toHexString(form.get("qqcode").hashCode()));
        } else if (path.equals("/sp/share")) {
            data = new JSONObject()
                    .put("game_url", "https://h5.gamehub.example/?package_name=" + form.get("package_name") + "&uid=" + form.get("uid"))
                    .put("title", form.get("game_name"))
                    .put("content", "快来和我一起玩 " + form.get("game_name"))
                    .put("type", 2);
        }
        return new JSONObject().put("errno", 0).put("msg", "ok").put("data", data);
    }

    private static Map<String, String> parseForm(String body) {
        Map<String, String> form = new HashMap<>();
        for (String pair : body.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                form.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return form;
    }
}
