// Stand-in for the app's servers (GW, LOGIN, IMAGE ...), for tests and local runs. Not part of the
// app. It answers the app's REST calls from the JSON files under stubs/server/data/ and from what
// earlier calls stored in memory (sign-in sessions).
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Start alone: {@code mvn -B -q test-compile exec:java -Dexec.args=8089}; in a test:
 * {@code int port = StubServer.start(0);}. The app is pointed at it with -Dserver.GW=http://127.0.0.1:PORT
 * (see ServerEnvironment.url).
 */
public final class StubServer {

    private static final String DATA = "/stubs/server/data/";
    /** The image host's resize path: the size, then the image's path, or its address on this server (its host left out). */
    private static final Pattern RESIZED = Pattern.compile("/usr/cms/resize/\\d+_\\d+(?:/https?:/+[^/]+)?/*(/.+)");

    /** Token header names carry the environment's suffix (AuthLocalDataSource.suffix); the stand-in cannot tell which one the app uses, so it sends all. */
    private static final List<String> ENV_SUFFIXES = List.of("", "-DEV", "-QA", "-STG");

    /** ServerClock.parseServerTime reads this format as Seoul time. */
    private static final DateTimeFormatter SERVER_TIME = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm:ss");
    private static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");

    private static final Map<Integer, HttpServer> RUNNING = new ConcurrentHashMap<>();
    /** The running stand-ins by port, so that ChatSocket reaches the open-chat history of the one it fronts. */
    private static final Map<Integer, StubServer> STUBS = new ConcurrentHashMap<>();

