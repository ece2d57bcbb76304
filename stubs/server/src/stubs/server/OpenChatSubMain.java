/*
 * Requests are dispatched on the method and path together, so only GET is answered, and any other
 * pair gets a 404 error body. Every call reads the rooms afresh from openChat.rooms(), while
 * myRoomIds is filled once in the constructor from the catalogue's my_rooms. The paged lists first
 * reject a missing, non-numeric or below-1 record_count or page with a 400, then go through
 * pageOf, which skips (page - 1) * count entries and rounds total_pages up; for example, 5 rooms
 * with count 2 give 3 pages. The nearby list measures haversine distance on a 6371 km sphere,
 * stores it as a one-decimal string, and sorts by that rounded value.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The open-chat sub-main's lists (OpenChatApi, used by OpenChatMainScreenRepositoryImpl): popular
 * and new rooms, rooms near a place that the caller is not in, package-tour rooms, the keyword and
 * expert groups and the default tags. Rooms are {@link OpenChat}'s (data/openchat.json and the
 * created ones); package rooms, groups and tags come from data/openchat-submain.json, and "my" rooms
 * (left out near me) from data/openchat.json. The duration filters (durationday, durationmonth) are
 * taken but not applied. Errors are an ErrorModel ({"error_message": ...}).
 */
final class OpenChatSubMain {

    private final OpenChat openChat;
    private final JsonObject data;
    private final Set<Integer> myRoomIds = new HashSet<>();

    OpenChatSubMain(OpenChat openChat, JsonObject catalogue, JsonObject data) {
        this.openChat = openChat;
        this.data = data;
        catalogue.getAsJsonArray("my_rooms").forEach(room -> myRoomIds.add(room.getAsJsonObject().get("room_id").getAsInt()));
    }

    static boolean serves(String path) {
        return path.equals("/api/v1110/search/chatrooms") || path.equals("/api/v1110/search/not-participating-chatrooms")
                || path.equals("/api/v920/chat/package-chatrooms") || path.equals("/api/v1/tag/default-tags")
                || path.equals("/api/v990/submain/keyword-professional-group-chatrooms");
    }

    OpenChat.Answer handle(String method, String path, Map<String, String> query) {
        return switch (method + " " + path) {
            case "GET /api/v1110/search/chatrooms" -> search(query);
            case "GET /api/v1110/search/not-participating-chatrooms" -> nearby(query);
            case "GET /api/v920/chat/package-chatrooms" -> packages();
            case "GET /api/v990/submain/keyword-professional-group-chatrooms" -> groups();
            case "GET /api/v1/tag/default-tags" -> tags(query);
            default -> error(404, "the stand-in does not serve " + method + " " + path);
        };
    }

    // Popular (search_type "noisy": most members first, of the rooms of tag_id when given) and new
    // ("hot": newest room first) rooms, one page of record_count
    private OpenChat.Answer search(Map<String, String> query) {
        Comparator<JsonObject> order = switch (query.getOrDefault("search_type", "")) {
            case "noisy" -> Comparator.comparingInt((JsonObject room) -> room.get("room_users_count").getAsInt()).reversed();
            case "hot" -> Comparator.comparingInt((JsonObject room) -> room.get("id").getAsInt()).reversed();
            case "recent_conversations" -> Comparator.comparingLong((JsonObject room) -> room.get("room_recent_timestamp").getAsLong()).reversed();
            default -> null;
        };
        Integer count = number(query.get("record_count"));
        Integer page = number(query.get("page"));
        if (order == null || count == null || page == null || count < 1 || page < 1) {
            return error(400, "unknown search_type or paging");
        }
        Set<Integer> tagged = roomIdsOfTag(query.getOrDefault("tag_id", ""));
        List<JsonObject> found = openChat.rooms().stream()
                .filter(room -> tagged == null || tagged.contains(room.get("id").getAsInt()))
                .sorted(order).toList();
        return new OpenChat.Answer(200, pageOf(found, count, page));
    }

    private Set<Integer> roomIdsOfTag(String tagId) {
        if (tagId.isBlank()) {
            return null;
        }
        Set<Integer> ids = new HashSet<>();
        for (JsonElement tag : data.getAsJsonArray("default_tags")) {
            if (tag.getAsJsonObject().get("id").getAsString().equals(tagId)) {
                tag.getAsJsonObject().getAsJsonArray("room_ids").forEach(id -> ids.add(id.getAsInt()));
            }
        }
        return ids;
    }

