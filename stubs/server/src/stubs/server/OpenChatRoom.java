package stubs.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Inside an open-chat room (OpenChatApi): the room's notices (posts), newest first: those of
 * data/openchat-room.json and the ones posted and deleted over the socket since ({@link ChatSocket}'s
 * sendMessage with content_type notice, clearNotice), and the owner's settings update of a room of {@link OpenChat} (kept in
 * that room, so its details show it from then on). Errors are an ErrorModel ({"error_message": ...}).
 */
final class OpenChatRoom {

    private final OpenChat openChat;
    private final JsonObject notices;
    /** The id of the newest notice, the data's or a posted one. */
    private long lastNoticeId;

    OpenChatRoom(OpenChat openChat, JsonObject data) {
        this.openChat = openChat;
        this.notices = data.getAsJsonObject("notices");
        notices.entrySet().forEach(room -> room.getValue().getAsJsonArray().forEach(notice ->
                lastNoticeId = Math.max(lastNoticeId, notice.getAsJsonObject().get("notice_id").getAsLong())));
    }

    static boolean serves(String path) {
        return path.equals("/api/v1110/chat/notice-list") || path.matches("/api/v1110/chat/chatroom/\\d+");
    }

    OpenChat.Answer handle(String method, String path, Map<String, String> query, String contentType, byte[] raw) {
        if ("PATCH".equals(method) && path.startsWith("/api/v1110/chat/chatroom/")) {
            return update(path.substring("/api/v1110/chat/chatroom/".length()), OpenChatRooms.multipart(contentType, raw));
        }
        return switch (method + " " + path) {
            case "GET /api/v1110/chat/notice-list" -> noticeList(query);
            default -> error(404, "the stand-in does not serve " + method + " " + path);
        };
    }

    // ChatNoticeResponse: record_count notices older than last_notice_id (0: from the newest)
    private synchronized OpenChat.Answer noticeList(Map<String, String> query) {
        String room = query.getOrDefault("room_id", "");
        long last;
        int count;
        try {
            last = Long.parseLong(query.getOrDefault("last_notice_id", "0"));
            count = Integer.parseInt(query.getOrDefault("record_count", "20"));
        } catch (NumberFormatException e) {
            return error(400, "last_notice_id and record_count are numbers");
        }
        if (!notices.has(room) && openChat.roomById(room) == null) {
            return error(404, "no room " + room);
        }
        JsonArray all = notices.has(room) ? notices.getAsJsonArray(room) : new JsonArray();
        JsonArray page = new JsonArray();
        for (JsonElement notice : all) {
            long id = notice.getAsJsonObject().get("notice_id").getAsLong();
            if ((last == 0 || id < last) && page.size() < count) {
                page.add(notice);
            }
        }
        JsonObject answer = new JsonObject();
        answer.add("chatroom_notices", page);
        answer.addProperty("current_timestamp", System.currentTimeMillis());
        answer.addProperty("pagination_limit", count);
        answer.addProperty("total_records", all.size());
        return new OpenChat.Answer(200, answer);
    }

    /**
     * The room's message conversationId made its newest notice (NoticeData: the message's type, text, time and
     * author, sender_name the member who posted it, added_timestamp now); nothing for a message the room's history
     * does not hold.
     */
    synchronized void post(String roomId, long conversationId, String senderName) {
        JsonObject message = openChat.message(roomId, conversationId);
        if (message == null) {
            return;
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("notice_id", ++lastNoticeId);
        for (String field : new String[] {"content_type", "conversation_id", "message", "timestamp", "url_meta", "user_id", "user_name", "attachments"}) {
            notice.add(field, message.get(field));
        }
        notice.addProperty("profile_image", "");
        notice.addProperty("room_id", Integer.parseInt(roomId));
        notice.addProperty("sender_name", senderName);
        notice.addProperty("added_timestamp", System.currentTimeMillis());
        JsonArray kept = new JsonArray();
        kept.add(notice);
        if (notices.has(roomId)) {
            kept.addAll(notices.getAsJsonArray(roomId));
        }
        notices.add(roomId, kept);
    }

    /** The notice noticeId leaves the room's notices (nothing changes when the room has no such notice). */
    synchronized void clear(String roomId, long noticeId) {
        JsonArray kept = notices.has(roomId) ? notices.getAsJsonArray(roomId) : new JsonArray();
        for (int i = 0; i < kept.size(); i++) {
            if (kept.get(i).getAsJsonObject().get("notice_id").getAsLong() == noticeId) {
                kept.remove(i);
                return;
            }
        }
    }

    /**
     * UpdateChatRoomResponse: the multipart settings (room_title required; passcode, is_secure_enable
     * y/n, area_radius, group_image) go into the room; the tag ids (tags[i]) are not kept.
     */
    private OpenChat.Answer update(String id, Map<String, String> parts) {
        if (parts == null) {
            return error(400, "a multipart body is required");
        }
        String title = parts.getOrDefault("room_title", "").trim();
        if (title.isEmpty()) {
            return error(400, "room_title is required");
        }
        JsonObject room = openChat.roomById(id);
        if (room == null) {
            return error(404, "no room " + id);
        }
        synchronized (openChat) {
            room.addProperty("room_name", title);
            if (parts.containsKey("passcode")) {
                room.addProperty("passcode", parts.get("passcode"));
            }
            if (parts.containsKey("is_secure_enable")) {
                room.addProperty("is_passcode_protected", "y".equals(parts.get("is_secure_enable")) ? 1 : 0);
            }
            if (parts.containsKey("area_radius")) {
                room.addProperty("area_radius", Integer.parseInt(parts.get("area_radius")));
            }
            if (parts.containsKey("group_image")) {
                room.addProperty("room_image_medium_url", "/static/openchat/" + parts.get("group_image"));
            }
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("success", "true");
        answer.addProperty("roomId", Integer.parseInt(id));
        answer.add("area_radius", room.get("area_radius"));
        answer.add("passcode", room.get("passcode"));
        answer.addProperty("conversation_id", 0);
        answer.add("room_image_medium", room.get("room_image_medium_url"));
        return new OpenChat.Answer(200, answer);
    }

    private static OpenChat.Answer error(int status, String message) {
        JsonObject answer = new JsonObject();
        answer.addProperty("error_message", message);
        return new OpenChat.Answer(status, answer);
    }
}
