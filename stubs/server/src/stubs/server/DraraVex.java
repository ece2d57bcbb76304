// Live commerce (/front/draravex/core/... and /dcr/draravex/subscribe) of the stand-in server: the
// broadcasts and live-alarm subscribers of data/draravex.json, each member's broadcast alarms kept in
// memory, and a player token per session.
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

final class DraraVex {

    /** The status and the payload (under "data" of the envelope) of an answer. */
    record Answer(int status, JsonElement data) {
    }

    private static final String CORE = "/front/draravex/core/";

    private final JsonObject live;
    /** Broadcast ids with an alarm, per member (custNum). */
    private final Map<String, Set<String>> alarms = new ConcurrentHashMap<>();
    /** Player tokens, per session token ("" for no session). */
    private final Map<String, String> tokens = new ConcurrentHashMap<>();

    DraraVex(JsonObject live) {
        this.live = live;
    }

    static boolean serves(String path) {
        return path.startsWith(CORE) || path.equals("/dcr/draravex/subscribe");
    }

    /** member: the auth object of the signed-in member, or null; session: the session's access token, or null. */
    Answer handle(String method, String path, String body, JsonObject member, String session) {
        String custNum = member == null ? null : custNum(member);
        if ("GET".equals(method) && path.equals(CORE + "broadcast/all")) {
            JsonArray list = live.getAsJsonArray("broadcasts").deepCopy();
            Set<String> set = custNum == null ? Set.of() : alarms.getOrDefault(custNum, Set.of());
            for (JsonElement element : list) {
                JsonObject broadcast = element.getAsJsonObject();
                boolean on;
                synchronized (set) {
                    on = set.contains(broadcast.get("broadcastId").getAsString());
                }
                // inform: this broadcast's alarm; isSubscribed: the member takes every live alarm (subscribers).
                broadcast.addProperty("inform", on);
                broadcast.addProperty("isSubscribed", subscriber(custNum) != null);
            }
            return new Answer(200, list);
        }
        if ("GET".equals(method) && path.equals(CORE + "token")) {
            JsonObject token = new JsonObject();
            token.addProperty("coreToken", tokens.computeIfAbsent(session == null ? "" : session, s -> UUID.randomUUID().toString()));
            return new Answer(200, token);
        }
        if ("GET".equals(method) && path.matches(CORE + "broadcast/[^/]+/product/[^/]+")) {
            String[] parts = path.substring(CORE.length()).split("/");
            JsonObject broadcast = broadcast(parts[1]);
            if (broadcast == null) {
                return error(404, "NOT_FOUND", "no broadcast " + parts[1]);
            }
            for (JsonElement product : broadcast.getAsJsonArray("productList")) {
                if (parts[3].equals(product.getAsJsonObject().get("productId").getAsString())) {
                    JsonObject data = new JsonObject();
                    data.add("productUrl", product.getAsJsonObject().get("productUrl"));
                    return new Answer(200, data);
                }
            }
            return error(404, "NOT_FOUND", "no product " + parts[3] + " in broadcast " + parts[1]);
        }
        if ("POST".equals(method) && path.equals(CORE + "broadcast/notification")) {
            if (custNum == null) {
                return error(401, "UNAUTHORIZED", "a live alarm needs a signed-in member");
            }
            JsonObject request = body.isBlank() ? new JsonObject() : JsonParser.parseString(body).getAsJsonObject();
            String broadcastId = text(request, "broadcastId");
            if (broadcastId.isBlank() || text(request, "startDate").isBlank() || text(request, "title").isBlank()) {
                return error(400, "BAD_REQUEST", "a live alarm needs broadcastId, startDate and title");
            }
            if (broadcast(broadcastId) == null) {
                return error(404, "NOT_FOUND", "no broadcast " + broadcastId);
            }
            // The same call sets the alarm and, when it is set already, cancels it.
            Set<String> set = alarms.computeIfAbsent(custNum, c -> new LinkedHashSet<>());
            boolean on;
            synchronized (set) {
                on = set.add(broadcastId) || !set.remove(broadcastId);
            }
            JsonObject data = new JsonObject();
            data.addProperty("result", "true");
            data.addProperty("resultMessage", on ? "the live alarm is set" : "the live alarm is cancelled");
            data.addProperty("code", "200");
            data.addProperty("message", "");
            return new Answer(200, data);
        }
        if ("GET".equals(method) && path.equals("/dcr/draravex/subscribe")) {
            if (custNum == null) {
                return error(401, "UNAUTHORIZED", "the live subscription needs a signed-in member");
            }
            JsonObject data = new JsonObject();
            data.addProperty("customerNumber", custNum);
            JsonObject found = subscriber(custNum);
            data.addProperty("isSubscribe", found != null);
            if (found != null) {
                data.add("areaTypes", found.get("areaTypes"));
                data.add("productTypes", found.get("productTypes"));
            }
            return new Answer(200, data);
        }
        return error(404, "NOT_FOUND", "the stand-in does not serve " + method + " " + path);
    }

    private JsonObject subscriber(String custNum) {
        for (JsonElement element : live.getAsJsonArray("subscribers")) {
            if (custNum != null && custNum.equals(text(element.getAsJsonObject(), "customerNumber"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject broadcast(String broadcastId) {
        for (JsonElement element : live.getAsJsonArray("broadcasts")) {
            if (broadcastId.equals(element.getAsJsonObject().get("broadcastId").getAsString())) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private static String custNum(JsonObject member) {
        JsonElement info = member.get("customerInfo");
        return info == null || !info.isJsonObject() ? String.valueOf(member.get("loginId")) : text(info.getAsJsonObject(), "custNum");
    }

    private static String text(JsonObject object, String name) {
        JsonElement value = object.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Answer error(int status, String code, String message) {
        JsonObject data = new JsonObject();
        data.addProperty("code", code);
        data.addProperty("message", message);
        data.add("detail", new JsonArray());
        return new Answer(status, data);
    }
}