    // Rooms within radius km of latitude/longitude that are not my rooms, nearest first, each with
    // its distance in km
    private OpenChat.Answer nearby(Map<String, String> query) {
        Double latitude = decimal(query.get("latitude"));
        Double longitude = decimal(query.get("longitude"));
        Double radius = decimal(query.get("radius"));
        Integer count = number(query.get("record_count"));
        Integer page = number(query.get("page"));
        if (latitude == null || longitude == null || radius == null || count == null || page == null || count < 1 || page < 1) {
            return error(400, "latitude, longitude, radius, record_count and page must be numbers");
        }
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject room : openChat.rooms()) {
            double km = distance(latitude, longitude, room.get("latitude").getAsDouble(), room.get("longitude").getAsDouble());
            if (km <= radius && !myRoomIds.contains(room.get("id").getAsInt())) {
                JsonObject near = room.deepCopy();
                near.addProperty("distance", String.format(java.util.Locale.ROOT, "%.1f", km));
                near.addProperty("already_joined", false);
                found.add(near);
            }
        }
        found.sort(Comparator.comparingDouble(room -> room.get("distance").getAsDouble()));
        return new OpenChat.Answer(200, pageOf(found, count, page));
    }

    private OpenChat.Answer packages() {
        JsonArray rooms = data.getAsJsonArray("package_rooms");
        int users = 0;
        for (JsonElement room : rooms) {
            users += room.getAsJsonObject().get("room_users_count").getAsInt();
        }
        JsonObject answer = new JsonObject();
        answer.add("chatrooms", rooms.deepCopy());
        answer.addProperty("cum_user_count", users);
        answer.addProperty("current_timestamp", String.valueOf(System.currentTimeMillis()));
        return new OpenChat.Answer(200, answer);
    }

    // KeywordProfessionalDataDto: each group's rooms looked up by id among the rooms
    private OpenChat.Answer groups() {
        Map<Integer, JsonObject> rooms = new java.util.HashMap<>();
        openChat.rooms().forEach(room -> rooms.put(room.get("id").getAsInt(), room));
        JsonObject answer = new JsonObject();
        for (String part : List.of("keyword", "professional")) {
            JsonObject section = data.getAsJsonObject(part).deepCopy();
            JsonArray groups = new JsonArray();
            for (JsonElement element : section.remove("groups").getAsJsonArray()) {
                JsonObject group = element.getAsJsonObject().deepCopy();
                JsonArray chatrooms = new JsonArray();
                group.remove("room_ids").getAsJsonArray().forEach(id -> {
                    JsonObject room = rooms.get(id.getAsInt());
                    if (room != null) {
                        JsonObject chatroom = new JsonObject();
                        chatroom.add("room_id", room.get("id"));
                        chatroom.add("room_name", room.get("room_name"));
                        chatroom.add("room_image_medium_url", room.get("room_image_url"));
                        chatroom.add("room_users_count", room.get("room_users_count"));
                        chatroom.add("room_recent_time", room.get("room_recent_time"));
                        chatroom.add("room_type", room.get("room_type"));
                        chatroom.addProperty("address", room.get("city").getAsString() + ", " + room.get("country").getAsString());
                        chatroom.addProperty("room_owner", "");
                        chatroom.addProperty("room_owner_image_url", "");
                        chatroom.add("id", room.get("is_passcode_protected"));
                        chatrooms.add(chatroom);
                    }
                });
                group.add("chatrooms", chatrooms);
                groups.add(group);
            }
            section.add("groups", groups);
            answer.add(part, section);
        }
        return new OpenChat.Answer(200, answer);
    }

    // MainAllTagsDto: the default tags, one page of record_count
    private OpenChat.Answer tags(Map<String, String> query) {
        Integer count = number(query.get("record_count"));
        Integer page = number(query.get("page"));
        if (count == null || page == null || count < 1 || page < 1) {
            return error(400, "record_count and page must be numbers");
        }
        List<JsonObject> all = new ArrayList<>();
        data.getAsJsonArray("default_tags").forEach(tag -> {
            JsonObject copy = new JsonObject();
            copy.add("id", tag.getAsJsonObject().get("id"));
            copy.add("name", tag.getAsJsonObject().get("name"));
            all.add(copy);
        });
        JsonObject answer = pageOf(all, count, page);
        answer.add("tagList", answer.remove("group_list"));
        return new OpenChat.Answer(200, answer);
    }

    private static JsonObject pageOf(List<JsonObject> all, int count, int page) {
        JsonArray list = new JsonArray();
        all.stream().skip((long) (page - 1) * count).limit(count).forEach(list::add);
        JsonObject answer = new JsonObject();
        answer.addProperty("pagination_limit", count);
        answer.addProperty("total_pages", (all.size() + count - 1) / count);
        answer.addProperty("current_page", page);
        answer.addProperty("total_records", all.size());
        answer.addProperty("current_timestamp", System.currentTimeMillis());
        answer.add("group_list", list);
        return answer;
    }

    private static double distance(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static Integer number(String value) {
        try {
            return value == null ? null : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static Double decimal(String value) {
        try {
            return value == null ? null : Double.parseDouble(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static OpenChat.Answer error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_message", message);
        return new OpenChat.Answer(status, answer);
    }
}
