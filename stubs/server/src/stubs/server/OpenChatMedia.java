/*
 * Keeps open-chat one-to-one rooms and room media in memory and answers their HTTP requests.
 * handle reads the whole body first, then either serves a media file by name (an uploaded one
 * first, else a bundled resource) or dispatches on method plus path to check, create, single-room
 * details, media list or upload; each of these builds an OpenChat.Answer that answer() turns into
 * a JSON reply through the caller's Replier. The per-room media lists and member names are loaded
 * once in the constructor. Created rooms are appended to OpenChat's shared singleRooms array while
 * holding its lock, with their creator kept in an identity map. Upload bodies are split into
 * multipart parts by a byte-level search for the boundary.
 */
package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Inside an open-chat room, its one-to-one rooms and its media (OpenChatApi on the OPEN_CHAT entry):
 * checking and creating the one-to-one room of the caller and a member of a room of {@link OpenChat}
 * (a created one joins the single rooms of data/openchat.json, so my-single-chatrooms lists it) and
 * the details of one (the caller its creator), the
 * room's media list (data/openchat-media.json and the uploads), attachment uploads, and the media
 * files themselves at /openchat/media/{name}. Errors are an ErrorModel ({"error_message": ...}).
 */
final class OpenChatMedia {

    /** How an answer becomes the server's reply. */
    interface Replier<R> {
        R reply(int status, String contentType, byte[] body);
    }

    private static final String DATA = "/stubs/server/data/";
    private static final String FILES = "/openchat/media/";
    private static final ZoneId SEOUL = ZoneId.of("Asia/Seoul");

    private final OpenChat openChat;
    /** Media conversations per room id, oldest first: {id, content_type, added_timestamp, sender_name, files}. */
    private final Map<String, List<JsonObject>> media = new HashMap<>();
    /** Uploaded files by their served name; the shipped ones are read from data/openchat-media/. */
    private final Map<String, byte[]> uploads = new ConcurrentHashMap<>();
    /** Member names by user id, from the rooms' history. */
    private final Map<String, String> names = new HashMap<>();
    /** The caller that created each one-to-one room (the room entry itself). */
    private final Map<JsonObject, String> owners = new java.util.IdentityHashMap<>();
    private int nextConversation = 8001;
    private int nextSingleRoom = 5101;

    OpenChatMedia(OpenChat openChat) {
        this.openChat = openChat;
        StubServer.read("openchat-media.json").getAsJsonObject().getAsJsonObject("conversations").entrySet().forEach(room -> {
            List<JsonObject> list = new ArrayList<>();
            room.getValue().getAsJsonArray().forEach(item -> list.add(item.getAsJsonObject()));
            media.put(room.getKey(), list);
        });
        StubServer.read("openchat-history.json").getAsJsonObject().getAsJsonObject("messages").entrySet().forEach(room ->
                room.getValue().getAsJsonArray().forEach(message -> names.put(
                        message.getAsJsonObject().get("user_id").getAsString(),
                        message.getAsJsonObject().get("user_name").getAsString())));
    }

    static boolean serves(String path) {
        return path.startsWith("/api/v900/chat/single-chatroom/check") || path.equals("/api/v900/chat/create-single-chatroom")
                || path.equals("/api/v900/chat/single-chatroom-details")
                || path.equals("/api/v1/chat/chatroom-media-list") || path.equals("/api/v1/chat/attachment")
                || path.startsWith(FILES);
    }