    private final JsonObject initApp = read("init-app.json").getAsJsonObject();
    private final JsonObject exhibitTabs = read("exhibit-tabs.json").getAsJsonObject();
    private final JsonObject exhibitTabComponents = read("exhibit-tab-components.json").getAsJsonObject();
    private final JsonObject exhibitMenu = read("exhibit-menu.json").getAsJsonObject();
    private final JsonObject users = read("users.json").getAsJsonObject();
    private final Sessions sessions = new Sessions();
    private final Search search = new Search(read("search.json").getAsJsonObject());
    private final OpenChat openChat = new OpenChat(read("openchat.json").getAsJsonObject());
    private final OpenChatRooms openChatRooms = new OpenChatRooms(openChat, read("openchat-regions.json").getAsJsonObject());
    private final OpenChatRoom openChatRoom = new OpenChatRoom(openChat, read("openchat-room.json").getAsJsonObject());
    private final OpenChatMedia openChatMedia = new OpenChatMedia(openChat);
    private final OpenChatSubMain openChatSubMain = new OpenChatSubMain(openChat, read("openchat.json").getAsJsonObject(), read("openchat-submain.json").getAsJsonObject());
    private final java.util.concurrent.atomic.AtomicInteger oneLinks = new java.util.concurrent.atomic.AtomicInteger();
    private final Pedometer pedometer = new Pedometer(read("pedometer.json").getAsJsonObject(), initApp.getAsJsonObject("pedometer"));
    private final RaldaTro raldaTro = new RaldaTro(read("raldatro-init.json").getAsJsonObject());
    private final DraraVex draraVex = new DraraVex(read("draravex.json").getAsJsonObject());
    private final SimpleHome simpleHome = new SimpleHome(read("simplehome.json").getAsJsonObject());
    private final Home home = new Home(read("home.json").getAsJsonObject());
    private final Shortform shortform = new Shortform(read("shortform.json").getAsJsonObject());
    /** Event log records (their "value"s) per topic, as POSTed to /topics/{topic}. */
    private final Map<String, JsonArray> events = new ConcurrentHashMap<>();
    /** Wrong passwords in a row per login id, and how many make the login ask for a captcha. */
    private final Map<String, Integer> loginFailures = new ConcurrentHashMap<>();
    private static final int CAPTCHA_AFTER = 5;
    /** Error reports (their encrypted "data"), as PUT to /api/v1/error-log; the server doesn't read them. */
    private final JsonArray errorLogs = new JsonArray();
    /** Ad placements by placement code, each an ObleRiaResponse with all its creatives. */
    private final JsonObject adPlacements = read("ads.json").getAsJsonObject();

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
        STUBS.put(bound, stub);
        return bound;
    }

    public static void stop(int port) {
        HttpServer http = RUNNING.remove(port);
        STUBS.remove(port);
        if (http != null) {
            http.stop(0);
        }
    }

    /** The open-chat data of the stand-in running on port, or null. */
    static OpenChat openChat(int port) {
        StubServer stub = STUBS.get(port);
        return stub == null ? null : stub.openChat;
    }

    /** The open-chat rooms' notices of the stand-in running on port, or null. */
    static OpenChatRoom openChatRoom(int port) {
        StubServer stub = STUBS.get(port);
        return stub == null ? null : stub.openChatRoom;
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            String path = exchange.getRequestURI().getPath();
            reply = switch (exchange.getRequestMethod() + " " + path) {
                case "GET /dcr/init/app" -> initApp(exchange);
                case "GET /front/exhibit/tabs" -> exhibitTabs(exchange);
                // MenuData for the full menu; its query (channelCode, treeYn, limit) is not read
                case "GET /front/exhibit-menu" -> ok(exhibitMenu.deepCopy(), Map.of());
                case "POST /accounts/auth/login" -> login(exchange);
                case "GET /accounts/auth/member/me" -> memberMe(exchange);
                case "POST /accounts/auth/logout" -> logout(exchange);
                case "POST /accounts/auth/member/changePassword" -> changePassword(exchange);
                case "POST /accounts/auth/member/loginType/toggle" -> toggleLoginType(exchange);
                case "POST /accounts/auth/member/agreement" -> agreement(exchange);
                case "POST /accounts/my/user/nickName" -> nickName(exchange);
                case "GET /personal/feed/profile" -> feedProfile(exchange);
                case "GET /front/common/current-datetime" -> ok(new com.google.gson.JsonPrimitive(ZonedDateTime.now(SEOUL).format(SERVER_TIME)), Map.of());
                case "GET /__events" -> events(exchange);
                case "PUT /api/v1/error-log" -> errorLog(exchange);
                case "GET /__error-logs" -> {
                    synchronized (errorLogs) {
                        yield new Reply(200, "application/json; charset=UTF-8", errorLogs.toString().getBytes(StandardCharsets.UTF_8), Map.of());
                    }
                }
                case "POST /dcr/onelink" -> oneLink(exchange);
                case "GET /v1/ads" -> ads(exchange);
                // the home's short-form lists (Shortform), on the address that the init answer names
                case "GET " + Shortform.API -> shortform(exchange);
                case "POST /ice/svc/fileApiCategory/uploadFileApi" -> uploadFile(exchange);
                default -> exchange.getRequestMethod().equals("POST") && path.matches("/topics/[\\w.-]+")
                        ? postEvents(exchange, path.substring("/topics/".length()))
                        : exchange.getRequestMethod().equals("GET") && path.matches("/front/exhibit/tabs/\\d+")
                        ? exhibitTab(exchange, path.substring("/front/exhibit/tabs/".length()))
                        : Search.serves(path)
                        ? search(exchange, path)
                        : OpenChatSubMain.serves(path)
                        ? openChatSubMain(exchange, path)
                        : OpenChatRooms.serves(path)
                        ? openChatRooms(exchange, path)
                        : OpenChat.serves(path)
                        ? openChat(exchange, path)
                        : OpenChatRoom.serves(path)
                        ? openChatRoom(exchange, path)
                        : OpenChatMedia.serves(path)
                        ? openChatMedia.handle(exchange, (status, type, body) -> new Reply(status, type, body, Map.of()))
                        : path.equals("/dcr/instructions") || path.startsWith("/dcr/member/pedometer")
                        ? pedometer(exchange, path)
                        : path.startsWith("/personal/raldatro/v2/")
                        ? raldaTro(exchange, path)
                        : SimpleHome.serves(path)
                        ? simpleHome(exchange, path)
                        : DraraVex.serves(path)
                        ? draraVex(exchange, path)
                        : Home.serves(path)
                        ? home(exchange, path)
                        : staticFile(exchange.getRequestMethod(), path);
            };
        } catch (RuntimeException e) {
            reply = error(500, "INTERNAL_ERROR", String.valueOf(e));
        }
        try {
            reply.headers().forEach((name, value) -> exchange.getResponseHeaders().add(name, value));
            exchange.getResponseHeaders().set("Content-Type", reply.contentType());
            // -1: no body at all (a 304 Not Modified)
            exchange.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
            try (OutputStream out = exchange.getResponseBody()) {
                if (reply.body().length > 0) {
                    out.write(reply.body());
                }
            }
        } finally {
            exchange.close();
        }
    }

    // GET /dcr/init/app: InitAppEntity, i.e. InitAppData under "data", its paths under /usr/static/ (the tab bar's
    // Lottie icons, which the app loads as they come) made addresses on this server
    private Reply initApp(HttpExchange exchange) {
        JsonObject data = initApp.deepCopy();
        data.addProperty("serverTime", ZonedDateTime.now(SEOUL).format(SERVER_TIME));
        data.addProperty("userIp", exchange.getRemoteAddress().getAddress().getHostAddress());
        // the short-form api, which the app asks with the address as it comes: this server's
        data.getAsJsonObject("shortform").addProperty("api", "http://" + exchange.getRequestHeaders().getFirst("Host") + Shortform.API);
        return ok(onThisServer(data, exchange), Map.of());
    }

    // POST /topics/{topic} (EventApi.postKafkaEvent, Kafka REST v2 JSON): {"records":[{"value":{...}}]}.
    // Each record's value is kept in memory under its topic; the answer is Kafka REST's offsets list.
    private Reply postEvents(HttpExchange exchange, String topic) throws IOException {
        JsonElement request = JsonParser.parseString(body(exchange));
        JsonElement records = request.isJsonObject() ? request.getAsJsonObject().get("records") : null;
        if (records == null || !records.isJsonArray() || records.getAsJsonArray().isEmpty()) {
            return new Reply(422, "application/vnd.kafka.v2+json",
                    "{\"error_code\":42201,\"message\":\"no records\"}".getBytes(StandardCharsets.UTF_8), Map.of());
        }
        JsonArray kept = events.computeIfAbsent(topic, t -> new JsonArray());
        JsonArray offsets = new JsonArray();
        synchronized (kept) {
            for (JsonElement record : records.getAsJsonArray()) {
                JsonObject offset = new JsonObject();
                offset.addProperty("partition", 0);
                offset.addProperty("offset", kept.size());
                kept.add(record.getAsJsonObject().get("value"));
                offsets.add(offset);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("offsets", offsets);
        return new Reply(200, "application/vnd.kafka.v2+json", answer.toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // PUT /api/v1/error-log (GlobalExceptionHandler): {"data": "<encrypted report>"}. A report is kept and
    // answered {"status":"200"}; a body without a data string answers 400.
    private Reply errorLog(HttpExchange exchange) throws IOException {
        JsonElement request = JsonParser.parseString(body(exchange));
        JsonElement data = request.isJsonObject() ? request.getAsJsonObject().get("data") : null;
        if (data == null || !data.isJsonPrimitive() || data.getAsString().isEmpty()) {
            return new Reply(400, "application/json; charset=UTF-8", "{\"status\":\"400\"}".getBytes(StandardCharsets.UTF_8), Map.of());
        }
        synchronized (errorLogs) {
            errorLogs.add(data);
        }
        return new Reply(200, "application/json; charset=UTF-8", "{\"status\":\"200\"}".getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // GET /v1/ads?placement_code=..&creative_spec_codes=a,b&ad_count=N&.. (network.DefaultAdUrlBuilder): an
    // ObleRiaResponse (not in the data envelope) from data/ads.json. The placement's creatives, only those
    // of the requested spec codes when given, at most ad_count (default 1); "exist" tells whether any came.
    // Image paths are made absolute on this server. A missing or unknown placement answers 400.
    private Reply ads(HttpExchange exchange) {
        Map<String, String> query = query(exchange);
        String placementCode = query.getOrDefault("placement_code", "");
        JsonElement placement = adPlacements.get(placementCode);
        if (placement == null) {
            return new Reply(400, "application/json; charset=UTF-8",
                    ("{\"type\":\"\",\"exist\":false,\"status\":\"INVALID_REQUEST\"}").getBytes(StandardCharsets.UTF_8), Map.of());
        }
        int count;
        try {
            count = Math.max(1, Integer.parseInt(query.getOrDefault("ad_count", "1")));
        } catch (NumberFormatException e) {
            count = 1;
        }
        String specs = query.getOrDefault("creative_spec_codes", "");
        List<String> wanted = specs.isEmpty() ? List.of() : List.of(specs.split(","));
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        JsonObject answer = placement.deepCopy().getAsJsonObject();
        JsonArray creatives = new JsonArray();
        for (JsonElement element : answer.getAsJsonArray("creatives")) {
            JsonObject creative = element.getAsJsonObject();
            if (creatives.size() < count && (wanted.isEmpty() || wanted.contains(text(creative, "creative_spec_code")))) {
                for (String images : List.of("images", "profile_images")) {
                    if (creative.has(images)) {
                        for (JsonElement image : creative.getAsJsonArray(images)) {
                            String url = text(image.getAsJsonObject(), "resource_url");
                            if (url.startsWith("/")) {
                                image.getAsJsonObject().addProperty("resource_url", host + url);
                            }
                        }
                    }
                }
                creatives.add(creative);
            }
        }
        answer.add("creatives", creatives);
        answer.addProperty("exist", !creatives.isEmpty());
        return new Reply(200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // GET /__events?topic=HNT_LOG_CLK_01 (for tests): the record values kept for the topic, oldest first;
    // with no topic, every topic's values under its name
    private Reply events(HttpExchange exchange) {
        String topic = query(exchange).get("topic");
        JsonElement answer;
        if (topic != null) {
            JsonArray kept = events.getOrDefault(topic, new JsonArray());
            synchronized (kept) {
                answer = kept.deepCopy();
            }
        } else {
            JsonObject all = new JsonObject();
            events.forEach((name, kept) -> {
                synchronized (kept) {
                    all.add(name, kept.deepCopy());
                }
            });
            answer = all;
        }
        return new Reply(200, "application/json; charset=UTF-8", answer.toString().getBytes(StandardCharsets.UTF_8), Map.of());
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

    // GET /front/exhibit/tabs/{tabId}?pageId=..&version=..: AdminMain, the containers and components of
    // one tab from data/exhibit-tab-components.json, its image paths made addresses on this server. A version
    // equal to the tab's current one answers 304 with no body, so the app keeps its stored copy; "0" always gets the tab.
    private Reply exhibitTab(HttpExchange exchange, String tabId) {
        JsonElement tab = exhibitTabComponents.get(tabId);
        if (tab == null) {
            return error(404, "NOT_FOUND", "no exhibit tab " + tabId);
        }
        String version = query(exchange).getOrDefault("version", "0");
        if (!"0".equals(version) && version.equals(tab.getAsJsonObject().get("version").getAsString())) {
            return new Reply(304, "application/json; charset=UTF-8", new byte[0], Map.of());
        }
        return ok(onThisServer(tab.deepCopy(), exchange), Map.of());
    }

    /** The data's image paths (values under /usr/static/, which the app loads as they come) made addresses on this server. */
    private static JsonElement onThisServer(JsonElement element, HttpExchange exchange) {
        if (element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) {
                array.set(i, onThisServer(array.get(i), exchange));
            }
        } else if (element.isJsonObject()) {
            JsonObject object = element.getAsJsonObject();
            for (String name : new ArrayList<>(object.keySet())) {
                object.add(name, onThisServer(object.get(name), exchange));
            }
        } else if (element.isJsonPrimitive() && element.getAsString().startsWith("/usr/static/")) {
            return new JsonPrimitive("http://" + exchange.getRequestHeaders().getFirst("Host") + element.getAsString());
        }
        return element;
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
                if ("KAKAO".equals(loginType) || "NAVER".equals(loginType)) {
                    // No Kakao or Naver here resolves a social token to an account, so none is linked to a member
                    return error(401, "AUTH_207", "the " + loginType + " account is not linked to a member");
                }
                if (!loginType.isEmpty() && !"CYLEVO".equals(loginType) && !"BIO".equals(loginType)) {
                    return error(400, "BAD_REQUEST", "the stand-in signs in with id and password or a biometric id only, not " + loginType);
                }
                // after CAPTCHA_AFTER wrong passwords in a row for an id, its logins need a captcha (AUTH_201 without
                // one); the stand-in draws no captcha, so any typed text passes
                String id = text(request, "id");
                boolean withPassword = !"BIO".equals(loginType);
                if (withPassword && loginFailures.getOrDefault(id, 0) >= CAPTCHA_AFTER
                        && !(request.get("captcha") instanceof JsonObject captcha && !text(captcha, "captcha").isBlank())) {
                    return error(401, "AUTH_201", "Too many failed logins: enter the characters shown.");
                }
                // BIO signs in with the biometric id that loginType/toggle connected, sent as id
                JsonObject member = withPassword ? member(id, text(request, "password")) : bioMember(id);
                if (member == null) {
                    if (withPassword) loginFailures.merge(id, 1, Integer::sum);
                    return error(401, "AUTH_200", "The email or password is wrong.");
                }
                loginFailures.remove(id);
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

    // POST /dcr/onelink {"data": {"pid", "c", "deepLinkValue"}}: OneLinkData, a share link on this server that
    // wraps the app link in deep_link_value (as MainActivity.unwrapDeepLink reads it); each link gets its own number
    private Reply oneLink(HttpExchange exchange) throws IOException {
        JsonElement request = JsonParser.parseString(body(exchange));
        JsonObject data = request.isJsonObject() && request.getAsJsonObject().get("data") instanceof JsonObject d ? d : new JsonObject();
        String deepLinkValue = text(data, "deepLinkValue");
        if (deepLinkValue.isEmpty()) {
            return error(400, "BAD_REQUEST", "deepLinkValue is required");
        }
        String link = "http://" + exchange.getRequestHeaders().getFirst("Host") + "/onelink/" + oneLinks.incrementAndGet()
                + "?deep_link_value=" + java.net.URLEncoder.encode(deepLinkValue, StandardCharsets.UTF_8)
                + "&pid=" + java.net.URLEncoder.encode(text(data, "pid"), StandardCharsets.UTF_8)
                + "&c=" + java.net.URLEncoder.encode(text(data, "c"), StandardCharsets.UTF_8);
        return ok(new com.google.gson.JsonPrimitive(link), Map.of());
    }

    // /dcr/instructions and /dcr/member/pedometer/* (Pedometer), for the member of the access token in the cookie
    private Reply pedometer(HttpExchange exchange, String path) throws IOException {
        Sessions.Session session = sessions.find(cookie(exchange, "X-AUTH-TOKEN"));
        Pedometer.Answer answer = pedometer.handle(exchange.getRequestMethod(), path, query(exchange), body(exchange),
                session != null && session.member() ? session.auth() : null);
        return json(answer.status(), answer.data(), Map.of());
    }

    // /personal/raldatro/v2/init and .../interest-travel-spot (RaldaTro), for the member of the access token in the cookie
    private Reply raldaTro(HttpExchange exchange, String path) throws IOException {
        Sessions.Session session = sessions.find(cookie(exchange, "X-AUTH-TOKEN"));
        RaldaTro.Answer answer = raldaTro.handle(exchange.getRequestMethod(), path, body(exchange),
                session != null && session.member() ? session.auth() : null);
        return json(answer.status(), answer.data(), Map.of());
    }

    // /dcr/home/simple, /personal/locations and /personal/easyhome/{cityCode}/cities|landmarks (SimpleHome); no sign-in needed
    private Reply simpleHome(HttpExchange exchange, String path) {
        SimpleHome.Answer answer = simpleHome.handle(exchange.getRequestMethod(), path, query(exchange));
        return json(answer.status(), answer.data(), Map.of());
    }

    // /front/draravex/core/* and /dcr/draravex/subscribe (DraraVex), for the session and member of the cookie's access token
    private Reply draraVex(HttpExchange exchange, String path) throws IOException {
        Sessions.Session session = sessions.find(cookie(exchange, "X-AUTH-TOKEN"));
        DraraVex.Answer answer = draraVex.handle(exchange.getRequestMethod(), path, body(exchange),
                session != null && session.member() ? session.auth() : null, session == null ? null : session.accessToken());
        return json(answer.status(), answer.data(), Map.of());
    }

    // /front/exhibit/pages/{pageId}/schedules and /dcr/review/home (Home), the reviews for the member of the cookie
    private Reply home(HttpExchange exchange, String path) {
        JsonObject member = signedInMember(exchange);
        String custNum = member == null ? null : text(member.getAsJsonObject("auth").getAsJsonObject("customerInfo"), "custNum");
        Home.Answer answer = home.handle(exchange.getRequestMethod(), path, custNum);
        return json(answer.status(), answer.data(), Map.of());
    }

    // GET /shortform/api (Shortform): a short-form view, not in the data envelope; no sign-in needed
    private Reply shortform(HttpExchange exchange) {
        Shortform.Answer answer = shortform.handle(exchange.getRequestURI().getRawQuery(), "http://" + exchange.getRequestHeaders().getFirst("Host"));
        return new Reply(answer.status(), "application/json; charset=UTF-8", answer.body().toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // POST /accounts/auth/member/changePassword for the member of the cookie. With no body the change is put off
    // (success, nothing changes); with oldPassword/newPassword/newPasswordConfirm the member's password is replaced
    // when the old one is right and the new one keeps the rules (8 to 20 characters with a letter and a digit, not the
    // old one, not holding the id's name part). ResponseChangePasswordDto: success, message, code. A member whose
    // login asks for a change (pageMove NEED_PASSWORD_CHANGE in users.json) is no longer asked once it succeeds.
    private Reply changePassword(HttpExchange exchange) throws IOException {
        JsonObject member = signedInMember(exchange);
        if (member == null) {
            return error(401, "UNAUTHORIZED", "no signed-in member for this token");
        }
        String raw = body(exchange);
        JsonObject request = raw.isBlank() ? null : JsonParser.parseString(raw).getAsJsonObject();
        String code = "";
        if (request != null) {
            String oldPassword = text(request, "oldPassword");
            String newPassword = text(request, "newPassword");
            String namePart = text(member.getAsJsonObject("auth"), "loginId").replaceAll("@.*", "");
            if (!oldPassword.equals(member.get("password").getAsString())) {
                code = "EBCCSTAPI043";
            } else if (!newPassword.equals(text(request, "newPasswordConfirm")) || newPassword.length() < 8 || newPassword.length() > 20
                    || !newPassword.matches(".*[A-Za-z].*") || !newPassword.matches(".*\\d.*")) {
                code = "EBCCSTAPI044";
            } else if (newPassword.equals(oldPassword)) {
                code = "EBCCSTAPI045";
            } else if (!namePart.isEmpty() && newPassword.contains(namePart)) {
                code = "EBCCSTAPI047";
            } else {
                member.addProperty("password", newPassword);
            }
        }
        if (code.isEmpty()) {
            // changed or put off: the next login no longer asks for a change
            member.getAsJsonObject("auth").addProperty("needPageMove", false);
            member.getAsJsonObject("auth").add("pageMove", com.google.gson.JsonNull.INSTANCE);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", code.isEmpty());
        result.addProperty("message", code.isEmpty() ? "" : "the password was not changed");
        result.addProperty("code", code);
        return ok(result, Map.of());
    }

    // POST /accounts/auth/member/loginType/toggle (RequestConnectLoginTypeDto: loginType, connect, bioId) for the member
    // of the cookie: BIO with connect true keeps bioId as the member's biometric id (AUTH_512 when another member
    // holds it), connect false drops it.
    private Reply toggleLoginType(HttpExchange exchange) throws IOException {
        JsonObject member = signedInMember(exchange);
        if (member == null) {
            return error(401, "UNAUTHORIZED", "no signed-in member for this token");
        }
        JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
        if (!"BIO".equals(text(request, "loginType"))) {
            return error(400, "BAD_REQUEST", "the stand-in connects only BIO, not " + text(request, "loginType"));
        }
        boolean connect = request.has("connect") && request.get("connect").getAsBoolean();
        if (connect && text(request, "bioId").isEmpty()) {
            return error(400, "BAD_REQUEST", "no biometric id to connect");
        }
        JsonObject holder = connect ? bioMember(text(request, "bioId")) : null;
        if (holder != null && holder != member.getAsJsonObject("auth")) {
            return error(400, "AUTH_512", "the biometric id is registered to another member");
        }
        if (connect) {
            member.addProperty("bioId", text(request, "bioId"));
        } else {
            member.remove("bioId");
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("message", "");
        return ok(result, Map.of());
    }

    // POST /accounts/auth/member/agreement ({channelCode, agreements: {code: true/false}}) for the member of the cookie:
    // each code's agrtYn in the member's memAgrtList becomes Y or N (a code not listed yet is added).
    // ResponseAgreementData: success, message, code.
    private Reply agreement(HttpExchange exchange) throws IOException {
        JsonObject member = signedInMember(exchange);
        if (member == null) {
            return error(401, "UNAUTHORIZED", "no signed-in member for this token");
        }
        JsonObject request = JsonParser.parseString(body(exchange)).getAsJsonObject();
        JsonObject agreements = request.has("agreements") ? request.getAsJsonObject("agreements") : new JsonObject();
        JsonArray list = member.getAsJsonObject("auth").getAsJsonObject("customerInfo").getAsJsonArray("memAgrtList");
        String now = ZonedDateTime.now(SEOUL).format(SERVER_TIME);
        for (Map.Entry<String, JsonElement> entry : agreements.entrySet()) {
            JsonObject item = null;
            for (JsonElement element : list) {
                if (entry.getKey().equals(text(element.getAsJsonObject(), "memAgrtAitmCd"))) {
                    item = element.getAsJsonObject();
                }
            }
            if (item == null) {
                item = new JsonObject();
                item.addProperty("memAgrtAitmCd", entry.getKey());
                item.addProperty("agrtChnlCd", text(request, "channelCode"));
                list.add(item);
            }
            item.addProperty("agrtYn", entry.getValue().getAsBoolean() ? "Y" : "N");
            item.addProperty("agrtUpdDttm", now);
        }
        JsonObject result = new JsonObject();
        result.addProperty("success", true);
        result.addProperty("message", "");
        return ok(result, Map.of());
    }

    // POST /accounts/my/user/nickName ({nickName, channelCode}) for the member of the cookie: the member's memNkmNm
    // becomes nickName; 400 when it is blank or another member has it.
    private Reply nickName(HttpExchange exchange) throws IOException {
        JsonObject member = signedInMember(exchange);
        if (member == null) {
            return error(401, "UNAUTHORIZED", "no signed-in member for this token");
        }
        String nickName = text(JsonParser.parseString(body(exchange)).getAsJsonObject(), "nickName").trim();
        if (nickName.isEmpty()) {
            return error(400, "BAD_REQUEST", "the nickname is empty");
        }
        for (JsonElement element : users.getAsJsonArray("members")) {
            JsonObject info = element.getAsJsonObject().getAsJsonObject("auth").getAsJsonObject("customerInfo");
            if (element.getAsJsonObject() != member && nickName.equalsIgnoreCase(text(info, "memNkmNm"))) {
                return error(400, "NICKNAME_IN_USE", "the nickname is taken");
            }
        }
        JsonObject info = member.getAsJsonObject("auth").getAsJsonObject("customerInfo");
        info.addProperty("memNkmNm", nickName);
        info.addProperty("memNkmDefaultYn", "N");
        JsonObject result = new JsonObject();
        result.addProperty("nickName", nickName);
        return ok(result, Map.of());
    }

    // GET /personal/feed/profile?custNum=: the feed profile (customer number, nickname, image) of that member, 404 for
    // an unknown one
    private Reply feedProfile(HttpExchange exchange) {
        String custNum = query(exchange).getOrDefault("custNum", "");
        for (JsonElement element : users.getAsJsonArray("members")) {
            JsonObject info = element.getAsJsonObject().getAsJsonObject("auth").getAsJsonObject("customerInfo");
            if (!custNum.isEmpty() && custNum.equals(text(info, "custNum"))) {
                JsonObject profile = new JsonObject();
                profile.addProperty("custNum", custNum);
                profile.addProperty("nickName", text(info, "memNkmNm"));
                profile.add("imageUrl", info.get("memImgUrlAdrs"));
                return ok(profile, Map.of());
            }
        }
        return error(404, "NOT_FOUND", "no member " + custNum);
    }

    /** The users.json members entry (password and auth) of the signed-in member of the cookie, or null. */
    private JsonObject signedInMember(HttpExchange exchange) {
        Sessions.Session session = sessions.find(cookie(exchange, "X-AUTH-TOKEN"));
        if (session == null || !session.member()) {
            return null;
        }
        for (JsonElement element : users.getAsJsonArray("members")) {
            if (element.getAsJsonObject().getAsJsonObject("auth") == session.auth()) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    // The search home's endpoints (Search), answered from data/search.json
    private Reply search(HttpExchange exchange, String path) throws IOException {
        Search.Answer answer = search.handle(exchange.getRequestMethod(), path, query(exchange), body(exchange));
        return json(answer.status(), answer.data(), Map.of());
    }

    // Creating and joining open-chat rooms (OpenChatRooms): bare DTOs; the caller is its Authorization header
    private Reply openChatRooms(HttpExchange exchange, String path) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        String caller = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        OpenChat.Answer answer = openChatRooms.handle(exchange.getRequestMethod(), path, query(exchange),
                exchange.getRequestHeaders().getFirst("Content-Type"), raw, caller);
        return new Reply(answer.status(), "application/json; charset=UTF-8", answer.body().toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // The open-chat sub-main's lists (OpenChatSubMain): bare DTOs
    private Reply openChatSubMain(HttpExchange exchange, String path) {
        OpenChat.Answer answer = openChatSubMain.handle(exchange.getRequestMethod(), path, query(exchange));
        return new Reply(answer.status(), "application/json; charset=UTF-8", answer.body().toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // The open-chat server's endpoints (OpenChat): bare DTOs, not in the data envelope
    private Reply openChat(HttpExchange exchange, String path) throws IOException {
        String caller = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        // the home's unread count is a member's: the app sends the member's access token as "Bearer <token>"
        if (path.equals("/api/v1110/user/chatroom/unread-message-count")) {
            Sessions.Session session = sessions.find(caller.replaceFirst("^Bearer ", ""));
            if (session == null || !session.member()) {
                return error(401, "UNAUTHORIZED", "no signed-in member for this token");
            }
        }
        OpenChat.Answer answer = openChat.handle(exchange.getRequestMethod(), path, query(exchange), body(exchange), caller);
        return new Reply(answer.status(), "application/json; charset=UTF-8", answer.body().toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // Inside an open-chat room (OpenChatRoom): bare DTOs, not in the data envelope
    private Reply openChatRoom(HttpExchange exchange, String path) throws IOException {
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        OpenChat.Answer answer = openChatRoom.handle(exchange.getRequestMethod(), path, query(exchange),
                exchange.getRequestHeaders().getFirst("Content-Type"), raw);
        return new Reply(answer.status(), "application/json; charset=UTF-8", answer.body().toString().getBytes(StandardCharsets.UTF_8), Map.of());
    }

    // GET of any file under data/static/, at its own path (splash image JSON, Lottie JSON ...); and an image through
    // the image host's resize path, /usr/cms/resize/{width}_{height}/ before the image's path or its address on this
    // server (AppUtils.toResizedImageUrl), not resized here
    private Reply staticFile(String method, String path) throws IOException {
        // (an address that already asks for a resize may be asked for once more)
        for (Matcher resized = RESIZED.matcher(path); resized.matches(); resized = RESIZED.matcher(path)) {
            path = resized.group(1);
        }
        boolean file = path.matches("(/[\\w.-]+)+\\.(json|txt|png)") && !path.contains("..");
        byte[] body = "GET".equals(method) && file ? bytes("static" + path) : null;
        if (body == null) {
            return error(404, "NOT_FOUND", "the stand-in does not serve " + method + " " + path);
        }
        if (path.endsWith(".png")) {
            return new Reply(200, "image/png", body, Map.of());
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

    private JsonObject bioMember(String bioId) {
        for (JsonElement element : users.getAsJsonArray("members")) {
            JsonObject member = element.getAsJsonObject();
            if (!bioId.isEmpty() && bioId.equals(text(member, "bioId"))) {
                return member.getAsJsonObject("auth");
            }
        }
        return null;
    }

    /** Files POSTed to the upload API, by the uuid name the answer gave them. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    // POST /ice/svc/fileApiCategory/uploadFileApi (multipart: taskName, deviceDivision, file parts):
    // each file is kept under a new uuid name; the answer is UploadResponse.Data with the folder
    // taskName/deviceDivision and one fileInfo per file. No file part is a 400.
    private Reply uploadFile(HttpExchange exchange) throws IOException {
        String contentType = exchange.getRequestHeaders().getFirst("Content-Type");
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return error(400, "BAD_REQUEST", "multipart body expected");
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "");
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        // ISO-8859-1 maps each byte to one char, so file bytes survive the split unchanged.
        String body = new String(raw, StandardCharsets.ISO_8859_1);
        Map<String, String> fields = new HashMap<>();
        JsonArray fileInfos = new JsonArray();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            java.util.regex.Matcher fileName = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (!fileName.find()) {
                fields.put(name.group(1), content);
                continue;
            }
            String orgName = fileName.group(1).substring(fileName.group(1).lastIndexOf('/') + 1);
            String extension = orgName.contains(".") ? orgName.substring(orgName.lastIndexOf('.') + 1) : "";
            String uuidName = UUID.randomUUID() + (extension.isEmpty() ? "" : "." + extension);
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            uploads.put(uuidName, bytes);
            java.util.regex.Matcher type = java.util.regex.Pattern.compile("Content-Type: *(\\S+)").matcher(headers);
            JsonObject info = new JsonObject();
            info.addProperty("fileContenttype", type.find() ? type.group(1) : "application/octet-stream");
            info.addProperty("fileExtension", extension);
            info.addProperty("fileOrgName", orgName);
            info.addProperty("fileSize", bytes.length);
            info.addProperty("fileUuidName", uuidName);
            info.addProperty("hasGeoLocation", false);
            info.addProperty("successDownload", false);
            info.addProperty("successUpload", true);
            fileInfos.add(info);
        }
        if (fileInfos.isEmpty()) {
            return error(400, "BAD_REQUEST", "no file part");
        }
        JsonObject config = new JsonObject();
        config.addProperty("filePath", "/upload/" + fields.getOrDefault("taskName", "") + "/" + fields.getOrDefault("deviceDivision", "") + "/");
        config.add("fileInfos", fileInfos);
        JsonObject data = new JsonObject();
        data.addProperty("bizResCd", "0000");
        data.addProperty("logKey", UUID.randomUUID().toString());
        data.addProperty("result", "SUCCESS");
        data.addProperty("resultMessage", "");
        data.add("uploadFileConfig", config);
        return ok(data, Map.of());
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

    static Map<String, String> query(HttpExchange exchange) {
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

    static JsonElement read(String name) {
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
