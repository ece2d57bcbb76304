package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Creating and joining open-chat rooms (OpenChatApi): tags, the region (city) search (the
 * sub-main's popular cities: those with rooms, most members first), the
 * location check, room creation (multipart), passcode verification, joining, room details and the
 * open-chat nickname. Created rooms go into {@link OpenChat}'s rooms, so the lists and searches
 * show them. Cities, and the passcodes of the catalogue's passcode rooms, come from
 * data/openchat-regions.json. A caller is told apart by its
 * Authorization header. Errors are an ErrorModel ({"error_message": ...}).
 */
final class OpenChatRooms {

    private final OpenChat openChat;
    private final List<JsonObject> cities = new ArrayList<>();
    /** Tags by id, in the order they were created. */
    private final Map<Integer, String> tags = new LinkedHashMap<>();
    /** Passcodes of the created rooms that have one, by room id; never shown in a room. */
    private final Map<String, String> passcodes = new HashMap<>();
    /** Callers whose passcode was accepted, by room id. */
    private final Map<String, Set<String>> verified = new HashMap<>();
    /** Callers that joined, by room id. */
    private final Map<String, Set<String>> members = new HashMap<>();
    /** Open-chat nicknames by caller. */
    private final Map<String, String> nicknames = new HashMap<>();
    private int nextRoomId = 1001;

    OpenChatRooms(OpenChat openChat, JsonObject regions) {
        this.openChat = openChat;
        regions.getAsJsonArray("cities").forEach(city -> cities.add(city.getAsJsonObject()));
        regions.getAsJsonObject("room_passcodes").entrySet().forEach(entry -> passcodes.put(entry.getKey(), entry.getValue().getAsString()));
    }

    static boolean serves(String path) {
        return path.equals("/api/v1/tag/tags") || path.equals("/api/v1/region/regions")
                || path.equals("/api/v2/chat/check-chatroom-location") || path.equals("/api/v1110/chat/chatroom")
                || path.equals("/api/v1/chat/passcode-verification") || path.equals("/api/v920/chat/join-chatroom")
                || path.equals("/api/v1110/chat/chatroom-details") || path.equals("/api/v920/user/update-nickname");
    }

    OpenChat.Answer handle(String method, String path, Map<String, String> query, String contentType, byte[] body, String caller) {
        String text = new String(body, StandardCharsets.UTF_8);
        return switch (method + " " + path) {
            case "POST /api/v1/tag/tags" -> createTag(form(text).getOrDefault("name", ""));
            case "GET /api/v1/region/regions" -> regions(query);
            case "GET /api/v2/chat/check-chatroom-location" -> checkLocation(query);
            case "POST /api/v1110/chat/chatroom" -> createRoom(multipart(contentType, body));
            case "POST /api/v1/chat/passcode-verification" -> verify(form(text), caller);
            case "POST /api/v920/chat/join-chatroom" -> join(form(text).getOrDefault("room_id", ""), caller);
            case "GET /api/v1110/chat/chatroom-details" -> details(query.getOrDefault("room_id", ""), caller);
            case "POST /api/v920/user/update-nickname" -> nickname(text, caller);
            default -> error(404, "the stand-in does not serve " + method + " " + path);
        };
    }

    // CreateTagResponse; the same name gives the same tag
    private synchronized OpenChat.Answer createTag(String name) {
        String trimmed = name.trim();
        if (trimmed.isEmpty()) {
            return error(400, "a tag name is required");
        }
        int id = tags.entrySet().stream().filter(tag -> tag.getValue().equalsIgnoreCase(trimmed))
                .map(Map.Entry::getKey).findFirst().orElse(tags.size() + 1);
        tags.putIfAbsent(id, trimmed);
        JsonObject answer = new JsonObject();
        answer.addProperty("success", true);
        answer.addProperty("message", "tag " + id);
        answer.add("result", tag(id));
        return new OpenChat.Answer(200, answer);
    }

    // SearchRegionResponse: the cities whose name or country holds search_key (order_key popular7day:
    // the popular ones), page (1-based) of record_count
    private OpenChat.Answer regions(Map<String, String> query) {
        int page;
        int count;
        try {
            page = Integer.parseInt(query.getOrDefault("page", ""));
            count = Integer.parseInt(query.getOrDefault("record_count", ""));
        } catch (NumberFormatException e) {
            return error(400, "page and record_count must be numbers");
        }
        if (page < 1 || count < 1) {
            return error(400, "page and record_count start at 1");
        }
        String key = query.getOrDefault("search_key", "").trim().toLowerCase(Locale.ROOT);
        List<JsonObject> found = cities.stream()
                .filter(city -> city.get("city_name").getAsString().toLowerCase(Locale.ROOT).contains(key)
                        || city.get("country_name").getAsString().toLowerCase(Locale.ROOT).contains(key))
                .toList();
        if ("popular7day".equals(query.get("order_key"))) {
            found = popular(found);
        }
        JsonArray data = new JsonArray();
        found.stream().skip((long) (page - 1) * count).limit(count).forEach(city -> {
            JsonObject region = new JsonObject();
            region.add("city_id", city.get("city_id"));
            region.add("city_name", city.get("city_name"));
            region.add("country_name", city.get("country_name"));
            // the sub-main's popular cities (MainCountryListDto) also read the country's id (in
            // the order the countries first come in the data), short name and flag
            region.addProperty("country_id", 1 + (int) cities.stream().map(c -> c.get("country_name").getAsString()).distinct()
                    .takeWhile(name -> !name.equals(city.get("country_name").getAsString())).count());
            region.add("country_sortname", city.get("c_code"));
            region.addProperty("flag_image", "");
            data.add(region);
        });
        JsonObject answer = new JsonObject();
        answer.addProperty("pagination_limit", count);
        answer.addProperty("total_pages", (found.size() + count - 1) / count);
        answer.addProperty("current_page", page);
        answer.addProperty("total_records", found.size());
        answer.addProperty("search_key", query.getOrDefault("search_key", ""));
        answer.add("data", data);
        return new OpenChat.Answer(200, answer);
    }

    // The sub-main's popular cities: those with rooms, most members in their rooms first
    private List<JsonObject> popular(List<JsonObject> cities) {
        Map<String, Integer> members = new HashMap<>();
        openChat.rooms().forEach(room -> members.merge(room.get("city").getAsString(), room.get("room_users_count").getAsInt(), Integer::sum));
        return cities.stream().filter(city -> members.containsKey(city.get("city_name").getAsString()))
                .sorted(Comparator.comparingInt((JsonObject city) -> members.get(city.get("city_name").getAsString())).reversed())
                .toList();
    }

    // CheckCityNameDto: the nearest city; status is true within 50 km of it, else the nearest
    // cities are offered to choose from
    private OpenChat.Answer checkLocation(Map<String, String> query) {
        double latitude;
        double longitude;
        try {
            latitude = Double.parseDouble(query.getOrDefault("latitude", ""));
            longitude = Double.parseDouble(query.getOrDefault("longitude", ""));
        } catch (NumberFormatException e) {
            return error(400, "latitude and longitude must be numbers");
        }
        List<JsonObject> byDistance = new ArrayList<>(cities);
        byDistance.sort((a, b) -> Double.compare(km(latitude, longitude, a), km(latitude, longitude, b)));
        JsonObject nearest = byDistance.get(0);
        boolean inCity = km(latitude, longitude, nearest) <= 50;
        String address = String.format(Locale.ROOT, "%.4f, %.4f", latitude, longitude);
        JsonObject answer = new JsonObject();
        answer.addProperty("current_timestamp", System.currentTimeMillis());
        answer.add("city_id", nearest.get("city_id"));
        answer.add("city", nearest.get("city_name"));
        answer.add("city_en", nearest.get("city_name"));
        answer.add("country", nearest.get("country_name"));
        answer.addProperty("formated_address", nearest.get("city_name").getAsString() + " " + address);
        answer.addProperty("address", address);
        answer.addProperty("message", inCity ? "" : "Choose the city nearest to you.");
        answer.addProperty("message_title", inCity ? "" : "No city here");
        JsonArray nearestCities = new JsonArray();
        byDistance.stream().limit(3).forEach(city -> {
            JsonObject item = new JsonObject();
            item.add("city_id", city.get("city_id"));
            item.add("city", city.get("city_name"));
            item.add("country", city.get("country_name"));
            nearestCities.add(item);
        });
        answer.add("nearest_cities", nearestCities);
        answer.addProperty("status", inCity);
        return new OpenChat.Answer(200, answer);
    }

    // CreateGeneralChatroomResponse (and CreateChatroomRequest): a titled room with known cities
    // and tags, a passcode of 6 characters or none; a location room also needs its point and radius
    private synchronized OpenChat.Answer createRoom(Map<String, String> fields) {
        if (fields == null) {
            return error(400, "multipart body expected");
        }
        String type = fields.getOrDefault("group_type", "");
        String title = fields.getOrDefault("room_title", "").trim();
        String passcode = fields.getOrDefault("passcode", "");
        if (!List.of("general", "location", "travel_expert").contains(type)) {
            return error(400, "unknown group_type " + type);
        }
        if (title.isEmpty()) {
            return error(400, "room_title is required");
        }
        if (!passcode.isEmpty() && passcode.length() != 6) {
            return error(400, "the passcode must have 6 characters");
        }
        List<JsonObject> roomCities = new ArrayList<>();
        for (int i = 0; fields.containsKey("cities[" + i + "]"); i++) {
            String id = fields.get("cities[" + i + "]");
            JsonObject city = cities.stream().filter(c -> c.get("city_id").getAsString().equals(id)).findFirst().orElse(null);
            if (city == null) {
                return error(400, "unknown city " + id);
            }
            roomCities.add(city);
        }
        if (roomCities.isEmpty()) {
            return error(400, "at least one city is required");
        }
        JsonArray roomTags = new JsonArray();
        for (int i = 0; fields.containsKey("tags[" + i + "]"); i++) {
            String id = fields.get("tags[" + i + "]");
            Integer tagId = id.matches("\\d+") ? Integer.valueOf(id) : null;
            if (tagId == null || !tags.containsKey(tagId)) {
                return error(400, "unknown tag " + id);
            }
            roomTags.add(tag(tagId));
        }
        JsonObject room = new JsonObject();
        if ("location".equals(type)) {
            for (String field : List.of("latitude", "longitude", "area_radius")) {
                if (!fields.getOrDefault(field, "").matches("-?\\d+(\\.\\d+)?")) {
                    return error(400, field + " must be a number");
                }
                room.addProperty(field, fields.get(field));
            }
            room.addProperty("address", fields.getOrDefault("address", ""));
        }
        int id = nextRoomId++;
        long now = System.currentTimeMillis();
        room.addProperty("id", id);
        room.addProperty("room_name", title);
        room.addProperty("room_image_url", fields.containsKey("group_image") ? "/openchat/rooms/" + id + "/image" : "/static/openchat/room.png");
        room.addProperty("room_image_medium_url", "");
        room.addProperty("room_image_small_url", "");
        room.add("country", roomCities.get(0).get("country_name"));
        room.add("city", roomCities.get(0).get("city_name"));
        room.addProperty("room_users_count", 0);
        room.addProperty("room_recent_time", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        room.addProperty("room_recent_timestamp", String.valueOf(now));
        room.addProperty("room_type", type);
        room.addProperty("is_passcode_protected", passcode.isEmpty() ? "0" : "1");
        room.addProperty("show_previous_chat_history", fields.getOrDefault("show_previous_chat_history", "n"));
        room.add("tags", roomTags);
        if (!passcode.isEmpty()) {
            passcodes.put(String.valueOf(id), passcode);
        }
        openChat.addRoom(room);
        JsonObject answer = new JsonObject();
        answer.addProperty("room_id", id);
        answer.addProperty("room_unique_id", UUID.randomUUID().toString());
        answer.addProperty("room_name", title);
        answer.addProperty("room_url", "travelapp://native/openchat/chatroom?roomId=" + id);
        answer.add("room_image", room.get("room_image_url"));
        answer.add("tags", roomTags);
        return new OpenChat.Answer(200, answer);
    }

    // ValidatePasswordResponse; a wrong passcode is refused with 403
    private synchronized OpenChat.Answer verify(Map<String, String> form, String caller) {
        String id = form.getOrDefault("room_id", "");
        JsonObject room = openChat.roomById(id);
        if (room == null) {
            return error(404, "no room " + id);
        }
        String passcode = passcodes.get(id);
        if (passcode != null && !passcode.equals(form.getOrDefault("passcode", ""))) {
            return error(403, "The passcode does not match.");
        }
        verified.computeIfAbsent(id, key -> new HashSet<>()).add(caller);
        JsonObject answer = new JsonObject();
        answer.addProperty("msg", "passcode accepted");
        answer.addProperty("status", true);
        answer.addProperty("room_id", Integer.parseInt(id));
        answer.add("room_name", room.get("room_name"));
        return new OpenChat.Answer(200, answer);
    }

    // RoomMemberInfo; a passcode room takes only callers whose passcode was accepted
    private synchronized OpenChat.Answer join(String id, String caller) {
        JsonObject room = openChat.roomById(id);
        if (room == null) {
            return error(404, "no room " + id);
        }
        if (passcodes.containsKey(id) && !verified.getOrDefault(id, Set.of()).contains(caller)) {
            return error(403, "This room needs its passcode.");
        }
        if (members.computeIfAbsent(id, key -> new HashSet<>()).add(caller)) {
            room.addProperty("room_users_count", room.get("room_users_count").getAsInt() + 1);
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("room_id", Integer.parseInt(id));
        answer.add("room_users_count", room.get("room_users_count"));
        return new OpenChat.Answer(200, answer);
    }

    // JoinChatRoomDetailsResponse: the room, with already_join for the caller (1 for my_rooms and the rooms it joined)
    private synchronized OpenChat.Answer details(String id, String caller) {
        JsonObject room = openChat.roomById(id);
        if (room == null) {
            return error(404, "no room " + id);
        }
        JsonObject details = room.deepCopy();
        details.addProperty("already_join", members.getOrDefault(id, Set.of()).contains(caller) || openChat.isMyRoom(id) ? 1 : 0);
        JsonObject answer = new JsonObject();
        answer.add("room_details", details);
        return new OpenChat.Answer(200, answer);
    }

    // {"name": ...}: 2 to 20 characters, not taken by another caller
    private synchronized OpenChat.Answer nickname(String body, String caller) {
        String name;
        try {
            JsonElement value = JsonParser.parseString(body).getAsJsonObject().get("name");
            name = value == null || value.isJsonNull() ? "" : value.getAsString().trim();
        } catch (RuntimeException e) {
            return error(400, "a JSON body with name is expected");
        }
        if (name.length() < 2 || name.length() > 20) {
            return error(400, "a nickname has 2 to 20 characters");
        }
        boolean taken = nicknames.entrySet().stream()
                .anyMatch(entry -> entry.getValue().equalsIgnoreCase(name) && !entry.getKey().equals(caller));
        if (taken) {
            return error(409, "This nickname is already in use.");
        }
        nicknames.put(caller, name);
        JsonObject answer = new JsonObject();
        answer.addProperty("name", name);
        return new OpenChat.Answer(200, answer);
    }

    private JsonObject tag(int id) {
        JsonObject tag = new JsonObject();
        tag.addProperty("id", id);
        tag.addProperty("name", tags.get(id));
        return tag;
    }

    private static double km(double latitude, double longitude, JsonObject city) {
        double lat1 = Math.toRadians(latitude);
        double lat2 = Math.toRadians(city.get("latitude").getAsDouble());
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(city.get("longitude").getAsDouble() - longitude);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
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

    /** The parts of a multipart body by name (a file part by its name, with its file name); null if not multipart. */
    static Map<String, String> multipart(String contentType, byte[] raw) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        String boundary = "--" + contentType.substring(at + "boundary=".length()).replace("\"", "");
        Map<String, String> fields = new LinkedHashMap<>();
        for (String part : new String(raw, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            Matcher fileName = Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            String content = part.substring(headerEnd + 4, Math.max(headerEnd + 4, part.length() - 2));
            fields.put(name.group(1), fileName.find() ? fileName.group(1)
                    : new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
        }
        return fields;
    }

    private static OpenChat.Answer error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_message", message);
        return new OpenChat.Answer(status, answer);
    }
}