    <R> R handle(HttpExchange exchange, Replier<R> replier) throws IOException {
        String method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath();
        byte[] raw;
        try (InputStream in = exchange.getRequestBody()) {
            raw = in.readAllBytes();
        }
        if ("GET".equals(method) && path.startsWith(FILES)) {
            String name = path.substring(FILES.length());
            byte[] file = uploads.containsKey(name) ? uploads.get(name) : shipped(name);
            if (file == null) {
                return answer(replier, OpenChat.error(404, "no media file " + name));
            }
            return replier.reply(200, name.endsWith(".mp4") ? "video/mp4" : name.endsWith(".png") ? "image/png" : "application/octet-stream", file);
        }
        String host = "http://" + exchange.getRequestHeaders().getFirst("Host");
        String caller = String.valueOf(exchange.getRequestHeaders().getFirst("Authorization"));
        Map<String, String> query = StubServer.query(exchange);
        OpenChat.Answer answer = switch (method + " " + path) {
            case "GET /api/v900/chat/single-chatroom/check" -> check(query.getOrDefault("room_id", ""), query.getOrDefault("member_id", ""), caller);
            case "POST /api/v900/chat/create-single-chatroom" -> create(JsonParser.parseString(new String(raw, StandardCharsets.UTF_8)), caller);
            case "GET /api/v900/chat/single-chatroom-details" -> singleRoomDetails(query.getOrDefault("room_id", ""), caller);
            case "GET /api/v1/chat/chatroom-media-list" -> mediaList(query, host);
            case "POST /api/v1/chat/attachment" -> upload(exchange.getRequestHeaders().getFirst("Content-Type"), raw, host);
            default -> OpenChat.error(404, "the stand-in does not serve " + method + " " + path);
        };
        return answer(replier, answer);
    }

    // CheckSingleChatroom: has_single_chatroom Y with the room as data, or N without data
    private synchronized OpenChat.Answer check(String roomId, String memberId, String caller) {
        if (openChat.roomById(roomId) == null) {
            return OpenChat.error(404, "no room " + roomId);
        }
        if (memberId.isBlank()) {
            return OpenChat.error(400, "member_id is required");
        }
        JsonObject single = findSingle(roomId, memberId, caller);
        JsonObject answer = new JsonObject();
        answer.addProperty("has_single_chatroom", single == null ? "N" : "Y");
        answer.addProperty("message", single == null ? "no one-to-one room yet" : "one-to-one room found");
        answer.add("data", single == null ? JsonNull.INSTANCE : singleDetails(single, memberId));
        return new OpenChat.Answer(200, answer);
    }

    // SingleChatroomDetails of a one-to-one room that my-single-chatrooms lists: the caller is its
    // creator, the member (user_name; its id from the history's names, or member_id) its member
    private synchronized OpenChat.Answer singleRoomDetails(String roomId, String caller) {
        JsonObject single = null;
        JsonArray singles = openChat.singleRooms();
        synchronized (singles) {
            for (JsonElement element : singles) {
                if (element.getAsJsonObject().get("room_id").getAsString().equals(roomId)) {
                    single = element.getAsJsonObject();
                }
            }
        }
        if (single == null) {
            return OpenChat.error(404, "no one-to-one room " + roomId);
        }
        String name = single.get("user_name").getAsString();
        String memberId = single.has("member_id") ? single.get("member_id").getAsString()
                : names.entrySet().stream().filter(entry -> entry.getValue().equals(name)).map(Map.Entry::getKey).findFirst().orElse("0");
        String callerId = openChat.userIdOf(caller);
        JsonObject parent = openChat.roomById(single.get("parent_room_id").getAsString());
        JsonObject details = new JsonObject();
        details.add("id", single.get("room_id"));
        details.add("creator", person(callerId == null ? "0" : callerId, "", ""));
        details.add("member", person(memberId, name, single.get("member_profile_image").getAsString()));
        details.addProperty("member_name", name);
        details.add("parent_room_id", single.get("parent_room_id"));
        String image = parent == null || !parent.has("room_image_url") ? "" : parent.get("room_image_url").getAsString();
        details.addProperty("parent_room_image_url", image);
        details.addProperty("parent_room_image_medium_url", image);
        details.add("parent_room_image_small_url", single.get("parent_room_image_small_url"));
        details.add("parent_room_name", single.get("parent_room_name"));
        details.addProperty("room_unique_id", "single-" + roomId);
        JsonObject answer = new JsonObject();
        answer.addProperty("current_timestamp", System.currentTimeMillis());
        answer.add("room_details", details);
        return new OpenChat.Answer(200, answer);
    }

