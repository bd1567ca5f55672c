// Stand-in for the app's backend (HTTP API and MQTT broker), for tests and local runs; not the real server.
package standin.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsExchange;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * A small router over the JDK's HTTP server. Routes are "METHOD /path/{var}" templates. Success is
 * always HTTP 200 with a JSON body; an {@link ApiError} becomes {"code","message","link"} with a 4xx
 * or 5xx status taken from the code (40101 gives 401). Routes the app reads through its
 * RequestExecutor are gzip routes: their bodies, error bodies too, are gzip-compressed.
 */
final class Http {

    interface Handler {
        JsonElement handle(Req r) throws ApiError;
    }

    static final class ApiError extends Exception {
        final int code;
        /** Where the app can get what the error asks for (the new version for 40106), or "". */
        final String link;

        ApiError(int code, String message) {
            this(code, message, "");
        }

        ApiError(int code, String message, String link) {
            super(message);
            this.code = code;
            this.link = link;
        }
    }

    /** One request: path variables, query and form parameters, JSON body, the caller's session. */
    static final class Req {
        final HttpExchange exchange;
        final Map<String, String> vars = new HashMap<>();
        final Map<String, List<String>> params = new LinkedHashMap<>();
        JsonElement json;
        State.Session session;
        /** The raw request body (multipart uploads are parsed from it). */
        byte[] body;
        /** Set by handlers that answer with bytes instead of JSON (file downloads), with their type. */
        byte[] reply;
        String replyType;

        Req(HttpExchange exchange) {
            this.exchange = exchange;
        }

        String var(String name) {
            return vars.get(name);
        }

        String param(String name) {
            List<String> v = params.get(name);
            return v == null || v.isEmpty() ? null : v.get(0);
        }

        List<String> params(String name) {
            List<String> v = params.get(name);
            return v == null ? Collections.emptyList() : v;
        }

        String require(String name) throws ApiError {
            String v = param(name);
            if (v == null || v.isEmpty()) {
                throw new ApiError(40000, name + " is required");
            }
            return v;
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        /**
         * File URLs stay root-relative: the app's Host header carries no port, and the app makes
         * them absolute itself (ServerAPIs.absoluteUrl: its base and configured port).
         */
        String abs(String url) {
            return url;
        }
    }

    private static final class Route {
        final String method;
        final String[] segments;
        final boolean auth;
        final boolean gzip;
        final Handler handler;

        Route(String method, String template, boolean auth, boolean gzip, Handler handler) {
            this.method = method;
            this.segments = split(template);
            this.auth = auth;
            this.gzip = gzip;
            this.handler = handler;
        }

        boolean matches(String[] path, Map<String, String> vars) {
            if (path.length != segments.length) {
                return false;
            }
            for (int i = 0; i < path.length; i++) {
                if (segments[i].startsWith("{")) {
                    vars.put(segments[i].substring(1, segments[i].length() - 1), path[i]);
                } else if (!segments[i].equals(path[i])) {
                    return false;
                }
            }
            return true;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final State state;
    private final List<Route> routes = new ArrayList<>();

    Http(State state) {
        this.state = state;
    }

    /** A route open to anyone (login). */
    void open(String method, String template, Handler h) {
        routes.add(new Route(method, template, false, false, h));
    }

    /** A route for logged-in callers: Access-Key and User-Id must name a live session. */
    void authed(String method, String template, Handler h) {
        routes.add(new Route(method, template, true, false, h));
    }

    /** Like authed, with gzip-compressed replies (the app's RequestExecutor routes). */
    void authedGzip(String method, String template, Handler h) {
        routes.add(new Route(method, template, true, true, h));
    }

    int start(int port) throws IOException {
        return listen(HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50));
    }

    /** The same routes over TLS, with the key of a key store (made by the build for localhost). */
    int startHttps(int port, String keyStore, String password) throws IOException, GeneralSecurityException {
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(KeyStore.getInstance(new File(keyStore), password.toCharArray()), password.toCharArray());
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        return listen(server);
    }

    private int listen(HttpServer server) {
        server.createContext("/", this::serve);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        return server.getAddress().getPort();
    }

    private void serve(HttpExchange ex) throws IOException {
        String method = ex.getRequestMethod();
        String[] path = split(ex.getRequestURI().getRawPath());
        Req r = new Req(ex);
        Route route = null;
        boolean pathKnown = false;
        for (Route candidate : routes) {
            Map<String, String> vars = new HashMap<>();
            if (candidate.matches(path, vars)) {
                pathKnown = true;
                if (candidate.method.equals(method)) {
                    route = candidate;
                    r.vars.putAll(vars);
                    break;
                }
            }
        }
        int status;
        JsonElement body;
        try {
            if (route == null) {
                throw new ApiError(pathKnown ? 40500 : 40400, (pathKnown ? "method not allowed: " : "no such endpoint: ")
                        + method + " " + ex.getRequestURI().getPath());
            }
            parseParams(r, ex.getRequestURI().getRawQuery());
            byte[] raw = ex.getRequestBody().readAllBytes();
            r.body = raw;
            String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (type.startsWith("application/x-www-form-urlencoded")) {
                parseParams(r, new String(raw, StandardCharsets.UTF_8));
            } else if (type.startsWith("application/json") && raw.length > 0) {
                r.json = JsonParser.parseString(new String(raw, StandardCharsets.UTF_8));
            }
            synchronized (state) {
                if (route.auth) {
                    r.session = state.authenticate(r.header("Access-Key"), r.header("User-Id"));
                }
                body = route.handler.handle(r);
            }
            status = 200;
        } catch (ApiError e) {
            status = e.code / 100 >= 400 && e.code / 100 < 600 ? e.code / 100 : 400;
            JsonObject err = new JsonObject();
            err.addProperty("code", e.code);
            err.addProperty("message", e.getMessage());
            err.addProperty("link", e.link);
            body = err;
        } catch (RuntimeException e) {
            StubServer.log("HTTP " + method + " " + ex.getRequestURI() + " failed: " + e);
            status = 500;
            JsonObject err = new JsonObject();
            err.addProperty("code", 50000);
            err.addProperty("message", String.valueOf(e));
            err.addProperty("link", "");
            body = err;
        }
        StubServer.log((ex instanceof HttpsExchange ? "HTTPS " : "HTTP ") + method + " " + ex.getRequestURI() + " -> " + status);
        // Gson's default drops null members: the app's org.json would read a JSON null as "null"
        boolean raw = status == 200 && r.reply != null;
        byte[] bytes = raw ? r.reply : GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", raw ? r.replyType : "application/json;charset=UTF-8");
        if (route != null && route.gzip) {
            ByteArrayOutputStream zipped = new ByteArrayOutputStream();
            try (GZIPOutputStream gz = new GZIPOutputStream(zipped)) {
                gz.write(bytes);
            }
            bytes = zipped.toByteArray();
            ex.getResponseHeaders().set("Content-Encoding", "gzip");
        }
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static void parseParams(Req r, String raw) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            r.params.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
        }
    }

    /** Path segments, decoded, without empty ones (so "/a//b/" is a, b). */
    private static String[] split(String path) {
        List<String> parts = new ArrayList<>();
        for (String s : path.split("/")) {
            if (!s.isEmpty()) {
                parts.add(URLDecoder.decode(s.replace("+", "%2B"), StandardCharsets.UTF_8));
            }
        }
        return parts.toArray(new String[0]);
    }
}
