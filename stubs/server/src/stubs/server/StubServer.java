// Stand-in for the app's servers (GW, LOGIN, IMAGE ...), for tests and local runs. Not part of the
// app. It answers the app's REST calls from the JSON files under stubs/server/data/ and from what
// earlier calls stored in memory (sign-in sessions).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Start alone: {@code mvn -B -q test-compile exec:java -Dexec.args=8089}; in a test:
 * {@code int port = StubServer.start(0);}. The app is pointed at it with -Dserver.GW=http://127.0.0.1:PORT
 * (see ServerEnvironment.url).
 */
public final class StubServer {

    private static final String DATA = "/stubs/server/data/";

    /** Token header names carry the environment's suffix (AuthLocalDataSource.suffix); the stand-in cannot tell which one the app uses, so it sends all. */
    private static final List<String> ENV_SUFFIXES = List.of("", "-DEV", "-QA", "-STG");

    /** ServerClock.parseServerTime reads this format as Seoul time. */
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss");
    private static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");

    private static final Map<Integer, HttpServer> RUNNING = new ConcurrentHashMap<>();

    private final JsonObject initApp = read("init-app.json").getAsJsonObject();
    private final JsonObject exhibitTabs = read("exhibit-tabs.json").getAsJsonObject();
    private final JsonObject users = read("users.json").getAsJsonObject();
    private final Sessions sessions = new Sessions();

    private record Reply(int status, String contentType, byte[] body, Map<String, String> headers) {
    }

    public static void main(String[] args) throws Exception {
        int port = start(args.length > 0 ? Integer.parseInt(args[0]) : 8089);
        System.out.println("stand-in server on http://127.0.0.1:" + port);
        Thread.currentThread().join();
    }