    private static JsonObject person(String userId, String name, String image) {
        JsonObject person = new JsonObject();
        person.addProperty("user_id", Integer.parseInt(userId));
        person.addProperty("name", name);
        person.addProperty("profile_image_url", image);
        person.addProperty("is_blocked", "N");
        person.addProperty("is_left", "N");
        return person;
    }

    /**
     * The shipped single rooms name the member only (user_name) and belong to everyone; a created
     * one belongs to the caller that created it and names the member by id too.
     */
    private JsonObject findSingle(String roomId, String memberId, String caller) {
        JsonArray singles = openChat.singleRooms();
        synchronized (singles) {
            for (JsonElement element : singles) {
                JsonObject single = element.getAsJsonObject();
                boolean sameMember = single.has("member_id") ? single.get("member_id").getAsString().equals(memberId)
                        && caller.equals(owners.get(single))
                        : single.get("user_name").getAsString().equals(names.get(memberId));
                if (single.get("parent_room_id").getAsString().equals(roomId) && sameMember) {
                    return single;
                }
            }
        }
        return null;
    }

    private static JsonObject singleDetails(JsonObject single, String memberId) {
        JsonObject data = new JsonObject();
        data.add("room_id", single.get("room_id"));
        data.add("room_image", single.get("member_profile_image"));
        data.add("room_image_medium", single.get("member_profile_image"));
        data.add("room_image_small", single.get("member_profile_image"));
        data.add("room_name", single.get("user_name"));
        data.addProperty("room_unique_id", "single-" + single.get("room_id").getAsString());
        data.addProperty("room_url", "");
        data.addProperty("user_id", Integer.parseInt(memberId));
        return data;
    }

    // CreateSingleChatroom from the JSON body {room_id, member_id}; 409 when the room already exists
    private synchronized OpenChat.Answer create(JsonElement body, String caller) {
        JsonObject form = body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
        String roomId = form.has("room_id") ? form.get("room_id").getAsString() : "";
        String memberId = form.has("member_id") ? form.get("member_id").getAsString() : "";
        JsonObject parent = openChat.roomById(roomId);
        if (parent == null) {
            return OpenChat.error(404, "no room " + roomId);
        }
        if (!memberId.matches("\\d+")) {
            return OpenChat.error(400, "member_id is required");
        }
        if (findSingle(roomId, memberId, caller) != null) {
            return OpenChat.error(409, "the one-to-one room already exists");
        }
        JsonObject single = new JsonObject();
        single.addProperty("room_id", nextSingleRoom++);
        single.addProperty("parent_room_id", Integer.parseInt(roomId));
        single.addProperty("user_name", names.getOrDefault(memberId, "member " + memberId));
        single.addProperty("member_profile_image", "/static/openchat/profile.png");
        single.add("parent_room_name", parent.get("room_name"));
        single.addProperty("parent_room_image_small_url", "");
        single.add("parent_room_type", parent.get("room_type"));
        single.addProperty("unread_message_count", 0);
        single.addProperty("latest_message", "");
        single.addProperty("latest_message_id", 0);
        single.addProperty("room_recent_timestamp", String.valueOf(System.currentTimeMillis()));
        single.addProperty("user_level", 1);
        single.addProperty("member_id", memberId);
        owners.put(single, caller);
        JsonArray singles = openChat.singleRooms();
        synchronized (singles) {
            singles.add(single);
        }
        return new OpenChat.Answer(200, singleDetails(single, memberId));
    }

