package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The open-chat server (OpenChatApi on the OPEN_CHAT entry): user login and devices, the all-rooms
 * search with its sort and private-room filter, autocomplete, the search banners, and my chats
 * (group rooms and the one-to-one rooms under one of them, data/openchat.json). Rooms come
 * from data/openchat.json plus those added with {@link #addRoom}; answers are the bare DTOs, errors
 * an ErrorModel ({"error_message": ...}).
 */
final class OpenChat {

    record Answer(int status, JsonElement body) {
    }

    private final List<JsonObject> rooms = new ArrayList<>();
    private final JsonObject catalogue;
    /** Open-chat users by customer_id, as the last login sent them. */
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    /** The user id of each caller (its Authorization header) as its last login gave it, for the socket stand-in. */
    private final Map<String, String> userIds = new ConcurrentHashMap<>();
    /** Registered device tokens and the device they came with. */
    private final Map<String, JsonObject> devices = new ConcurrentHashMap<>();

    OpenChat(JsonObject catalogue) {
        this.catalogue = catalogue;
        catalogue.getAsJsonArray("rooms").forEach(room -> rooms.add(room.getAsJsonObject()));
    }

    static boolean serves(String path) {
        return path.startsWith("/api/v1/user/login") || path.startsWith("/api/v1/device")
                || path.startsWith("/api/v1140/search/") || path.startsWith("/api/v1/chat/report-")
                || path.equals("/api/v1110/chat/my-chatrooms") || path.equals("/api/v1110/chat/my-single-chatrooms")
                || path.equals("/api/v1110/chat/chat-latest-history") || path.equals("/api/v1110/chat/my-chatroom-details")
                || path.equals("/api/v1110/user/chatroom/unread-message-count");
    }

    /** The rooms as they are now (the catalogue's and the created ones). */
    synchronized List<JsonObject> rooms() {
        return new ArrayList<>(rooms);
    }

    /** The one-to-one rooms that my-single-chatrooms lists (OpenChatMedia adds the created ones, locking the array). */
    JsonArray singleRooms() {
        return catalogue.getAsJsonArray("single_rooms");
    }

    /** A room created by an earlier call; it shows in the lists and searches from then on. */
    synchronized void addRoom(JsonObject room) {
        rooms.add(room);
    }

    /** The user id that the login of this caller (its Authorization header) gave, or null. */
    String userIdOf(String caller) {
        return userIds.get(caller);
    }

    Answer handle(String method, String path, Map<String, String> query, String body, String caller) {
        if ("DELETE".equals(method) && path.startsWith("/api/v1/device/")) {
            String token = URLDecoder.decode(path.substring("/api/v1/device/".length()), StandardCharsets.UTF_8);
            return devices.remove(token) != null ? new Answer(200, success()) : error(404, "unknown device token");
        }
        return switch (method + " " + path) {
            case "POST /api/v1/user/login" -> login(form(body), caller);
            case "POST /api/v1/device" -> registerDevice(form(body));
            case "GET /api/v1140/search/chatrooms" -> searchRooms(query);
            case "GET /api/v1140/search/autocomplete-chatroom" -> autocomplete(query.getOrDefault("search_key", ""));
            case "GET /api/v1140/search/banner-recommendations" -> bannersAndRecommendations();
            case "GET /api/v1110/chat/my-chatrooms" -> myRooms(query);
            case "GET /api/v1110/user/chatroom/unread-message-count" -> unreadCount();
            case "GET /api/v1110/chat/my-single-chatrooms" -> mySingleRooms(query);
            case "GET /api/v1110/chat/chat-latest-history" -> history(query);
            case "POST /api/v1110/chat/my-chatroom-details" -> roomDetails(form(body));
            case "POST /api/v1/chat/report-user" -> report(form(body), "member_id", "room_id");
            case "POST /api/v1/chat/report-message" -> report(form(body), "conversation_id");
            default -> error(404, "the stand-in does not serve " + method + " " + path);
        };
    }

    // LoginResponse; the same customer_id keeps its user_id over logins
    private Answer login(Map<String, String> form, String caller) {
        String customerId = form.getOrDefault("customer_id", "");
        if (customerId.isBlank()) {
            return error(400, "customer_id is required");
        }
        JsonObject user = users.computeIfAbsent(customerId, id -> {
            JsonObject created = new JsonObject();
            created.addProperty("user_id", String.valueOf(1000 + users.size() + 1));
            return created;
        });
        user.addProperty("access_token", UUID.randomUUID().toString());
        user.addProperty("access_token_expiry", String.valueOf(System.currentTimeMillis() + 86_400_000L));
        user.addProperty("name", form.getOrDefault("name", ""));
        user.addProperty("customer_id", customerId);
        userIds.put(caller, user.get("user_id").getAsString());
        user.addProperty("current_timestamp", String.valueOf(System.currentTimeMillis()));
        for (String flag : List.of("is_overall_notification", "is_room_creation_notification", "is_location_enabled")) {
            user.addProperty(flag, form.getOrDefault(flag, "N"));
        }
        return new Answer(200, user.deepCopy());
    }

    private Answer registerDevice(Map<String, String> form) {
        String token = form.getOrDefault("device_token", "");
        if (token.isBlank() || form.getOrDefault("device_uuid", "").isBlank()) {
            return error(400, "device_uuid and device_token are required");
        }
        JsonObject device = new JsonObject();
        form.forEach(device::addProperty);
        devices.put(token, device);
        return new Answer(200, success());
    }

    // AllChatRoomResponse: rooms whose name, city or country holds search_key, only passcode rooms
    // when is_secret is 1, sorted by search_type ("noisy" most members, "hot" newest room,
    // "recent_conversations" latest message), one page of record_count rooms.
    private synchronized Answer searchRooms(Map<String, String> query) {
        Comparator<JsonObject> order = switch (query.getOrDefault("search_type", "")) {
            case "noisy" -> Comparator.comparingInt((JsonObject room) -> room.get("room_users_count").getAsInt()).reversed();
            case "hot" -> Comparator.comparingInt((JsonObject room) -> room.get("id").getAsInt()).reversed();
            case "recent_conversations" -> Comparator.comparingLong((JsonObject room) -> room.get("room_recent_timestamp").getAsLong()).reversed();
            default -> null;
        };
        int recordCount;
        int page;
        try {
            recordCount = Integer.parseInt(query.getOrDefault("record_count", ""));
            page = Integer.parseInt(query.getOrDefault("page", ""));
        } catch (NumberFormatException e) {
            return error(400, "record_count and page must be numbers");
        }
        if (order == null || recordCount < 1 || page < 1) {
            return error(400, "unknown search_type or paging");
        }
        String key = query.getOrDefault("search_key", "").toLowerCase(Locale.ROOT);
        boolean secretOnly = "1".equals(query.get("is_secret"));
        List<JsonObject> found = rooms.stream()
                .filter(room -> key.isEmpty() || text(room, "room_name").contains(key)
                        || text(room, "city").contains(key) || text(room, "country").contains(key))
                .filter(room -> !secretOnly || "1".equals(room.get("is_passcode_protected").getAsString()))
                .sorted(order)
                .toList();
        JsonArray groupList = new JsonArray();
        found.stream().skip((long) (page - 1) * recordCount).limit(recordCount).forEach(room -> groupList.add(room.deepCopy()));
        JsonObject answer = new JsonObject();
        answer.addProperty("pagination_limit", recordCount);
        answer.addProperty("total_pages", (found.size() + recordCount - 1) / recordCount);
        answer.addProperty("current_page", page);
        answer.addProperty("total_records", found.size());
        answer.add("group_list", groupList);
        return new Answer(200, answer);
    }

    // AutoSearchDto: the room names and cities that hold the key, each once; an empty key finds none
    private synchronized Answer autocomplete(String searchKey) {
        String key = searchKey.trim().toLowerCase(Locale.ROOT);
        Set<String> keywords = new LinkedHashSet<>();
        if (!key.isEmpty()) {
            for (JsonObject room : rooms) {
                for (String field : List.of("city", "room_name")) {
                    if (text(room, field).contains(key)) {
                        keywords.add(room.get(field).getAsString());
                    }
                }
            }
        }
        JsonArray data = new JsonArray();
        for (String keyword : keywords) {
            JsonObject item = new JsonObject();
            item.addProperty("keyword", keyword);
            item.addProperty("highlight", searchKey.trim());
            data.add(item);
        }
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        answer.addProperty("success", !key.isEmpty());
        return new Answer(200, answer);
    }

    // BannerAndRecommendKeywordsDto: banners in display_order, then the recommended keywords
    private Answer bannersAndRecommendations() {
        List<JsonObject> banners = new ArrayList<>();
        catalogue.getAsJsonArray("banners").forEach(banner -> banners.add(banner.getAsJsonObject().deepCopy()));
        banners.sort(Comparator.comparingInt(banner -> banner.get("display_order").getAsInt()));
        JsonArray bannersList = new JsonArray();
        banners.forEach(bannersList::add);
        JsonArray recommendations = new JsonArray();
        catalogue.getAsJsonArray("recommendations").forEach(name -> {
            JsonObject item = new JsonObject();
            item.add("name", name);
            recommendations.add(item);
        });
        JsonObject answer = new JsonObject();
        answer.add("banners_list", bannersList);
        answer.add("recommendations_list", recommendations);
        return new Answer(200, answer);
    }

    // MyRoomListResponse: the user's group rooms, newest message first; last_message_id is the
    // cursor (0 = from the top, else the rooms whose latest message is older), record_count the page
    private Answer myRooms(Map<String, String> query) {
        Integer cursor = number(query.get("last_message_id"));
        Integer count = number(query.get("record_count"));
        if (cursor == null || count == null || count < 1) {
            return error(400, "last_message_id and record_count must be numbers");
        }
        List<JsonObject> mine = sortedByLatestMessage(catalogue.getAsJsonArray("my_rooms"), null);
        JsonObject answer = new JsonObject();
        answer.addProperty("current_page", 1);
        answer.addProperty("pagination_limit", count);
        answer.addProperty("total_pages", (mine.size() + count - 1) / count);
        answer.addProperty("total_records", mine.size());
        answer.addProperty("current_timestamp", System.currentTimeMillis());
        answer.add("user_chatrooms", page(mine, cursor, count));
        return new Answer(200, answer);
    }

    // The home toolbar's badge: the unread messages of my rooms and of their one-to-one rooms, as a string
    // (the app shows the value as it comes); StubServer answers it only to a signed-in member's token
    private synchronized Answer unreadCount() {
        int total = 0;
        for (JsonElement room : catalogue.getAsJsonArray("my_rooms")) {
            total += room.getAsJsonObject().get("unread_message_count").getAsInt()
                    + room.getAsJsonObject().get("single_chatrooms_unread_message_count").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("total_unread_message_count", String.valueOf(total));
        return new Answer(200, answer);
    }

    // MySingleChatRoomsResponse: the one-to-one rooms under room_id, paged like myRooms
    private Answer mySingleRooms(Map<String, String> query) {
        Integer parent = number(query.get("room_id"));
        Integer cursor = number(query.get("last_message_id"));
        Integer count = number(query.get("record_count"));
        if (cursor == null || count == null || count < 1) {
            return error(400, "last_message_id and record_count must be numbers");
        }
        List<JsonObject> singles;
        synchronized (singleRooms()) {
            singles = sortedByLatestMessage(singleRooms(), parent);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("pagination_limit", count);
        answer.addProperty("total_pages", (singles.size() + count - 1) / count);
        answer.addProperty("current_page", 1);
        answer.addProperty("total_records", singles.size());
        answer.add("user_chatrooms", page(singles, cursor, count));
        return new Answer(200, answer);
    }

    private static List<JsonObject> sortedByLatestMessage(JsonArray rooms, Integer parentRoomId) {
        List<JsonObject> list = new ArrayList<>();
        rooms.forEach(room -> {
            JsonObject object = room.getAsJsonObject();
            if (parentRoomId == null || object.get("parent_room_id").getAsInt() == parentRoomId) {
                list.add(object);
            }
        });
        list.sort(Comparator.comparingInt((JsonObject room) -> room.get("latest_message_id").getAsInt()).reversed());
        return list;
    }

    private static JsonArray page(List<JsonObject> rooms, int cursor, int count) {
        JsonArray page = new JsonArray();
        rooms.stream().filter(room -> cursor == 0 || room.get("latest_message_id").getAsInt() < cursor)
                .limit(count).forEach(room -> page.add(room.deepCopy()));
        return page;
    }

    private static Integer number(String value) {
        try {
            return value == null ? null : Integer.valueOf(value);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String text(JsonObject room, String field) {
        JsonElement value = room.get(field);
        return value == null || value.isJsonNull() ? "" : value.getAsString().toLowerCase(Locale.ROOT);
    }

    private static Map<String, String> form(String body) {
        Map<String, String> fields = new LinkedHashMap<>();
        for (String pair : body.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            fields.put(URLDecoder.decode(key, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return fields;
    }

    /** data/openchat-history.json: each room's messages (oldest first) and unique id. */
    private final JsonObject history = readHistory();

    private static JsonObject readHistory() {
        try (java.io.InputStream in = OpenChat.class.getResourceAsStream("/stubs/server/data/openchat-history.json")) {
            if (in == null) {
                throw new IllegalStateException("missing data file openchat-history.json");
            }
            return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A message sent over the socket (ChatSocket), stored after the room's last one with the next
     * conversation id, the room's unique id and the name that the sender's earlier messages in the
     * room carry; null for a room it does not know.
     */
    JsonObject appendMessage(String roomId, JsonObject message) {
        if (roomById(roomId) == null) {
            return null;
        }
        synchronized (history) {
            JsonObject messages = history.getAsJsonObject("messages");
            JsonArray stored = messages.getAsJsonArray(roomId);
            if (stored == null) {
                stored = new JsonArray();
                messages.add(roomId, stored);
            }
            long last = 0;
            String userName = "";
            for (JsonElement earlier : stored) {
                JsonObject row = earlier.getAsJsonObject();
                last = Math.max(last, row.get("conversation_id").getAsLong());
                if (row.get("user_id").getAsString().equals(message.get("user_id").getAsString())) {
                    userName = row.get("user_name").getAsString();
                }
            }
            JsonObject row = message.deepCopy();
            row.addProperty("conversation_id", last + 1);
            row.addProperty("timestamp", System.currentTimeMillis());
            row.addProperty("user_name", userName);
            row.addProperty("group_id", roomId);
            JsonElement uniqueId = history.getAsJsonObject("room_unique_ids").get(roomId);
            row.addProperty("room_unique_id", uniqueId == null ? "" : uniqueId.getAsString());
            stored.add(row);
            return row.deepCopy();
        }
    }

    /** The message conversationId of the room's history (a copy), or null. */
    JsonObject message(String roomId, long conversationId) {
        synchronized (history) {
            JsonArray stored = history.getAsJsonObject("messages").getAsJsonArray(roomId);
            for (JsonElement row : stored == null ? new JsonArray() : stored) {
                if (row.getAsJsonObject().get("conversation_id").getAsLong() == conversationId) {
                    return row.getAsJsonObject().deepCopy();
                }
            }
            return null;
        }
    }

    /** Whether the room is among my_rooms, the rooms the member is in. */
    synchronized boolean isMyRoom(String id) {
        for (JsonElement room : catalogue.getAsJsonArray("my_rooms")) {
            if (room.getAsJsonObject().get("room_id").getAsString().equals(id)) return true;
        }
        return false;
    }

    synchronized JsonObject roomById(String id) {
        return rooms.stream().filter(room -> room.get("id").getAsString().equals(id)).findFirst().orElse(null);
    }

    // MyChatRoomResponse: {"room_details": the room with its unique id}
    private Answer roomDetails(Map<String, String> form) {
        String id = form.getOrDefault("room_id", "");
        JsonObject room = roomById(id);
        if (room == null) {
            return error(404, "no room " + id);
        }
        JsonObject details = room.deepCopy();
        JsonElement uniqueId = history.getAsJsonObject("room_unique_ids").get(id);
        details.addProperty("room_unique_id", uniqueId == null ? "" : uniqueId.getAsString());
        // the fields that MyRoomDetails requires and a catalogue room may leave out
        if (!details.has("address")) {
            details.addProperty("address", room.has("city") ? room.get("city").getAsString() + ", " + room.get("country").getAsString() : "");
        }
        for (String field : new String[] {"passcode", "url"}) {
            if (!details.has(field) || details.get(field).isJsonNull()) {
                details.addProperty(field, "");
            }
        }
        if (!details.has("user_profile_image")) {
            details.add("user_profile_image", new JsonArray());
        }
        // the member owns the rooms of my_rooms marked room_owner (the chat room's drawer offers their settings)
        boolean owner = false;
        for (JsonElement mine : catalogue.getAsJsonArray("my_rooms")) {
            owner |= mine.getAsJsonObject().get("room_id").getAsString().equals(id) && mine.getAsJsonObject().get("room_owner").getAsBoolean();
        }
        details.addProperty("is_owner", owner);
        JsonObject answer = new JsonObject();
        answer.add("room_details", details);
        return new Answer(200, answer);
    }

    /**
     * ChatDetailsResponse: result_type " " is the latest page, "previous" the page before the
     * message conversation_id, "next" the page after it; last_record says nothing further lies
     * that way.
     */
    private Answer history(Map<String, String> query) {
        String id = query.getOrDefault("room_id", "");
        if (roomById(id) == null) {
            return error(404, "no room " + id);
        }
        int count = Integer.parseInt(query.getOrDefault("record_count", "50"));
        long cursor = Long.parseLong(query.getOrDefault("conversation_id", "0"));
        String type = query.getOrDefault("result_type", " ");
        List<JsonObject> all = new ArrayList<>();
        JsonArray stored = history.getAsJsonObject("messages").getAsJsonArray(id);
        if (stored != null) {
            stored.forEach(message -> all.add(message.getAsJsonObject()));
        }
        List<JsonObject> page;
        boolean lastRecord;
        switch (type) {
            case "previous" -> {
                List<JsonObject> older = all.stream().filter(m -> m.get("conversation_id").getAsLong() < cursor).toList();
                page = older.subList(Math.max(0, older.size() - count), older.size());
                lastRecord = older.size() <= count;
            }
            case "next" -> {
                List<JsonObject> newer = all.stream().filter(m -> m.get("conversation_id").getAsLong() > cursor).toList();
                page = newer.subList(0, Math.min(count, newer.size()));
                lastRecord = newer.size() <= count;
            }
            case " " -> {
                page = all.subList(Math.max(0, all.size() - count), all.size());
                lastRecord = all.size() <= count;
            }
            default -> {
                return error(400, "unknown result_type " + type);
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("result_type", type);
        answer.addProperty("group_id", Integer.parseInt(id));
        JsonElement uniqueId = history.getAsJsonObject("room_unique_ids").get(id);
        answer.addProperty("room_unique_id", uniqueId == null ? "" : uniqueId.getAsString());
        answer.addProperty("last_record", lastRecord);
        answer.addProperty("total_records", all.size());
        answer.addProperty("current_timestamp", System.currentTimeMillis());
        JsonArray list = new JsonArray();
        page.forEach(message -> list.add(message.deepCopy()));
        answer.add("message_list", list);
        return new Answer(200, answer);
    }

    /** Reports received (report-user, report-message), each as the form it came with. */
    private final List<JsonObject> reports = new ArrayList<>();

    // ReportResponse; every target field and the reason type must be filled in
    private synchronized Answer report(Map<String, String> form, String... targetFields) {
        for (String field : targetFields) {
            if (form.getOrDefault(field, "").isBlank()) {
                return error(400, field + " is required");
            }
        }
        if (form.getOrDefault("type", "").isBlank()) {
            return error(400, "a report reason (type) is required");
        }
        JsonObject report = new JsonObject();
        form.forEach(report::addProperty);
        reports.add(report);
        JsonObject answer = success();
        answer.addProperty("message", "report " + reports.size() + " received");
        return new Answer(200, answer);
    }

    private static JsonObject success() {
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        return answer;
    }

    static Answer error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_message", message);
        return new Answer(status, answer);
    }
}