    /** Starts a server on 127.0.0.1 (port 0 takes a free one) and returns the port it bound. */
    public static int start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        StubServer stub = new StubServer();
        http.createContext("/", stub::handle);
        http.start();
        int bound = http.getAddress().getPort();
        RUNNING.put(bound, http);
        return bound;
    }

    public static void stop(int port) {
        HttpServer http = RUNNING.remove(port);
        if (http != null) {
            http.stop(0);
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            reply = switch (exchange.getRequestMethod() + " " + path) {
                case "GET /dcr/init/app" -> initApp(exchange);
                case "GET /front/exhibit/tabs" -> exhibitTabs(exchange);
                case "POST /accounts/auth/login" -> login(exchange);
                case "GET /accounts/auth/member/me" -> memberMe(exchange);
                case "POST /accounts/auth/logout" -> logout(exchange);
                default -> staticFile(exchange.getRequestMethod(), path);
            };
        } catch (RuntimeException e) {
            reply = error(500, "INTERNAL_ERROR", String.valueOf(e));
        }
        try {
            reply.headers().forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
            exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            exchange.sendResponseHeaders(reply.status(), reply.body().length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply.body());
            }
        } finally {
            exchange.close();
        }
    }

    // GET /dcr/init/app: InitAppEntity, i.e. InitAppData under "data"
    private Reply initApp(HttpExchange exchange) {
        JsonObject data = initApp.deepCopy();
        data.addProperty("serverTime", ZonedDateTime.now(SEOUL).format(SERVER_TIME));
        data.addProperty("userIp", exchange.getRemoteAddress().getAddress().getHostAddress());
        return ok(data, Map.of());
    }

    // GET /front/exhibit/tabs?device=MOBILE&path=/main-v2: MainTab, the tabs of the page at "path"
    private Reply exhibitTabs(HttpExchange exchange) {
        String page = query(exchange).getOrDefault("path", "");
        JsonElement tabs = exhibitTabs.get(page);
        if (tabs == null) {
            return error(404, "NOT_FOUND", "no exhibit tabs for path " + page);
        }
        return ok(tabs.deepCopy(), Map.of());
    }

    // POST /accounts/auth/login with a RequestLogin body. issueType LOGIN signs in with id and
    // password, ANONYMOUS opens an anonymous session, REFRESH and AUTOLOGIN renew the session of the
    // refresh token in the cookie, STATUS answers for the access token in the cookie.
    private Reply login(HttpExchange exchange) throws IOException {
        JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
        boolean autoLogin = !request.has("autoLogin") || request.get("autoLogin").getAsBoolean();
        String issueType = text(request, "issueType");
        Sessions.Session session;
        switch (issueType) {
            case "LOGIN" -> {
                String loginType = text(request, "loginType");
                if (!loginType.isEmpty() && !"CYLEVO".equals(loginType)) {
                    return error(400, "BAD_REQUEST", "the stand-in signs in with id and password only, not " + loginType);
                }
                JsonObject member = member(text(request, "id"), text(request, "password"));
                if (member == null) {
                    return error(401, "AUTH_200", "The email or password is wrong.");
                }
                session = sessions.open(member, true, autoLogin);
            }
            case "ANONYMOUS" -> session = sessions.open(users.getAsJsonObject("anonymous"), false, false);
            case "REFRESH", "AUTOLOGIN" -> session = sessions.refresh(cookie(exchange, "X-AUTH-REFRESH-TOKEN"));
            case "STATUS" -> session = sessions.find(cookie(exchange, "X-AUTH-TOKEN"));
            default -> {
                return error(400, "BAD_REQUEST", "unknown issueType " + issueType);
            }
        }
        if (session == null) {
            return error(401, "UNAUTHORIZED", "token unknown or expired");
        }
        return signedIn(session);
    }

    // GET /accounts/auth/member/me: the member of the access token in the cookie
    private Reply memberMe(HttpExchange exchange) {
        Sessions.Session session = sessions.find(cookie(exchange, "X-AUTH-TOKEN"));
        if (session == null || !session.member()) {
            return error(401, "UNAUTHORIZED", "no signed-in member for this token");
        }
        return ok(auth(session), Map.of());
    }

    // POST /accounts/auth/logout: ends the session of the cookie and hands out anonymous tokens
    private Reply logout(HttpExchange exchange) {
        sessions.close(cookie(exchange, "X-AUTH-TOKEN"));
        return signedIn(sessions.open(users.getAsJsonObject("anonymous"), false, false));
    }

    // GET of any file under data/static/, at its own path (splash image JSON, Lottie JSON ...)
    private Reply staticFile(String method, String path) throws IOException {
        boolean file = path.matches("(/[\\w.-]+)+\\.(json|txt)") && !path.contains("..");
        byte[] body = "GET".equals(method) && file ? bytes("static" + path) : null;
        if (body == null) {
            return error(404, "NOT_FOUND", "the stand-in does not serve " + method + " " + path);
        }
        String type = path.endsWith(".json") ? "application/json" : "text/plain";
        return new Reply(200, type + "; charset=UTF-8", body, Map.of());
    }

    /** ResponseAuth of the session, with tokens in the headers AuthRemoteDataSource.handleLoginResponse reads. */
    private Reply signedIn(Sessions.Session session) {
        Map<String, String> headers = new LinkedHashMap<>();
        for (String suffix : ENV_SUFFIXES) {
            headers.put("X-AUTH-TOKEN" + suffix, session.accessToken());
            headers.put("X-AUTH-REFRESH-TOKEN" + suffix, session.refreshToken());
        }
        headers.put("cylevoSvcJWT", session.accessToken());
        headers.put("cylevoReSvcJWT", session.refreshToken());
        return ok(auth(session), headers);
    }

    private static JsonObject auth(Sessions.Session session) {
        JsonObject auth = session.auth().deepCopy();
        auth.addProperty("login", session.member());
        auth.addProperty("autoLogin", session.autoLogin());
        auth.addProperty("sessionId", session.id());
        return auth;
    }

    private JsonObject member(String id, String password) {
        for (JsonElement element : users.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (member.get("password").getAsString().equals(password)
                    && id.equals(text(member.getAsJsonObject("auth"), "loginId"))) {
                return member.getAsJsonObject("auth");
            }
        }
        return null;
    }

    /** DataWrapper: the payload under "data", with a "logKey". */
    private static Reply ok(JsonElement data, Map<String, String> headers) {
        return json(200, data, headers);
    }

    /** Error body readable as ResponseLoginError (code, message, detail) and as ErrorDataDto (code, message). */
    private static Reply error(int status, String code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", message);
        data.add("detail", new JsonArray());
        return json(status, data, Map.of());
    }

    private static Reply json(int status, JsonElement data, Map<String, String> headers) {
        JsonObject wrapper = new JsonObject();
        wrapper.add("data", data);
        wrapper.addProperty("logKey", UUID.randomUUID().toString());
        return new Reply(status, "application/json; charset=UTF-8",
                wrapper.toString().getBytes(StandardCharsets.UTF_8), headers);
    }

    /** A token the app sends in its cookie header (GwInterceptor), under any environment suffix. */
    private static String cookie(HttpExchange exchange, String name) {
        List<String> cookieHeaders = exchange.getRequestHeaders().get("Cookie");
        if (cookieHeaders == null) {
            return null;
        }
        Map<String, String> cookies = new HashMap<>();
        for (String header : cookieHeaders) {
            for (String part : header.split(";")) {
                int eq = part.indexOf('=');
                if (eq > 0) {
                    cookies.put(part.substring(0, eq).trim(), part.substring(eq + 1).trim());
                }
            }
        }
        for (String suffix : ENV_SUFFIXES) {
            String value = cookies.get(name + suffix);
            if (value != null && !value.isEmpty()) {
                return value;
            }
        }
        return null;
    }

    private static Map<String, String> query(HttpExchange exchange) {
        Map<String, String> params = new HashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String key = eq < 0 ? pair : pair.substring(0, eq);
                String value = eq < 0 ? "" : pair.substring(eq + 1);
                params.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
            }
        }
        return params;
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static String body(HttpExchange exchange) throws IOException {
        try (InputStream in = exchange.getRequestBody()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static JsonElement read(String name) {
        InputStream in = StubServer.class.getResourceAsStream(DATA + name);
        if (in == null) {
            throw new IllegalStateException("missing data file " + DATA + name);
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(reader);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static byte[] bytes(String name) throws IOException {
        try (InputStream in = StubServer.class.getResourceAsStream(DATA + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }
}