    // SingleGalleryResponse: the room's media conversations, newest first, record_count a page,
    // each page's conversations grouped under their day (conversation_date: its start in epoch ms)
    private synchronized OpenChat.Answer mediaList(Map<String, String> query, String host) {
        String roomId = query.getOrDefault("room_id", "");
        int page;
        int count;
        try {
            page = Integer.parseInt(query.getOrDefault("page", "1"));
            count = Integer.parseInt(query.getOrDefault("record_count", "20"));
        } catch (NumberFormatException e) {
            return OpenChat.error(400, "page and record_count are numbers");
        }
        if (openChat.roomById(roomId) == null) {
            return OpenChat.error(404, "no room " + roomId);
        }
        if (page < 1 || count < 1) {
            return OpenChat.error(400, "page and record_count start at 1");
        }
        List<JsonObject> all = new ArrayList<>(media.getOrDefault(roomId, List.of()));
        java.util.Collections.reverse(all);
        Map<Long, JsonArray> days = new LinkedHashMap<>();
        all.stream().skip((long) (page - 1) * count).limit(count).forEach(item -> {
            long day = Instant.ofEpochMilli(item.get("added_timestamp").getAsLong()).atZone(SEOUL)
                    .toLocalDate().atStartOfDay(SEOUL).toInstant().toEpochMilli();
            days.computeIfAbsent(day, key -> new JsonArray()).add(conversation(item, host));
        });
        JsonArray groups = new JsonArray();
        days.forEach((day, conversations) -> {
            JsonObject group = new JsonObject();
            group.addProperty("conversation_date", String.valueOf(day));
            group.add("conversations", conversations);
            groups.add(group);
        });
        JsonObject answer = new JsonObject();
        answer.addProperty("current_page", page);
        answer.addProperty("pagination_limit", count);
        answer.addProperty("total_pages", (all.size() + count - 1) / count);
        answer.addProperty("total_records", all.size());
        answer.add("chatroom_medias", groups);
        return new OpenChat.Answer(200, answer);
    }

    // Conversation: medias is the JSON text of its attachments, each file at its full address
    private static JsonObject conversation(JsonObject item, String host) {
        List<String> urls = new ArrayList<>();
        item.getAsJsonArray("files").forEach(file -> urls.add(host + FILES + file.getAsString()));
        JsonObject conversation = new JsonObject();
        conversation.add("id", item.get("id"));
        conversation.add("content_type", item.get("content_type"));
        conversation.addProperty("medias", attachmentsText(urls));
        conversation.add("added_timestamp", item.get("added_timestamp"));
        conversation.add("sender_name", item.get("sender_name"));
        return conversation;
    }

    /** The JSON text of a message's attachments, as the app reads them (a conversation's medias, a history message's attachments): each file at its address. */
    static String attachmentsText(List<String> urls) {
        JsonArray attachments = new JsonArray();
        for (String url : urls) {
            JsonObject attachment = new JsonObject();
            attachment.addProperty("id", attachments.size() + 1);
            attachment.addProperty("expired", 0);
            attachment.addProperty("file_name", url);
            attachment.addProperty("file_name_medium", url);
            attachment.addProperty("file_name_small", url);
            attachments.add(attachment);
        }
        return attachments.toString();
    }

