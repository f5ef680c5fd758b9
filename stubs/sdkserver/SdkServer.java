/*
 * Stand-in for the game SDK's own server (login, SMS code, real-name, anti-addiction, announcements,
 * feedback, upgrade, config ...): a small HTTP server on a loopback port. Each endpoint answers from the
 * request's own data and what earlier requests stored. start() points the SDK at it through the
 * system property that LGUris reads.
 */
package sdkserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import com.ss.union.game.sdk.core.base.constant.LGUris;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SdkServer {
    /** Answers a JSONObject, an HTML page (a String) or a file's bytes (a byte[]). */
    public interface Endpoint {
        Object handle(Request request) throws Exception;
    }

    public static class Request {
        public String method;
        public String path;
        public final Map<String, String> params = new HashMap<>();
        public final Map<String, String> headers = new HashMap<>();
        public String body = "";

        public String param(String name) {
            return params.get(name);
        }
    }

    private static final Map<String, Endpoint> ROUTES = new ConcurrentHashMap<>();
    private static HttpServer server;

    public static void route(String path, Endpoint endpoint) {
        ROUTES.put(path, endpoint);
    }

    /** Starts the server once and returns its base URL, e.g. http://127.0.0.1:40123. */
    public static synchronized String start() throws IOException {
        FeedbackEndpoints.register();
        GameDialogEndpoints.register();
        MobileFlowEndpoints.register();
        DetectionEndpoints.register();
        AdVolumeEndpoints.register();
        LoginEndpoints.register();
        AccountEndpoints.register();
        PageEndpoints.register();
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", SdkServer::serve);
            server.start();
        }
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        System.setProperty(LGUris.SERVER_PROPERTY, base);
        return base;
    }

    /** Answers {"code": code, "message": message} for a refused request. */
    public static JSONObject error(int code, String message) throws Exception {
        return new JSONObject().put("code", code).put("message", message);
    }

    /** Answers {"code": 0, "message": "success", "data": data}. */
    public static JSONObject ok(Object data) throws Exception {
        return new JSONObject().put("code", 0).put("message", "success").put("data", data == null ? new JSONObject() : data);
    }

    /** A plain HTML page: the title as its title and heading, then each heading with its text. */
    public static String page(String title, String... headingsAndTexts) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(title)).append("</title></head><body><h1>").append(escape(title)).append("</h1>");
        for (int i = 0; i + 1 < headingsAndTexts.length; i += 2) {
            html.append("<h2>").append(escape(headingsAndTexts[i])).append("</h2><p>")
                    .append(escape(headingsAndTexts[i + 1])).append("</p>");
        }
        return html.append("</body></html>").toString();
    }

    private static String escape(String text) {
        return String.valueOf(text).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static void serve(HttpExchange exchange) throws IOException {
        Request request = new Request();
        request.method = exchange.getRequestMethod();
        request.path = exchange.getRequestURI().getPath();
        for (Map.Entry<String, List<String>> header : exchange.getRequestHeaders().entrySet()) {
            request.headers.put(header.getKey().toLowerCase(), header.getValue().isEmpty() ? "" : header.getValue().get(0));
        }
        parseForm(exchange.getRequestURI().getRawQuery(), request.params);
        request.body = read(exchange.getRequestBody());
        String type = request.headers.getOrDefault("content-type", "");
        if (type.contains("json") || request.body.startsWith("{")) {
            try {
                JSONObject json = new JSONObject(request.body);
                for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    request.params.put(key, String.valueOf(json.get(key)));
                }
            } catch (Exception ignored) {
            }
        } else {
            parseForm(request.body, request.params);
        }
        int status = 200;
        Object answer;
        Endpoint endpoint = ROUTES.get(request.path);
        try {
            answer = endpoint == null ? error(404, "no such endpoint: " + request.path) : endpoint.handle(request);
            if (endpoint == null) {
                status = 404;
            }
        } catch (Exception e) {
            status = 500;
            answer = "{\"code\":500,\"message\":\"" + e + "\"}";
        }
        byte[] bytes = answer instanceof byte[] ? (byte[]) answer : answer.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", answer instanceof byte[] ? "application/octet-stream"
                : answer instanceof String && status == 200 ? "text/html; charset=utf-8" : "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toString(StandardCharsets.UTF_8);
    }
}