    /**
     * ChatUploadResult: the multipart fields local_conversation_id, user_id, room_id, room_unique_id
     * and one or more files; the files are kept and join the room's media list as one conversation.
     * chat_type answers the room id and user_ids the sender, as the app sends them on to the room.
     */
    private synchronized OpenChat.Answer upload(String contentType, byte[] raw, String host) {
        List<Part> parts = parts(contentType, raw);
        if (parts == null) {
            return OpenChat.error(400, "a multipart body is required");
        }
        Map<String, String> fields = new HashMap<>();
        List<Part> files = new ArrayList<>();
        for (Part part : parts) {
            if (part.fileName() == null) {
                fields.put(part.name(), new String(part.body(), StandardCharsets.UTF_8));
            } else {
                files.add(part);
            }
        }
        String roomId = fields.getOrDefault("room_id", "");
        if (openChat.roomById(roomId) == null) {
            return OpenChat.error(404, "no room " + roomId);
        }
        if (files.isEmpty()) {
            return OpenChat.error(400, "no file to attach");
        }
        int id = nextConversation++;
        JsonArray names = new JsonArray();
        JsonArray urls = new JsonArray();
        boolean video = false;
        for (Part file : files) {
            String name = id + "-" + names.size() + "-" + file.fileName().replaceAll("[^\\w.-]", "_");
            uploads.put(name, file.body());
            names.add(name);
            urls.add(host + FILES + name);
            video |= String.valueOf(file.contentType()).startsWith("video/");
        }
        String userId = fields.getOrDefault("user_id", "");
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("content_type", video ? "video" : "image");
        item.addProperty("added_timestamp", System.currentTimeMillis());
        item.addProperty("sender_name", this.names.getOrDefault(userId, "member " + userId));
        item.add("files", names);
        media.computeIfAbsent(roomId, key -> new ArrayList<>()).add(item);
        JsonObject answer = new JsonObject();
        answer.add("image_urls", urls);
        answer.addProperty("user_ids", userId);
        answer.addProperty("room_unique_id", fields.getOrDefault("room_unique_id", ""));
        answer.addProperty("chat_type", roomId);
        answer.addProperty("message_id", fields.getOrDefault("local_conversation_id", ""));
        return new OpenChat.Answer(200, answer);
    }

    private record Part(String name, String fileName, String contentType, byte[] body) {
    }

    /** The parts of a multipart/form-data body, or null when it is not one. */
    private static List<Part> parts(String contentType, byte[] raw) {
        int at = contentType == null ? -1 : contentType.indexOf("boundary=");
        if (at < 0) {
            return null;
        }
        byte[] boundary = ("--" + contentType.substring(at + "boundary=".length()).replace("\"", "")).getBytes(StandardCharsets.ISO_8859_1);
        List<Part> parts = new ArrayList<>();
        int start = indexOf(raw, boundary, 0);
        while (start >= 0) {
            int headersStart = start + boundary.length + 2;
            int next = indexOf(raw, boundary, headersStart);
            if (next < 0) {
                break;
            }
            int headersEnd = indexOf(raw, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), headersStart);
            if (headersEnd > 0 && headersEnd < next) {
                String headers = new String(raw, headersStart, headersEnd - headersStart, StandardCharsets.UTF_8);
                byte[] body = Arrays.copyOfRange(raw, headersEnd + 4, Math.max(headersEnd + 4, next - 2));
                parts.add(new Part(header(headers, "name=\""), header(headers, "filename=\""), contentTypeOf(headers), body));
            }
            start = next;
        }
        return parts;
    }

    private static String header(String headers, String key) {
        int at = headers.indexOf(key);
        if (key.equals("name=\"")) {
            while (at > 0 && headers.charAt(at - 1) != ' ' && headers.charAt(at - 1) != ';') {
                at = headers.indexOf(key, at + 1);
            }
        }
        return at < 0 ? null : headers.substring(at + key.length(), headers.indexOf('"', at + key.length()));
    }

    private static String contentTypeOf(String headers) {
        for (String line : headers.split("\r\n")) {
            if (line.toLowerCase(java.util.Locale.ROOT).startsWith("content-type:")) {
                return line.substring("content-type:".length()).trim();
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] shipped(String name) throws IOException {
        if (!name.matches("[\\w.-]+") || name.contains("..")) {
            return null;
        }
        try (InputStream in = OpenChatMedia.class.getResourceAsStream(DATA + "openchat-media/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private static <R> R answer(Replier<R> replier, OpenChat.Answer answer) {
        return replier.reply(answer.status(), "application/json; charset=UTF-8", answer.body().toString().getBytes(StandardCharsets.UTF_8));
    }
}
